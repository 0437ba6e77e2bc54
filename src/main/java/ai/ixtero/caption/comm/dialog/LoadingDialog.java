/*
 * Builds its whole view in code: a rounded, dark, translucent panel holding an indeterminate
 * spinner and a message line that stays hidden until text is set. The dialog cannot be cancelled
 * by back or by an outside touch, so whoever shows it must also dismiss it.
 */
package ai.ixtero.caption.comm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small centred, non-cancelable wait dialog: a spinner with an optional message underneath.
 * setProgress writes the percentage as the message; hideLoading takes the spinner away and leaves
 * the message.
 */
public class LoadingDialog extends Dialog {

    public final ProgressBar progressBar;
    public final TextView messageView;

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        int pad = dp(context, 20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad);
        root.setMinimumWidth(dp(context, 120));
        GradientDrawable background = new GradientDrawable();
        // The 0xCC alpha makes the panel about 80% opaque black. The window background is made
        // transparent below, so only this rounded panel shows.
        background.setColor(0xCC000000);
        background.setCornerRadius(dp(context, 12));
        root.setBackground(background);

        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        root.addView(progressBar);

        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(0, dp(context, 10), 0, 0);
        messageView.setVisibility(View.GONE);
        root.addView(messageView);

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    public void setMessage(String message) {
        messageView.setText(message);
        // An empty or null message hides the line, which shrinks the panel to the spinner; any
        // other text shows it.
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    public void setProgress(int progress) {
        // For example, 42 becomes "42%". The value is not clamped, so the caller decides the
        // range.
        setMessage(progress + "%");
    }

    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Converts dp to pixels with the screen density, and the cast truncates. At density 2.75, 20
     * dp gives 55 px and 12 dp gives 33 px.
     */
    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
