/*
 * Shows caption items from several tracks as child views on a horizontal timeline, one row per
 * track. Each card spans its start-to-end time in pixels, shifted right by a fixed offset. Touch
 * handling lets the user drag a selected card's two handles to change its start or end, or
 * long-press a card and drag it to a new time or row. Near the screen edges, handler messages
 * auto-scroll the HorizontalScrollView and the parent NestedScrollView. Times live as formatted
 * strings in each CaptionItemModel, with cached pixel left/right kept in step, and video insert,
 * delete and trim calls shift or cut them. Changes go out as EventPoster events and EditStack
 * records; setOffSet and setHorizontalScrollView must be called before setWordCardData, which
 * already reads the scroll view.
 */
package ai.ixtero.caption.edit.widget;

import app.events.EventPoster;

import cn.norvofen.caption.R;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.base.utils.ScreenUtils;
import ai.ixtero.caption.base.utils.ToastUtils;
import ai.ixtero.caption.comm.effect.CaptionHandler;
import ai.ixtero.caption.comm.event.CaptionStyleEvent;
import ai.ixtero.caption.comm.event.WordCardEvent;
import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.manager.CountryManager;
import ai.ixtero.caption.comm.manager.LanguageResources;
import ai.ixtero.caption.comm.manager.TemplateManager;
import ai.ixtero.caption.comm.model.CaptionInfo;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.WordCardTrackInfo;
import ai.ixtero.caption.comm.model.caption.TemplateItem;
import ai.ixtero.caption.comm.utils.TimeUtils;

import ai.ixtero.caption.edit.EglConstants;
import ai.ixtero.caption.edit.handle.HandleModel;
import ai.ixtero.caption.edit.redoundo.EditStack;
import ai.ixtero.caption.edit.redoundo.OperationName;

import analytics.Analytics;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;


import com.google.mlkit.nl.languageid.LanguageIdentification;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import listener.ScrollListener;

import holder.WordCardHolder;

/**
 * As a ScrollListener it receives the timeline scroll position in onScroll, which drives the
 * under-playhead key and the auto-deselect.
 */
public class WordCardEditView extends ViewGroup implements ScrollListener {
    public final String logTag = WordCardEditView.class.getSimpleName();
    public ClipEditInfo editInfo = null;
    public final List<WordCardHolder> cardViews = new ArrayList<>();
    /**
     * Pixels per time unit used by every TimeUtils conversion here. setWordCardData and
     * setTimeInterval reset it from the dimension and rescale it, so the cached left/right of
     * every clip must then be rebuilt through refreshClips.
     */
    public int pixelsPerTick;
    /**
     * Inset applied in onLayout: every card loses clipGap on its right, and every card except a
     * row's first also loses it on its left, so neighbours that touch in time still show a gap.
     */
    public final int clipGap;
    /**
     * Vertical space between rows; one row pitch is trackHeight + trackGap, used both for layout
     * and for the drop threshold.
     */
    public final int trackGap;
    /**
     * Vertical inset of each card inside its row; the selection box and handles extend this far
     * above and below the selected card.
     */
    public final int edgeMargin;
    public final int screenWidth;
    public final int trackHeight;
    public final int handleWidth;
    /**
     * Created once by ensureSelectionBox and laid out at zero size whenever nothing valid is
     * selected.
     */
    public View selectionBox;
    /**
     * Flat index into cardViews, counted row by row in bindCardViews order, or -1 for no
     * selection. Click handlers read the same index from each card view's tag.
     */
    public int selectedIndex = -1;
    /**
     * Remembers which index the scroll-into-view in selectIndex last handled, so that scroll runs
     * once per newly selected card.
     */
    public int lastSelectedIndex = -1;
    public ImageView leftHandle, rightHandle;
    public HorizontalScrollView scrollView;
    /**
     * Left and right padding of the timeline. Time zero sits at x = offset, and the playhead is at
     * scrollX + offset in this view's coordinates, while the cached model left/right values leave
     * it out.
     */
    public int offset;
    public float lastX;
    public float lastRawY;
    /**
     * 0 when no handle is held, 1 while the left handle (start time) is dragged, 2 while the right
     * handle (end time) is dragged; set on ACTION_DOWN in dispatchTouchEvent and cleared in
     * onTouchEvent.
     */
    public int dragMode = 0;
    public boolean isDragging = false;
    public float touchStartX;
    /**
     * Raw-x anchor of a card drag: leftScrollDelta is the finger's raw x minus this value.
     * Auto-scroll lowers or raises it in step with the delta, so the finger keeps moving the card
     * from where the scroll left it.
     */
    public float dragAccumX = 0;
    /**
     * Horizontal pixel shift applied to the pressed card in onLayout; at drop it is turned into
     * milliseconds and added to the card's start.
     */
    public float leftScrollDelta;
    /**
     * Vertical pixel shift of the pressed card, measured from dragStartRawY, which the vertical
     * auto-scroll moves.
     */
    public float verticalDragDelta;
    public float dragStartRawY = 0;
    public CaptionItemModel selectedModel;
    public CaptionInfo selectedInfo;
    public WordCardTrackInfo.WordCardItemInfo selectedItem;
    // Messages driving the auto-scroll while a handle or a card is dragged near an edge
    public final int MSG_LEFT_HANDLE_DRAG = 0x1001;
    public final int MSG_RIGHT_HANDLE_DRAG = 0x1002;
    public final int MSG_SCROLL_RIGHT = 0x1003;
    public final int MSG_SCROLL_LEFT = 0x1004;
    public final int MSG_SCROLL_UP = 0x1005;
    public final int MSG_SCROLL_DOWN = 0x1006;
    /**
     * x of the dragged edge of the selected card at press time; both drag bounds are measured from
     * it.
     */
    public float clipEdgeX;
    /**
     * Pixels the dragged edge has moved since the press, kept inside the bounds computed in
     * onTouchEvent and in the handle-drag messages.
     */
    public float dragOffset;
    public Handler dragHandler;
    /**
     * Flat index of the long-pressed card being moved, or -1 when no card drag is running;
     * onLayout draws that card at the drag position.
     */
    public int pressedIndex = -1;
    /**
     * Last raw x seen in the middle half of the screen. Handle edge-scroll starts only when the
     * finger crosses from there into an outer quarter, not when the press itself began in one.
     */
    public float dragAnchorX;
    /**
     * Tops of up to five rows, filled during layout and used at drop time to find the row under
     * the finger.
     */
    public final List<Integer> trackTopOffsets = new ArrayList<>();
    /**
     * True while handle auto-scroll messages run. Finger moves then stop changing the edge
     * directly, and onScroll keeps the selection even if the playhead leaves the card.
     */
    public boolean edgeScrolling = false;
    /**
     * Pixels moved per auto-scroll message, both for the scroll views and for the dragged card or
     * edge.
     */
    public int scrollStep = 8;
    /**
     * Shared by both horizontal card-drag auto-scroll directions: MSG_SCROLL_RIGHT and
     * MSG_SCROLL_LEFT each run only while it is set.
     */
    public boolean autoScrollRight = false;
    /**
     * Shared by both vertical card-drag auto-scroll directions, MSG_SCROLL_UP and MSG_SCROLL_DOWN.
     */
    public boolean autoScrollDown = false;
    /**
     * Set by onLayout when the dragged card would end past the measured width; it ends the
     * rightward auto-scroll and keeps it from restarting.
     */
    public boolean overflowRight = false;
    /**
     * Start time (dragMode 1) or end time (dragMode 2) in milliseconds at the moment the handle
     * was pressed; each new edge time is this plus the converted dragOffset.
     */
    public long dragStartTime;
    /**
     * Shortest duration a handle drag may leave: the start can come no closer than this to the
     * end, and the end no closer to the start.
     */
    public final int MIN_CLIP_MS = 200;
    /**
     * Upper time bound for drags and moves, recomputed by updateTotalDuration.
     */
    public long totalDuration;
    /**
     * Screen-space top and bottom of this view, read once on the first touch (while rootTop is 0)
     * and used to place the vertical auto-scroll zones.
     */
    public int rootTop = 0;
    public int rootBottom = 0;
    public StringBuilder selectionKeyBuilder;
    /**
     * Last key posted by updateSelectionKey, compared so that an unchanged key is not posted
     * again.
     */
    public String selectionKey;
    /**
     * True between beginTextEdit and the save event; while set, onScroll does not deselect the
     * card.
     */
    public boolean editingText = false;
    /**
     * Set when a handle drag actually changes a time, so that exactly one OPERATION_TEXT_LENGTH
     * step is recorded on ACTION_UP.
     */
    public boolean hasDragged = false;
    /**
     * Row chosen by the last getUsableTrack call; addNewText inserts into it, so it must be 0 or
     * more when addNewText runs.
     */
    public int usableTrackIndex = -1;
    /**
     * Row list taken from editInfo in setWordCardData; each entry's clip list is edited directly
     * by the drag, insert and delete code.
     */
    public List<WordCardTrackInfo> tracks;

    public WordCardEditView(Context context) {
        this(context, null);
    }

