/*
 * Sends a permission-request result to a ChannelView, with the kind fixed at construction choosing
 * the branch. Kind 0 passes the list straight to showAll. Kind 1 checks whether any listed
 * permission is always denied and picks showPartial or showEmpty from that.
 */
package unnamed;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import app.base2.BaseApplication;
import lib.shared.core.channel.ChannelView;

import java.util.List;

public final class ChannelListHandler<T> implements Action {

    public final int kind;
    public final Object target;

    public ChannelListHandler(int thisKind, Object target) {
        this.kind = thisKind;
        this.target = target;
    }

    @Override
    public final void onAction(Object o) {
        // Any kind other than 0 or 1 reaches the default branch, where throw null raises a
        // NullPointerException.
        switch (kind) {
            case 0: {
                final List it = (List) o;
                final ChannelView view = (ChannelView) target;
                view.showAll(it);
                break;
            }
            case 1: {
                @SuppressWarnings("unchecked") final List<String> it = (List<String>) o;
                // set as soon as one entry fails the check
                boolean anyFailed = AndPermission.hasAlwaysDeniedPermission(BaseApplication.getAppContext(), it);
                // Both branches pass the same permission list to the view, so only the method
                // chosen differs.
                if (anyFailed) {
                    final ChannelView view = (ChannelView) target;
                    view.showPartial(it);
                } else {
                    final ChannelView view = (ChannelView) target;
                    view.showEmpty(it);
                }
                break;
            }
            default: throw null;
        }
    }
}
