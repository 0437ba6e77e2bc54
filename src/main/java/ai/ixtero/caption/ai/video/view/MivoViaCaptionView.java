/*
 * Hosts one caption child and, for non-pro users, a clickable watermark image, and lays both out
 * over the video preview. setData creates the caption view on its first call and hands it the
 * template; for non-pro users it also creates the watermark and loads its bitmap by language
 * label. In normal mode refreshCaption shows the words of the cached captionItem at a given time.
 * In effect mode renderEffect passes pre-rendered pixels plus the matching effect event to the
 * caption view. setPlayPos picks the watermark side, and onLayout places the watermark through
 * computeWatermarkPosition.
 */
package ai.ixtero.caption.ai.video.view;

import ai.ixtero.caption.base.utils.DensityUtils;
import app.dialog.GetProDialog;
import ai.ixtero.caption.comm.effect.CaptionHandler;
import ai.ixtero.caption.comm.effect.EffectAssGenerator;
import ai.ixtero.caption.comm.effect.TextEffect;
import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.manager.LanguageResources;
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.model.CaptionInfo;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.edit.caption.CaptionElementView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import analytics.Analytics;

import app.main.AppConstants;
import cn.norvofen.caption.R;

import java.util.ArrayList;
import java.util.List;

import route.RouteHelper;

/**
 * AI Video 字幕渲染容器。
 * <p>常态下管理主字幕和水印；逐字特效模式下将预渲染的特效像素写入主字幕视图。
 */
public class MivoViaCaptionView extends ViewGroup {
    /**
     * 水印位置：左侧。
     */
    public static final String LEFT = "left";

    /**
     * 水印位置：右侧。
     */
    public static final String RIGHT = "right";

    /**
     * 主字幕渲染视图。
     */
    public CaptionElementView captionView;

    /**
     * 免费用户默认展示的水印视图。
     */
    public ImageView watermarkView;

    /**
     * 当前语言对应水印资源路径。
     */
    public String watermarkPath;

    /**
     * 空矩形，用于清空逐字特效渲染区域。
     */
    public Rect emptyRect = new Rect(0, 0, 0, 0);

    /**
     * 当前命中的字幕模板数据。
     */
    public CaptionInfo captionInfo;

    /**
     * 当前是否进入逐字特效渲染模式。
     */
    public boolean isEffect;

    /**
     * 当前水印贴边方向。
     */
    public String direction = RIGHT;

    /**
     * 当前语言水印文件名。
     */
    public String watermarkName = "";

    /**
     * 当前水印宽度。
     */
    public int watermarkWidth = 0;

    /**
     * 当前水印高度。
     */
    public int watermarkHeight = 0;

    /**
     * 字幕边距，避免文本贴边。
     */
    public final int padding = AppConstants.MARGIN_TINY;

    /**
     * 当前播放位置，用于每 20s 切换一次左右水印位置。
     */
    public long playPosition = 0L;

    /**
     * 点击水印后弹出的获取会员弹窗。
     */
    public GetProDialog subscribeDialog;

    public MivoViaCaptionView(Context context) {
        this(context, null);
    }

    public MivoViaCaptionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MivoViaCaptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The watermark counts as visible only if it was created and the user is not pro at the moment
     * of the call. onLayout relies on this to collapse the watermark once the user turns pro,
     * while the view stays attached.
     */
    public final boolean isWatermarkVisible() {
        return watermarkView != null && !ProUserManager.getInstance().isProUser();
    }

