/*
 * A four-step guide overlay built from an inflated layout: a hollow-out mask, an arrow, and a
 * bubble with title, step counter, next and close controls. Callers supply rectangles for steps
 * 1–3 through setStepRects and for step 4 through setRect4, and each call redraws the current
 * step. Next increments currentStep and calls showCurrentStep, which picks the text and counter
 * and hands that step's rectangle to setLocation to move the hole, arrow and bubble. The overlay
 * hides itself on close, after the last step, or on reaching step 4 with no step-4 rectangle.
 */
package ai.ixtero.caption.ai.video.view;

import ai.ixtero.caption.base.utils.DensityUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvofen.caption.R;

public class MivoViaGuideView extends RelativeLayout {

    public GuideHollowOutView hollowOutView;
    public View arrowView;
    public RelativeLayout bubbleLayout;
    public ImageView closeButton;
    public TextView titleText;
    public TextView nextButton;
    public TextView stepCounterText;

    public int currentStep = 1;
    /**
     * Fixed at 70% of screen width, e.g. 756 px on a 1080 px screen; it is both the bubble width
     * and the basis for the step 2 and step 4 horizontal placement.
     */
    public final int bubbleWidth;

    public MivoViaGuideView(Context context) {
        this(context, null);
    }

    public MivoViaGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MivoViaGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_default_mask, this);
        bubbleWidth = (int) (DensityUtils.getScreenWidth(getContext()) * 0.7);
        initViews();
    }

    public final void initViews() {
        // Consume clicks so they don't reach the views underneath the guide
        this.setOnClickListener(v -> {

        });
        hollowOutView = findViewById(R.id.hall_hollow_out_view);
        arrowView = findViewById(R.id.iv_arrow);
        bubbleLayout = findViewById(R.id.layout_bubble);
        closeButton = findViewById(R.id.iv_close);
        titleText = findViewById(R.id.tv_title);
        nextButton = findViewById(R.id.tv_next_step);
        stepCounterText = findViewById(R.id.tv_step_counter);

        // Closing only changes visibility; currentStep keeps its value.
        closeButton.setOnClickListener(v -> this.setVisibility(GONE));

        nextButton.setOnClickListener(v -> {
            // showCurrentStep runs before the checks below, so pressing next on step 4 makes
            // currentStep 5, draws the final branch again, and then hides the view.
            currentStep++;
            showCurrentStep();
            if (currentStep >= 5) {
                this.setVisibility(GONE);
            }
            // With no step-4 rectangle, setLocation returned without moving anything, so the guide
            // ends rather than showing step 4 text over step 3's hole.
            if (currentStep == 4 && step4Rect == null) {
                this.setVisibility(GONE);
            }
        });
    }

    public Rect step1Rect;
    public Rect step2Rect;
    public Rect step3Rect;
    public Rect step4Rect;

    /**
     * A null rectangle makes its step keep the previous placement, because setLocation returns
     * early on null.
     */
    public void setStepRects(Rect rect1, Rect rect2, Rect rect3) {
        this.step1Rect = rect1;
        this.step2Rect = rect2;
        this.step3Rect = rect3;
        showCurrentStep();
    }

    public final void showCurrentStep() {
        if (currentStep == 1) {
            titleText.setText(getContext().getString(R.string.ai_video_guide_step1));
            setStepCounter("1/4");
            setLocation(step1Rect);
        } else if (currentStep == 2) {
            titleText.setText(getContext().getString(R.string.ai_video_guide_step2));
            setStepCounter("2/4");
            setLocation(step2Rect);
        } else if (currentStep == 3) {
            titleText.setText(getContext().getString(R.string.ai_video_guide_step3));
            setStepCounter("3/4");
            setLocation(step3Rect);
        } else {
            titleText.setText(getContext().getString(R.string.ai_video_guide_step4));
            setStepCounter("4/4");
            nextButton.setText(getContext().getString(R.string.guide_finish));
            setLocation(step4Rect);
        }
    }

    public final void setStepCounter(String text) {
        SpannableString spannableString = new SpannableString(text);
        // Only the first character gets full white, so this styling fits a single-digit current
        // step such as "3/4"; the text must be at least one character long.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFFFF")), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // Color of the first character
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#BBFFFFFF")), 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // Color of /4
        stepCounterText.setText(spannableString);
    }

    public void setLocation(Rect targetRect) {
        if (targetRect == null) return;
        hollowOutView.setHollowOutRect(targetRect);

        // Layout direction decides whether the arrow's start margin is measured from the left or
        // the right edge.
        int direction = getResources().getConfiguration().getLayoutDirection();
        boolean isRtl = direction == android.util.LayoutDirection.RTL;



        // Position Arrow
        RelativeLayout.LayoutParams arrowLp = (RelativeLayout.LayoutParams) arrowView.getLayoutParams();
        // Calculate arrow position based on hollow rectangle position

        int marginStart = (targetRect.left + targetRect.right) / 2 + (isRtl ? + DensityUtils.dp2px(12) : -DensityUtils.dp2px(12));
        // marginStart is the target's horizontal centre shifted 12dp toward the start side, in
        // left-based coordinates; e.g. target 100–300 at 3x density gives 200-36 = 164 in LTR,
        // while in RTL it is 200+36 = 236 and becomes 1080-236 = 844 from the right edge on a 1080
        // px screen.
        int w = DensityUtils.getScreenWidth(getContext());
        if (isRtl) {
            arrowLp.setMarginStart(w - marginStart);
        } else {
            arrowLp.setMarginStart(marginStart);
        }
        // The arrow's top starts 11dp above the target's bottom edge.
        arrowLp.topMargin = targetRect.bottom - DensityUtils.dp2px(11);
        arrowView.setLayoutParams(arrowLp);

        // Position Bubble Layout (below the target)
        RelativeLayout.LayoutParams bubbleLp = (RelativeLayout.LayoutParams) bubbleLayout.getLayoutParams();
        // Horizontal offset depends on the current step
        if (currentStep == 1) {
            // Steps 1 and 3 sit near the start edge, step 2 ends 6dp from the end edge, and step 4
            // or later is centred; e.g. on a 1080 px screen with a 756 px bubble at 3x density,
            // step 2 gets 1080-756-18 = 306 and step 4 gets (1080-756)/2 = 162.
            bubbleLp.setMarginStart(DensityUtils.dp2px(6));
        } else if (currentStep == 2) {
            bubbleLp.setMarginStart(DensityUtils.getScreenWidth(getContext()) - bubbleWidth - DensityUtils.dp2px(6));
        } else if (currentStep == 3) {
            bubbleLp.setMarginStart(DensityUtils.dp2px(13));
        } else {
            bubbleLp.setMarginStart((DensityUtils.getScreenWidth(getContext()) - bubbleWidth) / 2);
        }
        // The bubble top is 34dp below the target's bottom, i.e. 45dp below the arrow's top.
        bubbleLp.topMargin = targetRect.bottom + DensityUtils.dp2px(34);
        bubbleLp.width = bubbleWidth;
        bubbleLayout.setLayoutParams(bubbleLp);
    }

    /**
     * Step 4's target can arrive separately and later; redrawing the current step applies it at
     * once if step 4 is already showing.
     */
    public void setRect4(Rect rect4) {
        this.step4Rect = rect4;
        showCurrentStep();
    }
}
