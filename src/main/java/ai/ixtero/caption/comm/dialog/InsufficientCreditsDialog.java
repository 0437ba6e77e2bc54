/*
 * Shows the length of some content, how many credits the user has left and how many it would need.
 * It then offers either a confirm button or a subscribe button, depending on whether the balance
 * is enough. loadCreditInfo fills in the length and the balance from ProUserManager and asks
 * CaptionApiRepository for the credits needed. Its success callback passes that number and the
 * same balance to showCreditState, which picks which views to show.
 */
package ai.ixtero.caption.comm.dialog;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.ScreenUtils;
import ai.ixtero.caption.base.utils.TimeFormatUtils;
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.model.response.ProUserInfo;

import app.api.ResultCallback;
import app.caption.api.CaptionApiRepository;

import cn.norvofen.caption.R;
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

public class InsufficientCreditsDialog extends Dialog {

    public View rootView;
    public TextView titleText;
    public TextView creditsLeftText;
    public TextView needText;
    public TextView insufficientText;
    public TextView confirmButton;
    public TextView closeButton;
    public FrameLayout subscribeButton;

    /**
     * Created in the constructor and used only by loadCreditInfo to fetch the required credits.
     */
    public CaptionApiRepository presenter;

    /**
     * Static hop called from the anonymous callback; it only forwards to showCreditState.
     */
    public static void refreshCreditState(InsufficientCreditsDialog dialog, int needCredits, int creditsLeft) {
        dialog.showCreditState(needCredits, creditsLeft);
    }

    public final void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_insufficient_credits, null);
        // This field is bound to the length view and shows the formatted duration, not a heading.
        titleText = rootView.findViewById(R.id.text_length);
        creditsLeftText = rootView.findViewById(R.id.text_credits_left);
        needText = rootView.findViewById(R.id.describe_text);
        insufficientText = rootView.findViewById(R.id.text_insufficient);
        confirmButton = rootView.findViewById(R.id.confirm_button);
        closeButton = rootView.findViewById(R.id.dismiss_button);
        subscribeButton = rootView.findViewById(R.id.subscribe_button);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the subscription screen with a from extra, then dismisses this dialog.
                RouteHelper.navigateWithString("/module_vip/SubscribeActivity", "from", "xxxx");
                dismiss();
            }
        });
        setContentView(rootView);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    /**
     * Duration is in milliseconds and is divided by 1000 both for display and for the request. If
     * no pro user info is loaded, nothing is filled in and no request is made. The balance
     * captured here is the one compared later, even if it changes before the answer arrives.
     */
    public void loadCreditInfo(long duration) {
        ProUserInfo userInfo = ProUserManager.getInstance().getProUserInfo();
        if (userInfo == null) return;
        titleText.setText(TimeFormatUtils.formatSeconds(duration / 1000));
        creditsLeftText.setText(userInfo.getLeftCredits() + "");
        presenter.getNeedCredits(1, 0, 0, (int) duration / 1000, 0, null, new ResultCallback<Integer>() {
            @Override
            public void onMessage(String message) {
                // Messages go only to the base callback, so showCreditState is not called and the
                // buttons keep their current state.
                super.onMessage(message);
            }

            @Override
            public void onSuccess(Integer result) throws JSONException {
                refreshCreditState(InsufficientCreditsDialog.this, result, userInfo.getLeftCredits());
            }
        });
    }


    public void setOnConfirmClickListener(View.OnClickListener confirmClick) {
        confirmButton.setOnClickListener(confirmClick);
    }

    public final void showCreditState(int needCredits, int creditsLeft) {
        needText.setText(getContext().getString(R.string.Need_credits, needCredits + " " + getContext().getString(R.string.credits)));
        needText.setVisibility(View.VISIBLE);
        // Equal amounts count as enough. With 5 needed and 5 left, the confirm button shows and
        // the warning and subscribe button hide; with 6 needed, it is the other way round.
        if (needCredits <= creditsLeft) {
            insufficientText.setVisibility(View.GONE);
            confirmButton.setVisibility(View.VISIBLE);
            subscribeButton.setVisibility(View.GONE);
        } else {
            insufficientText.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.GONE);
            subscribeButton.setVisibility(View.VISIBLE);
        }
    }

    public InsufficientCreditsDialog(@NonNull Context context) {
        this(context, 0);
    }

    public InsufficientCreditsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Narrower than the other dialogs at 75% of the screen width and centered; a 1080 px
        // screen gives 810 px.
        attributes.width = (int) (ScreenUtils.getScreenWidth() * 0.75f);
        attributes.gravity = Gravity.CENTER;
        getWindow().setAttributes(attributes);
        presenter = new CaptionApiRepository();
    }
}
