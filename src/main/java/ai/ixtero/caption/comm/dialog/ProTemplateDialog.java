/*
 * Shows a bottom sheet that previews a pro template. It has a close icon, a preview card whose
 * taps go to an optional listener, and a "get pro" button that logs an event, routes to the
 * subscribe screen and dismisses. The preview comes from an EffectItem passed to loadPreview or
 * setTemplate after construction. The back key and outside touches cannot close it.
 */
package ai.ixtero.caption.comm.dialog;

import cn.norvofen.caption.R;

import route.RouteHelper;

import analytics.Analytics;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.ScreenUtils;
import ai.ixtero.caption.comm.model.response.EffectResponse;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;

public class ProTemplateDialog extends Dialog {
    public ImageView previewImage;
    public FrameLayout proButton;
    public ImageView closeView;
    public CardView actionCard;
    /**
     * Receives taps on the preview card only. Taps on the other controls are handled inside this
     * class.
     */
    public View.OnClickListener listener;

    public final void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_pro_template, null);
        previewImage = rootView.findViewById(R.id.iv_template_preview);
        closeView = rootView.findViewById(R.id.iv_close);
        proButton = rootView.findViewById(R.id.btn_pro);
        actionCard = rootView.findViewById(R.id.cv_cover);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // A card tap does not dismiss the dialog; the listener decides what happens next.
        actionCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onClick(v);
                }
            }
        });

        proButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is logged before routing, and the dialog is dismissed after the
                // navigation call.
                Analytics.getInstance().logEvent("clickUseProTemplateGetPro");
                RouteHelper.navigateWithString("/module_vip/SubscribeActivity"
                        , "from", "exportGetProTemplate");
                dismiss();
            }
        });

        setContentView(rootView);
        setCanceledOnTouchOutside(false);
        // Together with the line above, only the close icon and the pro button can close the
        // dialog.
        setCancelable(false);
    }

    public void loadPreview(EffectResponse.EffectItem effect) {
        // A null effect leaves previewImage as it was.
        if(effect != null) {
            // Hands the effect's preview-video URL to Glide, tied to the dialog's context, to load
            // into previewImage.
            Glide.with(getContext()).load(effect.getPreviewVideoUrl()).into(previewImage);
        }
    }


    public ProTemplateDialog(@NonNull Context context) {
        this(context, 0);
    }

    public ProTemplateDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        final WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = ScreenUtils.getScreenWidth();
        // Full screen width and anchored to the bottom edge, so it sits as a bottom sheet.
        attributes.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(attributes);

    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    /** The editor's name for showing a template's preview. */
    public void setTemplate(EffectResponse.EffectItem effect) {
        loadPreview(effect);
    }
}
