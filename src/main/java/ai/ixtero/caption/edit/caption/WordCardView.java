/*
 * Shows up to six CaptionElementView children over a video frame: five slots filled from the
 * store's word card tracks by an index string, plus a temporary view that starts hidden. The user
 * can drag one of them. dispatchTouchEvent hit-tests the children on down, clamps the horizontal
 * offset on move and requests layout. onLayout turns each child's stored location, the
 * source/target scale and the live drag offset into its frame, snapping to the centre with divider
 * lines and a vibration callback. When the gesture ends, the new position is written back and
 * recorded on EditStack. setSourceAndTargetSize sets the scale and edge margin used by layout, and
 * updateWordCardTracks must load the tracks before setShowTextIndex gets a non-empty string.
 */
package ai.ixtero.caption.edit.caption;

import shared.AppConfig;
import cn.norvofen.caption.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.event.WordCardEvent;
import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.VideoRatio;
import ai.ixtero.caption.comm.model.WordCardTrackInfo;
import ai.ixtero.caption.edit.redoundo.EditStack;
import ai.ixtero.caption.edit.redoundo.OperationName;
import ai.ixtero.caption.edit.widget.EditVideoView;

import app.events.EventPoster;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

// 字卡元素容器，支持拖动定位
public class WordCardView extends ViewGroup {
    public static final String TAG = WordCardView.class.getSimpleName();
    /**
     * Compared with the System.currentTimeMillis gap between downs on any element, not only the
     * same one.
     */
    public static final int doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();
    /**
     * Stored locations carry this offset. onLayout subtracts it to get child coordinates, and the
     * end of a gesture adds it back to the laid-out left and top.
     */
    public int viewOffset = AppConfig.elementOffset;

    /**
     * Where source and target match on an axis, layout uses the stored location plus the drag
     * offset and snaps to the centre. Where they differ, it scales the stored location and ignores
     * dragging on that axis.
     */
    public int srcWidth;
    public int srcHeight;
    public int dstWidth;
    public int dstHeight;
    /**
     * Holds the six element views in child order. touchedIndex and the pair positions in
     * setShowTextIndex index into it, and setTempTextView relies on tempTextView being the last
     * entry.
     */
    public List<CaptionElementView> textViews;
    public CaptionElementView firstTextView, secondTextView;
    public CaptionElementView thirdTextView, fourthTextView, fifthTextView;
    public CaptionElementView tempTextView;
    public boolean dragging = false;
    public float touchDownRawX, touchDownRawY; // 手指按下时的原始坐标
    public float dragOffsetX = 0, dragOffsetY = 0; // 拖动时元素跟随手指移动的距离
    /**
     * Stays -1 between gestures. A down on an element body or on a selected element's corner sets
     * it, and it is reset when the gesture ends.
     */
    public int touchedIndex = -1; // 当前按下的元素
    /**
     * scale is the smaller of the two target/source ratios. previousScale is the factor already
     * applied to font sizes, so the next change can divide it out.
     */
    public float scale = 1;
    public float previousScale = 1;
    public int edgeMargin = 0;

    public int maxOffsetX = 0; // 拖动向右的最大偏移
    public int minOffsetX = 0; // 拖动向左的最大偏移
    public ImageView leftBorder, topBorder, rightBorder, bottomBorder;
    public boolean isRtl = false;
    public EditVideoView.ConfirmCallback vibratorListener;

    public View verticalDivider; // 竖向分隔线
    public View horizontalDivider; // 横向分隔线

    /**
     * Each flag is cleared once the element leaves its snap zone, so notifyVibrate fires once per
     * entry rather than on every layout pass.
     */
    public boolean verticalLineHidden = true; // 竖向分隔线是否隐藏
    public boolean horizontalLineHidden = true; // 横向分隔线是否隐藏
    /**
     * Holds space-separated track_clip pairs, one per slot in textViews order. For example, "0_2
     * 1_0" puts clip 2 of track 0 in the first slot and clip 0 of track 1 in the second.
     */
    public String showTextIndex = ""; //用于显示字卡对应关系
    public List<WordCardTrackInfo> wordCardTracks; //所有的wordCard
    public long lastTapTime = 0;
    /**
     * actionTouched marks a down on a corner and keeps the gesture end from recording a position.
     * backgroundTouched marks a down on an element that already had a background; the gesture end
     * then neither resets it nor posts its card.
     */
    public boolean actionTouched = false;
    public boolean backgroundTouched = false;

