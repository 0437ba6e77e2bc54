/*
 * Serves pager pages straight from a caller-owned fragment list, with the page count equal to the
 * list size.
 */
package app.caption.aspect;

import androidx.annotation.NonNull;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class TemplatePagerAdapter extends FragmentPagerAdapter {

    /**
     * Holds the caller's list itself, so the caller's later edits reach the pager once it is
     * notified.
     */
    public List<Fragment> fragments;

    public TemplatePagerAdapter(@NonNull FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter tags and reuses fragments by this id, so each page is tied to its
        // fragment instance rather than its position.
        return fragments.get(position).hashCode();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
