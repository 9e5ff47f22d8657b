/*
 * Checks what the back key does on MainActivity, depending on the recommendation list in
 * RecommendStore. With items, back shows RecommendPopup, which lists them and offers download,
 * close and more actions. With no items it falls back to a press-again toast. The back helper
 * builds the activity, presses back, idles the main looper and returns the newest dialog.
 * RecommendStore's items and RecommendChannels.channel are static, so each test sets what it needs
 * and the After method empties them again.
 */
package app.net.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allever.lib.recommend.Recommend;
import com.allever.lib.recommend.RecommendActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import lib.common.base.recommend.RecommendStore;
import lib.shared.core.recommend.RecommendChannels;

import org.evriria.secret.photo.album.R;
import org.evriria.secret.photo.album.ui.MainActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecommendTest {
    private MainActivity activity;

    @Before
    public void unlocked() {
        // Sets the same "cm_wsxzer" flag that LockTest sees turned on after a first passcode is
        // saved, before each activity launch.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("cm_wsxzer", true).commit();
    }

    @After
    public void emptyFeed() {
        // Static state would carry over into the next test, so the feed goes back to empty and the
        // channel back to "default".
        RecommendStore.setItems(Collections.<Recommend>emptyList());
        RecommendChannels.channel = "default";
    }

    private static Recommend item(String name, String tag) {
        // The size "12" and version "2.1" show up in the rows as "Size：12 M" and "Version：2.1",
        // and the last argument is the address the download request uses.
        return new Recommend(name, name + " app", "12", "2.1", tag, "", "https://localhost/" + name + ".apk");
    }

    private Dialog back(boolean finishFirst) {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (finishFirst) {
            // Finishing first lets a test press back on an activity that is already finishing.
            activity.finish();
        }
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The newest dialog need not be the popup, so callers check its type.
        return ShadowDialog.getLatestDialog();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void backListsItemsAndDownloadClosesPopupOneSecondLater() {
        RecommendStore.setItems(Arrays.asList(item("Alpha", "New"), item("Beta", "")));
        Dialog popup = back(false);
        assertTrue(popup instanceof RecommendPopup);
        assertTrue(popup.isShowing());
        float density = activity.getResources().getDisplayMetrics().density;
        // 280 dp in pixels, rounded by adding 0.5 before truncating: at density 1.5 that is 420.5,
        // which becomes 420.
        assertEquals((int) (280 * density + 0.5f), popup.getWindow().getAttributes().width);

        RecyclerView list = popup.findViewById(R.id.recommend_list);
        assertEquals(2, list.getChildCount());
        View first = list.getChildAt(0);
        assertEquals("Alpha", text(first, R.id.name));
        assertEquals("Alpha app", text(first, R.id.desc));
        assertEquals("Size：12 M", text(first, R.id.size));
        assertEquals("Version：2.1", text(first, R.id.version));
        assertEquals("New", text(first, R.id.tag));
        assertEquals(View.VISIBLE, first.findViewById(R.id.tag).getVisibility());
        // Alpha's "New" tag is visible, while Beta's empty tag hides the tag view.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tag).getVisibility());
        // a row bound again to an item without a tag hides the tag it showed
        list.getAdapter().onBindViewHolder(list.getChildViewHolder(first), 1);
        assertEquals(View.GONE, first.findViewById(R.id.tag).getVisibility());
        // Binding row 0 back to Alpha restores the list before the click below.
        list.getAdapter().onBindViewHolder(list.getChildViewHolder(first), 0);

        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // Clicking Beta's row queues exactly one download, for Beta's address.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals("https://localhost/Beta.apk", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
        assertTrue(popup.isShowing());
        // The popup closes only after one more second of looper time, and the activity stays open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(popup.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void emptyStoreBackAsksToPressAgain() {
        assertFalse(back(false) instanceof RecommendPopup);
        // With an empty store, back shows this toast text and no popup.
        assertEquals(activity.getString(R.string.common_click_again_to_exit), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noPopupOnFinishingActivity() {
        RecommendStore.setItems(Collections.singletonList(item("Alpha", "")));
        // A finishing activity gets no popup even when items exist.
        assertFalse(back(true) instanceof RecommendPopup);
    }

    @Test
    public void closeKindDismissesAndLeaves() {
        RecommendStore.setItems(Collections.singletonList(item("Alpha", "")));
        Dialog popup = back(false);
        popup.findViewById(R.id.recommend_close).performClick();
        assertFalse(popup.isShowing());
        // Close both dismisses the popup and finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void moreKindOpensRecommendScreenWithChannel() {
        RecommendStore.setItems(Collections.singletonList(item("Alpha", "")));
        RecommendChannels.channel = "store-7";
        Dialog popup = back(false);
        popup.findViewById(R.id.recommend_more).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecommendActivity.class.getName(), started.getComponent().getClassName());
        // More starts RecommendActivity with the current channel as EXTRA_CHANNEL and dismisses
        // the popup, leaving the activity running.
        assertEquals("store-7", started.getStringExtra("EXTRA_CHANNEL"));
        assertFalse(popup.isShowing());
        assertFalse(activity.isFinishing());
    }
}
