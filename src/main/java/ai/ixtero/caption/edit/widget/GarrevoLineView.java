/*
 * Builds B-roll strips from a list given by setItems or read from CaptionEditStore, and at layout
 * converts each item's bt and et to pixels with pixelsPerFrame, shifted by offSetX. One strip can
 * be selected: a click goes through setClick and posts event 108, handleAction posts 107 or
 * deletes the selected item and posts 111 and 109, and onScroll clears a selection whose strip
 * leaves the screen centre, posting 109. Width comes only from setViewWidth, not from the measure
 * spec.
 */
package ai.ixtero.caption.edit.widget;

import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.model.GarrevoItemInfo;
import ai.ixtero.caption.comm.utils.TimeUtils;
import ai.ixtero.caption.edit.NumericCodes;
import ai.ixtero.caption.edit.handle.HandleModel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

import listener.ScrollListener;

import app.events.EventPoster;

import cn.norvofen.caption.R;

/**
 * Lays out one GarrevoStripView per B-roll item, placed by its bt/et times. items and itemViews must
 * stay index-aligned, because onLayout reads both with the same index.
 */
public class GarrevoLineView extends ViewGroup implements ScrollListener {

    public List<GarrevoItemInfo> items = new ArrayList<>();
    public List<GarrevoStripView> itemViews = new ArrayList<>();

    public int viewWidth = 0;

    /**
     * -1 means nothing is selected; otherwise it is an index into both items and itemViews.
     */
    public int selectedIndex = -1;
    /**
     * The content x under the screen centre is scrollView's scrollX plus this value; onScroll
     * relies on that.
     */
    public int halfScreenWidth;

    public final int itemMargin = getResources().getDimensionPixelOffset(R.dimen.itemSpacing);
    public int itemHeight = getResources().getDimensionPixelOffset(R.dimen.itemHeight);

    /**
     * Added to both edges of every strip; setOffSet does not request layout, so a new value shows
     * at the next layout pass.
     */
    public int offSetX;

    /**
     * Stays 0 until setEditInfo, or reloadItems with a nonzero stored time scale, computes it as
     * itemMargin times NumericCodes.CODE_1000 over the time scale, truncated to int.
     */
    public int pixelsPerFrame;

    /**
     * Must be set through setHorizontalScrollView before onScroll runs with a selection, since
     * onScroll reads its scrollX.
     */
    public HorizontalScrollView scrollView;

    public GarrevoLineView(Context context) {
        this(context, null);
    }

