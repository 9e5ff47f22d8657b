// Stand-in for the maker's util.android.ext helpers: runs a block on the main thread.
package util.android.ext

import android.content.Context
import android.os.Handler
import android.os.Looper

fun Context.runOnUiThread(block: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) block() else Handler(Looper.getMainLooper()).post(block)
}
