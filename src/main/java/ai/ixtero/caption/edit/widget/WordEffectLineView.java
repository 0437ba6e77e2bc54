/*
 * Shows every word of every caption as one horizontal strip under the playhead and keeps it in
 * step with the video timeline in both directions. reloadWords flattens the caption store into
 * effectItems. scrollToTime turns a timeline pixel offset into a time and scrolls the strip to the
 * matching word. When the user drags or flings, onScrolled turns the strip's position back into a
 * time for OnDragScrollListener. Changes to the selected word's break, supersize and highlight
 * flags are written to the store, recorded in EditStack and announced through EventPoster events.
 */
package ai.ixtero.caption.edit.widget;

import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.ToastHelper;
import ai.ixtero.caption.comm.effect.CaptionHandler;
import ai.ixtero.caption.comm.event.WordEditEvent;
import ai.ixtero.caption.comm.event.WordEffectTipRefreshEvent;
import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.manager.EffectManager;
import ai.ixtero.caption.comm.model.CaptionInfo;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.EffectConfigItem;
import ai.ixtero.caption.comm.model.caption.TemplateItem;
import ai.ixtero.caption.comm.utils.TimeUtils;
import cn.norvofen.caption.R;
import ai.ixtero.caption.edit.function.wordeffect.WordEffectItem;
import ai.ixtero.caption.edit.handle.HandleModel;
import ai.ixtero.caption.edit.redoundo.EditStack;
import ai.ixtero.caption.edit.redoundo.OperationName;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.caption.wordedit.WordEffectAdapter;
import app.events.EventPoster;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import listener.ScrollListener;

import analytics.Analytics;

/**
 * Timeline track for word-level effects.
 *
 * <p>The view collects {@link WordEffectItem} from caption model, displays them in a
 * horizontal RecyclerView, and synchronizes current selection with timeline scroll position.</p>
 */
public class WordEffectLineView extends LinearLayout implements ScrollListener {

    /**
     * Half the screen width less dp(2), used as the x position of the centre line that the current
     * word is aligned to.
     */
    public final int halfWidth;
    public Paint paint;

    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public WordEffectAdapter adapter;

    /**
     * Flat list holding the words of all captions in caption order. Its indices are the adapter
     * positions, selectedIndex and the positions passed to the layout manager.
     */
    public List<WordEffectItem> effectItems = new ArrayList<>();

    /**
     * Timeline offset in pixels, not milliseconds. Converting with timelineWidth pixels per
     * timeInterval ms gives, for example, 250 px at 100 px per 1000 ms, which is 2500 ms.
     */
    public float scrollOffset = 0;
    /**
     * Pixel gap after a word inside a caption. It stands for the time between that word's end and
     * the next word's start.
     */
    public final int itemSpacing = DensityUtils.dp(6);
    /**
     * Wider pixel gap after the last word of a caption, standing for the pause before the next
     * caption.
     */
    public final int lastWordGap = DensityUtils.dp(66);
    public final int timelineWidth;

    /**
     * -1 means no word is selected. reloadWords resets it to -1, and setSelect handles that state
     * separately.
     */
    public int selectedIndex = -1;
    /**
     * Scratch fields written on each pass of the scrollToTime loop; they only hold the last pair
     * it examined.
     */
    public WordEffectItem currentItem;
    public WordEffectItem nextItem;
    /**
     * Mirrors the RecyclerView scroll state. onScrolled reports time only while dragging or
     * settling, so programmatic scrolls made in the IDLE state do not echo back to the timeline.
     */
    public int scrollState = RecyclerView.SCROLL_STATE_IDLE;
    public final boolean isRtl;

    public OnDragScrollListener dragScrollListener;
    public OnCaptionHandlerListener captionHandlerListener;

    /**
     * Milliseconds covered by timelineWidth pixels. It must be set through setData before any
     * pixel/time conversion gives meaningful results.
     */
    public int timeInterval;

    public WordEffectLineView(Context context) {
        this(context, null);
    }

