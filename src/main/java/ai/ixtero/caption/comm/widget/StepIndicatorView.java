/*
 * Draws a horizontal step indicator in which each step is a circle icon above a label, with lines
 * joining neighbouring circles. setStepCount and setCurrentStep both call updateSteps, which
 * rebuilds the child views for a window of steps. It also sets showLeftLine and showRightLine when
 * steps lie outside that window. dispatchDraw then reads the children's laid-out positions to draw
 * the joining lines and the edge lines that mark hidden steps. Steps before the current one show
 * the finish icon, and the current step gets the active circle and a white label.
 */
package ai.ixtero.caption.comm.widget;

import androidx.annotation.Nullable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import cn.norvofen.caption.R;

public class StepIndicatorView extends LinearLayout {

    public Paint linePaint;
    /**
     * Steps are numbered from 1; currentStep uses the same numbering.
     */
    public int stepCount = 5;

    public int currentStep = 1;
    /**
     * Pixels, truncated to int when used as the icon size.
     */
    public float circleSize = 60f;
    public boolean showLeftLine = false;
    public boolean showRightLine = false;
    /**
     * In dp; converted through dpToPx each time a line is drawn.
     */
    public int lineGap = 18;

    public static final int MIN_VISIBLE_STEPS = 3;

    public StepIndicatorView(Context context) {
        this(context, null);
    }

