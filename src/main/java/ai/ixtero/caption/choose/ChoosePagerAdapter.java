package ai.ixtero.caption.choose;

import L0.N_2;

import androidx.fragment.app.B_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * Serves one page per fragment in the given list. Position indexes that list directly, so page
 * order and count follow the list.
 */
public class ChoosePagerAdapter extends B_2 {

    public List<ChooseVideoFragment> fragments;

    public ChoosePagerAdapter(@N_2 FragmentManager fm, List<ChooseVideoFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @N_2
    @Override
    public Fragment a(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

}
