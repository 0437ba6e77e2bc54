/*
 * Full-screen dialog that asks for one line of text and passes the trimmed text to an
 * InputCompleteListener when the confirm button is tapped. The constructor first inflates and
 * wires the views through initViews, then makes the window transparent and stretches it to fill
 * both dimensions. A TextWatcher keeps the confirm button's enabled state and color in step with
 * the field, and the title view's back action dismisses the dialog. Confirming does not dismiss,
 * so the listener decides whether to close it.
 */
package ai.ixtero.caption.comm.dialog;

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

import androidx.annotation.NonNull;
import app.widget.OnBackClickListener;
import cn.norvofen.caption.R;

public class InputDialog extends Dialog {

    public View rootView;

    public WidgetNormalTitleView titleView;

    public TextView confirmButton;
    public EditText inputField;

    public InputCompleteListener listener;

    public InputDialog(@NonNull Context context) {
        // Theme 0 lets Dialog fall back to the context's default dialog theme.
        this(context, 0);
    }

    public InputDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initViews(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }

    public final void initViews(Context context) {
        // Inflated without a parent; setContentView at the end of this method attaches it to the
        // dialog's window.
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_input, null);

        titleView = rootView.findViewById(R.id.title_view);
        titleView.setOnBackClickListener(new OnBackClickListener() {
            @Override
            public void onBackClick() {
                dismiss();
            }
        });

        titleView.setTitle(context.getString(R.string.input_title));
        confirmButton = rootView.findViewById(R.id.btn_submit);
        inputField = rootView.findViewById(R.id.input_field);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Sends the text as it is at tap time, trimmed, so "  ab " arrives as "ab";
                    // with no listener set the tap does nothing.
                    listener.onComplete(inputField.getText().toString().trim());
                }
            }
        });

        // The confirm button is only enabled while the trimmed input is not empty.
        inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Before the first edit the button keeps whatever state the layout gives it;
                // afterwards whitespace-only text such as "   " trims to empty and disables it.
                if (s.toString().trim().length() > 0) {
                    confirmButton.setEnabled(true);
                    confirmButton.setTextColor(getContext().getColor(R.color.confirm_enabled));
                } else {
                    confirmButton.setEnabled(false);
                    confirmButton.setTextColor(getContext().getColor(R.color.confirm_disabled));
                }
            }
        });

        setContentView(rootView);
    }

    public void setListener(InputCompleteListener listener) {
        this.listener = listener;
    }

    public interface InputCompleteListener {
        void onComplete(String value);
    }
}
