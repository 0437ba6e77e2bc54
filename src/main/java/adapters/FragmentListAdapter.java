/*
 * Serves a caller-supplied list of fragments to ViewPager2: position i returns the list's i-th
 * fragment and the page count is the list size.
 */
package adapters;

import androidx.annotation.NonNull;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

public class FragmentListAdapter extends FragmentStateAdapter {
    /**
     * Held by reference, so changes to the caller's list change the page count.
     */
    public ArrayList<Fragment> fragments;

    public FragmentListAdapter(@NonNull FragmentManager fragmentManager, Lifecycle lifecycle, ArrayList<Fragment> fragments) {
        super(fragmentManager,lifecycle);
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
