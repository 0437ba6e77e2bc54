/*
 * Wraps an EditText with a live character count, an index label and a focus indicator. A text
 * watcher updates the count on every edit, colors it as a warning past 200 characters and forwards
 * the new text to an optional listener. A focus listener shows the indicator only while the field
 * has focus.
 */
package caption.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;


import cn.norvofen.caption.R;

public class TextLimitView extends RelativeLayout {

    public EditText editText;
    public TextView countView;
    public LinearLayout focusIndicator;
    public OnTextChangeListener textChangeListener;
    public TextView indexView;

    public interface OnTextChangeListener {
        void onTextChanged(String newText);
    }

    public TextLimitView(Context context) {
        this(context, null);
    }

    public TextLimitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextLimitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(cn.norvofen.caption.R.layout.textlimitview, this);
        initViews();
    }

    public final void initViews() {
        editText = (EditText) findViewById(R.id.editText);
        countView = (TextView) findViewById(R.id.countText);
        indexView = findViewById(R.id.indexText);
        focusIndicator = (LinearLayout) findViewById(R.id.focusIndicator);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Counts UTF-16 chars from String.length, not code points.
                int textCount = (s == null) ? 0 : s.toString().length();
                // 超出长度
                countView.setTextColor(textCount > 200 ? getContext().getColor(cn.norvofen.caption.R.color.colorWarning) : getContext().getColor(cn.norvofen.caption.R.color.colorDefault));
                countView.setText(String.valueOf(textCount));
                if (textChangeListener != null) {
                    // Empty text is passed on as the literal empty string and not as the
                    // editable's contents.
                    textChangeListener.onTextChanged(textCount == 0 ? "" : s.toString());
                }
            }
        });

        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // INVISIBLE keeps the indicator's space in the layout, so the row does not shift
                // when focus changes.
                focusIndicator.setVisibility(hasFocus ? VISIBLE : INVISIBLE);
            }
        });
    }

    /**
     * Uses the same 200-character threshold as the warning color, so the check matches the count
     * shown.
     */
    public boolean isOverLimit() {
        int textCount = editText.getText() == null ? 0 : editText.getText().toString().length();
        return textCount > 200;
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        this.textChangeListener = listener;
    }

    public String getText() {
        return editText.getText() == null ? "" : editText.getText().toString();
    }

    /**
     * Setting text fires the text watcher, which updates the count and calls the listener.
     */
    public void setText(String newText) {
        editText.setText(newText);
    }

    public void setIndex(int index) {
        // The index is converted to a string before it is put into the formatted label.
        indexView.setText(getContext().getString(cn.norvofen.caption.R.string.indexLabel, "" + index));
    }

}
