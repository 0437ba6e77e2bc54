/*
 * Binds caption rows for highlight editing. Each row shows the same caption in two
 * HighlightSelectView areas (the first given true, the second false), a minutes:seconds start
 * label, and a container whose background marks the selected row. Binding and selectHolder share
 * the selection state in selectedPosition and lastSelectedView, so a tap repaints only the old and
 * new rows without a rebind. Word taps, row taps and highlight edits go out through EventPoster.
 * Highlight edits also reach the observer set by setDataChangedObserver. Each area's interaction
 * mode is chosen on every bind from the item's effect configuration and the caption show type.
 */
package caption.highlight;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.manager.EffectManager;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.EffectConfigItem;
import ai.ixtero.caption.comm.model.caption.TemplateItem;
import ai.ixtero.caption.comm.utils.TimeUtils;
import ai.ixtero.caption.edit.EditResIds;
import ai.ixtero.caption.edit.redoundo.EditStack;
import ai.ixtero.caption.edit.widget.HighlightSelectView;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.events.EventPoster;
import cn.norvofen.caption.R;

import java.util.List;
import java.util.Locale;

import l5.c;
import l5.f_2;

import stats.CaptionStats;

public class CaptionItemAdapter extends c<CaptionItemModel, f_2> {
    public final String tag = CaptionItemAdapter.class.getSimpleName();
    public View lastSelectedView = null;
    /**
     * Adapter position of the highlighted row. It is -1 until selectHolder first runs, so no row
     * starts selected.
     */
    private int selectedPosition = -1;
    /**
     * Invoked with a null action after every highlight change in either area. While it is null,
     * those changes still post their events and mark the stats modified.
     */
    public EditStack.Callback2<EditStack.Action> dataChangedObserver = null;

    public CaptionItemAdapter(int layoutResId, @Nullable List<CaptionItemModel> data) {
        super(layoutResId, data);
    }

