/*
 * Builds the chat's top bar. It paints the background with the theme's regular colour, shows the
 * website name from the cached settings as the title, and wires a close button that finishes the
 * hosting activity. Settings are read once per view creation, so a later change appears only when
 * the view is recreated.
 */
package im.crisp.client.internal.chat;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.norvofen.caption.R;
import im.crisp.client.internal.event.SettingsEvent;
import im.crisp.client.internal.image.SessionCache;
import im.crisp.client.internal.ui.ThemeUtils;

/**
 * Top bar of the chat: the website's name on the theme colour and a button that closes the chat.
 */
public final class HeaderFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.crisp_fragment_header, container, false);
        view.setBackgroundColor(ThemeUtils.ThemeColor.getThemeColor().getRegular());
        final TextView title = view.findViewById(R.id.crisp_header_title);
        final SettingsEvent settings = SessionCache.getInstance().getSettings();
        // Without cached settings or a website name, the title keeps whatever text the layout
        // gives it.
        if (settings != null && settings.website != null) {
            title.setText(settings.website);
        }
        view.findViewById(R.id.crisp_header_close).setOnClickListener(v -> {
            // A detached fragment has no activity, and the click then does nothing.
            final Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        });
        return view;
    }
}
