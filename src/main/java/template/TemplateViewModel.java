/*
 * Fetches the effect template list through captionApi and publishes it in itemsLiveData for
 * observers. filterRecentItems maps the recent-id record written by EffectTemplateHelper back onto
 * those items, keeping at most MAX_RECORDS.
 */
package template;

import ai.ixtero.caption.comm.model.response.EffectResponse;

import androidx.lifecycle.MutableLiveData;

import app.net.JsonCallback;

import base.BaseViewModel;

import prefs.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

public class TemplateViewModel extends BaseViewModel {

    public final MutableLiveData<List<EffectResponse.EffectItem>> itemsLiveData = new MutableLiveData<>();
    public static final int MAX_RECORDS = 4;


    public void loadTemplates() {
        // captionApi comes from BaseViewModel.
        captionApi.getEffectList(new JsonCallback<List<EffectResponse.EffectItem>>() {
            @Override
            public void onMessage(String msg) {
                // Errors only reach the superclass handler, so itemsLiveData keeps its previous
                // value.
                super.onMessage(msg);
            }

            @Override
            public void onSuccess(List<EffectResponse.EffectItem> items) {
                itemsLiveData.setValue(items);
            }
        });
    }

    public MutableLiveData<List<EffectResponse.EffectItem>> getItemsLiveData() {
        return itemsLiveData;
    }

    /**
     * Results follow the stored order, most recent first, not the order of items. Ids with no
     * matching item are skipped, and a stored id matching several items adds each of them. For
     * example, the record "7 2 9 4 1" with all ids present gives items 7, 2, 9 and 4.
     */
    public List<EffectResponse.EffectItem> filterRecentItems(List<EffectResponse.EffectItem> items) {
        List<EffectResponse.EffectItem> result = new ArrayList<>();
        String record = PreferenceStore.getInstance().getStringWithDefault("key_effect_template_records", null);
        // With no record yet, the result is an empty list.
        if (record == null) {
            return result;
        }
        int count = 0;
        for (String id : record.split(" ")) {
            for (EffectResponse.EffectItem item : items) {
                if (id.equals(item.getId() + "")) {
                    result.add(item);
                    count++;
                    if (count == MAX_RECORDS) {
                        return result;
                    }
                }
            }
        }
        return result;
    }
}
