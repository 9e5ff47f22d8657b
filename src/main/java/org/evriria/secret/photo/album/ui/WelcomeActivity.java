/*
 * A launch screen that either goes straight to MainActivity or first shows an agreement dialog.
 * The choice depends on the "first_input" flag in the default preferences. While this screen is
 * open, it sets the "cm_wsxzer" flag to true and clears it just before moving on. It also
 * registers as an initializer listener on create and unregisters on destroy, but both of its
 * callbacks are empty.
 */
package org.evriria.secret.photo.album.ui;

import app.base.AppInitializer;
import app.album.shared.main.core.dialog.AgreementDialog;
import app.album.AgreementOpener;
import app.album.BackKeyListener;
import app.util.PreferenceStore;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

import org.evriria.secret.photo.album.R;

public class WelcomeActivity extends AppCompatActivity implements AppInitializer.InitListener {

    public Context context;
    public AgreementDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        context = this;

        // This is paired with the removal in onDestroy, so the singleton does not keep a reference
        // to a destroyed activity.
        AppInitializer.getInstance(this).listeners.add(this);

        PreferenceStore store = PreferenceStore.getInstance();
        SharedPreferences.Editor editor = store.sharedPreferences.edit();
        editor.putBoolean("cm_wsxzer", true).apply();


        // The flag defaults to false, so when it has never been written, the agreement dialog is
        // shown.
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("first_input", false)) {
            try {
                openMainActivity();
            } catch (Exception e) {
                // If starting MainActivity fails, the error is only printed and the welcome screen
                // stays open.
                e.printStackTrace();
            }
        } else {
            dialog = new AgreementDialog(context, new AgreementOpener(this));
            dialog.show();
            dialog.setOnKeyListener(new BackKeyListener(this));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppInitializer.getInstance(this).listeners.remove(this);

    }

    /**
     * 切换到首页
     */
    public final void openMainActivity() {

        PreferenceStore store = PreferenceStore.getInstance();
        SharedPreferences.Editor editor = store.sharedPreferences.edit();
        editor.putBoolean("cm_wsxzer", false).apply();

        Intent startIntent = new Intent(this, MainActivity.class);
        startActivity(startIntent);
        // Finishing removes the welcome screen from the back stack, so pressing back in
        // MainActivity does not return here.
        finish();

    }




    @Override
    public void onInitStart() {

    }

    @Override
    public void onInitFinish() {

    }
}
