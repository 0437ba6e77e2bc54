/*
 * Shows a credits prompt that the user cannot cancel, in one of two modes chosen by setType. Type
 * 0 shows the free layout with no close icon or subtitle. Any other type shows the remaining
 * credit count read from ProUserManager. The constructor inflates and wires every view before
 * sizing the window, so setType and setListener work on views that already exist. Each button
 * forwards the current type to the CreditsListener, so one pair of callbacks serves both modes.
 */
package ai.ixtero.caption.comm.dialog;

import cn.norvofen.caption.R;
import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.ScreenUtils;
import ai.ixtero.caption.comm.manager.ProUserManager;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CreditsDialog extends Dialog {

    /**
     * Mode flag read by every button handler: 0 means the free layout and any other value means
     * the credits layout. Storing it does not change the views; only setType switches which layout
     * is visible.
     */
    public int type = 0;
    public CreditsListener listener;

    public ImageView closeView;
    public TextView titleView;
    public TextView subtitleView;
    public LinearLayout freeLayout;
    public LinearLayout creditsLayout;
    public FrameLayout primaryButton;
    public FrameLayout secondaryButton;
    public FrameLayout primaryOptionButton;
    public FrameLayout secondaryOptionButton;
    public TextView creditsCountView;


    public View contentView;
    public CreditsDialog(@NonNull Context context) {
        this(context, 0);
    }

    public CreditsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
        // The window is adjusted after initView has called setContentView. The transparent
        // background lets the layout's own shape show, and the width is 75% of the screen, so a
        // 1080 px screen gives 810 px.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = (int) (ScreenUtils.getScreenWidth() * 0.75f);
        getWindow().setAttributes(attributes);
    }

    public final void initView(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_credits, null);
        closeView = contentView.findViewById(R.id.iv_close);
        titleView = contentView.findViewById(R.id.tv_credits_title);
        subtitleView = contentView.findViewById(R.id.tv_credits_subtitle);
        freeLayout = contentView.findViewById(R.id.ll_free);
        creditsLayout = contentView.findViewById(R.id.ll_credits);
        primaryButton = contentView.findViewById(R.id.fl_primary);
        secondaryButton = contentView.findViewById(R.id.fl_secondary);
        primaryOptionButton = contentView.findViewById(R.id.fl_primary_option);
        secondaryOptionButton = contentView.findViewById(R.id.fl_secondary_option);
        creditsCountView = contentView.findViewById(R.id.tv_credits_count);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // The primary and secondary buttons call the listener before dismissing, so the callback
        // runs while the dialog is still showing.
        primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onPrimaryClick(type);
                }
                dismiss();
            }
        });
        secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onSecondaryClick(type);
                }
                dismiss();
            }
        });
        // Unlike the other three buttons, this handler calls onPrimaryClick and leaves the dialog
        // open.
        primaryOptionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onPrimaryClick(type);
                }
            }
        });
        secondaryOptionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onSecondaryClick(type);
                }
                dismiss();
            }
        });

        setContentView(contentView);
        // Outside touches and cancel are both disabled. The key listener below also returns true
        // for the back key, which consumes it, so only the buttons or the close icon end the
        // dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setOnKeyListener((dialogInterface, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
    }

    public void setListener(CreditsListener listener) {
        this.listener = listener;
    }

    public void setType(int type) {
        this.type = type;
        if (type == 0) {
            titleView.setText(getContext().getString(R.string.credits_free_title));
            closeView.setVisibility(View.GONE);
            subtitleView.setVisibility(View.GONE);
            freeLayout.setVisibility(View.VISIBLE);
            creditsLayout.setVisibility(View.GONE);
        } else {
            // Falls back to 0 when no user info is loaded, so the subtitle and the counter both
            // show 0.
            int leftCredits = 0;
            if (ProUserManager.getInstance().getUserInfo() != null) {
                leftCredits = ProUserManager.getInstance().getUserInfo().getLeftCredits();
            }
            closeView.setVisibility(View.VISIBLE);
            titleView.setText(getContext().getString(R.string.credits_title));
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(getContext().getString(R.string.credits_left, String.valueOf(leftCredits)));
            freeLayout.setVisibility(View.GONE);
            creditsLayout.setVisibility(View.VISIBLE);
            creditsCountView.setText(String.valueOf(leftCredits));
        }
    }

    /**
     * Both callbacks receive the type that is set at click time, so a caller can tell which mode
     * the click came from.
     */
    public interface CreditsListener {
        void onPrimaryClick(int type);
        void onSecondaryClick(int type);
    }
}
