/*
 * Shows an EffectListView for one caption item and turns effect taps into events. The effect list,
 * pro flag and caption item are pushed through setters that may run before the view exists; they
 * are kept in fields and applied by updateView both then and from onViewCreated. A tap records the
 * effect source for stats and posts a CustomEffectEvent of type 93 carrying the caption item and
 * the effect id.
 */
package app.caption.aspect;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.comm.event.CustomEffectEvent;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.response.EffectResponse;
import ai.ixtero.caption.edit.widget.EffectListView;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.events.EventPoster;

import java.util.List;

import stats.CaptionStats;

public class EffectListFragment extends Fragment {

    public int useCase;

    public boolean isShowPro = false;

    public CaptionItemModel captionItemModel;

    public List<EffectResponse.EffectItem> effectItems;

    public EffectListView effectView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getInt also yields 0 for a missing key, so the default is 0 either way.
            useCase = bundle.getInt("useCase");
        } else {
            useCase = 0;
        }
        effectView = new EffectListView(getContext());
        effectView.setOnViewClickListener(new EffectListView.OnEffectClickListener() {
            @Override
            public void onEffectClick(long id) {
                // useCase 1 records source 1; every other value, including the default 0, records
                // source 2.
                CaptionStats.INSTANCE.setEffectSource(useCase != 1 ? 2 : 1);
                CustomEffectEvent event = new CustomEffectEvent();
                event.setCaptionItemModel(captionItemModel);
                event.setType(93);
                event.setLongData(id);
                event.setIntData(-1);
                EventPoster.getInstance().post(event);
            }
        });
        return effectView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateView();
    }

    /**
     * Before onCreateView the view is null and nothing happens; null data fields leave the view's
     * earlier data in place, while the pro flag is applied every time.
     */
    public final void updateView() {
        if (effectView == null) {
            return;
        }
        if (effectItems != null) {
            effectView.setData(effectItems);
        }
        if (captionItemModel != null) {
            effectView.setCaptionItemModel(captionItemModel);
        }
        effectView.setShowProIcon(isShowPro);
    }

    public void selectEffect(long effectId) {
        if (effectView != null) {
            effectView.setSelectedEffect(effectId);
        }
    }

    public void setCaptionItemModel(CaptionItemModel captionItem) {
        this.captionItemModel = captionItem;
        updateView();
    }

    /**
     * Callers must pass the full list each time; the view is refreshed at once if it already
     * exists.
     */
    public void setEffectItems(List<EffectResponse.EffectItem> effectItems, boolean isShowPro) {
        this.effectItems = effectItems;
        this.isShowPro = isShowPro;
        updateView();
    }
}