    public WordCardView(@NonNull Context context) {
        this(context, null);
    }

    public WordCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WordCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // isRtl must be set before initViews, which mirrors the borders. edgeMargin stays unscaled
        // until setSourceAndTargetSize runs.
        edgeMargin = getResources().getDimensionPixelOffset(R.dimen.text_edge_margin);
        isRtl = getContext().getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        initViews();
    }

    /**
     * Gives the largest rightward drag that keeps the content edgeMargin from the right side. With
     * width 1000, margin 20, element 300, left 100 and right padding 10 it is 1000 - 20 - 300 -
     * 100 + 10 = 590, which puts the content edge at 980.
     */
    public final int computeMaxOffsetX(CaptionElementView textView) {
        int rightPadding = textView.getPaddingRight();
        int textWidth = textView.getMeasuredWidth();
        return getMeasuredWidth() - edgeMargin - textWidth - textView.getLeft() + rightPadding;
    }

    /**
     * Gives the most negative drag, letting the left padding overhang. With margin 20, left 100
     * and padding 10 it is 20 - 100 - 10 = -90, which puts the content edge at 20.
     */
    public final int computeMinOffsetX(CaptionElementView textView) {
        int leftPadding = textView.getPaddingLeft();
        return edgeMargin - textView.getLeft() - leftPadding;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The loop checks every element from last to first without stopping. With overlapping
        // bounds, touchedIndex ends at the lowest index hit, while only the first hit can count as
        // a double tap.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownRawX = event.getRawX();
            touchDownRawY = event.getRawY();
            boolean tapChecked = false;
            for (int i = textViews.size() - 1; i >= 0; i--) {
                CaptionElementView textView = textViews.get(i);
                Rect topLeftRect = textView.getElementTopLeftRect();
                Rect topRightRect = textView.getElementTopRightRect();
                if (textView.getVisibility() == VISIBLE
                        && textView.getLeft() < event.getX() && textView.getRight() > event.getX()
                        && textView.getTop() < event.getY()
                        && textView.getBottom() > event.getY()) {
                    touchedIndex = i;
                    long now = System.currentTimeMillis();
                    // lastTapTime updates on every hit, so two quick downs on different elements
                    // also count as a double tap.
                    boolean doubleTap = !tapChecked && now - lastTapTime < doubleTapTimeout;
                    tapChecked = true;
                    lastTapTime = now;
                    // A double tap posts event 173 with true and returns before drag state is set,
                    // so no drag follows.
                    if (doubleTap) {
                        EventPoster.getInstance().postBooleanEvent(173, true);
                        return true;
                    }
                    dragging = true;
                    maxOffsetX = computeMaxOffsetX(textView);
                    minOffsetX = computeMinOffsetX(textView);
                    // An element wider than the room between the margins gives a minimum above the
                    // maximum. For example, width 400, margin 20, element 400 and left 0 give max
                    // -20 and min 20; the swap makes the range -20 to 20.
                    if (minOffsetX > maxOffsetX) {
                        int reverseTemp = minOffsetX;
                        minOffsetX = maxOffsetX;
                        maxOffsetX = reverseTemp;
                    }
                    // An element without a background gets type 4; one that already has a
                    // background is only flagged.
                    if (textView.getBackground() == null) {
                        textView.applyElementType(4);
                    } else {
                        backgroundTouched = true;
                    }
                } else if (textView.isElementSelected()
                        && topLeftRect != null
                        && topLeftRect.left < event.getX()
                        && topLeftRect.right > event.getX()
                        && topLeftRect.top < event.getY()
                        && topLeftRect.bottom > event.getY()) {
                    // Corners are tested only on selected elements missed in their body. A hit
                    // posts event 173 with false and marks the gesture as an action, so dragging
                    // stays off and no position is recorded; the other corner posts 174 instead.
                    EventPoster.getInstance().postBooleanEvent(173, false);
                    touchedIndex = i;
                    actionTouched = true;
                } else if (textView.isElementSelected()
                        && topRightRect != null
                        && topRightRect.left < event.getX()
                        && topRightRect.right > event.getX()
                        && topRightRect.top < event.getY()
                        && topRightRect.bottom > event.getY()) {
                    EventPoster.getInstance().postType(174);
                    touchedIndex = i;
                    actionTouched = true;
                } else {
                    // Every element the down misses, body and corners alike, is reset to type -1.
                    textView.applyElementType(-1);
                }
            }
            // Once anything is hit, the down is consumed without reaching the children.
            if (touchedIndex >= 0) {
                return true;
            }
            // A down on empty space posts a null card and falls through to normal dispatch.
            postWordCardEvent(null);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (dragging) {
                // 拖动时文字元素跟随手指移动
                dragOffsetX = event.getRawX() - touchDownRawX;
                // Only the horizontal offset is clamped here; onLayout bounds the vertical one.
                if (dragOffsetX > maxOffsetX) {
                    dragOffsetX = maxOffsetX;
                } else if (dragOffsetX < minOffsetX) {
                    dragOffsetX = minOffsetX;
                }
                dragOffsetY = event.getRawY() - touchDownRawY;
                requestLayout();
            }
        } else {
            // Any action other than down or move ends the gesture, cancel included. A click is
            // judged by duration against the tap timeout, not by distance moved.
            boolean isClick = event.getEventTime() - event.getDownTime() < ViewConfiguration.getTapTimeout();
            if (touchedIndex >= 0) {
                CaptionElementView textView = textViews.get(touchedIndex);
                boolean posChange;
                // A visible vertical divider means the element snapped to the horizontal centre,
                // so x is passed as -1, the value onLayout lays out as centred. Otherwise the new
                // location is the laid-out left/top plus viewOffset, or the stored value unchanged
                // on a scaled axis.
                if (verticalDivider != null && verticalDivider.getVisibility() == VISIBLE) {
                    posChange = textView.updatePosition(-1, srcHeight != dstHeight ? textView.getLocationY() : textView.getTop() + viewOffset);
                } else {
                    posChange = textView.updatePosition(srcWidth != dstWidth ? textView.getLocationX() : textView.getLeft() + viewOffset,
                            srcHeight != dstHeight ? textView.getLocationY() : textView.getTop() + viewOffset);
                }
                // EditStack gets the store's clip edit info only when the position changed and the
                // gesture was not a corner action.
                if (posChange && !actionTouched) {
                    EditStack.record(OperationName.OPERATION_TEXT_POSITION, CaptionEditStore.getInstance().getClipEditInfo());
                }
                if (!backgroundTouched) {
                    //直接点击到字卡上面
                    if (!isClick) {
                        textView.applyElementType(-1);
                    } else {
                        postWordCardEvent(textView.getWordCardData());
                    }
                }
            } else {
                postWordCardEvent(null);
            }
            // 重置拖动相关变量
            if(verticalDivider != null){
                // setDividers sets both dividers together, so checking one covers both.
                verticalDivider.setVisibility(GONE);
                horizontalDivider.setVisibility(GONE);
            }
            dragOffsetX = 0;
            dragOffsetY = 0;
            dragging = false;
            touchedIndex = -1;
            backgroundTouched = false;
            actionTouched = false;
            // Borders are collapsed rather than hidden, and only a later layout with a touched
            // element lays them out again.
            hideBorders();
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return super.dispatchTouchEvent(event);
    }

    public final void postWordCardEvent(WordCardTrackInfo.WordCardItemInfo wordCardItemInfo) {
        // Wraps the card in a WordCardEvent of type 83; null means no card is picked.
        WordCardEvent wordCardEvent = new WordCardEvent(83, wordCardItemInfo);
        EventPoster.getInstance().post(wordCardEvent);
    }

    public final void layoutBorders() {
        int childWidth = getMeasuredWidth();
        int childHeight = getMeasuredHeight();

        // Gaps are given in dp for a reference width and multiplied by the ratio scale. For 9:16
        // the top gap is 52 dp, the bottom 93 dp and the side gaps 38 dp and 14 dp, swapped when
        // isRtl; other ratios use 14 dp on every side.
        int borderWidth = DensityUtils.dp2pxInt(14);
        int rightGap = borderWidth;

        VideoRatio videoRatio = getVideoRatio();
        // This local scale is the reference-width factor and hides the field for the rest of the
        // method.
        float scale = getRatioScale(videoRatio, childWidth);
        float realBorderWidth = borderWidth * scale;
        float realRightGap = rightGap * scale;
        float topGap;
        float bottomGap;
        if(videoRatio == VideoRatio.RATIO_9_16_tiktok) {
            topGap = DensityUtils.dp2pxInt(52) * scale;
            if(!isRtl){
                rightGap = DensityUtils.dp2pxInt(38);
                realRightGap = rightGap * scale;
                bottomGap = DensityUtils.dp2pxInt(93) * scale;
            } else {
                // 镜像布局时左右边距互换
                float leftGap = DensityUtils.dp2pxInt(38) * scale;
                realRightGap = realBorderWidth;
                realBorderWidth = leftGap;
                bottomGap = DensityUtils.dp2pxInt(93) * scale;
            }
        }else{
            topGap = realBorderWidth;
            bottomGap = realBorderWidth;
        }
        // The Rect holds band thicknesses, not coordinates: each side is the width or height of
        // that band.
        layoutBorderViews(videoRatio, new Rect((int) realBorderWidth, (int) topGap, (int) realRightGap, (int) bottomGap), childWidth, childHeight);
    }

    public final void layoutBorderViews(VideoRatio videoRatio, Rect borderRect, int childWidth, int childHeight) {
        // For 9:16 the top band spans the full width and the side bands start below it. The bottom
        // band stops short of the right band, or starts after the left band in RTL, where the left
        // and right drawables are also swapped.
        if (videoRatio == VideoRatio.RATIO_9_16_tiktok) {
            //竖屏逻辑不同
            topBorder.setBackgroundResource(R.drawable.ratio_9_16_border_top);
            topBorder.layout(0, 0, childWidth, borderRect.top);
            if (!isRtl) {
                leftBorder.setBackgroundResource(R.drawable.ratio_9_16_border_left);
                leftBorder.layout(0, borderRect.top, borderRect.left, childHeight - borderRect.bottom);
                rightBorder.setBackgroundResource(R.drawable.ratio_9_16_border_right);
                rightBorder.layout(childWidth - borderRect.right, borderRect.top, childWidth, childHeight);
                bottomBorder.setBackgroundResource(R.drawable.ratio_9_16_border_bottom);
                bottomBorder.layout(0, childHeight - borderRect.bottom, childWidth - borderRect.right, childHeight);
            } else {
                leftBorder.setBackgroundResource(R.drawable.ratio_9_16_border_right);
                leftBorder.layout(0, borderRect.top, borderRect.left, childHeight);
                rightBorder.setBackgroundResource(R.drawable.ratio_9_16_border_left);
                rightBorder.layout(childWidth - borderRect.right, borderRect.top, childWidth, childHeight - borderRect.bottom);
                bottomBorder.setBackgroundResource(R.drawable.ratio_9_16_border_bottom);
                bottomBorder.layout(borderRect.left, childHeight - borderRect.bottom, childWidth, childHeight);
            }
        } else {
            // For the other ratios the top border is not laid out and keeps its last frame. The
            // side bands run from the top down to the bottom band, which spans the full width.
            if (videoRatio == VideoRatio.RATIO_4_5_facebook) {
                leftBorder.setBackgroundResource(R.drawable.ratio_4_5_border_left);
                bottomBorder.setBackgroundResource(R.drawable.ratio_4_5_border_bottom);
                rightBorder.setBackgroundResource(R.drawable.ratio_4_5_border_right);
            } else if (videoRatio == VideoRatio.RATIO_1_1_instagram) {
                leftBorder.setBackgroundResource(R.drawable.ratio_1_1_border_left);
                bottomBorder.setBackgroundResource(R.drawable.ratio_1_1_border_bottom);
                rightBorder.setBackgroundResource(R.drawable.ratio_1_1_border_right);
            } else {
                leftBorder.setBackgroundResource(R.drawable.ratio_16_9_border_left);
                bottomBorder.setBackgroundResource(R.drawable.ratio_16_9_border_bottom);
                rightBorder.setBackgroundResource(R.drawable.ratio_16_9_border_right);
            }
            leftBorder.layout(0, 0,  borderRect.left, childHeight - borderRect.bottom);
            bottomBorder.layout(0, childHeight - borderRect.bottom, childWidth, childHeight);
            rightBorder.layout(childWidth - borderRect.right, 0, childWidth, childHeight - borderRect.bottom);
        }
    }

    public final float getRatioScale(VideoRatio videoRatio, int childWidth) {
        float widthDp;
        // Divides the pixel width by a reference of 253 dp for 9:16, 355 dp for 4:5 and 375 dp
        // otherwise, 1:1 included. A view exactly the reference width gives 1.
        if (videoRatio == VideoRatio.RATIO_9_16_tiktok) {
            widthDp = DensityUtils.dp2px(253);
        } else if (videoRatio == VideoRatio.RATIO_4_5_facebook) {
            widthDp = DensityUtils.dp2px(355);
        } else {
            widthDp = DensityUtils.dp2px(375);
        }
        return childWidth / widthDp;
    }

    public final void hideBorders() {
        // Each border collapses to an empty frame instead of changing visibility.
        leftBorder.layout(0,0,0, 0);
        topBorder.layout(0,0,0, 0);
        rightBorder.layout(0,0,0, 0);
        bottomBorder.layout(0,0,0, 0);
    }

    public final void initViews() {
        // The six element views go in first, then the four borders, which as later children draw
        // above the text.
        textViews = new ArrayList<>();
        firstTextView = new CaptionElementView(getContext());
        firstTextView.setType(1);
        addView(firstTextView);
        secondTextView = new CaptionElementView(getContext());
        secondTextView.setType(1);
        addView(secondTextView);
        thirdTextView = new CaptionElementView(getContext());
        thirdTextView.setType(1);
        addView(thirdTextView);
        fourthTextView = new CaptionElementView(getContext());
        fourthTextView.setType(1);
        addView(fourthTextView);
        fifthTextView = new CaptionElementView(getContext());
        fifthTextView.setType(1);
        addView(fifthTextView);
        tempTextView = new CaptionElementView(getContext());
        tempTextView.setType(1);
        addView(tempTextView);
        tempTextView.setVisibility(GONE);
        textViews.add(firstTextView);
        textViews.add(secondTextView);
        textViews.add(thirdTextView);
        textViews.add(fourthTextView);
        textViews.add(fifthTextView);
        textViews.add(tempTextView);
        leftBorder = new ImageView(getContext());
        topBorder = new ImageView(getContext());
        rightBorder = new ImageView(getContext());
        bottomBorder = new ImageView(getContext());
        if(isRtl){
            leftBorder.setScaleX(-1);
            topBorder.setScaleX(-1);
            rightBorder.setScaleX(-1);
            bottomBorder.setScaleX(-1);
        }
        addView(leftBorder);
        addView(topBorder);
        addView(rightBorder);
        addView(bottomBorder);
    }

    public void refreshWordCards() {
        // Reloads the tracks so that reapplying the stored string reads the current clips. An
        // empty string is not reapplied, and the slots keep their content.
        updateWordCardTracks();
        //重新应用当前的字卡显示
        if (!TextUtils.isEmpty(showTextIndex)) {
            setShowTextIndex(showTextIndex);
        }
    }

    public void resetTextViews() {
        for (CaptionElementView captionElementView : textViews) {
            captionElementView.applyElementType(-1);
        }
    }

    public void setDividers(View verticalDivider, View horizontalDivider) {
        this.verticalDivider = verticalDivider;
        verticalDivider.setVisibility(GONE);
        this.horizontalDivider = horizontalDivider;
        horizontalDivider.setVisibility(GONE);
    }

    public void setSourceAndTargetSize(int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
        this.srcWidth = srcWidth;
        this.srcHeight = srcHeight;
        this.dstWidth = dstWidth;
        this.dstHeight = dstHeight;
        // The tighter axis decides: 1920 x 1080 into 960 x 600 gives min(0.5, 0.556) = 0.5.
        scale = Math.min(dstWidth * 1f / srcWidth, dstHeight * 1f / srcHeight);
        for (int i = 0; i < textViews.size(); i++) {
            // The current text size is first divided by previousScale, so the factor applies to
            // the original size.
            if (scale != 1) {
                // At scale 0.5, a size of 40 with previousScale 1 becomes 40 / 1 * 0.5 = 20. A
                // later scale of 1 gives 20 / 0.5 = 40 again.
                textViews.get(i).setFontSize(textViews.get(i).getTextSize() / previousScale * scale);
            } else {
                //scale改成1尝试调整到初始值
                textViews.get(i).setFontSize(textViews.get(i).getTextSize() / previousScale);
            }
        }
        previousScale = scale;
        // 对于文字边缘距离也有影响
        edgeMargin = (int) (previousScale * getResources().getDimensionPixelOffset(R.dimen.text_edge_margin));
        requestLayout();
    }

    public void updateWordCardTracks() {
        wordCardTracks = CaptionEditStore.getInstance().getWordCardTracks();
    }

    public void highlightWordCard(WordCardTrackInfo.WordCardItemInfo wordCardItemInfo) {
        if (textViews != null) {
            for (CaptionElementView textView : textViews) {
                // Matches by equals against each view's card data; a null argument resets every
                // view to type -1.
                if (wordCardItemInfo != null && wordCardItemInfo.equals(textView.getWordCardData())) {
                    textView.applyElementType(4);
                } else {
                    textView.applyElementType(-1);
                }
            }
        }
    }

    public void notifyVibrate(boolean isVertical) {
        if (vibratorListener != null) {
            // Each direction confirms once, then waits until onLayout marks its line hidden again.
            // Nothing fires while no listener is set.
            if (verticalLineHidden && isVertical) {
                vibratorListener.onConfirm();
                verticalLineHidden = false;
            }
            if(horizontalLineHidden && !isVertical){
                vibratorListener.onConfirm();
                horizontalLineHidden = false;
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < textViews.size(); i++) {
            int childLeft = 0, childTop = 0;
            CaptionElementView textView = textViews.get(i);
            // On a scaled axis, x uses the smaller ratio while y uses dstHeight / srcHeight.
            // Neither axis applies dragging or snapping.
            if (srcWidth != dstWidth) {
                int x = textView.getLocationX();
                if (x == -1) {
                    childLeft = getMeasuredWidth() / 2 - textView.getMeasuredWidth() / 2;
                } else {
                    childLeft = (int) ((x - viewOffset) * scale);
                }
            } else {
                // Takes the stored left minus viewOffset, or the centred left when x is -1, and
                // adds dragOffsetX only for the touched element.
                childLeft = (int) ((textView.getLocationX() == -1 ? (getMeasuredWidth() - textView.getMeasuredWidth()) * 1.0f / 2 : textView.getLocationX() - viewOffset) + (touchedIndex == i ? dragOffsetX : 0));
                //判断可否移动至中间，达到震动效果
                if(i == touchedIndex){
                    // For an element at least as wide as the view, the divider shows and
                    // dragOffsetX is zeroed for later passes. This pass already includes the old
                    // offset.
                    if(getMeasuredWidth() - textView.getMeasuredWidth() <= 0){
                        verticalDivider.setVisibility(VISIBLE);
                        notifyVibrate(true);
                        dragOffsetX = 0;
                    }else if(Math.abs(childLeft - (getMeasuredWidth() - textView.getMeasuredWidth())/2) < 20){
                        verticalDivider.setVisibility(VISIBLE);
                        notifyVibrate(true);
                        childLeft = (int) ((getMeasuredWidth() - textView.getMeasuredWidth()) * 1.0f / 2);
                        dragOffsetX = childLeft - (textView.getLocationX() == -1 ? (getMeasuredWidth() - textView.getMeasuredWidth()) * 1.0f / 2 : textView.getLocationX() - viewOffset);
                    } else {
                        verticalLineHidden = true;
                        verticalDivider.setVisibility(GONE);
                    }
                }
                if (touchedIndex < 0) {
                    verticalLineHidden = true;
                    verticalDivider.setVisibility(GONE);
                }
            }


            if (srcHeight != dstHeight) {
                if (textView.getLocationY() != -1) {
                    childTop = (int) ((textView.getLocationY() - viewOffset) * dstHeight * 1f / srcHeight);
                } else {
                    childTop = dstHeight / 2 - textView.getMeasuredHeight() / 2;
                }
            } else {
                childTop = (int) (textView.getLocationY() != -1 ? (textView.getLocationY() - viewOffset + (touchedIndex == i ? dragOffsetY : 0)) : (getMeasuredHeight() - textView.getMeasuredHeight()) * 1.0f / 2 + (touchedIndex == i ? dragOffsetY : 0));
                if (touchedIndex == i) {
                    // The top may reach viewOffset past either edge. With height 1000, element 100
                    // and viewOffset 10, the range is -10 to 910; the same 20 px snap then applies
                    // to the vertical centre.
                    if (childTop < -viewOffset) {
                        childTop = -viewOffset;
                    } else if (childTop + textView.getMeasuredHeight() > getMeasuredHeight() + viewOffset) {
                        childTop = getMeasuredHeight() - textView.getMeasuredHeight() + viewOffset;
                    }
                    if(Math.abs(childTop - (getMeasuredHeight() - textView.getMeasuredHeight())/2) < 20){
                        horizontalDivider.setVisibility(VISIBLE);
                        notifyVibrate(false);
                        childTop = (getMeasuredHeight() - textView.getMeasuredHeight()) / 2;
                        dragOffsetY = childTop - (textView.getLocationY() != -1 ? textView.getLocationY() - viewOffset : (getMeasuredHeight() - textView.getMeasuredHeight()) * 1.0f / 2);
                    } else {
                        horizontalLineHidden = true;
                        horizontalDivider.setVisibility(GONE);
                    }
                }
                if (touchedIndex < 0) {
                    horizontalLineHidden = true;
                    horizontalDivider.setVisibility(GONE);
                }
            }
            textView.layout(childLeft, childTop, childLeft + textView.getMeasuredWidth(), childTop + textView.getMeasuredHeight());

            //设置边框
            if (touchedIndex == i) {
                layoutBorders();
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Caps each element's width so edgeMargin is left on both sides. Every child, borders
        // included, is then measured with the parent's own specs.
        for (CaptionElementView textView : textViews) {
            textView.setMaxWidth(MeasureSpec.getSize(widthMeasureSpec) - edgeMargin * 2); // 单文本左右两边距离可以到达edgeMargin
        }
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public CaptionElementView getTempTextView() {
        return tempTextView;
    }

    public int getTempViewBottom() {
        int y;
        // Applies the same-size layout rule without a drag, using getRealHeight. With y -1, view
        // height 1000 and real height 100 it returns 450 + 100 = 550.
        if (tempTextView.getLocationY() != -1) {
            y = tempTextView.getLocationY() - viewOffset;
        } else {
            y = getMeasuredHeight() / 2 - tempTextView.getRealHeight() / 2;
        }
        return y + tempTextView.getRealHeight();
    }

    public VideoRatio getVideoRatio() {
        ClipEditInfo currentClip = CaptionEditStore.getInstance().getClipEditInfo();
        // With no clip the ratio falls back to 16:9; a ratio value of -1 means it is derived from
        // width over height.
        if (currentClip == null) {
            return VideoRatio.RATIO_16_9_youtube;
        }
        if (CaptionEditStore.getInstance().getClipEditInfo().getVideoRatio().value == -1) {
            float ratio = currentClip.getWidth() * 1.0f / currentClip.getHeight();
            // For example, 1080 x 1920 gives 0.5625, which means 9:16; 1080 x 1350 gives 0.8,
            // which means 4:5; 1000 x 1000 gives 1.0, which means 1:1. Any ratio from 1.1 up is
            // 16:9.
            if (ratio < 0.6625) {
                return VideoRatio.RATIO_9_16_tiktok;
            }
            if (ratio < 0.9f) {
                return VideoRatio.RATIO_4_5_facebook;
            }
            if (ratio < 1.1) {
                return VideoRatio.RATIO_1_1_instagram;
            }
            return VideoRatio.RATIO_16_9_youtube;
        }
        return currentClip.getVideoRatio();
    }

    public void setShowTextIndex(String showTextIndex) {
        LogUtils.log(TAG, "显示字卡 ="+showTextIndex);
        String[] indexes;
        if(TextUtils.isEmpty(showTextIndex)){
            indexes = new String[0];
        } else {
            indexes = showTextIndex.split(" ");
        }
        for (int index = 0; index < textViews.size(); index++) {
            WordCardTrackInfo.WordCardItemInfo captionInfo;
            // Slot i takes pair i, and pairs beyond the six slots are ignored, so a sixth pair
            // fills the temporary view. Slots past the last pair get empty text.
            if(index <= indexes.length - 1) {
                // A pair without "_", or with a non-numeric part, throws from the array index or
                // Integer.parseInt.
                String[] trackIndexes = indexes[index].split("_");
                int trackIndex = Integer.parseInt(trackIndexes[0]);
                // An out-of-range track or clip index skips the slot. The slot keeps its earlier
                // content, and no layout is requested for it.
                if(wordCardTracks.isEmpty() || trackIndex < 0 || trackIndex >= wordCardTracks.size()) {
                    continue;
                }
                int captionIndex = Integer.parseInt(trackIndexes[1]);
                List<WordCardTrackInfo.WordCardItemInfo> tempTracks = wordCardTracks.get(trackIndex).getClips();
                if (tempTracks.isEmpty() || captionIndex < 0 || captionIndex >= tempTracks.size()) {
                    continue;
                }
                captionInfo = tempTracks.get(Integer.parseInt(trackIndexes[1]));

                textViews.get(index).setScale(scale);
                textViews.get(index).setTemplateItem(captionInfo.getCaptionInfo().getTemplateItem());
                textViews.get(index).setWords(captionInfo.getCaptionItemModel().getPhrases());
                textViews.get(index).setText(captionInfo.getCaptionItemModel().getS(), false);
                // highlightWordCard and the gesture end later read this card back through
                // getWordCardData.
                textViews.get(index).setWordCardData(captionInfo);
            } else {
                textViews.get(index).setText("", false);
            }
            requestLayout();
            textViews.get(index).requestLayout();
        }
        // The string is kept even when entries were skipped, so refreshWordCards can apply it
        // again later.
        this.showTextIndex = showTextIndex;
    }

    public void setTempTextView(WordCardTrackInfo.WordCardItemInfo textInfo) {
        tempTextView.setScale(scale);
        // Fills the temporary view like a slot, but passes true to setText; visibility is left to
        // setTempTextVisible.
        tempTextView.setTemplateItem(textInfo.getCaptionInfo().getTemplateItem());
        tempTextView.setWords(textInfo.getCaptionItemModel().getPhrases());
        tempTextView.setText(textInfo.getCaptionItemModel().getS(), true);
        tempTextView.setWordCardData(textInfo);
        requestLayout();
        textViews.get(textViews.size() - 1).requestLayout();
    }

    public void setTempTextVisible(boolean visible) {
        tempTextView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setVibratorListener(EditVideoView.ConfirmCallback vibrate) {
        this.vibratorListener = vibrate;
    }
}