    public WordEffectLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WordEffectLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Read once here. RTL swaps the padding sides, the edge used in onScrolled and the ends
        // the touch listener snaps to.
        isRtl = getContext().getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        timelineWidth = getResources().getDimensionPixelOffset(R.dimen.timeline_unit_width);
        // dp(2) is subtracted before halving, so the centre line sits one dp left of the true
        // screen centre.
        halfWidth = (DensityUtils.screenWidth(context) - DensityUtils.dp(2)) / 2;
        paint = new Paint();
        paint.setTextSize(DensityUtils.sp(getContext(), 14.0F));
        initView();
    }

    @NonNull
    private Map<String, Object> getStringObjectMap() {
        // Builds the analytics payload from the first effect id only. It falls back to id 0 and
        // the literal string "null" when there is no id or no config for it.
        Map<String, Object> eventMap = new HashMap<>();
        List<Long> effectIds = CaptionEditStore.getInstance().getEffectIds();
        if (!effectIds.isEmpty()) {
            long effectId = effectIds.get(0);
            EffectConfigItem configItem = EffectManager.getInstance().getConfigItem(effectId);
            if (configItem != null) {
                eventMap.put("template_id", configItem.getId());
                eventMap.put("template_name", configItem.getName());
            }
        }
        if (eventMap.isEmpty()) {
            eventMap.put("template_id", 0);
            eventMap.put("template_name", "null");
        }
        return eventMap;
    }

    /**
     * Init recyclerview and its listeners.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_word_effect_line, this);
        recyclerView = findViewById(R.id.rv_word_effect);
        // The leading padding of halfWidth lets the first word start exactly at the centre line.
        // The trailing padding is shortened by lastWordGap, and RTL swaps the two sides.
        recyclerView.setPadding(isRtl ? halfWidth - lastWordGap : halfWidth, 0, isRtl ? halfWidth : halfWidth - lastWordGap, 0);

        adapter = new WordEffectAdapter(R.layout.item_word_effect, effectItems);
        adapter.setOnItemClickListener(new WordEffectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Clicking the word that is already selected does nothing.
                if (selectedIndex == position) {
                    return;
                }
                // A negative offset of half the item width puts the item's middle on the centre
                // line, because the padding already places the item's start there.
                layoutManager.scrollToPositionWithOffset(position, -effectItems.get(position).getWidth() / 2);
                if (dragScrollListener != null) {
                    // Reproduces a drag cycle (DRAGGING, jump to the word's midpoint time, IDLE)
                    // so the listener treats the click like a user scrub. The selection changes
                    // only when a listener is attached.
                    dragScrollListener.onScrollStateChanged(RecyclerView.SCROLL_STATE_DRAGGING);
                    dragScrollListener.onScrollTo((effectItems.get(position).getStart() + effectItems.get(position).getEnd()) / 2);
                    dragScrollListener.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
                    setSelect(position);
                }
            }
        });
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Returns false so the RecyclerView still receives every event. The listener only adds
        // snapping when a drag pushes past an end.
        recyclerView.setOnTouchListener(new OnTouchListener() {
            float downX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float moveX = event.getX();
                        // Finger moving right while the list cannot scroll further back: the
                        // playhead snaps to 0 in LTR or to the video duration in RTL.
                        if (downX < moveX && !recyclerView.canScrollHorizontally(-1)) {
                            if (dragScrollListener != null) {
                                if (isRtl) {
                                    dragScrollListener.onScrollTo(CaptionEditStore.getInstance().getEditInfo().getVideoDuration());
                                } else {
                                    dragScrollListener.onScrollTo(0);
                                }
                            }
                        } else if (downX > moveX && !recyclerView.canScrollHorizontally(1)) {
                            if (dragScrollListener != null) {
                                if (isRtl) {
                                    dragScrollListener.onScrollTo(0);
                                } else {
                                    dragScrollListener.onScrollTo(CaptionEditStore.getInstance().getEditInfo().getVideoDuration());
                                }
                            }
                        }
                        break;
                    default:break;
                }
                return false;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;
                if (dragScrollListener != null) {
                    dragScrollListener.onScrollStateChanged(newState);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (scrollState == RecyclerView.SCROLL_STATE_SETTLING || scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    // The first visible item becomes the selection, with no check that it is the
                    // word under the centre line.
                    setSelect(firstVisibleItem);
                    // 获取第一个可见的子视图
                    View firstVisibleView = layoutManager.findViewByPosition(firstVisibleItem);
                    if (firstVisibleView != null) {
                        WordEffectItem firstVisibleEffect = effectItems.get(firstVisibleItem);
                        int offset = 0;
                        if (isRtl) {
                            // In RTL the item's right edge is its start, so the distance past the
                            // centre line is right minus halfWidth. In LTR it is halfWidth minus
                            // left.
                            offset = firstVisibleView.getRight();
                        } else {
                            offset = firstVisibleView.getLeft();
                        }
                        long time;
                        if (isRtl) {
                            offset = offset - halfWidth;
                        } else {
                            offset = halfWidth - offset;
                        }
                        // When the centre line is still inside the item, time is interpolated
                        // across the word. Example: a word from 1000 to 2000 ms, 100 px wide,
                        // offset 25 px gives 1000 + 25/100 × 1000 = 1250 ms.
                        if (offset <= getItemWidth(firstVisibleEffect)) {
                            time = (long) (firstVisibleEffect.getStart() + (offset * 1f / getItemWidth(firstVisibleEffect) * (firstVisibleEffect.getEnd() - firstVisibleEffect.getStart())));
                        } else {
                            // Past the item the centre line is in the gap. Example: a 12 px gap,
                            // offset 110 px, end 2000 ms, next start 2400 ms gives 2000 + 10/12 ×
                            // 400 ≈ 2333 ms. After the final word, time stays at its end.
                            if (firstVisibleItem < effectItems.size() - 1) {
                                WordEffectItem secondVisibleItem = effectItems.get(firstVisibleItem + 1);
                                int interval;
                                if (firstVisibleEffect.isLastWord()) {
                                    interval = lastWordGap;
                                } else {
                                    interval = itemSpacing;
                                }
                                time = (long) (firstVisibleEffect.getEnd() + (offset - getItemWidth(firstVisibleEffect)) * 1f / interval * (secondVisibleItem.getStart() - firstVisibleEffect.getEnd()));
                            } else {
                                time = firstVisibleEffect.getEnd();
                            }
                        }
                        if (dragScrollListener != null) {
                            dragScrollListener.onScrollTo(time);
                        }
                        // Stores the reported time back as a pixel offset, so a later reload or
                        // visibility change returns to the same spot.
                        scrollOffset = time * 1f / timeInterval * timelineWidth;
                    }
                }
            }
        });
    }

    /**
     * Out-of-range positions are ignored. The event and the redraw happen only when the selection
     * actually changes, so repeated calls from onScrolled are cheap.
     */
    private void setSelect(int position) {
        if (position < 0 || position > effectItems.size() - 1) {
            return;
        }
        if (selectedIndex == -1) {
            effectItems.get(position).setSelect(true);
            selectedIndex = position;
            postSelectedWordEvent();
            refreshWords();
        } else if (selectedIndex != position) {
            // Guards against a stale index that no longer fits the list before clearing its flag.
            if (selectedIndex < effectItems.size()) {
                effectItems.get(selectedIndex).setSelect(false);
            }
            effectItems.get(position).setSelect(true);
            selectedIndex = position;
            postSelectedWordEvent();
            refreshWords();
        }
    }

    /**
     * Assumes a valid selectedIndex; with -1 the list lookup throws. It flips highlight on (colour
     * number 1) or off (colour number 0), then records the change for undo.
     */
    public final void toggleHighlight() {
        CaptionItemModel.WordItem wordItem = effectItems.get(selectedIndex).getWordItem();
        if (wordItem.isHighlight()) {
            wordItem.setHighlight(false);
            wordItem.setHighlightColorNo(0);
        } else {
            wordItem.setHighlight(true);
            wordItem.setHighlightColorNo(1);
        }
        sendTipRefreshEvent();
        adapter.notifyItemChanged(selectedIndex);
        EditStack.recordInfoItems(OperationName.OPERATION_SUBTITLE_STYLE, CaptionEditStore.getInstance().getEditInfo(), CaptionEditStore.getInstance().getCaptions());
        EventPoster.getInstance().postEvent(76);
        EventPoster.getInstance().postEvent(68);
    }

    public final void toggleSuperSize() {
        if (selectedIndex < 0 || selectedIndex > effectItems.size() - 1) {
            return;
        }
        CaptionItemModel.WordItem wordItem = effectItems.get(selectedIndex).getWordItem();
        // Supersize values 1 and 3 count as on, everything else as off. Toggling writes 3 to
        // switch on and 2 to switch off, which matches sendTipRefreshEvent and the extra width in
        // getItemWidth.
        if (wordItem.getSuperSize() != 1 && wordItem.getSuperSize() != 3) {
            wordItem.setSuperSize(3);
        } else {
            wordItem.setSuperSize(2);
        }
        EditStack.recordItems(OperationName.OPERATION_SUPERSIZE_WORD, CaptionEditStore.getInstance().getCaptions());
        refreshWords();
    }

    public void refreshData() {
        reloadWords();
    }

    @Deprecated
    public final void removeSelectedWord() {
        if (selectedIndex < 0 || selectedIndex > effectItems.size() - 1) {
            return;
        }
        int captionIndex = effectItems.get(selectedIndex).getCaptionIndex();
        CaptionItemModel.WordItem wordItem = effectItems.get(selectedIndex).getWordItem();
        // Removes the row first and then clamps the selection to the new last index. reloadWords
        // later rebuilds the list and resets the selection anyway.
        effectItems.remove(selectedIndex);
        if (selectedIndex == effectItems.size()) {
            selectedIndex = effectItems.size() - 1;
        }
        if (selectedIndex >= 0) {
            effectItems.get(selectedIndex).setSelect(true);
        }
        sendTipRefreshEvent();
        // A caption holding only this word is handed to the listener to remove the whole caption.
        // Otherwise just the phrase is deleted from its caption.
        if (CaptionEditStore.getInstance().getCaption(captionIndex).getPhrases().size() == 1) {
            if (captionHandlerListener != null) {
                captionHandlerListener.onCaptionRemoved(captionIndex);
            }
            reloadWords();
        } else {
            CaptionHandler.deletePhrase(CaptionEditStore.getInstance().getCaption(captionIndex), wordItem, 1);
            reloadWords();
            EventPoster.getInstance().postEvent(76);
            EventPoster.getInstance().postEvent(68);
        }
    }

    /**
     * Post an event for the currently selected word.
     */
    public final void postSelectedWordEvent() {
        // Requires a valid selectedIndex. The event carries the word, its flat index and its index
        // inside its caption's phrases.
        WordEditEvent event = new WordEditEvent(134);
        event.setWordItem(effectItems.get(selectedIndex).getWordItem());
        event.setCurSelectIndex(selectedIndex);
        event.setIndexInPhrases(effectItems.get(selectedIndex).getIndexInPhrases());
        event.setHandleType(2);
        EventPoster.getInstance().post(event);
    }

    @Override
    public void onScroll(float timestamp, int status) {
        // Despite the parameter name, the value is stored and used as a pixel offset, as
        // scrollToTime expects.
        this.scrollOffset = timestamp;
        scrollToTime(timestamp);
    }

    public List<WordEffectItem> getWordEffectList() {
        return effectItems;
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Re-applies the stored offset when the strip becomes visible again, so it matches any
        // timeline movement that happened while it was hidden.
        if (visibility == VISIBLE) {
            scrollToTime(scrollOffset);
        }
    }

    /**
     * Resolve one word track width in pixels.
     *
     * @param item timeline item for one word
     * @return width of the item in pixels
     */
    public int getItemWidth(WordEffectItem item) {
        int width = 0;
        // A width already set on the item wins. Otherwise the width is computed as dp(20) plus
        // dp(24) each for a break and for supersize, plus the measured text. Example at density 2:
        // 40 + 48 + 60 = 148 px for a 60 px word with a break.
        if (item.getWidth() != 0) {
            width = item.getWidth();
        } else {
            CaptionItemModel.WordItem wordItem = item.getWordItem();
            width = DensityUtils.dp(20);
            if (wordItem.getBreakType() > 0) {
                width += DensityUtils.dp(6) + DensityUtils.dp(18);
            }
            if (wordItem.getSuperSize() == 1 || wordItem.getSuperSize() == 3) {
                width += DensityUtils.dp(6) + DensityUtils.dp(18);
            }
            width += item.getWordWidth();
        }
        return width;
    }

    public void onHandleClick(HandleModel handleModel) {
        if (selectedIndex < 0 || selectedIndex > effectItems.size() - 1) {
            return;
        }
        // Handle 0 has no action. 1 posts the word-edit event with handle type 1. 2 toggles
        // supersize. 3 handles highlighting.
        if (handleModel.getIndex() == 0) {
        } else if (handleModel.getIndex() == 1) {
            WordEditEvent event = new WordEditEvent(133);
            event.setWordItem(effectItems.get(selectedIndex).getWordItem());
            event.setIndexInPhrases(effectItems.get(selectedIndex).getIndexInPhrases());
            event.setCurSelectIndex(selectedIndex);
            event.setHandleType(1);
            EventPoster.getInstance().post(event);
        } else if (handleModel.getIndex() == 2) {
            toggleSuperSize();
            EventPoster.getInstance().postEvent(136);
            Map<String, Object> eventMap = getStringObjectMap();
            Analytics.getInstance().logEvent("click_supersize_word", eventMap);
        } else if (handleModel.getIndex() == 3) {
            if (selectedIndex >= 0 && selectedIndex < effectItems.size()) {
                int captionIndex = effectItems.get(selectedIndex).getCaptionIndex();
                CaptionItemModel caption = CaptionEditStore.getInstance().getCaption(captionIndex);
                if (caption != null){
                    long effectId = CaptionEditStore.getInstance().getEffectId(caption);
                    EffectConfigItem configItem = EffectManager.getInstance().getConfigItem(effectId);
                    // If the caption's effect config exists and forbids changing highlight colour,
                    // the user gets a toast and the click is logged and ends here.
                    if (configItem == null || configItem.isModifyHighlightColor()) {
                    } else {
                        ToastHelper.getInstance().showText(getContext().getString(R.string.highlight_color_not_editable));
                        Map<String, Object> eventMap = getStringObjectMap();
                        Analytics.getInstance().logEvent("click_highlight_word", eventMap);
                        return;
                    }
                }
            }
            // With a template that offers highlight colours, the edit event is posted with handle
            // type 2. Otherwise highlight is toggled here directly. Both paths log the click.
            if (canUseHighlightColor()){
                WordEditEvent event = new WordEditEvent(133);
                event.setWordItem(effectItems.get(selectedIndex).getWordItem());
                event.setCurSelectIndex(selectedIndex);
                event.setIndexInPhrases(effectItems.get(selectedIndex).getIndexInPhrases());
                event.setHandleType(2);
                EventPoster.getInstance().post(event);
            } else {
                toggleHighlight();
            }
            Map<String, Object> eventMap = getStringObjectMap();
            Analytics.getInstance().logEvent("click_highlight_word", eventMap);
        }
    }

    /**
     * Sets the ms-per-timelineWidth scale before reloading, because reloadWords ends with a
     * pixel-to-time conversion.
     */
    public void setData(int timeInterval) {
        this.timeInterval = timeInterval;
        reloadWords();
    }

    public void setOnCaptionHandlerListener(OnCaptionHandlerListener onCaptionHandlerListener) {
        this.captionHandlerListener = onCaptionHandlerListener;
    }

    /**
     * Callback for caption changes made by this view.
     */
    public interface OnCaptionHandlerListener {
        void update();
        void onCaptionRemoved(int captionIndex);
    }

    public void setOnDragScrollListener(OnDragScrollListener onScrollChangeListener) {
        this.dragScrollListener = onScrollChangeListener;
    }

    public final boolean canUseHighlightColor() {
        // Effect id 0 on the edit info disables colour choice outright.
        if (CaptionEditStore.getInstance().getEditInfo().getEffectId() == 0) {
            return false;
        }

        CaptionInfo captionInfo = CaptionEditStore.getInstance().getCaptionInfo();
        if (captionInfo != null) {
            TemplateItem templateItem;
            // Show type 1 reads the translation template, any other type reads the main one.
            if (captionInfo.getCaptionShowType() == 1) {
                templateItem = captionInfo.getTransTemplateItem();
            } else {
                templateItem = captionInfo.getTemplateItem();
            }
            if (templateItem != null) {
                // False only when highlight colours 2, 3 and 4 are all empty. A missing caption
                // info or template leaves the result true.
                if (TextUtils.isEmpty(templateItem.getForeground().getTextHighlightColor2()) && TextUtils.isEmpty(templateItem.getForeground().getTextHighlightColor3()) && TextUtils.isEmpty(templateItem.getForeground().getTextHighlightColor4())) {
                    return false;
                }
            }
        }
        return true;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void refreshWords() {
        // The adapter refresh happens now, while the tip event is posted to the RecyclerView's
        // queue and runs after the current work finishes.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                sendTipRefreshEvent();
            }
        });
        adapter.notifyDataSetChanged();
    }

    /**
     * Reload all word items from caption store.
     */
    public void reloadWords() {
        effectItems.clear();
        selectedIndex = -1;
        // Rebuilds the whole list from the store on every call, so the flat indices and the
        // selection from before the rebuild no longer hold.
        for (int captionIndex = 0; captionIndex < CaptionEditStore.getInstance().getCaptions().size(); captionIndex++) {
            List<CaptionItemModel.WordItem> wordList  = CaptionEditStore.getInstance().getCaption(captionIndex).getPhrases();
            if (wordList == null) {
                // Skips a caption without phrases; later captions are still loaded.
                continue;
            }
            for (int i = 0; i < wordList.size(); i++) {
                CaptionItemModel.WordItem wordItem = wordList.get(i);
                WordEffectItem item = new WordEffectItem();
                item.setWordItem(wordItem);
                item.setCaptionIndex(captionIndex);
                item.setIndexInPhrases(i);
                item.setStart(TimeUtils.parseSrtTimeToMillis(wordItem.getBt()));
                item.setEnd(TimeUtils.parseSrtTimeToMillis(wordItem.getEt()));
                // Text is measured with the 14sp paint, rounded up and padded by dp(2). This is
                // the text part of getItemWidth.
                item.setWordWidth((int) Math.ceil(paint.measureText(wordItem.getS())) + DensityUtils.dp(2));
                // Marks the final word of each caption, which selects lastWordGap instead of
                // itemSpacing in the time maths.
                item.setLastWord(i == wordList.size() - 1);
                effectItems.add(item);
            }
        }
        refreshWords();
        // Scrolls back to the stored offset, which also picks a selection again after the reset
        // above.
        scrollToTime(scrollOffset);
    }

    /**
     * Scroll word list to match current timeline time.
     *
     * @param offset timeline scroll offset in pixels
     */
    public final void scrollToTime(float offset) {
        // Inverse of the conversion in onScrolled: pixels divided by timelineWidth times
        // timeInterval. An empty list makes the loop below do nothing.
        long time = (long) (offset / timelineWidth * timeInterval);

        for (int i = 0; i < effectItems.size(); i++) {
            currentItem = effectItems.get(i);
            nextItem = i == effectItems.size() - 1 ? null : effectItems.get(i + 1);

            // Time before the first word: show the list from its start and select word 0.
            if (i == 0 && time < currentItem.getStart()) {
                layoutManager.scrollToPositionWithOffset(i, 0);
                setSelect(i);
                break;
            }

            if (time >= currentItem.getStart() && time <= currentItem.getEnd()) {
                int innerOffset = 0;
                if (currentItem.getEnd() - currentItem.getStart() != 0) {
                    // Word-relative offset proportional to time. Example: 1250 ms in a 1000–2000
                    // ms word that is 100 px wide gives 25 px. Words with zero length use 0.
                    innerOffset = (int) (((time * 1f - currentItem.getStart()) / (currentItem.getEnd() - currentItem.getStart())) * getItemWidth(currentItem));
                }
                layoutManager.scrollToPositionWithOffset(i, -innerOffset);
                // When time sits exactly on a boundary shared by two touching words and the
                // neighbour on the other side is already selected, the selection is kept, so the
                // strip does not jump between them.
                if ((time == currentItem.getStart() && i > 1 && effectItems.get(i - 1).getEnd() == time && i == selectedIndex + 1) || (time == currentItem.getEnd() && i < effectItems.size() - 2 && effectItems.get(i + 1).getStart() == time && i == selectedIndex - 1)) {
                } else {
                    setSelect(i);
                }
                break;
            }

            if (nextItem != null && time > currentItem.getEnd() && time < nextItem.getStart()) {
                int interval = 0;
                if (currentItem.isLastWord()) {
                    interval = lastWordGap;
                } else {
                    interval = itemSpacing;
                }
                int innerOffset = 0;
                if (nextItem.getStart() - currentItem.getEnd() != 0) {
                    // In a gap, the offset is the full word width plus the same fraction of the
                    // gap width, and the word before the gap stays selected.
                    innerOffset = (int) (((time * 1f - currentItem.getEnd()) / (nextItem.getStart() - currentItem.getEnd())) * interval);
                }
                layoutManager.scrollToPositionWithOffset(i, -getItemWidth(currentItem) - innerOffset);
                setSelect(i);
                break;
            }

            // After the last word, the list scrolls to just past its width and that word is
            // selected.
            if (nextItem == null && time > currentItem.getEnd()) {
                layoutManager.scrollToPositionWithOffset(i, -getItemWidth(currentItem));
                setSelect(i);
                break;
            }
        }
    }

    public final void sendTipRefreshEvent() {
        // Nothing is posted without a valid selection.
        if (selectedIndex >= 0 && selectedIndex < effectItems.size()) {
            WordEffectItem wordEffectItem = effectItems.get(selectedIndex);
            CaptionItemModel.WordItem wordItem = wordEffectItem.getWordItem();
            int captionIndex = wordEffectItem.getCaptionIndex();
            CaptionItemModel caption = CaptionEditStore.getInstance().getCaption(captionIndex);
            boolean colorEnable = true;
            if (caption != null) {
                long effectId = CaptionEditStore.getInstance().getEffectId(caption);
                EffectConfigItem configItem = EffectManager.getInstance().getConfigItem(effectId);
                // Colour counts as editable when there is no config or the config allows changes.
                // Otherwise the highlight flag is reported as off even when the word is
                // highlighted.
                if (configItem == null || configItem.isModifyHighlightColor()) {
                } else {
                    colorEnable = false;
                }
            }
            WordEffectTipRefreshEvent event = new WordEffectTipRefreshEvent(132);
            // Break is on for any non-zero break type. Supersize is off for values 0 and 2.
            event.setBreak(!(wordItem.getBreakType() == 0));
            event.setSuperSize(!(wordItem.getSuperSize() == 0 || wordItem.getSuperSize() == 2));
            event.setHighlight(wordItem.isHighlight() && colorEnable);
            EventPoster.getInstance().post(event);
        }
    }

    /**
     * Callback for word track drag/scroll updates that sync timeline playhead.
     */
    public interface OnDragScrollListener {
        /**
         * Receives time in milliseconds. onScrolled calls it repeatedly while the user drags.
         */
        void onScrollTo(long time);

        void onScrollStateChanged(int newState);
    }
}
