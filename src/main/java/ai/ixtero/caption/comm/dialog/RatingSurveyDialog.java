/*
 * Runs a two-step survey in a full-width, undimmed sheet at the bottom of the screen. Step 0 asks
 * for a one-to-five star rating, and tapping next logs it and reveals a second question. There the
 * user picks option 0, which opens a booking link, or option 1, which submits typed feedback. The
 * fields rating, step and option carry state between clicks, and the single onClick dispatcher
 * reads them to pick the analytics events and the RatingListener call.
 */
package ai.ixtero.caption.comm.dialog;

import cn.norvofen.caption.R;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.ScreenUtils;
import analytics.Analytics;
import databinding.DialogRatingSurveyBinding;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Map;

public class RatingSurveyDialog extends Dialog implements View.OnClickListener {

    public RatingListener listener;

    public DialogRatingSurveyBinding binding;

    /**
     * Zero-based star index, 0 to 4, or -1 before any star is tapped. Values sent out add 1, so
     * the third star reports 3.
     */
    public int rating = -1;

    /**
     * 0 while the rating question shows and 1 once next reveals the second question; nothing in
     * the class sets it back to 0.
     */
    public int step = 0;
    /**
     * 0 is the book-time option and 1 is the feedback option. It starts at 0, which matches the
     * book-time label that showNextStep sets.
     */
    public int option = 0;

    public RatingSurveyDialog(@NonNull Context context) {
        this(context, 0);
    }

