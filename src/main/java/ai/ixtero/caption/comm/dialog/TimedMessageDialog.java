/*
 * Shows a message dialog that cannot be cancelled by the user and closes itself 1500 ms after
 * showMessage. The delayed close and the dismiss listener share mainHandler. Any dismissal clears
 * every pending callback, so a later showMessage gets its full delay. The timer skips the dismiss
 * when the owner activity is finishing or destroyed.
 */
package ai.ixtero.caption.comm.dialog;

import androidx.annotation.NonNull;
import cn.norvofen.caption.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * 提示弹窗
 * 展示后延时自动关闭
 */
public class TimedMessageDialog extends Dialog {

    public View rootView;
    public TextView messageText;
    /**
     * Bound to the main looper, so the delayed dismiss always runs on the UI thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public TimedMessageDialog(@NonNull Context context) {
        this(context, 0);
    }

    public TimedMessageDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // getContext() is a theme wrapper, so the activity is recorded for the timer's check.
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        initViews(context);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * 初始化视图
     */
    public final void initViews(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_timed_message, null);
        messageText = rootView.findViewById(R.id.message_text);

        setContentView(rootView);
        setCanceledOnTouchOutside(false);
        // Neither outside taps nor the back key close it; only the timer or an explicit dismiss
        // can.
        setCancelable(false);

        //取消自定义延时任务
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(mainHandler!=null) {
                    // A null token removes every callback and message queued on this handler,
                    // including the pending auto-close.
                    mainHandler.removeCallbacksAndMessages(null);
                }
            }
        });
    }

    public void showMessage(String message) {
        messageText.setText(message);
        // show runs before the timer is posted, so the 1500 ms delay counts from when the dialog
        // is displayed.
        show();
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(getContext()==null) {
                    return;
                }
                //避免弹窗关联的页面已经销毁
                Activity ownerActivity = getOwnerActivity();
                // Without an owner activity, as with a non-Activity context, the check is skipped
                // and the dialog is dismissed.
                if(ownerActivity != null){
                    if(ownerActivity.isFinishing() || ownerActivity.isDestroyed()) {
                        return;
                    }
                }

                dismiss();
            }
        }, 1500);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
