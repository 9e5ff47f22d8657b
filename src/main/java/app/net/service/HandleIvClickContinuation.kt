/*
 * Starts a download of the given url, waits one second, then dismisses this recommend dialog on
 * the UI thread.
 */
package app.net.service

import android.app.Activity
import app.base2.BaseApplication
import app.download.DownloadHelper
import kotlinx.coroutines.delay
import util.android.ext.runOnUiThread

suspend fun RecommendDialog.handleIvClick(activity: Activity, url:String) {
    DownloadHelper.download(activity, url)
    delay(1000)
    BaseApplication.appContext.runOnUiThread {
        dismiss() }
}
