/*
 * Renders one caption as a RelativeLayout with three stacked children: a CaptionTextView for the
 * text, an ImageView for the custom element image, and an ElementView border around the selected
 * element. elementType chooses what the border frames: -1 nothing, 0 the custom image, 1 the
 * custom text, 2 the decoration, and 3 or 4 the whole measured text area. setText and renderEvent
 * update content and offsets, then applyElementType posts layoutElementRects, which computes the
 * border rect and corner hit areas and requests a layout that onLayout uses to place children. If
 * a rendered event no longer contains the selected part, the type falls back to 3 and the
 * ElementChangeListener is told. While attached, the view is registered with EventPoster, and
 * event type 27 re-applies the current type.
 */
package ai.ixtero.caption.edit.caption;

import shared.AppConfig;
import cn.norvofen.caption.R;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.effect.TextEffect;
import ai.ixtero.caption.comm.manager.CountryManager;
import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.WordCardTrackInfo;
import ai.ixtero.caption.comm.model.caption.TemplateItem;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import com.bumptech.glide.signature.ObjectKey;

import app.caption.aspect.CaptionTextView;
import app.caption.aspect.ElementView;
import app.events.EventPoster;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;

/**
 * 字幕元素视图，包含字幕文字、元素图片和选中边框。
 */

public class CaptionElementView extends RelativeLayout {

    public static final String TAG = "d";

    public CaptionTextView captionTextView;

    public CaptionItemModel captionItemModel;

    public int textWidth;
    public int textHeight;

    public int realWidth;
    public int realHeight;
    public int offsetX;
    public int offsetY;

    /**
     * Used as this view's padding on every side, as the image view's padding, and in the rect
     * arithmetic below, so changing it shifts every computed frame.
     */
    public final int padding = AppConfig.elementPadding;

    public final int handleSize = DensityUtils.dp2px(12); // 边框控制按钮大小。

    public ImageView elementImageView; // 元素图片。
    public ElementView elementBorderView; // 边框view。

    public Rect elementRect; // 元素矩形。
    public Rect topRightRect; // 右上角矩形。
    public Rect topLeftRect; // 左上角矩形。
    /**
     * Starts at -1, so no border shows until a type is applied.
     */
    public int elementType = -1;
    public int type = 0;
    /**
     * Starts as an empty string rather than null, so renderEvent's comparison can run on the first
     * event.
     */
    public String elementImagePath = "";
    public boolean hasEffect = false;
    public ElementChangeListener elementChangeListener;
    public TemplateItem templateItem;
    /**
     * Differences between the event's entire rect and its text rect from the last renderEvent;
     * setText resets them to 0.
     */
    public int offsetLeft = 0;
    public int offsetRight = 0;
    public int offsetTop = 0;
    public int offsetBottom = 0;
    /**
     * True for any elementType other than -1, including 3.
     */
    public boolean elementSelected = false;

    public CaptionElementView(Context context) {
        this(context, null);
    }

