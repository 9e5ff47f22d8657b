/*
 * Asks a vendor notch utility class through reflection whether the screen has a notch; a missing
 * class or any failure gives false.
 */
package app.notch

import android.content.Context

object HuaweiNotchChecker {
    fun isHuaweiNotch(context: Context): Boolean {
        var isHuaweiNotch = false
        try {
            val clazz = context.classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil")
            val method = clazz.getMethod("hasNotchInScreen")
            isHuaweiNotch = method.invoke(clazz) as Boolean
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return isHuaweiNotch
    }
}
