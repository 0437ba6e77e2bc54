/*
 * Shows the caption's custom image, or a placeholder, in the style panel and opens the media
 * chooser to pick an image. refreshImage reads the item's EffectConfig from CaptionEditStore on
 * setItem and on each attach. A type 126 event carrying a path updates the preview, delete icon
 * and label directly, without reading the config.
 */
package ai.ixtero.caption.edit.caption.font.style;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import cn.norvofen.caption.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import analytics.Analytics;
import androidx.annotation.Nullable;
import org.greenrobot.eventbus.Subscribe;
import app.events.EventPoster;
import route.RouteHelper;

public class ImageStyleView extends LinearLayout {
    public ImageView previewImage;
    public ImageView removeImage;
    public TextView label;
    public CaptionItemModel itemModel;

    public ImageStyleView(Context context) {
        this(context, null);
    }

    public ImageStyleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageStyleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.edit_caption_img, this);
        findViews();
    }

    public final void findViews() {
        previewImage = findViewById(R.id.icon);
        removeImage = findViewById(R.id.image_delete);
        label = findViewById(R.id.anim_content);

        previewImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text doubles as state. It reads the add-image string only after
                // refreshImage found the placeholder, so the click is tracked as an add, and
                // otherwise as a change. Both the preview and the label open the chooser route
                // with the int 6.
                if (label.getText().equals(ImageStyleView.this.getContext().getString(R.string.pick_add_image))) {
                    Analytics.getInstance().track("click_style_panel_add_image");
                } else {
                    Analytics.getInstance().track("click_style_panel_change_image");
                }
                RouteHelper.navigateWithInt("/module_choose/ChooseVideoActivity", "open_choose_video", 6);
            }
        });

        label.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (label.getText().equals(ImageStyleView.this.getContext().getString(R.string.pick_add_image))) {
                    Analytics.getInstance().track("click_style_panel_add_image");
                } else {
                    Analytics.getInstance().track("click_style_panel_change_image");
                }
                RouteHelper.navigateWithInt("/module_choose/ChooseVideoActivity", "open_choose_video", 6);
            }
        });

    }

    public void setItem(CaptionItemModel itemModel) {
        this.itemModel = itemModel;
        // Refreshes right away. If the view is attached later, onAttachedToWindow refreshes again
        // from the store.
        refreshImage();
    }

    public final void refreshImage() {
        ClipEditInfo.EffectConfig effectConfig = CaptionEditStore.getInstance().getEffectConfig(itemModel);
        // With no config for the item, the preview, icon and label keep whatever they last showed.
        if (effectConfig == null) {
            return;
        }
        // "placeholder" means no custom image has been chosen yet
        if ("placeholder".equals(effectConfig.getCustomImage())) {
            removeImage.setVisibility(GONE);
            label.setText(getContext().getString(R.string.pick_add_image));
            previewImage.setImageResource(R.drawable.caption_img_holder);
        } else {
            // Glide loads the stored image into the preview asynchronously and shows the
            // placeholder drawable if the load fails.
            Glide
                    .with(getContext())
                    .load(effectConfig.getCustomImage())
                    .error(R.drawable.caption_img_holder)
                    .into(previewImage);
            removeImage.setVisibility(VISIBLE);
            label.setText(getContext().getString(R.string.change_image));
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventPoster.getInstance().register(this);
        // Events arrive only while the view is attached. Refreshing here picks up whatever the
        // store holds now, including changes made while the view was detached.
        refreshImage();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventPoster.getInstance().unregister(this);
    }

    @Subscribe
    public void onEvent(BaseEvent event) {
        if (event.getType() == 126) {
            // Shows the newly picked path at once. Because the store is not read here, a later
            // refreshImage shows whatever the store's config holds.
            String path = event.getStringData();
            Glide
                    .with(getContext())
                    .load(path)
                    .error(R.drawable.caption_img_holder)
                    .into(previewImage);
            removeImage.setVisibility(VISIBLE);
            label.setText(getContext().getString(R.string.change_image));
        }
    }
}
