/*
 * Routes a click to one of two choices on the ActionDialogFragment held in target: kind 0 calls
 * the first choice and kind 1 the second.
 */
package unnamed;

import app.gallery.dialog.ActionDialogFragment;

import android.view.View;

public final class ListenerClickHandler implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public ListenerClickHandler(int thisKind, Object target) {
        this.kind = thisKind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind){
            case 0: {
                final ActionDialogFragment dialog = (ActionDialogFragment)target;
                // The callback is read at click time, so one set or cleared after construction
                // still counts; a null callback makes the click do nothing.
                ActionDialogFragment.Callback callback = dialog.callback;
                if (null != callback) {
                    callback.onFirstChoice(dialog);
                }
                break;
            }
            case 1: {
                final ActionDialogFragment dialog = (ActionDialogFragment)target;
                ActionDialogFragment.Callback callback = dialog.callback;
                if (null != callback) {
                    callback.onSecondChoice(dialog);
                }
                break;
            }
            // Kinds outside 0 and 1 throw a NullPointerException through throw null.
            default: {
                throw null;
            }
        }
    }


}
