/*
 * Decides whether a pro-only effect is locked for the current user. It also keeps a
 * most-recent-first list of used template ids in PreferenceStore under
 * key_effect_template_records, as space-separated text that TemplateViewModel.filterRecentItems
 * reads back.
 */
package template;

import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.model.response.EffectResponse;

import java.util.Arrays;
import java.util.LinkedList;

import base.BaseViewModel;

import prefs.PreferenceStore;

public class EffectTemplateHelper extends BaseViewModel {

    /**
     * Locked only when getProOnly is exactly 1 and the user is not pro; any other flag value is
     * free.
     */
    public boolean isProLocked(EffectResponse.EffectItem item){
        if(item.getProOnly() != 1) return false;
        if(ProUserManager.getInstance().isProUser()){
            // 已经是Pro用户
            return false;
        }else{
            // 没有购买
            return true;
        }
    }

    public void recordRecentTemplate(EffectResponse.EffectItem item) {
        String record = PreferenceStore.getInstance().getStringWithDefault("key_effect_template_records", null);
        String newRecord = null;

        if (record == null) {
            newRecord = "" + item.getId();
        } else {
            // The id moves to the front, with no duplicates and no trailing space. For example, "5
            // 3 9" after using 3 becomes "3 5 9". The list is never trimmed, so it grows with each
            // new id.
            String[] records = record.split(" ");
            LinkedList<String> recordList = new LinkedList<>(Arrays.asList(records));
            recordList.remove("" + item.getId());
            recordList.addFirst("" + item.getId());
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < recordList.size(); i++) {
                if (i == recordList.size() - 1) {
                    builder.append(recordList.get(i));
                    break;
                }
                builder.append(recordList.get(i)).append(" ");
            }
            newRecord = builder.toString();
        }
        PreferenceStore.getInstance().putString("key_effect_template_records", newRecord);
    }
}
