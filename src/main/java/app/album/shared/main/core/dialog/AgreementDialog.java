/*
 * Builds the agreement window in its constructor and routes all four buttons through one onClick,
 * which tells them apart by view id. Link taps only go to the listener. Agree and disagree both
 * dismiss first and then leave the dialog's context: agree heads toward the main screen and
 * disagree finishes the activity.
 */
package app.album.shared.main.core.dialog;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialog;

import app.agreement.PrivacyAgreementDialog;
import org.evriria.secret.photo.album.R;
import org.evriria.secret.photo.album.ui.WelcomeActivity;

/**
 * The first-run agreement: links to the user agreement (mode 1) and the privacy policy (mode 2),
 * agree and disagree. Agreeing stores "first_input", so later launches skip the dialog, and goes on
 * to the main screen; disagreeing leaves the app.
 */
public class AgreementDialog extends AppCompatDialog implements View.OnClickListener {
    public static final int MODE_USER_AGREEMENT = 1;
    public static final int MODE_PRIVACY_POLICY = 2;

    public final Context context;
    public final PrivacyAgreementDialog.AgreementListener listener;

    public AgreementDialog(Context context, PrivacyAgreementDialog.AgreementListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        // Must come before setContentView, since a window feature cannot be requested once content
        // is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_agreement);
        // Only outside taps are blocked; cancelable is left as it was, so Back can still close the
        // dialog without either choice.
        setCanceledOnTouchOutside(false);
        findViewById(R.id.agreement_user_link).setOnClickListener(this);
        findViewById(R.id.agreement_privacy_link).setOnClickListener(this);
        findViewById(R.id.agreement_agree).setOnClickListener(this);
        findViewById(R.id.agreement_disagree).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.agreement_user_link) {
            // listener is called without a null check, so link taps need a non-null one.
            listener.onLinkClick(MODE_USER_AGREEMENT);
        } else if (id == R.id.agreement_privacy_link) {
            listener.onLinkClick(MODE_PRIVACY_POLICY);
        } else if (id == R.id.agreement_agree) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("first_input", true).apply();
            dismiss();
            // From any context other than WelcomeActivity, agreeing only stores the flag and
            // closes the dialog.
            if (context instanceof WelcomeActivity) {
                ((WelcomeActivity) context).openMainActivity();
            }
        } else if (id == R.id.agreement_disagree) {
            dismiss();
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    }
}
