/*
 * Collects a five-level rating and optional text in a bottom-anchored, full-width dialog that does
 * not dim the screen behind it. Tapping one of five icons calls setRate, which stores an index
 * from 0 to 4, marks that icon selected and reveals the suggestion area. Submit passes the rating
 * plus one and the entered text to the listener. Because rating starts at -1, submitting before
 * choosing an icon sends 0. Submit does not dismiss the dialog; only the close button does, since
 * back press and outside touch are disabled.
 */
package dialog;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.base.utils.ScreenUtils;
import cn.norvofen.caption.R;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import app.ui.binding4.FeedbackDialogBinding;

public class RatingDialog extends Dialog implements View.OnClickListener {

    /**
     * -1 means no icon has been chosen yet; setRate stores values from 0 to 4.
     */
    public int rating = -1;
    public RatingListener listener;
    public FeedbackDialogBinding binding;

    public RatingDialog(@NonNull Context context) {
        this(context, 0);
    }

    public final void initView(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.feedback_dialog, null);
        binding = FeedbackDialogBinding.bind(root);
        setContentView(root);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        binding.closeButton.setOnClickListener(this);
        binding.rate0Icon.setOnClickListener(this);
        binding.rate1Icon.setOnClickListener(this);
        binding.rate2Icon.setOnClickListener(this);
        binding.rate3Icon.setOnClickListener(this);
        binding.rate4Icon.setOnClickListener(this);
        binding.submitButton.setOnClickListener(this);
    }

    public final void setRate(int rate) {
        this.rating = rate;
        // The array order matches the rate index, so exactly one icon ends up selected for rates 0
        // to 4 and none for any other value.
        View[] rateViews = new View[] {binding.rate0Icon, binding.rate1Icon, binding.rate2Icon, binding.rate3Icon, binding.rate4Icon};
        for (int i = 0; i < rateViews.length; i++) {
            rateViews[i].setSelected(i == rate);
        }
        showSuggestionIfRated();
    }

    // Reveals the suggestion area once a rating has been chosen
    public final void showSuggestionIfRated() {
        if (rating != -1 && binding.suggestionLayout.getVisibility() != View.VISIBLE) {
            binding.suggestionLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id; taps on views other than these seven ids are ignored.
        int id = v.getId();
        if (id == R.id.submit_button) {
            if (listener != null) {
                Editable editable = binding.suggestionInput.getText();
                // The rating is shifted to the range 1 to 5; for example, the third icon, index 2,
                // is sent as 3. The text is null only when the field returns no Editable.
                listener.onSubmit(rating + 1, editable != null ? editable.toString() : null);
            }
        } else if (id == R.id.close_button) {
            dismiss();
        } else if (id == R.id.rate0_icon) {
            setRate(0);
        } else if (id == R.id.rate1_icon) {
            setRate(1);
        } else if (id == R.id.rate2_icon) {
            setRate(2);
        } else if (id == R.id.rate3_icon) {
            setRate(3);
        } else if (id == R.id.rate4_icon) {
            setRate(4);
        }
    }

    public RatingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setGravity(Gravity.BOTTOM);
        lp.width = ScreenUtils.getScreenWidth();
        // A dim amount of 0 leaves the content behind the dialog undimmed.
        lp.dimAmount = 0f;
        getWindow().setAttributes(lp);
    }

    public void setRatingListener(RatingListener listener) {
        this.listener = listener;
    }

    public interface RatingListener {
        void onSubmit(int rating, @Nullable String text);
    }
}
