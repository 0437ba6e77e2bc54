/*
 * Shows a 50% or 60% discount offer with a continue button whose action the caller sets. Its
 * cancel button logs an analytics event, routes to the subscription cancellation screen and
 * dismisses the dialog. Views and the header height are set up in initView during construction,
 * and then the window is made transparent and 83% of the screen wide. Outside touches do not
 * cancel it, and the close button only dismisses.
 */
package ai.ixtero.caption.comm.dialog;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.ScreenUtils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import analytics.Analytics;

import cn.norvofen.caption.R;
import route.RouteHelper;

import java.util.HashMap;
import java.util.Map;

public class DiscountDialog extends Dialog {

    public View rootView;

    public RelativeLayout container;
    public ImageView closeButton;
    public ImageView discountImage;
    public TextView titleText;
    public TextView continueButton;
    public TextView cancelButton;

    public final void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_discount, null);
        container = rootView.findViewById(R.id.container);
        // This cast holds only if the container's parent is a LinearLayout. The height is 54.7% of
        // the dialog width, which keeps a fixed aspect: on a 1080 px screen, 1080 × 0.83 × 0.547 ≈
        // 490.3 gives 490 px.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) container.getLayoutParams();
        layoutParams.height = (int) (ScreenUtils.getScreenWidth() * 0.83 * 0.547);
        container.setLayoutParams(layoutParams);
        closeButton = rootView.findViewById(R.id.close_button);
        discountImage = rootView.findViewById(R.id.discount_image);
        titleText = rootView.findViewById(R.id.discount_title);
        continueButton = rootView.findViewById(R.id.continue_button);
        cancelButton = rootView.findViewById(R.id.cancel_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        //取消订阅点击
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event name is shared, and the popup_name parameter is what marks that the
                // tap came from this popup.
                Map<String, Object> params = new HashMap<>();
                params.put("popup_name", "GetDiscountPopup");
                Analytics.getInstance().logEventWithParams("click_continue_to_cancel", params);
                RouteHelper.navigate("/module_other/CancelSubscriptionActivity");
                dismiss();
            }
        });
        setContentView(rootView);
        setCanceledOnTouchOutside(false);
    }

    public final void init() {
    }

    /**
     * A null listener or a missing button is ignored, so this cannot clear a continue action that
     * is already set.
     */
    public void setContinueClickListener(View.OnClickListener clickListener) {
        if (continueButton != null && clickListener != null) {
            continueButton.setOnClickListener(clickListener);
        }
    }

    /**
     * Only 1 selects the 50% image and texts; every other value, including 0 or 2, falls to the
     * 60% branch. The percentage string is put into both the title and the continue button text.
     */
    public void setDiscount(int discount) {
        if (discount == 1) {
            discountImage.setImageResource(R.drawable.ic_discount_50);
            titleText.setText(getContext().getString(R.string.After_saving_a_discount, "50%"));
            continueButton.setText(getContext().getString(R.string.Get_discount, "50%"));
        } else {
            discountImage.setImageResource(R.drawable.ic_discount_60);
            titleText.setText(getContext().getString(R.string.After_saving_a_discount, "60%"));
            continueButton.setText(getContext().getString(R.string.Get_discount, "60%"));
        }
    }

    public DiscountDialog(@NonNull Context context) {
        this(context, 0);
    }

    public DiscountDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
        init();
        Window window = getWindow();
        // getWindow can return null, and then sizing is skipped. The 0.83 width factor matches the
        // one used for the header height above.
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            final WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (ScreenUtils.getScreenWidth() * 0.83);
            window.setAttributes(lp);
        }
    }
}
