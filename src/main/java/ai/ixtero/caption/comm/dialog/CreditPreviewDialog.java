/*
 * Shows a modal dialog that fetches a credit preview for a product and displays the credit count,
 * in color, inside the title. The constructor builds the views, creates the API repository and
 * sizes the window to 75% of screen width. loadCreditPreview stores the price difference and
 * rewrites the title when its callback succeeds. setDialogType also writes the title, so whichever
 * of it and that asynchronous callback runs last decides the title. The action button does nothing
 * until setActionClickListener is called.
 */
package ai.ixtero.caption.comm.dialog;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.ScreenUtils;
import ai.ixtero.caption.comm.model.CreditPreviewResponse;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.caption.api.CaptionApiRepository;
import app.api.ResultCallback;
import cn.norvofen.caption.R;

import org.json.JSONException;

public class CreditPreviewDialog extends Dialog {

    public View contentView;
    public TextView titleText;
    public TextView subtitleText;
    public TextView actionButton;
    public TextView closeButton;

    public CaptionApiRepository presenter;

    /**
     * Stays 0 until a preview request succeeds, so an earlier getPriceDiff call returns 0.
     */
    public float priceDiff = 0.0f;

    public CreditPreviewDialog(@NonNull Context context) {
        this(context, 0);
    }

    /**
     * A themeResId of 0 makes Dialog fall back to its default theme.
     */
    public CreditPreviewDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initViews(context);
        presenter = new CaptionApiRepository();
        // 设置背景透明
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = (int) (ScreenUtils.getScreenWidth() * 0.75f);
        getWindow().setAttributes(layoutParams);
    }

    public final void initViews(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_credit_preview, null);
        
        titleText = contentView.findViewById(R.id.tv_title);
        subtitleText = contentView.findViewById(R.id.tv_subtitle);
        actionButton = contentView.findViewById(R.id.tv_action);
        closeButton = contentView.findViewById(R.id.tv_close);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        setContentView(contentView);
        // Neither the back key nor an outside touch closes the dialog; only the close button or a
        // dismiss call from code does.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public void setActionClickListener(View.OnClickListener listener) {
        actionButton.setOnClickListener(listener);
    }

    public void loadCreditPreview(String productId) {
        presenter.getCreditPreview(productId, new ResultCallback<CreditPreviewResponse>() {
            @Override
            public void onSuccess(CreditPreviewResponse response) throws JSONException {
                CreditPreviewDialog.this.priceDiff = response.getPriceDiff();
                // Example of the span math: if the formatted title were "Get 50 credits",
                // creditsString "50" gives start 4 and end 6. indexOf takes the first occurrence,
                // so the same digits appearing earlier in the text would be colored instead.
                String creditsString = String.valueOf(response.getCreditsPreview());
                String fullTitle = getContext().getString(R.string.credit_preview_title, creditsString);
                
                // 查找需要染色的文本在完整字符串中的位置
                int start = fullTitle.indexOf(creditsString);
                int end = start + creditsString.length();
                
                SpannableStringBuilder spannableTitle = new SpannableStringBuilder(fullTitle);
                
                // 设置颜色
                spannableTitle.setSpan(
                    new ForegroundColorSpan(Color.parseColor("#FF00D4FF")), 
                    start, 
                    end, 
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                
                // Replaces any title set earlier by setDialogType or by the layout.
                titleText.setText(spannableTitle);
            }
        });
    }

    /**
     * Holds the value from the most recent successful loadCreditPreview, or 0 before any.
     */
    public float getPriceDiff() {
        return priceDiff;
    }

    /**
     * 设置弹框类型
     * @param type 为 0 时显示第一组文案，否则显示第二组文案
     */
    public void setDialogType(int type) {
        // Only 0 selects the first text pair; every other value, negative ones included, selects
        // the alternate pair.
        if (type == 0) {
            titleText.setText(getContext().getString(R.string.credit_preview_title));
            subtitleText.setText(getContext().getString(R.string.credit_preview_subtitle));
        } else {
            titleText.setText(getContext().getString(R.string.credit_preview_title_alt));
            subtitleText.setText(getContext().getString(R.string.credit_preview_subtitle_alt));
        }
    }
}
