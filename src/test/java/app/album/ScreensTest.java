/*
 * Exercises the app's plain screens with Robolectric: the first-launch agreement on the welcome
 * screen, the in-app web page, the main screen's pager, tabs, titles and double-back exit, the
 * settings rows, and the about screen. Tests read state through SharedPreferences,
 * started-activity intents popped from shadow queues, toasts and view lookups. A few tests change
 * process-wide state (default locale, Build.MANUFACTURER, activity checking) and restore it in
 * finally blocks so later tests are unaffected.
 */
package app.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.allever.lib.common.ui.widget.tab.TabLayout;

import java.util.Locale;

import app.AppContext;
import app.album.shared.main.core.dialog.AgreementDialog;
import org.evriria.secret.photo.album.R;
import org.evriria.secret.photo.album.ui.AboutActivity;
import org.evriria.secret.photo.album.ui.ChangePasswordActivity;
import org.evriria.secret.photo.album.ui.MainActivity;
import org.evriria.secret.photo.album.ui.MywebviewActivity;
import org.evriria.secret.photo.album.ui.SettingActivity;
import org.evriria.secret.photo.album.ui.WelcomeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * The agreement page is a bundled asset; intents are compared to this exact string.
     */
    private static final String AGREEMENT_URL = "file:///android_asset/mAgreement.html";
    /**
     * The same privacy address is expected from the agreement link and the settings row.
     */
    private static final String PRIVACY_URL = "https://docs.example/doc/privacy-policy";

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The main screen, already unlocked so the passcode overlay stays away. */
    private static MainActivity main() {
        // commit writes before returning, so MainActivity sees the flag when it is created.
        prefs().edit().putBoolean("cm_wsxzer", true).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * getNextStartedActivity pops one intent from the activity's queue, so repeated calls each see
     * the next start, and null if the click started nothing.
     */
    private static Intent clickAndNext(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstLaunchShowsAgreementThatBackCannotCloseAndAgreeingOpensMain() {
        // The app's static context holder must point at the Robolectric application for the
        // screens to resolve resources.
        assertSame(app(), AppContext.getContext());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AgreementDialog && dialog.isShowing());

        // Both halves of a back press are sent, and the dialog still stays up.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.agreement_agree).performClick();
        assertFalse(dialog.isShowing());
        // Agreeing stores the flag that later launches check to skip the dialog.
        assertTrue(prefs().getBoolean("first_input", false));
        assertEquals(MainActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void laterLaunchSkipsTheAgreement() {
        prefs().edit().putBoolean("first_input", true).commit();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // With the flag already set, no dialog is ever created.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void agreementLinksOpenTheWebPageAndDisagreeLeaves() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.agreement_privacy_link).performClick();
        // Each link click starts one intent, read in click order.
        Intent privacy = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MywebviewActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals(PRIVACY_URL, privacy.getStringExtra("url"));
        dialog.findViewById(R.id.agreement_user_link).performClick();
        Intent user = shadowOf(welcome).getNextStartedActivity();
        assertEquals(AGREEMENT_URL, user.getStringExtra("url"));

        // Built from the user-agreement intent, which carries a title extra.
        ActivityController<MywebviewActivity> page = Robolectric.buildActivity(MywebviewActivity.class, user).setup();
        MywebviewActivity web = page.get();
        assertEquals(user.getStringExtra("weburl_title"), text(web, R.id.tv_label));
        // The WebView is wrapped: container, then a frame, then the WebView as its first child.
        ViewGroup frame = (ViewGroup) ((ViewGroup) web.findViewById(R.id.container)).getChildAt(0);
        WebView webView = (WebView) frame.getChildAt(0);
        assertEquals(AGREEMENT_URL, shadowOf(webView).getLastLoadedUrl());
        // Pausing and destroying the activity is passed on to the WebView, and destroy also
        // detaches it from its parent.
        page.pause();
        assertTrue(shadowOf(webView).wasOnPauseCalled());
        page.stop().destroy();
        assertTrue(shadowOf(webView).wasDestroyCalled());
        assertNull(webView.getParent());

        dialog.findViewById(R.id.agreement_disagree).performClick();
        assertTrue(welcome.isFinishing());
        // Disagreeing leaves the first-launch flag unset, so the dialog returns next launch.
        assertFalse(prefs().getBoolean("first_input", false));
    }

    @Test
    public void webPageWithoutTitleShowsTheDefaultAndBackCloses() {
        // No title extra, so the label falls back to the default web title.
        Intent intent = new Intent(app(), MywebviewActivity.class).putExtra("url", PRIVACY_URL);
        MywebviewActivity web = Robolectric.buildActivity(MywebviewActivity.class, intent).setup().get();
        assertEquals(app().getString(R.string.web_title), text(web, R.id.tv_label));
        web.findViewById(R.id.back).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void mainScreenPagesTabsTitleAndBack() {
        MainActivity activity = main();
        ViewPager pager = activity.findViewById(R.id.id_main_vp);
        Class<?>[] pages = {AlbumFragment.class, BannerFragment.class, SettingsFragment.class};
        assertEquals(3, pager.getAdapter().getCount());
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        for (int i = 0; i < 3; i++) {
            assertSame(pages[i], ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i).getClass());
            TextView title = tabs.getTabAt(i).customView.findViewById(R.id.tv_tab);
            // Each tab's text comes from the title resource of PageTabs.typeAt for the same index.
            assertEquals(app().getString(PageTabs.typeAt(i).titleRes), title.getText().toString());
        }

        tabs.getTabAt(2).view.performClick();
        idle();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(app().getString(R.string.setting), text(activity, R.id.id_main_tv_title));
        // The selected tab's text turns blue and the others gray.
        int blue = app().getColor(R.color.blue_txt_color);
        int gray = app().getColor(R.color.dark_gray);
        assertEquals(blue, ((TextView) tabs.getTabAt(2).customView.findViewById(R.id.tv_tab)).getCurrentTextColor());
        assertEquals(gray, ((TextView) tabs.getTabAt(0).customView.findViewById(R.id.tv_tab)).getCurrentTextColor());

        pager.setCurrentItem(1);
        idle();
        assertEquals(app().getString(R.string.tab_guide), text(activity, R.id.id_main_tv_title));
        assertEquals(blue, ((TextView) tabs.getTabAt(1).customView.findViewById(R.id.tv_tab)).getCurrentTextColor());

        // The first back press only toasts; a second within the time window finishes the screen.
        activity.onBackPressed();
        assertEquals(app().getString(R.string.common_click_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void secondBackAfterTwoSecondsOnlyToastsAgain() {
        MainActivity activity = main();
        activity.onBackPressed();
        // Moving the first press 2001 ms into the past puts it outside the window, so the second
        // press toasts again instead of exiting.
        activity.lastBackPressTime -= 2001;
        activity.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void rightToLeftTitlesMirrorThePages() {
        Locale before = Locale.getDefault();
        try {
            // An Arabic locale makes the layout right-to-left, so page 2 shows the main tab's
            // title.
            Locale.setDefault(new Locale("ar"));
            MainActivity activity = main();
            ((ViewPager) activity.findViewById(R.id.id_main_vp)).setCurrentItem(2);
            idle();
            assertEquals(app().getString(R.string.tab_main), text(activity, R.id.id_main_tv_title));
        } finally {
            // The default locale is process-wide and is restored even when an assertion fails.
            Locale.setDefault(before);
        }
    }

    @Test
    public void settingsPageRowsOpenTheirScreens() {
        MainActivity activity = main();
        Intent change = clickAndNext(activity, R.id.tv_setting4);
        assertEquals(ChangePasswordActivity.class.getName(), change.getComponent().getClassName());
        // The extra asks the password screen to show its password view first.
        assertTrue(change.getBooleanExtra("EXTRA_SHOW_PASSWORD_VIEW_FIRST", false));
        assertEquals(AboutActivity.class.getName(), clickAndNext(activity, R.id.tv_setting2).getComponent().getClassName());
        assertEquals(PRIVACY_URL, clickAndNext(activity, R.id.tv_setting3).getStringExtra("url"));
        assertEquals(AGREEMENT_URL, clickAndNext(activity, R.id.tv_setting9).getStringExtra("url"));
        Intent permission = clickAndNext(activity, R.id.tv_setting5);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, permission.getAction());
        // The permission row opens the app-details settings for this package.
        assertEquals("package:" + app().getPackageName(), permission.getDataString());
    }

    /** Lets the system answer this intent, so checked starts of it succeed. */
    private static Intent handled(Intent intent) {
        // Registers a resolver for the intent so checked starts of it don't throw.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.android.settings";
        info.activityInfo.name = "Settings";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(intent, info);
        return intent;
    }

    @Test
    public void permissionRowFallsBackWhenTheVendorScreenIsMissing() {
        MainActivity activity = main();
        // From now on, starting an intent that nothing resolves throws instead of being queued.
        shadowOf(app()).checkActivities(true);
        String manufacturer = Build.MANUFACTURER;
        try {
            // With this manufacturer value and only the standard details screen resolvable, the
            // row still ends up on app details.
            ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Huawei");
            Intent details = handled(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", app().getPackageName(), null)));
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, clickAndNext(activity, R.id.tv_setting5).getAction());

            // An unlisted manufacturer with app details removed leaves only the general settings
            // screen to fall back to.
            ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "unlisted");
            shadowOf(app().getPackageManager()).removeResolveInfosForIntent(details, "com.android.settings");
            handled(new Intent(Settings.ACTION_SETTINGS));
            assertEquals(Settings.ACTION_SETTINGS, clickAndNext(activity, R.id.tv_setting5).getAction());
        } finally {
            // Build.MANUFACTURER is static, so it is put back for later tests.
            ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturer);
        }
    }

    @Test
    public void settingActivityRows() {
        // The same flag as main(), set before building the screen.
        prefs().edit().putBoolean("cm_wsxzer", true).commit();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(app().getString(R.string.setting), text(activity, R.id.tv_label));
        assertEquals(ChangePasswordActivity.class.getName(), clickAndNext(activity, R.id.tv_setting4).getComponent().getClassName());
        // The feedback row wraps a mail intent in a chooser.
        Intent chooser = clickAndNext(activity, R.id.tv_setting3);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@support.example", mail.getDataString());
        assertEquals(app().getString(R.string.feedback_title), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(app().getString(R.string.feedback_content), mail.getStringExtra(Intent.EXTRA_TEXT));
        // The CC address is the same one as the mailto target.
        assertEquals("feedback@support.example", mail.getStringArrayExtra(Intent.EXTRA_CC)[0]);
        assertEquals(AboutActivity.class.getName(), clickAndNext(activity, R.id.tv_setting2).getComponent().getClassName());
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutShowsItsTextsOpensPrivacyAndToastsWithoutABrowser() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        idle();
        assertEquals(app().getString(R.string.about), text(about, R.id.tv_label));
        assertEquals("v1.0.0", text(about, R.id.about_app_version));
        assertEquals(app().getString(R.string.about_right, app().getString(R.string.company_name)),
                text(about, R.id.about_right));

        about.findViewById(R.id.about_privacy).performClick();
        // This start goes through the application, so it is read from the application's queue
        // rather than the activity's.
        Intent view = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(about.privacyUrl, view.getDataString());
        // With checking on, the ACTION_VIEW intent has no handler, so the second click shows the
        // fallback toast.
        shadowOf(app()).checkActivities(true);
        about.findViewById(R.id.about_privacy).performClick();
        assertEquals("Sorry, Your mobile can't be supported", ShadowToast.getTextOfLatestToast());

        RelativeLayout root = about.findViewById(R.id.rootLayout);
        int children = root.getChildCount();
        // StatusBarInsetter adds one view to the root and moves the top bar below it.
        new StatusBarInsetter(about).run();
        assertEquals(children + 1, root.getChildCount());
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) about.findViewById(R.id.top_bar).getLayoutParams();
        assertEquals(root.getChildAt(children).getId(), lp.getRule(RelativeLayout.BELOW));

        about.findViewById(R.id.iv_back).performClick();
        assertTrue(about.isFinishing());
    }
}
