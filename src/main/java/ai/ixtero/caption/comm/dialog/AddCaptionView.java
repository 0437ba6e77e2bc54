/*
 * Provides an inline panel where the user types or edits a caption, and broadcasts each edit
 * through EventPoster under numeric event codes. captionMode and presetText together choose the
 * code. The text watcher posts the live text on every change. The done button posts the final text
 * under one of four codes, then hides the keyboard and the panel. presetText is set only through
 * setText, so callers set setIsCaption and setText before showing the panel. setBoardHeight lifts
 * the panel above the soft keyboard and may report the panel's resulting bottom position.
 */
package ai.ixtero.caption.comm.dialog;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.base.event.BaseEvent;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.events.EventPoster;
import cn.norvofen.caption.R;

public class AddCaptionView extends ConstraintLayout {
    public View rootView;
    public EditText inputEditText;
    /**
     * The last keyboard height applied by setBoardHeight. Because it starts at 0, a first call
     * with 0 runs no animation and posts no event.
     */
    public int boardHeight = 0;
    public ImageView clearButton;
    /**
     * True selects the caption codes 121, 23 and 137; false selects 122, 123 and 130.
     */
    public boolean captionMode = true;
    /**
     * Empty means a new entry and non-empty means editing existing text. Closing the panel does
     * not clear it, so it carries over until the next setText.
     */
    public String presetText = "";

    /**
     * Off by default, so sendHeightEvent posts nothing until setCanSendHeightEvent(true) is
     * called.
     */
    public boolean canSendHeight = false;

    public AddCaptionView(@NonNull Context context) {
        this(context, null);
    }

    public AddCaptionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddCaptionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.view_add_caption, this);
        inputEditText = rootView.findViewById(R.id.et_input);
        clearButton = rootView.findViewById(R.id.iv_clear);

        rootView.findViewById(R.id.btn_done).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = inputEditText.getText().toString();
                // Example: with captionMode false and presetText "Hi", this posts 123 with
                // whatever the field now holds, which may be empty.
                if (captionMode) {
                    if (TextUtils.isEmpty(presetText)) {
                        EventPoster.getInstance().postStringEvent(121, content);//创建
                    } else {
                        EventPoster.getInstance().postStringEvent(23, content);//修改
                    }
                } else {
                    if (TextUtils.isEmpty(presetText)) {
                        EventPoster.getInstance().postStringEvent(122, content);//创建
                    } else {
                        EventPoster.getInstance().postStringEvent(123, content);//修改
                    }
                }
                hideKeyboard();
                // The panel only hides itself; the field text and presetText stay, so reopening it
                // without calling setText shows the old content.
                AddCaptionView.this.setVisibility(GONE);
            }
        });

        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                inputEditText.setText("");
            }
        });

        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // This fires only when nothing is inserted into an already empty field that has no
                // preset text, such as setText("") on an empty field. It posts the bare code with
                // no string, and onTextChanged then follows with an empty-string event.
                if (TextUtils.isEmpty(presetText) && TextUtils.isEmpty(s) && after == 0) {
                    if (captionMode) {
                        EventPoster.getInstance().post(137);
                    } else {
                        EventPoster.getInstance().post(130);
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This runs on every edit, including programmatic setText calls, and s holds the
                // whole new text, so listeners receive the full string rather than a delta.
                if (captionMode) {
                    BaseEvent event = new BaseEvent(137);
                    event.setStringData(s.toString());
                    EventPoster.getInstance().post(event);
                } else {
                    EventPoster.getInstance().postStringEvent(130, s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        inputEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
    }


    private void showKeyboard() {
        // Focus is requested again because showSoftInput acts only on a focused view.
        // SHOW_IMPLICIT still lets the system decline to show the keyboard.
        if (!inputEditText.hasFocus()) {
            inputEditText.requestFocus();
        }
        InputMethodManager inputMethodManager =
                (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(inputEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    private void hideKeyboard() {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves the keyboard open if the user explicitly forced it open.
        inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void sendHeightEvent(int top) {
        if (canSendHeight) {
            // Reports the panel's bottom edge. For example, a top of 800 and a measured height of
            // 120 send 920.
            EventPoster.getInstance().postIntEvent(118, top + rootView.getMeasuredHeight());
        }
    }

    public void setBoardHeight(int height) {
        // Equal heights are skipped, so repeated calls with the same value neither restart the
        // animation nor repeat the event.
        if (height != boardHeight) {
            boardHeight = height;
            ObjectAnimator translationYAnimator =
                    ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), -boardHeight);
            translationYAnimator.setDuration(150);
            translationYAnimator.start();
            // The new keyboard height is passed as the top argument, so the posted value is that
            // height plus this view's measured height.
            sendHeightEvent(height);
        }
    }

    public void setCanSendHeightEvent(boolean canSendHeightEvent) {
        this.canSendHeight = canSendHeightEvent;
    }

    public void setIsCaption(boolean isCaption) {
        this.captionMode = isCaption;
    }

    public void setText(String text) {
        if (TextUtils.isEmpty(text)) {
            presetText = "";
            inputEditText.setText("");
            inputEditText.setSelection(0);
        } else {
            presetText = text;
            inputEditText.setText(text);
            inputEditText.setSelection(text.length());
        }
    }

    public void requestInputFocus() {
        // If the field already has focus, nothing happens, and the keyboard is not shown either.
        // Otherwise showKeyboard is posted to run 100 ms later instead of immediately after
        // requestFocus.
        if (!inputEditText.hasFocus()) {
            inputEditText.requestFocus();
            inputEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showKeyboard();
                }
            }, 100);
        }
    }
}
