/*
 * Builds the app's small dialogs without showing them; callers get a Dialog or MaterialDialog back
 * and call show themselves. The plain Dialogs get transparent window backgrounds so only the
 * inflated layout is visible. The loading, message and speed dialogs ignore both outside touches
 * and back, so code must dismiss them. The option and speed dialogs report the choice to their
 * listener and then close themselves.
 */
package ai.ixtero.caption.comm.manager;

import ai.ixtero.caption.base.utils.ScreenUtils;
import ai.ixtero.caption.comm.dialog.SpeedPopWindow;
import ai.ixtero.caption.comm.dialog.TimedMessageDialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.AppContextHolder;
import option.OnOptionClickListener;
import cn.norvofen.caption.R;

import com.afollestad.materialdialogs.MaterialDialog;

public class DialogHelper {

    public static Dialog createLoadingDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_loading);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // Both flags are off, so neither an outside touch nor back closes it, and the caller must
        // dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }

    public static Dialog createMessageDialog(Context context, String message) {
        Dialog dialog = new Dialog(context);
        // Inflated with a null parent, so the layout's root is attached only when setContentView
        // runs.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading_message, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_message);
        // A null or empty message hides the text view and leaves only the rest of the layout.
        if (TextUtils.isEmpty(message)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setText(message);
            tv.setVisibility(View.VISIBLE);
        }
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }

    public static Dialog createSpeedDialog(Context context, SpeedPopWindow.OnSpeedSelectListener listener) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_speed);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The width is 80% of the screen width, so a 1080 px screen gives 864 px; the cast drops
        // any fraction, and the height keeps the window's value.
        lp.width = (int) (ScreenUtils.getScreenWidth() * 0.8f);
        dialog.getWindow().setAttributes(lp);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        // The confirm button reports 0 to the listener, which may be null, and then closes the
        // dialog.
        dialog.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onSpeedSelected(0);
                }
                dialog.dismiss();
            }
        });
        return dialog;
    }

    public static MaterialDialog createOptionsDialog(Context context, OnOptionClickListener listener) {
        MaterialDialog dialog = new MaterialDialog(context, MaterialDialog.Companion.getDEFAULT_BEHAVIOR());
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_options, null);
        // Close only dismisses, with no listener callback.
        view.findViewById(R.id.btn_close).setOnClickListener(v -> dismissDialog(dialog, v));
        // The three option rows report positions 0, 1 and 2 in that order, then dismiss the dialog
        // if it is still showing.
        view.findViewById(R.id.option_first).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOptionClick(0);
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.option_second).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOptionClick(1);
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.option_third).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOptionClick(2);
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.setContentView(view);
        // Outside touches do not close this dialog, but back is not disabled here.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static Dialog createTipDialogById(Context context, int resId) {
        TimedMessageDialog dialog = new TimedMessageDialog(context);
        // The text is looked up through the context from AppContextHolder rather than the context
        // argument.
        String message = AppContextHolder.getContext().getString(resId);
        dialog.messageText.setText(message);
        return dialog;
    }

    public static Dialog createTipDialog(Context context, String message) {
        TimedMessageDialog dialog = new TimedMessageDialog(context);
        dialog.messageText.setText(message);
        return dialog;
    }

    /**
     * Uses the same layout as createLoadingDialog, but back still cancels it; only outside touches
     * are ignored.
     */
    public static Dialog createSimpleDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_loading);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static void dismissDialog(MaterialDialog dialog, View v) {
        // Dismisses only when the dialog exists and is showing, so a second call does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
