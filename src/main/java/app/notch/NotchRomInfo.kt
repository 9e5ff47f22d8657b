/*
 * Maps Build.MANUFACTURER to a ROM family name: a known brand collapses to the first entry of its
 * list, and any other maker is reported as its lowercased name.
 */
package app.notch

import android.os.Build
import java.util.Locale

/**
 * The phone's ROM family, read from the manufacturer, so that the notch flags of that vendor can be
 * applied. Each brand list starts with the family name that [getRomInfo] reports.
 */
object NotchRomInfo {
    @JvmField
    val huaweiBrands = arrayOf("huawei", "honor")

    @JvmField
    val miuiBrands = arrayOf("xiaomi", "redmi")

    class RomInfo(val brand: String)

    @JvmStatic
    fun getRomInfo(): RomInfo {
        // Locale.ROOT keeps the lowercasing the same in every locale, and a null manufacturer
        // becomes empty. Example: "HONOR" gives "honor", found in huaweiBrands, so brand is
        // "huawei"; "Samsung" stays "samsung".
        val manufacturer = (Build.MANUFACTURER ?: "").lowercase(Locale.ROOT)
        val brand = when (manufacturer) {
            in huaweiBrands -> huaweiBrands[0]
            in miuiBrands -> miuiBrands[0]
            else -> manufacturer
        }
        return RomInfo(brand)
    }
}
