/*
 * Shows a two-button upgrade dialog built from an inflated layout, sized to three quarters of the
 * screen width on a transparent window background. The constructor inflates and wires the views
 * first, then adjusts the window. The close button only dismisses. The confirm area calls the
 * listener's confirm method and then dismisses. The pro area calls the listener's pro method but
 * leaves the dialog open. The listener is optional and can be set at any time before a tap,
 * because each handler checks it for null when clicked.
 */
package ai.ixtero.caption.comm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.DensityUtils;

import cn.norvofen.caption.R;

/** 
 * 获取pro的弹框 
 * 样式3，两个按钮 
 */
public class GetProDialog3 extends Dialog {

    public OnGetProClickListener proClickListener;
    public View                  rootView;

    public RelativeLayout proLayout;
    public RelativeLayout confirmLayout;

    public GetProDialog3(@NonNull Context context) {
        // A theme id of 0 makes Dialog fall back to the default dialog theme of the context.
        this(context, 0);
    }

    public GetProDialog3(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);

        // 使页面内容能够占满dialog
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Example: if getScreenWidth returns 1080, the width becomes 810; the cast drops any
        // fraction.
        params.width = (int) (DensityUtils.getScreenWidth(context) * 0.75);
        getWindow().setAttributes(params);
    }

    public final void initView(Context context) {

        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_get_pro_3, null);
        proLayout = rootView.findViewById(R.id.get_pro_layout);
        confirmLayout = rootView.findViewById(R.id.confirm_layout);

        rootView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetProDialog3.this.dismiss();
            }
        });
        confirmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (proClickListener != null) {
                    proClickListener.onConfirmClick();
                }
                dismiss();
            }
        });

        proLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (proClickListener != null) {
                    proClickListener.onProClick();
                }
            }
        });

        // With cancel-on-outside-touch and cancelable both off, neither back press nor a tap
        // outside closes the dialog, so the close and confirm areas are the only ways out.
        this.setContentView(rootView);
        this.setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public void setProClickListener(OnGetProClickListener proClickListener) {
        this.proClickListener = proClickListener;
    }

    public interface OnGetProClickListener {
        void onProClick();

        void onConfirmClick();
    }
}
