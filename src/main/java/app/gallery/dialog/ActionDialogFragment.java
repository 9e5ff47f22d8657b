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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import org.evriria.secret.photo.album.R;

/**
 * Dialog fragment shown as a full-width sheet at the bottom of the screen. Its two buttons report
 * to a Callback; neither button dismisses the dialog here.
 */
public final class ActionDialogFragment extends AppCompatDialogFragment {
    public Callback callback;

    public View v;

    public RippleTextView positiveButton;
    public RippleTextView negativeButton;

    /** The form the system uses to restore the dialog; it has no callback. */
    public ActionDialogFragment() {
    }

    @SuppressLint("ValidFragment")
    public ActionDialogFragment(Callback callback) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callback, "callback");
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog restored after the screen is recreated has no callback for its buttons, so it
        // closes; its host makes a new one.
        if (callback == null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onStart() {
        // Styling runs after super.onStart(). If there is no dialog, or the dialog has no window,
        // every step is skipped.
        super.onStart();
        Window window = null;
        Dialog dialog = getDialog();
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
            // The window resizes when the keyboard appears.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // The edited params take effect once they are passed back here.
            window.setAttributes(params);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with no parent, so the root's XML layout params are not applied.
        v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dialog_album, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(v);
        AlertDialog albumDialog = builder.create();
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
        void onFirstChoice(AppCompatDialogFragment fragment);

        void onSecondChoice(AppCompatDialogFragment fragment);
    }
}
