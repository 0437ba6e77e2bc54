package ai.ixtero.caption.edit.widget;

import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.manager.EmojiDataMgr;
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.ClipItemInfo;
import ai.ixtero.caption.comm.utils.TimeUtils;
import ai.ixtero.caption.edit.EditActivity;
import ai.ixtero.caption.edit.NumericCodes;
import ai.ixtero.caption.edit.handle.HandleModel;
import ai.ixtero.caption.edit.redoundo.ClipEditInfoSnapShot;
import ai.ixtero.caption.edit.redoundo.EditStack;
import ai.ixtero.caption.edit.redoundo.OperationName;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.ui.GPHContentType;

import java.util.ArrayList;
import java.util.List;

import ai.ixtero.caption.comm.event.CaptionEditDialogEvent;
import app.events.EventPoster;
import cn.norvofen.caption.R;
import listener.ScrollListener;
import prefs.PreferenceStore;

/**
 * The caption track of the edit timeline: one CaptionItemView per caption of the current edit,
 * placed by its bt/et times. A time of t ms sits at offSetX + t * pixelWidthUnit / timeInterval,
 * the same mapping BlueEditView uses to scroll to the playhead, so a caption starting at t is
 * under the playhead when the scroll view is at t * pixelWidthUnit / timeInterval.
 * items and itemViews stay index-aligned; both are rebuilt from CaptionEditStore by refreshData.
 */
public class CaptionLineView extends ViewGroup implements ScrollListener {

    public static final String TAG = "CaptionLineView";

    public final List<CaptionItemModel> items = new ArrayList<>();
    public final List<CaptionItemView> itemViews = new ArrayList<>();

    public HorizontalScrollView scrollView;
    public int offSetX;
    public int viewWidth = 0;
    public int timeInterval = NumericCodes.DEFAULT_TIME_INTERVAL;
    public final int pixelWidthUnit;

    public int selectedIndex = -1;
    // -1 while no caption is loading
    public int loadingIndex = -1;
    // 0 while the captions are being recognised: the add view stays hidden then
    public int state = 1;
    // 1 unlocks captions after the free limit (VIP), 0 shows them locked
    public int unlockState = 0;
    public long clipOrderId;
    public long effectId;
    public boolean canShowLoadView = true;
    public LinearLayout loadCapView;
    public String waveformPath;
    public String waveformPcmPath;
    public EditActivity.CaptionListUpdateListener captionListUpdateListener;

    public CaptionLineView(Context context) {
        this(context, null);
    }

