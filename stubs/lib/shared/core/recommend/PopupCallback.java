package lib.shared.core.recommend;

import android.app.Dialog;

/**
 * Stand-in for the maker's recommend popup callback: what the popup reports to its owner.
 */
public interface PopupCallback {
    void onChannelOpened(Dialog popup);

    void onClose(Dialog popup);
}
