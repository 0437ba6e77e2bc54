/*
 * Overlays the video preview with two draggable caption views, one for the main text and one for
 * the translation, plus an optional watermark image and four border strips that appear while
 * dragging. dispatchTouchEvent selects an element on ACTION_DOWN, turns raw pointer motion into
 * drag offsets on ACTION_MOVE, and on release saves the children's final edges back into their
 * templates, records the edit info on EditStack and posts events. onLayout reads those saved
 * locations, the shared scale and the live drag offsets to place each child, snapping a dragged
 * child to the centre lines within 20 px. CaptionEditStore supplies templates, show modes,
 * language ids and edit info. setupViews creates the children and setDividerViews supplies the
 * centre guides, and the layout and touch paths rely on both once a drag starts.
 */
package ai.ixtero.caption.edit.caption;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.LogUtils;
import app.dialog.GetProDialog;
import ai.ixtero.caption.comm.effect.CaptionHandler;
import ai.ixtero.caption.comm.effect.EffectAssGenerator;
import ai.ixtero.caption.comm.effect.TextEffect;
import ai.ixtero.caption.comm.event.CaptionEditDialogEvent;
import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.manager.LanguageResources;
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.model.CaptionInfo;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.VideoRatio;
import ai.ixtero.caption.comm.model.caption.TemplateItem;
import cn.norvofen.caption.R;
import ai.ixtero.caption.edit.redoundo.EditStack;
import ai.ixtero.caption.edit.redoundo.OperationName;
import ai.ixtero.caption.edit.widget.EditVideoView;