    public StepIndicatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setOrientation(HORIZONTAL);
        setWillNotDraw(false);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(getContext().getColor(R.color.step_line));
        linePaint.setStrokeWidth(4f);
    }

    private int getFinishIcon() {
        return R.drawable.ic_step_finish;
    }

    public final void updateSteps() {
        removeAllViews();

        // With MIN_VISIBLE_STEPS or fewer steps, the whole range 1..stepCount is shown.
        int startStep = 1;
        int endStep = stepCount;

        // With more than three steps only a window of three around the current step is shown
        if (stepCount > MIN_VISIBLE_STEPS) {
            if (currentStep > 1) {
                // At or past the last step, the final three are shown; with 5 steps, currentStep 5
                // gives 3..5.
                if (currentStep >= stepCount) {
                    startStep = stepCount - 2;
                    endStep = stepCount;
                } else {
                    // A middle step is centred; with 5 steps, currentStep 3 gives 2..4.
                    startStep = currentStep - 1;
                    endStep = currentStep + 1;

                    if (endStep > stepCount) {
                        endStep = stepCount;
                        startStep = stepCount - 2;
                    }

                    if (startStep < 1) {
                        startStep = 1;
                        endStep = 3;
                    }
                }
            } else {
                // A currentStep of 1 or below shows steps 1..3.
                startStep = 1;
                endStep = MIN_VISIBLE_STEPS;
            }
        }

        boolean isRtl = isRtl();
        // Under RTL the views are added highest step first.
        if (isRtl) {
            for (int i = endStep; i >= startStep; i--) {
                addView(createStepView(i));
            }
        } else {
            for (int i = startStep; i <= endStep; i++) {
                addView(createStepView(i));
            }
        }
        // These flags replace any value set earlier through the line setters.
        showLeftLine = startStep > 1;
        showRightLine = endStep < stepCount;
        invalidate();
    }

    public final LinearLayout createStepView(int step) {
        Context context = getContext();
        LinearLayout stepLayout = new LinearLayout(context);
        stepLayout.setOrientation(VERTICAL);
        stepLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        // Width 0 with weight 1 gives every shown step an equal share of the row width.
        stepLayout.setLayoutParams(new LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1.0f
        ));

        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(
                (int) circleSize,
                (int) circleSize
        ));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // Steps before currentStep count as completed and show the finish icon instead of a
        // numbered circle.
        boolean isCompleted = step < currentStep;
        if (isCompleted) {
            imageView.setImageResource(getFinishIcon());
        } else {
            imageView.setImageResource(getStepIcon(step));
        }

        TextView textView = new TextView(context);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // This margin is in raw pixels, not dp.
        textParams.topMargin = 16;
        textView.setLayoutParams(textParams);
        textView.setText(getStepLabel(step));
        textView.setTextSize(14);
        textView.setGravity(Gravity.CENTER);
        // Only the current step's label is white; every other step uses one fixed colour.
        int textColor = step == currentStep ? Color.WHITE : Color.parseColor("#71718F");
        textView.setTextColor(textColor);

        stepLayout.addView(imageView);
        stepLayout.addView(textView);

        return stepLayout;
    }

    /**
     * Rounds dp times density; at density 2.0, the 18 dp lineGap becomes 36 px.
     */
    public final int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    /**
     * Looks up a drawable by name at runtime, such as bg_circle_2_active for the current step 2,
     * and falls back to bg_circle_default when no resource has that name.
     */
    public final int getStepIcon(int step) {
        String state = (step == currentStep) ? "active" : "inactive";
        String resName = "bg_circle_" + step + "_" + state;
        int resId = getContext().getResources().getIdentifier(
                resName,
                "drawable",
                getContext().getPackageName()
        );

        if (resId == 0) {
            return R.drawable.bg_circle_default;
        }
        return resId;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The children are drawn first, so the lines are painted over them.
        super.dispatchDraw(canvas);

        int childCount = getChildCount();
        if (childCount == 0) return;

        boolean isRtl = isRtl();


        // The outermost step is found by comparing the children's left edges, not by child order.
        // Under RTL the rightmost child is used, and the line runs from lineGap past its circle to
        // the view's right edge.
        if (showLeftLine) {
            LinearLayout firstStep = null;
            LinearLayout lastStep = null;

            float minX = Float.MAX_VALUE;
            float maxX = Float.MIN_VALUE;

            for (int i = 0; i < childCount; i++) {
                LinearLayout step = (LinearLayout) getChildAt(i);
                float left = step.getLeft();

                if (left < minX) {
                    minX = left;
                    firstStep = step;
                }
                if (left > maxX) {
                    maxX = left;
                    lastStep = step;
                }
            }

            if (isRtl) {
                firstStep = lastStep;
            }

            if (firstStep != null) {
                ImageView firstImageView = (ImageView) firstStep.getChildAt(0);
                float stepLeft = firstStep.getLeft() + firstImageView.getLeft();
                float stepRight = stepLeft + firstImageView.getWidth();
                float stepY = firstStep.getTop() + firstImageView.getTop() + firstImageView.getHeight() / 2f;
                Path path = new Path();
                // In LTR, the line runs from x 0 to lineGap before the leftmost circle.
                if (!isRtl) {
                    float leftX = stepLeft - dpToPx(lineGap);
                    path.moveTo(0, stepY);
                    path.lineTo(leftX, stepY);
                } else {
                    float startX = stepRight + dpToPx(lineGap);
                    float endX = getWidth();
                    path.moveTo(startX, stepY);
                    path.lineTo(endX, stepY);
                }

                canvas.drawPath(path, linePaint);
            }
        }

        // Joins each pair of adjacent children. Comparing the centre x values picks the direction,
        // so this works with either child order. Each segment stops lineGap short of both circles;
        // circles at 100–160 and 300–360 px with a 36 px gap give a line from 196 to 264.
        for (int i = 0; i < childCount - 1; i++) {
            LinearLayout currentStep = (LinearLayout) getChildAt(i);
            ImageView currentImageView = (ImageView) currentStep.getChildAt(0);

            LinearLayout nextStep = (LinearLayout) getChildAt(i + 1);
            ImageView nextImageView = (ImageView) nextStep.getChildAt(0);

            float currentX = currentStep.getLeft() + currentImageView.getLeft() + currentImageView.getWidth() / 2f;
            float currentY = currentStep.getTop() + currentImageView.getTop() + currentImageView.getHeight() / 2f;
            float nextX = nextStep.getLeft() + nextImageView.getLeft() + nextImageView.getWidth() / 2f;
            float nextY = nextStep.getTop() + nextImageView.getTop() + nextImageView.getHeight() / 2f;

            float startX, startY;
            float endX, endY;

            if (currentX < nextX) {
                startX = currentStep.getLeft() + currentImageView.getLeft() + currentImageView.getWidth() + dpToPx(lineGap);
                startY = currentY;
                endX = nextStep.getLeft() + nextImageView.getLeft() - dpToPx(lineGap);
                endY = nextY;
            } else {
                startX = currentStep.getLeft() + currentImageView.getLeft() - dpToPx(lineGap);
                startY = currentY;
                endX = nextStep.getLeft() + nextImageView.getLeft() + nextImageView.getWidth() + dpToPx(lineGap);
                endY = nextY;
            }

            Path path = new Path();
            path.moveTo(startX, startY);
            path.lineTo(endX, endY);

            canvas.drawPath(path, linePaint);
        }

        // Mirrors the left-edge line. Under RTL it uses the leftmost child and runs from x 0;
        // otherwise it runs from past the rightmost circle to the view's width.
        if (showRightLine) {
            LinearLayout firstStep = null;
            LinearLayout lastStep = null;
            float minX = Float.MAX_VALUE;
            float maxX = Float.MIN_VALUE;
            for (int i = 0; i < childCount; i++) {
                LinearLayout step = (LinearLayout) getChildAt(i);
                float left = step.getLeft();
                if (left < minX) {
                    minX = left;
                    firstStep = step;
                }
                if (left > maxX) {
                    maxX = left;
                    lastStep = step;
                }
            }

            if (isRtl) {
                lastStep = firstStep;
            }
            if (lastStep != null) {
                ImageView lastImageView = (ImageView) lastStep.getChildAt(0);
                float stepLeft = lastStep.getLeft() + lastImageView.getLeft();
                float stepRight = stepLeft + lastImageView.getWidth();
                float stepY = lastStep.getTop() + lastImageView.getTop() + lastImageView.getHeight() / 2f;

                Path path = new Path();
                if (isRtl) {
                    float leftX = stepLeft - dpToPx(lineGap);
                    path.moveTo(0, stepY);
                    path.lineTo(leftX, stepY);
                } else {
                    float startX = stepRight + dpToPx(lineGap);
                    float endX = getWidth();
                    path.moveTo(startX, stepY);
                    path.lineTo(endX, stepY);
                }

                canvas.drawPath(path, linePaint);
            }
        }
    }

    /**
     * Steps 1–5 use string resources; any other number gets an untranslated "Step N" text.
     */
    public final String getStepLabel(int step) {
        return switch (step) {
            case 1 -> getContext().getString(R.string.step_one);
            case 2 -> getContext().getString(R.string.step_two);
            case 3 -> getContext().getString(R.string.step_three);
            case 4 -> getContext().getString(R.string.step_four);
            case 5 -> getContext().getString(R.string.step_five);
            default -> "Step " + step;
        };
    }

    public final boolean isRtl() {
        return ViewCompat.getLayoutDirection(this) == LAYOUT_DIRECTION_RTL;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        // Always take the full available width
        int newWidthMeasureSpec = widthMeasureSpec;
        // EXACTLY specs pass through unchanged; only the other two modes are rewritten.
        if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.UNSPECIFIED) {
            newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
        }

        super.onMeasure(newWidthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Each call rebuilds all child views and recomputes both edge-line flags.
     */
    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
        updateSteps();
    }

    public void setCurrentStep(int currentStep) {
        this.currentStep = currentStep;
        updateSteps();
    }

    /**
     * Only redraws; the next updateSteps call overwrites this flag.
     */
    public void setShowLeftLine(boolean showLeftLine) {
        this.showLeftLine = showLeftLine;
        invalidate();
    }

    public void setShowRightLine(boolean showRightLine) {
        this.showRightLine = showRightLine;
        invalidate();
    }

    /**
     * Writes the same field as setShowLeftLine.
     */
    public void setShowPreviousStepsLine(boolean show) {
        this.showLeftLine = show;
        invalidate();
    }

    /**
     * Writes the same field as setShowRightLine.
     */
    public void setShowNextStepsLine(boolean show) {
        this.showRightLine = show;
        invalidate();
    }
}
