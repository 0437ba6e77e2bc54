/*
 * Shows a screen-wide rating sheet at the bottom of the screen, without dimming, that back and
 * outside taps cannot close. It has five stars, a feedback input, a close button and a submit
 * button, all routed through onClick. Tapping a star stores its zero-based index in rating,
 * selects only that star and reveals the submit layout. Submit passes rating + 1 and the feedback
 * text to OnSubmitListener and does not dismiss, while close dismisses.
 */
package app.dialog;

import cn.norvofen.caption.R;

import app.ui.binding.RatingDialogBinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.base.utils.ScreenUtils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

public class RatingDialog extends Dialog implements View.OnClickListener {
    public OnSubmitListener submitListener;
    public RatingDialogBinding binding;
    /**
     * -1 means no star chosen; submit then reports -1 + 1 = 0, which matches the listener's
     * documented "not chosen" value.
     */
    public int rating = -1;

    /**
     * Only ever shows the submit layout, never hides it, so once a star has been picked it stays
     * visible.
     */
    public final void showSubmitButton() {
        if (rating != -1) {
            if (binding.submitLayout.getVisibility() != View.VISIBLE) {
                binding.submitLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void initView(Context context) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_rating, null);
        // The binding wraps the inflated view and gives typed access to the stars, buttons and
        // input.
        binding = RatingDialogBinding.bind(view);

        setContentView(view);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        // All seven views share this dialog as their listener; onClick tells them apart by view
        // id.
        binding.close.setOnClickListener(this);
        binding.star1.setOnClickListener(this);
        binding.star2.setOnClickListener(this);
        binding.star3.setOnClickListener(this);
        binding.star4.setOnClickListener(this);
        binding.star5.setOnClickListener(this);
        binding.submit.setOnClickListener(this);
    }

    public final void setRating(int rating) {
        this.rating = rating;

        var stars = new View[]{
                binding.star1,
                binding.star2,
                binding.star3,
                binding.star4,
                binding.star5,
        };
        for (int i = 0; i < stars.length; i++) {
            // Only the star whose index equals rating is selected, not every star up to it:
            // setRating(2) selects star3 alone.
            stars[i].setSelected(i == rating);
        }
        showSubmitButton();
    }

    public RatingDialog(@NonNull Context context) {
        this(context, 0);
    }

    public RatingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        final var params = getWindow().getAttributes();
        getWindow().setGravity(Gravity.BOTTOM);
        params.width = ScreenUtils.getScreenWidth();
        // dimAmount 0 leaves the content behind the window undimmed.
        params.dimAmount = 0;
        getWindow().setAttributes(params);
    }

    /**
     * 评价提交监听
     */
    public interface OnSubmitListener {
        /**
         * @param rating 选中的星级，从 1 开始；未选择时为 0
         * @param text   反馈编辑框的内容
         */
        void onSubmit(int rating, @Nullable String text);
    }

    public void setOnSubmitListener(OnSubmitListener actionListener) {
        this.submitListener = actionListener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.submit) {
            if (submitListener != null) {
                // getText may return null, in which case the listener receives null text.
                var edit = binding.feedbackInput.getText();
                String text = null;
                if (edit != null) {
                    text = edit.toString();
                }
                // Converts to the 1-based rating, for example star 3 gives rating 2, so 3 is sent.
                submitListener.onSubmit(rating + 1, text);
            }
        } else if (id == R.id.close) {
            // 点击退出
            dismiss();
        } else if (id == R.id.star1) {
            // 点击第一颗
            setRating(0);
        } else if (id == R.id.star2) {
            // 点击第二颗
            setRating(1);
        } else if (id == R.id.star3) {
            // 点击第三颗
            setRating(2);
        } else if (id == R.id.star4) {
            // 点击第四颗
            setRating(3);
        } else if (id == R.id.star5) {
            // 点击第五颗
            setRating(4);
        }
    }
}
