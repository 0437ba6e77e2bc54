/*
 * Displays the smileys tab as an eight-column grid of cells with spacing between them, backed by a
 * SmileysAdapter over the smiley list. The nested decoration produces the spacing: it splits the
 * horizontal gap across both sides of each cell and adds a top gap to every row except the first.
 * A bus listener is registered between onStart and onStop and reacts only to settings events,
 * which call loadSmileys on the UI thread.
 */
package im.crisp.client.internal.chat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import im.crisp.client.internal.smileys.SmileysAdapter;
import im.crisp.client.internal.ui.AppUtils;
import im.crisp.client.internal.ui.Smiley;

import java.util.List;

/**
 * Grid of smileys for the picker's smileys tab. The adapter is created in onAttach, so a
 * re-created view reuses it; each new view gets its own layout manager.
 */
public final class SmileysFragment extends Fragment {

    private static final String TAG = "h";

    /**
     * Gap between cells in dp. It is converted to pixels once for each created view and handed to
     * the decoration.
     */
    private static final int SPACING_DP = 10;
    /**
     * Number of grid columns. The decoration also uses it to tell which items sit in the first
     * row.
     */
    private static final int COLUMN_COUNT = 8;

    private GridLayoutManager layoutManager;
    private SmileysAdapter smileysAdapter;

    @Override
    public void onAttach(@NonNull final Context context) {
        super.onAttach(context);
        // This manager is replaced in onCreateView before any list uses it.
        layoutManager = new GridLayoutManager(context, COLUMN_COUNT);
        smileysAdapter = new SmileysAdapter(Smiley.getList());
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.crisp_fragment_smileys, container, false);
        final RecyclerView messagesList = view.findViewById(R.id.crisp_recycler_smileys);
        // A layout manager can serve only one RecyclerView, so each inflated list gets a new one
        // instead of reusing the field's earlier value.
        layoutManager = new GridLayoutManager(inflater.getContext(), COLUMN_COUNT);
        messagesList.setLayoutManager(layoutManager);
        // Each inflated list is new, so it gets exactly one decoration. The converted spacing is
        // cast to whole pixels.
        messagesList.addItemDecoration(
                new GridSpacingItemDecoration((int) AppUtils.dpToPx(SPACING_DP))
        );
        messagesList.setAdapter(smileysAdapter);
        loadSmileys();
        return view;
    }

    private void loadSmileys() {
    }

    @Override
    public void onStart() {
        super.onStart();
        // The same listener instance registered here is removed in onStop, so events reach it only
        // while the fragment is started.
        CrispBus.getInstance().addListener(chatListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        CrispBus.getInstance().removeListener(chatListener);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Event bus
    ///////////////////////////////////////////////////////////////////////////

    @SuppressWarnings("FieldCanBeLocal")
    private final CrispBus.Listener chatListener = new CrispBus.Listener() {

        @Override
        public void onSettings(@NonNull final SettingsEvent settings) {
            // A settings event posts reload to the UI thread and is dropped when the fragment has
            // no activity.
            final Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(this::reload);
            }
        }

        ///////////////////////////////////////////////////////////////////////
        // Event bus -- unused
        ///////////////////////////////////////////////////////////////////////

        @Override
        public void onMessage(@NonNull Message message) {}

        @Override
        public void onActionLink(ActionLink actionLink) {}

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

        private void reload() {
            loadSmileys();
        }
    };

    ///////////////////////////////////////////////////////////////////////////
    // Internal classes
    ///////////////////////////////////////////////////////////////////////////

    public static final class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Full gap between neighbouring cells, in pixels.
         */
        private final int spacing;

        public GridSpacingItemDecoration(final int spacing) {
            super();
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
            // Each cell takes half the gap on either side, so two neighbours add up to the full
            // gap. With an odd value such as 21, integer division gives 10 per side and a 20 pixel
            // gap.
            outRect.right = spacing / 2;
            outRect.bottom = 0;
            outRect.left = spacing / 2;
            // No top spacing on the first row
            if (parent.getChildLayoutPosition(view) / COLUMN_COUNT == 0) {
                outRect.top = 0;
            } else {
                outRect.top = spacing;
            }
        }
    }
}
