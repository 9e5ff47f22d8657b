// Stand-in for the maker's logging extension (lib.common.ext.log): hands on to the app's LogUtils.
package lib.common.ext

import app.util.LogUtils

fun Any.log(msg: String) = LogUtils.log(this, msg)
