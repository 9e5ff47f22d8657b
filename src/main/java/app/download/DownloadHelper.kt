/*
 * A Kotlin object whose @JvmStatic download can be called from Java as a static method. Only the
 * exact lower-case schemes http and https are enqueued. Everything else, including a link with no
 * scheme, is opened with ACTION_VIEW.
 */
package app.download

import android.app.Activity
import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment

/**
 * Downloads a recommended app: an http(s) link goes to the system DownloadManager (into the app's
 * Downloads folder, with a notification); any other link (e.g. market://) is handed to the app
 * that opens it. Returns the download id, or -1 when nothing was enqueued.
 */
object DownloadHelper {

    @JvmStatic
    fun download(activity: Activity, url: String): Long {
        val uri = Uri.parse(url)
        if (uri.scheme == "http" || uri.scheme == "https") {
            // A link ending in /files/app.apk is saved as app.apk. With no path segment the host
            // is used, and "download" only when there is neither.
            val name = uri.lastPathSegment ?: uri.host ?: "download"
            val request = DownloadManager.Request(uri)
                .setTitle(name)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, name)
            return (activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
        }
        try {
            // When no app can open the link, the exception is swallowed; either way -1 is
            // returned.
            activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
        }
        return -1
    }
}
