/*
 * Stateless dialog button listener whose only action is to dismiss its dialog;
 * AlbumFragment.onClick uses INSTANCE for the permission dialog's cancel button.
 */
package app.album;

import android.content.DialogInterface;

public final class DismissOnClickListener implements DialogInterface.OnClickListener {

    public final static DismissOnClickListener INSTANCE = new DismissOnClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
