package app.caption.aspect;

import L0.N_2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages come from the caller's list, held by reference.
 */
public class TemplatePagerAdapter extends FragmentPagerAdapter {

    public List<Fragment> fragments;

    public TemplatePagerAdapter(@N_2 FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @N_2
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the fragment's hashCode, so each fragment instance gets its own id.
        // FragmentPagerAdapter uses that id to tag and find the page's fragment.
        return fragments.get(position).hashCode();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
