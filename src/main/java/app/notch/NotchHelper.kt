/*
 * Detects screen notches and lets a window draw into the cutout area. On Android P and later this
 * uses the platform cutout API. Below P it falls back to reflection on vendor classes, system
 * properties and a package-manager feature. checkNotch runs the supplied callback only when a
 * notch is found, and at most once. A reflection failure counts as no notch.
 */
package app.notch

import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager
import lib.common.ext.log

object NotchHelper {

    /**
     * checkNotch posts this task on P and later; the cutout is read when the task runs, not when
     * it is created.
     */
    class NotchCheckTask(
        private val decorView: View,
        notNotchText: String,
        notchText: String,
        private val runnable: Runnable?
    ) : Runnable {//获取刘海屏

        override fun run() {
            val rootWindowInsets = decorView.rootWindowInsets
            val displayCutout = rootWindowInsets.displayCutout
            var rects: List<Rect>? = null
            if (displayCutout != null) {
                rects = displayCutout.boundingRects
            }

            // A null cutout and an empty rectangle list both count as no notch, so the callback is
            // skipped.
            if (rects == null || rects.isEmpty()) {
                NotchHelper.log("不是刘海屏")
            } else {
                NotchHelper.log("刘海屏")
                runnable?.run()
            }
        }
    }

    /**
     * 设置界面展示在刘海区
     */
    fun applyNotchFlags(window: Window) {
        val decorView = window.decorView
        // Hides the status bar and lays out content as if fullscreen, so the layout can reach the
        // top edge.
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        //设置页面延伸到刘海区，可以使用刘海区
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = window.attributes
            // Short-edges mode lets the window extend into a cutout on the short edges; the
            // attributes are assigned back so that the window applies the change.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = lp
        } else {
            //华为刘海屏
            if (NotchRomInfo.huaweiBrands[0] == NotchRomInfo.getRomInfo().brand) {
                if (HuaweiNotchChecker.isHuaweiNotch(window.context)) {
                    val attributes = window.attributes
                    try {
                        // Wraps the current attributes in the vendor LayoutParamsEx and calls
                        // addHwFlags with the flag value; a missing class or method is logged and
                        // ignored.
                        val LayoutParamsEx = Class.forName("com.huawei.android.view.LayoutParamsEx")
                        val con = LayoutParamsEx.getConstructor(WindowManager.LayoutParams::class.java)
                        val layoutParamsExObj = con.newInstance(attributes)
                        val method = LayoutParamsEx.getMethod("addHwFlags", Int::class.javaPrimitiveType)
                        method.invoke(layoutParamsExObj, 0x00010000)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        HuaweiNotchChecker.log("hw add notch screen flag api error")
                    }

                }
            }

            //小米刘海屏
            if (NotchRomInfo.miuiBrands[0] == NotchRomInfo.getRomInfo().brand) {
                var hasNotch: Boolean
                try {
                    val clazz = window.context.classLoader.loadClass("android.os.SystemProperties")
                    val method = clazz.getMethod("getInt", String::class.java, Int::class.javaPrimitiveType)
                    // Reads ro.miui.notch with a default of 0; only the value 1 counts as a notch,
                    // so a missing property gives false.
                    hasNotch = (method.invoke(clazz, "ro.miui.notch", 0) as Int) == 1
                } catch (e: Exception) {
                    e.printStackTrace()
                    hasNotch = false
                }

                if (hasNotch) {
                    try {
                        val field = Window::class.java.getMethod("addExtraFlags", Int::class.javaPrimitiveType)
                        field.invoke(window, 0x00000300)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }

        }

    }

    /**
     * 判断是否是刘海屏
     */
    fun checkNotch(window: Window, runnable: Runnable?) {
        // Below P the vendor checks run in a fixed order; the first positive check runs the
        // callback and returns.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Posting defers reading the insets to the view's message queue, so the callback runs
            // later on the UI thread and not during this call.
            window.decorView.post(NotchCheckTask(window.decorView, "不是刘海屏", "刘海屏", runnable))
        } else {
            //华为刘海屏
            var hasNotchInScreen = false
            try {
                val clazz = window.context.classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil")
                val method = clazz.getMethod("hasNotchInScreen")
                hasNotchInScreen = method.invoke(clazz) as Boolean
            } catch (e: Exception) {
                e.printStackTrace()
            }

            if (hasNotchInScreen) {
                log("刘海屏")
                runnable?.run()
                return
            }

            //小米刘海屏
            var hasNotchAtXiaomi: Boolean
            try {
                val clazz = window.context.classLoader.loadClass("android.os.SystemProperties")
                val method = clazz.getMethod("getInt", String::class.java, Int::class.javaPrimitiveType)
                hasNotchAtXiaomi = (method.invoke(clazz, "ro.miui.notch", 0) as Int) == 1
            } catch (e: Exception) {
                e.printStackTrace()
                hasNotchAtXiaomi = false
            }

            if (hasNotchAtXiaomi) {
                log("刘海屏")
                runnable?.run()
                return
            }

            //vivo刘海屏
            if (VivoNotchInfo.hasNotchAtVivo(window.context)) {
                log("刘海屏")
                runnable?.run()
                return
            }

            //OPPO刘海屏
            if (window.context.packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism")) {
                log("刘海屏")
                runnable?.run()
                return
            }

            //魅族 刘海屏
            var isFringeDevice = false
            try {
                val fringeClass = Class.forName("flyme.config.FlymeFeature")
                val field = fringeClass.getDeclaredField("IS_FRINGE_DEVICE")
                // Reads a static field, which is why the receiver is null; a failed cast to
                // Boolean is caught like any other exception.
                isFringeDevice = field.get(null) as Boolean
            } catch (e: Exception) {
                e.printStackTrace()
            }

            if (isFringeDevice) {
                log("刘海屏")
                runnable?.run()
                return
            }

            // Reached only when every check is negative or has failed, and the callback is not
            // run.
            log("不是刘海屏")
        }

    }

}
