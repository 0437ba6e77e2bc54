/*
 * Draws a one-line numeric entry field as a row of rounded boxes with one digit per box, while the
 * underlying EditText text is transparent and its cursor hidden. Sizes start in dp and are scaled
 * to pixels in init. onMeasure then fits the row to the given width, and onDraw paints each box
 * from boxWidth, boxHeight, boxSpacing and the current code string. Text changes from
 * CodeInputConnection, onKeyDown or setText all reach onTextChanged, which updates code and
 * cursorIndex, clears any error state, redraws and notifies the listener. Colors are held as
 * resource ids and resolved through ContextCompat when painting.
 */
package ai.ixtero.caption.login;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

import androidx.core.content.ContextCompat;

import cn.norvofen.caption.R;

public class VerificationCodeView extends androidx.appcompat.widget.AppCompatEditText {


    public Context context;

    /**
     * The number of boxes and the maximum length fed to the LengthFilter; change it through
     * setCodeLength so that the filter and the layout follow.
     */
    public int codeLength = 6;
    /**
     * These five sizes are dp values until init multiplies them by the display density, for
     * example 48 at density 3 becomes 144 px.
     */
    public float boxWidth = 48;
    public float boxHeight = 48;
    public float boxSpacing = 8;
    public float cornerRadius = 8;
    public float borderWidth = 1;
    /**
     * The color fields hold color resource ids, not ARGB values; every use goes through
     * ContextCompat.getColor, so the setters must also receive resource ids.
     */
    public int normalBorderColor = R.color.code_border_normal;
    public int focusedBorderColor = R.color.code_border_focused;
    public int errorBorderColor = R.color.code_border_error;
    public int codeTextColor = R.color.code_text;

    public int boxBackgroundColor = R.color.code_box_background;

    public Paint borderPaint;
    public Paint fillPaint;
    public Paint textPaint;

    public boolean error = false;
    public String code = "";
    /**
     * The index of the box that gets the focused border; onTextChanged keeps it within 0 to
     * codeLength - 1.
     */
    public int cursorIndex = 0;

    public OnCodeCompleteListener listener;

    /**
     * onCodeChanged fires on every text change; onCodeComplete fires right after it, only when the
     * length equals codeLength.
     */
    public interface OnCodeCompleteListener {
        void onCodeComplete(String code);

        void onCodeChanged(String code, boolean isComplete);
    }

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerificationCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float density = metrics.density;
        boxWidth *= density;
        boxHeight *= density;
        boxSpacing *= density;
        cornerRadius *= density;
        borderWidth *= density;

        // The paints are created after scaling so that the stroke width and text size use pixel
        // values.
        initPaints();

        // 设置输入控制
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // The filter caps the stored text at codeLength, which keeps code no longer than the
        // number of drawn boxes.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(codeLength)});
        setCursorVisible(false);
        setBackgroundColor(Color.TRANSPARENT);
        // Transparent text and a hidden cursor suppress the EditText's own rendering; onDraw
        // paints the digits instead.
        setTextColor(Color.TRANSPARENT);

        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public final void initPaints() {
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(ContextCompat.getColor(context, boxBackgroundColor));

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(ContextCompat.getColor(context, codeTextColor));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextSize(boxHeight * 0.4f);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height comes from boxHeight before the fitting below, so it reflects the size left
        // by the previous pass or the scaled default.
        int height = (int) boxHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);

        // 调整框大小以适应宽度
        float availableWidth = width - getPaddingLeft() - getPaddingRight();
        // boxHeight serves as the box side here because the boxes are square.
        float remainingWidth = availableWidth - codeLength * boxHeight;

        // Example with 6 boxes of 144 px: a 300 px row leaves -564, so each box and each gap
        // becomes 300 / 11 ≈ 27.3 px; a 1000 px row leaves 136, giving gaps of 136 / 5 = 27.2 px.
        if (remainingWidth < 0) {
            // 需要调整框大小
            float newBoxSize = availableWidth / (codeLength + (codeLength - 1));
            // boxHeight is overwritten as well, so later measure passes start from this reduced
            // size.
            this.boxWidth = newBoxSize;
            this.boxHeight = newBoxSize;
            this.boxSpacing = newBoxSize;
        } else {
            // 剩余宽度平分为框间距
            this.boxWidth = boxHeight;
            this.boxSpacing = remainingWidth / (codeLength - 1);
        }

