/*
 * Shows how much time has been used and how much is left, taking the remaining time from
 * ProUserManager's current info, with a tip line and confirm and cancel buttons. updateTime fills
 * the three texts before or while the dialog is shown. Confirm runs the optional ConfirmListener
 * and then dismisses; cancel only dismisses. Outside taps do not close it, but cancellability is
 * left at the Dialog default, so back can still close it.
 */
package ai.ixtero.caption.comm.dialog;

import androidx.annotation.NonNull;

import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.model.response.ProUserInfo;

import ai.ixtero.caption.base.utils.ScreenUtils;

import cn.norvofen.caption.R;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public class TimeLimitDialog extends Dialog {

    public TextView usedTimeText;
    public TextView leftTimeText;
    public TextView tipText;
    public TextView confirmButton;
    public TextView cancelButton;

    public ConfirmListener confirmListener;

    public View contentView;

    public interface ConfirmListener {
        void onConfirm();
    }

    public TimeLimitDialog(@NonNull Context context) {
        this(context, 0);
    }

    public TimeLimitDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // 设置窗口宽度
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The width is the screen width times 0.75, truncated to an int.
        params.width = (int) (ScreenUtils.getScreenWidth() * .75);
        getWindow().setAttributes(params);
    }

    public final void initView(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_time_limit, null);
        usedTimeText = contentView.findViewById(R.id.tv_used_time);
        leftTimeText = contentView.findViewById(R.id.tv_left_time);
        tipText = contentView.findViewById(R.id.tv_time_tip);

        confirmButton = contentView.findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
                dismiss();
            }
        });

        cancelButton = contentView.findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(contentView);
        setCanceledOnTouchOutside(false);
    }

    @SuppressLint("DefaultLocale")
    public final String formatTime(long seconds) {
        StringBuilder builder = new StringBuilder();
        long hours = seconds / 3600;
        long minutes = seconds / 60 % 60;
        long second = seconds % 60;
        builder.append(String.format("%02d", hours)).append(":")
                .append(String.format("%02d", minutes)).append(":")
                .append(String.format("%02d", second));
        return builder.toString();
    }

    @SuppressLint("SetTextI18n")
    public void updateTime(long duration, long recoDuration) {
        // Used time is duration minus recoDuration, in milliseconds, cut to whole seconds by
        // integer division. For example, 125000 and 5000 give 120 seconds, shown as 00:02:00.
        usedTimeText.setText(formatTime((duration - recoDuration) / (long) 1000));
        ProUserInfo proUserInfo = ProUserManager.getInstance().getProUserInfo();
        if (proUserInfo != null) {
            // The remaining duration goes straight to formatTime, so it is formatted as a count of
            // seconds.
            leftTimeText.setText(formatTime(proUserInfo.getLeftDuration()));
        } else {
            // Without pro user info the remaining time shows as zero.
            leftTimeText.setText("00:00:00");
        }
        // The tip embeds the same used-time text, recomputed, as the format argument of
        // time_limit_tip.
        tipText.setText(getContext().getString(R.string.time_limit_tip, formatTime((duration - recoDuration) / (long) 1000)));
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }
}
