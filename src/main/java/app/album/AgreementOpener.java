/*
 * Turns a link tap in the privacy agreement dialog into a launch of MywebviewActivity with url and
 * weburl_title extras. Mode 2 opens the remote privacy policy page, and every other mode opens the
 * user agreement bundled in the app's assets.
 */
package app.album;

import android.content.Intent;
import android.os.Bundle;

import app.agreement.PrivacyAgreementDialog;
import org.evriria.secret.photo.album.ui.MywebviewActivity;
import org.evriria.secret.photo.album.ui.WelcomeActivity;

public class AgreementOpener implements PrivacyAgreementDialog.AgreementListener {
    public final WelcomeActivity activity;

    public AgreementOpener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLinkClick(int agreementMode) {
        Bundle bundle = new Bundle();
        // Only 2 selects the policy; 0, 1 or any unknown mode falls to the agreement.
        if (agreementMode == 2){
            bundle.putString("url", "https://docs.example/doc/privacy-policy");
            bundle.putString("weburl_title","隐私政策");
        }else {
            bundle.putString("url", "file:///android_asset/mAgreement.html");
            bundle.putString("weburl_title","用户协议");
        }
        Intent intent = new Intent(activity, MywebviewActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
