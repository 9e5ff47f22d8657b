/*
 * A settings screen whose rows open the password-change screen, compose a feedback email, open the
 * about screen, or close the screen. initViews sends the clicks of four views to this activity,
 * relabels one row and hides two. onClick then picks the action by the clicked view's id. The
 * presenter is blank, so the screen has no presenter logic.
 */
package org.evriria.secret.photo.album.ui;

import app.base.BaseSecurityActivity;
import app.gallery.album.task.BlankPresenter;
import app.base2.BaseApplication;
import app.mvp.MvpPresenter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import org.evriria.secret.photo.album.R;

public final class SettingActivity extends BaseSecurityActivity implements View.OnClickListener {

  @Override public MvpPresenter createPresenter() {
    return new BlankPresenter();
  }

  @Override public Object getLayoutId() {
    return R.layout.activity_setting;
  }

  @Override
  public void initViews() {

    findViewById(R.id.tv_setting4).setOnClickListener(this);
    findViewById(R.id.tv_setting3).setOnClickListener(this);
    findViewById(R.id.tv_setting2).setOnClickListener(this);
    findViewById(R.id.iv_back).setOnClickListener(this);
    // The layout is shared with SettingsFragment: here its third row sends feedback, and the rows this
    // screen does not handle are hidden.
    ((TextView)findViewById(R.id.tv_setting3)).setText(R.string.setting_feedback);
    findViewById(R.id.tv_setting5).setVisibility(View.GONE);
    findViewById(R.id.tv_setting9).setVisibility(View.GONE);

    TextView label = this.findViewById(R.id.tv_label);

    label.setText(this.getString(R.string.setting));

  }

  @Override public void initData() {
  }

  @Override public void onClick(View v) {
    // A null view gives a null id, so none of the branches below match and the click is ignored.
    Integer viewId;
    if(v != null) {
      viewId = Integer.valueOf(v.getId());
    } else {
      viewId = null;
    }

    if(viewId != null && viewId.intValue() == R.id.tv_setting4) {
      Intent passwordIntent = new Intent(this, ChangePasswordActivity.class);
      // The flag is always passed as true; ChangePasswordActivity decides how it is used.
      passwordIntent.putExtra("EXTRA_SHOW_PASSWORD_VIEW_FIRST", true);
      this.startActivity(passwordIntent);
    } else if(viewId != null && viewId.intValue() == R.id.tv_setting3)  {
       String address="feedback@support.example";
       Uri uri = Uri.parse("mailto:"+address);
       String[] addressCC = {address};
       // ACTION_SENDTO with a mailto URI limits the handlers to email apps, and the same address
       // is also placed in the CC list.
       Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
       intent.putExtra(Intent.EXTRA_CC, addressCC);
       intent.putExtra(Intent.EXTRA_SUBJECT, BaseApplication.getAppContext().getString(R.string.feedback_title));
      intent.putExtra(Intent.EXTRA_TEXT, BaseApplication.getAppContext().getString(R.string.feedback_content));
       // Wrapping the intent in a chooser makes the user pick an email app on every send instead
       // of reusing a remembered default.
       this.startActivity(Intent.createChooser(intent, BaseApplication.getAppContext().getString(R.string.send_email)));

    } else {
       // This branch compares v.getId() directly, so the null check on v is needed again here.
       if(v != null && v.getId() == R.id.tv_setting2) {
         this.startActivity(new Intent(this, AboutActivity.class));
       } else if(v != null && v.getId() == R.id.iv_back) {
         this.finish();
       }
    }

  }
}