    /**
     * 根据画面比例与当前方向计算水印位置。
     */
    public List<Integer> computeWatermarkPosition(String direction) {
        List<Integer> list = new ArrayList<>();
        // With no edit info the list is empty, and onLayout checks isEmpty before reading it.
        ClipEditInfo info = CaptionEditStore.getInstance().getEditInfo();
        if (info == null) return list;
        int startX, startY;
        // Right side when the target height/width ratio is above 1.05: y is 150dp scaled, and x is
        // pulled in by startY/4.41 past the watermark width. For example, startY 441 and width
        // 1080 with a 426px watermark give an x of about 1080-426-100 = 554.
        if (!TextUtils.isEmpty(direction) && RIGHT.equals(direction)) {
            if (info.getTargetWidth() > 0 && info.getTargetHeight() > 0 && info.getTargetHeight() * 1.0f / info.getTargetWidth() > 1.05) {
                startY = (int) (DensityUtils.dp2px(150) * info.getScale());
                startX = (int) ((getMeasuredWidth() - watermarkWidth - (startY * 1.0f) / 4.41));
            } else if (info.getTargetWidth() > 0 && info.getTargetHeight() > 0 && info.getTargetHeight() * 1.0f / info.getTargetWidth() > 0.95) {
                // Ratios in (0.95, 1.05], lower ratios and a zero target size all use the same 8dp
                // scaled margin from the top and right edges.
                startY = (int) (DensityUtils.dp2px(8) * info.getScale());
                startX = getMeasuredWidth() - watermarkWidth - startY;
            } else {
                startY = (int) (DensityUtils.dp2px(8) * info.getScale());
                startX = getMeasuredWidth() - watermarkWidth - startY;
            }
        } else {
            // The left side always uses x = 0; y is 150dp scaled above a 1.05 ratio and 80dp
            // scaled otherwise.
            if (info.getTargetWidth() > 0 && info.getTargetHeight() > 0 && info.getTargetHeight() * 1.0f / info.getTargetWidth() > 1.05) {
                startY = (int) (DensityUtils.dp2px(150) * info.getScale());
            } else if (info.getTargetWidth() > 0 && info.getTargetHeight() > 0 && info.getTargetHeight() * 1.0f / info.getTargetWidth() > 0.95) {
                startY = (int) (DensityUtils.dp2px(80) * info.getScale());
            } else {
                startY = (int) (DensityUtils.dp2px(80) * info.getScale());
            }
            startX = 0;
        }
        // The result is always two entries, x then y, which onLayout reads by index.
        list.add(startX);
        list.add(startY);
        return list;
    }


    /**
     * 刷新普通模式下的主字幕文本。
     */
    public void refreshCaption(long relativeMs) {
        // Without a caption view, edit info or template, the displayed caption is left untouched.
        if (captionView == null || CaptionEditStore.getInstance().getEditInfo() == null || captionInfo == null)
            return;
        // Reads the item cached by setPendingCaption; a null item empties the caption text.
        CaptionItemModel captionItem = this.captionItem;
        if (captionItem == null) {
            captionView.setText("", true);
            return;
        }
        // The words at relativeMs go to the caption view both as a list and as one string joined
        // by the template's language id.
        List<CaptionItemModel.WordItem> selected = CaptionHandler.findPhraseAtTime(captionItem, relativeMs);
        captionView.setWords(selected);
        captionView.setText(CaptionHandler.joinWords(selected, captionInfo.getLanguageId()), true);
        // The caption's measured size may change with new text, so onLayout must run again to
        // re-centre or re-align it.
        requestLayout();
    }

    /**
     * 将预先渲染好的逐字特效像素写入主字幕宿主视图。
     */
    public void renderEffect(int[] pixels, Rect area, long relativeMs) {
        // Acts only in effect mode, with a template and a caption view; otherwise it returns
        // without a redraw.
        if (captionInfo == null) {
            return;
        }
        if (!isEffect) {
            return;
        }
        CaptionElementView view = captionView;
        if (view == null) {
            return;
        }
        if (pixels == null || area == null) {
            // A missing pixel array or area clears the effect drawing by passing emptyRect, 0 and
            // no effect event.
            captionView.renderEvent(null, emptyRect, 0, null);
        } else {
            // The effect event is looked up at the same relativeMs as the pixels, so both describe
            // the same moment.
            TextEffect textEffect = EffectAssGenerator.getInstance().getEventAtTime(relativeMs);
            captionView.renderEvent(pixels, area, 1f, textEffect);
        }
        // The container is laid out again to reposition the caption, and the caption is
        // re-measured and redrawn.
        requestLayout();
        captionView.requestLayout();
        captionView.invalidate();
    }

