/*
 * Shows the About screen, with a title, a fixed version label and a rights line formatted with the
 * company name, plus a back button and a privacy-policy link. onCreate applies notch handling,
 * then wires both clickable views to onClick through a small view cache. A tap on the privacy row
 * opens the policy address in an outside viewer, and shows a toast if nothing can open it.
 */
package org.evriria.secret.photo.album.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;

import app.base2.BaseApplication;
import app.notch.NotchHelper;
import app.base2.BaseActivity;
import app.album.StatusBarInsetter;

import java.util.Arrays;
import java.util.HashMap;

import org.evriria.secret.photo.album.R;

public final class AboutActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Maps view ids to views found by findCachedViewById; it is created on first use.
     */
    public HashMap viewCache;
    public final String privacyUrl;

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.about_privacy: {
                // The application context is used rather than the activity, which is why
                // FLAG_ACTIVITY_NEW_TASK is added: Android requires a new task when an activity is
                // started from a non-activity context.
                Context context = BaseApplication.getAppContext();
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(privacyUrl, "uri");
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(privacyUrl));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                // startActivity throws when no app can handle the VIEW intent; the error is logged
                // and a toast is shown instead of crashing the screen.
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Sorry, Your mobile can't be supported", Toast.LENGTH_LONG).show();
                }
                return;
            }
            case R.id.iv_back:
                finish();
                return;
        }
    }

    public AboutActivity() {
        this.privacyUrl = "https://policy.galleryvault.example/privacy.html";
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_about);
        NotchHelper notchHelper = NotchHelper.INSTANCE;
        Window window = getWindow();
        Intrinsics.checkNotNullExpressionValue(window, "window");
        // Notch flags are set on the window before checkNotch is given the window and a
        // StatusBarInsetter for this activity.
        notchHelper.applyNotchFlags(window);
        StatusBarInsetter statusBarInsetter = new StatusBarInsetter(this);
        notchHelper.checkNotch(window, statusBarInsetter);
        findCachedViewById(R.id.about_privacy).setOnClickListener(this);
        findCachedViewById(R.id.iv_back).setOnClickListener(this);
        TextView textView = (TextView) findCachedViewById(R.id.tv_label);
        Intrinsics.checkNotNullExpressionValue(textView, "tv_label");
        textView.setText(getString(R.string.about));
        View versionView = findViewById(R.id.about_app_version);
        Intrinsics.checkNotNullExpressionValue(versionView, "findViewById<TextView>(R.id.about_app_version)");
        ((TextView) versionView).setText("v1.0.0");
        View rightsView = findViewById(R.id.about_right);
        Intrinsics.checkNotNullExpressionValue(rightsView, "findViewById<TextView>(R.id.about_right)");
        TextView textView2 = (TextView) rightsView;
        String string = getString(R.string.about_right);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.about_right)");
        String string2 = getString(R.string.company_name);
        // The rights string is a format pattern taking one argument, which is filled with the
        // company name; Arrays.copyOf only copies the one-element argument array.
        String format = String.format(string, Arrays.copyOf(new Object[]{string2}, 1));
        Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
        textView2.setText(format);
    }

    // Looks a view up once and caches it by id.
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A missing view is stored as null, so later calls for that id search the layout again.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }
}
