/*
 * Hosts the media picker with two tabs, smileys and GIFs, and each tab has a child fragment in its
 * own placeholder frame. Two checkboxes act as the tab buttons. Checking one sets selectedTab, and
 * updateTabs then shows that tab's frame, hides the other and locks the checked box so that one
 * tab stays selected. Theme colors are applied when the view is built and again whenever a
 * settings event arrives on the bus, and an action link event returns the picker to the smileys
 * tab. Bus events are received only between onStart and onStop.
 */
package im.crisp.client.internal.chat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import cn.norvofen.caption.R;
import im.crisp.client.internal.bus.CrispBus;
import im.crisp.client.internal.content.ActionLink;
import im.crisp.client.internal.content.FileAttachment;
import im.crisp.client.internal.event.AgentEvent;
import im.crisp.client.internal.event.ArticleSearchedEvent;
import im.crisp.client.internal.event.ArticleSuggestedEvent;
import im.crisp.client.internal.event.BucketUploadEvent;
import im.crisp.client.internal.event.SessionJoinedEvent;
import im.crisp.client.internal.event.SettingsEvent;
import im.crisp.client.internal.message.Message;
import im.crisp.client.internal.message.WidgetSettings;
import im.crisp.client.internal.ui.AppUtils;
import im.crisp.client.internal.ui.PlaceholderDrawable;
import im.crisp.client.internal.ui.Smiley;
import im.crisp.client.internal.ui.ThemeUtils;

import java.util.List;

public final class MediaSelectionFragment extends Fragment {

    /**
     * Tabs of the picker. selectedTab holds one of these, and updateTabs reads it to decide which
     * placeholder frame is shown.
     */
    public enum MediaType {
        SMILEYS,
        GIFS,
    }

    private FrameLayout backgroundLayout;
    private View separator;
    private AppCompatCheckBox smileysCheckBox;
    private AppCompatCheckBox gifsCheckBox;
    private FrameLayout smileysPlaceholder;
    private FrameLayout gifsPlaceholder;

