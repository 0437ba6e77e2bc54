/*
 * Supplies a ViewPager2 with one ExploreVideoFragment per idea type, passing each fragment the id
 * of its type. The page count always follows the list currently held.
 */
package app.caption.ui;

import androidx.annotation.NonNull;

import ai.ixtero.caption.comm.model.response.IdeaTypeEntity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import ui.explore.ExploreVideoFragment;

import java.util.List;

/**
 * 类型页面切换
 */
public class IdeaTypePagerAdapter extends FragmentStateAdapter {

    public List<IdeaTypeEntity> ideaTypes; // 类型列表
    public IdeaTypePagerAdapter(@NonNull FragmentActivity fragmentActivity, List<IdeaTypeEntity> ideaTypes) {
        super(fragmentActivity);
        this.ideaTypes = ideaTypes;
    }

    public void setIdeaTypes(List<IdeaTypeEntity> types) {
        this.ideaTypes = types;
        // Tells the pager that the whole list changed, so the page count and the pages are read
        // again from the new list.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // A null list or an out-of-range position yields id -1 instead of throwing.
        int id = (ideaTypes != null && position >= 0 && position < ideaTypes.size())
                ? ideaTypes.get(position).getId()
                : -1;
        return ExploreVideoFragment.newInstance(id);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero pages.
        return ideaTypes == null ? 0 : ideaTypes.size();
    }
}
