/*
 * Binds LanguageSelectDialog's language list to rows. Two sentinel items show a search header
 * whose text depends on which sentinel it is. Every other item shows a language row whose name
 * color and check mark reflect its selected or disabled state.
 */
package ai.ixtero.caption.comm.dialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import cn.norvofen.caption.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.comm.model.LanguageModel;

import java.util.List;

public class LanguageAdapter extends BaseQuickAdapter<LanguageModel.LanguagesBean, BaseViewHolder> {
    public LanguageAdapter(int layoutResId, @Nullable List<LanguageModel.LanguagesBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, LanguageModel.LanguagesBean item) {
        // Holders are reused, so both sections are hidden first and then exactly one is shown
        // below.
        helper.setGone(R.id.rl_content, true);
        helper.setGone(R.id.cl_search, true);
        // The two sentinel items show a search header instead of a language row
        if (item == LanguageSelectDialog.autoDetectItem || item == LanguageSelectDialog.recommendHeader) {
            helper.setGone(R.id.cl_search, false);
            // Items are compared by reference, so only the exact sentinel instances held by
            // LanguageSelectDialog get the header.
            helper.setText(R.id.tv_search
                    , item == LanguageSelectDialog.recommendHeader ? R.string.srt_found : R.string.dialog_language_no_search);
        }else {
            helper.setGone(R.id.rl_content, false);
            helper.setText(R.id.tv_language, item.getDisplayName());
            // The white color is reset on every bind so that a reused holder does not keep an
            // orange or dimmed name.
            helper.setTextColor(R.id.tv_language, getContext().getColor(R.color.white));
            // Selected is checked first, so an item that is both selected and disabled shows
            // orange with the check mark.
            if (item.isSelect()) {
                helper.setGone(R.id.iv_selected, false);
                helper.setTextColor(R.id.tv_language, getContext().getColor(R.color.c_FF9500));
            } else if (item.isUnEnable()) {
                helper.setGone(R.id.iv_selected, true);
                helper.setTextColor(R.id.tv_language, getContext().getColor(R.color.c_4DFFFFFF));
            } else {
                helper.setGone(R.id.iv_selected, true);
            }
        }

    }
}
