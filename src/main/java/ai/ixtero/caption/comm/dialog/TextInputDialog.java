/*
 * Shows a full-screen dialog for typing a title. The title bar's back action dismisses it. A text
 * watcher enables the add button and makes it white only while the trimmed input is non-empty.
 * Tapping add passes the trimmed text to the optional TextInputListener. The dialog does not
 * dismiss itself on confirm, so the caller must close it.
 */
package ai.ixtero.caption.comm.dialog;

import cn.norvofen.caption.R;

import app.widget.OnBackClickListener;

import androidx.annotation.NonNull;

import ai.ixtero.caption.comm.widget.WidgetNormalTitleView;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

public class TextInputDialog extends Dialog {
    public EditText inputEdit;
    public TextView confirmButton;
    public WidgetNormalTitleView titleBar;
    /**
     * Optional; while it is null, tapping add does nothing.
     */
    public TextInputListener listener;
    public View rootView;


    public final void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_title_content_input, null);
        titleBar = rootView.findViewById(R.id.title_view);
        titleBar.setOnBackClickListener(new OnBackClickListener() {
            @Override
            public void onBackClick() {
                dismiss();
            }
        });
        // The title bar text comes from a string resource and is not taken from any caller.
        titleBar.setTitle(context.getString(R.string.add_title));
        confirmButton = rootView.findViewById(R.id.tv_add);
        inputEdit = rootView.findViewById(R.id.et_title);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    // Leading and trailing whitespace is stripped, e.g. "  Intro " arrives as
                    // "Intro".
                    listener.onConfirm(inputEdit.getText().toString().trim());
                }
            }
        });

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only input counts as empty, e.g. "   " disables the button and dims
                // its text.
                if(s.toString().trim().length() > 0) {
                    // The button's state only changes when the text changes, so until the first
                    // edit it keeps whatever the layout gives it.
                    confirmButton.setEnabled(true);
                    confirmButton.setTextColor(getContext().getColor(R.color.white));
                }else {
                    confirmButton.setEnabled(false);
                    confirmButton.setTextColor(getContext().getColor(R.color.c_80_white));
                }
            }
        });

        setContentView(rootView);
    }



    public TextInputDialog(@NonNull Context context) {
        this(context, 0);
    }

    public TextInputDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        final WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Together with the width, the window fills the screen.
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(attributes);
    }

    public void setListener(TextInputListener listener) {
        this.listener = listener;
    }

    /**
     * The single callback for a confirmed, trimmed entry.
     */
    public interface TextInputListener {
        void onConfirm(String text);
    }
}
