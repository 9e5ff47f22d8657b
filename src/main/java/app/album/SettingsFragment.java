/*
 * Settings page embedded in the main screen. initView hides the layout's own top bar and registers
 * this fragment as click listener on six rows, and onClick routes each tap by view id. The rows
 * open password change, the about screen, the remote privacy policy, the bundled user agreement,
 * or the device's permission settings. The permission row picks a manufacturer-specific settings
 * screen from Build.MANUFACTURER and falls back to the generic app settings from
 * PermissionSettings whenever that launch throws. There is no data to load, and the presenter is a
 * PlainPresenter.
 */
package app.album;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import app.base.BaseFragment;
import app.gallery.album.task.PlainPresenter;
import app.mvp.MvpPresenter;
import app.permission.PermissionSettings;
import org.evriria.secret.photo.album.R;
import org.evriria.secret.photo.album.ui.AboutActivity;
import org.evriria.secret.photo.album.ui.ChangePasswordActivity;
import org.evriria.secret.photo.album.ui.MywebviewActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SettingsFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public final int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void onViewDestroyed() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView(View view) {
        Intrinsics.checkNotNullParameter(view, "root");
        // All six rows share onClick, which tells them apart by view id.
        view.findViewById(R.id.tv_setting9).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.tv_setting5)).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.tv_setting4)).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.tv_setting3)).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.tv_setting2)).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.tv_setting6)).setOnClickListener(this);
        View findViewById = view.findViewById(R.id.bannerContainer);
        // This check throws if the inflated layout lacks bannerContainer, so any layout used here
        // must contain that view.
        Intrinsics.checkNotNullExpressionValue(findViewById, "root.findViewById(R.id.bannerContainer)");
        ViewGroup viewGroup = (ViewGroup) findViewById;
        // The layout is shared with SettingActivity; in the main screen its own top bar is not shown.
        view.findViewById(R.id.top_bar).setVisibility(View.GONE);


    }

    @Override
    public MvpPresenter createPresenter() {
        return new PlainPresenter();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        // Boxing the id lets a null view reach the id == null branch instead of throwing on getId.
        Integer id = view != null ? Integer.valueOf(view.getId()): null;
        if (id != null && id.intValue() == R.id.tv_setting4) {
            // These checks throw if the fragment is detached, since getActivity then returns null.
            Context activity = getActivity();
            Intrinsics.checkNotNull(activity);
            Intrinsics.checkNotNullExpressionValue(activity, "activity!!");
            Context context = activity;
            Intrinsics.checkNotNullParameter(context, "context");
            Intent intent = new Intent(context, ChangePasswordActivity.class);
            intent.putExtra("EXTRA_SHOW_PASSWORD_VIEW_FIRST", true);
            context.startActivity(intent);
            return;
        } else if (id != null && id.intValue() == R.id.tv_setting2) {
            Context activity = getActivity();
            Intent intent = new Intent(activity, AboutActivity.class);
            // The launch is skipped when the fragment has no activity.
            if (activity != null) {
                activity.startActivity(intent);
            }
            return;
        } else if (id != null && id.intValue() == R.id.tv_setting3) {
            Context activity = getActivity();
            Intent intent = new Intent(activity, MywebviewActivity.class);
            // These are the same url and weburl_title extras that AgreementOpener sends for mode
            // 2, so both routes open the same policy page.
            Bundle bundle = new Bundle();
            bundle.putString("url", "https://docs.example/doc/privacy-policy");
            bundle.putString("weburl_title", "隐私政策");
            intent.putExtras(bundle);
            activity.startActivity(intent);
            return;
        } else if (id != null && id.intValue() == R.id.tv_setting9) {
            Context activity = getActivity();
            Intent intent = new Intent(activity, MywebviewActivity.class);
            // These match the extras AgreementOpener sends for every mode other than 2, so the
            // agreement loads from the app's assets.
            Bundle bundle = new Bundle();
            bundle.putString("url", "file:///android_asset/mAgreement.html");
            bundle.putString("weburl_title", "用户协议");
            intent.putExtras(bundle);
            activity.startActivity(intent);
            return;
        } else if (id != null && id.intValue() == R.id.tv_setting5) {
            FragmentActivity activity = getActivity();
            String manufacturer = Build.MANUFACTURER;
            // The string switch matches the whole value exactly and case-sensitively. A
            // MANUFACTURER that differs from a listed one only in letter case therefore goes to
            // default.
            switch (manufacturer) {
                case "Letv":
                    try {
                        Intent myAppIntent = new Intent();
                        // If the named component is not installed, startActivity throws
                        // ActivityNotFoundException, and the catch opens the generic app settings
                        // screen instead.
                        myAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        myAppIntent.putExtra("packageName", activity.getPackageName());
                        myAppIntent.setComponent(new ComponentName("com.letv.android.letvsafe",
                                "com.letv.android.letvsafe.PermissionAndApps"));
                        activity.startActivity(myAppIntent);

                    } catch (Exception e) {
                        PermissionSettings.openAppSettings(activity);

                    }
                    break;

                case "Huawei":
                    try {
                        Intent myAppIntent = new Intent();
                        myAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        myAppIntent.putExtra("packageName", activity.getPackageName());
                        myAppIntent.setComponent(new ComponentName("com.huawei.systemmanager",
                                "com.huawei.permissionmanager.ui.MainActivity"));
                        // This is called on the activity, so request code 1 returns to the host
                        // activity's onActivityResult, not to this fragment.
                        activity.startActivityForResult(myAppIntent, 1);
                    } catch (Exception e) {
                        PermissionSettings.openAppSettings(activity);
                    }
                    break;
                case "Xiaomi":
                    try {
                        Intent i2 = new Intent("miui.intent.action.APP_PERM_EDITOR");
                        ComponentName componentName2 = new ComponentName("com.miui.securitycenter",
                                "com.miui.permcenter.permissions.PermissionsEditorActivity");
                        i2.setClassName(componentName2.getPackageName(), componentName2.getClassName());
                        i2.putExtra("extra_pkgname", activity.getPackageName());
                        activity.startActivityForResult(i2, 1);
                    } catch (Exception e) {
                        // If the first editor class cannot be started, a second class in the same
                        // package is tried before the generic fallback, giving three attempts in
                        // all.
                        try {
                            Intent i2 = new Intent("miui.intent.action.APP_PERM_EDITOR");
                            ComponentName componentName2 = new ComponentName("com.miui.securitycenter",
                                    "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                            i2.setClassName(componentName2.getPackageName(), componentName2.getClassName());
                            i2.putExtra("extra_pkgname", activity.getPackageName());
                            activity.startActivityForResult(i2, 1);
                        } catch (Exception e1) {
                            PermissionSettings.openAppSettings(activity);
                        }
                    }
                    break;

                case "Sony":

                    try {
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("packageName", activity.getPackageName());
                        intent.setComponent(new ComponentName("com.sonymobile.cta",
                                "com.sonymobile.cta.SomcCTAMainActivity"));
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        PermissionSettings.openAppSettings(activity);
                    }
                    break;

                case "OPPO":
                    try {
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("packageName", activity.getPackageName());
                        intent.setComponent(new ComponentName("com.color.safecenter",
                                "com.color.safecenter.permission.PermissionManagerActivity"));
                        activity.startActivity(intent);

                    } catch (Exception e1) {

                        PermissionSettings.openAppSettings(activity);
                    }
                    break;

                case "Meizu":
                    try {
                        // This branch names no component and lets the system resolve the action.
                        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.putExtra("packageName", activity.getPackageName());
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        PermissionSettings.openAppSettings(activity);
                    }
                    break;

                case "LG":
                    try {
                        // This uses the MAIN action with an explicit component inside the system
                        // settings package.
                        Intent intent = new Intent("android.intent.action.MAIN");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("packageName", activity.getPackageName());
                        intent.setComponent(new ComponentName("com.android.settings",
                                "com.android.settings.Settings$AccessLockSummaryActivity"));
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        PermissionSettings.openAppSettings(activity);
                    }
                    break;
                // Unlisted manufacturers go straight to app settings; if that throws, the
                // top-level system settings screen opens instead.
                default:
                    try {
                        PermissionSettings.openAppSettings(activity);
                    } catch (Exception e) {
                        Intent mIntent = new Intent(Settings.ACTION_SETTINGS);
                        activity.startActivity(mIntent);
                    }
                    break;
            }

            return;
        } else if (id == null) {
            return;
        } else {
            id.intValue();
            return;
        }
    }

}
