/*
 * Implements PopupCallback with two handlers that both dismiss the popup passed in; only onClose
 * also finishes the activity given to the constructor.
 */
package org.evriria.secret.photo.album.ui

import android.app.Activity
import android.app.Dialog
import lib.shared.core.recommend.PopupCallback

/**
 * The main screen's callback for the recommend popup: opening the recommend screen just closes
 * the popup; its exit button closes the popup and leaves the screen, as Back would without a feed.
 */
class RecommendListener(private val activity: Activity) : PopupCallback {

    override fun onChannelOpened(popup: Dialog) {
        popup.dismiss()
    }

    override fun onClose(popup: Dialog) {
        popup.dismiss()
        activity.finish()
    }
}