    /**
     * Current tab, SMILEYS by default. It lives only in this instance and is not written to saved
     * state, so a new instance starts again on the smileys tab.
     */
    private MediaType selectedTab = MediaType.SMILEYS;

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.crisp_fragment_media_selection, container, false);
        backgroundLayout = view.findViewById(R.id.crisp_background_media_selection);
        separator = view.findViewById(R.id.crisp_separator_media_selection);
        smileysCheckBox = view.findViewById(R.id.crisp_checkbox_smileys);
        gifsCheckBox = view.findViewById(R.id.crisp_checkbox_gifs);
        smileysPlaceholder = view.findViewById(R.id.crisp_fragment_smileys_placeholder);
        gifsPlaceholder = view.findViewById(R.id.crisp_fragment_gifs_placeholder);
        // Do not re-create child fragments on re-creating parent fragment
        if (savedInstanceState == null) {
            addChildFragments();
        }
        // The initial tab state is applied before bindListeners runs, so these setChecked calls do
        // not reach onSmileysChecked or onGifsChecked.
        updateTabs();
        applyThemeColors();
        bindListeners();
        return view;
    }

    /**
     * Both child fragments are added in one transaction, so both tabs exist at once and switching
     * tabs only changes the visibility of their frames.
     */
    private void addChildFragments() {
        getChildFragmentManager()
                .beginTransaction()
                .add(R.id.crisp_fragment_smileys_placeholder, new SmileysFragment())
                .add(R.id.crisp_fragment_gifs_placeholder, new GifsFragment())
                .commit();
    }

    /**
     * The other box is unchecked before this one is checked, and the checked box is disabled, so
     * the user cannot uncheck the active tab by tapping it and one box stays checked. Unchecking
     * fires the other box's listener with false, which its handler ignores.
     */
    private void updateTabs() {
        final View childViewToShow;
        switch (selectedTab) {
            case SMILEYS:
                gifsCheckBox.setChecked(false);
                smileysCheckBox.setChecked(true);
                gifsCheckBox.setEnabled(true);
                smileysCheckBox.setEnabled(false);
                gifsPlaceholder.setVisibility(View.GONE);
                childViewToShow = smileysPlaceholder;
                break;
            case GIFS:
                smileysCheckBox.setChecked(false);
                gifsCheckBox.setChecked(true);
                gifsCheckBox.setEnabled(false);
                smileysCheckBox.setEnabled(true);
                smileysPlaceholder.setVisibility(View.GONE);
                childViewToShow = gifsPlaceholder;
                break;
            default:
                return;
        }
        // Only the selected frame is made visible here; the other was set to GONE in its case
        // above.
        childViewToShow.setVisibility(View.VISIBLE);
    }

    private void applyThemeColors() {
        // Guarded because this also runs from a bus settings event that may arrive after the
        // fragment is detached, and getResources needs an attached context.
        if (isAdded()) {
            final ThemeUtils.ThemeColor themeColor = ThemeUtils.ThemeColor.getThemeColor();
            // Index 0 is the checked color and index 1 the unchecked white. Their order must match
            // the order of the state arrays in the ColorStateList below.
            final int[] colors = new int[] {
                    themeColor.getRegular(),
                    getResources().getColor(R.color.crisp_white_regular),
            };
            separator.setBackgroundColor(themeColor.getShade600());
            // Both boxes get the same white PlaceholderDrawable background, and the tint list set
            // below recolors it for each checked state.
            smileysCheckBox.setBackgroundDrawable(new PlaceholderDrawable(colors[1], AppUtils.dpToPx(2)));
            gifsCheckBox.setBackgroundDrawable(new PlaceholderDrawable(colors[1], AppUtils.dpToPx(2)));
            // States are matched in order. A checked box matches the first entry and takes the
            // theme's regular color. Any other box falls through to the empty state set and stays
            // white.
            final ColorStateList colorStateList = new ColorStateList(
                    new int[][]{
                            new int[]{android.R.attr.state_checked},
                            new int[0],
                    },
                    colors
            );
            ViewCompat.setBackgroundTintList(smileysCheckBox, colorStateList);
            ViewCompat.setBackgroundTintList(gifsCheckBox, colorStateList);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The same chatListener instance must be passed to removeListener in onStop, so it is kept
        // in a field rather than created here.
        CrispBus.getInstance().addListener(chatListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        CrispBus.getInstance().removeListener(chatListener);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Listeners
    ///////////////////////////////////////////////////////////////////////////

    private void bindListeners() {
        // Tapping the empty background reports through the bus that typing has stopped.
        backgroundLayout.setOnClickListener(MediaSelectionFragment::onBackgroundClick);
        smileysCheckBox.setOnCheckedChangeListener(this::onSmileysChecked);
        gifsCheckBox.setOnCheckedChangeListener(this::onGifsChecked);
    }

    private static void onBackgroundClick(final View view) {
        CrispBus.getInstance().notifyTypingChanged(false);
    }

    /**
     * Only the checked transition is handled. The unchecked callback that updateTabs triggers on
     * the other box is ignored, so one tap runs updateTabs only once.
     */
    private void onSmileysChecked(final CompoundButton view, final boolean isChecked) {
        if (isChecked) {
            selectedTab = MediaType.SMILEYS;
            updateTabs();
        }
    }

    private void onGifsChecked(final CompoundButton view, final boolean isChecked) {
        if (isChecked) {
            selectedTab = MediaType.GIFS;
            updateTabs();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Event bus
    ///////////////////////////////////////////////////////////////////////////

    @SuppressWarnings("FieldCanBeLocal")
    private final CrispBus.Listener chatListener = new CrispBus.Listener() {

        @Override
        public void onActionLink(final ActionLink actionLink) {
            // An action link event switches the picker back to the smileys tab.
            selectedTab = MediaType.SMILEYS;
            updateTabs();
        }

        @Override
        public void onSettings(@NonNull final SettingsEvent settings) {
            // Theme reapplication is posted to the UI thread and is skipped when the fragment has
            // no activity.
            final Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(this::applyTheme);
            }
        }

        ///////////////////////////////////////////////////////////////////////
        // Event bus -- unused
        ///////////////////////////////////////////////////////////////////////

        @Override
        public void onMessage(@NonNull Message message) {}

        @Override
        public void onDataEvent(@NonNull FileAttachment file) {}

        @Override
        public void onAgentEvent(@NonNull AgentEvent info) {}

        @Override
        public void onArticleSearched(@NonNull ArticleSearchedEvent articles) {}

        @Override
        public void onArticleSuggested(@NonNull ArticleSuggestedEvent articles) {}

        @Override
        public void onSmiley(Smiley smiley) {}

        @Override
        public void onError(@NonNull Throwable throwable) {}

        @Override
        public void onTypingChanged(boolean typing) {}

        @Override
        public void onVerificationRequested(WidgetSettings.IdentityChannel channel) {}

        @Override
        public void onSessionJoined(@NonNull SessionJoinedEvent session) {}

        @Override
        public void onBucketUpload(@NonNull BucketUploadEvent bucketUpload) {}

        @Override
        public void onConnecting() {}

        @Override
        public void onMessageSent(@NonNull Message message) {}

        @Override
        public void onMessageRead(@NonNull Message message) {}

        @Override
        public void onMessageAcknowledged(@NonNull Message message) {}

        @Override
        public void onMessageDelivered(@NonNull Message message) {}

        @Override
        public void onMessageUpdated(@NonNull Message message) {}

        @Override
        public void onMessagesRead(@NonNull List<Long> messageIds) {}

        @Override
        public void onConnected() {}

        @Override
        public void onDisconnected() {}

        @Override
        public void onClosed() {}

        ///////////////////////////////////////////////////////////////////////
        // Event bus -- methods
        ///////////////////////////////////////////////////////////////////////

        private void applyTheme() {
            // The fragment may be detached by the time this runs, and applyThemeColors handles
            // that case with its isAdded check.
            applyThemeColors();
        }
    };
}
