/*
 * Shows the edit project's captions and B-roll items as a vertical, round-cornered list and keeps
 * one row highlighted. reloadData reads captions and B-rolls from the CaptionEditStore singleton
 * and pairs them through CaptionHandler. It then refills garrevoList and rebuilds captionTimeList,
 * a parallel list of start and end times. setPlayPos maps a play position to a row through
 * findCaptionIndex, then moves the highlight and the scroll there. Taps and long taps set the
 * highlight through the adapter and are passed on to the listener given to
 * setOnGarrevoClickListener. selectedIndex is shared by these paths and starts at -1.
 */
package app.garrevo;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import com.chad.library.adapter.base.BaseQuickAdapter;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.comm.effect.CaptionHandler;
import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.model.GarrevoAndCaptionModel;
import ai.ixtero.caption.comm.model.GarrevoItemInfo;
import ai.ixtero.caption.comm.model.CaptionTimeModel;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.utils.TimeUtils;
import cn.norvofen.caption.R;

import android.content.Context;
import android.graphics.Outline;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CaptionTimelineView extends ConstraintLayout {

    public ImageView actionButton;

    public RecyclerView recyclerView;

    public GarrevoAndCaptionAdapter garrevoAdapter;

    public LinearLayoutManager layoutManager;

    public OnGarrevoClickListener garrevoClickListener;

    public ActionListener actionListener;

    /**
     * Position of the highlighted row, or -1 until a tap, a play position or a replace match sets
     * it; the adapter keeps its own selected position, so the two are set together.
     */
    public int selectedIndex = -1;

    public List<GarrevoAndCaptionModel> garrevoList = new ArrayList<>();

    /**
     * Rebuilt from the same models as garrevoList on every reloadData; findCaptionIndex searches
     * it.
     */
    public List<CaptionTimeModel> captionTimeList = new ArrayList<>();

    public View rootView;

    /**
     * The whole view is inflated and wired during construction, so every public view field is set
     * once this returns.
     */
    public CaptionTimelineView(@NonNull Context context) {
        super(context);
        initView(context);
    }


    private void initView(Context context) {
        // With this view passed as root, the layout's content is attached to it and the returned
        // root is this view itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.l0_caption_timeline_view, this);
        rootView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
              // The radius of 12 dp is converted to pixels each time the outline is asked for, and
              // the rectangle always spans the view's current width and height.
              int r = DensityUtils.dpToPx( 12);
              outline.setRoundRect(0,0, view.getWidth(), view.getHeight(), r);
            }
        });
        // Without clipping to the outline the rounded rectangle would only shape the shadow, not
        // the drawn children.
        rootView.setClipToOutline(true);
        actionButton = rootView.findViewById(R.id.actionButton);
        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before setActionListener is called do nothing.
                if (actionListener != null) {
                    actionListener.onAction();
                }
            }
        });


        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        TimelineDividerDecoration decoration = new TimelineDividerDecoration(getContext());
        recyclerView.addItemDecoration(decoration);
        // The adapter is given garrevoList itself, which is why reloadData refills that list instead
        // of assigning a new one.
        garrevoAdapter = new GarrevoAndCaptionAdapter(R.layout.l0_item_garrevo_caption, garrevoList);
        garrevoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {

            }
        });
        garrevoAdapter.setOnItemClickListener(new OnGarrevoClickListener() {
            @Override
            public void onGarrevoClick(GarrevoAndCaptionModel data, int position) {
                // The adapter position, selectedIndex and a full redraw are all updated before the
                // outside listener runs, so that listener already sees the new highlight.
                garrevoAdapter.setSelectedPosition(position);
                selectedIndex = position;
                garrevoAdapter.notifyDataSetChanged();
                if (garrevoClickListener != null) {
                    // The row is read from garrevoList by position rather than taken from the data
                    // argument.
                    garrevoClickListener.onGarrevoClick(garrevoList.get(position), position);
                }


            }

            @Override
            public void onGarrevoLongClick(GarrevoAndCaptionModel data, int position) {
                // A long tap moves the adapter highlight but leaves selectedIndex as it was, so
                // the next setPlayPos compares against the older index.
                garrevoAdapter.setSelectedPosition(position);
                garrevoAdapter.notifyDataSetChanged();
                if (garrevoClickListener != null) {
                    garrevoClickListener.onGarrevoLongClick(garrevoList.get(position), position);
                }
            }
        });

        recyclerView.setAdapter(garrevoAdapter);


    }

    // Index of the item that covers the play position, or else the nearest one.
    public int findCaptionIndex(long playPos) {
        // Integer division drops the remainder before any comparison, e.g. 14999 becomes 14.
        long pos = playPos/1000;
        for (int i = 0; i < captionTimeList.size(); i++) {
            CaptionTimeModel item = captionTimeList.get(i);
            // The scan returns at the first item whose start lies after the position, so the
            // result depends on the list being in start order.
            if (item.getStartTime() <= pos && item.getEndTime() >= pos) {
                return i;
            }else if (item.getStartTime() > pos &&i > 0){
                CaptionTimeModel pre = captionTimeList.get(i - 1);
                long preDiff = pos - pre.getEndTime();
                long nextDiff = item.getStartTime() - pos;
                // In a gap the closer neighbour wins and a tie goes to the earlier one: with items
                // 0-10 and 20-30 and pos 14, preDiff is 4 and nextDiff is 6, so 0 is returned.
                return preDiff > nextDiff ? i: i - 1;
            }else if (item.getStartTime() > pos &&i == 0){
                return 0;
            }else if (item.getEndTime() < pos && i == captionTimeList.size() - 1 ){
                return captionTimeList.size() - 1;
            }


        }

        // An empty list ends here with 0.
        return 0;
    }


    public final List<CaptionTimeModel> buildCaptionTimes(List<GarrevoAndCaptionModel> list) {
        List<CaptionTimeModel> times = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            CaptionTimeModel captionTime = new CaptionTimeModel();
            GarrevoAndCaptionModel item = list.get(i);
            // A row with a caption takes its times from the caption's bt and et through
            // TimeUtils.toMillis; otherwise getBtms and getEtms are copied as they are. A row with
            // neither is left out, so the result can be shorter than the input.
            if (item.getCaptionItemModel() != null) {
                captionTime.setStartTime(TimeUtils.toMillis(item.getCaptionItemModel().getBt()));
                captionTime.setEndTime(TimeUtils.toMillis(item.getCaptionItemModel().getEt()));
                times.add(captionTime);
            }else if (item.getGarrevoItemInfo() != null) {
                captionTime.setStartTime(item.getGarrevoItemInfo().getBtms());
                captionTime.setEndTime(item.getGarrevoItemInfo().getEtms());
                times.add(captionTime);
            }

        }

        return times;
    }




    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    public interface ActionListener {
        void onAction();
    }

    public void setOnGarrevoClickListener(OnGarrevoClickListener listener) {
        this.garrevoClickListener = listener;
    }

    public interface OnGarrevoClickListener {
        void onGarrevoClick(GarrevoAndCaptionModel data, int position);

        void onGarrevoLongClick(GarrevoAndCaptionModel data, int position);
    }

    public void setPlayPos(long playPos) {
        int index = findCaptionIndex(playPos);
        // Nothing happens while the view is detached or when the row is already highlighted, so
        // repeated play positions inside one item cause no redraw.
        if (index != selectedIndex&& isAttachedToWindow()) {
            garrevoAdapter.setSelectedPosition(index);
            garrevoAdapter.notifyItemChanged(index);
            // Both the new and the old row are redrawn, otherwise the old highlight would stay
            // visible.
            garrevoAdapter.notifyItemChanged(selectedIndex);
            selectedIndex = index;
            // Offset 0 puts the highlighted row at the top of the visible list.
            layoutManager.scrollToPositionWithOffset(index, 0);

        }

    }

    public void setReplaceInfo(GarrevoItemInfo info) {
        if (info == null) {
            return;
        }
        int index = -1;
        for (int i = 0; i < garrevoList.size(); i++) {
            GarrevoAndCaptionModel item = garrevoList.get(i);
            // Matching is by reference, so only the very GarrevoItemInfo object held in
            // garrevoList is found, not an equal copy; with no match nothing changes.
            if (item.getGarrevoItemInfo() != null && item.getGarrevoItemInfo() == info) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            garrevoAdapter.setSelectedPosition(index);
            // The old row is notified before selectedIndex is overwritten, since afterwards its
            // position would be lost.
            garrevoAdapter.notifyItemChanged(selectedIndex);
            garrevoAdapter.notifyItemChanged(index);
            selectedIndex = index;
            layoutManager.scrollToPositionWithOffset(index, 0);
        }
    }

    /** Stops the list where it is, so it no longer scrolls on its own. */
    public void stop() {
        recyclerView.stopScroll();
    }

    /** The editor opens the panel with this: the rows are read from the project's captions and B-rolls. */
    public void refreshGarrevoList() {
        reloadData();
    }

    public void reloadData() {
        ClipEditInfo clipEditInfo = CaptionEditStore.getInstance().getEditInfo();
        if (clipEditInfo != null) {
            // With no edit info the adapter keeps whatever item size it had before.
            garrevoAdapter.setItemSize(clipEditInfo.getWidth(), clipEditInfo.getHeight());
        }
        // Captions are merged by sequence first and then paired with the B-rolls; this one list
        // feeds both the rows and the times.
        List<GarrevoAndCaptionModel> models = CaptionHandler.pairCaptionsWithGarrevo(CaptionHandler.mergeBySequence(CaptionEditStore.getInstance().getCaptions()), CaptionEditStore.getInstance().getBrolls());
        garrevoList.clear();
        garrevoList.addAll(models);
        // captionTimeList is rebuilt in the same step as the rows, so findCaptionIndex never
        // searches times from an older load.
        captionTimeList.clear();
        captionTimeList.addAll(buildCaptionTimes(models));
        // A full notify is used because both the row count and their contents can change.
        garrevoAdapter.notifyDataSetChanged();

    }
}
