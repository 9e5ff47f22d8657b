/*
 * Adds nothing to AgreementDialog but a name and the callback interface that AgreementDialog
 * itself reports link taps through.
 */
package app.agreement;

import android.content.Context;

import app.album.shared.main.core.dialog.AgreementDialog;

/**
 * The agreement dialog under its other name; the dialog itself is {@link AgreementDialog}.
 */
public class PrivacyAgreementDialog extends AgreementDialog {

    /** Told when one of the dialog's links is tapped: 1 user agreement, 2 privacy policy. */
    public interface AgreementListener {
        void onLinkClick(int agreementMode);
    }

    /**
     * Passes both arguments straight to AgreementDialog, which builds the whole dialog.
     */
    public PrivacyAgreementDialog(Context context, AgreementListener listener) {
        super(context, listener);
    }
}