    /**
     * Unlike setPendingCaption, this binds at once; it does nothing before setData has created the
     * caption view.
     */
    public void updateCaptionItem(CaptionItemModel captionItem) {
        if (captionView != null) {
            captionView.bindCaption(captionItem, true);
        }
    }

    public CaptionElementView getCaptionView() {
        return captionView;
    }

    public String getWatermarkPath() {
        return watermarkPath;
    }

    public List<Integer> getWatermarkPosition() {
        // Recomputed on every call from the current direction and this view's measured width.
        return computeWatermarkPosition(direction);
    }

    public ImageView getWatermarkView() {
        return watermarkView;
    }

    public final void showWatermarkDialog() {
        Analytics.getInstance().logEvent("showWatermarkGetProPop");
        // The dialog is created once and reused; its button opens the subscription screen with a
        // source tag.
        if (subscribeDialog == null) {
            subscribeDialog = new GetProDialog(getContext());
            subscribeDialog.setGetProClickListener(new GetProDialog.OnGetProClickListener() {
                @Override
                public void onGetProClick() {
                    RouteHelper.navigateWithString("/module_vip/SubscribeActivity", "from", "click_ai_video_watermark");
                }
            });
        }
        subscribeDialog.show();
        // Title and description are set after show() on each call.
        subscribeDialog.setDialogTitle(getContext().getString(R.string.watermarkProTitle));
        subscribeDialog.setDescribe(getContext().getString(R.string.watermarkProDescribe));
    }

