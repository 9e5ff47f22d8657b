/*
 * Closes the dialog that was clicked, whichever button was pressed; one shared instance serves
 * every dialog.
 */
package album.thumbnail;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
