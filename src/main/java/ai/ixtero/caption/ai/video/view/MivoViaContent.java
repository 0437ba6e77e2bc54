/*
 * Builds a horizontal strip of clip tracks. loadClipInfo takes the video clip from the edit store,
 * and rebuildItems creates one ClipTrackView per track in itemViews order. onMeasure sums the
 * child widths and adds half the screen width at both ends; onLayout places the tracks left to
 * right from that offset. A tap goes to setClick, which toggles the selection, updates every
 * track's selected state, posts event 8 and requests a layout.
 */
package ai.ixtero.caption.ai.video.view;

import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.model.ClipInfo;
import ai.ixtero.caption.comm.model.ClipItemInfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.events.EventPoster;

import caption.ui.ClipTrackView;

import java.util.ArrayList;
import java.util.List;

/**
 * AI Video 预览区下方的视频片段时间轴。
 * <p>负责为每个片段创建一个 {@link ClipTrackView}，并在片段选中态变化时重新布局。
 */
public class MivoViaContent extends ViewGroup {
    /**
     * 当前片段数据源。
     */
    public ClipInfo clipInfo;

    /**
     * 当前选中的片段索引。
     */
    public int selectedIndex = -1;

    /**
     * 已创建的片段轨道视图列表。
     */
    public final List<ClipTrackView> itemViews = new ArrayList<>();

    /**
     * 片段之间的固定间距。
     */
    public final int itemSpacing;

    /**
     * 首个片段左侧的补偿偏移，用于让时间轴起点落在页面中线。
     */
    public int startOffset;

    public MivoViaContent(Context context) {
        this(context, null);
    }

    public MivoViaContent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MivoViaContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // onMeasure adds half the screen width at both ends of the strip, so the first and last
        // tracks can each reach the screen's centre.
        startOffset = DensityUtils.getScreenWidth(context) / 2;
        itemSpacing = 2;
    }

    /**
     * clipInfo must already be set. Each view's tag holds its track index, which setClick uses as
     * the selection. The views of an earlier build are removed first.
     */
    public final void rebuildItems() {
        itemViews.clear();
        removeAllViews();
        List<ClipItemInfo> tracks = clipInfo.getTracks();
        for (int i = 0; i < tracks.size(); i++) {
            ClipItemInfo clipItemInfo = tracks.get(i);
            ClipTrackView itemView = new ClipTrackView(getContext());
            itemView.setData(clipItemInfo);
            itemViews.add(itemView);
            itemView.setTag(i);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setClick((Integer) itemView.getTag());
                }
            });
            addView(itemView);
        }
        // The new children have no measured size yet, so a measure and layout pass must follow.
        requestLayout();
    }

    /**
     * Refreshes thumbnails and overlay on the existing tracks without rebuilding them or changing
     * selection.
     */
    public void recycleItems() {
        for (int i = 0; i < itemViews.size(); i++) {
            itemViews.get(i).reloadThumbnails();
            itemViews.get(i).updateOverlay();
        }
    }

    public void loadClipInfo() {
        this.clipInfo = CaptionEditStore.getInstance().getVideoClip();
        rebuildItems();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Each track spans its view width minus itemSpacing, which leaves a 2px gap, and the next
        // track starts at the full width. For example, widths 300 and 200 with offset 540 span
        // 540–838 and 840–1038.
        int startX = startOffset;
        for (int i = 0; i < itemViews.size(); i++) {
            ClipTrackView view = itemViews.get(i);
            int w = view.getViewWidth();
            int h = getMeasuredHeight();
            view.layout(startX, 0, startX + w - itemSpacing, h);
            startX += view.getViewWidth();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int finalH = 0;
        // Height is taken only from an EXACTLY spec; any other mode measures this view as 0 high.
        if (heightMode == MeasureSpec.EXACTLY) {
            finalH = heightSize;
        }
        MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        int finalW = 0;
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            // Children get this view's specs unchanged, and only ClipTrackView widths count toward
            // the total.
            view.measure(widthMeasureSpec, heightMeasureSpec);
            if (view instanceof ClipTrackView) {
                finalW += view.getMeasuredWidth();
            }
        }
        // Width is the sum of track widths plus two offsets plus spacing*(n-1). For example,
        // 300+200 with offset 540 and two tracks gives 500+1080+2 = 1582.
        setMeasuredDimension(finalW + startOffset * 2 + itemSpacing * (itemViews.size() - 1), finalH);
    }

    public void setClick(int index){
        // Tapping the selected index clears the selection to -1; any other index becomes the new
        // selection.
        if (index == selectedIndex) {
            selectedIndex = -1;
        } else selectedIndex = index;
        for (int i = 0; i < itemViews.size(); i++) {
            ClipTrackView itemView = itemViews.get(i);
            if (i == selectedIndex) {
                itemView.setSelectedState(true);
            } else itemView.setSelectedState(false);
        }
        // Event 8 is posted after every tap, whether it selected or cleared.
        EventPoster.getInstance().postEvent(8);
        requestLayout();
    }
}
