/*
 * Hosts a passcode screen whose layout depends on the EXTRA_SHOW_PASSWORD_VIEW_FIRST flag.
 * onCreate reads that flag and builds a PasscodeView whose completion callback either closes the
 * activity or detaches the passcode page. initViews either mounts the page with an
 * enter-old-password title and the fingerprint row shown, or hides that row. passwordPage records
 * whether the page is attached, and onBackPressed uses it to step back from the page before
 * leaving.
 */
package org.evriria.secret.photo.album.ui;

import app.gallery.album.task.EmptyPresenter;
import app.base.BaseSecurityActivity;
import app.lock.overlay.PasscodeView;
import app.mvp.MvpPresenter;
import app.notch.NotchHelper;
import app.base2.BaseApplication;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.evriria.secret.photo.album.R;

public final class ChangePasswordActivity extends BaseSecurityActivity
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Read once from the launching intent; it is false when the intent or the extra is absent.
     */
    public boolean showPasswordFirst;
    @Override
    public void onClick(View v) {
        // The boxed-id test reduces to a null check on v; only the back arrow reacts.
        if ((v != null ? Integer.valueOf(v.getId()) : null) != null && v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public Object getLayoutId() {
        return R.layout.activity_change_password;
    }

    public LinearLayout passwordContainer;
    /**
     * Non-null only while the passcode root view is attached to passwordContainer; it is cleared
     * whenever the container is emptied.
     */
    public View passwordPage;
    public PasscodeView passwordView;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    @Override
    public void initViews() {
        NotchHelper notchHelper = NotchHelper.INSTANCE;
        Window window = getWindow();
        Intrinsics.checkNotNullExpressionValue(window, "window");
        notchHelper.applyNotchFlags(window);
        findViewById(R.id.iv_back).setOnClickListener(this);
        View labelView = findViewById(R.id.tv_label);
        Intrinsics.checkNotNullExpressionValue(labelView, "findViewById<TextView>(R.id.tv_label)");
        ((TextView) labelView).setText(getString(R.string.setting_password));
        this.passwordContainer = (LinearLayout) findViewById(R.id.fl_one_input);
        if (this.showPasswordFirst) {
            View fingerprintSwitch = findViewById(R.id.fingerprint_switch_layout);
            if (fingerprintSwitch != null) {
                fingerprintSwitch.setVisibility(View.VISIBLE);
            }
            View divider = findViewById(R.id.view_line);
            if (divider != null) {
                divider.setVisibility(View.VISIBLE);
            }
            PasscodeView passcodeView = this.passwordView;
            if (passcodeView != null) {
                passcodeView.initViews();
            }
            // Adds the passcode root only once; if passwordPage is already set, the container
            // keeps its current child.
            if (this.passwordPage == null) {
                this.passwordPage = passcodeView != null ? passcodeView.rootView : null;
                LinearLayout linearLayout = this.passwordContainer;
                if (linearLayout != null) {
                    linearLayout.addView(this.passwordPage);
                }
            }
            if (passcodeView != null) {
                TextView infoView = passcodeView.titleView;
                if (infoView != null) {
                    infoView.setText(BaseApplication.getAppContext().getString(R.string.enter_old_password));
                }
                // Sets the passcode view's state and unlock mode, then hides the lock icon and
                // both side buttons so only the passcode entry remains.
                passcodeView.state = 2;
                passcodeView.unlockMode = 0;
                ImageView imageView = passcodeView.lockIcon;
                if (imageView != null) {
                    imageView.setVisibility(View.GONE);
                }
                View view = passcodeView.leftButton;
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
                View view2 = passcodeView.rightButton;
                if (view2 != null) {
                    view2.setVisibility(View.GONE);
                    return;
                }
                return;
            }
            return;
        }
        // Without the flag, the fingerprint row and divider are hidden and no passcode page is
        // attached here.
        View fingerprintSwitch = findViewById(R.id.fingerprint_switch_layout);
        if (fingerprintSwitch != null) {
            fingerprintSwitch.setVisibility(View.GONE);
        }
        View divider = findViewById(R.id.view_line);
        if (divider != null) {
            divider.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        Intent intent = getIntent();
        // Set ahead of super.onCreate, because initViews reads both showPasswordFirst and
        // passwordView.
        this.showPasswordFirst = intent != null ? intent.getBooleanExtra("EXTRA_SHOW_PASSWORD_VIEW_FIRST", false) : false;
        this.passwordView = new PasscodeView(this.activity, new PasscodeView.PasscodeCallback() {
            @Override
            public void onComplete() {
                ChangePasswordActivity host = ChangePasswordActivity.this;
                // With the flag, a completed passcode ends the screen. Otherwise the page is
                // detached and the view is reset, the same steps onBackPressed takes.
                if (host.showPasswordFirst) {
                    host.finish();
                } else {
                    host.passwordPage = null;
                    PasscodeView passcodeView = host.passwordView;
                    if (passcodeView != null) {
                        passcodeView.reset();
                    }
                    LinearLayout linearLayout = ChangePasswordActivity.this.passwordContainer;
                    if (linearLayout != null) {
                        linearLayout.removeAllViews();
                    }
                }
            }
        });
        super.onCreate(bundle);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onBackPressed() {
        // Example: without the flag and with the page attached, the first back press only detaches
        // and resets the page, leaving passwordPage null. A second press then falls through to
        // super.onBackPressed and leaves.
        if (this.showPasswordFirst || this.passwordPage == null) {
            super.onBackPressed();
            return;
        }
        this.passwordPage = null;
        LinearLayout linearLayout = this.passwordContainer;
        if (linearLayout != null) {
            linearLayout.removeAllViews();
        }
        PasscodeView passcodeView = this.passwordView;
        if (passcodeView != null) {
            passcodeView.reset();
        }
    }

    @Override
    public MvpPresenter createPresenter() {
        // Returns an EmptyPresenter to fill the base class's presenter slot.
        return new EmptyPresenter();
    }
}