    public RatingSurveyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Bottom gravity, full screen width and a dim of 0 make this a sheet over the page rather
        // than a dimmed card. It still cannot be cancelled by back or an outside touch.
        getWindow().setGravity(Gravity.BOTTOM);
        attributes.width = ScreenUtils.getScreenWidth();
        attributes.dimAmount = 0f;
        getWindow().setAttributes(attributes);
    }

    public final void initView(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_rating_survey, null);
        binding = DialogRatingSurveyBinding.bind(contentView);
        setContentView(contentView);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        binding.ivClose.setOnClickListener(this);
        binding.rate1.setOnClickListener(this);
        binding.rate2.setOnClickListener(this);
        binding.rate3.setOnClickListener(this);
        binding.rate4.setOnClickListener(this);
        binding.rate5.setOnClickListener(this);
        binding.tvNext.setOnClickListener(this);
        binding.layoutOptionYes.setOnClickListener(this);
        binding.layoutOptionNo.setOnClickListener(this);
    }

    /**
     * Marks only the star at index as selected, not every star up to it; index 2 selects rate3 and
     * clears the other four. Next is enabled here, and this is the only place in the class that
     * enables it.
     */
    public final void setRating(int index) {
        rating = index;
        View[] stars = new View[]{binding.rate1, binding.rate2, binding.rate3, binding.rate4, binding.rate5};
        for (int i = 0; i < 5; i++) {
            boolean selected = i == index;
            stars[i].setSelected(selected);
        }
        binding.tvNext.setEnabled(true);
        binding.tvNext.setTextColor(getContext().getColor(R.color.survey_next_enabled));
    }

    /**
     * Posting to tvNext defers the change until after the current layout pass. True fixes the
     * content height at 200 dp, and false returns it to wrap_content.
     */
    public void adjustHeight(boolean expand) {
        binding.tvNext.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = binding.layoutContent.getLayoutParams();
                if (expand) {
                    layoutParams.height = DensityUtils.dp2px(200);
                } else {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                binding.layoutContent.setLayoutParams(layoutParams);
            }
        });
    }

    public final void selectOption(int i) {
        // Returns early on a repeat tap. Because option starts at 0, tapping yes first changes
        // nothing, and the first icons come from the layout.
        if (i == option) return;

        option = i;

        binding.ivOptionYes.setImageResource(option == 0 ? R.drawable.ic_option_selected : R.drawable.ic_option_unselected);
        binding.ivOptionNo.setImageResource(option == 1 ? R.drawable.ic_option_selected : R.drawable.ic_option_unselected);
        binding.tvNext.setText(option == 0 ? getContext().getString(R.string.survey_book_time) : getContext().getString(R.string.survey_submit));
        // The feedback box shows only for option 1, the only path that reads its text.
        binding.etFeedback.setVisibility(option == 0 ? View.GONE : View.VISIBLE);
    }

    public void setListener(RatingListener listener) {
        this.listener = listener;
    }

    /**
     * Question one is left visible and question two appears below it. The button label is set to
     * book-time because option is 0 until the user changes it.
     */
    public final void showNextStep() {

        binding.tvNext.setText(getContext().getString(R.string.survey_book_time));

        binding.layoutQuestion2.setVisibility(View.VISIBLE);
    }

    public void focusInput(EditText editText) {
        editText.requestFocus();
        // showSoftInput acts on the focused view, so the view requests focus first.
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_next) {
            if (step == 0) {
                Map<String, Object> params = new HashMap<>();
                // The rating is sent one-based, so picking the first star logs 1.
                params.put("rate", rating + 1);
                Analytics.getInstance().logEventWithParams("ai_film_invite_survey20251028_question1_next", params);
                step = 1;
                showNextStep();
            } else {
                if (option == 0) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("rate", rating + 1);
                    params.put("option", "Yes, get more credits! ");
                    Analytics.getInstance().logEventWithParams("ai_film_invite_survey20251028_question2_booktime", params);
                    if (listener != null) {
                        // Option 0 passes an empty feedback string and option 0. It then opens the
                        // booking URL with ACTION_VIEW from the dialog's context before closing.
                        listener.onSubmit(rating + 1, "", 0);
                    }

                    Uri uri = Uri.parse("https://booking.example/survey/30min");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    getContext().startActivity(intent);
                    dismiss();
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("rate", rating + 1);
                    params.put("option", "Miss the benifit this time ");
                    Analytics.getInstance().logEventWithParams("ai_film_invite_survey20251028_question2_submit", params);
                    if (listener != null) {
                        Editable editable = binding.etFeedback.getText();
                        // Feedback stays null when the EditText returns no Editable, so a
                        // RatingListener must accept null, as its annotation says.
                        String feedback = null;
                        if (editable != null) {
                            feedback = editable.toString();
                        }
                        listener.onSubmit(rating + 1, feedback, 1);
                    }
                    dismiss();
                }
            }
        } else if (id == R.id.iv_close) {
            Map<String, Object> params = new HashMap<>();
            // Keeps -1 as the marker for no rating, because adding 1 would turn it into 0.
            if (rating == -1) {
                params.put("rate", -1);
            } else {
                params.put("rate", rating + 1);
            }
            // step picks the close event for question one or question two, and option text is
            // attached only in step 1.
            if (step == 0) {
                Analytics.getInstance().logEventWithParams("ai_film_invite_survey20251028_question1_closed", params);
            } else {
                if (option == 0) {
                    params.put("option", "Yes, get more credits! ");
                } else {
                    params.put("option", "Miss the benifit this time ");
                }
                Analytics.getInstance().logEventWithParams("ai_film_invite_survey20251028_question2_closed", params);
            }
            dismiss();
        } else if (id == R.id.rate_1) {
            setRating(0);
        } else if (id == R.id.rate_2) {
            setRating(1);
        } else if (id == R.id.rate_3) {
            setRating(2);
        } else if (id == R.id.rate_4) {
            setRating(3);
        } else if (id == R.id.rate_5) {
            setRating(4);
        } else if (id == R.id.layout_option_yes) {
            selectOption(0);
        } else if (id == R.id.layout_option_no) {
            selectOption(1);
            focusInput(binding.etFeedback);
        }
    }

    /**
     * rating is 1 to 5 and option is 0 or 1. feedback is empty for option 0 and may be null for
     * option 1.
     */
    public interface RatingListener {
        void onSubmit(int rating, @Nullable String feedback, int option);
    }
}
