/*
 * Builds the app's dialogs: transparent-background loading and message dialogs over inflated
 * layouts, a speed dialog and a tip dialog sized to 80% of the screen width, a MaterialDialog
 * upgrade prompt whose buttons report choices to an ActionListener, and MessageToastDialog alerts.
 * The create methods configure and return the dialog, and the caller decides when to show it;
 * showTipDialog also shows it. The dismiss helpers take a View so they fit click-listener lambdas.
 */
package ai.ixtero.caption.comm.manager;

import cn.norvofen.caption.R;

import ai.ixtero.caption.base.utils.ScreenUtils;
import ai.ixtero.caption.comm.dialog.MessageToastDialog;
import ai.ixtero.caption.comm.dialog.SpeedPopWindow;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import app.AppContextHolder;

import listener.ActionListener;

public class DialogFactory {
    /**
     * Blocking loading dialog: neither the back key nor touches outside close it, so the caller
     * has to dismiss it.
     */
    public static Dialog createLoadingDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.layout_loading);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Loading layout with an optional message line, equally non-cancelable.
     */
    public static Dialog createTextDialog(Context context, String text) {
        Dialog dialog = new Dialog(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_loading_t, null);
        TextView message = (TextView) view.findViewById(R.id.tv_msg);
        // Null or empty text hides the message view, e.g. createTextDialog(ctx, "") shows the
        // layout without its message line.
        if (TextUtils.isEmpty(text)) {
            message.setVisibility(View.GONE);
        } else {
            message.setText(text);
            message.setVisibility(View.VISIBLE);
        }

        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Like createLoadingDialog, but the back key may close it when cancelable is true; outside
     * touches never do.
     */
    public static Dialog createCancelableDialog(Context context, boolean cancelable) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.layout_loading);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    public static Dialog createSpeedDialog(Context context, final SpeedPopWindow.OnSpeedSelectListener listener) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.layout_speed);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // Width is 80% of the screen, e.g. a 1080 px wide screen gives 864 px.
        layoutParams.width = (int) (ScreenUtils.getScreenWidth() * 0.8f);
        dialog.getWindow().setAttributes(layoutParams);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // Since the dialog cannot be cancelled, the ok button is its only exit; it notifies the
        // listener when one is given, then dismisses.
        dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSpeedSelected(0);
                }
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Upgrade prompt: the close button only dismisses, and each upgrade button reports its action
     * code, 0, 1 or 2 in the order set up below, before dismissing.
     */
    public static MaterialDialog createActionDialog(Context context, final ActionListener listener) {
        final MaterialDialog dialog = new MaterialDialog(context, MaterialDialog.Companion.getDEFAULT_BEHAVIOR());
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_upgrade, null);
        View close = view.findViewById(R.id.btn_close);
        close.setOnClickListener(view1 -> dismissMaterialDialog(dialog, view1));

        View upgrade = view.findViewById(R.id.btn_upgrade_1);
        upgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAction(0);
                }
                // The listener runs first, so it can act on the choice before the dialog goes
                // away; the isShowing check skips dismissing a dialog that is already closed.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        View oneMonth = view.findViewById(R.id.btn_upgrade_month);
        oneMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAction(1);
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        View year = view.findViewById(R.id.btn_upgrade_year);
        year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAction(2);
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static Dialog createAlertDialogById(Context context, int stringidRes) {
        MessageToastDialog dialog = new MessageToastDialog(context);
        // The string is resolved through the application context rather than the given one; the
        // given context only hosts the dialog.
        final String message = AppContextHolder.getContext().getString(stringidRes);
        dialog.showMessage(message);
        return dialog;
    }

    /**
     * Passes the message straight to MessageToastDialog.showMessage, as the id-based variant does
     * after resolving its string.
     */
    public static Dialog createAlertDialog(Context context, String message){
        MessageToastDialog dialog = new MessageToastDialog(context);
        dialog.showMessage(message);
        return dialog;
    }

    /**
     * Non-cancelable tip box whose close icon is its only exit; its width is fixed at 80% of the
     * screen after the content is set.
     */
    public static Dialog createTipDialog(Context context, String tipMsg) {
        Dialog dialog = new Dialog(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_tip_dialog, null);
        View close = view.findViewById(R.id.iv_close_btn);
        close.setOnClickListener(view1 -> dismissDialog(dialog, view1));
        TextView tipMessage = (TextView) view.findViewById(R.id.tv_tip_message);
        tipMessage.setText(tipMsg);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = (int) (ScreenUtils.getScreenWidth() * 0.8f);
        dialog.getWindow().setAttributes(layoutParams);
        return dialog;
    }

    /**
     * Unlike the loading dialog, setCancelable is not called, so the back key can close it while
     * outside touches cannot.
     */
    public static Dialog createBlankDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.layout_loading);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Does nothing when the dialog is null or not showing.
     */
    public static void dismissMaterialDialog(MaterialDialog dialog1, View view) {
        if (dialog1 != null && dialog1.isShowing()) {
            dialog1.dismiss();
        }
    }

    /**
     * Unlike dismissMaterialDialog, there is no null or isShowing check, so dialog must be
     * non-null.
     */
    public static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Builds and immediately shows a tip dialog; the caller gets no handle, so it closes through
     * its close icon.
     */
    public static void showTipDialog(Context context, String tipMessage) {
        Dialog dialog = createTipDialog(context, tipMessage);
        dialog.show();
    }


}