    public CaptionLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CaptionLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pixelWidthUnit = getResources().getDimensionPixelOffset(R.dimen.pixel_width_unit);
    }

    public static String getLogTag() {
        return TAG;
    }

    public static HorizontalScrollView getScrollView(CaptionLineView view) {
        return view.scrollView;
    }

    public static int getOffset(CaptionLineView view) {
        return view.offSetX;
    }

    public static List<CaptionItemView> getCaptionItemViews(CaptionLineView view) {
        return view.itemViews;
    }

    /**
     * The caption guide is followed by the caption-icon guide of the timeline that holds this
     * track.
     */
    public static void triggerUserGuide(CaptionLineView view) {
        BlueEditView timeline = timelineOf(view);
        if (timeline != null) {
            timeline.scheduleGuideDisplay();
        }
    }

    /** The timeline that holds this track, or null. */
    public static BlueEditView timelineOf(CaptionLineView view) {
        for (View parent = (View) view.getParent(); parent != null;
             parent = parent.getParent() instanceof View ? (View) parent.getParent() : null) {
            if (parent instanceof BlueEditView) {
                return (BlueEditView) parent;
            }
        }
        return null;
    }

    /** Pixel position of a time on this track, without the start offset. */
    public int timeToPixel(long millis) {
        return (int) (millis * pixelWidthUnit / timeInterval);
    }

    public long pixelToTime(int pixel) {
        return (long) pixel * timeInterval / pixelWidthUnit;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int itemHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        for (int i = 0; i < itemViews.size(); i++) {
            CaptionItemModel item = items.get(i);
            int width = Math.max(0, timeToPixel(TimeUtils.parseTimeMillis(item.getEt()))
                    - timeToPixel(TimeUtils.parseTimeMillis(item.getBt())));
            itemViews.get(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
        }
        // The width comes from setViewWidth (the full video width), the height from the spec.
        setMeasuredDimension(viewWidth, height);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < itemViews.size(); i++) {
            CaptionItemModel item = items.get(i);
            int left = offSetX + timeToPixel(TimeUtils.parseTimeMillis(item.getBt()));
            int right = offSetX + timeToPixel(TimeUtils.parseTimeMillis(item.getEt()));
            itemViews.get(i).layout(left, getPaddingTop(), right, b - t - getPaddingBottom());
        }
    }

    public void setHorizontalScrollView(HorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    /** Does not request layout; the offset applies on the next layout pass. */
    public void setOffSet(int offSet) {
        this.offSetX = offSet;
    }

    public void setViewWidth(int width) {
        this.viewWidth = width;
        requestLayout();
    }

    public void setTimeInterval(int interval) {
        if (interval <= 0) return;
        this.timeInterval = interval;
        requestLayout();
    }

    /** Rebuilds the item views from the captions of the current edit. */
    public void refreshData() {
        items.clear();
        itemViews.clear();
        removeAllViews();
        List<CaptionItemModel> captions = CaptionEditStore.getInstance().getCaptionList();
        if (captions != null) {
            items.addAll(captions);
        }
        for (int i = 0; i < items.size(); i++) {
            CaptionItemView view = new CaptionItemView(getContext());
            view.setTag(i);
            view.setOnClickListener(v -> setClick((Integer) v.getTag()));
            view.setCaptionModel(items.get(i));
            itemViews.add(view);
            addView(view);
        }
        if (selectedIndex >= items.size()) {
            selectedIndex = -1;
        }
        if (selectedIndex >= 0) {
            itemViews.get(selectedIndex).setSelect(true);
        }
        refreshFreeLimitState();
        if (!items.isEmpty()) {
            hideAddView();
            if (!PreferenceStore.getInstance().getBoolean("key_has_shown_user_guide_more_func")) {
                post(new GuideRunnable(this));
            }
        }
        requestLayout();
    }

    /** Rebinds the existing views to their (possibly edited) captions. */
    public void refreshItems() {
        for (int i = 0; i < itemViews.size(); i++) {
            itemViews.get(i).setCaptionModel(items.get(i));
        }
        refreshFreeLimitState();
        requestLayout();
    }

    public void refreshView() {
        requestLayout();
        invalidate();
    }

    public void refreshList(boolean autoScrollToCurrent) {
        if (items.size() != CaptionEditStore.getInstance().getCaptionList().size()) {
            refreshData();
        } else {
            refreshItems();
        }
        if (autoScrollToCurrent && selectedIndex >= 0) {
            scrollToIndex(selectedIndex);
        }
    }

    public void reset() {
        selectedIndex = -1;
        loadingIndex = -1;
        items.clear();
        itemViews.clear();
        removeAllViews();
        requestLayout();
    }

    /** Captions were restored into the store before this runs; the track is rebuilt from it. */
    public void restoreSnapshot(ClipEditInfoSnapShot snapShot) {
        if (snapShot == null || snapShot.getCaptionItems() == null) return;
        if (selectedIndex >= items.size()) {
            selectedIndex = -1;
        }
        refreshData();
    }

    public boolean isReady() {
        return !itemViews.isEmpty() && itemViews.size() == items.size();
    }

    /**
     * A tap on a caption: selects it and posts 24 (true); -1 clears the selection without a post.
     */
    public void setClick(int index) {
        if (index == -1) {
            if (selectedIndex >= 0 && selectedIndex < itemViews.size()) {
                itemViews.get(selectedIndex).setSelect(false);
            }
            selectedIndex = -1;
        } else if (index >= 0 && index < itemViews.size() && index != selectedIndex) {
            if (!ProUserManager.getInstance().isVip() && isLocked(items.get(index))) {
                return;
            }
            if (selectedIndex >= 0 && selectedIndex < itemViews.size()) {
                itemViews.get(selectedIndex).setSelect(false);
            }
            itemViews.get(index).setSelect(true);
            selectedIndex = index;
            // As on the clip track, a tapped caption not under the playhead is scrolled just enough
            // to reach it, so the next scroll callback does not deselect it again.
            View view = itemViews.get(index);
            if (scrollView != null && view.getLeft() > scrollView.getScrollX() + offSetX) {
                scrollView.scrollTo(view.getLeft() - offSetX, 0);
            } else if (scrollView != null && view.getRight() < scrollView.getScrollX() + offSetX) {
                scrollView.scrollTo(view.getRight() - offSetX, 0);
            }
            EventPoster.getInstance().postBooleanEvent(24, true);
        }
    }

    public void selectCaption(int index) {
        selectCaption(index, true);
    }

    /** Selects (or with -1 clears) a caption; with notify the change is posted as 24. */
    public void selectCaption(int index, boolean notify) {
        if (index < 0 || index >= itemViews.size()) {
            boolean hadSelection = selectedIndex != -1;
            setClick(-1);
            if (notify && hadSelection) {
                EventPoster.getInstance().postBooleanEvent(24, false);
            }
            return;
        }
        if (index == selectedIndex) return;
        if (selectedIndex >= 0 && selectedIndex < itemViews.size()) {
            itemViews.get(selectedIndex).setSelect(false);
        }
        itemViews.get(index).setSelect(true);
        selectedIndex = index;
        if (notify) {
            EventPoster.getInstance().postBooleanEvent(24, true);
        }
    }

    /**
     * The word-effect track removed the last word of the caption at this index: the caption itself
     * is selected and deleted.
     */
    public void selectHandlerItem(int handlerIndex) {
        selectCaption(handlerIndex, false);
        deleteSelected();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /** Scrolls so that the start of the caption at index is under the playhead. */
    public void scrollToIndex(int index) {
        if (scrollView == null || index < 0 || index >= items.size()) return;
        scrollView.scrollTo(timeToPixel(TimeUtils.parseTimeMillis(items.get(index).getBt())), 0);
    }

    /** The caption under the playhead, else the one whose nearer edge is closest to it. */
    public CaptionItemModel getPointToCaptionItem() {
        if (items.isEmpty()) return null;
        long time = scrollView == null ? 0 : pixelToTime(scrollView.getScrollX());
        CaptionItemModel nearest = null;
        long best = Long.MAX_VALUE;
        for (CaptionItemModel item : items) {
            long bt = TimeUtils.parseTimeMillis(item.getBt());
            long et = TimeUtils.parseTimeMillis(item.getEt());
            if (time >= bt && time <= et) return item;
            long distance = Math.min(Math.abs(bt - time), Math.abs(et - time));
            if (distance < best) {
                best = distance;
                nearest = item;
            }
        }
        return nearest;
    }

    /**
     * Start in ms of the first disabled (free-limit) video clip; 0 when every clip is enabled,
     * i.e. nothing is locked.
     */
    public long getUnlockStartTime() {
        List<ClipItemInfo> tracks = CaptionEditStore.getInstance().getCurrentTracks();
        if (tracks == null) return 0;
        long start = 0;
        for (ClipItemInfo clip : tracks) {
            if (!clip.isEnable()) {
                return start;
            }
            start += clip.getClipDuration();
        }
        return 0;
    }

    /** Seconds that were recognised: up to the locked part, or the whole video. */
    public long getRecoDuration() {
        long unlockStart = getUnlockStartTime();
        if (unlockStart > 0) {
            return unlockStart / 1000;
        }
        return CaptionEditStore.getInstance().getVideoDuration() / 1000;
    }

    public final boolean isLocked(CaptionItemModel item) {
        long unlockStart = getUnlockStartTime();
        return unlockState == 0 && unlockStart > 0 && TimeUtils.parseTimeMillis(item.getBt()) >= unlockStart;
    }

    /** Captions after the free limit are dimmed while they are locked. */
    public void refreshFreeLimitState() {
        for (int i = 0; i < itemViews.size(); i++) {
            boolean dim = isLocked(items.get(i)) || i == loadingIndex;
            itemViews.get(i).setAlpha(dim ? 0.4f : 1f);
        }
    }

    public void setUnlockState(int unlockState) {
        this.unlockState = unlockState;
        refreshFreeLimitState();
    }

    public void setState(int state) {
        this.state = state;
        if (state == 0) {
            hideAddView();
        }
    }

    public void updateLoading(boolean isShow, int index) {
        loadingIndex = isShow ? index : -1;
        refreshFreeLimitState();
    }

    public void renameSpeaker(String oldSpeaker, String newSpeaker) {
        for (CaptionItemModel item : items) {
            if (TextUtils.equals(item.getSpeakerId(), oldSpeaker)) {
                item.setSpeakerId(newSpeaker);
            }
        }
        refreshItems();
    }

    public void setLoadCapView(LinearLayout loadCapView) {
        this.loadCapView = loadCapView;
    }

    public void setCanShowLoadView(boolean canShowLoadView) {
        this.canShowLoadView = canShowLoadView;
        if (!canShowLoadView) {
            hideAddView();
        }
    }

    /** The add-caption view shows only on an empty track outside recognition. */
    public void showAddView() {
        if (loadCapView != null && canShowLoadView && state != 0 && items.isEmpty()) {
            loadCapView.setVisibility(VISIBLE);
        }
    }

    public void hideAddView() {
        if (loadCapView != null) {
            loadCapView.setVisibility(GONE);
        }
    }

    public void setClipOrderId(long clipOrderId) {
        this.clipOrderId = clipOrderId;
    }

    public void setEffectId(long effectId) {
        this.effectId = effectId;
    }

    public void loadWaveform(String path, String pcmPath) {
        this.waveformPath = path;
        this.waveformPcmPath = pcmPath;
    }

    public void setOnCaptionListUpdateListener(EditActivity.CaptionListUpdateListener listener) {
        this.captionListUpdateListener = listener;
    }

    public final CaptionItemModel getSelectedItem() {
        if (selectedIndex < 0 || selectedIndex >= items.size()) return null;
        return items.get(selectedIndex);
    }

    public final void notifyItemChanged(CaptionItemModel item) {
        refreshItems();
        EventPoster.getInstance().postTypeAndInt(145, item.getIndex());
        if (captionListUpdateListener != null) {
            captionListUpdateListener.onCaptionItemUpdated(item);
        }
    }

    /** An emoji and a sticker exclude each other on a caption. */
    public void setEmoji(String emoji, String hexCode) {
        CaptionItemModel item = getSelectedItem();
        if (item == null) return;
        item.setEmoji(hexCode);
        if (!TextUtils.isEmpty(hexCode)) {
            EmojiDataMgr.INSTANCE.generateEmojiPics(getContext(), hexCode);
        }
        item.setStickers(null);
        notifyItemChanged(item);
        if (!TextUtils.isEmpty(hexCode)) {
            EditStack.recordItems(OperationName.OPERATION_ADD_EMOJI, CaptionEditStore.getInstance().getCaptionList());
        }
    }

    /** One sticker per caption: the same GIF again leaves it, another replaces it. */
    public void setGif(Media media, GPHContentType gphContentType) {
        CaptionItemModel item = getSelectedItem();
        if (item == null || media == null) return;
        CaptionItemModel.Sticker sticker = new CaptionItemModel.Sticker();
        sticker.setId("giphy-" + media.getId());
        sticker.setWidth(media.getImages().getOriginal().getWidth());
        sticker.setHeight(media.getImages().getOriginal().getHeight());
        if (media.getType() != null) {
            sticker.setType(media.getType().ordinal());
        }
        if (item.getStickers() == null || item.getStickers().isEmpty()) {
            List<CaptionItemModel.Sticker> list = new ArrayList<>();
            list.add(sticker);
            item.setStickers(list);
        } else if (!TextUtils.equals(item.getStickers().get(0).getId(), sticker.getId())) {
            item.getStickers().clear();
            item.getStickers().add(sticker);
        }
        item.setEmoji(null);
        notifyItemChanged(item);
        EditStack.recordItems(OperationName.OPERATION_ADD_GIF, CaptionEditStore.getInstance().getCaptionList());
    }

    /** Caption handle 7 deletes the selected caption; the other handles belong to the editor. */
    public void applyHandle(HandleModel handleModel) {
        if (handleModel.getIndex() == 7) {
            deleteSelected();
        } else if (handleModel.getIndex() == 3) {
            // The word-effect entry: the timeline shows the captions' word track in place of this one.
            BlueEditView timeline = timelineOf(this);
            if (timeline != null) {
                timeline.showWordEffectPanel();
            }
        } else if (handleModel.getIndex() == 4) {
            // The emoji entry: the emoji panel on the selected caption (the editor's event 89).
            EventPoster.getInstance().post(89);
        } else if (handleModel.getIndex() == 2) {
            // The style entry: the editor's style panel on the selected caption (event 101, text type 0 = captions).
            CaptionEditDialogEvent event = new CaptionEditDialogEvent(101);
            event.setIndex(selectedIndex);
            event.setCaptionItemModel(getSelectedItem());
            event.setTextType(0);
            EventPoster.getInstance().post(event);
        }
    }

    public final void deleteSelected() {
        if (selectedIndex < 0 || selectedIndex >= items.size()) return;
        int index = selectedIndex;
        setClick(-1);
        CaptionEditStore.getInstance().getCaptionList().remove(items.get(index));
        refreshData();
        EditStack.recordCaptionOperation(OperationName.OPERATION_DELETE,
                CaptionEditStore.getInstance().getEditInfo(), CaptionEditStore.getInstance().getCaptionList());
        EventPoster.getInstance().postBooleanEvent(24, false);
        if (captionListUpdateListener != null) {
            captionListUpdateListener.onCaptionListChanged();
        }
    }

    /** Shifts captions after video of to - from ms was inserted at from. */
    public void onVideoInserted(long from, long to) {
        long offset = to - from;
        for (CaptionItemModel item : items) {
            long bt = TimeUtils.parseTimeMillis(item.getBt());
            long et = TimeUtils.parseTimeMillis(item.getEt());
            if (bt >= from) {
                item.setBt(TimeUtils.formatSrtTime(bt + offset));
                item.setEt(TimeUtils.formatSrtTime(et + offset));
            } else if (et > from) {
                // A caption spanning the point is cut to end there.
                item.setEt(TimeUtils.formatSrtTime(from));
            }
        }
        setClick(-1);
        requestLayout();
    }

    /** Adjusts captions after video from..to ms was cut; captions wholly inside are removed. */
    public void onVideoDeleted(long from, long to) {
        long range = to - from;
        List<CaptionItemModel> store = CaptionEditStore.getInstance().getCaptionList();
        boolean removed = false;
        for (int i = items.size() - 1; i >= 0; i--) {
            CaptionItemModel item = items.get(i);
            long bt = TimeUtils.parseTimeMillis(item.getBt());
            long et = TimeUtils.parseTimeMillis(item.getEt());
            if (et <= from) {
                continue;
            }
            if (bt >= from && et <= to) {
                store.remove(item);
                removed = true;
            } else if (bt >= to) {
                item.setBt(TimeUtils.formatSrtTime(bt - range));
                item.setEt(TimeUtils.formatSrtTime(et - range));
            } else if (bt < from && et <= to) {
                item.setEt(TimeUtils.formatSrtTime(from));
            } else if (bt >= from) {
                item.setBt(TimeUtils.formatSrtTime(from));
                item.setEt(TimeUtils.formatSrtTime(et - range));
            } else {
                item.setEt(TimeUtils.formatSrtTime(et - range));
            }
        }
        setClick(-1);
        if (removed) {
            refreshData();
            if (captionListUpdateListener != null) {
                captionListUpdateListener.onCaptionListChanged();
            }
        } else {
            requestLayout();
        }
    }

    public void updateRange(long start, long end) {
        onVideoDeleted(start, end);
    }

    /**
     * A trim of the selected clip: dragType 1 works at its start, 2 at its end, and the sign of
     * scrollX tells lengthening (insert) from shortening (delete), as on the word-card track.
     */
    public void onDragTransfer(int dragType, int scrollX, long start, long end, long difference) {
        LogUtils.d(TAG, "dragType = " + dragType + " scrollX = " + scrollX + " start = " + start + " end = " + end + " difference = " + difference);
        if ((dragType != 1 && dragType != 2) || scrollX == 0) return;
        if (dragType == 1) {
            if (scrollX < 0) {
                onVideoInserted(start, start - difference);
            } else {
                onVideoDeleted(start, start + difference);
            }
        } else {
            if (scrollX < 0) {
                onVideoDeleted(end, end + difference);
            } else {
                onVideoInserted(end + difference, end);
            }
        }
    }

    /** A trim drag has ended: the editor refreshes its captions from the track. */
    public void onDragRangeEnd(long start, long end) {
        requestLayout();
        if (captionListUpdateListener != null) {
            captionListUpdateListener.onCaptionListChanged();
        }
    }

    /**
     * Deselects the caption once the playhead leaves it, and posts 24 (false).
     */
    @Override
    public void onScroll(float offset, int type) {
        if (selectedIndex < 0 || selectedIndex >= itemViews.size() || scrollView == null) return;
        View view = itemViews.get(selectedIndex);
        int playhead = scrollView.getScrollX() + offSetX;
        if (view.getLeft() > playhead || view.getRight() < playhead) {
            setClick(-1);
            EventPoster.getInstance().postBooleanEvent(24, false);
        }
    }
}
