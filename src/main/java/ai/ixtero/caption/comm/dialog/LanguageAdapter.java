package ai.ixtero.caption.comm.dialog;

import B5.c;
import B5.f_2;

import cn.norvofen.caption.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.comm.model.LanguageModel;

import java.util.List;

public class LanguageAdapter extends c<LanguageModel.LanguagesBean, f_2> {
    public LanguageAdapter(int layoutResId, @Nullable List<LanguageModel.LanguagesBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void O(@NonNull f_2 helper, LanguageModel.LanguagesBean item) {
        // Both ids get false before either branch, so each bind starts from the same state
        // whatever item used the row before.
        helper.a0(R.id.rl_content, false);
        helper.a0(R.id.cl_search, false);
        // The two sentinel items show a search header instead of a language row
        if (item == LanguageSentinels.noSearchItem || item == LanguageSentinels.foundItem) {
            helper.a0(R.id.cl_search, true);
            helper.V(R.id.tv_search
                    , item == LanguageSentinels.foundItem ? R.string.srt_found : R.string.dialog_language_no_search);
        }else {
            helper.a0(R.id.rl_content, true);
            helper.W(R.id.tv_language, item.getDisplayName());
            helper.X(R.id.tv_language, H.getColor(R.color.white));
            // Selected is checked first, so an item that is both selected and un-enabled takes the
            // selected look.
            if (item.isSelect()) {
                helper.a0(R.id.iv_selected, true);
                helper.X(R.id.tv_language, H.getColor(R.color.c_FF9500));
            } else if (item.isUnEnable()) {
                helper.a0(R.id.iv_selected, false);
                helper.X(R.id.tv_language, H.getColor(R.color.c_4DFFFFFF));
            } else {
                helper.a0(R.id.iv_selected, false);
            }
        }

    }
}
