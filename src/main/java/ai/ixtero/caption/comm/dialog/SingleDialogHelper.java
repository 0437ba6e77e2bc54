/*
 * Keeps a single notice dialog reachable app-wide through the static currentDialog. showDialog
 * attaches a new dialog to the current activity unless one is already showing over a live owner.
 * The dismiss listener clears the field so the next call builds a fresh dialog. dismissDialog and
 * the close icon both close whichever dialog the field holds.
 */
package ai.ixtero.caption.comm.dialog;

import cn.norvofen.caption.R;

import ai.ixtero.caption.base.utils.BpActivityMgr;
import ai.ixtero.caption.base.utils.ScreenUtils;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

public class SingleDialogHelper {
    public static Dialog currentDialog;

    public static void dismissDialog() {
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
    }

    public static void showDialog() {
        Activity activity = BpActivityMgr.getInstance().getCurrentActivity();
        // Returns without showing anything when there is no current activity or it is finishing.
        if (activity == null || activity.isFinishing()) return;
        // A dialog that is still showing over a finishing or destroyed owner is replaced rather
        // than reused.
        Activity owner = currentDialog == null ? null : currentDialog.getOwnerActivity();
        if (currentDialog != null && currentDialog.isShowing()
                && owner != null && !owner.isFinishing() && !owner.isDestroyed()) return;

        currentDialog = new Dialog(activity);
        // Dialog does not record its activity by itself; the check above reads it.
        currentDialog.setOwnerActivity(activity);
        currentDialog.setOnDismissListener(d -> {
            // The check compares identity, so a late dismiss of a replaced dialog cannot clear the
            // newer one.
            if (currentDialog == d) currentDialog = null;
        });
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_notice, null);
        contentView.findViewById(R.id.iv_close).setOnClickListener(SingleDialogHelper::onCloseClick);
        currentDialog.setContentView(contentView);
        currentDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        currentDialog.setCanceledOnTouchOutside(false);
        currentDialog.setCancelable(false);
        WindowManager.LayoutParams attributes = currentDialog.getWindow().getAttributes();
        // The width is 80% of the screen, a little wider than the 75% dialogs.
        attributes.width = (int) (ScreenUtils.getScreenWidth() * 0.8f);
        currentDialog.getWindow().setAttributes(attributes);
        currentDialog.show();
    }

    public static void onCloseClick(View view) {
        currentDialog.dismiss();
    }

}
