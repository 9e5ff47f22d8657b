package app.album;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base2.BaseApplication;
import app.base2.BaseFragment;

public final class BannerFragment extends BaseFragment {
    @Override
    public void initViews() {
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false, so viewGroup only supplies layout params and the caller attaches
        // the returned view.
        View inflate = LayoutInflater.from(BaseApplication.getAppContext()).inflate(2131427393, viewGroup, false);
        ViewGroup bannerContainer = (ViewGroup) inflate.findViewById(2131230799);
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
