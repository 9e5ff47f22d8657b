// Stand-in for the maker's resource extension (lib.common.ext.getString): reads a string of the
// application's resources.
package lib.common.ext

import app.AppContext

fun getString(resId: Int): String = AppContext.getContext().getString(resId)
