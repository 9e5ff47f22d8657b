package app.gallery.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.android.absbase.ui.widget.RippleTextView;

import g.b.c.g_2;
import g.b.c.r;
import org.evriria.secret.photo.album.R;

/**
 * Dialog fragment shown as a full-width sheet at the bottom of the screen. Its two buttons report
 * to a Callback; neither button dismisses the dialog here.
 */
public final class ActionDialogFragment extends r {
    public Callback callback;

    public View v;

    public RippleTextView positiveButton;
    public RippleTextView negativeButton;

    @SuppressLint("ValidFragment")
    public ActionDialogFragment(Callback callback) {
        i.l.b.d.e(callback, "callback");
        this.callback = callback;
    }

    @Override
    public void L(Bundle savedInstanceState) {
        super.L(savedInstanceState);
    }

    @Override
    public void W() {
        // Styling runs after super.W(). If f0 holds no dialog, or the dialog has no window, every
        // step is skipped.
        super.W();
        Window window = null;
        Dialog dialog = this.f0;
        if (dialog != null)
            window = dialog.getWindow();
        if (window != null) {
            //去除系统默认背景色
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            // 位置在底部
            window.setGravity(Gravity.BOTTOM);
            // 设置弹出动画
            window.setWindowAnimations(R.style.BottomDialog_Animation);
            // 设置对话框大小
            WindowManager.LayoutParams params = window.getAttributes();
            // Full width, with height following the inflated layout's content.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // 16 is SOFT_INPUT_ADJUST_RESIZE, so the window resizes when the keyboard appears.
            window.setSoftInputMode(16);
            // The edited params take effect once they are passed back here.
            window.setAttributes(params);
        }
    }

    @Override
    public void O() {
        super.O();
    }

    @Override
    public Dialog n0(Bundle savedInstanceState) {
        // Inflated with no parent, so the root's XML layout params are not applied.
        v = LayoutInflater.from(g()).inflate(R.layout.fragment_dialog_album, null);
        g_2.a_2 dialog = new g_2.a_2(g());
        dialog.a.p = v;
        g_2 albumDialog = dialog.a();
        // Each tap passes this fragment to the callback, which has to close the dialog itself.
        positiveButton = v != null ? (RippleTextView) v.findViewById(R.id.fragment_dialog_positive) : null;
        negativeButton = v != null ? (RippleTextView) v.findViewById(R.id.fragment_dialog_negative) : null;
        if (positiveButton != null) {
            positiveButton.setOnClickListener(v -> callback.onFirstChoice(this));
        }
        if (negativeButton != null) {
            negativeButton.setOnClickListener(v -> callback.onSecondChoice(this));
        }
        return albumDialog;
    }

    public interface Callback {
        void onFirstChoice(r fragment);

        void onSecondChoice(r fragment);
    }
}
