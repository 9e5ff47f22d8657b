/*
 * Handles clicks inside a RecommendPopup, with kind choosing the action and target holding the
 * popup. Kinds 0 to 2 call RecommendPopup.navigate with the kind as its last argument. Kind 3
 * opens RecommendActivity and then notifies the popup's callback. Kind 4 only notifies the
 * callback of a close, and any other kind throws a NullPointerException.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.allever.lib.recommend.RecommendActivity;

import lib.shared.core.recommend.PopupCallback;
import lib.shared.core.recommend.RecommendChannels;
import app.net.service.RecommendPopup;

public final class RecommendClickHandler implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public RecommendClickHandler(int thisKind, Object target) {
        this.kind = thisKind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                // Cases 0 to 2 differ only in the last argument, which equals the kind, so a kind
                // of 2 passes 2.
                RecommendPopup.navigate((RecommendPopup)target, ((RecommendPopup) target).context, 0);
                break;
            }
            case 1: {
                RecommendPopup.navigate((RecommendPopup)target, ((RecommendPopup) target).context, 1);
                break;
            }
            case 2: {
                RecommendPopup.navigate((RecommendPopup)target, ((RecommendPopup) target).context, 2);
                break;
            }
            case 3: {
                final Context context = ((RecommendPopup)target).context;
                // The channel is read from the static RecommendChannels field at click time and
                // sent under the EXTRA_CHANNEL key.
                final String channel = RecommendChannels.channel;
                Intent intent = new Intent(context, RecommendActivity.class);
                intent.putExtra("EXTRA_CHANNEL", channel);
                // The activity is started before the callback runs, so onChannelOpened is called
                // after the launch is already requested.
                context.startActivity(intent);
                final RecommendPopup popup = (RecommendPopup)target;
                PopupCallback callback = popup.callback;
                if (callback != null) {
                    callback.onChannelOpened(popup);
                    break;
                }
                break;
            }
            case 4: {
                final RecommendPopup popup = (RecommendPopup)target;
                PopupCallback callback = popup.callback;
                // With no callback set, the click has no effect, because this handler does not
                // dismiss the popup itself.
                if (callback != null) {
                    callback.onClose(popup);
                    break;
                }
                break;
            }
            default: {
                throw null;
            }
        }
    }


}