        // The text size is reset to 40% of the fitted box height.
        textPaint.setTextSize(boxHeight * 0.4f);
    }

    @Override
    public void onDraw(Canvas canvas) {

        float startX = getPaddingLeft();
        float startY = getPaddingTop();

        for (int i = 0; i < codeLength; i++) {
            // Box i starts at the padding plus i steps of box plus gap; for example, box 2 with
            // 27.3 px boxes and gaps starts 109.2 px right of the padding.
            float left = startX + i * (boxWidth + boxSpacing);
            float top = startY;
            float right = left + boxWidth;
            float bottom = top + boxHeight;

            // 绘制背景
            RectF fillRect = new RectF(left, top, right, bottom);
            canvas.drawRoundRect(fillRect, cornerRadius, cornerRadius, fillPaint);

            // 绘制边框
            int borderColor;
            // Error takes priority over focus, so every box gets the error color whatever
            // cursorIndex is.
            if (error) {
                borderColor = errorBorderColor;
            } else if (hasFocus() && i == cursorIndex) {
                borderColor = focusedBorderColor;
            } else {
                borderColor = normalBorderColor;
            }

            borderPaint.setColor(ContextCompat.getColor(context, borderColor));
            // Insetting by half the stroke keeps the border inside the box, because the stroke is
            // centered on the rectangle's edge.
            RectF borderRect = new RectF(left + borderWidth / 2, top + borderWidth / 2,
                    right - borderWidth / 2, bottom - borderWidth / 2);
            canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, borderPaint);

            // 绘制验证码
            if (i < code.length()) {
                String digit = String.valueOf(code.charAt(i));
                float textX = left + boxWidth / 2;

                // Subtracting half of descent plus ascent centers the glyphs vertically on the box
                // middle, since ascent is negative.
                float textY = top + boxHeight / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
                canvas.drawText(digit, textX, textY, textPaint);
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        code = text.toString();
        // With 3 digits the fourth box (index 3) is highlighted; once all 6 are typed, the index
        // stays on the last box, 5.
        cursorIndex = Math.min(code.length(), codeLength - 1);

        // Any edit clears the error state, so a caller's setError(true) lasts only until the next
        // change.
        if (error) {
            setError(false);
        }


        invalidate();

        if (listener != null) {
            boolean isComplete = code.length() == codeLength;
            listener.onCodeChanged(code, isComplete);
            if (isComplete) {
                listener.onCodeComplete(code);
            }
        }

    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER;
        outAttrs.imeOptions = EditorInfo.IME_ACTION_DONE;
        // The returned connection edits this view directly, so digit input from the keyboard goes
        // through the overrides below.
        return new CodeInputConnection(super.onCreateInputConnection(outAttrs), true);
    }

    public class CodeInputConnection extends BaseInputConnection {
        /**
         * Holds the text the IME is composing; it is not shown until finishComposingText commits
         * it.
         */
        private CharSequence composingText;

        public CodeInputConnection(InputConnection target, boolean mutable) {
            super(VerificationCodeView.this, mutable);
        }

        @Override
        public boolean commitText(CharSequence text, int newCursorPosition) {
            composingText = null;
            if (text != null && text.length() > 0) {
                String currentText = VerificationCodeView.this.getText().toString();
                // Below codeLength the text is appended at the end, wherever the IME's cursor is.
                // For example, 5 digits plus "12" gives 7 characters, the LengthFilter keeps 6,
                // and the min below clamps the selection to 6.
                if (currentText.length() < codeLength) {
                    String newText = currentText + text;
                    VerificationCodeView.this.setText(newText);
                    VerificationCodeView.this.setSelection(Math.min(newText.length(),
                            VerificationCodeView.this.getText() != null ? VerificationCodeView.this.getText().length() : 0));
                    return true;
                }
            }
            // A full field or empty text falls through to the default handling, where the length
            // filter still applies.
            return super.commitText(text, newCursorPosition);
        }

        @Override
        public boolean setComposingText(CharSequence text, int newCursorPosition) {
            composingText = text;
            // Returning true without touching the editable keeps partial IME input out of the
            // boxes.
            return true;
        }

        @Override
        public boolean finishComposingText() {
            // The pending text is taken and cleared before committing, so it is applied only once.
            CharSequence pending = composingText;
            composingText = null;
            if (pending != null && pending.length() > 0) {
                commitText(pending, 1);
            }
            return super.finishComposingText();
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // A single-character delete before the cursor is treated as backspace and removes the
            // last digit, wherever the selection is.
            if (beforeLength == 1 && afterLength == 0) {
                String currentText = VerificationCodeView.this.getText().toString();
                if (currentText.length() > 0) {
                    String newText = currentText.substring(0, currentText.length() - 1);
                    VerificationCodeView.this.setText(newText);
                    VerificationCodeView.this.setSelection(newText.length());
                    return true;
                }
            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key-event backspace is handled the same way; on an empty code the event goes to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (!TextUtils.isEmpty(code)) {
                String newText = code.substring(0, code.length() - 1);
                setText(newText);
                setSelection(newText.length());
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    // 公开方法
    public void setOnCodeCompleteListener(OnCodeCompleteListener listener) {
        this.listener = listener;
    }

    public void setError(boolean isError) {
        this.error = isError;
        invalidate();
    }

    public boolean isError() {
        return error;
    }

    public void clearCode() {
        // Resetting the text passes through onTextChanged, so a listener sees an empty, incomplete
        // code before the error is cleared.
        setText("");
        setError(false);
    }

    public String getCode() {
        return code;
    }

    public int getCodeLength() {
        return codeLength;
    }

    public void setCodeLength(int codeLength) {
        this.codeLength = codeLength;
        // The new filter limits later input to the new count, and requestLayout makes onMeasure
        // refit the boxes for it.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(codeLength)});
        requestLayout();
    }

    public void setNormalBorderColor(int normalBorderColor) {
        this.normalBorderColor = normalBorderColor;
        invalidate();
    }

    public void setFocusedBorderColor(int focusedBorderColor) {
        this.focusedBorderColor = focusedBorderColor;
        invalidate();
    }

    public void setErrorBorderColor(int errorBorderColor) {
        this.errorBorderColor = errorBorderColor;
        invalidate();
    }

    public void setCodeTextColor(int codeTextColor) {
        this.codeTextColor = codeTextColor;
        // textPaint holds its color, so it is updated here; the border colors need only invalidate
        // because onDraw resolves them on every draw.
        textPaint.setColor(ContextCompat.getColor(context, codeTextColor));
        invalidate();
    }

    public void setBoxBackgroundColor(int boxBackgroundColor) {
        this.boxBackgroundColor = boxBackgroundColor;
        fillPaint.setColor(ContextCompat.getColor(context, boxBackgroundColor));
        invalidate();
    }

    /**
     * 显示键盘
     */
    public void showKeyboard() {
        // Focus is requested first because the soft keyboard is shown for the focused view.
        requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        // Clearing focus also drops the focused border on the next draw, since onDraw checks
        // hasFocus().
        clearFocus();
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }


}
