/*
 * Drives the passcode lock through Robolectric. Each test launches MainActivity, takes the
 * PasscodeView held by its LockOverlayManager, and clicks the digit keys of its real keyboard. The
 * type helper clicks one key per digit and then advances the main looper by 300 ms, so the check
 * the view schedules after a full entry has run before the next assertion. Outcomes are read back
 * from the title text, the stored preference values, the vibrator's last duration and whether the
 * overlay sits visible in the activity's content. Tests that need an existing passcode write it
 * into the default shared preferences before launching.
 */
package app.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.time.Duration;

import app.lock.overlay.LockOverlayManager;
import app.lock.overlay.PasscodeView;
import org.evriria.secret.photo.album.R;
import org.evriria.secret.photo.album.ui.ChangePasswordActivity;
import org.evriria.secret.photo.album.ui.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LockTest {
    /**
     * Index i holds the id of the key for digit i, so type can map a character straight to its
     * key.
     */
    private static final int[] KEYS = {R.id.key0, R.id.key1, R.id.key2, R.id.key3, R.id.key4,
            R.id.key5, R.id.key6, R.id.key7, R.id.key8, R.id.key9};

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Clicks the keys on the real KeyboardView, then lets the delayed check run. */
    private static void type(PasscodeView view, String digits) {
        for (char c : digits.toCharArray()) {
            // Character arithmetic gives the digit's index: for '7', '7' - '0' is 7, which picks
            // R.id.key7, so only the characters 0 to 9 are valid input here.
            view.rootView.findViewById(KEYS[c - '0']).performClick();
        }
        // Only after this advance do the title, stored code and overlay state reflect the entry,
        // because clicks alone leave the check queued on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static String title(PasscodeView view) {
        return view.titleView.getText().toString();
    }

    /** The shake vibrates for its whole duration (500 ms); a key press only for 100 ms. */
    private static long lastVibration() {
        // Reads the duration of the most recent vibrate call on the shadow vibrator, so comparing
        // it with shakeDuration tells a shake from a key press.
        return shadowOf((Vibrator) RuntimeEnvironment.getApplication()
                .getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The overlay counts as shown when it sits, visible, in the activity's content. */
    private static boolean covered(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            // The overlay is matched by its tag, and a child with that tag that is hidden or gone
            // does not count.
            if ("window-passwordView".equals(child.getTag()) && child.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    private static ActivityController<MainActivity> launchMain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs whatever the launch posted to the main looper, so the overlay state is settled
        // before a test inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void firstRunSetsPasscodeThenUnlocks() {
        MainActivity main = launchMain().get();
        PasscodeView lock = main.lockOverlayManager.overlay;
        assertTrue(covered(main));
        // No passcode is stored, so the first step asks for a new code, and the same four digits
        // must then be typed again to confirm.
        assertEquals(text(R.string.tip_pwd_new), title(lock));

        type(lock, "1234");
        assertEquals(text(R.string.tip_pwd_confirm), title(lock));
        type(lock, "1234");

        // A matching confirmation removes the overlay, saves the code as a plain string under
        // "cm_ksvp_asda" and sets the "cm_wsxzer" flag.
        assertFalse(covered(main));
        assertEquals("1234", prefs().getString("cm_ksvp_asda", ""));
        assertTrue(prefs().getBoolean("cm_wsxzer", false));
    }

    @Test
    public void changePasscodeFromSettings() {
        // commit writes synchronously, unlike apply, so the stored code is in place before
        // MainActivity reads it at launch.
        prefs().edit().putString("cm_ksvp_asda", "1234").commit();
        MainActivity main = launchMain().get();
        PasscodeView lock = main.lockOverlayManager.overlay;
        // With a stored code, the overlay asks to check it instead of setting a new one.
        assertEquals(text(R.string.check_password), title(lock));
        type(lock, "1234");
        assertFalse(covered(main));

        ((ViewPager) main.findViewById(R.id.id_main_vp)).setCurrentItem(2, false);
        // The idle lets the pager finish moving to page 2 before the settings row inside it is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.tv_setting4).performClick();
        // The click only records the started intent in the shadow, so the test builds
        // ChangePasswordActivity from that intent itself.
        Intent intent = shadowOf(main).getNextStartedActivity();
        ChangePasswordActivity change =
                Robolectric.buildActivity(ChangePasswordActivity.class, intent).setup().get();
        // The change screen puts the passcode view into its own layout, as the first child of
        // fl_one_input, and no overlay covers its content.
        assertFalse(covered(change));
        PasscodeView page = change.passwordView;
        assertEquals(page.rootView, ((LinearLayout) change.findViewById(R.id.fl_one_input)).getChildAt(0));
        assertEquals(text(R.string.enter_old_password), title(page));

        // The change flow has three steps, each with its own title: the old code, the new code,
        // then the new code again.
        type(page, "1234");
        assertEquals(text(R.string.tip_pwd_verify), title(page));
        type(page, "5678");
        assertEquals(text(R.string.tip_pwd_confirm), title(page));
        type(page, "5678");

        // The new code replaces the old one under the same key, and the screen finishes by itself.
        assertEquals("5678", prefs().getString("cm_ksvp_asda", ""));
        assertTrue(change.isFinishing());
    }

    @Test
    public void mismatchOnConfirmShakesAndAsksAgain() {
        MainActivity main = launchMain().get();
        PasscodeView lock = main.lockOverlayManager.overlay;
        type(lock, "1234");
        // The second entry differs from the first, so the confirmation fails.
        type(lock, "4321");

        // After the mismatch the digits are cleared, the vibrator last ran for the full shake and
        // nothing is saved. The first code is still kept, since typing 1234 once more confirms and
        // unlocks.
        assertTrue(lock.inputDigits.isEmpty());
        assertEquals(lock.shakeDuration, lastVibration());
        assertEquals("", prefs().getString("cm_ksvp_asda", ""));
        assertTrue(covered(main));
        type(lock, "1234");
        assertFalse(covered(main));
    }

    @Test
    public void wrongCodeShakesAndStaysLocked() {
        prefs().edit().putString("cm_ksvp_asda", "1234").commit();
        MainActivity main = launchMain().get();
        PasscodeView lock = main.lockOverlayManager.overlay;
        // 9999 differs from the stored 1234, so the check fails and the overlay stays.
        type(lock, "9999");

        assertTrue(lock.inputDigits.isEmpty());
        assertEquals(lock.shakeDuration, lastVibration());
        assertTrue(covered(main));
        type(lock, "1234");
        assertFalse(covered(main));
    }

    @Test
    public void screenOffAndHomeKeyLockAgain() {
        prefs().edit().putString("cm_ksvp_asda", "1234").commit();
        ActivityController<MainActivity> controller = launchMain();
        MainActivity main = controller.get();
        LockOverlayManager manager = main.lockOverlayManager;
        type(manager.overlay, "1234");

        // Another reason for closing system dialogs keeps the screen open.
        main.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "globalactions"));
        // Each broadcast is followed by an idle to deliver it and by a pause and resume of the
        // activity, and the overlay is checked only after both.
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().resume();
        assertFalse(covered(main));

        // Turning the screen off makes the next resume show the overlay again, in the check step
        // because a code is stored.
        main.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().resume();
        assertTrue(covered(main));
        assertEquals(text(R.string.check_password), title(manager.overlay));
        type(manager.overlay, "1234");
        assertFalse(covered(main));

        // Unlike "globalactions", the "homekey" reason locks the screen again.
        main.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().resume();
        assertTrue(covered(main));

        // An action given with the overlay runs once the code is right.
        boolean[] ran = {false};
        // The Runnable and 1 are passed while the overlay is already up, and the one-element array
        // lets the lambda record that it ran.
        LockOverlayManager.showIfNotDismissed(manager, () -> ran[0] = true, 1);
        type(manager.overlay, "1234");
        assertTrue(ran[0]);
    }

    @Test
    public void deleteKeyAndFifthDigit() {
        MainActivity main = launchMain().get();
        PasscodeView lock = main.lockOverlayManager.overlay;
        type(lock, "1234");
        type(lock, "19");
        // "19" followed by delete puts in two digits and removes one, so only the 1 is left.
        lock.rootView.findViewById(R.id.deleteButton).performClick();
        assertEquals(1, lock.inputDigits.size());

        // 1 + 234 confirms the code while the check waits; the fifth key press is ignored.
        type(lock, "2345");
        // The saved code is 1234, not 2345, which shows that the kept 1 counted as the first
        // digit.
        assertEquals("1234", prefs().getString("cm_ksvp_asda", ""));
        assertFalse(covered(main));

        // After a reset the dots still follow the digits.
        lock.reset();
        type(lock, "1");
        assertEquals(1, lock.inputDigits.size());
    }
}
