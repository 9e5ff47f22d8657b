/*
 * Shows the fragment_guide layout and keeps no state of its own; its view teardown hooks do
 * nothing beyond what the base class does.
 */
package app.album;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base2.BaseApplication;
import app.base2.BaseFragment;
import org.evriria.secret.photo.album.R;

public final class BannerFragment extends BaseFragment {
    @Override
    public void onViewDestroyed() {
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflates through the application context rather than the supplied inflater; attachToRoot
        // is false because the fragment's container adds the returned view itself.
        View inflate = LayoutInflater.from(BaseApplication.getAppContext()).inflate(R.layout.fragment_guide, viewGroup, false);
        ViewGroup bannerContainer = (ViewGroup) inflate.findViewById(R.id.bannerContainer);
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
