/*
 * Shows a full-width bottom sheet that asks for a rating on five buttons and then for an optional
 * written suggestion. Tapping a rating button stores a zero-based score. On the first tap only, it
 * also reveals the suggestion field and raises the keyboard. Submit hands the score, shifted to
 * the range 1 to 5, and the text to the registered listener. Back presses and outside touches do
 * not cancel the dialog; it closes through the close button or a dismiss from the caller.
 */
package app.dialog;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.base.utils.ScreenUtils;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import cn.norvofen.caption.R;

import binding.FeedbackSurveyBinding;

public class RatingFeedbackDialog extends Dialog implements View.OnClickListener {

    public interface OnFeedbackListener {
        void onSubmit(int rating, @Nullable String suggestion);
    }

    public OnFeedbackListener listener;

    /**
     * -1 means no rating has been tapped yet; tapped values run from 0 to 4.
     */
    public int rating = -1;
    public FeedbackSurveyBinding binding;

    public RatingFeedbackDialog(@NonNull Context context) {
        this(context, 0);
    }

    public RatingFeedbackDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        getWindow().setGravity(Gravity.BOTTOM);
        attributes.width = ScreenUtils.getScreenWidth();
        getWindow().setAttributes(attributes);
    }

    public final void initView(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.feedback_survey, null);
        binding = FeedbackSurveyBinding.bind(v);
        setContentView(v);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        binding.close.setOnClickListener(this);
        binding.rate0.setOnClickListener(this);
        binding.rate1.setOnClickListener(this);
        binding.rate2.setOnClickListener(this);
        binding.rate3.setOnClickListener(this);
        binding.rate4.setOnClickListener(this);
        binding.submitLabel.setOnClickListener(this);

    }

    public final void setRating(int rate) {
        this.rating = rate;
        showFeedbackInput();
    }

    /**
     * The reveal steps run once. The method returns while no rating is set, and again once the
     * suggestion area is already visible, so later rating taps only change the stored score.
     */
    public final void showFeedbackInput() {
        if (rating == -1) return;
        if (binding.suggestionLayout.getVisibility() == View.VISIBLE) return;
        binding.rateLabel.setText(getContext().getString(R.string.feedback_rated_title));
        binding.suggestionLayout.setVisibility(View.VISIBLE);
        binding.suggestion.requestFocus();
        InputMethodManager imm = (InputMethodManager)
                getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(binding.suggestion, InputMethodManager.SHOW_IMPLICIT);
    }

    public void setListener(OnFeedbackListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.submitLabel) {
            if (listener != null) {
                Editable et = binding.suggestion.getText();
                String feedback = null;
                if (et != null) {
                    feedback = et.toString();
                }
                // The zero-based score is shifted, so tapping rate2 submits 3, and submitting
                // before any rating tap passes 0. Submit does not dismiss the dialog, and with no
                // listener set it does nothing.
                listener.onSubmit(rating + 1, feedback);
            }
        } else if (id == R.id.close) {
            dismiss();
        } else if (id == R.id.rate0) {
            setRating(0);
        } else if (id == R.id.rate1) {
            setRating(1);
        } else if (id == R.id.rate2) {
            setRating(2);
        } else if (id == R.id.rate3) {
            setRating(3);
        } else if (id == R.id.rate4) {
            setRating(4);
        }
    }

}
