/*
 * Shows a centered dialog that asks the user to confirm the credit cost of a video. showVideoCost
 * fills in the duration and the cached balance, then asks the server for the cost;
 * updateCreditViews then shows either the confirm button or the buy-credits entry. The dialog
 * wires only cancel and the buy entry itself, so the caller must supply the confirm action through
 * setConfirmClickListener. All views are inflated and bound in the constructor, so every public
 * view field is set once construction finishes.
 */
package ai.ixtero.caption.comm.dialog;

import ai.ixtero.caption.base.utils.ScreenUtils;
import ai.ixtero.caption.base.utils.TimeFormatUtils;
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.model.response.ProUserInfo;
import androidx.annotation.NonNull;
import app.caption.api.CaptionApiRepository;
import cn.norvofen.caption.R;
import app.net.JsonCallback;
import route.RouteHelper;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.json.JSONException;

/**
 * 积分使用弹窗
 * 显示用户积分使用情况和购卡选项
 */
public class CreditConsumeDialog extends Dialog {

    public View rootView;
    public TextView durationText;
    public TextView leftCreditsText;
    public TextView needCreditsText;
    public TextView insufficientText;
    public TextView confirmButton;
    public TextView cancelButton;
    public FrameLayout buyCreditsLayout;

    public CaptionApiRepository apiClient;

    public CreditConsumeDialog(@NonNull Context context) {
        this(context, 0);
    }

    public CreditConsumeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initViews(context);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The dialog takes 75% of the screen width, truncated to an int: a 1080 px screen gives
        // 810 px.
        params.width = (int) (ScreenUtils.getScreenWidth() * 0.75f);
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);

        // The client is created after initViews, so it exists only once the constructor returns;
        // showVideoCost depends on it.
        apiClient = new CaptionApiRepository();
    }

    /**
     * 初始化视图
     */
    public final void initViews(Context context) {
        // With a null parent, the root's own width and height attributes are not applied, so the
        // window attributes set in the constructor decide the size.
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_credit_consume, null);
        durationText = rootView.findViewById(R.id.duration_text);
        leftCreditsText = rootView.findViewById(R.id.left_credits_text);
        needCreditsText = rootView.findViewById(R.id.need_credits_text);
        insufficientText = rootView.findViewById(R.id.insufficient_text);
        confirmButton = rootView.findViewById(R.id.confirm_button);
        cancelButton = rootView.findViewById(R.id.cancel_button);
        buyCreditsLayout = rootView.findViewById(R.id.buy_credits_layout);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        buyCreditsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the subscription screen with a fixed "from" value, then closes this dialog
                // so it does not stay open over the new screen.
                RouteHelper.navigateWithString("/module_vip/SubscribeActivity", "from", "xxxx");
                dismiss();
            }
        });

        setContentView(rootView);
        // Tapping outside and pressing back both close the dialog, the same as the cancel button.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }


    /**
     * 显示视频所需积分
     *
     * @param videoDuration 视频时长（毫秒）
     */
    public void showVideoCost(long videoDuration) {
        // Without cached user info nothing is filled or requested, and the views keep their layout
        // defaults.
        ProUserInfo info = ProUserManager.getInstance().getProUserInfo();
        if(info == null) {
            return;
        }

        //刷新时长/剩余积分
        durationText.setText(TimeFormatUtils.formatDuration(videoDuration/1000));
        leftCreditsText.setText(String.valueOf(info.getLeftCredits()));

        //请求服务器获取所需积分
        apiClient.getNeedCredits(1, 0, 0, (int)videoDuration/1000, 0, null, new JsonCallback<Integer>() {
            @Override
            public void onMessage(String msg) {
                super.onMessage(msg);
            }

            @Override
            public void onSuccess(Integer credit) throws JSONException {
                updateCreditViews(credit, info.getLeftCredits());
            }
        });
    }

    public void setConfirmClickListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }

    /**
     * The cost label is always shown. A cost equal to the balance counts as enough: 30 needed with
     * 30 left shows confirm, while 31 needed shows the warning and the buy entry. Confirm and the
     * buy entry are never visible together.
     */
    public final void updateCreditViews(int neededCredits, int remainingCredits) {
        needCreditsText.setText(getContext().getString(R.string.need_credits_format, neededCredits + " " + getContext().getString(R.string.credits_unit)));
        needCreditsText.setVisibility(View.VISIBLE);

        if (neededCredits <= remainingCredits) {
            insufficientText.setVisibility(View.GONE);
            confirmButton.setVisibility(View.VISIBLE);
            buyCreditsLayout.setVisibility(View.GONE);
        } else {
            insufficientText.setVisibility(View.VISIBLE);

            confirmButton.setVisibility(View.GONE);
            buyCreditsLayout.setVisibility(View.VISIBLE);
        }
    }
}
