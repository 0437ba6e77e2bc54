/*
 * Static helper that adds a fragment to a container view in one fragment transaction and commits
 * it.
 */
package cn.norvofen.caption.activities;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/** Puts a screen's fragment into its container. */
public final class FragmentNavigator {

    private FragmentNavigator() {
    }

    public static void addFragment(FragmentManager manager, Fragment fragment, int containerId) {
        // commit() schedules the transaction, so the fragment is not yet attached when this
        // returns.
        manager.beginTransaction().add(containerId, fragment).commit();
    }
}
