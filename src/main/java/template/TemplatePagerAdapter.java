/*
 * Pages through effect templates in a ViewPager2 by creating one TemplatePreviewFragment per item.
 * Each item is passed in a Bundle under "template_info", which the fragment reads in initView.
 */
package template;

import androidx.annotation.NonNull;

import ai.ixtero.caption.comm.model.response.EffectResponse;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class TemplatePagerAdapter extends FragmentStateAdapter {

    /**
     * The list passed in is kept rather than copied; a null list yields zero pages.
     */
    public List<EffectResponse.EffectItem> effectItems;

    // 构造函数
    public TemplatePagerAdapter(@NonNull FragmentActivity fragmentActivity , List<EffectResponse.EffectItem> items) {
        super(fragmentActivity);
        effectItems = items;
    }

    // 创建 Fragment
    @NonNull
    @Override
    public Fragment createFragment(int position) {
        TemplatePreviewFragment fragment = new TemplatePreviewFragment();

        // 传递数据给 Fragment
        Bundle args = new Bundle();
        // The key must match the getSerializable call in TemplatePreviewFragment.initView.
        args.putSerializable("template_info", effectItems.get(position));
        fragment.setArguments(args);

        return fragment;
    }

    // 返回 Fragment 的数量
    @Override
    public int getItemCount() {
        return effectItems == null ? 0 : effectItems.size();
    }
}
