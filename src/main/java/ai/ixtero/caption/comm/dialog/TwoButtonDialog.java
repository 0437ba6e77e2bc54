/*
 * Shows a dialog with two text buttons whose taps go to an optional ButtonSelectListener. Neither
 * button dismisses the dialog, so the listener must call dismiss if it wants the dialog closed. An
 * outside touch closes it without calling the listener.
 */
package ai.ixtero.caption.comm.dialog;

import cn.norvofen.caption.R;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.ScreenUtils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public class TwoButtonDialog extends Dialog {
    public TextView firstButton;
    public TextView secondButton;
    public View rootView;
    /**
     * While it is null, both buttons do nothing.
     */
    public ButtonSelectListener listener;

    public final void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_two_button, null);
        firstButton = rootView.findViewById(R.id.tv_first);
        // The button labels come from the layout. This class has no setter for them, but both
        // views are public.
        secondButton = rootView.findViewById(R.id.tv_second);

        firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFirstClick();
                }
            }
        });

        secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSecondClick();
                }

            }
        });

        setContentView(rootView);
        // Closing by an outside touch or the back key reaches neither callback.
        setCanceledOnTouchOutside(true);
    }


    public TwoButtonDialog(@NonNull Context context) {
        this(context, 0);
    }

    public TwoButtonDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        final WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // 75% of the screen width, e.g. 1080 px gives 810 px.
        attributes.width = (int) (ScreenUtils.getScreenWidth() * 0.75f);
        getWindow().setAttributes(attributes);
    }

    public void setListener(ButtonSelectListener listener) {
        this.listener = listener;
    }

    /**
     * One callback per button. They are called in the order the user taps, with no dismiss in
     * between.
     */
    public interface ButtonSelectListener {
        void onFirstClick();
        void onSecondClick();
    }
}
