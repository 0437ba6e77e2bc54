/*
 * Shows one caption as a horizontal row: an optional speaker icon, an optional emoji or sticker
 * image, then the single-line white caption text. setCaptionModel drives all content. It hides the
 * row when there is nothing to show and picks a bitmap from GiphyManager's cache, or decodes,
 * scales and caches a file. It then sizes the image view from stickerWidth and stickerHeight.
 * setSelect only swaps the background drawable between the normal and selected states.
 */
package ai.ixtero.caption.edit.widget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.comm.manager.EmojiDataMgr;
import ai.ixtero.caption.comm.manager.GiphyManager;
import ai.ixtero.caption.comm.manager.SpeakerManager;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import cn.norvofen.caption.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

public class CaptionItemView extends LinearLayout {
    public TextView textView;
    public CaptionItemModel model;
    public ImageView speakerIcon;

    /**
     * Shared by emoji and sticker images. When the model has a sticker whose cached file exists,
     * the sticker result replaces any emoji bitmap found first.
     */
    public ImageView stickerIcon;
    public final int emojiSize;
    public final int stickerHeight;
    // 图标的结束边距
    public final int marginEnd;

    /**
     * Pixel width given to stickerIcon. It comes from a cached bitmap's width, from stickerHeight
     * for a square emoji, or from the sticker's aspect ratio. It keeps its last value when no new
     * bitmap is produced.
     */
    public int stickerWidth = 0;

    public CaptionItemView(@NonNull Context context) {
        this(context, null);
    }

    public CaptionItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CaptionItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The dp sizes are converted to pixels once here, so the final fields hold device pixels
        // for every later layout call.
        emojiSize = DensityUtils.dpToPx(18);
        stickerHeight = DensityUtils.dpToPx(16);
        marginEnd = DensityUtils.dpToPx(8);
        setBackgroundResource(R.drawable.caption_item_normal);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Only the leading edge gets padding (10dp); the text runs to the right edge.
        setPadding(DensityUtils.dpToPx(10), 0, 0, 0);
        initViews();
    }

    public final void initViews() {
        // Creates the three children. stickerIcon gets no layout params here; setCaptionModel
        // assigns them each time it shows an image.
        textView = new TextView(getContext());
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setSingleLine(true);
        textView.setGravity(Gravity.CENTER_VERTICAL);

        speakerIcon = new ImageView(getContext());
        LayoutParams params = new LayoutParams(emojiSize, emojiSize);
        params.setMarginEnd(marginEnd);
        speakerIcon.setLayoutParams(params);

        stickerIcon = new ImageView(getContext());

        // Add order fixes the row order: speaker, image, text.
        addView(speakerIcon);
        addView(stickerIcon);
        addView(textView);
    }

    public final boolean isRtl() {
        return getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public CaptionItemModel getCaptionItemModel() {
        return model;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The text view is given the row's full new size. The change is posted so it runs after
        // the current layout pass rather than inside onSizeChanged.
        textView.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, h);
                textView.setLayoutParams(layoutParams);
            }
        });
    }

    public void setCaptionModel(CaptionItemModel model) {
        this.model = model;
        // INVISIBLE, not GONE, so an empty row still keeps its space. A model with an empty getS
        // but a non-empty getTs stays visible, although only getS is shown as text.
        if (model == null || (TextUtils.isEmpty(model.getS()) && TextUtils.isEmpty(model.getTs()))) {
            setVisibility(INVISIBLE);
        } else {
            setVisibility(VISIBLE);
        }
        if (model != null) {
            textView.setText(model.getS());
            Bitmap iconBitmap = null;
            if (!TextUtils.isEmpty(model.getEmoji())) {
                // Emoji path: a cached bitmap that is not recycled is used at its own width.
                String emojiPath = EmojiDataMgr.INSTANCE.getEmojiPicPath(model.getEmoji());
                iconBitmap = GiphyManager.getInstance().getCachedBitmap(emojiPath);
                if (iconBitmap != null && !iconBitmap.isRecycled()) {
                    stickerWidth = iconBitmap.getWidth();
                } else {
                    // On a cache miss the file is decoded and scaled to a stickerHeight square,
                    // then cached under the same path. The full-size decode is recycled unless
                    // createScaledBitmap returned that same object.
                    Bitmap bitmap = BitmapFactory.decodeFile(emojiPath);
                    if (bitmap == null) {
                        // A failed decode leaves no icon; the sticker icon is hidden below.
                        iconBitmap = null;
                    } else {
                        stickerWidth = stickerHeight;
                        iconBitmap = Bitmap.createScaledBitmap(bitmap, stickerHeight, stickerHeight, true);
                        GiphyManager.getInstance().cacheBitmap(iconBitmap, emojiPath);
                        if (bitmap != iconBitmap) {
                            bitmap.recycle();
                        }
                    }
                }
            }

            // Only the first sticker is used, and only if its file is already in GiphyManager's
            // cache directory.
            if (model.getStickers() != null && !model.getStickers().isEmpty()) {
                CaptionItemModel.Sticker sticker = model.getStickers().get(0);
                String localStickerPath = GiphyManager.getInstance().getCachePath(sticker.getId(), GiphyManager.FileType.TYPE_GIF);
                File file = new File(localStickerPath);
                if (file.exists()) {
                    iconBitmap = GiphyManager.getInstance().getCachedBitmap(localStickerPath);
                    if (iconBitmap != null && !iconBitmap.isRecycled()) {
                        stickerWidth = iconBitmap.getWidth();
                    } else {
                        Bitmap bitmap = BitmapFactory.decodeFile(localStickerPath);
                        if (bitmap == null) {
                            iconBitmap = null;
                        } else {
                            // Keeps the sticker's aspect ratio at a fixed height. For example,
                            // with stickerHeight 48px and a 200x100 sticker, scale is 0.48 and
                            // stickerWidth is 96.
                            float scale = 1.0f * stickerHeight / sticker.getHeight();
                            stickerWidth = (int) (sticker.getWidth() * scale);
                            iconBitmap = Bitmap.createScaledBitmap(bitmap, stickerWidth, stickerHeight, true);
                            GiphyManager.getInstance().cacheBitmap(iconBitmap, localStickerPath);
                            if (bitmap != iconBitmap) {
                                bitmap.recycle();
                            }
                        }
                    }
                }
            }
            // Fresh layout params are built each time so the view takes the current stickerWidth;
            // margin matches the speaker icon.
            if (null != iconBitmap && !iconBitmap.isRecycled()) {
                LayoutParams params = new LayoutParams(stickerWidth, stickerHeight);
                params.setMarginEnd(marginEnd);
                stickerIcon.setLayoutParams(params);
                stickerIcon.setVisibility(VISIBLE);
                stickerIcon.setImageBitmap(iconBitmap);
            } else {
                stickerIcon.setVisibility(GONE);
            }
            String speakerId = model.getSpeakerId();
            // The icon is visible for any non-empty speakerId. A resId of 0 leaves whatever image
            // the view already had.
            if (TextUtils.isEmpty(speakerId)) {
                speakerIcon.setVisibility(GONE);
            } else {
                int resId = SpeakerManager.getInstance().getIconRes(speakerId);
                speakerIcon.setVisibility(VISIBLE);
                if (resId != 0) {
                    speakerIcon.setImageResource(resId);
                }
            }
        }
    }

    public void setSelect(boolean isSelect) {
        if (isSelect) {
            setBackgroundResource(R.drawable.caption_item_selected);
        } else {
            setBackgroundResource(R.drawable.caption_item_normal);
        }
    }

}
