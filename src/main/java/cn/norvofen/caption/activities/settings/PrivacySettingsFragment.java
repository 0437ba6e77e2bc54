/*
 * Shows the privacy settings layout, whose privacy policy entry opens PrivacyPolicyActivity.
 */
package cn.norvofen.caption.activities.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import cn.norvofen.caption.R;
import cn.norvofen.caption.activities.PrivacyPolicyActivity;

/** Privacy settings: the entry to the privacy policy. */
public class PrivacySettingsFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment manager adds the returned view to the
        // container.
        View root = inflater.inflate(R.layout.fragment_privacy_settings, container, false);
        // Each tap starts a new PrivacyPolicyActivity from the hosting activity.
        root.findViewById(R.id.tv_privacy_policy).setOnClickListener(
                v -> startActivity(new Intent(getActivity(), PrivacyPolicyActivity.class)));
        return root;
    }
}
