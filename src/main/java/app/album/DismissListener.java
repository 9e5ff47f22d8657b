/*
 * Shared, stateless dialog button listener that only dismisses its dialog, used by AlbumFragment
 * for the permission dialog's negative button.
 */
package app.album;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener {

    public final static DismissListener INSTANCE = new DismissListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
