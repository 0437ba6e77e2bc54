/*
 * Modal prompt with a title, a description and three buttons, sized to three quarters of the
 * screen width. The close button only dismisses. Confirm and cancel first call onGetPro or
 * onCancel on the listener, if one is set, and then dismiss. Back presses and outside taps are
 * disabled, so within this class only these buttons close the dialog.
 */
package ai.ixtero.caption.comm.dialog;

import cn.norvofen.caption.R;
import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.DensityUtils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public class GetProDialog2 extends Dialog {

    public View rootView;

    public TextView titleView;
    public TextView describeView;

    public OnGetProClickListener listener;

    public GetProDialog2(@NonNull Context context) {
        this(context,0);
    }

    public GetProDialog2(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initViews(context);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Width is 75% of the screen width reported by DensityUtils; for a 1080-pixel screen that
        // is 810 pixels.
        lp.width = (int)(DensityUtils.getScreenWidth(context) * 0.75);
        getWindow().setAttributes(lp);
    }

    public final void initViews(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_get_pro,null);
        titleView = rootView.findViewById(R.id.tv_title);
        describeView = rootView.findViewById(R.id.tv_describe);
        rootView.findViewById(R.id.get_pro_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rootView.findViewById(R.id.get_pro_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onGetPro();
                }
                dismiss();
            }
        });
        rootView.findViewById(R.id.get_pro_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onCancel();
                }
                dismiss();
            }
        });

        setContentView(rootView);
        // With both cancel paths off, the user must press a button. Only the close button
        // dismisses without notifying the listener.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public void setListener(OnGetProClickListener listener){
        this.listener = listener;
    }

    public void setDescribe(String describe){
        describeView.setText(describe);
    }

    /**
     * Relabels the cancel button. The view is looked up again on each call rather than kept in a
     * field.
     */
    public void setNegativeText(String text){
        ((TextView) rootView.findViewById(R.id.get_pro_cancel)).setText(text);
    }

    public void setTitle(String title){
        titleView.setText(title);
    }

    public interface OnGetProClickListener{

        void onGetPro();

        void onCancel();

    }
}