    /**
     * 缓存普通模式下待显示的文本和字幕片段。
     */
    public void setPendingCaption(String text, CaptionItemModel captionItem) {
        // Only caches the values; nothing is redrawn until refreshCaption runs.
        pendingText = text;
        this.captionItem = captionItem;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // 根据模板对齐方式与视图尺寸放置主字幕视图，并放置或隐藏水印。
        if (captionView != null) {
            int realX, realY;
            // A location x of -1 centres the caption horizontally. For example, a 1080px container
            // and a 400px caption give x = 340.
            if (captionView.getLocationX() == -1) {
                realX = (int) (((getMeasuredWidth()) * 1.0f / 2) - ((captionView.getMeasuredWidth()) * 1.0f / 2));
            } else {
                realX = captionView.getLocationX() - padding;
            }
            // Alignment stays 0 without a template. In effect mode a non-zero effectAlignment wins
            // over the plain alignment.
            int alignment = 0;
            if (captionInfo != null && captionInfo.getTemplateItem() != null) {
                if (isEffect) {
                    if (captionInfo.getTemplateItem().getEffectAlignment() != 0) {
                        alignment = captionInfo.getTemplateItem().getEffectAlignment();
                    } else {
                        alignment = captionInfo.getTemplateItem().getAlignment();
                    }
                } else {
                    alignment = captionInfo.getTemplateItem().getAlignment();
                }
            }
            // Alignment 0–3 puts the caption's bottom at locationY+padding, 4–6 pins its top to 0,
            // and 7 or more puts its top at locationY-padding.
            if (alignment <= 3) {
                realY = captionView.getLocationY() + padding - captionView.getMeasuredHeight();
            } else if (alignment < 7) {
                realY = 0;
            } else {
                realY = captionView.getLocationY() - padding;
            }
            // A caption that would lie wholly outside is pulled back so padding*2 px stay inside.
            // For example, x = 1200 in a 1080px view becomes 1080-2*padding.
            if (realX >= getMeasuredWidth()) {
                realX = getMeasuredWidth() - padding * 2;
            } else if (realX + captionView.getMeasuredWidth() <= 0) {
                realX = -captionView.getMeasuredWidth() + padding * 2;
            }
            if (realY >= getMeasuredHeight()) {
                realY = getMeasuredHeight() - padding * 2;
            } else if (realY + captionView.getMeasuredHeight() <= 0) {
                realY = -captionView.getMeasuredHeight() + padding * 2;
            }
            captionView.layout(realX, realY, realX + captionView.getMeasuredWidth(), realY + captionView.getMeasuredHeight());
        }
        // The position is empty when there is no edit info, and the watermark is then hidden.
        if (isWatermarkVisible() && !getWatermarkPosition().isEmpty()) {
            List<Integer> watermarkPosition = getWatermarkPosition();
            watermarkView.layout(watermarkPosition.get(0), watermarkPosition.get(1), watermarkPosition.get(0) + watermarkWidth, watermarkPosition.get(1) + watermarkHeight);
        } else if (watermarkView != null) {
            // A zero-size layout hides the watermark while keeping it attached and its click
            // listener set.
            watermarkView.layout(0, 0, 0, 0);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (captionView != null) {
            // The caption may be at most two pixels narrower than the width this container is
            // given.
            captionView.setMaxWidth(MeasureSpec.getSize(widthMeasureSpec) - 2);
            captionView.measure(widthMeasureSpec, heightMeasureSpec);
        }
        if (watermarkView != null) {
            watermarkView.measure(watermarkWidth, watermarkHeight);
        }
    }

    //当前要显示的(待执行的)片段信息
    public String pendingText;
    public CaptionItemModel captionItem;

    public void setData(CaptionInfo captionInfo) {
        this.captionInfo = captionInfo;
        // 数据源改变后创建主字幕视图并同步模板。
        if (captionInfo != null) {
            // 主字幕逻辑
            if (captionView == null) {
                // The caption view is created only on the first non-null call; later calls only
                // swap its template.
                captionView = new CaptionElementView(getContext());
                addView(captionView);
            }
            captionView.setTemplateItem(this.captionInfo.getTemplateItem());
        }
        // 水印逻辑
        if (!ProUserManager.getInstance().isProUser()) {
            // Created once; each tap logs an analytics event and opens the subscription dialog.
            if (watermarkView == null) {
                watermarkView = new ImageView(getContext());
                watermarkView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics.getInstance().logEvent("click_preview_ai_video_watermark");
                        showWatermarkDialog();
                    }
                });
                addView(watermarkView);
            }
            // The file name comes from the language label of the current edit info, and the image
            // is shown at a fixed 142x48dp.
            watermarkName = LanguageResources.getLanguageLabel(CaptionEditStore.getInstance().getEditInfo());
            watermarkWidth = DensityUtils.dp2px(142);
            watermarkHeight = DensityUtils.dp2px(48);
            watermarkPath = getContext().getFilesDir() + "/watermark/mivoVia/" + watermarkName + ".webp";
            // Decodes at once on the calling thread; BitmapFactory.decodeFile returns null for a
            // missing file, which leaves the watermark empty.
            setWatermarkPath(watermarkPath);
            watermarkView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Re-derives the watermark side from the stored position; a layout is requested only
            // if the side changes.
            setPlayPos(playPosition);
        }
    }

    /**
     * 切入或退出逐字特效模式，并联动主字幕宿主形态。
     */
    public void setIsEffect(boolean isEffect) {
        this.isEffect = isEffect;
        if (captionView != null) {
            // Switches the caption view between effect drawing and plain text.
            captionView.setEffect(isEffect);
        }
        //普通字幕模式，重新写入缓存的字幕
        if (!isEffect) {
            // Leaving effect mode re-stores the cached text and item; refreshCaption must still
            // run to show them.
            setPendingCaption(pendingText, captionItem);
        }
    }

    public void setPlayPos(long playPos) {
        this.playPosition = playPos;
        // Sides alternate every 20 s. For example, 0–19999 ms gives 0 (right), 20000–39999 gives 1
        // (left), and 45000 gives 2 (right).
        String nextDirection = (playPos / 20000) % 2 == 0 ? RIGHT : LEFT;
        if (!nextDirection.equals(direction)) {
            direction = nextDirection;
            requestLayout();
        }
    }

    public void setWatermarkPath(String path) {
        if (watermarkView != null) {
            // Runs only once the watermark view exists, so paths set earlier are dropped.
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            watermarkView.setImageBitmap(bitmap);
        }
    }
}
