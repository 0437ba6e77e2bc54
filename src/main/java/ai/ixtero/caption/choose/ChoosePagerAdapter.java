/*
 * Serves a given list of ChooseVideoFragment pages to a ViewPager through FragmentPagerAdapter,
 * one page per list entry, in list order.
 */
package ai.ixtero.caption.choose;

import androidx.annotation.NonNull;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public class ChoosePagerAdapter extends FragmentPagerAdapter {

    /**
     * Held by reference: the positions index this list directly, and its size is the page count.
     */
    public List<ChooseVideoFragment> fragments;

    public ChoosePagerAdapter(@NonNull FragmentManager fm, List<ChooseVideoFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

}
