/*
 * Shows the chat by placing a chat fragment in the activity's layout. It first checks that the
 * client is configured, then applies the client's no-action-bar theme.
 */
package im.crisp.client;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.norvofen.caption.R;
import im.crisp.client.internal.chat.ChatFragment;
import im.crisp.client.internal.exception.ConfigurationException;
import im.crisp.client.internal.ui.ThemeUtils;

/**
 * The chat screen. Crisp.configure must have run before it starts.
 */
public final class ChatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (Crisp.getContext() == null) {
            throw new IllegalStateException(new ConfigurationException(ConfigurationException.NOT_CONFIGURED));
        }
        // The theme is set before super.onCreate so the window uses it; 0 keeps the theme the
        // activity already has.
        final int themeId = ThemeUtils.getNoActionBarThemeId();
        if (themeId != 0) {
            setTheme(themeId);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crisp_activity_chat);
        // On recreation the fragment manager restores the fragment, so adding it again would show
        // two.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.crisp_fragment_chat_placeholder, new ChatFragment())
                    .commit();
        }
    }
}