import app.events.EventPoster;
import app.main.AppConstants;
import route.RouteHelper;
import analytics.Analytics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CaptionView extends ViewGroup {
    public static final String TAG = "CaptionView";

    /**
     * Target codes for the caption being clicked or dragged. dragTarget and clickTarget store the
     * same 0, 1 and 2 values as literals, with 1 for the main view and 2 for the translation view.
     */
    public static final int TARGET_NONE = 0;
    public static final int TARGET_MAIN = 1;
    public static final int TARGET_TRANS = 2;
    /**
     * Element kinds inside one caption view. ELEMENT_NONE (-1) means nothing is selected, and the
     * same -1 literal is posted to a view to clear its selection.
     */
    public static final int ELEMENT_NONE = -1;
    public static final int ELEMENT_CUSTOM_IMAGE = 0;
    public static final int ELEMENT_CUSTOM_TEXT = 1;
    public static final int ELEMENT_CUSTOM_DECORATION = 2;
    public static final int ELEMENT_TEXT = 3;
    /**
     * Watermark sides used by setPlayPos and computeWatermarkPosition. Any value other than
     * ALIGN_RIGHT takes the left-side formulas.
     */
    public static final String ALIGN_LEFT = "left";
    public static final String ALIGN_RIGHT = "right";

    /**
     * Receives the movement delta of the caption view being dragged under the other view's
     * callback. A moving main view reports through onTransOffsetChanged, and a moving translation
     * view reports through onMainOffsetChanged.
     */
    public interface CaptionTextViewLayoutListener {
        void onMainOffsetChanged(int dx, int dy);

        void onTransOffsetChanged(int dx, int dy);
    }

    public CaptionElementView mainCaptionTextView;
    public CaptionElementView transCaptionTextView;
    //宽高
    public int sourceWidth;
    /**
     * updateScale sets the source and target pairs together. onLayout compares each axis
     * separately: where they differ, saved locations are multiplied by scale and drag offsets are
     * ignored on that axis.
     */
    public int sourceHeight;
    public int targetWidth;
    public int targetHeight;
    public String mainText;
    public String transText;
    public CaptionInfo captionInfo;
    public CaptionItemModel captionItemModel;
    public TemplateItem mainTemplateItem;
    public TemplateItem transTemplateItem;
    /**
     * Non-empty only after a watermark key has been parsed. setPlayPos reloads the image only
     * while this is non-empty, and it builds the path again from the current key.
     */
    public String watermarkPath;
    public ImageView watermarkView;
    /**
     * Side the watermark sits on. It starts on the right and setPlayPos switches it every 20000
     * units of play position.
     */
    public String watermarkPosition = ALIGN_RIGHT;
    public View verticalDivider;
    public View horizontalDivider;
    public GetProDialog getProDialog;
    /**
     * Raw screen coordinates of the last ACTION_DOWN. Move events measure drag offsets from here,
     * so the offset does not depend on this view's own position on screen.
     */
    public float downRawX;
    public float downRawY;
    /**
     * Set on ACTION_DOWN only when the touch lands on a caption's text area. While it is true,
     * ACTION_MOVE updates the drag offsets and requests layout.
     */
    public boolean isDragging = false;
    /**
     * Drag displacement in pixels. onLayout adds it only when source and target sizes match, and
     * it rewrites the value while a child is snapped to a centre line.
     */
    public float dragOffsetX = 0;
    public float dragOffsetY = 0;

    /**
     * 0 when nothing is dragged, 1 for the main view and 2 for the translation view.
     * isMainDragging and isTransDragging read it, and each layout pass branches on it.
     */
    public int dragTarget = 0;
    /**
     * Pixel font sizes worked out in updateScale. A value of zero means no size has been derived
     * yet, and the view's own font is then left as it is.
     */
    public float mainFontSize = 0;
    public float transFontSize = 0;
    /**
     * Fit ratio of target size to source size, taking the smaller axis. It multiplies saved
     * locations, the watermark size and horizontalMargin.
     */
    public float scale = 1;
    public int horizontalMargin = 0;
    /**
     * Bounds for dragOffsetX, taken on ACTION_DOWN from the dragged view's getAbsLeft and
     * getAbsRight. They stop the horizontal offset from carrying the text past this view's sides.
     */
    public int rightLimit = 0;
    public int leftLimit = 0;
    /**
     * True when captions are drawn from rendered effect frames. In that mode touch handling tests
     * the per-element rectangles of the single active view.
     */
    public boolean isEffect = false;
    /**
     * Set by renderEffectFrame to choose the view that receives the effect frame. Selection, image
     * paths and bounds queries go to the translation view when it is true and to the main view
     * otherwise.
     */
    public boolean isTransActive = false;
    /**
     * One zero-size rect passed to applyAssEvent whenever a view is given no frame.
     */
    public Rect emptyRect = new Rect(0, 0, 0, 0);
    /**
     * Padded bounds of the current effect text, recomputed on each renderEffectFrame call that has
     * a buffer and rect.
     */
    public int effectLeft = 0;
    public int effectTop = 0;
    public int effectRight = 0;
    public int effectBottom = 0;
    /**
     * Rects taken from the TextEffect at the current time. Both are null when no event exists, and
     * a null mainTextRect sends updateMainLocationY and updateTransLocationY down the plain
     * alignment path.
     */
    public Rect mainTextRect;
    public Rect transTextRect;
    /**
     * Watermark size in pixels before scale. onLayout multiplies it by scale when placing the
     * watermark view.
     */
    public int watermarkWidth = 0;
    public int watermarkHeight = 0;
    /**
     * Last position given to setPlayPos. setupViews and refreshWatermark pass it back in to
     * reapply the watermark image and side.
     */
    public long playPos = 0;
    public int selectElementType = -1;
    /**
     * Padding between a caption view's bounds and its text. Saving a location adds it and onLayout
     * subtracts it when placing the view, so the two cancel out.
     */
    public final int borderMargin = AppConstants.MARGIN_TINY;
    /**
     * clickTarget is the last target chosen or announced (0, 1 or 2). clickCount counts selections
     * since the last reset, and on release it decides whether a click-target event names a caption
     * or clears it.
     */
    public int clickTarget = 0;
    public int clickCount = 0;
    /**
     * Armed flags for the snap vibration. Each flag is cleared when the callback fires and set
     * again when the child leaves the snap zone or the gesture ends, so one entry into a centre
     * line vibrates once.
     */
    public boolean isVerticalAligned = true;
    public boolean isHorizontalAligned = true;
    public EditVideoView.ConfirmCallback vibratorListener;
    public CaptionTextViewLayoutListener textViewLayoutListener;
    /**
     * Four strips laid out around the frame while dragging, with drawables chosen by the video
     * ratio. setupViews creates them together, and they are hidden by giving them a zero rect.
     */
    public ImageView leftBorderView;
    public ImageView topBorderView;
    public ImageView rightBorderView;
    public ImageView bottomBorderView;
    /**
     * Read once at construction. It mirrors the border images and moves the wider 9:16 side margin
     * from the right to the left.
     */
    public boolean isRtl;
    public CaptionView(@NonNull Context context) {
        this(context, null);
    }

    public CaptionView(@NonNull Context context, @Nullable  AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the layout direction and the unscaled horizontal margin. updateScale later replaces
     * the margin with a value multiplied by scale.
     */
    public CaptionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        isRtl = getContext().getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        horizontalMargin = getResources().getDimensionPixelOffset(R.dimen.caption_horizontal_margin);
    }

    /**
     * Registered on both caption views. Only the view being dragged reports, and it passes its
     * position delta under the other view's callback. Example: dragging main from top 300 to top
     * 320 calls onTransOffsetChanged(0, 20).
     */
    public View.OnLayoutChangeListener layoutChangeListener = new OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if (textViewLayoutListener != null) {
                if (v == mainCaptionTextView && isMainDragging()) {
                    textViewLayoutListener.onTransOffsetChanged(left - oldLeft, top - oldTop);
                }
                if (v == transCaptionTextView && isTransDragging()) {
                    textViewLayoutListener.onMainOffsetChanged(left - oldLeft, top - oldTop);
                }
            }
        }
    };

    /**
     * Regroups both templates after a drag. Alignments 1 to 3 and 7 to 9 swap while the position
     * inside the group is kept (7↔1, 8↔2, 9↔3). It acts only when getLanguageId(false) is not -1,
     * both templates exist and neither has an effect alignment. With isMainTop true, the upper
     * main caption moves to the 1-3 group, saved by its bottom edge, and the translation moves to
     * the 7-9 group, saved by its top edge. False does the reverse. Values 4 to 6 are not changed.
     */
    private void setAlignment(boolean isMainTop) {
        int languageId = CaptionEditStore.getInstance().getLanguageId(false);
        TemplateItem mainTemplate = getTemplateItem(true);
        TemplateItem transTemplate = getTemplateItem(false);
        if (languageId != -1 && mainTemplate != null && transTemplate != null
                && mainTemplate.getEffectAlignment() == 0 && transTemplate.getEffectAlignment() == 0) {
            // Example: main at 8 and translation at 2, with main on top, become main 2 and
            // translation 8. A main caption already at 2 stays at 2.
            if (isMainTop) {
                if (mainTemplate.getEffectAlignment() == 0) {
                    if (mainTemplate.getAlignment() == 7) {
                        mainTemplate.setAlignment(1);
                    } else if (mainTemplate.getAlignment() == 8) {
                        mainTemplate.setAlignment(2);
                    } else if (mainTemplate.getAlignment() == 9) {
                        mainTemplate.setAlignment(3);
                    }
                }
                if (transTemplate.getEffectAlignment() == 0) {
                    if (transTemplate.getAlignment() == 1) {
                        transTemplate.setAlignment(7);
                    } else if (transTemplate.getAlignment() == 2) {
                        transTemplate.setAlignment(8);
                    } else if (transTemplate.getAlignment() == 3) {
                        transTemplate.setAlignment(9);
                    }
                }
            } else {
                if (mainTemplate.getEffectAlignment() == 0) {
                    if (mainTemplate.getAlignment() == 1) {
                        mainTemplate.setAlignment(7);
                    } else if (mainTemplate.getAlignment() == 2) {
                        mainTemplate.setAlignment(8);
                    } else if (mainTemplate.getAlignment() == 3) {
                        mainTemplate.setAlignment(9);
                    }
                }
                if (transTemplate.getEffectAlignment() == 0) {
                    if (transTemplate.getAlignment() == 7) {
                        transTemplate.setAlignment(1);
                    } else if (transTemplate.getAlignment() == 8) {
                        transTemplate.setAlignment(2);
                    } else if (transTemplate.getAlignment() == 9) {
                        transTemplate.setAlignment(3);
                    }
                }
            }
        }
    }

    /**
     * Listener targets for the two views. Both copy the view's newly chosen element into
     * selectElementType, so the last view to report sets the value.
     */
    public final void onMainElementChange(int elementType) {
        selectElementType = elementType;
    }

    public final void onTransElementChange(int elementType) {
        selectElementType = elementType;
    }

    /**
     * Pushes words and text for position pos into both views according to the store's caption show
     * mode. A null captionItemModel blanks and hides both views. Modes 1 and 3 show only the main
     * phrase active at pos, mode 4 only the translation, and mode 2 both. Any other mode makes
     * both views visible and leaves their earlier text in place.
     */
    public void refreshCaptionsAt(long pos) {
        if (mainCaptionTextView != null && transCaptionTextView != null) {
            if (captionItemModel == null) {
                mainCaptionTextView.setCaptionText("", true);
                mainCaptionTextView.setVisibility(GONE);
                transCaptionTextView.setCaptionText("", false);
                transCaptionTextView.setVisibility(GONE);
                return;
            }
            mainCaptionTextView.setVisibility(VISIBLE);
            transCaptionTextView.setVisibility(VISIBLE);
            int showType = CaptionEditStore.getInstance().getCaptionShowMode();
            if (showType != 1 && showType != 3) {
                // Mode 4 empties the main view's words and text so that only the translation's
                // phrases and text are shown.
                if (showType == 4) {
                    List<CaptionItemModel.WordItem> emptyPhrases = new ArrayList<>();
                    mainCaptionTextView.setWords(emptyPhrases);
                    List<CaptionItemModel.WordItem> transPhrases = captionItemModel.getTransPhrases();
                    transCaptionTextView.setWords(transPhrases);
                    mainCaptionTextView.setCaptionText("", true);
                    transCaptionTextView.setCaptionText(transText, false);
                    requestLayout();
                } else if (showType == 2) {
                    List<CaptionItemModel.WordItem> mainPhrases = captionItemModel.getPhrases();
                    mainCaptionTextView.setWords(mainPhrases);
                    List<CaptionItemModel.WordItem> transPhrases = captionItemModel.getTransPhrases();
                    transCaptionTextView.setWords(transPhrases);
                    mainCaptionTextView.setCaptionText(mainText, true);
                    transCaptionTextView.setCaptionText(transText, false);
                    requestLayout();
                }
            } else {
                // Modes 1 and 3: the main view gets only the phrase active at pos, joined using
                // the main language id, and the translation view is emptied.
                List<CaptionItemModel.WordItem> currentPhrases = CaptionHandler.findPhraseAtTime(captionItemModel, pos);
                mainCaptionTextView.setWords(currentPhrases);
                List<CaptionItemModel.WordItem> emptyPhrases = new ArrayList<>();
                transCaptionTextView.setWords(emptyPhrases);
                mainCaptionTextView.setCaptionText(CaptionHandler.joinWords(currentPhrases, CaptionEditStore.getInstance().getLanguageId(true)), true);
                transCaptionTextView.setCaptionText("", false);
                requestLayout();
            }
        }
    }

    /**
     * Forwards the element type to whichever view currently has a selection, checking main first.
     * It does nothing when neither view has one.
     */
    public void applyElementType(int elementType) {
        if (mainCaptionTextView != null && mainCaptionTextView.getElementType() != ELEMENT_NONE) {
            mainCaptionTextView.postElementType(elementType);
        } else if (transCaptionTextView != null && transCaptionTextView.getElementType() != ELEMENT_NONE) {
            transCaptionTextView.postElementType(elementType);
        }
    }

    /**
     * Hands a rendered effect frame to the active view and clears the other. The translation view
     * is active when getLanguageId(false) is not -1 and the caption show type is 1; otherwise the
     * main view is active. Effect bounds start as the frame rect padded by borderMargin and are
     * replaced by the padded rect of the TextEffect at assTime when one exists. A null buffer or
     * rect leaves both views with no frame. Nothing happens without captionInfo.
     */
    public void renderEffectFrame(int[] buffer, Rect rect, long assTime) {
        if (captionInfo == null) {
            return;
        }
        if (mainCaptionTextView != null && transCaptionTextView != null) {
            if (CaptionEditStore.getInstance().getLanguageId(false) != -1 && CaptionEditStore.getInstance().getCaptionInfo().getCaptionShowType() == 1) {
                isTransActive = true;
                if (buffer != null && rect != null) {
                    effectLeft = rect.left - borderMargin;
                    effectTop = rect.top - borderMargin;
                    effectRight = rect.right + borderMargin * 2;
                    effectBottom = rect.bottom + borderMargin * 2;
                    // The ASS event for the same timestamp supplies the text rect, used for main,
                    // and the entire rect, used for the translation. A missing event nulls both
                    // rects, which also affects the later location saves.
                    TextEffect textEvent = EffectAssGenerator.getInstance().getEventAtTime(assTime);
                    if (textEvent != null) {
                        mainTextRect = textEvent.getTextPositionRect();
                        transTextRect = textEvent.getEntirePositionRect();
                    } else {
                        mainTextRect = null;
                        transTextRect = null;
                    }
                    if (mainTextRect != null || transTextRect != null) {
                        // The entire rect is preferred over the text rect here, and effectRight
                        // and effectBottom hold padded width and height. Example: rect (100, 50,
                        // 400, 150) with a margin of 4 gives left 96, top 46, right 308 and bottom
                        // 108.
                        if (transTextRect != null) {
                            effectLeft = transTextRect.left - borderMargin;
                            effectTop = transTextRect.top - borderMargin;
                            effectRight = transTextRect.width() + borderMargin * 2;
                            effectBottom = transTextRect.height() + borderMargin * 2;
                        } else {
                            effectLeft = mainTextRect.left - borderMargin;
                            effectTop = mainTextRect.top - borderMargin;
                            effectRight = mainTextRect.width() + borderMargin * 2;
                            effectBottom = mainTextRect.height() + borderMargin * 2;
                        }
                    }
                    transCaptionTextView.applyAssEvent(buffer, rect, scale, textEvent);
                } else {
                    transCaptionTextView.applyAssEvent(null, emptyRect, 0.0f, null);
                }
                // The inactive view is handed no buffer, the empty rect and zero scale. Layout and
                // redraw are then requested on both children and on this view, because the active
                // child's size follows the frame.
                mainCaptionTextView.applyAssEvent(null, emptyRect, 0.0f, null);
                requestLayout();
                mainCaptionTextView.requestLayout();
                mainCaptionTextView.invalidate();
                transCaptionTextView.requestLayout();
                transCaptionTextView.invalidate();
            } else {
                // Main branch: only the text rect replaces the frame bounds. transTextRect is
                // still stored, and the translation view is given no frame.
                isTransActive = false;
                if (buffer != null && rect != null) {
                    effectLeft = rect.left - borderMargin;
                    effectTop = rect.top - borderMargin;
                    effectRight = rect.right + borderMargin * 2;
                    effectBottom = rect.bottom + borderMargin * 2;
                    TextEffect textEvent = EffectAssGenerator.getInstance().getEventAtTime(assTime);
                    if (textEvent != null) {
                        mainTextRect = textEvent.getTextPositionRect();
                        transTextRect = textEvent.getEntirePositionRect();
                    } else {
                        mainTextRect = null;
                        transTextRect = null;
                    }
                    if (mainTextRect != null) {
                        effectLeft = mainTextRect.left - borderMargin;
                        effectTop = mainTextRect.top - borderMargin;
                        effectRight = mainTextRect.width() + borderMargin * 2;
                        effectBottom = mainTextRect.height() + borderMargin * 2;
                    }
                    mainCaptionTextView.applyAssEvent(buffer, rect, scale, textEvent);
                } else {
                    mainCaptionTextView.applyAssEvent(null, emptyRect, 0.0f, null);
                }
                transCaptionTextView.applyAssEvent(null, emptyRect, 0.0f, null);
                requestLayout();
                mainCaptionTextView.requestLayout();
                mainCaptionTextView.invalidate();
                transCaptionTextView.requestLayout();
                transCaptionTextView.invalidate();
            }
        }
    }

    /**
     * Records the type and posts it to the given view, then clears the other view with -1. A null
     * view clears both. When a view is passed, the other view is used without a null check, so
     * both must exist.
     */
    public final void selectElement(int type, CaptionElementView view) {
        selectElementType = type;
        if (view != null) {
            view.postElementType(type);
            if (view == mainCaptionTextView) {
                transCaptionTextView.postElementType(-1);
            } else if (view == transCaptionTextView) {
                mainCaptionTextView.postElementType(-1);
            }
        } else {
            if (mainCaptionTextView != null) {
                mainCaptionTextView.postElementType(-1);
            }
            if (transCaptionTextView != null) {
                transCaptionTextView.postElementType(-1);
            }
        }
    }

    /**
     * Takes the centre guide lines shown while snapping and hides them at first. onLayout and the
     * release path toggle them during drags, so they must be set before a drag starts.
     */
    public void setDividerViews(View verticalView, View horizontalView) {
        verticalDivider = verticalView;
        verticalView.setVisibility(GONE);
        horizontalDivider = horizontalView;
        horizontalView.setVisibility(GONE);
    }

    /**
     * Saves the main view's horizontal position into its template. When the vertical guide is
     * showing (the view is snapped to centre) and there is no effect alignment, -1 is saved, which
     * onLayout treats as centred. Otherwise left plus borderMargin is saved and onLayout later
     * subtracts it. Example: left 240 with a margin of 4 saves 244, which lays out at 240.
     */
    public final void updateMainLocationX() {
        TemplateItem mainTemplate = getTemplateItem(true);
        if (mainTemplate == null) {
            return;
        }
        if (verticalDivider != null && verticalDivider.getVisibility() == View.VISIBLE && mainTemplate.getEffectAlignment() == 0) {
            mainTemplate.setLocationX(-1);
        } else {
            mainTemplate.setLocationX(mainCaptionTextView.getLeft() + borderMargin);
        }
    }

    /**
     * Saves the main view's vertical anchor edge. The plain path is used outside effect mode, when
     * the translation holds the effect, or when no text rect is known. The effect path applies
     * only while main holds the effect: the effect alignment, or the alignment if none is set,
     * picks the edge, and no clamping is done. Alignments 4 to 6 save nothing on either path.
     */
    public final void updateMainLocationY() {
        TemplateItem mainTemplate = getTemplateItem(true);
        if (mainTemplate == null) {
            return;
        }
        if (!isEffect || isTransActive || mainTextRect == null) {
            if (mainTemplate.getAlignment() <= 3) {
                // Bottom-anchored groups save bottom minus borderMargin, capped at this view's
                // height and raised to at least the view's real height. Example: bottom 1000,
                // margin 4, parent height 900, real height 80 gives min(996, 900) = 900 and
                // max(900, 80) = 900.
                mainTemplate.setLocationY(Math.max(Math.min(mainCaptionTextView.getBottom() - borderMargin, getMeasuredHeight()), mainCaptionTextView.getRealHeight()));
            } else if (mainTemplate.getAlignment() >= 7) {
                // Top-anchored groups save top plus borderMargin, kept between 0 and parent height
                // minus child height plus twice the margin. Example: top 30 in a 900 px parent
                // with a 100 px child and margin 4 saves 34.
                mainTemplate.setLocationY(Math.min(Math.max(mainCaptionTextView.getTop() + borderMargin, 0), getMeasuredHeight() - mainCaptionTextView.getHeight() + borderMargin * 2));
            }
        } else {
            int effectAlignment;
            if (mainTemplate.getEffectAlignment() != 0) {
                effectAlignment = mainTemplate.getEffectAlignment();
            } else {
                effectAlignment = mainTemplate.getAlignment();
            }
            if (effectAlignment <= 3) {
                mainTemplate.setLocationY(mainCaptionTextView.getBottom() - borderMargin);
            } else if (effectAlignment >= 7) {
                mainTemplate.setLocationY(mainCaptionTextView.getTop() + borderMargin);
            }
        }
    }

    /**
     * Records source and target sizes, derives pixel font sizes and the shared scale, then pushes
     * them to both views and relayouts. Without captionInfo the font sizes keep their earlier
     * values, but the scale and margin are still updated.
     */
    public void updateScale(int srcWidth, int srcHeight, int destWidth, int destHeight) {
        sourceWidth = srcWidth;
        sourceHeight = srcHeight;
        targetWidth = destWidth;
        targetHeight = destHeight;
        if (captionInfo != null) {
            float baseSize;
            ClipEditInfo clipEditInfo = CaptionEditStore.getInstance().getEditInfo();
            TemplateItem mainTemplateItem = getTemplateItem(true);
            if (mainTemplateItem != null) {
                // A template font size of 0 falls back to a share of the edit target height: 7%
                // when the target is at least as wide as it is tall, and 4.375% otherwise.
                // Example: a 1920×1080 target gives 75.6 px and a 1080×1920 target gives 84 px.
                // Other sizes are treated as sp.
                if (mainTemplateItem.getForeground().getFontSize() == 0 && clipEditInfo != null) {
                    if (clipEditInfo.getTargetWidth() >= clipEditInfo.getTargetHeight()) {
                        baseSize = clipEditInfo.getTargetHeight() * 0.07000000000000001f;
                    } else {
                        baseSize = clipEditInfo.getTargetHeight() * 0.04375f;
                    }
                    mainFontSize = baseSize;
                } else {
                    mainFontSize = DensityUtils.spToPx(getContext(), mainTemplateItem.getForeground().getFontSize());
                }
            }
            TemplateItem transTemplateItem = getTemplateItem(false);
            if (transTemplateItem != null) {
                if (transTemplateItem.getForeground().getFontSize() == 0 && clipEditInfo != null) {
                    if (clipEditInfo.getTargetWidth() >= clipEditInfo.getTargetHeight()) {
                        baseSize = clipEditInfo.getTargetHeight() * 0.07000000000000001f;
                    } else {
                        baseSize = clipEditInfo.getTargetHeight() * 0.04375f;
                    }
                    transFontSize = baseSize;
                } else {
                    transFontSize = DensityUtils.spToPx(getContext(), transTemplateItem.getForeground().getFontSize());
                }
            }
        }
        // The smaller axis ratio keeps the whole source inside the target. Example: source
        // 1080×1920 into 540×1000 gives min(0.5, 0.52) = 0.5. A zero source size makes the float
        // division give infinity or NaN instead of throwing.
        scale = Math.min((destWidth * 1.0f) / srcWidth, (destHeight * 1.0f) / srcHeight);
        // A zero font size means none was derived, so that view keeps both its scale and its font
        // size unchanged.
        if (mainCaptionTextView != null && mainFontSize != 0.0f) {
            mainCaptionTextView.setScale(scale);
            mainCaptionTextView.setFontSize(mainFontSize);
            mainCaptionTextView.invalidate();
        }
        if (transCaptionTextView != null && transFontSize != 0.0f) {
            transCaptionTextView.setScale(scale);
            transCaptionTextView.setFontSize(transFontSize);
            transCaptionTextView.invalidate();
        }
        // The horizontal padding is multiplied by scale. onMeasure subtracts it twice from the
        // width available to each caption.
        horizontalMargin = (int) (scale * getResources().getDimensionPixelOffset(R.dimen.caption_horizontal_margin));
        requestLayout();
    }

    /**
     * Stores the texts and the model, then refreshes each view's template from the store. A
     * template is replaced only when the store returns a different object and that side's text is
     * non-empty, so an empty text keeps the earlier template. The model and the effect flag are
     * pushed on every call.
     */
    public void setCaptionText(String mainText, String transText, CaptionItemModel captionItemModel) {
        this.mainText = mainText;
        this.transText = transText;
        this.captionItemModel = captionItemModel;
        if (mainCaptionTextView != null) {
            TemplateItem cachedTemplateItem = CaptionEditStore.getInstance().getTemplateFor(captionItemModel, true);
            if (cachedTemplateItem != mainTemplateItem && !TextUtils.isEmpty(mainText)) {
                mainCaptionTextView.setTemplateItem(cachedTemplateItem);
                mainTemplateItem = cachedTemplateItem;
            }
            mainCaptionTextView.setCaptionItemModel(captionItemModel);
            mainCaptionTextView.setEffectEnabled(isEffect);
        }
        if (transCaptionTextView != null) {
            TemplateItem cachedTemplateItem = CaptionEditStore.getInstance().getTemplateFor(captionItemModel, false);
            if (cachedTemplateItem != transTemplateItem && !TextUtils.isEmpty(transText)) {
                transCaptionTextView.setTemplateItem(cachedTemplateItem);
                transTemplateItem = cachedTemplateItem;
            }
            transCaptionTextView.setCaptionItemModel(captionItemModel);
            transCaptionTextView.setEffectEnabled(isEffect);
        }
    }

    /**
     * Mirror of updateMainLocationX for the translation view: -1 while the vertical guide shows
     * and there is no effect alignment, otherwise left plus borderMargin.
     */
    public final void updateTransLocationX() {
        TemplateItem transTemplate = getTemplateItem(false);
        if (transTemplate == null) {
            return;
        }
        if (verticalDivider != null && verticalDivider.getVisibility() == View.VISIBLE && transTemplate.getEffectAlignment() == 0) {
            transTemplate.setLocationX(-1);
        } else {
            transTemplate.setLocationX(transCaptionTextView.getLeft() + borderMargin);
        }
    }

    /**
     * Mirror of updateMainLocationY for the translation view. The effect path applies only when
     * isEffect and isTransActive are both true and mainTextRect is known; every other case takes
     * the clamped plain path.
     */
    public final void updateTransLocationY() {
        TemplateItem transTemplate = getTemplateItem(false);
        if (transTemplate == null) {
            return;
        }
        if (!isEffect || !isTransActive || mainTextRect == null) {
            if (transTemplate.getAlignment() <= 3) {
                transTemplate.setLocationY(Math.max(Math.min(transCaptionTextView.getBottom() - borderMargin, getMeasuredHeight()), transCaptionTextView.getRealHeight()));
            } else if (transTemplate.getAlignment() >= 7) {
                transTemplate.setLocationY(Math.min(Math.max(transCaptionTextView.getTop() + borderMargin, 0), getMeasuredHeight() - transCaptionTextView.getHeight() + borderMargin * 2));
            }
        } else {
            int effectAlignment;
            if (transTemplate.getEffectAlignment() != 0) {
                effectAlignment = transTemplate.getEffectAlignment();
            } else {
                effectAlignment = transTemplate.getAlignment();
            }
            if (effectAlignment <= 3) {
                transTemplate.setLocationY(transCaptionTextView.getBottom() - borderMargin);
            } else if (effectAlignment >= 7) {
                transTemplate.setLocationY(transCaptionTextView.getTop() + borderMargin);
            }
        }
    }

    /**
     * Logs the impression, builds the dialog on first use and reuses it afterwards. Its click
     * handler navigates to the subscription route with a watermark origin and logs the click. The
     * title and description are set after show on every call.
     */
    public final void showWatermarkProDialog() {
        Analytics.getInstance().logEvent("showWatermarkGetProPop");
        if (getProDialog == null) {
            getProDialog = new GetProDialog(getContext());
            getProDialog.setGetProClickListener(new GetProDialog.OnGetProClickListener() {
                @Override
                public void onGetProClick() {
                    RouteHelper.navigateWithString("/module_vip/SubscribeActivity", "from", "watermark");
                    Analytics.getInstance().logEvent("clickGetProFromWatermark");
                }
            });
        }
        getProDialog.show();
        getProDialog.setDialogTitle(getContext().getString(R.string.watermark_pro_title));
        getProDialog.setDescribe(getContext().getString(R.string.watermark_pro_content));
    }

    /**
     * Selects a caption by target code. Target 1 selects main unless the caption show type is 1,
     * which picks the translation instead. Target 2 selects the translation unless the show type
     * is 2, which picks main. Both of these increment clickCount. Any other target clears the
     * selection and resets clickCount to 0.
     */
    public void selectClickTarget(int target) {
        CaptionInfo info = CaptionEditStore.getInstance().getCaptionInfo();
        if (info == null) {
            return;
        }
        if (target == 1) {
            if (info.getCaptionShowType() == 1) {
                clickTarget = 2;
                selectElement(ELEMENT_TEXT, transCaptionTextView);
            } else {
                clickTarget = 1;
                selectElement(ELEMENT_TEXT, mainCaptionTextView);
            }
            clickCount++;
        } else if (target == 2) {
            if (info.getCaptionShowType() == 2) {
                clickTarget = 1;
                selectElement(ELEMENT_TEXT, mainCaptionTextView);
            } else {
                clickTarget = 2;
                selectElement(ELEMENT_TEXT, transCaptionTextView);
            }
            clickCount++;
        } else {
            clickTarget = 0;
            selectElement(ELEMENT_NONE, null);
            clickCount = 0;
        }
    }

    /**
     * Builds the children on first use and rewires their listeners and templates on every call.
     * Nothing happens without captionInfo in the store. Children are added as main, translation,
     * watermark and then border strips, so later ones draw above earlier ones.
     */
    public void setupViews() {
        captionInfo = CaptionEditStore.getInstance().getCaptionInfo();
        if (captionInfo == null) {
            return;
        }
        if (mainCaptionTextView == null) {
            mainCaptionTextView = new CaptionElementView(getContext());
            addView(mainCaptionTextView);
        }
        // The element listeners and templates are set again on every call, so a later setupViews
        // picks up the store's current templates.
        mainCaptionTextView.setOnElementChangeListener(elementType -> onMainElementChange(elementType));
        mainCaptionTextView.setTemplateItem(getTemplateItem(true));
        mainCaptionTextView.addOnLayoutChangeListener(layoutChangeListener);
        if (transCaptionTextView == null) {
            transCaptionTextView = new CaptionElementView(getContext());
            addView(transCaptionTextView);
        }
        transCaptionTextView.setOnElementChangeListener(elementType -> onTransElementChange(elementType));
        transCaptionTextView.setTemplateItem(getTemplateItem(false));
        transCaptionTextView.addOnLayoutChangeListener(layoutChangeListener);
        // Only non-pro users get a watermark view. Its size and file come from getWatermarkAndSize
        // in the form key_width_height, and a parse failure is swallowed, leaving earlier values.
        // Example: wm_112_44 gives dpToPx(112) by dpToPx(44) and the file
        // watermark/captionVideo/wm.png under the app files directory.
        if (!ProUserManager.getInstance().isPro()) {
            if (watermarkView == null) {
                watermarkView = new ImageView(getContext());
                addView(watermarkView);
            }
            try {
                watermarkWidth = DensityUtils.dpToPx(Integer.parseInt(getWatermarkAndSize().split("_")[1]));
                watermarkHeight = DensityUtils.dpToPx(Integer.parseInt(getWatermarkAndSize().split("_")[2]));
                String imageKey = getWatermarkAndSize().split("_")[0];
                watermarkPath = getContext().getFilesDir() + "/watermark/captionVideo/" + imageKey + ".png";
            } catch (Exception exception) {
            }
            watermarkView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Reapplies the image and side for the last known position now that a path may exist.
            setPlayPos(playPos);
        }
        // The four strips are created as a set, so the null check on the left strip covers all of
        // them.
        if (leftBorderView == null) {
            leftBorderView = new ImageView(getContext());
            topBorderView = new ImageView(getContext());
            rightBorderView = new ImageView(getContext());
            bottomBorderView = new ImageView(getContext());
            // RTL mirrors each strip horizontally so the side drawables face the right way.
            if (isRtl) {
                leftBorderView.setScaleX(-1);
                topBorderView.setScaleX(-1);
                rightBorderView.setScaleX(-1);
                bottomBorderView.setScaleX(-1);
            }
            addView(leftBorderView);
            addView(topBorderView);
            addView(rightBorderView);
            addView(bottomBorderView);
        }
        refreshTexts();
    }

    /**
     * Re-reads the watermark key and size and reapplies them through setPlayPos. Any exception
     * leaves the earlier values and image in place.
     */
    public void refreshWatermark() {
        try {
            watermarkWidth = DensityUtils.dpToPx(Integer.parseInt(getWatermarkAndSize().split("_")[1]));
            watermarkHeight = DensityUtils.dpToPx(Integer.parseInt(getWatermarkAndSize().split("_")[2]));
            String imageKey = getWatermarkAndSize().split("_")[0];
            watermarkPath = getContext().getFilesDir() + "/watermark/captionVideo/" + imageKey + ".png";
            setPlayPos(playPos);
        } catch (Exception exception) {
        }
    }

    /**
     * Shows the watermark for non-pro users and hides it for pro users. It does nothing when no
     * watermark view exists.
     */
    public void setWatermarkVisible() {
        if (watermarkView != null && !ProUserManager.getInstance().isPro()) {
            watermarkView.setVisibility(VISIBLE);
        } else if (watermarkView != null && ProUserManager.getInstance().isPro()) {
            watermarkView.setVisibility(GONE);
        }
    }

    /**
     * Turns the current image key key_width_height into the same form, with both sizes multiplied
     * by the edit scale and 1.12 and then truncated. Example: wm_100_40 at scale 1 becomes
     * wm_112_44, since 44.8 truncates to 44. A key with fewer than three parts or non-numeric
     * sizes throws, and a missing edit info is not checked.
     */
    public String getWatermarkAndSize() {
        ClipEditInfo editInfo = CaptionEditStore.getInstance().getEditInfo();
        String[] split = LanguageResources.getCurrentImageKey().split("_");
        int width = (int) (Integer.parseInt(split[1]) * editInfo.getScale() * 1.12);
        int height = (int) (Integer.parseInt(split[2]) * editInfo.getScale() * 1.12);
        return split[0] + "_" + width + "_" + height;
    }

    /**
     * Fires the confirm callback once per entry into a snap: true means the vertical centre line
     * and false the horizontal one. The matching flag blocks repeats until onLayout or the end of
     * the gesture arms it again.
     */
    public void vibrateOnAlign(boolean isVertical) {
        if (vibratorListener != null) {
            if (isVerticalAligned && isVertical) {
                vibratorListener.onConfirm();
                isVerticalAligned = false;
            }
            if (isHorizontalAligned && !isVertical) {
                vibratorListener.onConfirm();
                isHorizontalAligned = false;
            }
        }
    }

    /**
     * ACTION_DOWN is hit-tested and returns true when both caption views exist or the watermark is
     * hit, making this view the gesture's target. Only when a caption view is missing does it fall
     * through to super. Every later event is handled here and then also passed to super.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        Rect currentRect = null;
        // The else branch runs for up, cancel and any other action code.
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (isDragging) {
                    // The horizontal offset is clamped to the limits captured on down, and the
                    // vertical offset is clamped later in onLayout. Example: limits -200 and 300
                    // turn a raw move of 450 into 300.
                    dragOffsetX = event.getRawX() - downRawX;
                    if (dragOffsetX > rightLimit) {
                        dragOffsetX = rightLimit;
                    } else if (dragOffsetX < leftLimit) {
                        dragOffsetX = leftLimit;
                    }
                    dragOffsetY = event.getRawY() - downRawY;
                    requestLayout();
                }
            } else {
                // A gesture shorter than twice the tap timeout counts as a tap. The watermark test
                // here allows borderMargin of slack on each side, unlike the strict bounds used on
                // down.
                if (event.getEventTime() - event.getDownTime() < (ViewConfiguration.getTapTimeout() * 2L)) {
                    if (watermarkView != null && watermarkView.getVisibility() == VISIBLE) {
                        if (watermarkView.getLeft() - borderMargin <= event.getX() && watermarkView.getRight() + borderMargin >= event.getX()
                                && watermarkView.getTop() - borderMargin <= event.getY() && watermarkView.getBottom() + borderMargin >= event.getY()) {
                            showWatermarkProDialog();
                            Analytics.getInstance().logEvent("clickWatermark");
                        }
                    }
                    // In effect mode, the active view's change handle is tested. Otherwise the
                    // handle of whichever view has a selection is tested, main first. A tap inside
                    // the handle asks for the edit dialog for that view's selected element.
                    if (mainCaptionTextView != null && transCaptionTextView != null) {
                        if (isEffect) {
                            if (!isTransActive) {
                                currentRect = mainCaptionTextView.getElementChangeRect();
                            } else {
                                currentRect = transCaptionTextView.getElementChangeRect();
                            }
                        } else if (mainCaptionTextView.getElementType() != ELEMENT_NONE) {
                            currentRect = mainCaptionTextView.getElementChangeRect();
                        } else if (transCaptionTextView.getElementType() != ELEMENT_NONE) {
                            currentRect = transCaptionTextView.getElementChangeRect();
                        }
                    }
                    if (currentRect != null && currentRect.left <= event.getX() && currentRect.right >= event.getX()
                            && currentRect.top <= event.getY() && currentRect.bottom >= event.getY()) {
                        if (isEffect) {
                            showEditDialog(isTransActive ? transCaptionTextView : mainCaptionTextView);
                        } else {
                            showEditDialog(mainCaptionTextView.getElementType() == ELEMENT_NONE
                                    ? transCaptionTextView : mainCaptionTextView);
                        }
                    }
                }
                // A clickCount of 0 announces no target, and 1 announces the view that holds a
                // selection. Higher counts send nothing.
                if (clickCount == 0) {
                    sendClickTargetEvent(0);
                } else if (clickCount == 1) {
                    if (mainCaptionTextView != null && mainCaptionTextView.getElementType() != ELEMENT_NONE) {
                        sendClickTargetEvent(1);
                    } else if (transCaptionTextView != null && transCaptionTextView.getElementType() != ELEMENT_NONE) {
                        sendClickTargetEvent(2);
                    }
                }
                // Committing a main drag: which caption is higher decides the alignment groups
                // through setAlignment. The new edges are then saved, code 26 is posted and the
                // edit info is recorded on EditStack. With getLanguageId(false) at -1 only the
                // main side is saved, and setAlignment does nothing. The saves run before the
                // guides are hidden below, because the X saves read the vertical guide's
                // visibility.
                if (isMainDragging()) {
                    if (mainCaptionTextView != null && transCaptionTextView != null) {
                        int mainCaptionTop = mainCaptionTextView.getTop();
                        int transCaptionTop = transCaptionTextView.getTop();
                        if (CaptionEditStore.getInstance().getLanguageId(false) == -1) {
                            setAlignment(false);
                            updateMainLocationX();
                            updateMainLocationY();
                        } else {
                            if (mainCaptionTop <= transCaptionTop) {
                                setAlignment(true);
                            } else {
                                setAlignment(false);
                            }
                            updateMainLocationX();
                            updateMainLocationY();
                            updateTransLocationY();
                        }
                        EventPoster.getInstance().postEvent(26);
                        EditStack.recordInfo(OperationName.OPERATION_SUBTITLE_POSITION, CaptionEditStore.getInstance().getEditInfo());
                        // In effect mode, code 69 is also posted and a fresh layout is requested
                        // after the save.
                        if (isEffect) {
                            EventPoster.getInstance().postIntEvent(69, 0);
                            requestLayout();
                        }
                    }
                    if (verticalDivider != null) {
                        verticalDivider.setVisibility(GONE);
                    }
                    if (horizontalDivider != null) {
                        horizontalDivider.setVisibility(GONE);
                    }
                } else if (isTransDragging()) {
                    if (mainCaptionTextView != null && transCaptionTextView != null) {
                        int mainCaptionTop = mainCaptionTextView.getTop();
                        int transCaptionTop = transCaptionTextView.getTop();
                        if (mainCaptionTop <= transCaptionTop) {
                            setAlignment(true);
                        } else {
                            setAlignment(false);
                        }
                        updateMainLocationY();
                        updateTransLocationX();
                        updateTransLocationY();
                        EventPoster.getInstance().postEvent(26);
                        ClipEditInfo editInfo = CaptionEditStore.getInstance().getEditInfo();
                        if (editInfo != null) {
                            boolean isSuccess = editInfo.setCaptionInfo(captionInfo);
                            if (!isSuccess) {
                                HashMap<Integer, CaptionInfo> captions = new HashMap<>();
                                captions.put(1, captionInfo.deepCopy());
                                editInfo.setCaptions(captions);
                            }
                        }
                        EditStack.recordInfo(OperationName.OPERATION_SUBTITLE_POSITION, editInfo);
                        if (isEffect) {
                            EventPoster.getInstance().postIntEvent(69, 0);
                            requestLayout();
                        }
                    }
                    if (verticalDivider != null) {
                        verticalDivider.setVisibility(GONE);
                    }
                    if (horizontalDivider != null) {
                        horizontalDivider.setVisibility(GONE);
                    }
                }
                // Every event other than down and move ends the gesture. Offsets, the drag target
                // and the snap flags reset, the border strips collapse and the parent may
                // intercept again.
                dragOffsetX = 0.0f;
                dragOffsetY = 0.0f;
                isDragging = false;
                dragTarget = 0;
                isHorizontalAligned = true;
                isVerticalAligned = true;
                hideBorderViews();
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        } else {
            // Posts code 8 on every down, then stores the raw start point. A down on the watermark
            // is consumed without touching the selection, so the tap can be judged on release.
            EventPoster.getInstance().postEvent(8);
            downRawX = event.getRawX();
            downRawY = event.getRawY();
            if (watermarkView != null && watermarkView.getVisibility() == VISIBLE
                    && watermarkView.getLeft() <= event.getX() && watermarkView.getRight() >= event.getX()
                    && watermarkView.getTop() <= event.getY() && watermarkView.getBottom() >= event.getY()) {
                return true;
            }
            if (mainCaptionTextView != null && transCaptionTextView != null) {
                // Effect mode tests the active view's rects in priority order: change handle,
                // custom text, decoration, image, then caption text. A hit on an element that is
                // not already selected selects it, posts code 125 with the element type and
                // increments clickCount. Only the caption text starts a drag. Touching none of
                // them clears the selection.
                if (isEffect) {
                    CaptionElementView currentView = !isTransActive ? mainCaptionTextView : transCaptionTextView;
                    Rect textRect;
                    Rect customTextRect;
                    Rect customDecorationRect;
                    Rect customImageRect;
                    if (isTransActive) {
                        currentRect = transCaptionTextView.getElementChangeRect();
                        textRect = transCaptionTextView.getTextRect();
                        customTextRect = transCaptionTextView.getCustomTextRect();
                        customDecorationRect = transCaptionTextView.getCustomDecorationRect();
                        customImageRect = transCaptionTextView.getCustomImageRect();
                    } else {
                        currentRect = mainCaptionTextView.getElementChangeRect();
                        textRect = mainCaptionTextView.getTextRect();
                        customTextRect = mainCaptionTextView.getCustomTextRect();
                        customDecorationRect = mainCaptionTextView.getCustomDecorationRect();
                        customImageRect = mainCaptionTextView.getCustomImageRect();
                    }
                    if (currentRect != null && currentRect.left < event.getX() && currentRect.right > event.getX()
                            && currentRect.top < event.getY() && currentRect.bottom > event.getY()) {
                        // touches on the element change handle are consumed without changing the selection
                    } else if (customTextRect != null && customTextRect.left < event.getX()
                            && customTextRect.right > event.getX() && customTextRect.top < event.getY()
                            && customTextRect.bottom > event.getY()) {
                        LogUtils.logVerbose(TAG, "click customText");
                        if (selectElementType != ELEMENT_CUSTOM_TEXT) {
                            EventPoster.getInstance().postIntEvent(125, 1);
                            selectElement(ELEMENT_CUSTOM_TEXT, currentView);
                            clickCount++;
                        }
                    } else if (customDecorationRect != null && customDecorationRect.left < event.getX()
                            && customDecorationRect.right > event.getX() && customDecorationRect.top < event.getY()
                            && customDecorationRect.bottom > event.getY()) {
                        LogUtils.logVerbose(TAG, "click customDecoration");
                        if (selectElementType != ELEMENT_CUSTOM_DECORATION) {
                            EventPoster.getInstance().postIntEvent(125, 2);
                            selectElement(ELEMENT_CUSTOM_DECORATION, currentView);
                            clickCount++;
                        }
                    } else if (customImageRect != null && customImageRect.left < event.getX()
                            && customImageRect.right > event.getX() && customImageRect.top < event.getY()
                            && customImageRect.bottom > event.getY()) {
                        LogUtils.logVerbose(TAG, "click customImage");
                        if (selectElementType != ELEMENT_CUSTOM_IMAGE) {
                            EventPoster.getInstance().postIntEvent(125, 0);
                            selectElement(ELEMENT_CUSTOM_IMAGE, currentView);
                            clickCount++;
                        }
                    } else if (textRect.left < event.getX() && textRect.right > event.getX()
                            && textRect.top < event.getY() && textRect.bottom > event.getY()) {
                        LogUtils.logVerbose(TAG, "click caption text");
                        if (selectElementType != ELEMENT_TEXT) {
                            EventPoster.getInstance().postIntEvent(125, 3);
                            selectElement(ELEMENT_TEXT, currentView);
                            clickCount++;
                        }
                        // A text hit starts a drag even when the text was already selected.
                        isDragging = true;
                        // Limits come from the dragged view, and they are swapped when the left
                        // limit exceeds the right so the clamp in ACTION_MOVE stays ordered.
                        // Example: width 1000, getAbsLeft 200 and getAbsRight 700 give leftLimit
                        // -200 and rightLimit 300.
                        if (isTransActive) {
                            rightLimit = computeRightLimit(transCaptionTextView);
                            int limit = computeLeftLimit(transCaptionTextView);
                            leftLimit = limit;
                            if (limit > rightLimit) {
                                leftLimit = rightLimit;
                                rightLimit = limit;
                            }
                            dragTarget = 2;
                        } else {
                            rightLimit = computeRightLimit(mainCaptionTextView);
                            int limit = computeLeftLimit(mainCaptionTextView);
                            leftLimit = limit;
                            if (limit > rightLimit) {
                                leftLimit = rightLimit;
                                rightLimit = limit;
                            }
                            dragTarget = 1;
                        }
                    } else {
                        selectElement(ELEMENT_NONE, null);
                        clickCount = 0;
                    }
                    return true;
                }
                // Outside effect mode, the selected view's change handle is tested first, then the
                // translation view's bounds before main's, so the translation wins where the two
                // overlap. A hit selects plain text, sets clickCount to 1 and starts a drag.
                if (mainCaptionTextView.getElementType() != ELEMENT_NONE) {
                    currentRect = mainCaptionTextView.getElementChangeRect();
                } else if (transCaptionTextView.getElementType() != ELEMENT_NONE) {
                    currentRect = transCaptionTextView.getElementChangeRect();
                }
                if (currentRect != null && currentRect.left < event.getX()
                        && currentRect.right > event.getX() && currentRect.top < event.getY()
                        && currentRect.bottom > event.getY()) {
                    // touches on the element change handle are consumed without changing the selection
                } else if (transCaptionTextView.getLeft() < event.getX() && transCaptionTextView.getRight() > event.getX()
                        && transCaptionTextView.getTop() < event.getY() && transCaptionTextView.getBottom() > event.getY()) {
                    selectElement(ELEMENT_TEXT, transCaptionTextView);
                    clickCount = 1;
                    isDragging = true;
                    rightLimit = computeRightLimit(transCaptionTextView);
                    int limit = computeLeftLimit(transCaptionTextView);
                    leftLimit = limit;
                    if (limit > rightLimit) {
                        leftLimit = rightLimit;
                        rightLimit = limit;
                    }
                    dragTarget = 2;
                } else if (mainCaptionTextView.getLeft() < event.getX() && mainCaptionTextView.getRight() > event.getX()
                        && mainCaptionTextView.getTop() < event.getY() && mainCaptionTextView.getBottom() > event.getY()) {
                    LogUtils.logVerbose(TAG, "click caption text");
                    selectElement(ELEMENT_TEXT, mainCaptionTextView);
                    clickCount = 1;
                    isDragging = true;
                    rightLimit = computeRightLimit(mainCaptionTextView);
                    int limit = computeLeftLimit(mainCaptionTextView);
                    leftLimit = limit;
                    if (limit > rightLimit) {
                        leftLimit = rightLimit;
                        rightLimit = limit;
                    }
                    dragTarget = 1;
                } else {
                    selectElement(ELEMENT_NONE, null);
                    clickCount = 0;
                }
                return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }


    /**
     * Largest rightward offset: the space between the view's getAbsRight and this view's measured
     * width. Example: width 1000 and getAbsRight 700 give 300.
     */
    public final int computeRightLimit(CaptionElementView view) {
        return getMeasuredWidth() - view.getAbsRight();
    }

    /**
     * Largest leftward offset, as a negative number: minus the view's getAbsLeft. Example:
     * getAbsLeft 200 gives -200.
     */
    public final int computeLeftLimit(CaptionElementView view) {
        return -view.getAbsLeft();
    }

    public final boolean hasWatermark() {
        return watermarkView != null && !ProUserManager.getInstance().isPro();
    }

    /**
     * Reapplies the stored texts and templates, then moves the selection to the side that
     * refreshCaptionsAt shows for the current mode. Mode 4 turns a main selection (clickTarget 1)
     * into a translation selection and clears main. Mode 3 does the reverse. Other modes keep the
     * current selection.
     */
    public void refreshTexts() {
        setCaptionText(mainText, transText, captionItemModel);
        // The translation template is set unconditionally here, because setCaptionText skips it
        // while the translation text is empty.
        if (transCaptionTextView != null) {
            TemplateItem transTemplate = getTemplateItem(false);
            transCaptionTextView.setTemplateItem(transTemplate);
        }
        if (CaptionEditStore.getInstance().getCaptionShowMode() == 4) {
            if (clickTarget == 1) {
                clickTarget = 2;
                if (transCaptionTextView != null) {
                    transCaptionTextView.postElementType(ELEMENT_TEXT);
                }
            }
            if (mainCaptionTextView != null) {
                mainCaptionTextView.postElementType(-1);
            }
        } else if (CaptionEditStore.getInstance().getCaptionShowMode() == 3) {
            if (clickTarget == 2) {
                clickTarget = 1;
                if (mainCaptionTextView != null) {
                    mainCaptionTextView.postElementType(ELEMENT_TEXT);
                }
            }
            if (transCaptionTextView != null) {
                transCaptionTextView.postElementType(-1);
            }
        }
    }

    /**
     * Writes the active view's frame into outRect, picking the view by isTransActive. outRect is
     * left untouched when that view does not exist.
     */
    public void getActiveViewBounds(Rect outRect) {
        View activeView = isTransActive ? transCaptionTextView : mainCaptionTextView;
        if (activeView != null) {
            outRect.set(activeView.getLeft(), activeView.getTop(), activeView.getRight(), activeView.getBottom());
        }
    }

    /**
     * Scales border margins against a reference width for each ratio: 253 dp for 9:16, 355 dp for
     * 4:5 and 375 dp otherwise. Example: a 750 px view at density 2 against 375 dp (750 px) gives
     * 1.0.
     */
    public final float getScaleForRatio(VideoRatio ratio, int viewWidth) {
        float baseWidth;
        if (ratio == VideoRatio.RATIO_9_16_tiktok) {
            baseWidth = DensityUtils.dpToPxFloat(253.0f);
        } else if (ratio == VideoRatio.RATIO_4_5_facebook) {
            baseWidth = DensityUtils.dpToPxFloat(355.0f);
        } else {
            baseWidth = DensityUtils.dpToPxFloat(375.0f);
        }
        return viewWidth / baseWidth;
    }

    /**
     * Lays out the border strips only once the drag has moved more than 10 px on either axis, so a
     * plain tap shows none. Margins are 14 dp times the ratio scale. 9:16 instead uses 52 dp at
     * the top, 38 dp on the right (on the left in RTL) and 93 dp at the bottom. The local scale
     * shadows the field and does not change it.
     */
    public final void updateBorders() {
        if (Math.abs(dragOffsetX) > 10.0f || Math.abs(dragOffsetY) > 10.0f) {
            int viewWidth = getMeasuredWidth();
            int viewHeight = getMeasuredHeight();
            int marginPx = DensityUtils.dpToPx(14);
            VideoRatio ratio = getVideoRatio();
            float scale = getScaleForRatio(ratio, viewWidth);
            int leftMargin = (int) (marginPx * scale);
            int topMargin = (int) (marginPx * scale);
            int rightMargin = (int) (marginPx * scale);
            int bottomMargin = (int) (marginPx * scale);
            if (ratio == VideoRatio.RATIO_9_16_tiktok) {
                topMargin = (int) (DensityUtils.dpToPx(52) * scale);
                if (isRtl) {
                    leftMargin = (int) (DensityUtils.dpToPx(38) * scale);
                } else {
                    rightMargin = (int) (DensityUtils.dpToPx(38) * scale);
                }
                bottomMargin = (int) (scale * DensityUtils.dpToPx(93));
            }
            // The Rect passed here carries margin widths for each side, not coordinates.
            layoutBorderViews(ratio, new Rect(leftMargin, topMargin, rightMargin, bottomMargin), viewWidth, viewHeight);
        }
    }

    /**
     * 9:16 gets all four strips, including the top. In RTL the left and right drawables are
     * swapped, and the bottom strip stops short of the wider side. Other ratios get left, bottom
     * and right strips only, and the top strip keeps whatever bounds it last had.
     */
    public final void layoutBorderViews(VideoRatio ratio, Rect defaultRect, int viewWidth, int viewHeight) {
        if (ratio == VideoRatio.RATIO_9_16_tiktok) {
            topBorderView.setBackgroundResource(R.drawable.tiktok_border_top);
            topBorderView.layout(0, 0, viewWidth, defaultRect.top);
            if (!isRtl) {
                leftBorderView.setBackgroundResource(R.drawable.tiktok_border_left);
                leftBorderView.layout(0, defaultRect.top, defaultRect.left, viewHeight - defaultRect.bottom);
                rightBorderView.setBackgroundResource(R.drawable.tiktok_border_right);
                rightBorderView.layout(viewWidth - defaultRect.right, defaultRect.top, viewWidth, viewHeight);
                bottomBorderView.setBackgroundResource(R.drawable.tiktok_border_bottom);
                bottomBorderView.layout(0, viewHeight - defaultRect.bottom, viewWidth - defaultRect.right, viewHeight);
            } else {
                leftBorderView.setBackgroundResource(R.drawable.tiktok_border_right);
                leftBorderView.layout(0, defaultRect.top, defaultRect.left, viewHeight);
                rightBorderView.setBackgroundResource(R.drawable.tiktok_border_left);
                rightBorderView.layout(viewWidth - defaultRect.right, defaultRect.top, viewWidth, viewHeight - defaultRect.bottom);
                bottomBorderView.setBackgroundResource(R.drawable.tiktok_border_bottom);
                bottomBorderView.layout(defaultRect.left, viewHeight - defaultRect.bottom, viewWidth, viewHeight);
            }
        } else {
            if (ratio == VideoRatio.RATIO_4_5_facebook) {
                leftBorderView.setBackgroundResource(R.drawable.facebook_border_left);
                bottomBorderView.setBackgroundResource(R.drawable.facebook_border_bottom);
                rightBorderView.setBackgroundResource(R.drawable.facebook_border_right);
            } else if (ratio == VideoRatio.RATIO_1_1_instagram) {
                leftBorderView.setBackgroundResource(R.drawable.instagram_border_left);
                bottomBorderView.setBackgroundResource(R.drawable.instagram_border_bottom);
                rightBorderView.setBackgroundResource(R.drawable.instagram_border_right);
            } else {
                leftBorderView.setBackgroundResource(R.drawable.default_border_left);
                bottomBorderView.setBackgroundResource(R.drawable.default_border_bottom);
                rightBorderView.setBackgroundResource(R.drawable.default_border_right);
            }
            leftBorderView.layout(0, 0, defaultRect.left, viewHeight - defaultRect.bottom);
            bottomBorderView.layout(0, viewHeight - defaultRect.bottom, viewWidth, viewHeight);
            rightBorderView.layout(viewWidth - defaultRect.right, 0, viewWidth, viewHeight - defaultRect.bottom);
        }
    }

    /**
     * A stored ratio value of -1 means the ratio is derived from width/height: below 0.6625 gives
     * 9:16, below 0.9 gives 4:5, below 1.1 gives 1:1, and anything else gives 16:9. Example:
     * 1080×1920 gives 0.5625 (9:16), 1080×1350 gives 0.8 (4:5) and 1920×1080 gives 1.78 (16:9).
     * Edit info must exist in the store.
     */
    public VideoRatio getVideoRatio() {
        ClipEditInfo editInfo = CaptionEditStore.getInstance().getEditInfo();
        if (editInfo.getVideoRatio().value == -1) {
            float ratio = (editInfo.getWidth() * 1.0f) / editInfo.getHeight();
            if (ratio < 0.6625) {
                return VideoRatio.RATIO_9_16_tiktok;
            }
            if (ratio < 0.9000000119209289) {
                return VideoRatio.RATIO_4_5_facebook;
            }
            if (ratio < 1.1) {
                return VideoRatio.RATIO_1_1_instagram;
            }
            return VideoRatio.RATIO_16_9_youtube;
        }
        return editInfo.getVideoRatio();
    }

    /**
     * Collapses each strip to a zero rect rather than changing its visibility. The strips must
     * already have been created by setupViews.
     */
    public final void hideBorderViews() {
        leftBorderView.layout(0, 0, 0, 0);
        topBorderView.layout(0, 0, 0, 0);
        rightBorderView.layout(0, 0, 0, 0);
        bottomBorderView.layout(0, 0, 0, 0);
    }

    /**
     * true returns the main template and false the translation template for the stored model. The
     * store is asked on every call, so results follow the current model.
     */
    public final TemplateItem getTemplateItem(boolean isOrigin) {
        return CaptionEditStore.getInstance().getTemplateFor(captionItemModel, isOrigin);
    }

    /**
     * Returns [x, y] for the watermark's top-left corner, or an empty list when there is no edit
     * info, which makes onLayout hide it. y is a dp base times edit scale, view scale and 1.05.
     * Wide frames (ratio value at least 1, or unset with width ≥ height) use 8 dp on the right and
     * 72 dp on the left. Targets with height/width of at least about 1.678 use 150 dp, and others
     * use 103 dp.
     */
    public List<Integer> computeWatermarkPosition(String align) {
        ClipEditInfo editInfo = CaptionEditStore.getInstance().getEditInfo();
        if (editInfo == null) {
            return new ArrayList<>();
        }
        int marginY;
        int marginX;
        if (!TextUtils.isEmpty(align) && ALIGN_RIGHT.equals(align)) {
            if ((editInfo.getVideoRatio().value == -1 && editInfo.getWidth() >= editInfo.getHeight())
                    || editInfo.getVideoRatio().value >= 1.0) {
                marginY = (int) (DensityUtils.dpToPx(8) * editInfo.getScale() * scale * 1.05f);
                // On the right, x is measured back from this view's width by the scaled watermark
                // width and a share of y: the full y for wide frames, y/4.41 for tall targets and
                // y/3 otherwise.
                marginX = (int) (getMeasuredWidth() - scale * watermarkWidth - (float) marginY);
            } else if (editInfo.getTargetWidth() > 0 && editInfo.getTargetHeight() > 0
                    && (editInfo.getTargetHeight() * 1.0f) / editInfo.getTargetWidth() >= 1.6777777910232543) {
                marginY = (int) (DensityUtils.dpToPx(150) * editInfo.getScale() * scale * 1.05f);
                marginX = (int) (getMeasuredWidth() - scale * watermarkWidth - marginY * 1.0f / 4.41);
            } else {
                marginY = (int) (DensityUtils.dpToPx(103) * editInfo.getScale() * scale * 1.05f);
                marginX = (int) (getMeasuredWidth() - scale * watermarkWidth - marginY * 1.0f / 3.0f);
            }
        } else if ((editInfo.getVideoRatio().value == -1 && editInfo.getWidth() >= editInfo.getHeight())
                || editInfo.getVideoRatio().value >= 1.0) {
            // Example: left side, wide frame, dpToPx(72) = 144, edit scale 1, scale 0.5 gives y =
            // (int)(144 × 0.5 × 1.05) = 75 and x = 75 / 10 = 7.
            marginY = (int) (DensityUtils.dpToPx(72) * editInfo.getScale() * scale * 1.05f);
            marginX = marginY / 10;
        } else if (editInfo.getTargetWidth() > 0 && editInfo.getTargetHeight() > 0
                && (editInfo.getTargetHeight() * 1.0f) / editInfo.getTargetWidth() >= 1.6777777910232543) {
            marginY = (int) (DensityUtils.dpToPx(150) * editInfo.getScale() * scale * 1.05f);
            marginX = (int) (marginY * 1.0f / 4.41);
        } else {
            marginY = (int) (DensityUtils.dpToPx(103) * editInfo.getScale() * scale * 1.05f);
            marginX = (int) (marginY * 1.0f / 3.0f);
        }
        List<Integer> position = new ArrayList<>();
        position.add(marginX);
        position.add(marginY);
        return position;
    }

    /**
     * Places each caption from its saved location. Where source and target differ on an axis, the
     * saved value is multiplied by scale and drag offsets are ignored. Where they match, drag
     * offsets are added and the dragged view snaps to a centre line within 20 px, showing a guide
     * and vibrating once. The result is then clamped so that at least twice borderMargin stays
     * inside this view. Children are laid out only when a model exists, and the watermark is
     * placed last.
     */
    @Override
    public void onLayout(boolean isChanged, int left, int top, int right, int bottom) {
        int width;
        int height;
        int locX;
        int locY;
        if (mainCaptionTextView != null) {
            // Example with scale 0.5, saved X 244 and a margin of 4: left = (244 - 4) × 0.5 = 120.
            // A saved X of -1 centres the view instead.
            if (sourceWidth != targetWidth) {
                if (mainCaptionTextView.getLocationX() == -1) {
                    width = getMeasuredWidth() / 2 - mainCaptionTextView.getMeasuredWidth() / 2;
                } else {
                    width = (int) ((mainCaptionTextView.getLocationX() - borderMargin) * scale);
                }
            } else {
                if (mainCaptionTextView.getLocationX() == -1) {
                    width = (int) (((getMeasuredWidth() * 1.0f) / 2.0f) - ((mainCaptionTextView.getMeasuredWidth() * 1.0f) / 2.0f)
                            + ((isMainDragging() ? dragOffsetX : 0.0f)));
                } else {
                    width = (int) ((mainCaptionTextView.getLocationX() - borderMargin + (isMainDragging() ? dragOffsetX : 0.0f)));
                }
                // snap to the horizontal centre while dragging
                if (isMainDragging()) {
                    // A child exactly as wide as this view sits at 0, so the vertical guide shows
                    // for the whole drag.
                    if (getMeasuredWidth() - mainCaptionTextView.getMeasuredWidth() == 0) {
                        verticalDivider.setVisibility(VISIBLE);
                        vibrateOnAlign(true);
                        width = (getMeasuredWidth() - mainCaptionTextView.getMeasuredWidth()) / 2;
                        dragOffsetX = width - (mainCaptionTextView.getLocationX() - (mainCaptionTextView.getMeasuredWidth() * 1.0f) / 2.0f);
                    } else if (Math.abs(width - (getMeasuredWidth() - mainCaptionTextView.getMeasuredWidth()) / 2) < 20) {
                        verticalDivider.setVisibility(VISIBLE);
                        vibrateOnAlign(true);
                        width = (getMeasuredWidth() - mainCaptionTextView.getMeasuredWidth()) / 2;
                        if (mainCaptionTextView.getLocationX() == -1) {
                            dragOffsetX = width - ((getMeasuredWidth() - mainCaptionTextView.getMeasuredWidth()) * 1.0f) / 2.0f;
                        } else {
                            dragOffsetX = width - (mainCaptionTextView.getLocationX() - (mainCaptionTextView.getMeasuredWidth() * 1.0f) / 2.0f);
                        }
                    } else {
                        isVerticalAligned = true;
                        verticalDivider.setVisibility(GONE);
                    }
                } else {
                    isVerticalAligned = true;
                    verticalDivider.setVisibility(GONE);
                }
            }
            // Effect alignment overrides the plain alignment only while main holds the effect. A
            // missing template gives 0, which takes the bottom-edge path.
            TemplateItem mainTemplate = getTemplateItem(true);
            int mainEffectAlignment;
            if (mainTemplate != null) {
                if (!isTransActive && isEffect) {
                    if (mainTemplate.getEffectAlignment() != 0) {
                        mainEffectAlignment = mainTemplate.getEffectAlignment();
                    } else {
                        mainEffectAlignment = mainTemplate.getAlignment();
                    }
                } else {
                    mainEffectAlignment = mainTemplate.getAlignment();
                }
            } else {
                mainEffectAlignment = 0;
            }
            // The saved Y is an edge. For 1 to 3 it is the bottom, so the child's height is
            // subtracted; for 7 to 9 it is the top. Alignments 4 to 6 place the view at 0.
            // Example: saved bottom 996, margin 4, height 80 gives a top of 920.
            if (sourceHeight != targetHeight) {
                if (mainEffectAlignment <= 3) {
                    height = (int) ((mainCaptionTextView.getLocationY() + borderMargin) * scale - mainCaptionTextView.getMeasuredHeight());
                } else if (mainEffectAlignment >= 7) {
                    height = (int) ((mainCaptionTextView.getLocationY() - borderMargin) * scale);
                } else {
                    height = 0;
                }
            } else {
                if (mainEffectAlignment <= 3) {
                    height = (int) (mainCaptionTextView.getLocationY() + borderMargin
                            - mainCaptionTextView.getMeasuredHeight() + (isMainDragging() ? dragOffsetY : 0.0f));
                } else if (mainEffectAlignment >= 7) {
                    height = (int) ((mainCaptionTextView.getLocationY() - borderMargin) + (isMainDragging() ? dragOffsetY : 0.0f));
                } else {
                    height = 0;
                }
                // During a drag, the top is clamped using borderMargin or the view's top offset,
                // and the bottom using borderMargin or its bottom offset. The vertical centre snap
                // is tested after both clamps.
                if (isMainDragging()) {
                    if (mainCaptionTextView.getTopOffset() == 0) {
                        if (height < -borderMargin) {
                            height = -borderMargin;
                        }
                    } else {
                        if (mainCaptionTextView.getTopOffset() + height < 0) {
                            height = -mainCaptionTextView.getTopOffset();
                        }
                    }
                    if (mainCaptionTextView.getBottomOffset() == 0) {
                        if (mainCaptionTextView.getMeasuredHeight() + height > getMeasuredHeight() + borderMargin) {
                            height = getMeasuredHeight() - mainCaptionTextView.getMeasuredHeight() + borderMargin;
                        }
                    } else if (mainCaptionTextView.getMeasuredHeight() + height + mainCaptionTextView.getBottomOffset() > getMeasuredHeight()) {
                        height = getMeasuredHeight() - mainCaptionTextView.getMeasuredHeight() + mainCaptionTextView.getBottomOffset();
                    }
                    // snap to the vertical centre while dragging
                    if (Math.abs(height - (getMeasuredHeight() - mainCaptionTextView.getMeasuredHeight()) / 2) < 20) {
                        horizontalDivider.setVisibility(VISIBLE);
                        vibrateOnAlign(false);
                        height = (getMeasuredHeight() - mainCaptionTextView.getMeasuredHeight()) / 2;
                        dragOffsetY = height - (mainCaptionTextView.getLocationY() - ((mainCaptionTextView.getMeasuredHeight() * 1.0f) / 2.0f));
                    } else {
                        isHorizontalAligned = true;
                        horizontalDivider.setVisibility(GONE);
                    }
                }
            }
            // Final clamp. A left at or past this view's width moves to width minus twice
            // borderMargin. A view entirely off the left keeps twice borderMargin showing.
            // Example: a child 300 wide with margin 4 and left -350 becomes -292.
            if (width < getMeasuredWidth()) {
                if (mainCaptionTextView.getMeasuredWidth() + width <= 0) {
                    locX = -mainCaptionTextView.getMeasuredWidth() + borderMargin * 2;
                } else {
                    locX = width;
                }
            } else {
                locX = getMeasuredWidth() - borderMargin * 2;
            }
            if (height < getMeasuredHeight()) {
                if (mainCaptionTextView.getMeasuredHeight() + height <= 0) {
                    locY = -mainCaptionTextView.getMeasuredHeight() + borderMargin * 2;
                } else {
                    locY = height;
                }
            } else {
                // Past the bottom, the child is placed so that its bottom sits twice borderMargin
                // above this view's bottom.
                locY = getMeasuredHeight() - borderMargin * 2 - mainCaptionTextView.getMeasuredHeight();
            }
            int childRight = locX + mainCaptionTextView.getMeasuredWidth();
            int childBottom = locY + mainCaptionTextView.getMeasuredHeight();
            // Without a model the child keeps its previous bounds. refreshCaptionsAt hides both
            // views in that case.
            if (captionItemModel != null) {
                mainCaptionTextView.layout(locX, locY, childRight, childBottom);
            }
            if (isMainDragging()) {
                updateBorders();
            }
        }
        // Same placement for the translation view, using its own template, drag flag and saved
        // location.
        if (transCaptionTextView != null) {
            if (sourceWidth != targetWidth) {
                if (transCaptionTextView.getLocationX() == -1) {
                    width = getMeasuredWidth() / 2 - transCaptionTextView.getMeasuredWidth() / 2;
                } else {
                    width = (int) ((transCaptionTextView.getLocationX() - borderMargin) * scale);
                }
            } else {
                if (transCaptionTextView.getLocationX() == -1) {
                    width = (int) (((getMeasuredWidth() * 1.0f) / 2.0f) - ((transCaptionTextView.getMeasuredWidth() * 1.0f) / 2.0f)
                            + ((isTransDragging() ? dragOffsetX : 0.0f)));
                } else {
                    width = (int) ((transCaptionTextView.getLocationX() - borderMargin + (isTransDragging() ? dragOffsetX : 0.0f)));
                }
                if (isTransDragging()) {
                    if (getMeasuredWidth() - transCaptionTextView.getMeasuredWidth() == 0) {
                        verticalDivider.setVisibility(VISIBLE);
                        vibrateOnAlign(true);
                        width = (getMeasuredWidth() - transCaptionTextView.getMeasuredWidth()) / 2;
                        dragOffsetX = width - (transCaptionTextView.getLocationX() - (transCaptionTextView.getMeasuredWidth() * 1.0f) / 2.0f);
                    } else if (Math.abs(width - (getMeasuredWidth() - transCaptionTextView.getMeasuredWidth()) / 2) < 20) {
                        verticalDivider.setVisibility(VISIBLE);
                        vibrateOnAlign(true);
                        width = (getMeasuredWidth() - transCaptionTextView.getMeasuredWidth()) / 2;
                        if (transCaptionTextView.getLocationX() == -1) {
                            dragOffsetX = width - ((getMeasuredWidth() - transCaptionTextView.getMeasuredWidth()) * 1.0f) / 2.0f;
                        } else {
                            dragOffsetX = width - (transCaptionTextView.getLocationX() - (transCaptionTextView.getMeasuredWidth() * 1.0f) / 2.0f);
                        }
                    } else {
                        isVerticalAligned = true;
                        verticalDivider.setVisibility(GONE);
                    }
                }
            }
            TemplateItem transTemplate = getTemplateItem(false);
            int transEffectAlignment;
            if (transTemplate != null) {
                // Effect alignment applies only while the translation holds the effect.
                if (!isTransActive || !isEffect) {
                    transEffectAlignment = transTemplate.getAlignment();
                } else if (transTemplate.getEffectAlignment() != 0) {
                    transEffectAlignment = transTemplate.getEffectAlignment();
                } else {
                    transEffectAlignment = transTemplate.getAlignment();
                }
            } else {
                transEffectAlignment = 0;
            }
            if (sourceHeight != targetHeight) {
                if (transEffectAlignment <= 3) {
                    height = (int) ((transCaptionTextView.getLocationY() + borderMargin) * scale - transCaptionTextView.getMeasuredHeight());
                } else if (transEffectAlignment >= 7) {
                    height = (int) ((transCaptionTextView.getLocationY() - borderMargin) * scale);
                } else {
                    height = 0;
                }
            } else {
                if (transEffectAlignment <= 3) {
                    height = (int) (transCaptionTextView.getLocationY() + borderMargin
                            - transCaptionTextView.getMeasuredHeight() + (isTransDragging() ? dragOffsetY : 0.0f));
                } else if (transEffectAlignment >= 7) {
                    height = (int) ((transCaptionTextView.getLocationY() - borderMargin) + (isTransDragging() ? dragOffsetY : 0.0f));
                } else {
                    height = 0;
                }
                if (isTransDragging()) {
                    if (transCaptionTextView.getTopOffset() == 0) {
                        if (height < -borderMargin) {
                            height = -borderMargin;
                        }
                    } else {
                        if (transCaptionTextView.getTopOffset() + height < 0) {
                            height = -transCaptionTextView.getTopOffset();
                        }
                    }
                    if (transCaptionTextView.getBottomOffset() == 0) {
                        if (transCaptionTextView.getMeasuredHeight() + height > getMeasuredHeight() + borderMargin) {
                            height = getMeasuredHeight() - transCaptionTextView.getMeasuredHeight() + borderMargin;
                        }
                    } else if (transCaptionTextView.getMeasuredHeight() + height + transCaptionTextView.getBottomOffset() > getMeasuredHeight()) {
                        height = getMeasuredHeight() - transCaptionTextView.getMeasuredHeight() + transCaptionTextView.getBottomOffset();
                    }
                    if (Math.abs(height - (getMeasuredHeight() - transCaptionTextView.getMeasuredHeight()) / 2) < 20) {
                        horizontalDivider.setVisibility(VISIBLE);
                        vibrateOnAlign(false);
                        height = (getMeasuredHeight() - transCaptionTextView.getMeasuredHeight()) / 2;
                        dragOffsetY = height - (transCaptionTextView.getLocationY() - (transCaptionTextView.getMeasuredHeight() * 1.0f) / 2.0f);
                    } else {
                        horizontalDivider.setVisibility(GONE);
                        isHorizontalAligned = true;
                    }
                }
            }
            if (width < getMeasuredWidth()) {
                if (transCaptionTextView.getMeasuredWidth() + width <= 0) {
                    locX = -transCaptionTextView.getMeasuredWidth() + borderMargin * 2;
                } else {
                    locX = width;
                }
            } else {
                locX = getMeasuredWidth() - borderMargin * 2;
            }
            if (height < getMeasuredHeight()) {
                if (transCaptionTextView.getMeasuredHeight() + height <= 0) {
                    locY = -transCaptionTextView.getMeasuredHeight() + borderMargin * 2;
                } else {
                    locY = height;
                }
            } else {
                locY = getMeasuredHeight() - borderMargin * 2 - transCaptionTextView.getMeasuredHeight();
            }
            int childRight = locX + transCaptionTextView.getMeasuredWidth();
            int childBottom = locY + transCaptionTextView.getMeasuredHeight();
            if (captionItemModel != null) {
                transCaptionTextView.layout(locX, locY, childRight, childBottom);
            }
            if (isTransDragging()) {
                updateBorders();
            }
        }
        // The watermark goes at the computed corner with its size multiplied by scale. Otherwise
        // (pro user, no view, or no edit info) it collapses to a zero rect.
        if (hasWatermark()) {
            if (!getWatermarkPosition().isEmpty()) {
                List<Integer> pos = getWatermarkPosition();
                watermarkView.layout(pos.get(0), pos.get(1), (int) (pos.get(0) + watermarkWidth * scale), (int) (pos.get(1) + watermarkHeight * scale));
                return;
            }
        }
        if (watermarkView != null) {
            watermarkView.layout(0, 0, 0, 0);
        }
    }

    /**
     * Caps each caption's width at the available width minus horizontalMargin on both sides, then
     * measures it with the parent's specs. Example: 1080 px with a margin of 40 leaves 1000 px.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mainCaptionTextView != null) {
            mainCaptionTextView.setMaxWidth(MeasureSpec.getSize(widthMeasureSpec) - horizontalMargin * 2);
            mainCaptionTextView.measure(widthMeasureSpec, heightMeasureSpec);
        }
        if (transCaptionTextView != null) {
            transCaptionTextView.setMaxWidth(MeasureSpec.getSize(widthMeasureSpec) - horizontalMargin * 2);
            transCaptionTextView.measure(widthMeasureSpec, heightMeasureSpec);
        }
        if (watermarkView != null) {
            watermarkView.measure(watermarkWidth, watermarkHeight);
        }
    }

    public CaptionItemModel getCaptionItemModel() {
        return captionItemModel;
    }

    public int getCaptionSelectElementType() {
        return selectElementType;
    }

    public int getClickTarget() {
        return clickTarget;
    }

    /**
     * Stores the target first, then posts it as int data on a BaseEvent with code 81.
     */
    public final void sendClickTargetEvent(int target) {
        clickTarget = target;
        BaseEvent event = new BaseEvent(81);
        event.setIntData(target);
        EventPoster.getInstance().post(event);
    }

    /**
     * Posts an edit-dialog event with code 124, index -1 and the current model for the view's
     * selected element. The text type is 0 for plain text and 1 for the three custom kinds. No
     * event is posted for a null view or when nothing is selected.
     */
    public final void showEditDialog(CaptionElementView elementView) {
        CaptionEditDialogEvent event = new CaptionEditDialogEvent(124);
        event.setIndex(-1);
        event.setCaptionItemModel(captionItemModel);
        if (elementView == null) {
            return;
        }
        switch (elementView.getElementType()) {
            case ELEMENT_TEXT:
                event.setIntData(ELEMENT_TEXT);
                event.setTextType(0);
                EventPoster.getInstance().post(event);
                return;
            case ELEMENT_CUSTOM_TEXT:
                event.setIntData(ELEMENT_CUSTOM_TEXT);
                event.setTextType(1);
                EventPoster.getInstance().post(event);
                return;
            case ELEMENT_CUSTOM_DECORATION:
                event.setIntData(ELEMENT_CUSTOM_DECORATION);
                event.setTextType(1);
                EventPoster.getInstance().post(event);
                return;
            case ELEMENT_CUSTOM_IMAGE:
                event.setIntData(ELEMENT_CUSTOM_IMAGE);
                event.setTextType(1);
                EventPoster.getInstance().post(event);
                return;
            default:
                return;
        }
    }

    public final boolean isMainDragging() {
        return dragTarget == 1;
    }

    public final boolean isTransDragging() {
        return dragTarget == 2;
    }

    public CaptionElementView getMainCaptionTextView() {
        return mainCaptionTextView;
    }

    public CaptionElementView getTransCaptionTextView() {
        return transCaptionTextView;
    }

    /**
     * Recomputed on every call from the current side and sizes. onLayout calls it twice per pass.
     */
    public List<Integer> getWatermarkPosition() {
        return computeWatermarkPosition(watermarkPosition);
    }

    public void hideWatermark() {
        if (watermarkView != null) {
            watermarkView.setVisibility(GONE);
        }
    }

    public boolean hasWatermarkView() {
        return watermarkView != null;
    }

    public ImageView getWatermarkView() {
        return watermarkView;
    }

    public boolean isEffectEnabled() {
        return isEffect;
    }

    /**
     * Sends the type to the view that holds the effect, chosen by isTransActive. That view must
     * exist.
     */
    public void setCaptionElementSelect(int type) {
        selectElementType = type;
        if (isTransActive) {
            transCaptionTextView.postElementType(type);
        } else {
            mainCaptionTextView.postElementType(type);
        }
    }

    public void setCaptionTextViewLayoutListener(CaptionTextViewLayoutListener listener) {
        textViewLayoutListener = listener;
    }

    /**
     * Routes the image path to the view that holds the effect. It does nothing when that view is
     * missing.
     */
    public void setElementImagePath(String path) {
        if (isTransActive) {
            if (transCaptionTextView != null) {
                transCaptionTextView.setElementImagePath(path);
            }
        } else if (mainCaptionTextView != null) {
            mainCaptionTextView.setElementImagePath(path);
        }
    }

    /**
     * Stores the flag and forwards it to both views. setCaptionText also forwards it on every text
     * change.
     */
    public void setIsEffect(boolean isEffect) {
        this.isEffect = isEffect;
        if (mainCaptionTextView != null) {
            mainCaptionTextView.setEffectEnabled(isEffect);
        }
        if (transCaptionTextView != null) {
            transCaptionTextView.setEffectEnabled(isEffect);
        }
    }

    /**
     * Positions below 1000 pass an empty path to setWatermarkPath. From 1000 on, the image is
     * reloaded while a watermark path is known. The side alternates every 20000 units: 0 to 19999
     * on the right, 20000 to 39999 on the left, and so on. Layout is requested only when the side
     * changes. Example: 45000 gives stage 2, so the watermark is on the right.
     */
    public void setPlayPos(long pos) {
        playPos = pos;
        String direction;
        if (pos >= 1000) {
            if (!TextUtils.isEmpty(watermarkPath)) {
                String imageKey = getWatermarkAndSize().split("_")[0];
                setWatermarkPath(getContext().getFilesDir() + "/watermark/captionVideo/" + imageKey + ".png");
            }
        } else {
            setWatermarkPath("");
        }
        long stage = pos / 20000;
        if (stage % 2 == 0) {
            direction = ALIGN_RIGHT;
        } else {
            direction = ALIGN_LEFT;
        }
        if (!direction.equals(watermarkPosition)) {
            watermarkPosition = direction;
            requestLayout();
        }
    }

    public void setVibratorListener(EditVideoView.ConfirmCallback callback) {
        vibratorListener = callback;
    }

    /**
     * Decodes the file on the calling thread. BitmapFactory returns null for a file it cannot
     * decode, and that null is set on the view.
     */
    public void setWatermarkPath(String path) {
        if (watermarkView != null) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            watermarkView.setImageBitmap(bitmap);
        }
    }

    /**
     * Pushes the model to both views, as main and as translation, without storing it in
     * captionItemModel. Templates and layout therefore keep using the stored model.
     */
    public void updateCaptionItemModel(CaptionItemModel captionItemModel) {
        if (mainCaptionTextView != null) {
            mainCaptionTextView.updateCaption(captionItemModel, true);
        }
        if (transCaptionTextView != null) {
            transCaptionTextView.updateCaption(captionItemModel, false);
        }
    }


}
