/*
 * Shows a required duration and the user's remaining duration, with confirm and cancel buttons, in
 * a dialog three quarters of the screen wide that ignores outside taps. updateDuration fills the
 * three text views. It takes the difference of its two arguments divided by 1000, and the user's
 * left duration as is, and renders both as HH:MM:SS through formatDuration. Confirm calls the
 * listener, if set, then dismisses; cancel only dismisses.
 */
package ai.ixtero.caption.comm.dialog;

import cn.norvofen.caption.R;
import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.ScreenUtils;
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.model.response.ProUserInfo;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public class RecoTimeDialog extends Dialog {

    public View rootView;

    public TextView timeView;
    public TextView remainingView;
    public TextView tipView;

    public TextView confirmView;
    public TextView cancelView;

    public OnConfirmClickListener listener;

    public RecoTimeDialog(@NonNull Context context) {
        this(context,0);
    }

    public RecoTimeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initViews(context);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int)(ScreenUtils.getScreenWidth() * 0.75);
        getWindow().setAttributes(lp);
    }

    public final void initViews(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_reco_time,null);
        timeView = rootView.findViewById(R.id.tv_time);
        remainingView = rootView.findViewById(R.id.tv_remaining);
        tipView = rootView.findViewById(R.id.tv_tip);
        confirmView = rootView.findViewById(R.id.tv_confirm);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onConfirmClick();
                }
                dismiss();
            }
        });
        cancelView = rootView.findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(rootView);
        setCanceledOnTouchOutside(false);
    }

    @SuppressLint("SetTextI18n")
    public void updateDuration(long allTime,long fileLength){
        // allTime - fileLength is divided by 1000 and formatted as seconds. For example, 125000
        // and 5000 give 120 seconds, shown as 00:02:00. The same value is reused in the tip text.
        timeView.setText(formatDuration((allTime - fileLength)/1000));
        ProUserInfo user = ProUserManager.getInstance().getProUserInfo();
        // With no ProUserInfo available, the remaining time shows as zero.
        if(user != null) {
            remainingView.setText(formatDuration(user.getLeftDuration()));
        }else{
            remainingView.setText("00:00:00");
        }
        tipView.setText(getContext().getString(R.string.reco_time_tip,formatDuration((allTime - fileLength)/1000)));
    }

    public void setListener(OnConfirmClickListener listener){
        this.listener = listener;
    }

    @SuppressLint("DefaultLocale")
    public final String formatDuration(long duration) {
        return String.format("%02d", duration / 3600) + ":" +
                String.format("%02d", duration / 60 % 60) + ":" +
                String.format("%02d", duration % 60);
    }

    public interface OnConfirmClickListener{
        void onConfirmClick();
    }

}