    public WordCardEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the handler, event registration and size constants are set
     * up whichever one inflation uses.
     */
    public WordCardEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The handler runs on the main looper so its layout and scroll calls happen on the UI
        // thread. Each running case re-sends its own message with no delay, repeating once per
        // looper pass until a bound is hit or the message is removed.
        dragHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Pushes the held edge one step later in time and scrolls right by the same
                    // step, so the edge keeps pace with the content while the finger rests in the
                    // right quarter. It serves whichever handle dragMode names.
                    case MSG_LEFT_HANDLE_DRAG -> {
                        boolean shouldContinue = true;
                        dragOffset += scrollStep;
                        if (dragMode == 1) {
                            // Keeps the start at least MIN_CLIP_MS before the end: with start 1000
                            // ms and end 3000 ms the start may advance by the pixel width of 1800
                            // ms. minDelta keeps the start at or after time 0.
                            float maxDelta = TimeUtils.millisToPosition(getClipEndTime(selectedItem) - dragStartTime - MIN_CLIP_MS, pixelsPerTick);
                            float minDelta = TimeUtils.millisToPosition(-dragStartTime, pixelsPerTick);
                            if (selectedIndex == 0) {
                                // The first card has no neighbour to its left, so the edge may go
                                // back only to the timeline start. With offset 100 and clipEdgeX
                                // 300 the edge can move at most 200 px left.
                                minDelta = Math.max(minDelta, offset - clipEdgeX);
                            } else if (selectedIndex < cardViews.size()) {
                                // The previous flat card on the same row is the time neighbour. If
                                // its right edge lies at or left of this edge, the start stops
                                // there; otherwise the timeline start is used.
                                if (cardViews.get(selectedIndex - 1).getTrackIndex() == cardViews.get(selectedIndex).getTrackIndex()) {
                                    if (clipEdgeX >= cardViews.get(selectedIndex - 1).getView().getRight()) {
                                        minDelta = Math.max(minDelta, cardViews.get(selectedIndex - 1).getView().getRight() - clipEdgeX);
                                    } else {
                                        minDelta = Math.max(minDelta, offset - clipEdgeX);
                                    }
                                } else {
                                    minDelta = Math.max(minDelta, offset - clipEdgeX);
                                }
                            }
                            // Hitting either bound pins dragOffset to it and stops the loop, so
                            // the edge never passes the limit even though each pass adds a full
                            // step.
                            if (dragOffset > maxDelta) {
                                dragOffset = maxDelta;
                                shouldContinue = false;
                            }
                            if (dragOffset < minDelta) {
                                dragOffset = minDelta;
                                shouldContinue = false;
                            }
                            // dragOffset is converted back to milliseconds and added to the
                            // press-time start, so each pass sets an absolute time rather than
                            // adding to the last one.
                            long newStart = TimeUtils.positionToMillis(dragOffset, pixelsPerTick) + dragStartTime;
                            setClipStartTime(selectedItem, newStart);
                            requestLayout();
                        } else if (dragMode == 2) {
                            // For the end handle, the end must stay MIN_CLIP_MS after the start
                            // and no later than totalDuration. The next same-row card's left edge
                            // can tighten the upper bound further.
                            float minDelta = TimeUtils.millisToPosition(getClipStartTime(selectedItem) - dragStartTime + MIN_CLIP_MS, pixelsPerTick);
                            float maxDelta = TimeUtils.millisToPosition(totalDuration - dragStartTime, pixelsPerTick);
                            if (selectedIndex < cardViews.size() - 1 && selectedIndex >= 0 && cardViews.get(selectedIndex).getTrackIndex() == cardViews.get(selectedIndex + 1).getTrackIndex()) {
                                maxDelta = Math.min(maxDelta, cardViews.get(selectedIndex + 1).getView().getLeft() - clipEdgeX);
                            }
                            if (dragOffset < minDelta) {
                                dragOffset = minDelta;
                                shouldContinue = false;
                            }
                            if (dragOffset > maxDelta) {
                                dragOffset = maxDelta;
                                shouldContinue = false;
                            }
                            long newEnd = TimeUtils.positionToMillis(dragOffset, pixelsPerTick) + dragStartTime;
                            setClipEndTime(selectedItem, newEnd);
                            requestLayout();
                        }
                        // Scrolling and re-posting happen only when neither bound was hit, which
                        // ends the loop at a limit.
                        if (shouldContinue) {
                            scrollView.scrollBy(scrollStep, 0);
                            dragHandler.sendEmptyMessage(MSG_LEFT_HANDLE_DRAG);
                        }
                    }
                    // Mirror of the case above: pulls the held edge one step earlier and scrolls
                    // left, using the same bounds for each dragMode.
                    case MSG_RIGHT_HANDLE_DRAG -> {
                        boolean shouldContinue = true;
                        dragOffset -= scrollStep;
                        if (dragMode == 1) {
                            float maxDelta = TimeUtils.millisToPosition(getClipEndTime(selectedItem) - dragStartTime - MIN_CLIP_MS, pixelsPerTick);
                            float minDelta = TimeUtils.millisToPosition(-dragStartTime, pixelsPerTick);
                            if (selectedIndex == 0) {
                                minDelta = Math.max(minDelta, offset - clipEdgeX);
                            } else if (selectedIndex > 0 && cardViews.get(selectedIndex - 1).getTrackIndex() == cardViews.get(selectedIndex).getTrackIndex()) {
                                if (clipEdgeX >= cardViews.get(selectedIndex - 1).getView().getRight()) {
                                    minDelta = Math.max(minDelta, cardViews.get(selectedIndex - 1).getView().getRight() - clipEdgeX);
                                } else {
                                    minDelta = Math.max(minDelta, offset - clipEdgeX);
                                }
                            } else {
                                minDelta = Math.max(minDelta, offset - clipEdgeX);
                            }
                            if (dragOffset > maxDelta) {
                                dragOffset = maxDelta;
                                shouldContinue = false;
                            }
                            if (dragOffset < minDelta) {
                                dragOffset = minDelta;
                                shouldContinue = false;
                            }
                            long newStart = TimeUtils.positionToMillis(dragOffset, pixelsPerTick) + dragStartTime;
                            setClipStartTime(selectedItem, newStart);
                            requestLayout();
                        } else if (dragMode == 2) {
                            float minDelta = TimeUtils.millisToPosition(getClipStartTime(selectedItem) - dragStartTime + MIN_CLIP_MS, pixelsPerTick);
                            float maxDelta = TimeUtils.millisToPosition(totalDuration - dragStartTime, pixelsPerTick);
                            if (selectedIndex >= 0 && selectedIndex < cardViews.size() - 1 && cardViews.get(selectedIndex).getTrackIndex() == cardViews.get(selectedIndex + 1).getTrackIndex()) {
                                maxDelta = Math.min(maxDelta, cardViews.get(selectedIndex + 1).getView().getLeft() - clipEdgeX);
                            }
                            if (dragOffset < minDelta) {
                                dragOffset = minDelta;
                                shouldContinue = false;
                            }
                            if (dragOffset > maxDelta) {
                                dragOffset = maxDelta;
                                shouldContinue = false;
                            }
                            long newEnd = TimeUtils.positionToMillis(dragOffset, pixelsPerTick) + dragStartTime;
                            setClipEndTime(selectedItem, newEnd);
                            requestLayout();
                        }
                        if (shouldContinue) {
                            scrollView.scrollBy(-scrollStep, 0);
                            dragHandler.sendEmptyMessage(MSG_RIGHT_HANDLE_DRAG);
                        }
                    }
                    // Card-drag auto-scroll to the right: the card's shift and the scroll both
                    // grow by one step. dragAccumX drops by the same step so the next finger move
                    // continues from the new shift.
                    case MSG_SCROLL_RIGHT -> {
                        if (autoScrollRight) {
                            leftScrollDelta += scrollStep;
                            dragAccumX -= scrollStep;
                            requestLayout();
                            scrollView.scrollBy(scrollStep, 0);
                            dragHandler.sendEmptyMessage(MSG_SCROLL_RIGHT);
                            // overflowRight comes from the previous layout; once the card has
                            // reached the measured width, the loop is stopped and the flag
                            // cleared.
                            if (overflowRight) {
                                LogUtils.d(logTag, "到这了 ===:" + scrollView.getScrollX());
                                LogUtils.d(logTag, "到这了 ===1:" + getWidth());
                                LogUtils.d(logTag, "到这了 ===2:" + (getWidth() - offset * 2));
                                dragHandler.removeMessages(MSG_SCROLL_RIGHT);
                                autoScrollRight = false;
                            }
                        }
                    }
                    // Leftward card-drag auto-scroll, guarded by the same shared flag; it stops
                    // once the horizontal scroll reaches 0.
                    case MSG_SCROLL_LEFT -> {
                        if (autoScrollRight) {
                            leftScrollDelta -= scrollStep;
                            dragAccumX += scrollStep;
                            requestLayout();
                            scrollView.scrollBy(-scrollStep, 0);
                            dragHandler.sendEmptyMessage(MSG_SCROLL_LEFT);
                            if (scrollView.getScrollX() == 0) {
                                dragHandler.removeMessages(MSG_SCROLL_LEFT);
                                autoScrollRight = false;
                            }
                        }
                    }
                    // Moves the pressed card and the parent scroll view up one step. dragStartRawY
                    // is shifted so that the next move's rawY - dragStartRawY already includes the
                    // scrolled distance. The parent must be a NestedScrollView for this cast.
                    case MSG_SCROLL_UP -> {
                        if (autoScrollDown) {
                            verticalDragDelta -= scrollStep;
                            dragStartRawY += scrollStep;
                            requestLayout();
                            ((NestedScrollView) getParent()).scrollBy(0, -scrollStep);
                            dragHandler.sendEmptyMessage(MSG_SCROLL_UP);
                        }
                    }
                    // Downward counterpart; it ends once the parent's vertical scroll reads 0.
                    case MSG_SCROLL_DOWN -> {
                        if (autoScrollDown) {
                            verticalDragDelta += scrollStep;
                            dragStartRawY -= scrollStep;
                            requestLayout();
                            ((NestedScrollView) getParent()).scrollBy(0, scrollStep);
                            dragHandler.sendEmptyMessage(MSG_SCROLL_DOWN);
                            if (((NestedScrollView) getParent()).getScrollY() == 0) {
                                dragHandler.removeMessages(MSG_SCROLL_DOWN);
                                autoScrollDown = false;
                            }
                        }
                    }
                }
            }
        };
        selectionKey = "";
        // Registers for onEvent; the matching unregister is in onDetachedFromWindow.
        EventPoster.getInstance().register(this);
        // Base scale only; setWordCardData and setTimeInterval recompute it with the project's
        // time scale.
        pixelsPerTick = getResources().getDimensionPixelOffset(R.dimen.timeline_interval);
        clipGap = getResources().getDimensionPixelOffset(R.dimen.clip_gap_size);
        trackGap = DensityUtils.dpToPx(5);
        edgeMargin = DensityUtils.dpToPx(2);
        screenWidth = ScreenUtils.getScreenWidth();
        trackHeight = getResources().getDimensionPixelOffset(R.dimen.track_height_size);
        handleWidth = DensityUtils.dpToPx(20);
        // Taps on empty timeline area go to onViewClicked; cards get their own click and
        // long-click listeners in bindCardViews.
        setOnClickListener(this::onViewClicked);
    }

    /**
     * Builds the selection box only once, so repeated setWordCardData calls reuse the same child.
     */
    private void ensureSelectionBox() {
        if (selectionBox == null) {
            selectionBox = new View(getContext());
            selectionBox.setBackgroundColor(0xFFFFFFFF);
            addView(selectionBox);
        }
    }

    /**
     * Each call adds a fresh pair of handles; setWordCardData removes the old pair first.
     * Elevation 11 keeps them above cards, which use elevation 0 or 1.
     */
    private void addHandles() {
        leftHandle = new ImageView(getContext());
        leftHandle.setElevation(11f);
        leftHandle.setImageResource(R.drawable.trim_handle);
        leftHandle.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(leftHandle);
        rightHandle = new ImageView(getContext());
        rightHandle.setElevation(11f);
        rightHandle.setImageResource(R.drawable.trim_handle);
        rightHandle.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(rightHandle);
        // One drawable serves both handles; rotating one by 180 degrees around Y mirrors it so the
        // two face opposite ways, and the pair swaps in right-to-left layouts.
        if (!isRtl()) {
            leftHandle.setRotationY(0);
            rightHandle.setRotationY(180);
        } else {
            leftHandle.setRotationY(180);
            rightHandle.setRotationY(0);
        }
    }

    /**
     * The selected card's model and info are captured now, before ML Kit's asynchronous language
     * identification answers. The result is applied to that card even if the selection changes
     * meanwhile. Success and failure both end by recording OPERATION_NEW_TEXT.
     */
    private void detectLanguage(String text) {
        CaptionItemModel model = null;
        CaptionInfo info = null;
        if (selectedIndex >= 0 && selectedIndex < cardViews.size()) {
            model = cardViews.get(selectedIndex).getModel().getCaptionItemModel();
            info = cardViews.get(selectedIndex).getModel().getCaptionInfo();
        }
        CaptionItemModel finalModel = model;
        CaptionInfo finalInfo = info;
        LanguageIdentification.getClient().identifyLanguage(text)
                .addOnSuccessListener(lang -> applyDetectedLanguage(finalModel, finalInfo, lang))
                .addOnFailureListener(e -> applyLanguageFallback(finalModel, finalInfo, e));
    }

    /**
     * Mirrors raw x in right-to-left layouts so that the quarter-screen edge tests mean the same
     * side of the timeline in both directions: with a 1080 px screen, a raw 100 becomes 980.
     */
    private float rtlAdjustedRawX(MotionEvent event) {
        if (isRtl() && screenWidth > 0) {
            return screenWidth - event.getRawX();
        }
        return event.getRawX();
    }

    /**
     * Finds the first row where a new card can start at the playhead (scrollX, in model pixels),
     * or -1 if there is none. A row qualifies when it is empty, or when no clip covers the
     * playhead and more than 0.2 tick of room lies before the next clip or the video end.
     */
    private int getUsableTrack() {
        int xScroll = scrollView.getScrollX();
        int endTime = TimeUtils.millisToPosition(totalDuration, pixelsPerTick);
        // With pixelsPerTick 100, a playhead within 20 px of the video end leaves no room on any
        // row.
        if (xScroll + 0.2 * pixelsPerTick >= endTime) {
            return -1;
        } else {
            for (int i = 0; i < tracks.size(); i++) {
                if (tracks.get(i).getClips() == null || tracks.get(i).getClips().isEmpty()) {
                    return i;
                } else {
                    CaptionItemModel minCaption = null;
                    boolean clear = true;
                    for (int j = 0; j < tracks.get(i).getClips().size(); j++) {
                        CaptionItemModel captionItemModel = tracks.get(i).getClips().get(j).getCaptionItemModel();
                        // Tracks the nearest clip starting after the playhead, whose left edge
                        // bounds the free room on this row.
                        if (captionItemModel.getLeft() > xScroll) {
                            if (minCaption == null) {
                                minCaption = captionItemModel;
                            } else if (minCaption.getLeft() > captionItemModel.getLeft()) {
                                minCaption = captionItemModel;
                            }
                        }
                        // A clip covering the playhead, ends included, rules the row out at once.
                        if (captionItemModel.getLeft() <= xScroll && captionItemModel.getRight() >= xScroll) {
                            clear = false;
                            break;
                        }
                    }
                    if (clear && minCaption == null && xScroll + 0.2 * pixelsPerTick < endTime) {
                        return i;
                    } else if (clear && minCaption != null && xScroll + 0.2 * pixelsPerTick < minCaption.getLeft()) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    private boolean isRtl() {
        return getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Rebuilds the cached pixel left/right of every clip from its time strings at the current
     * scale, then grows or shrinks the holder pool to one holder per clip before rebinding.
     */
    private void refreshClips() {
        for (WordCardTrackInfo track : tracks) {
            for (int i = 0; i < track.getClips().size(); i++) {
                track.getClips().get(i).getCaptionItemModel().setLeft(TimeUtils.toPosition(track.getClips().get(i).getCaptionItemModel().getBt(), pixelsPerTick));
                track.getClips().get(i).getCaptionItemModel().setRight(TimeUtils.toPosition(track.getClips().get(i).getCaptionItemModel().getEt(), pixelsPerTick));
            }
        }
        int totalClips = 0;
        for (WordCardTrackInfo track : tracks) {
            totalClips += track.getClips() != null ? track.getClips().size() : 0;
        }
        // With 5 clips and 3 holders, 2 new card views are created and added; surplus holders are
        // removed from the tail, because bindCardViews reassigns every remaining holder anyway.
        if (totalClips > cardViews.size()) {
            int diff = totalClips - cardViews.size();
            for (int i = 0; i < diff; i++) {
                WordCardHolder wordCardHolder = new WordCardHolder();
                wordCardHolder.setView(new WordCardItemView(getContext()));
                cardViews.add(wordCardHolder);
                addView(wordCardHolder.getView());
            }
        } else if (totalClips < cardViews.size()) {
            List<WordCardHolder> removeList = new ArrayList<>();
            for (int i = totalClips; i < cardViews.size(); i++) {
                WordCardHolder wordCardHolder = cardViews.get(i);
                removeView(wordCardHolder.getView());
                removeList.add(wordCardHolder);
            }
            cardViews.removeAll(removeList);
        }
        bindCardViews();
        requestLayout();
    }

    /**
     * Assigns holders to clips row by row, so flat index n is the n-th clip counting row 0 first;
     * cardViews must already hold at least that many holders. When each row is sorted by time,
     * selectedIndex ± 1 on the same row are that card's time neighbours, which the handle bounds
     * rely on.
     */
    private void bindCardViews() {
        int globalIndex = 0;
        for (int t = 0; t < tracks.size(); t++) {
            List<WordCardTrackInfo.WordCardItemInfo> clips = tracks.get(t).getClips();
            if (clips == null || clips.isEmpty()) continue;
            for (int c = 0; c < clips.size(); c++) {
                WordCardHolder viewHolder = cardViews.get(globalIndex);
                viewHolder.setModel(clips.get(c));
                viewHolder.setTrackIndex(t);
                viewHolder.setClipIndex(c);
                // The tag carries the flat index read by onCardClicked and onCardLongClicked, so
                // it must be refreshed after every add, remove or reorder.
                viewHolder.getView().setTag(globalIndex);
                viewHolder.getView().setText(clips.get(c).getCaptionItemModel().getS());
                viewHolder.getView().setOnClickListener(this::onCardClicked);
                viewHolder.getView().setOnLongClickListener(this::onCardLongClicked);
                globalIndex++;
            }
        }
        // Event 26 is posted after each rebind, as it is after each time change made in this
        // class.
        EventPoster.getInstance().postEvent(26);
    }

    /**
     * Resets and then sums getClipDuration over the items of the first video track's list; the
     * result bounds every drag and move.
     */
    public final void updateTotalDuration() {
        totalDuration = 0;
        for (int i = 0; i < editInfo.getVideo().getTracks().get(0).getTracks().size(); i++) {
            totalDuration += editInfo.getVideo().getTracks().get(0).getTracks().get(i).getClipDuration();
        }
        LogUtils.d(logTag, "videoTotalTime = " + totalDuration);
    }

    /**
     * Selects the card whose model equals the record, by equals rather than identity. When no card
     * matches, the selection is cleared. selectIndex runs only when the index differs, because
     * passing the current index would toggle the selection off.
     */
    public void selectClip(WordCardTrackInfo.WordCardItemInfo record) {
        int selectIndex = -1;
        if (record == null) {
            selectIndex(-1, false);
        } else {
            if (cardViews != null) {
                for (int i = 0; i < cardViews.size(); i++) {
                    if (record.equals(cardViews.get(i).getModel())) {
                        selectIndex = i;
                        break;
                    }
                }
            }
            if (selectedIndex != selectIndex) {
                selectIndex(selectIndex, false);
            }
        }
    }

    /**
     * Collects every clip whose cached span [left, right) contains scrollX as "row_clip " pairs.
     * With clip 1 of row 0 and clip 0 of row 2 under the playhead, the key is "0_1 2_0 ". Null
     * tracks leave the last key as it was.
     */
    public final void updateSelectionKey(float scrollX, boolean forcePost) {
        selectionKeyBuilder = new StringBuilder();
        if (tracks == null) return;
        for (int i = 0; i < tracks.size(); i++) {
            for (int j = 0; j < tracks.get(i).getClips().size(); j++) {
                if (tracks.get(i).getClips().get(j).getCaptionItemModel().getLeft() <= scrollX
                        && tracks.get(i).getClips().get(j).getCaptionItemModel().getRight() > scrollX) {
                    selectionKeyBuilder.append(i).append("_").append(j).append(" ");
                }
            }
        }
        // Event 67 carries the key only when it changed, unless the caller forces a post, for
        // example after a text edit where the clips under the playhead stay the same.
        if (forcePost || !selectionKey.equals(selectionKeyBuilder.toString())) {
            selectionKey = selectionKeyBuilder.toString();
            EventPoster.getInstance().postStringEvent(67, selectionKey);
        }
    }

    /**
     * Creates a card on row usableTrackIndex starting at the playhead. It lasts 3 ticks, cut short
     * by the next clip on that row or by the video end. usableTrackIndex must be a valid row, as
     * set by onAddTextClicked.
     */
    public final void addNewText(String text) {
        int xScroll = scrollView.getScrollX();
        int endTime = TimeUtils.millisToPosition(totalDuration, pixelsPerTick);
        int defaultRight;
        CaptionItemModel minCaption = null;
        for (int j = 0; j < tracks.get(usableTrackIndex).getClips().size(); j++) {
            CaptionItemModel captionItemModel = tracks.get(usableTrackIndex).getClips().get(j).getCaptionItemModel();
            if (captionItemModel.getLeft() > xScroll) {
                if (minCaption == null) {
                    minCaption = captionItemModel;
                } else if (minCaption.getLeft() > captionItemModel.getLeft()) {
                    minCaption = captionItemModel;
                }
            }
        }
        // With pixelsPerTick 100 and playhead 500: a next clip at 650 gives right 650; no next
        // clip and an end at 2000 gives 800; an end at 700 gives 700.
        if (minCaption == null) {
            if (xScroll + 3 * pixelsPerTick < endTime) {
                defaultRight = xScroll + 3 * pixelsPerTick;
            } else {
                defaultRight = endTime;
            }
        } else {
            if (xScroll + 3 * pixelsPerTick < minCaption.getLeft()) {
                defaultRight = xScroll + 3 * pixelsPerTick;
            } else {
                defaultRight = minCaption.getLeft();
            }
        }
        WordCardTrackInfo.WordCardItemInfo card = new WordCardTrackInfo.WordCardItemInfo();
        CaptionInfo captionInfo = new CaptionInfo();
        captionInfo.setLanguageId(1);
        captionInfo.setTransLanguageId(-1);
        // The first template of the first package is the default. setSingleLine(false) is applied
        // to that shared template before copying, so both copies start multi-line.
        TemplateItem defaultTemplateItem = TemplateManager.getInstance().getTemplatePackages().get(0).getTemplateList().get(0);
        defaultTemplateItem.setSingleLine(false);
        // Separate copies serve the main text (language id 1) and the translation (language id
        // -1), so styling one leaves the other alone.
        TemplateItem templateItem = TemplateItem.copy(defaultTemplateItem);
        templateItem.setLanguageId(1);
        templateItem.getForeground().setFontSize(getDefaultFontSize());
        captionInfo.setTemplateItem(templateItem);
        TemplateItem transTemplateItem = TemplateItem.copy(defaultTemplateItem);
        transTemplateItem.setLanguageId(-1);
        captionInfo.setTransTemplateItem(transTemplateItem);
        card.setCaptionInfo(captionInfo);
        CaptionItemModel captionItemModel = new CaptionItemModel();
        captionItemModel.setS(text);
        captionItemModel.setSeq(-1);
        // Times are derived from the pixel positions and stored as formatted time strings. The
        // pixel cache is set directly, so the card can be placed before the next refreshClips.
        captionItemModel.setBt(TimeUtils.formatSrtTime(TimeUtils.positionToMillis(xScroll, pixelsPerTick)));
        captionItemModel.setEt(TimeUtils.formatSrtTime(TimeUtils.positionToMillis(defaultRight, pixelsPerTick)));
        captionItemModel.setLeft(xScroll);
        captionItemModel.setRight(defaultRight);
        CaptionHandler.applyDefaultStyle(1, -1, captionItemModel, false);
        card.setCaptionItemModel(captionItemModel);
        // findInsertIndex keeps the row ordered by time, which the neighbour bounds in handle
        // drags depend on.
        int insertIndex = findInsertIndex(usableTrackIndex, card);
        tracks.get(usableTrackIndex).getClips().add(insertIndex, card);
        refreshClips();
        // refreshClips creates the card view; scrollToItem then selects it and brings it to the
        // playhead.
        scrollToItem(card);
    }

    /**
     * Re-evaluates the free row on every tap. Text entry is opened (event 120) only when a row has
     * room; otherwise a toast shows. Analytics get if_max 0 or 1 when isZenreLioEnabled() is true.
     */
    public void onAddTextClicked() {
        usableTrackIndex = getUsableTrack();
        Map<String, Object> params = new HashMap<>();
        if (usableTrackIndex >= 0) {
            beginTextEdit();
            params.put("if_max", 0);
        } else {
            params.put("if_max", 1);
            ToastUtils.getInstance().show(getContext().getString(R.string.caption_no_room_for_text));
        }
        if (CaptionEditStore.getInstance().isZenreLioEnabled()) {
            Analytics.getInstance().logEventWithParams("ai_film_step5_editor_add_text", params);
        }
    }

    /**
     * Removes the selected clip from its row, its view and its holder, then rebinds the indices.
     * Calling selectIndex with the same index toggles the selection off. With replaceWithNew true,
     * no delete step is recorded.
     */
    public final void deleteSelected(boolean replaceWithNew) {
        if (selectedIndex != -1) {
            WordCardHolder cardHolder = cardViews.get(selectedIndex);
            tracks.get(cardHolder.getTrackIndex()).getClips().remove(cardHolder.getClipIndex());
            removeView(cardHolder.getView());
            cardViews.remove(cardHolder);
            bindCardViews();
            selectIndex(selectedIndex, true);
            updateSelectionKey(scrollView.getScrollX(), false);
            if (!replaceWithNew) {
                recordOperation(OperationName.OPERATION_DELETE_TEXT);
            }
        }
    }

    /**
     * Removes one card and keeps selectedIndex on the same card: with card 5 selected and card 3
     * removed, the selection becomes 4; removing the selected card itself clears it. No selection
     * event is posted.
     */
    public final void removeCardView(WordCardHolder card) {
        tracks.get(card.getTrackIndex()).getClips().remove(card.getClipIndex());
        removeView(card.getView());
        int removeIndex = cardViews.indexOf(card);
        if (selectedIndex >= removeIndex) {
            if (selectedIndex == removeIndex) {
                selectedIndex = -1;
            } else {
                selectedIndex--;
            }
        }
        cardViews.remove(card);
        bindCardViews();
    }

    /**
     * Caches the selected card's model and info, sends event 120 with its current text through
     * finishTextEdit, and 200 ms later posts event 66 with true.
     */
    public void editSelected() {
        if (selectedIndex != -1) {
            WordCardHolder cardHolder = cardViews.get(selectedIndex);
            selectedModel = cardHolder.getModel().getCaptionItemModel();
            selectedInfo = cardHolder.getModel().getCaptionInfo();
            finishTextEdit();
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    BaseEvent event = new BaseEvent(66);
                    event.setBooleanData(true);
                    EventPoster.getInstance().post(event);
                }
            }, 200);
        }
    }

    /**
     * Times are parsed from the stored strings each call, so the strings, not the cached pixels,
     * are the source of truth; a null clip counts as 0.
     */
    public final long getClipDuration(WordCardTrackInfo.WordCardItemInfo clip) {
        if (clip == null) return 0;
        return TimeUtils.parseTimeMillis(clip.getCaptionItemModel().getEt()) - TimeUtils.parseTimeMillis(clip.getCaptionItemModel().getBt());
    }

    public final long getClipEndTime(WordCardTrackInfo.WordCardItemInfo clip) {
        if (clip == null) return 0;
        return TimeUtils.parseTimeMillis(clip.getCaptionItemModel().getEt());
    }

    public final long getClipStartTime(WordCardTrackInfo.WordCardItemInfo clip) {
        if (clip == null) return 0;
        return TimeUtils.parseTimeMillis(clip.getCaptionItemModel().getBt());
    }

    /**
     * Counts the clips on the row that end strictly before the target starts. With rights 100, 300
     * and 600 and a target left of 350, the index is 2. This assumes the row is ordered and the
     * target overlaps none of them.
     */
    public final int findInsertIndex(int trackIndex, WordCardTrackInfo.WordCardItemInfo target) {
        int index = 0;
        for (int i = 0; i < tracks.get(trackIndex).getClips().size(); i++) {
            if (target.getCaptionItemModel().getLeft() > tracks.get(trackIndex).getClips().get(i).getCaptionItemModel().getRight()) {
                index++;
            }
        }
        return index;
    }

    // Deselects the current card once the playhead leaves it
    @Override
    public void onScroll(float scrollX, int sliderType) {
        // The key is refreshed on every scroll. The deselect test compares the playhead (offset +
        // scrollX) with the selected card view's bounds; selectIndex with the same index clears
        // the selection.
        updateSelectionKey(scrollX, false);
        if (selectedIndex != -1) {
            if (selectedIndex < cardViews.size()) {
                if ((offset + scrollX < cardViews.get(selectedIndex).getView().getLeft() || scrollX + offset > cardViews.get(selectedIndex).getView().getRight()) && !edgeScrolling && !editingText) {
                    selectIndex(selectedIndex, true);
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The visible rect is read once, while rootTop is still 0; later moves of the view do not
        // refresh it.
        if (rootTop == 0) {
            Rect rect = new Rect();
            getGlobalVisibleRect(rect);
            rootTop = rect.top;
            rootBottom = rect.bottom;
        }
        // Every press records raw anchors, in case a long-press card drag follows.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dragAccumX = rtlAdjustedRawX(event);
            dragStartRawY = event.getRawY();
            lastX = rtlAdjustedRawX(event);
            lastRawY = event.getRawY();
            // Handle hit boxes are handleWidth wide and trackHeight tall from each handle's top,
            // tested only while a card is selected and both handles exist.
            if (selectedIndex != -1 && leftHandle != null && rightHandle != null) {
                if (event.getX() >= leftHandle.getLeft() && event.getX() <= (leftHandle.getX() + handleWidth)
                        && event.getY() >= leftHandle.getTop() && event.getY() <= (leftHandle.getTop() + trackHeight)) {
                    LogUtils.d(logTag, "左边被摁住了");
                    touchStartX = event.getX();
                    dragMode = 1;
                    dragAnchorX = rtlAdjustedRawX(event);
                    // The left handle moves the start, so the press-time start and the card's left
                    // edge become the drag origin; the right-handle branch below uses the end and
                    // the right edge.
                    dragStartTime = getClipStartTime(selectedItem);
                    clipEdgeX = cardViews.get(selectedIndex).getView().getLeft();
                    // Stops the enclosing scroll views from taking the gesture, so the following
                    // moves stay a handle drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // Returning true here claims the press without passing it to any card child;
                    // onTouchEvent then handles the moves while dragMode is set.
                    return true;
                } else if (event.getX() >= rightHandle.getLeft() && event.getX() <= (rightHandle.getLeft() + handleWidth)
                        && event.getY() >= rightHandle.getTop() && event.getY() <= (rightHandle.getTop() + trackHeight)) {
                    LogUtils.d(logTag, "摁住右边了");
                    touchStartX = event.getX();
                    dragMode = 2;
                    dragAnchorX = rtlAdjustedRawX(event);
                    dragStartTime = getClipEndTime(selectedItem);
                    clipEdgeX = cardViews.get(selectedIndex).getView().getRight();
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // A long-pressed card follows the finger on both axes, with vertical and horizontal
            // auto-scroll zones checked independently on every move.
            if (isDragging) {
                float rawX = rtlAdjustedRawX(event);
                float rawY = event.getRawY();
                verticalDragDelta = event.getRawY() - dragStartRawY;
                // In the upper half, an upward move within the top quarter of the view starts
                // upward auto-scroll; with rootTop 200 and rootBottom 1000 that zone lies above y
                // = 400. Leaving the zone stops it, and otherwise the card just follows the
                // finger.
                if (rawY < (rootTop + rootBottom) * 1.0f / 2) {
                    if (rawY < lastRawY && rawY - rootTop < (rootBottom - rootTop) * 0.25f) {
                        if (!autoScrollDown) {
                            LogUtils.d(logTag, "开始向上滑动>>>");
                            dragHandler.removeCallbacksAndMessages(null);
                            dragHandler.sendEmptyMessage(MSG_SCROLL_UP);
                            autoScrollDown = true;
                        }
                    } else if (autoScrollDown) {
                        dragStartRawY = event.getRawY() - verticalDragDelta;
                        dragHandler.removeCallbacksAndMessages(null);
                        autoScrollDown = false;
                    } else {
                        verticalDragDelta = event.getRawY() - dragStartRawY;
                        requestLayout();
                    }
                } else {
                    // Lower half: a move that is not upward, inside the bottom quarter, starts
                    // downward auto-scroll.
                    if (rawY >= lastRawY && rawY - rootTop > (rootBottom - rootTop) * 0.75f) {
                        if (!autoScrollDown) {
                            LogUtils.d(logTag, "开始向下滑动>>>");
                            dragHandler.removeCallbacksAndMessages(null);
                            dragHandler.sendEmptyMessage(MSG_SCROLL_DOWN);
                            autoScrollDown = true;
                        }
                    } else if (autoScrollDown) {
                        dragStartRawY = event.getRawY() - verticalDragDelta;
                        dragHandler.removeCallbacksAndMessages(null);
                        autoScrollDown = false;
                    } else {
                        verticalDragDelta = event.getRawY() - dragStartRawY;
                        requestLayout();
                    }
                }
                // With a 1080 px screen, right-zone scrolling starts past 810 px while moving
                // right, and left-zone scrolling below 270 px while moving left; rightward
                // scrolling is not restarted once overflowRight is set.
                if (rawX > screenWidth * 1.0f / 2) {
                    if (rawX >= lastX && rawX > screenWidth * 0.75f) {
                        if (!autoScrollRight && !overflowRight) {
                            LogUtils.d(logTag, "开始向左滑动>>>");
                            dragHandler.removeCallbacksAndMessages(null);
                            dragHandler.sendEmptyMessage(MSG_SCROLL_RIGHT);
                            autoScrollRight = true;
                        }
                    } else if (autoScrollRight) {
                        // Re-anchoring on leaving the zone keeps the card where the scroll left
                        // it: if leftScrollDelta reached 430 and the finger is at 850, dragAccumX
                        // becomes 420, so the next move continues from 430.
                        dragAccumX = rtlAdjustedRawX(event) - leftScrollDelta;
                        dragHandler.removeCallbacksAndMessages(null);
                        autoScrollRight = false;
                    } else {
                        leftScrollDelta = rtlAdjustedRawX(event) - dragAccumX;
                        requestLayout();
                    }
                } else {
                    if (rawX < lastX && rawX < screenWidth * 0.25f) {
                        if (!autoScrollRight) {
                            LogUtils.d(logTag, "开始向右滑动>>>");
                            dragHandler.removeCallbacksAndMessages(null);
                            dragHandler.sendEmptyMessage(MSG_SCROLL_LEFT);
                            autoScrollRight = true;
                        }
                    } else if (autoScrollRight) {
                        dragAccumX = rtlAdjustedRawX(event) - leftScrollDelta;
                        dragHandler.removeCallbacksAndMessages(null);
                        autoScrollRight = false;
                    } else {
                        leftScrollDelta = rtlAdjustedRawX(event) - dragAccumX;
                        requestLayout();
                    }
                }
                // Direction tests on the next move compare with this x.
                lastX = rawX;
                // Card-drag moves are consumed here and never reach children or onTouchEvent.
                return true;
            }
        } else if (isDragging && pressedIndex != -1) {
            autoScrollRight = false;
            autoScrollDown = false;
            dragHandler.removeCallbacksAndMessages(null);
            // A vertical move of at least half a row pitch counts as a row change: with
            // trackHeight 60 and trackGap 5 that is 32.5 px.
            if (Math.abs(verticalDragDelta) >= (trackHeight + trackGap) * 1.0f / 2) {
                float touchY = event.getY();
                LogUtils.d(logTag, "当前y=" + touchY);
                int newTrack = 0;
                // The last recorded row whose top lies above the finger becomes the target, and
                // row 0 if none does.
                for (int i = trackTopOffsets.size() - 1; i >= 0; i--) {
                    int top = trackTopOffsets.get(i);
                    if (touchY > top) {
                        newTrack = i;
                        break;
                    }
                }
                // Every card on the target row is tested against the dragged position, the pressed
                // card included. A drop onto its own row therefore counts as an overlap, and
                // touching edges (l equal to r) count too.
                boolean overlap = false;
                for (WordCardHolder cardView : cardViews) {
                    if (cardView.getTrackIndex() == newTrack) {
                        int l = Math.max(cardView.getView().getLeft(), cardViews.get(pressedIndex).getView().getLeft());
                        int r = Math.min(cardView.getView().getRight(), cardViews.get(pressedIndex).getView().getRight());
                        if (l <= r) {
                            overlap = true;
                            break;
                        }
                    }
                }
                // On overlap the model is left unchanged but a step is still recorded. The card
                // returns to its old place because pressedIndex is cleared below.
                if (overlap) {
                    autoScrollRight = false;
                    autoScrollDown = false;
                    recordOperation(OperationName.OPERATION_TEXT_POSITION);
                    dragHandler.removeMessages(MSG_SCROLL_RIGHT);
                    dragHandler.removeMessages(MSG_SCROLL_LEFT);
                } else {
                    // The shift is converted to milliseconds and the start is clamped so the whole
                    // card stays inside [0, totalDuration]: a start of 500 ms moved by -800 ms
                    // lands at 0.
                    long offsetMs = TimeUtils.positionToMillis(leftScrollDelta, pixelsPerTick);
                    if (getClipStartTime(cardViews.get(pressedIndex).getModel()) + offsetMs < 0) {
                        moveClipTo(cardViews.get(pressedIndex).getModel(), 0);
                    } else if (getClipEndTime(cardViews.get(pressedIndex).getModel()) + offsetMs > totalDuration) {
                        moveClipTo(cardViews.get(pressedIndex).getModel(), totalDuration - getClipDuration(cardViews.get(pressedIndex).getModel()));
                    } else {
                        moveClipTo(cardViews.get(pressedIndex).getModel(), getClipStartTime(cardViews.get(pressedIndex).getModel()) + offsetMs);
                    }
                    int oldTrack = cardViews.get(pressedIndex).getTrackIndex();
                    int oldIndex = cardViews.get(pressedIndex).getClipIndex();
                    // The item moves to the target row before the first clip that starts later, or
                    // at the end, keeping that row ordered by start time.
                    WordCardTrackInfo.WordCardItemInfo item = tracks.get(oldTrack).getClips().remove(oldIndex);
                    List<WordCardTrackInfo.WordCardItemInfo> targetList = tracks.get(newTrack).getClips();
                    if (!targetList.isEmpty()) {
                        boolean inserted = false;
                        for (int i = 0; i < targetList.size(); i++) {
                            if (getClipStartTime(item) < getClipStartTime(targetList.get(i))) {
                                targetList.add(i, item);
                                inserted = true;
                                break;
                            }
                        }
                        if (!inserted) {
                            targetList.add(item);
                        }
                    } else {
                        targetList.add(item);
                    }
                    bindCardViews();
                    updateSelectionKey(scrollView.getScrollX(), false);
                    autoScrollRight = false;
                    autoScrollDown = false;
                    recordOperation(OperationName.OPERATION_TEXT_POSITION);
                    dragHandler.removeMessages(MSG_SCROLL_RIGHT);
                    dragHandler.removeMessages(MSG_SCROLL_LEFT);
                }
            } else {
                // Same-row drop: the pressed card skips itself by clip index, so only a real
                // neighbour can block the move.
                boolean overlap = false;
                for (WordCardHolder cardView : cardViews) {
                    if (cardView.getTrackIndex() != cardViews.get(pressedIndex).getTrackIndex()) continue;
                    if (cardView.getClipIndex() == cardViews.get(pressedIndex).getClipIndex()) continue;
                    int l = Math.max(cardView.getView().getLeft(), cardViews.get(pressedIndex).getView().getLeft());
                    int r = Math.min(cardView.getView().getRight(), cardViews.get(pressedIndex).getView().getRight());
                    if (l <= r) {
                        overlap = true;
                        break;
                    }
                }
                if (overlap) {
                    recordOperation(OperationName.OPERATION_TEXT_POSITION);
                } else {
                    long offsetMs = TimeUtils.positionToMillis(leftScrollDelta, pixelsPerTick);
                    if (getClipStartTime(cardViews.get(pressedIndex).getModel()) + offsetMs < 0) {
                        moveClipTo(cardViews.get(pressedIndex).getModel(), 0);
                    } else if (getClipEndTime(cardViews.get(pressedIndex).getModel()) + offsetMs > totalDuration) {
                        moveClipTo(cardViews.get(pressedIndex).getModel(), totalDuration - getClipDuration(cardViews.get(pressedIndex).getModel()));
                    } else {
                        moveClipTo(cardViews.get(pressedIndex).getModel(), getClipStartTime(cardViews.get(pressedIndex).getModel()) + offsetMs);
                    }
                    // A card dropped past a neighbour changes its place in the track: the track is
                    // sorted by start again and the indices rebuilt, as for a drop on another track.
                    tracks.get(cardViews.get(pressedIndex).getTrackIndex()).getClips().sort(Comparator.comparingLong(this::getClipStartTime));
                    bindCardViews();
                    updateSelectionKey(scrollView.getScrollX(), false);
                    recordOperation(OperationName.OPERATION_TEXT_POSITION);
                }
            }
            // Restores the pressed card's opacity and ends the drag; the next layout places every
            // card from its model times again.
            cardViews.get(pressedIndex).getView().setAlpha(1f);
            isDragging = false;
            pressedIndex = -1;
            selectedItem = null;
            requestLayout();
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Shifts captions for a video change of to - from milliseconds at time from. Rows are walked
     * backwards by clip index, and no clip is removed here.
     */
    public void onVideoInserted(long from, long to) {
        updateTotalDuration();
        long offset = to - from;
        int fromPos = TimeUtils.millisToPosition(from, pixelsPerTick);
        for (int i = 0; i < tracks.size(); i++) {
            for (int j = tracks.get(i).getClips().size() - 1; j >= 0; j--) {
                CaptionItemModel item = tracks.get(i).getClips().get(j).getCaptionItemModel();
                // A clip ending before the change point stays put, a clip starting at or after it
                // shifts by the change, and a clip spanning it is cut to end at the point.
                if (item.getRight() < fromPos) {
                    LogUtils.d(logTag, "字幕在添加视频左边 -- " + item.getS());
                } else if (item.getLeft() >= fromPos) {
                    LogUtils.d(logTag, "字幕在添加视频右边 -- " + item.getS());
                    // With a change of 2000 ms, a clip at 5000–7000 moves to 7001–9000: its start
                    // shifts by 1 ms more than its end.
                    item.setBt(TimeUtils.formatSrtTime(TimeUtils.parseTimeMillis(item.getBt()) + offset + 1));
                    item.setEt(TimeUtils.formatSrtTime(TimeUtils.parseTimeMillis(item.getEt()) + offset));
                    item.setLeft(TimeUtils.toPosition(item.getBt(), pixelsPerTick));
                    item.setRight(TimeUtils.toPosition(item.getEt(), pixelsPerTick));
                } else if (item.getLeft() < fromPos && item.getRight() > fromPos) {
                    item.setEt(TimeUtils.formatSrtTime(from));
                    item.setRight(fromPos);
                }
            }
        }
        // The selection index is cleared directly, without the selection event that selectIndex
        // would post.
        selectedIndex = -1;
        requestLayout();
        EventPoster.getInstance().postEvent(26);
    }

    /**
     * Applies a cut of the range [from, to] to every caption. A clip wholly inside is removed, a
     * clip after it moves left by the cut's length, and a clip crossing an end of the cut is
     * trimmed. Reverse iteration keeps the lower indices valid while clips are removed.
     */
    public void onVideoDeleted(long from, long to) {
        updateTotalDuration();
        long deleteRange = to - from;
        int fromPos = TimeUtils.millisToPosition(from, pixelsPerTick);
        int toPos = TimeUtils.millisToPosition(to, pixelsPerTick);
        int rangeLength = TimeUtils.millisToPosition(deleteRange, pixelsPerTick);
        LogUtils.d(logTag, "删除开始位置 -- " + fromPos + "  删除结束位置 -- " + toPos + " 删除长度 --" + rangeLength);
        for (int i = 0; i < tracks.size(); i++) {
            for (int j = tracks.get(i).getClips().size() - 1; j >= 0; j--) {
                WordCardTrackInfo.WordCardItemInfo wordCardItemInfo = tracks.get(i).getClips().get(j);
                CaptionItemModel item = tracks.get(i).getClips().get(j).getCaptionItemModel();
                if (item.getRight() <= fromPos) {
                    LogUtils.d(logTag, "字卡在删除视频左边 -- " + item.getS());
                } else if (item.getLeft() >= fromPos && item.getRight() <= toPos) {
                    LogUtils.d(logTag, "字卡在删除视频中间 -- " + item.getS());
                    // The holder is matched by identity and removed through removeCardView, which
                    // also deletes the clip from its row and keeps the selection index in step.
                    for (int k = cardViews.size() - 1; k >= 0; k--) {
                        if (cardViews.get(k).getModel() == wordCardItemInfo) {
                            removeCardView(cardViews.get(k));
                        }
                    }
                } else if (item.getLeft() >= toPos) {
                    LogUtils.d(logTag, "字卡在删除视频右边 -- " + item.getS());
                    // Both the time strings and the pixel cache move by the cut length, so no
                    // refreshClips is needed.
                    item.setBt(TimeUtils.formatSrtTime(TimeUtils.parseTimeMillis(item.getBt()) - deleteRange));
                    item.setEt(TimeUtils.formatSrtTime(TimeUtils.parseTimeMillis(item.getEt()) - deleteRange));
                    item.setLeft(item.getLeft() - rangeLength);
                    item.setRight(item.getRight() - rangeLength);
                } else if (item.getLeft() < fromPos && item.getRight() > fromPos && item.getRight() <= toPos) {
                    LogUtils.d(logTag, "字幕右半部分在删除视频里面 -- " + item.getS());
                    // A clip whose tail falls in the cut now ends 1 ms after the cut start.
                    item.setEt(TimeUtils.formatSrtTime(from + 1));
                    item.setRight(TimeUtils.toPosition(item.getEt(), pixelsPerTick));
                } else if (item.getLeft() < toPos && item.getRight() > toPos && item.getLeft() >= fromPos) {
                    LogUtils.d(logTag, "字卡左半部分在删除视频里面 -- " + item.getS());
                    // A clip whose head falls in the cut keeps only its part after to, moved to
                    // the cut start. Cutting 1000–3000 from a clip at 2000–5000 gives leftDuration
                    // 1000 and rightDuration 3000, so the clip becomes 1001–3000.
                    long leftDuration = to - TimeUtils.parseTimeMillis(item.getBt());
                    long rightDuration = TimeUtils.parseTimeMillis(item.getEt()) - TimeUtils.parseTimeMillis(item.getBt());
                    item.setBt(TimeUtils.formatSrtTime(from + 1));
                    item.setLeft(TimeUtils.toPosition(item.getBt(), pixelsPerTick));
                    item.setEt(TimeUtils.formatSrtTime(from + rightDuration - leftDuration));
                    item.setRight(TimeUtils.toPosition(item.getEt(), pixelsPerTick));
                    LogUtils.d(logTag, item.getLeft() + "  " + item.getRight() + " " + item.getBt() + " " + item.getEt());
                } else if (item.getLeft() < fromPos && item.getRight() > toPos) {
                    LogUtils.d(logTag, "字卡中间在删除视频里面 -- " + item.getS());
                    // A clip spanning the whole cut keeps its start and loses the cut length from
                    // its end.
                    item.setEt(TimeUtils.formatSrtTime(TimeUtils.parseTimeMillis(item.getEt()) - deleteRange));
                    item.setRight(TimeUtils.toPosition(item.getEt(), pixelsPerTick));
                }
            }
        }
        requestLayout();
        EventPoster.getInstance().postEvent(26);
    }

    /**
     * Only dragType 1 or 2 with a non-zero eventType acts. The sign of eventType chooses between
     * insert and delete. dragType 1 applies the change at from, and dragType 2 applies it at to.
     */
    public void onVideoTrim(int dragType, int eventType, long from, long to, long duration) {
        LogUtils.d(logTag, "dragType = " + dragType + " scrollX = " + eventType + " start = " + from + " end = " + to + " difference = " + duration);
        if (dragType != 1 && dragType != 2) {
            return;
        }
        if (eventType == 0) {
            return;
        }
        if (dragType == 1) {
            if (eventType < 0) {
                onVideoInserted(from, from - duration);
            } else {
                onVideoDeleted(from, from + duration);
            }
        } else {
            if (eventType < 0) {
                onVideoDeleted(to, to + duration);
            } else {
                onVideoInserted(to + duration, to);
            }
        }
    }

    /**
     * Font size is a share of the output height: 7% when the output is at least as wide as it is
     * tall, 4.375% otherwise, truncated to whole sp and converted to px. A height of 1080 gives 75
     * sp in landscape, and 1920 gives 84 sp in portrait; without editInfo the value is 12.
     */
    public int getDefaultFontSize() {
        if (editInfo == null) {
            return 12;
        }
        float factor;
        if (editInfo.getTargetWidth() >= editInfo.getTargetHeight()) {
            factor = 0.07f;
        } else {
            factor = 0.04375f;
        }
        return DensityUtils.spToPx(getContext(), (int) (editInfo.getTargetHeight() * factor));
    }

    /**
     * Action index 0 edits, 1 posts style event 94 with the card's row and clip index, 2 posts
     * event 25 tagged "row_clip", and 3 deletes. Indexes 1 and 2 do nothing without a selection.
     */
    public void onNavigationAction(HandleModel action) {
        if (action.getIndex() == 0) {
            editSelected();
            if (CaptionEditStore.getInstance().isZenreLioEnabled()) {
                Map<String, Object> params = new HashMap<>();
                params.put("edit_type", "navigation_bar_edit");
                Analytics.getInstance().logEventWithParams("ai_film_step5_editor_edit_text", params);
            }
        } else if (action.getIndex() == 1) {
            if (selectedIndex < 0) {
                return;
            }
            CaptionStyleEvent event = new CaptionStyleEvent(94);
            WordCardHolder card = cardViews.get(selectedIndex);
            event.setWordCardIndex(card.getTrackIndex(), card.getClipIndex());
            event.setModel(card.getModel().getCaptionItemModel());
            EventPoster.getInstance().post(event);
        } else if (action.getIndex() == 2) {
            if (selectedIndex < 0) {
                return;
            }
            WordCardHolder card = cardViews.get(selectedIndex);
            String tag = card.getTrackIndex() + "_" + card.getClipIndex();
            CaptionStyleEvent event = new CaptionStyleEvent(25);
            event.setStringData(tag);
            event.setWordCard(true);
            event.setModel(card.getModel().getCaptionItemModel());
            EventPoster.getInstance().post(event);
        } else if (action.getIndex() == 3) {
            deleteSelected(false);
            if (CaptionEditStore.getInstance().isZenreLioEnabled()) {
                Map<String, Object> params = new HashMap<>();
                params.put("delete_type", "navigation_bar_delete");
                Analytics.getInstance().logEventWithParams("ai_film_step5_editor_delete_text", params);
            }
        }
    }

    public final void applyDetectedLanguage(CaptionItemModel model, CaptionInfo info, String lang) {
        // Both "und", ML Kit's result for an unidentified language, and a code with no known id
        // fall back to the default language. The style is then reapplied, and the language is
        // written to the template and the info.
        if (!"und".equals(lang)) {
            int languageId = LanguageResources.getLanguageIdForCode(lang);
            if (languageId != -1) {
                if (model != null && info != null) {
                    boolean isCjk = CountryManager.getInstance().isNoSpaceLanguage(languageId);
                    CaptionHandler.applyStyle(model, model.getS(), isCjk, true, languageId);
                    info.getTemplateItem().setLanguageId(languageId);
                    info.setLanguageId(languageId);
                }
            } else if (model != null && info != null) {
                boolean isCjkDefault = CountryManager.getInstance().isNoSpaceLanguage(CountryManager.getInstance().getDefaultLangId());
                CaptionHandler.applyStyle(model, model.getS(), isCjkDefault, true, CountryManager.getInstance().getDefaultLangId());
                info.getTemplateItem().setLanguageId(CountryManager.getInstance().getDefaultLangId());
                info.setLanguageId(CountryManager.getInstance().getDefaultLangId());
            }
        } else if (model != null && info != null) {
            boolean isCjkDefault = CountryManager.getInstance().isNoSpaceLanguage(CountryManager.getInstance().getDefaultLangId());
            CaptionHandler.applyStyle(model, model.getS(), isCjkDefault, true, CountryManager.getInstance().getDefaultLangId());
            info.getTemplateItem().setLanguageId(CountryManager.getInstance().getDefaultLangId());
            info.setLanguageId(CountryManager.getInstance().getDefaultLangId());
        }
        // The step is recorded even when no card was selected at detection time.
        recordOperation(OperationName.OPERATION_NEW_TEXT);
    }

    /**
     * A failed identification applies the default language the same way as an unidentified one.
     */
    public final void applyLanguageFallback(CaptionItemModel model, CaptionInfo info, Exception e) {
        if (model != null && info != null) {
            boolean isCjkDefault = CountryManager.getInstance().isNoSpaceLanguage(CountryManager.getInstance().getDefaultLangId());
            CaptionHandler.applyStyle(model, model.getS(), isCjkDefault, true, CountryManager.getInstance().getDefaultLangId());
            info.getTemplateItem().setLanguageId(CountryManager.getInstance().getDefaultLangId());
            info.setLanguageId(CountryManager.getInstance().getDefaultLangId());
        }
        recordOperation(OperationName.OPERATION_NEW_TEXT);
    }

    public final void onViewClicked(View view) {
        LogUtils.d(logTag, "被点击了");
        // A tap on empty area toggles off the current selection (or clears it when there is none)
        // and posts event 50.
        selectIndex(selectedIndex, true);
        EventPoster.getInstance().postEvent(50);
    }

    public final void onCardClicked(View view) {
        // The tag holds the card's flat index, so tapping the selected card again deselects it.
        selectIndex((int) view.getTag(), true);
    }

    /**
     * A long press clears any selection, marks the card as pressed and dimmed, and starts the card
     * drag handled in dispatchTouchEvent. Returning true keeps the tap listener from firing as
     * well.
     */
    public final boolean onCardLongClicked(View view) {
        if (selectedIndex != -1) {
            selectIndex(selectedIndex, true);
        }
        pressedIndex = (int) view.getTag();
        setCurrentItem(pressedIndex);
        view.setAlpha(0.6f);
        isDragging = true;
        getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }

    /**
     * Walks the rows in flat order to the index-th clip. The break leaves only the inner loop, and
     * the walk stops at the first row after which selectedItem is non-null, so callers must null
     * it first or a stale value ends the search early.
     */
    private void setCurrentItem(int index) {
        int i = 0;
        for (WordCardTrackInfo track : tracks) {
            List<WordCardTrackInfo.WordCardItemInfo> clips = track.getClips();
            for (int clipIndex = 0; clipIndex < clips.size(); clipIndex++) {
                if (index == i) {
                    selectedItem = clips.get(clipIndex);
                    break;
                }
                i++;
            }
            if (selectedItem != null) {
                return;
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventPoster.getInstance().unregister(this);
    }

    @org.greenrobot.eventbus.Subscribe
    public void onEvent(BaseEvent event) {
        // Event 122 ends text entry: empty text deletes the card without recording a step, and any
        // other text triggers language detection, which records the new-text step.
        if (event.getType() == 122) {
            editingText = false;
            Analytics.getInstance().logEvent("clicksSaveText");
            String newText = event.getStringData();
            if (!TextUtils.isEmpty(newText)) {
                detectLanguage(newText);
            } else {
                deleteSelected(true);
            }
            requestLayout();
        } else if (event.getType() == 123) {
            String newText = event.getStringData();
            if (!TextUtils.isEmpty(newText)) {
                if (selectedIndex != -1) {
                    WordCardHolder holder = cardViews.get(selectedIndex);
                    holder.getView().setText(newText);
                    holder.getView().invalidate();
                    String oldText = tracks.get(holder.getTrackIndex()).getClips().get(holder.getClipIndex()).getCaptionItemModel().getS();
                    tracks.get(holder.getTrackIndex()).getClips().get(holder.getClipIndex()).getCaptionItemModel().setS(newText);
                    if (holder.getModel() != null) {
                        selectedModel = holder.getModel().getCaptionItemModel();
                        selectedInfo = holder.getModel().getCaptionInfo();
                    }
                    if (selectedModel != null && selectedInfo != null) {
                        int languageId = selectedInfo.getLanguageId();
                        // A language id of 0 or less means none is set yet, so the default
                        // language styles the text.
                        if (languageId <= 0) {
                            languageId = CountryManager.getInstance().getDefaultLangId();
                        }
                        boolean isCjk = CountryManager.getInstance().isNoSpaceLanguage(languageId);
                        CaptionHandler.applyStyle(selectedModel, selectedModel.getS(), isCjk, true, languageId);
                    }
                    if (!TextUtils.equals(oldText, newText)) {
                        recordOperation(OperationName.OPERATION_EDIT_TEXT);
                    }
                    updateSelectionKey(scrollView.getScrollX(), true);
                    EventPoster.getInstance().postEvent(26);
                }
            } else {
                deleteSelected(false);
            }
        } else if (event.getType() == 140) {
            updateSelectionKey(scrollView.getScrollX(), true);
        } else if (event.getType() == 173) {
            editSelected();
            if (CaptionEditStore.getInstance().isZenreLioEnabled()) {
                Map<String, Object> params = new HashMap<>();
                params.put("edit_type", event.isBooleanData() ? "double_click_selection_box" : "selection_box_edit");
                Analytics.getInstance().logEventWithParams("ai_film_step5_editor_edit_text", params);
            }
        } else if (event.getType() == 174) {
            deleteSelected(false);
            if (CaptionEditStore.getInstance().isZenreLioEnabled()) {
                Map<String, Object> params = new HashMap<>();
                params.put("delete_type", "selection_box_delete");
                Analytics.getInstance().logEventWithParams("ai_film_step5_editor_delete_text", params);
            }
        } else if (event.getType() == 130) {
            String newText = event.getStringData();
            if (selectedIndex != -1) {
                WordCardHolder holder = cardViews.get(selectedIndex);
                holder.getView().setText(newText);
                holder.getView().invalidate();
                tracks.get(holder.getTrackIndex()).getClips().get(holder.getClipIndex()).getCaptionItemModel().setS(newText);
                if (holder.getModel() != null) {
                    selectedModel = holder.getModel().getCaptionItemModel();
                    selectedInfo = holder.getModel().getCaptionInfo();
                }
                if (selectedModel != null && selectedInfo != null) {
                    int languageId = selectedInfo.getLanguageId();
                    if (languageId <= 0) {
                        languageId = CountryManager.getInstance().getDefaultLangId();
                    }
                    boolean isCjk = CountryManager.getInstance().isNoSpaceLanguage(languageId);
                    CaptionHandler.applyStyle(selectedModel, selectedModel.getS(), isCjk, true, languageId);
                }
                updateSelectionKey(scrollView.getScrollX(), true);
                postSelectionEvent();
                return;
            }
            addNewText("");
            updateSelectionKey(scrollView.getScrollX(), true);
        }
    }

    /**
     * Keeps the clip's duration and moves its start to the given time, updating both time strings
     * and the pixel cache: a 1500 ms clip moved to 4000 ms spans 4000–5500.
     */
    public final void moveClipTo(WordCardTrackInfo.WordCardItemInfo clip, long startTime) {
        int duration = (int) getClipDuration(clip);
        clip.getCaptionItemModel().setBt(TimeUtils.formatSrtTime(startTime));
        clip.getCaptionItemModel().setEt(TimeUtils.formatSrtTime(startTime + duration));
        clip.getCaptionItemModel().setLeft(TimeUtils.millisToPosition(startTime, pixelsPerTick));
        clip.getCaptionItemModel().setRight(TimeUtils.millisToPosition(startTime + duration, pixelsPerTick));
        EventPoster.getInstance().postEvent(26);
    }

    /**
     * Moves only the start; a null clip is ignored. Callers keep the start before the end minus
     * MIN_CLIP_MS.
     */
    public final void setClipStartTime(WordCardTrackInfo.WordCardItemInfo clip, long startTime) {
        if (clip == null) return;
        clip.getCaptionItemModel().setBt(TimeUtils.formatSrtTime(startTime));
        clip.getCaptionItemModel().setLeft(TimeUtils.millisToPosition(startTime, pixelsPerTick));
        EventPoster.getInstance().postEvent(26);
    }

    /**
     * Moves only the end; a null clip is ignored.
     */
    public final void setClipEndTime(WordCardTrackInfo.WordCardItemInfo clip, long endTime) {
        if (clip == null) return;
        clip.getCaptionItemModel().setEt(TimeUtils.formatSrtTime(endTime));
        clip.getCaptionItemModel().setRight(TimeUtils.millisToPosition(endTime, pixelsPerTick));
        EventPoster.getInstance().postEvent(26);
    }

    public final void beginTextEdit() {
        // While editingText is set, scrolling does not deselect the card being edited; event 120
        // opens the editor with no text.
        editingText = true;
        BaseEvent event = new BaseEvent(120);
        event.setBooleanData(false);
        EventPoster.getInstance().post(event);
    }

    /**
     * Requires selectedModel, which editSelected sets just before; event 120 then carries the
     * card's current text.
     */
    public final void finishTextEdit() {
        editingText = false;
        String currentText = selectedModel.getS();
        BaseEvent event = new BaseEvent(120);
        event.setBooleanData(false);
        event.setStringData(currentText);
        EventPoster.getInstance().post(event);
    }

    /**
     * Each step snapshots the whole editInfo under its operation name for undo and redo.
     */
    private void recordOperation(OperationName name) {
        EditStack.record(name, editInfo);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int desiredWidth = 0;
        MeasureSpec.getSize(heightMeasureSpec);
        MeasureSpec.getMode(heightMeasureSpec);
        if (tracks != null) {
            for (WordCardTrackInfo track : tracks) {
                for (WordCardTrackInfo.WordCardItemInfo clip : track.getClips()) {
                    // Width comes from the latest clip end over all rows (start plus duration),
                    // read from the time strings rather than the pixel cache.
                    desiredWidth = Math.max(desiredWidth, TimeUtils.millisToPosition(getClipStartTime(clip) + (getClipEndTime(clip) - getClipStartTime(clip)), pixelsPerTick));
                }
            }
        }
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
        if (dragMode != 0) {
            desiredWidth = desiredWidth + (leftHandle.getLeft() - offset);
        }
        // Height is fixed at five rows and four gaps whatever the row count: with trackHeight 60
        // and trackGap 5 that is 320 px plus padding.
        int desiredHeight = trackHeight * 5 + trackGap * 4 + getPaddingTop() + getPaddingBottom();
        // The offset is added at both ends, so time zero and the video end can both be scrolled
        // under the playhead.
        setMeasuredDimension(desiredWidth + offset * 2, desiredHeight);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rows are stacked from the top padding, one pitch apart; the flat counter follows the
        // same order as bindCardViews.
        int top = getPaddingTop();
        if (tracks != null) {
            int indexCounter = 0;
            for (WordCardTrackInfo track : tracks) {
                List<WordCardTrackInfo.WordCardItemInfo> clips = track.getClips();
                for (int i = 0; i < clips.size(); i++) {
                    int leftCal = TimeUtils.millisToPosition(getClipStartTime(clips.get(i)), pixelsPerTick) + offset;
                    int rightCal;
                    WordCardItemView view = cardViews.get(indexCounter).getView();
                    view.setSelect(false);
                    if (pressedIndex == indexCounter) {
                        // The pressed card follows the horizontal drag but never starts before the
                        // timeline start.
                        leftCal = Math.max((int) (leftCal + leftScrollDelta), offset);
                        view.setElevation(1);
                        rightCal = leftCal + TimeUtils.millisToPosition(getClipEndTime(clips.get(i)) - getClipStartTime(clips.get(i)), pixelsPerTick);
                        // If the dragged card would end past the video end, it is pinned so its
                        // end sits exactly there: at 100 px per second, offset 100 and a 10 s
                        // video, the right edge is fixed at 1100.
                        if (rightCal > offset + TimeUtils.millisToPosition(totalDuration, pixelsPerTick)) {
                            rightCal = offset + TimeUtils.millisToPosition(totalDuration, pixelsPerTick);
                            leftCal = offset + TimeUtils.millisToPosition(totalDuration - getClipDuration(clips.get(i)), pixelsPerTick);
                        }
                        // Past the measured width, the card is pinned to that edge instead and
                        // overflowRight is raised for the rightward auto-scroll.
                        if (rightCal > getMeasuredWidth()) {
                            overflowRight = true;
                            leftCal = getMeasuredWidth() - TimeUtils.millisToPosition(getClipEndTime(clips.get(i)) - getClipStartTime(clips.get(i)), pixelsPerTick);
                        } else {
                            overflowRight = false;
                        }
                    } else {
                        view.setElevation(0);
                        rightCal = leftCal + TimeUtils.millisToPosition(getClipEndTime(clips.get(i)) - getClipStartTime(clips.get(i)), pixelsPerTick);
                    }
                    if (pressedIndex == indexCounter) {
                        // The dragged card follows the vertical shift, kept within the view's
                        // height so it cannot be dragged off the rows.
                        int adjustedTop = Math.min(Math.max((int) (edgeMargin + top + verticalDragDelta), 0), getMeasuredHeight() - trackHeight);
                        view.layout(leftCal, adjustedTop, rightCal, adjustedTop + (trackHeight - edgeMargin * 3));
                    } else {
                        if (i == 0) {
                            view.layout(leftCal, top + edgeMargin, rightCal - clipGap, top + trackHeight - edgeMargin * 2);
                        } else {
                            view.layout(leftCal + clipGap, top + edgeMargin, rightCal - clipGap, top + trackHeight - edgeMargin * 2);
                        }
                    }
                    indexCounter++;
                }
                // Tops are added only while fewer than five are stored, so the first layout passes
                // fill the list once.
                if (trackTopOffsets.size() < 5) {
                    trackTopOffsets.add(top);
                }
                top += trackHeight + trackGap;
            }
        }
        if (selectionBox != null && leftHandle != null && rightHandle != null) {
            // With no valid selection, the box and handles are laid out at zero size rather than
            // removed.
            if (selectedIndex == -1 || cardViews.isEmpty() || cardViews.size() <= selectedIndex) {
                selectionBox.layout(0, 0, 0, 0);
                rightHandle.layout(0, 0, 0, 0);
                leftHandle.layout(0, 0, 0, 0);
            } else {
                WordCardItemView selectedView = cardViews.get(selectedIndex).getView();
                // The selected card is marked and framed: the box covers it, and each handle sits
                // just outside one edge, handleWidth wide.
                if (selectedView.getVisibility() == View.VISIBLE) {
                    selectedView.setSelect(true);
                    selectionBox.layout(selectedView.getLeft(), selectedView.getTop() - edgeMargin, selectedView.getRight(), selectedView.getBottom() + edgeMargin);
                    leftHandle.layout(selectedView.getLeft() - handleWidth, selectedView.getTop() - edgeMargin, selectedView.getLeft(), selectedView.getBottom() + edgeMargin);
                    rightHandle.layout(selectedView.getRight(), selectedView.getTop() - edgeMargin, selectedView.getRight() + handleWidth, selectedView.getBottom() + edgeMargin);
                } else {
                    selectionBox.layout(0, 0, 0, 0);
                    rightHandle.layout(0, 0, 0, 0);
                    leftHandle.layout(0, 0, 0, 0);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (!edgeScrolling) {
                // The edge moves by the finger's distance from the press point, then is held
                // within the same bounds as the auto-scroll messages.
                dragOffset = event.getX() - touchStartX;
                if (dragMode == 1) {
                    float maxDelta = TimeUtils.millisToPosition(getClipEndTime(selectedItem) - dragStartTime - MIN_CLIP_MS, pixelsPerTick);
                    float minDelta = TimeUtils.millisToPosition(-dragStartTime, pixelsPerTick);
                    if (selectedIndex == 0) {
                        minDelta = Math.max(minDelta, offset - clipEdgeX);
                    } else if (selectedIndex > 0 && cardViews.size() > selectedIndex) {
                        if (cardViews.get(selectedIndex - 1).getTrackIndex() == cardViews.get(selectedIndex).getTrackIndex()) {
                            if (clipEdgeX >= cardViews.get(selectedIndex - 1).getView().getRight()) {
                                minDelta = Math.max(minDelta, cardViews.get(selectedIndex - 1).getView().getRight() - clipEdgeX);
                            } else {
                                minDelta = Math.max(minDelta, offset - clipEdgeX);
                            }
                        } else {
                            minDelta = Math.max(minDelta, offset - clipEdgeX);
                        }
                    } else {
                        minDelta = Math.max(minDelta, offset - clipEdgeX);
                    }
                    if (dragOffset > maxDelta) {
                        dragOffset = maxDelta;
                    }
                    if (dragOffset < minDelta) {
                        dragOffset = minDelta;
                    }
                    // The edge is updated only when the value lies strictly inside its bounds, so
                    // a move that lands on a bound leaves the current time as it is.
                    if (dragOffset < maxDelta && dragOffset > minDelta) {
                        if (rtlAdjustedRawX(event) < screenWidth * 0.75f && rtlAdjustedRawX(event) > screenWidth * 0.25f) {
                            dragAnchorX = rtlAdjustedRawX(event);
                        }
                        // Edge-scroll starts only when the finger enters an outer quarter after
                        // having been in the middle half; the opposite direction's messages are
                        // removed first so only one loop runs.
                        if (rtlAdjustedRawX(event) >= screenWidth * 0.75f && dragAnchorX < screenWidth * 0.75f) {
                            dragHandler.removeMessages(MSG_RIGHT_HANDLE_DRAG);
                            dragHandler.sendEmptyMessage(MSG_LEFT_HANDLE_DRAG);
                            edgeScrolling = true;
                        } else if (rtlAdjustedRawX(event) <= screenWidth * 0.25f && dragAnchorX > screenWidth * 0.25f) {
                            dragHandler.removeMessages(MSG_LEFT_HANDLE_DRAG);
                            dragHandler.sendEmptyMessage(MSG_RIGHT_HANDLE_DRAG);
                            edgeScrolling = true;
                        } else {
                            long offsetMs = TimeUtils.positionToMillis(dragOffset, pixelsPerTick);
                            // An unchanged time returns early, so hasDragged stays false and no
                            // event or layout is triggered.
                            if (getClipStartTime(selectedItem) == dragStartTime + offsetMs) {
                                return super.onTouchEvent(event);
                            }
                            hasDragged = true;
                            setClipStartTime(selectedItem, dragStartTime + offsetMs);
                            requestLayout();
                        }
                    }
                } else if (dragMode == 2) {
                    float minDelta = TimeUtils.millisToPosition(getClipStartTime(selectedItem) - dragStartTime + MIN_CLIP_MS, pixelsPerTick);
                    float maxDelta = TimeUtils.millisToPosition(totalDuration - dragStartTime, pixelsPerTick);
                    if (selectedIndex < cardViews.size() - 1 && selectedIndex >= 0 && cardViews.get(selectedIndex).getTrackIndex() == cardViews.get(selectedIndex + 1).getTrackIndex()) {
                        maxDelta = Math.min(maxDelta, cardViews.get(selectedIndex + 1).getView().getLeft() - clipEdgeX);
                    }
                    if (dragOffset < minDelta) {
                        dragOffset = minDelta;
                    }
                    if (dragOffset > maxDelta) {
                        dragOffset = maxDelta;
                    }
                    if (dragOffset < maxDelta && dragOffset > minDelta) {
                        if (rtlAdjustedRawX(event) < screenWidth * 0.75f && rtlAdjustedRawX(event) > screenWidth * 0.25f) {
                            dragAnchorX = rtlAdjustedRawX(event);
                        }
                        if (rtlAdjustedRawX(event) >= screenWidth * 0.75f && dragAnchorX < screenWidth * 0.75f) {
                            dragHandler.removeMessages(MSG_RIGHT_HANDLE_DRAG);
                            dragHandler.sendEmptyMessage(MSG_LEFT_HANDLE_DRAG);
                            edgeScrolling = true;
                        } else if (rtlAdjustedRawX(event) <= screenWidth * 0.25f && dragAnchorX > screenWidth * 0.25f) {
                            dragHandler.removeMessages(MSG_LEFT_HANDLE_DRAG);
                            dragHandler.sendEmptyMessage(MSG_RIGHT_HANDLE_DRAG);
                            edgeScrolling = true;
                        } else {
                            long offsetMs = TimeUtils.positionToMillis(dragOffset, pixelsPerTick);
                            if (getClipEndTime(selectedItem) == dragStartTime + offsetMs) {
                                return super.onTouchEvent(event);
                            }
                            hasDragged = true;
                            setClipEndTime(selectedItem, dragStartTime + offsetMs);
                            requestLayout();
                        }
                    }
                }
            } else {
                // During edge-scroll, returning the finger to the middle half stops both loops and
                // gives the edge back to the finger.
                if (rtlAdjustedRawX(event) < screenWidth * 0.75f && rtlAdjustedRawX(event) > screenWidth * 0.25f) {
                    dragHandler.removeMessages(MSG_LEFT_HANDLE_DRAG);
                    dragHandler.removeMessages(MSG_RIGHT_HANDLE_DRAG);
                    edgeScrolling = false;
                }
            }
        } else {
            // Any action other than a move, including up and cancel, ends a handle drag; one step
            // is recorded on ACTION_UP if a time changed.
            if (event.getAction() == MotionEvent.ACTION_UP && hasDragged) {
                hasDragged = false;
                recordOperation(OperationName.OPERATION_TEXT_LENGTH);
            }
            // After a handle drag, the scroll is moved so the playhead sits on the edge just
            // changed, and the key is refreshed for that position.
            if (selectedItem != null && dragMode != 0) {
                if (dragMode == 1) {
                    scrollView.scrollTo(cardViews.get(selectedIndex).getView().getLeft() - offset, 0);
                } else if (dragMode == 2) {
                    scrollView.scrollTo(cardViews.get(selectedIndex).getView().getRight() - offset, 0);
                }
                updateSelectionKey(scrollView.getScrollX(), false);
            }
            dragOffset = 0;
            edgeScrolling = false;
            dragHandler.removeMessages(MSG_LEFT_HANDLE_DRAG);
            dragHandler.removeMessages(MSG_RIGHT_HANDLE_DRAG);
            dragMode = 0;
            requestLayout();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Event 84 carries the selected item, and is posted only while one is set.
     */
    public final void postSelectionEvent() {
        if (selectedItem != null) {
            WordCardEvent wordCardEvent = new WordCardEvent(84, selectedItem);
            EventPoster.getInstance().post(wordCardEvent);
        }
    }

    /**
     * Finds the target by identity in flat order, scrolls the parent down to its row and selects
     * it. Then it scrolls the timeline 2 dp past the card's start so the playhead lands on the new
     * card.
     */
    public final void scrollToItem(WordCardTrackInfo.WordCardItemInfo target) {
        int flatIndex = 0;
        for (int i = 0; i < tracks.size(); i++) {
            for (int j = 0; j < tracks.get(i).getClips().size(); j++) {
                if (target != tracks.get(i).getClips().get(j)) {
                    flatIndex++;
                    continue;
                }
                NestedScrollView nestedScrollView = (NestedScrollView) getParent();
                nestedScrollView.scrollTo(0, i * trackHeight);
                selectIndex(flatIndex, true);
                LogUtils.d(logTag, "refreshSelect setClick = " + flatIndex);
                scrollView.scrollTo(target.getCaptionItemModel().getLeft() + DensityUtils.dpToPx(2), 0);
                return;
            }
        }
    }

    public void selectIndex(int index, boolean canNewText) {
        // Index -1 clears the selection and posts event 66 with false.
        if (index == -1) {
            selectedIndex = -1;
            selectedItem = null;
            requestLayout();
            BaseEvent event = new BaseEvent(66);
            event.setBooleanData(false);
            EventPoster.getInstance().post(event);
        } else {
            // Passing the current index toggles the selection off, which is how taps, deletes and
            // scroll-outs deselect.
            if (selectedIndex == index) {
                selectedIndex = -1;
                selectedItem = null;
                requestLayout();
                BaseEvent event = new BaseEvent(66);
                event.setBooleanData(false);
                EventPoster.getInstance().post(event);
            } else {
                selectedIndex = index;
                // selectedItem is nulled first because setCurrentItem stops at the first non-null
                // value.
                selectedItem = null;
                setCurrentItem(selectedIndex);
                requestLayout();
                BaseEvent event = new BaseEvent(66);
                event.setBooleanData(true);
                EventPoster.getInstance().post(event);
                if (selectedIndex != -1) {
                    // Posted so that layout runs before the bounds are read. If the playhead lies
                    // outside the card, the scroll moves it 1 px inside: with offset 200, scrollX
                    // 500 and a card left of 900, scrollTo(701) puts the playhead at 901.
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (cardViews.size() > selectedIndex && selectedIndex >= 0) {
                                View itemView = cardViews.get(selectedIndex).getView();
                                if (lastSelectedIndex != selectedIndex) {
                                    if (itemView.getLeft() > scrollView.getScrollX() + offset) {
                                        scrollView.scrollTo(itemView.getLeft() - offset + 1, 0);
                                    } else if (itemView.getRight() < scrollView.getScrollX() + offset) {
                                        scrollView.scrollTo(itemView.getRight() - offset - 1, 0);
                                    }
                                    lastSelectedIndex = selectedIndex;
                                }
                            }
                        }
                    });
                }
            }
        }
        // When canNewText is true, the newly selected item (or none) is posted through
        // postSelectionEvent.
        if (canNewText) {
            postSelectionEvent();
        }
    }

    public void setWordCardData(ClipEditInfo editInfo) {
        int originalCardCount = 0;
        int originalTrackCount = 0;
        if (this.editInfo != null) {
            // Counts clips in the incoming data and in the rows now shown; both stay 0 on the
            // first call, when editInfo is still null.
            if (editInfo != null && editInfo.getWordCard().getTracks() != null) {
                for (WordCardTrackInfo track : editInfo.getWordCard().getTracks()) {
                    originalCardCount += track.getClips().size();
                }
            }
            if (tracks != null) {
                for (WordCardTrackInfo track : tracks) {
                    originalTrackCount += track.getClips().size();
                }
            }
        }
        this.editInfo = editInfo;
        this.tracks = editInfo.getWordCard().getTracks();
        pixelsPerTick = getResources().getDimensionPixelOffset(R.dimen.timeline_interval);
        // A time scale of 0 keeps the base. Otherwise the base is scaled by EglValueA / timeScale,
        // and the float product is truncated back to int by the compound assignment.
        float timeScale = editInfo.getTimeScale() == 0 ? 1.0f : EglConstants.EglValueA * 1f / editInfo.getTimeScale();
        pixelsPerTick *= timeScale;
        selectedIndex = -1;
        BaseEvent event = new BaseEvent(66);
        event.setBooleanData(false);
        EventPoster.getInstance().post(event);
        // Old handles are removed here because addHandles below always creates a new pair.
        removeView(leftHandle);
        removeView(rightHandle);
        // When the new data has no more clips than the old, holders whose model equals no incoming
        // clip are dropped; refreshClips then adjusts the pool to the exact count.
        if (originalCardCount <= originalTrackCount) {
            cardViews.sort(Comparator.comparingInt(WordCardHolder::getTrackIndex));
            List<WordCardHolder> usedHolders = new ArrayList<>();
            List<WordCardTrackInfo.WordCardItemInfo> allClips = new ArrayList<>();
            for (WordCardTrackInfo track : editInfo.getWordCard().getTracks()) {
                allClips.addAll(track.getClips());
            }
            for (WordCardTrackInfo.WordCardItemInfo clip : allClips) {
                for (WordCardHolder holder : cardViews) {
                    if (holder.getModel().equals(clip)) {
                        usedHolders.add(holder);
                    }
                }
            }
            List<WordCardHolder> unusedHolders = cardViews.stream().filter(holder -> !usedHolders.contains(holder)).collect(Collectors.toList());
            for (WordCardHolder holder : unusedHolders) {
                removeView(holder.getView());
                cardViews.remove(holder);
            }
        }
        updateTotalDuration();
        ensureSelectionBox();
        addHandles();
        refreshClips();
        // A forced post sends the key for the new data even if it matches the old one.
        updateSelectionKey(scrollView.getScrollX(), true);
    }

    public void setOffSet(int offset) {
        // The new offset takes effect at the next measure and layout pass.
        this.offset = offset;
    }

    public void setHorizontalScrollView(HorizontalScrollView scrollView) {
        // Needed before setWordCardData and before any touch or message handling, all of which
        // read the scroll position.
        this.scrollView = scrollView;
    }

    /**
     * pixelsPerTick is rescaled from the base dimension and never drops below 20 px. An interval
     * of 0 keeps the base. Loaded clips get their pixel positions at the new scale.
     */
    public void setTimeInterval(int scaleInterval) {
        pixelsPerTick = getResources().getDimensionPixelOffset(R.dimen.timeline_interval);
        if (scaleInterval != 0) {
            // The int is scaled by a float and truncated: a base of 100 and a factor of 1.5 give
            // 150.
            pixelsPerTick *= EglConstants.EglValueA * 1f / scaleInterval;
        }
        pixelsPerTick = Math.max(20, pixelsPerTick);
        if (tracks != null) {
            refreshClips();
        }
        requestLayout();
    }
}
