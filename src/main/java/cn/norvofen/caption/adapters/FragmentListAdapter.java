/*
 * Serves a fixed list of fragments to a ViewPager, one page per list entry.
 */
package cn.norvofen.caption.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/** Pages of a ViewPager, one fragment each, in the list's order. */
public class FragmentListAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public FragmentListAdapter(FragmentManager manager, List<Fragment> fragments) {
        // With this behaviour, the pager reports which page is shown through setUserVisibleHint on
        // the fragments.
        super(manager, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * Unlike getItem, which the pager calls when it creates a page, this can be called at any time
     * to get the list's fragment for a position.
     */
    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