    public CaptionElementView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CaptionElementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Clipping is off because the border rect can have negative left and top values and extend
        // past the right and bottom. With clipping on, the border and its corner handles would be
        // cut off.
        setClipChildren(false);
        setClipToPadding(false);
        setPadding(padding, padding, padding, padding);
        setClickable(true);
        setFocusable(true);
        initChildViews(context);
    }

    /**
     * Children are added in the order text, image, border, so the border draws on top. It starts
     * GONE until onLayout finds a rect for it.
     */
    private void initChildViews(Context context) {
        // 添加字体渲染view
        captionTextView = new CaptionTextView(context);
        addView(captionTextView);
        elementImageView = new ImageView(getContext());
        elementImageView.setPadding(padding, padding, padding, padding);
        Glide.with(getContext()).load(R.drawable.elementplaceholder).into(elementImageView);
        addView(elementImageView);
        elementBorderView = new ElementView(getContext());
        elementBorderView.setVisibility(GONE);
        addView(elementBorderView);
    }

    public void bindCaption(CaptionItemModel captionItemModel, boolean isPrimary) {
        // The primary caption shows getS and the secondary shows getTs.
        captionTextView.setCaptionText(isPrimary ? captionItemModel.getS() : captionItemModel.getTs(), isPrimary);
    }

    /**
     * y is truncated to int before comparing, and only changed coordinates are written; event 26
     * is posted at most once per call. For example, with stored y 120, passing y = 120.7 and the
     * same x changes nothing and returns false. Without a template item, the result is always
     * false.
     */
    public boolean updatePosition(int x, float y) {
        // 刷新文字位置信息。
        boolean modify = false;
        if (templateItem != null) {
            if (templateItem.getLocationX() != x) {
                templateItem.setLocationX(x);
                modify = true;
            }
            if (templateItem.getLocationY() != (int) y) {
                templateItem.setLocationY((int) y);
                modify = true;
            }
            if (modify) {
                EventPoster.getInstance().postType(26);
            }
        }
        return modify;
    }

    /**
     * 效果显示状态控制。
     *
     * @param hasEffect 是否显示效果。
     */
    public void setEffect(Boolean hasEffect) {
        this.hasEffect = hasEffect;
        captionTextView.setEffectMode(hasEffect);
    }

    public boolean isElementSelected() {
        return elementSelected;
    }

    /**
     * elementRect stays in this view's coordinates for laying out the border. The two corner hit
     * areas are shifted by getLeft and getTop into parent coordinates, each a square of 2 ×
     * handleSize at the top edge. For example, with handleSize 36 px, the top-right area covers
     * the 72 px left of elementRect.right and the 72 px below its top.
     */
    public final void layoutElementRects(int elementType) {
        elementRect = getElementRect();
        if (elementRect != null) {
            elementBorderView.setSize(elementRect.width(), elementRect.height());

            elementBorderView.setElementType(elementType);

            // 设置右上角、左上角的可响应区域。
            topRightRect = new Rect(
                    elementRect.right - handleSize * 2 + getLeft(), elementRect.top + getTop(),
                    elementRect.right + getLeft(), elementRect.top + handleSize * 2 + getTop());

            topLeftRect = new Rect(
                    elementRect.left + getLeft(), elementRect.top + getTop(),
                    elementRect.left + getLeft() + handleSize * 2, elementRect.top + getTop() + handleSize * 2);

            requestLayout();
        } else {
            // Empty corner rects, so hit tests on the corners match nothing when no element
            // exists.
            topLeftRect = new Rect(0, 0, 0, 0);
            topRightRect = new Rect(0, 0, 0, 0);
            requestLayout();
        }
    }

    /**
     * The content's left edge in parent coordinates, pushed outward by the event offset. For
     * example, an entire-rect left of 90 against a text left of 100 gives offsetLeft -10, moving
     * this 10 px left.
     */
    public int getAbsLeft() {
        return getLeft() + padding + offsetLeft;
    }

    public int getAbsRight() {
        return getRight() - padding + offsetRight;
    }

    public int getBottomOffset() {
        return offsetBottom;
    }

    public CharSequence getCaptionText() {
        return captionTextView.getText();
    }

    /**
     * These three convert a rect relative to the text view into parent coordinates. Only right and
     * bottom get 2 × padding added; left and top are shifted by position alone. null means that
     * part is absent.
     */
    public Rect getCustomDecorationRect() {
        Rect rect = captionTextView.getCustomDecorationRelativeRect();
        Rect result = null;
        if (rect != null) {
            result = new Rect(getLeft() + rect.left, getTop() + rect.top, getLeft() + padding * 2 + rect.right, getTop() + padding * 2 + rect.bottom);
        }
        return result;
    }

    public Rect getCustomImageRect() {
        Rect rect = captionTextView.getCustomImageRelativeRect();
        Rect result = null;
        if (rect != null) {
            result = new Rect(getLeft() + rect.left, getTop() + rect.top, getLeft() + padding * 2 + rect.right, getTop() + padding * 2 + rect.bottom);
        }
        return result;
    }

    public Rect getCustomTextRect() {
        Rect rect = captionTextView.getCustomTextRelativeRect();
        Rect result = null;
        if (rect != null) {
            result = new Rect(getLeft() + rect.left, getTop() + rect.top, getLeft() + padding * 2 + rect.right, getTop() + padding * 2 + rect.bottom);
        }
        return result;
    }

    /**
     * 获取元素大小。
     *
     * @return
     */
    public Rect getElementRect() {
        // Types 3 and 4 build the rect from textWidth and textHeight, so measureText must have run
        // first. For example, with textWidth 200, textHeight 50, padding 10 and handleSize 36, the
        // rect is (-46, -36, 302, 106). Types 0 to 2 widen the text view's relative rect for that
        // part and give null when the part is absent; -1 and other values give null.
        Rect rect = null;
        if (elementType == 3 || elementType == 4) {
            rect = new Rect(-handleSize - AppConfig.elementPadding, -handleSize,
                    textWidth + padding * 3 + handleSize * 2,
                    textHeight + padding * 2 + handleSize);
        } else if (elementType == 1) {
            rect = captionTextView.getCustomTextRelativeRect();
            if (rect != null) {
                rect.left -= handleSize;
                rect.right += padding + handleSize * 2;
                rect.top -= handleSize;
                rect.bottom += padding * 2 + handleSize;
            }
        } else if (elementType == 0) {
            rect = captionTextView.getCustomImageRelativeRect();
            if (rect != null) {
                rect.left -= handleSize;
                rect.right += padding * 2 + handleSize;
                rect.top -= handleSize;
                rect.bottom += padding * 2 + handleSize;
            }
        } else if (elementType == 2) {
            rect = captionTextView.getCustomDecorationRelativeRect();
            if (rect != null) {
                // The compound assignments narrow the float result back to int, truncating toward
                // zero. For example, with handleSize 36 and top 0, the top becomes -77 from -77.4.
                rect.left -= handleSize * 1.5f;
                rect.right += handleSize * 1.5f + padding * 2;
                rect.top -= handleSize * 2.15f;
                rect.bottom += handleSize * 2.15f;
            }
        }
        return rect;
    }

    public Rect getElementTopLeftRect() {
        return topLeftRect;
    }

    public Rect getElementTopRightRect() {
        return topRightRect;
    }

    public int getElementType() {
        return elementType;
    }

    public int getLocationX() {
        return (templateItem != null) ? templateItem.getLocationX() : 0;
    }

    public int getLocationY() {
        return (templateItem != null) ? templateItem.getLocationY() : 0;
    }

    /**
     * Text height plus padding on both sides, which can differ from the realHeight field taken
     * from the text view.
     */
    public int getRealHeight() {
        return captionTextView.getTextHeight() + 2 * padding;
    }

    public int getRealWidth() {
        return captionTextView.getTextWidth() + 2 * padding;
    }

    public boolean getSplitByCharacter() {
        return captionTextView.getSplitByCharacter();
    }

    public CharSequence getText() {
        return captionTextView.getText();
    }

    public Rect getTextRect() {
        return new Rect(getLeft(), getTop(), getRight(), getBottom());
    }

    public float getTextSize() {
        return captionTextView.getTextSize();
    }

    public CaptionTextView getTextView() {
        return captionTextView;
    }

    public int getTextViewHeight() {
        return captionTextView.getTextHeight();
    }

    public int getTextViewWidth() {
        return captionTextView.getTextWidth();
    }

    public int getTopOffset() {
        return offsetTop;
    }

    public WordCardTrackInfo.WordCardItemInfo getWordCardData() {
        return captionTextView.getWordCardData();
    }

    /**
     * 获取单词列表。
     *
     * @return words
     */
    public List<CaptionItemModel.WordItem> getWords() {
        return captionTextView.getWords();
    }

    /**
     * 测量文字尺寸与偏移。
     */
    public final void measureText() {
        // Must run after text or size changes. It fills the fields that onMeasure, onLayout and
        // getElementRect read.
        captionTextView.measureContent();
        textWidth = captionTextView.getTextWidth();
        textHeight = captionTextView.getTextHeight();

        realWidth = captionTextView.getRealWidth();
        realHeight = captionTextView.getRealHeight();

        offsetX = captionTextView.getOffsetX();
        offsetY = captionTextView.getOffsetY();
    }

    /**
     * The rect computation is posted to run after the pending layout pass, so getLeft and getTop
     * are current. The type is captured at call time, so a later change before the post runs
     * doesn't affect it.
     */
    public void applyElementType(int elementType) {
        if (elementType != -1) {
            elementSelected = true;
        } else {
            elementSelected = false;
        }
        this.elementType = elementType;
        final int finalElementType = elementType;
        post(() -> layoutElementRects(finalElementType));
    }

    /**
     * 主要用于渲染字幕
     */
    public void renderEvent(int[] texture, Rect drawRect, float scaleFactor,
                            TextEffect event) {
        // A null texture hides the whole view, but the text view still receives the null texture
        // below.
        if (texture != null) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }

        // The image is reloaded only when the event has a custom image rect, a config exists and
        // the path differs. If setElementImagePath stored null, the null check skips reloading
        // here.
        if (event != null && event.customImagePositionRect != null) {
            ClipEditInfo.EffectConfig effectConfig = CaptionEditStore.getInstance().getEffectConfig(captionItemModel);
            if (effectConfig != null && elementImagePath != null && !elementImagePath.equals(effectConfig.getCustomImage())) {
                elementImagePath = effectConfig.getCustomImage();
                Glide.with(getContext()).load(elementImagePath)
                        .error(R.drawable.elementplaceholder).into(elementImageView);
            }
        }
        captionTextView.setBitmapPixels(texture, drawRect, scaleFactor, event);
        // elementType can match only one of 0, 1 or 2, and each branch sets it to 3, so the
        // listener is notified at most once per call.
        if (event != null) {
            // 当前选中的元素在事件中已不存在时，切换为类型3。
            if (event.customTextPositionRect == null && elementType == 1) {
                elementType = 3;
                if (elementChangeListener != null) {
                    elementChangeListener.onElementTypeChanged(elementType);
                }
            }
            if (event.customImagePositionRect == null && elementType == 0) {
                elementType = 3;
                if (elementChangeListener != null) {
                    elementChangeListener.onElementTypeChanged(elementType);
                }
            }
            if (event.customDecorationPositionRect == null && elementType == 2) {
                elementType = 3;
                if (elementChangeListener != null) {
                    elementChangeListener.onElementTypeChanged(elementType);
                }
            }

            // When the event is null, this block is skipped and the previous offsets stay.
            if (event.entirePositionRect != null && event.textPositionRect != null) {
                offsetLeft = event.entirePositionRect.left - event.textPositionRect.left;
                offsetRight = event.entirePositionRect.right - event.textPositionRect.right;
                offsetTop = event.entirePositionRect.top - event.textPositionRect.top;
                offsetBottom = event.entirePositionRect.bottom - event.textPositionRect.bottom;
            } else {
                offsetLeft = 0;
                offsetRight = 0;
                offsetTop = 0;
                offsetBottom = 0;
            }
        }
        // Runs even for a null event, so the border rects are recomputed after every render.
        applyElementType(elementType);
    }

    /**
     * 设置字幕内容。
     *
     * @param text 内容。
     */
    public void setText(String text, boolean isPrimary) {
        // Empty text hides the view, but the text is still set and measured, so the sizes fall to
        // the text view's empty result.
        if (TextUtils.isEmpty(text)) {
            this.setVisibility(View.GONE);
        } else {
            this.setVisibility(View.VISIBLE);
        }
        captionTextView.setCaptionText(text, isPrimary);
        // 每次重新设置文字的时候都需要重置一下拖拽框的偏移量
        offsetLeft = 0;
        offsetRight = 0;
        offsetTop = 0;
        offsetBottom = 0;
        // A part frame (0 to 2) is not kept across a text change; it becomes 3 and the listener is
        // told, while -1 and 3 stay as they are.
        if (elementType != -1 && elementType != 3) {
            elementType = 3;
            if (elementChangeListener != null) {
                elementChangeListener.onElementTypeChanged(elementType);
            }
        }
        measureText();
        applyElementType(elementType);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration and unregistration are paired with attach and detach, so only attached
        // instances receive events.
        EventPoster.getInstance().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventPoster.getInstance().unregister(this);
    }

    @Subscribe
    public void onEvent(BaseEvent event) {
        // Event type 27 re-applies the current type, recomputing the border and corner rects.
        if (event.getType() == 27) {
            applyElementType(elementType);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The text view is placed at its own offset inside the padding and sized by its real size,
        // not by textWidth and textHeight.
        captionTextView.layout(
                offsetX + padding, offsetY + padding,
                offsetX + padding + realWidth, offsetY + padding + realHeight);

        if (elementImageView != null) {
            Rect rect = getCustomImageRect();
            // The image is shown only when a custom image rect exists and effect mode is on;
            // otherwise a zero-size layout hides it. Subtracting getLeft and getTop turns the
            // parent-coordinate rect back into local coordinates.
            if (rect != null && hasEffect) {
                elementImageView.layout(
                        rect.left - getLeft(), rect.top - getTop(),
                        rect.right - getLeft(), rect.bottom - getTop());
            } else {
                elementImageView.layout(0, 0, 0, 0);
            }
        }

        if (elementBorderView != null) {
            // The border shows only for a type other than -1 that has a rect; otherwise it is
            // hidden and given zero size.
            if (elementType != -1) {
                if (elementRect != null) {
                    elementBorderView.layout(
                            elementRect.left, elementRect.top,
                            elementRect.right, elementRect.bottom);
                    elementBorderView.setVisibility(VISIBLE);
                } else {
                    elementBorderView.setVisibility(GONE);
                    elementBorderView.layout(0, 0, 0, 0);
                }
            } else {
                elementBorderView.setVisibility(GONE);
                elementBorderView.layout(0, 0, 0, 0);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super runs first to measure the children, then the result is replaced and the incoming
        // specs are ignored. For example, textWidth 200 with padding 10 gives a width of 220.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureText();

        setMeasuredDimension(
                textWidth + getPaddingLeft() + getPaddingRight(),
                textHeight + getPaddingTop() + getPaddingBottom());

        LogUtils.debug(TAG, "onMeasure: " + textWidth + " x " + textHeight);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void setCaptionItemModel(CaptionItemModel captionItemModel) {
        this.captionItemModel = captionItemModel;
    }

    public void setElementImagePath(String elementImagePath) {
        // TextUtils.equals treats two nulls as equal, so unchanged paths skip the reload. An empty
        // path loads the placeholder. The ObjectKey signature is built from the path string, so
        // Glide caches each path separately.
        if (TextUtils.equals(this.elementImagePath, elementImagePath)) {
            return;
        }
        this.elementImagePath = elementImagePath;
        if (elementImageView != null) {
            RequestManager manager = Glide.with(this.getContext());
            (TextUtils.isEmpty(this.elementImagePath)
                    ? manager.load(Integer.valueOf(R.drawable.elementplaceholder))
                    : manager.load(this.elementImagePath))
                    .signature(new ObjectKey(String.valueOf(elementImagePath)))
                    .placeholder(R.drawable.elementplaceholder)
                    .error(R.drawable.elementplaceholder).into(elementImageView);
        }
    }

    /**
     * 设置文字大小。
     *
     * @param textSize 文字大小。
     */
    public void setFontSize(float textSize) {
        captionTextView.setFontSize(textSize);
        // The rect recomputation is posted, and types 3 and 4 use the textWidth and textHeight
        // from the last measureText.
        applyElementType(elementType);
    }

    public void setMaxWidth(int maxWidth) {
        captionTextView.setMaxWidth(maxWidth);
    }

    public void setOnElementChangeListener(ElementChangeListener listener) {
        this.elementChangeListener = listener;
    }

    /**
     * 设置缩放比例。
     *
     * @param scale 缩放比例。
     */
    public void setScale(float scale) {
        captionTextView.setScale(scale);
    }

    public void setSplitByCharacter(boolean isSplitByCharacter) {
        captionTextView.setSplitByCharacter(isSplitByCharacter);
    }

    /**
     * A null item clears the field but leaves the text view's template unchanged. Character
     * splitting follows the template's language id through CountryManager.
     */
    public void setTemplateItem(TemplateItem templateItem) {
        this.templateItem = templateItem;
        if (templateItem != null) {
            captionTextView.setTemplateItem(templateItem);
            captionTextView.setSplitByCharacter(CountryManager.getInstance().needsCharSplit(templateItem.getLanguageId()));
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWordCardData(WordCardTrackInfo.WordCardItemInfo wordCardData) {
        captionTextView.setWordCardData(wordCardData);
    }

    /**
     * 设置单词列表。
     *
     * @param words
     */
    public void setWords(List<CaptionItemModel.WordItem> words) {
        captionTextView.setWords(words);
    }

    /**
     * Called only when renderEvent or setText forces the type to 3.
     */
    public interface ElementChangeListener {

        void onElementTypeChanged(int elementType);
    }

    // The caption view (CaptionView) names these calls as follows.

    public void setCaptionText(String text, boolean isPrimary) {
        setText(text, isPrimary);
    }

    public void updateCaption(CaptionItemModel captionItemModel, boolean isPrimary) {
        bindCaption(captionItemModel, isPrimary);
    }

    public void postElementType(int elementType) {
        applyElementType(elementType);
    }

    /**
     * Forwards to renderEvent; the other aliases in this group likewise forward unchanged.
     */
    public void applyAssEvent(int[] texture, Rect drawRect, float scaleFactor, TextEffect event) {
        renderEvent(texture, drawRect, scaleFactor, event);
    }

    public void setEffectEnabled(boolean hasEffect) {
        setEffect(hasEffect);
    }

    /**
     * The element's frame in the parent's coordinates (shifted by getLeft/getTop, as the corner hit
     * areas are), for hit tests there; null when there is no element.
     */
    public Rect getElementChangeRect() {
        Rect rect = getElementRect();
        if (rect != null) {
            rect.offset(getLeft(), getTop());
        }
        return rect;
    }
}
