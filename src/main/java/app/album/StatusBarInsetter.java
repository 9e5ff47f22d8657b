/*
 * Puts a spacer the height of the status bar at the top of an AboutActivity and moves its top bar
 * below it. The Runnable keeps the activity, and run() looks up rootLayout and top_bar through the
 * activity's view cache, adds a full-width spacer sized to the platform status bar height and,
 * when the top bar has RelativeLayout params, adds a BELOW rule pointing at the spacer.
 */
package app.album;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.evriria.secret.photo.album.R;
import org.evriria.secret.photo.album.ui.AboutActivity;

import kotlin.jvm.internal.Intrinsics;

public final class StatusBarInsetter implements Runnable {

	public final AboutActivity activity;

	public StatusBarInsetter(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		AboutActivity activity = this.activity;
		ViewGroup rootLayout = (RelativeLayout) activity.findCachedViewById(R.id.rootLayout);
		Intrinsics.checkNotNullExpressionValue(rootLayout, "rootLayout");
		View topbar = (RelativeLayout) this.activity.findCachedViewById(R.id.top_bar);
		Intrinsics.checkNotNullExpressionValue(topbar, "top_bar");
		Intrinsics.checkNotNullParameter(rootLayout, "rootLayout");
		Intrinsics.checkNotNullParameter(topbar, "toolBar");
		View statusBarView = new View(activity);
		// The BELOW rule needs the spacer to have an id, so its hash code is used as that id.
		statusBarView.setId(statusBarView.hashCode());
		statusBarView.setBackgroundResource(R.drawable.status_bar_bg);
		Intrinsics.checkNotNullParameter(activity, "context");
		// Looks up the platform status_bar_height dimension; if the lookup returns 0 the spacer
		// keeps height 0.
		int identifier = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		int statusBarHeight = 0;
		if (identifier > 0) {
			statusBarHeight = activity.getResources().getDimensionPixelSize(identifier);
		}
		// Appended with no rules of its own, the spacer sits at the top of the RelativeLayout.
		rootLayout.addView(statusBarView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight));
		ViewGroup.LayoutParams layoutParams = topbar.getLayoutParams();
		// Only RelativeLayout params take addRule; any other params type leaves the top bar where
		// it is.
		if (!(layoutParams instanceof RelativeLayout.LayoutParams)) {
			layoutParams = null;
		}
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layoutParams;
		if (lp != null) {
			lp.addRule(RelativeLayout.BELOW, statusBarView.getId());
		}
	}
}
