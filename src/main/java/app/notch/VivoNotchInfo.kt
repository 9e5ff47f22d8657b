/*
 * Tells whether a vivo phone's screen has a notch by calling the vendor's feature class, looked up
 * at run time.
 */
package app.notch

import android.content.Context

object VivoNotchInfo {
    /** Bit of vivo's FtFeature that tells a notch (groove) in the screen. */
    private const val VIVO_NOTCH = 0x00000020

    /**
     * Asks vivo's feature class by reflection; on other phones the class is absent and the answer
     * is false.
     */
    @JvmStatic
    fun hasNotchAtVivo(context: Context): Boolean {
        return try {
            val clazz = context.classLoader.loadClass("android.util.FtFeature")
            val method = clazz.getMethod("isFeatureSupport", Int::class.javaPrimitiveType)
            // The receiver is the class itself, which a static method ignores; a missing class or
            // method, a throwing call or a null result all land in the catch and give false.
            method.invoke(clazz, VIVO_NOTCH) as Boolean
        } catch (e: Exception) {
            false
        }
    }
}
