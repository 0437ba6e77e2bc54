/*
 * Shows export progress in a modal dialog as a bar plus a percentage label, sized to 80% of the
 * screen width on a transparent window background. The constructor inflates and wires the view
 * before sizing the window and recording the layout direction. A cancel button notifies the
 * optional listener and then closes the dialog, while a second button only closes it.
 */
package ai.ixtero.caption.comm.dialog;

import ai.ixtero.caption.base.utils.ScreenUtils;

import android.app.Dialog;

import androidx.annotation.NonNull;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.norvofen.caption.R;

public class ExportProgressDialog extends Dialog {
    
    public interface OnExportCancelListener {
        void onCancel();
    }
    
    public View rootView;
    public ProgressBar progressBar;
    public TextView percentText;
    public OnExportCancelListener cancelListener;
    /**
     * Read once in the constructor, so setProgress keeps this direction even if the configuration
     * later changes.
     */
    public final boolean isRtl;
    
    public ExportProgressDialog(@NonNull Context context) {
        this(context, 0);
    }
    
    public ExportProgressDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // For example, a 1080-pixel screen width gives 864; the cast truncates any fraction.
        lp.width = (int) (ScreenUtils.getScreenWidth() * 0.8f);
        getWindow().setAttributes(lp);
        isRtl = getContext().getResources().getConfiguration().getLayoutDirection()
            == View.LAYOUT_DIRECTION_RTL;
    }
    
    public final void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_export_progress, null);
        progressBar = rootView.findViewById(R.id.progress_bar);
        percentText = rootView.findViewById(R.id.tv_progress);
        
        // The listener is optional and is called before dismiss, so it runs while the dialog is
        // still showing.
        rootView.findViewById(R.id.btn_cancel_export).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
                dismiss();
            }
        });
        
        // Closes the dialog without calling the cancel listener.
        rootView.findViewById(R.id.btn_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        
        setContentView(rootView);
        // Together with setCancelable(false), neither a touch outside nor the back key closes the
        // dialog, so only these buttons or code can dismiss it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * 设置取消监听
     */
    public void setCancelListener(OnExportCancelListener listener) {
        this.cancelListener = listener;
    }
    
    /**
     * 设置进度
     */
    public void setProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
        if (percentText != null) {
            // Progress 42 shows as "%42" in RTL and "42%" otherwise; the bar receives the value
            // unchanged.
            if (isRtl) {
                // RTL: 百分号在左边
                percentText.setText("%" + progress);
            } else {
                // LTR: 百分号在右边
                percentText.setText(progress + "%");
            }
        }
    }
}