    @Override
    public void O(@NonNull final f_2 holder, CaptionItemModel item) {
        HighlightSelectView firstAreaView = (HighlightSelectView) holder.s(EditResIds.EditIdRes.highlightFirst);
        HighlightSelectView secondAreaView = (HighlightSelectView) holder.s(EditResIds.EditIdRes.highlightSecond);
        View containerView = holder.s(EditResIds.EditIdRes.itemContainer);
        // Bound views are recycled, so the background is set on every bind from selectedPosition
        // rather than left with whatever color the view had before.
        boolean isSelected = holder.getPosition() == selectedPosition;
        containerView.setBackgroundColor(H.getColor(isSelected ? R.color.itemSelectedBackground : R.color.itemNormalBackground));
        if (isSelected) {
            lastSelectedView = containerView;
        } else if (lastSelectedView == containerView) {
            lastSelectedView = null;
        }


        // 处理不同区域的点击事件
        firstAreaView.setOnSelectionListener(new HighlightSelectView.SelectionListener() {
            @Override
            public void onWordSelected(int position, CaptionItemModel.WordItem word) {
                // 第一区域的点击处理
                selectHolder(holder); // 选中当前项
                // Selection is reported with true and the row's position; the second area sends
                // the same event with false.
                BaseEvent baseEvent = new BaseEvent(102);
                baseEvent.setBooleanData(true);
                baseEvent.setIntData(holder.getPosition());
                EventPoster.getInstance().post(baseEvent);

                long bts = TimeUtils.parseSrtTimeToMillis(word.getBt());
                long ets = TimeUtils.parseSrtTimeToMillis(word.getEt());
                // Posts the word's midpoint: a word parsed to 1000–2000 ms posts 1500, and long
                // division truncates, so 1000–2001 also gives 1500.
                long middleTime = (bts + ets) / 2;
                EventPoster.getInstance().postLongEvent(97, middleTime);
            }

            @Override
            public void onHighlightChanged(boolean beforeLift, int highlightIndex, int highlightType) {
                // 处理高亮变化逻辑
                if (dataChangedObserver != null) {
                    dataChangedObserver.invoke(null);
                }
                // The same notifications follow any highlight change, whatever beforeLift,
                // highlightIndex or highlightType hold.
                EventPoster.getInstance().postEvent(27);
                EventPoster.getInstance().postIntEvent(69, 0);
                CaptionStats.INSTANCE.setModified(true);
            }
        });

        secondAreaView.setOnSelectionListener(new HighlightSelectView.SelectionListener() {
            @Override
            public void onWordSelected(int position, CaptionItemModel.WordItem word) {
                // 第二区域的点击处理
                selectHolder(holder); // 选中当前项
                BaseEvent baseEvent = new BaseEvent(102);
                baseEvent.setBooleanData(false);
                baseEvent.setIntData(holder.getPosition());
                EventPoster.getInstance().post(baseEvent);

                // Unlike the first area, a word picked here posts its end time rather than its
                // midpoint.
                long ets = TimeUtils.parseSrtTimeToMillis(word.getEt());
                EventPoster.getInstance().postLongEvent(97, ets);
            }

            @Override
            public void onHighlightChanged(boolean beforeLift, int highlightIndex, int highlightType) {
                // 处理高亮变化逻辑
                if (dataChangedObserver != null) {
                    dataChangedObserver.invoke(null);
                }
                EventPoster.getInstance().postEvent(27);
                EventPoster.getInstance().postIntEvent(69, 0);
                CaptionStats.INSTANCE.setModified(true);
            }
        });


        // A missing caption info counts as show type 0, which lands in the final branch when an
        // effect allows highlight colors.
        int type = CaptionEditStore.getInstance().getCaptionInfo() != null ? CaptionEditStore.getInstance().getCaptionInfo().getCaptionShowType() : 0;
        //是否有特效
        long effectId = CaptionEditStore.getInstance().getEffectId(item);
        // An effect ID of 0 puts both areas in mode 1. An ID with no config gives mode 0 to both.
        // An effect that forbids highlight color changes gives mode 2 to both. Otherwise the show
        // type decides.
        if (effectId != 0) {
            EffectConfigItem configItem = EffectManager.getInstance().getConfigItem(effectId);
            if (configItem != null) {
                //当前特效是否支持修改句子内高亮文字颜色
                if (configItem.isModifyHighlightColor()) {
                    // For show type 1 the first area always gets mode 1. The second area gets mode
                    // 1 only when the template fetched with false exists and highlight colors 2, 3
                    // and 4 of its foreground are all empty. Type 2 mirrors this with the areas
                    // swapped and the template fetched with true.
                    if (type == 1) {
                        TemplateItem translateTemplate = CaptionEditStore.getInstance().getTemplateFor(item, false);
                        firstAreaView.setInteractionMode(1);
                        if (translateTemplate != null) {
                            boolean containModifyColor2 = !TextUtils.isEmpty(translateTemplate.getForeground().getTextHighlightColor2());
                            boolean containModifyColor3 = !TextUtils.isEmpty(translateTemplate.getForeground().getTextHighlightColor3());
                            boolean containModifyColor4 = !TextUtils.isEmpty(translateTemplate.getForeground().getTextHighlightColor4());

                            // Any one of the three colors being non-empty is enough to skip this
                            // call.
                            if (!containModifyColor2 && !containModifyColor3 && !containModifyColor4) {
                                secondAreaView.setInteractionMode(1);
                            }
                        }
                    } else if (type == 2) {
                        secondAreaView.setInteractionMode(1);
                        TemplateItem translateTemplate = CaptionEditStore.getInstance().getTemplateFor(item, true);
                        if (translateTemplate != null) {
                            boolean containModifyColor2 = !TextUtils.isEmpty(translateTemplate.getForeground().getTextHighlightColor2());
                            boolean containModifyColor3 = !TextUtils.isEmpty(translateTemplate.getForeground().getTextHighlightColor3());
                            boolean containModifyColor4 = !TextUtils.isEmpty(translateTemplate.getForeground().getTextHighlightColor4());

                            if (!containModifyColor2 && !containModifyColor3 && !containModifyColor4) {
                                firstAreaView.setInteractionMode(1);
                            }
                        }
                    } else {
                        firstAreaView.setInteractionMode(0);
                        secondAreaView.setInteractionMode(0);
                    }

                } else { //当前特效完全不支持修改颜色
                    firstAreaView.setInteractionMode(2);
                    secondAreaView.setInteractionMode(2);
                }
            } else {
                firstAreaView.setInteractionMode(0);
                secondAreaView.setInteractionMode(0);
            }

        } else {
            firstAreaView.setInteractionMode(1);
            secondAreaView.setInteractionMode(1);
        }


        firstAreaView.setCaptionItem(item, true);
        secondAreaView.setCaptionItem(item, false);

        TextView timeView = (TextView) holder.s(EditResIds.EditIdRes.captionTime);
        // Whole seconds from the item's start, truncated. Minutes are not capped at 59, so
        // 3,725,400 ms shows as "62:05".
        long startSeconds = TimeUtils.parseSrtTimeToMillis(item.getBt()) / 1000;
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale is.
        final String start = String.format(Locale.ENGLISH, "%02d:%02d",
                startSeconds / 60,
                startSeconds % 60);

        timeView.setText(start);

        // The listener is set again on every bind and reads the holder's position only when
        // clicked, so a recycled row acts for the item it currently shows.
        holder.s(EditResIds.EditIdRes.itemContainer).setOnClickListener(v -> onCaptionClicked(holder,v));
    }

    /**
     * Selects the row, then, if Q is not empty, posts event 97 with the start time of Q's entry at
     * this position plus 5 ms; a start parsed to 3000 ms posts 3005.
     */
    public final void onCaptionClicked(f_2 holder, View view) {
        selectHolder(holder);

        if (!Q.isEmpty()) {
            long startTime = TimeUtils.parseSrtTimeToMillis(Q.get(holder.getPosition()).getBt());
            EventPoster.getInstance().postLongEvent(97, startTime + 5);
        }
    }

    /**
     * Resets the previously selected view to the normal color before coloring this one, so only
     * the old and new rows change without a rebind. selectedPosition is stored so that later binds
     * keep the color.
     */
    public final void selectHolder(f_2 holder) {
        View backgroundView = holder.s(EditResIds.EditIdRes.itemContainer);
        if (lastSelectedView != null) {
            lastSelectedView.setBackgroundColor(H.getColor(R.color.itemNormalBackground));
        }
        backgroundView.setBackgroundColor(H.getColor(R.color.itemSelectedBackground));
        lastSelectedView = backgroundView;
        selectedPosition = holder.getPosition();
    }

    public void setDataChangedObserver(EditStack.Callback2<EditStack.Action> dataChangedObserver) {
        this.dataChangedObserver = dataChangedObserver;
    }
}