    public GarrevoLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GarrevoLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        halfScreenWidth = DensityUtils.screenWidth(context) / 2;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = this.getChildAt(i);
            childView.measure(widthMeasureSpec, heightMeasureSpec);
        }

        this.setMeasuredDimension(viewWidth, measuredHeight);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < items.size(); i++) {
            View itemView = itemViews.get(i);
            GarrevoItemInfo item = items.get(i);

            int left = TimeUtils.srtTimeToPixel(item.getBt(), pixelsPerFrame);
            int right = TimeUtils.srtTimeToPixel(item.getEt(), pixelsPerFrame);
            itemView.layout(offSetX + left,getPaddingTop() ,offSetX + right  ,getPaddingTop() + itemHeight );
            itemView.invalidate();
        }
    }

    public void setOffSet(int offSet) {
        this.offSetX = offSet;
    }

    public void setViewWidth(int width) {
        this.viewWidth = width;
        this.requestLayout(); // 通知系统进行layout
    }

    public void setHorizontalScrollView(HorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    /**
     * Appends to itemViews, so callers clear it first; each strip's tag holds its index for
     * setClick, and its initial selected state comes from selectedIndex.
     */
    public final void createItemViews() {
        for (int i = 0; i < items.size(); i++) {
            final GarrevoStripView view = new GarrevoStripView(getContext());
            view.setTag(i);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setClick((Integer) view.getTag());
                }
            });
            // Binds with the time scale currently stored in CaptionEditStore; setEditInfo stores
            // the new scale before calling createItemViews so strips bind with it.
            view.bind(items.get(i), CaptionEditStore.getInstance().getEditInfo().getTimeScale());
            view.setSelect(selectedIndex == i);
            itemViews.add(view);
            addView(view);
        }
    }


    public void setItems(List<GarrevoItemInfo> items) {
        itemViews.clear();
        this.items.clear();
        removeAllViews();
        // A null list leaves no items; selectedIndex and pixelsPerFrame are left unchanged.
        if (items != null)
            this.items.addAll(items);
        createItemViews();
    }

    public void setEditInfo(int timeScale) {
        items.clear();
        itemViews.clear();
        removeAllViews();
        if (CaptionEditStore.getInstance().getBrolls() != null)
            items.addAll(CaptionEditStore.getInstance().getBrolls());
        CaptionEditStore.getInstance().getEditInfo().setTimeScale(timeScale);
        createItemViews();
        this.pixelsPerFrame = (int) (itemMargin * (NumericCodes.CODE_1000 * 1.0f / timeScale));
    }

    public void reloadItems() {
        items.clear();
        itemViews.clear();
        removeAllViews();
        if (CaptionEditStore.getInstance().getBrolls()!=null)
            items.addAll(CaptionEditStore.getInstance().getBrolls());
        createItemViews();
        // A stored scale of 0 keeps the previous pixelsPerFrame rather than dividing by zero.
        if (CaptionEditStore.getInstance().getEditInfo().getTimeScale()!=0){
            int timeScale = CaptionEditStore.getInstance().getEditInfo().getTimeScale();
            this.pixelsPerFrame = (int) (itemMargin * (NumericCodes.CODE_1000 * 1.0f / timeScale));
        }

    }

    public void handleAction(HandleModel data) {

        if (data.getIndex() == 0){
            EventPoster.getInstance()
                    .postIntEvent(107, selectedIndex);
        }   else if (data.getIndex() == 1){
            if (selectedIndex != -1) {
                for (int i = 0; i < itemViews.size(); i++) {
                    removeView(itemViews.get(i));
                }
                itemViews.clear();
                items.remove(selectedIndex);
                // Rebuilding renumbers the tags, so later strips shift down one index.
                createItemViews();
                // createItemViews marked the strip at the old index selected because selectedIndex
                // still held it; that strip now shows the next item, so it is cleared here.
                if (selectedIndex < itemViews.size())
                    itemViews.get(selectedIndex).setSelect(false);
                EventPoster.getInstance()
                        .postIntEvent(111, selectedIndex);
                EventPoster.getInstance().postEvent(109);
                selectedIndex = -1;
            }
        }
    }

    public void setClick(int index) {
        if (index == -1) {
            if (selectedIndex >= 0 && selectedIndex < itemViews.size())
                itemViews.get(selectedIndex).setSelect(false);
            this.selectedIndex = index;
        } else if (index != selectedIndex) {
            itemViews.get(index).setSelect(true);
            if (selectedIndex >= 0 && selectedIndex < itemViews.size())
                itemViews.get(selectedIndex).setSelect(false);
            this.selectedIndex = index;

            EventPoster.getInstance().postEvent(108);
        }
    }

    @Override
    public void onScroll(float currentPlayTime, int dragModel) {
        if (selectedIndex != -1&& selectedIndex<itemViews.size()) {
            GarrevoStripView view = itemViews.get(selectedIndex);
            int left = view.getLeft();
            int right = view.getRight();
            // Example: with left 500, right 800 and half width 540, the selection stays while
            // scrollX is above -40 and at most 260; at scrollX 300 the centre is 840, past the
            // right edge, so it is cleared.
            if (((left - halfScreenWidth) >= scrollView.getScrollX() || (right - halfScreenWidth) < scrollView.getScrollX()) && itemViews.get(selectedIndex).isSelectedState()) { // 不在区域内 撤销选中
                itemViews.get(selectedIndex).setSelect(false);
                selectedIndex = -1;
                EventPoster.getInstance().postEvent(109);
            }
        }
    }
}
