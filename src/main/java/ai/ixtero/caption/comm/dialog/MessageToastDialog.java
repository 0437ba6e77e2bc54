/*
 * Shows a short text message in a dialog that cannot be cancelled by touch or back key and closes
 * itself after 1500 ms. showMessage sets the text, shows the window and posts the delayed dismiss
 * on a main-looper Handler; the dismiss listener removes every pending callback on that Handler so
 * no timer outlives the window. Before the timer dismisses, it checks whether the owner activity
 * is finishing or destroyed.
 */
package ai.ixtero.caption.comm.dialog;

import androidx.annotation.NonNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.norvofen.caption.R;

public class MessageToastDialog extends Dialog {

    public View rootView;
    public TextView messageText;

    /**
     * Bound to the main looper so the delayed dismiss always runs on the UI thread, whichever
     * thread created the dialog.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public MessageToastDialog(@NonNull Context context) {
        this(context, 0);
    }

    public MessageToastDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // getContext() is a theme wrapper, so the activity is recorded for the timer's check.
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }

        initView(context);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public final void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_message, null);
        messageText = rootView.findViewById(R.id.text);

        setContentView(rootView);
        setCanceledOnTouchOutside(false);
        // Together with the line above this leaves the timer as the only way to close the dialog
        // besides an explicit dismiss().
        setCancelable(false);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (handler != null) {
                    // Passing null removes all callbacks and messages, so dismissing early also
                    // cancels a pending timer.
                    handler.removeCallbacksAndMessages(null);
                }
            }
        });
    }

    // Shows the message and dismisses itself after 1.5 s unless the host activity is gone
    public void showMessage(String msg) {
        messageText.setText(msg);
        show();

        // Each call posts another timer; after two quick calls the first timer dismisses, and the
        // dismiss listener then removes the second.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getContext() == null) {
                    return;
                }

                Activity ownerActivity = getOwnerActivity();
                if (ownerActivity != null) {
                    if (ownerActivity.isFinishing()
                            || ownerActivity.isDestroyed()) {
                        return;
                    }
                }
                // Reached when no owner activity was recorded, or when the recorded one is still
                // alive.
                dismiss();
            }
        }, 1500);
    }

    @Override
    public void onDetachedFromWindow() {
        // Only delegates to the superclass; it adds no behaviour of its own.
        super.onDetachedFromWindow();
    }
}
