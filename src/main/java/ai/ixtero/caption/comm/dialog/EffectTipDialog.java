/*
 * Shows a dialog, 75% of the screen wide, with three tappable views. The close view only
 * dismisses. The other two views report ORIGINAL or TRANSLATION to the registered listener and
 * then dismiss. The views and handlers are built in the constructor, so the listener can be set at
 * any time before a tap. A tap with no listener set still closes the dialog.
 */
package ai.ixtero.caption.comm.dialog;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.ScreenUtils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import cn.norvofen.caption.R;

public class EffectTipDialog extends Dialog {
    public View rootView;

    /**
     * The two values a listener can receive; initViews maps each one to one tapped view.
     */
    public enum CaptionType {
        ORIGINAL, TRANSLATION
    }

    public CaptionTypeListener listener;

    public interface CaptionTypeListener {
        void onCaptionTypeSelected(CaptionType type);
    }

    public EffectTipDialog(@NonNull Context context) {
        this(context, 0);
    }

    public void setListener(CaptionTypeListener listener) {
        this.listener = listener;
    }

    public EffectTipDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initViews(context);
        // The transparent window background lets the inflated layout's own shape show. The width
        // is 75% of the screen, for example 1080 px gives 810 px, and the height stays as the
        // window defines it.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        int width = (int) (ScreenUtils.getScreenWidth() * 0.75);
        layoutParams.width = width;
        getWindow().setAttributes(layoutParams);
    }

    public final void initViews(Context context) {
        // Inflated with no parent, so the root layout's size attributes are replaced by the window
        // width set in the constructor.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_effect, null);

        rootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rootView.findViewById(R.id.tv_original).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, not at build time, so a later setListener call
                // still takes effect.
                if (listener != null) {
                    listener.onCaptionTypeSelected(CaptionType.ORIGINAL);
                }
                dismiss();
            }
        });
        rootView.findViewById(R.id.tv_english).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCaptionTypeSelected(CaptionType.TRANSLATION);
                }
                dismiss();
            }
        });
        setContentView(rootView);
    }
}
