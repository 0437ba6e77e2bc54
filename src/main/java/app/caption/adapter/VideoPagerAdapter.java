/*
 * Feeds a ViewPager2 from a list of fragments supplied by the caller. Each position returns the
 * fragment already in the list, not a new one, and the page count follows the list's size.
 */
package app.caption.adapter;

import androidx.annotation.NonNull;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

public class VideoPagerAdapter extends FragmentStateAdapter {
    public ArrayList<Fragment> fragments;

    public VideoPagerAdapter(@NonNull FragmentManager fragmentManager, Lifecycle lifecycle,
                              ArrayList<Fragment> fragments) {
        super(fragmentManager, lifecycle);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
