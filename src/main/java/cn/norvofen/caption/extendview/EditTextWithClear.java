/*
 * Extends an edit text with a clear icon at its end that shows while the field is focused and has
 * text; otherwise a placeholder drawable fills the same slot. A touch listener treats touches
 * within the icon's width of the end edge, mirrored for RTL layouts, as icon touches: a press
 * shows the icon and takes focus, and a release empties the text. A text watcher switches between
 * icon and placeholder as text is typed, but only while focused. Selection changes report the
 * selection end to an optional listener.
 */
package cn.norvofen.caption.extendview;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.res.ResourcesCompat;

import cn.norvofen.caption.R;

public class EditTextWithClear extends AppCompatEditText {

    /**
     * Reloaded from resources on each press and release of the icon.
     */
    public Drawable mClearButtonImage;
    public Drawable mClearPlaceholder;
    public Drawable mTranslateFinishImage;
    /**
     * Mirrors focus from onFocusChanged; the text watcher changes the icon only while it is true.
     */
    public boolean mIsFocused;
    private TextSelectChangeLister mTextSelectChangeListener;

    public EditTextWithClear(Context context) {
        super(context);
        init();
    }

    public EditTextWithClear(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextWithClear(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mClearButtonImage = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_clear_input, null);
        mClearPlaceholder = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_clear_placeholder, null);
        mTranslateFinishImage = ResourcesCompat.getDrawable(getResources(), R.drawable.cb_checked, null);
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of the relative drawables is the end slot; touches are handled only when
                // something occupies it.
                if (getCompoundDrawablesRelative()[2] != null) {
                    boolean icon;
                    if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                        float clearButtonStart; // Used for RTL languages
                        // In RTL the end is on the left, so the hit area runs from the left edge
                        // for the icon width plus the end padding. Example: icon 48, padding 16
                        // gives x < 64.
                        clearButtonStart = mClearButtonImage.getIntrinsicWidth() + getPaddingEnd();
                        icon = (event.getX() < clearButtonStart);
                    } else {
                        float clearButtonEnd;   // Used for LTR languages
                        // Example: view width 600, padding 16, icon 48 gives a hit area at x >
                        // 536.
                        clearButtonEnd = getWidth() - getPaddingEnd() - mClearButtonImage.getIntrinsicWidth();
                        icon = (event.getX() > clearButtonEnd);
                    }
                    if (icon) {
                        // With the placeholder there is nothing to clear, and returning false
                        // leaves the touch to normal editing.
                        if (getCompoundDrawablesRelative()[2] == mClearPlaceholder) {
                            return false;
                        }
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            // showClearButton does nothing when the text is empty, so a press then
                            // only requests focus.
                            mClearButtonImage = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_clear_input, null);
                            showClearButton();
                            requestFocus();
                        }
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            mClearButtonImage = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_clear_input, null);
                            // Clears the text and shows the placeholder; returning true consumes
                            // the release so the edit text does not also handle it.
                            getText().clear();
                            hideClearButton();
                            return true;
                        }
                        if (!isEnabled()) {
                            hideClearButton();
                        }
                    }
                }
                // Touches outside the icon area fall through to normal editing.
                return false;
            }
        });

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mIsFocused) {
                    if (s.toString().isEmpty()) hideClearButton();
                    else showClearButton();
                }
            }
        });

    }

    /**
     * Using a placeholder instead of null keeps the end slot filled, and the touch listener checks
     * for the placeholder to ignore it.
     */
    public void hideClearButton() {
        setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, mClearPlaceholder, null);
    }

    @Override
    public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        // Stored before the icon changes so the text watcher sees the current focus state.
        mIsFocused = gainFocus;
        if (gainFocus) showClearButton();
        else hideClearButton();
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (mTextSelectChangeListener != null) {
            // Passes only the selection end, which is the caret position when nothing is selected.
            mTextSelectChangeListener.getCurrentPosition(selEnd);
        }
    }

    public void setTextSelectChangeListener(TextSelectChangeLister textSelectChangeListener) {
        mTextSelectChangeListener = textSelectChangeListener;
    }

    public void showClearButton() {
        // With empty text, whatever drawable is in the slot stays there.
        if (TextUtils.isEmpty(getText())) return;
        setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, mClearButtonImage, null);
    }

    public void showTranFinishImage() {
        // Stays until the next call that shows the icon or hides it.
        setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, mTranslateFinishImage, null);
    }

    public interface TextSelectChangeLister {
        void getCurrentPosition(int currPosition);
    }
}
