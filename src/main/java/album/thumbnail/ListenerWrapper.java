/*
 * Forwards each dialog click, with its dialog and button index, unchanged to the listener given at
 * construction.
 */
package album.thumbnail;

import android.content.DialogInterface;

public final class ListenerWrapper implements DialogInterface.OnClickListener {
    public final DialogInterface.OnClickListener delegate;

    public ListenerWrapper(DialogInterface.OnClickListener listener) {
        this.delegate = listener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.delegate.onClick(dialogInterface, which);
    }
}
