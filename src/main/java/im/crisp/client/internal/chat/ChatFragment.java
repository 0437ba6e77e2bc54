/*
 * Builds the chat screen: on first creation it adds header, messages and compose child fragments,
 * then keeps a dead-session banner, an offline banner, an alert strip and a media selection area
 * in step with chat bus and network events. The two listeners are registered in onStart and
 * removed in onStop, and each callback that acts posts its work through the activity's
 * runOnUiThread to a static ...For helper, which calls a private instance method. Many of those
 * methods check isAdded and return once the fragment manager has saved state, so late events
 * neither touch a detached fragment nor commit transactions after state is saved. All dialogs
 * share one tag, so showing one first removes whichever dialog holds it, and the media selection
 * visibility is saved in the instance state bundle and restored on recreation.
 */
package im.crisp.client.internal.chat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import cn.norvofen.caption.R;
import im.crisp.client.internal.bus.CrispBus;
import im.crisp.client.internal.bus.SocketClient;
import im.crisp.client.internal.dialog.AttachmentDialogFragment;
import im.crisp.client.internal.dialog.ConfirmDialogFragment;
import im.crisp.client.internal.dialog.ErrorDialogFragment;
import im.crisp.client.internal.dialog.InfoDialogFragment;
import im.crisp.client.internal.exception.InitializationException;
import im.crisp.client.internal.event.AgentEvent;
import im.crisp.client.internal.event.ArticleSearchedEvent;
import im.crisp.client.internal.event.ArticleSuggestedEvent;
import im.crisp.client.internal.event.BucketUploadEvent;
import im.crisp.client.internal.event.SessionJoinedEvent;
import im.crisp.client.internal.event.SettingsEvent;
import im.crisp.client.internal.image.SessionCache;
import im.crisp.client.internal.content.ActionLink;
import im.crisp.client.internal.content.FileAttachment;
import im.crisp.client.internal.message.ChannelSet;
import im.crisp.client.internal.message.Message;
import im.crisp.client.internal.message.SessionStatus;
import im.crisp.client.internal.message.WidgetSettings;
import im.crisp.client.internal.network.NetworkMonitor;
import im.crisp.client.internal.ui.Smiley;
import im.crisp.client.internal.ui.TextUtils2;
import im.crisp.client.internal.ui.ThemeUtils;

import java.util.AbstractCollection;
import java.util.Date;
import java.util.List;

/**
 * Chat screen: hosts the header, messages and compose fragments, shows the status banners and
 * alerts, and opens dialogs and the gallery in response to bus and network events.
 */
public final class ChatFragment extends Fragment {

  // State keys
  private static final String MEDIA_SELECTION_SHOWN_KEY = "mediaSelectionShown";

  // Tags
  private static final String DIALOG_TAG = "im.crisp.client.dialog";
  /**
   * Back stack entry name for gallery transactions; popGalleryBackStack pops inclusively to this
   * name, removing the gallery entry and anything pushed above it.
   */
  private static final String GALLERY_TAG = "Gallery";

  /**
   * 3 * 60 * 1000 = 180000 ms, three minutes; onSessionJoined shows the dead banner only when a
   * DEAD status is older than this.
   */
  private static final int DEAD_TIMEOUT_MILLIS = 3 * 60 * 1000;

  // Theme id recorded when the theme is first applied
  private int themeHash = 0;

  // Used as buttons
  private LinearLayout deadStatusBanner;
  private LinearLayout offlineBanner;

  // Used as dividers
  private View deadSeparator;
  private View offlineSeparator;

  /**
   * One text view serves every alert; updateAlert sets its color, text and click handler together
   * so a handler from a previous alert never stays on new text.
   */
  private AppCompatTextView alertText;
  /**
   * Holds the MediaSelectionFragment; its visibility is the flag that toggleMediaSelectionFor and
   * onSaveInstanceState read.
   */
  private FrameLayout mediaSelectionContainer;

  // Used to trigger the attachments dialog
  private FloatingActionButton debugButton;

  // Reacts to events from the chat bus
  private final CrispBus.Listener chatListener = new CrispBus.Listener() {

    // Only InitializationException is acted on and other errors are ignored; its retry action runs
    // if the user confirms, while dismissing the dialog finishes the activity.
    @Override
    public void onError(@NonNull Throwable e) {
      if (e instanceof InitializationException) {
        final Activity activity = getActivity();
        if (activity != null) {
          activity.runOnUiThread(() -> showDialogThenFor(
              ChatFragment.this,
              ((InitializationException) e).getRetryAction()
          ));
        }
      }
    }

    @Override
    public void onConnecting() {
      final Activity activity = getActivity();
      if (activity != null) {
        // A new connection attempt closes any open gallery.
        activity.runOnUiThread(() -> popGalleryBackStackFor(ChatFragment.this));
      }
    }

    @Override
    public void onConnected() {
      final Activity activity = getActivity();
      if (activity != null) {
        activity.runOnUiThread(() -> {
          // The banner hides only if the device also reports a network, and the network callback
          // below hides it only if the socket is connected, so it clears only once both hold,
          // whichever event comes last.
          if (NetworkMonitor.isOnline(activity.getApplicationContext())) {
            setOfflineBannerVisibleFor(ChatFragment.this, false);
          }
        });
      }
    }

    @Override
    public void onDisconnected() {
      final Activity activity = getActivity();
      if (activity != null) {
        activity.runOnUiThread(() -> setOfflineBannerVisibleFor(
            ChatFragment.this,
            true
        ));
      }
    }

    @Override
    public void onClosed() {
      final Activity activity = getActivity();
      if (activity != null) {
        activity.runOnUiThread(() -> showInfoDialogFor(
            ChatFragment.this
        ));
      }
    }

    @Override
    public void onSessionJoined(@NonNull SessionJoinedEvent sessionJoinedEvent) {
      final FragmentActivity activity = getActivity();
      if (activity != null) {
        activity.runOnUiThread(() -> {
          final View view = getView();
          if (view != null) {
            // Only an ErrorDialogFragment under the shared tag is dismissed; confirm and info
            // dialogs stay.
            dismissDialogs(ChatFragment.this);
            view.setVisibility(View.VISIBLE);
          }
        });

        final SessionStatus status = sessionJoinedEvent.getStatus();
        final SettingsEvent event = SessionCache.getInstance().getSettings();
        // Needs cached settings with statusHealthDead and a DEAD status; for a status dated four
        // minutes ago, 240000 > 180000 and the banner is shown, while at two minutes 120000 is not
        // greater and nothing happens.
        if (event != null &&
            event.settings.statusHealthDead &&
            status != null &&
            status.getStatus() == SessionStatus.Status.DEAD &&
            new Date().getTime() - status.getDate().getTime() > DEAD_TIMEOUT_MILLIS) {
          // The status channel is read inside the posted lambda, so it is fetched on the UI thread
          // when the task runs.
          activity.runOnUiThread(() -> bindDeadBannerActionFor(
              ChatFragment.this,
              activity,
              event.channels.getStatusChannel()
          ));
        }

        // Posted after the visibility and banner tasks, so the alert is computed from the session
        // cache once they have run.
        activity.runOnUiThread(() -> refreshAlert(ChatFragment.this));
      }
    }

    // Message, verification, upload, article and agent events need no action on this screen, so
    // their handlers are empty.
    @Override
    public void onMessagesRead(@NonNull List<Long> list) {
    }

    @Override
    public void onMessage(@NonNull Message message) {
    }

    @Override
    public void onMessageUpdated(@NonNull Message message) {
    }

    @Override
    public void onMessageDelivered(@NonNull Message message) {
    }

    @Override
    public void onMessageSent(@NonNull Message message) {
    }

    @Override
    public void onMessageAcknowledged(@NonNull Message message) {
    }

    @Override
    public void onMessageRead(@NonNull Message message) {
    }

    @Override
    public void onVerificationRequested(WidgetSettings.IdentityChannel identityChannel) {
    }

    @Override
    public void onSettings(@NonNull SettingsEvent settingsEvent) {
      final Activity activity = getActivity();
      if (activity != null) {
        // Recolors the screen and may recreate the activity if the cached theme id now differs.
        activity.runOnUiThread(() -> reapplyTheme(ChatFragment.this));
      }
    }

    @Override
    public void onActionLink(ActionLink actionLink) {
      final Activity activity = getActivity();
      if (activity != null) {
        // Choosing an action link closes the media selection.
        activity.runOnUiThread(() -> removeMediaSelectionFor(ChatFragment.this));
      }
    }

    @Override
    public void onDataEvent(@NonNull FileAttachment fileAttachment) {
      final Activity activity = getActivity();
      if (activity != null) {
        activity.runOnUiThread(() -> showGalleryFor(ChatFragment.this, fileAttachment));
      }
    }

    @Override
    public void onSmiley(Smiley smiley) {
      final Activity activity = getActivity();
      if (activity != null) {
        // Choosing a smiley also closes the media selection.
        activity.runOnUiThread(() -> removeMediaSelectionFor(ChatFragment.this));
      }
    }

    @Override
    public void onBucketUpload(@NonNull BucketUploadEvent bucketUploadEvent) {
    }

    @Override
    public void onArticleSearched(@NonNull ArticleSearchedEvent articleSearchedEvent) {
    }

    @Override
    public void onArticleSuggested(@NonNull ArticleSuggestedEvent articleSuggestedEvent) {
    }

    @Override
    public void onAgentEvent(@NonNull AgentEvent agentEvent) {
    }

    @Override
    public void onTypingChanged(boolean typing) {
      final Activity activity = getActivity();
      if (activity != null) {
        // Each change of the typing flag flips the media selection: shown becomes removed, hidden
        // becomes added.
        activity.runOnUiThread(() -> toggleMediaSelectionFor(ChatFragment.this));
      }
    }
  };

  // Reacts to network availability changes
  private final NetworkMonitor.Callback connectionListener = new NetworkMonitor.Callback() {

    @Override
    public void onNetworkAvailable() {
      final Activity activity = getActivity();
      if (activity != null) {
        activity.runOnUiThread(() -> {
          if (SocketClient.isConnected()) {
            setOfflineBannerVisibleFor(ChatFragment.this, false);
          }
        });
      }
    }

    @Override
    public void onNetworkLost() {
      final Activity activity = getActivity();
      if (activity != null) {
        activity.runOnUiThread(() -> setOfflineBannerVisibleFor(ChatFragment.this, true));
      }
    }
  };

  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    final View view = inflater.inflate(R.layout.crisp_fragment_chat, container, false);

    // Initialize views
    deadStatusBanner = view.findViewById(R.id.crisp_banner_status_dead);
    final AppCompatTextView deadStatusBannerLink = view.findViewById(R.id.crisp_link_banner_dead);
    // The link text is underlined at runtime from whatever text the layout gives it.
    deadStatusBannerLink.setText(TextUtils2.underlineText(
        deadStatusBannerLink.getText().toString()
    ));
    deadSeparator = view.findViewById(R.id.crisp_separator_banner_dead);
    offlineBanner = view.findViewById(R.id.crisp_banner_offline);
    offlineSeparator = view.findViewById(R.id.crisp_separator_banner_offline);
    alertText = view.findViewById(R.id.crisp_alert);
    mediaSelectionContainer = view.findViewById(R.id.crisp_fragment_media_selection_placeholder);

    debugButton = view.findViewById(R.id.crisp_fab_debug);
    // The button starts hidden; when shown, a click opens the attachment dialog.
    debugButton.setVisibility(View.GONE);
    debugButton.setOnClickListener(this::showAttachmentOptions);

    // Restore the media selection state, or add the child fragments on first creation
    if (savedInstanceState != null) {
      // On recreation the child fragment manager restores any MediaSelectionFragment itself, so
      // only the container visibility is restored here and no new fragment is added.
      if (savedInstanceState.getBoolean(MEDIA_SELECTION_SHOWN_KEY)) {
        mediaSelectionContainer.setVisibility(View.VISIBLE);
      } else {
        removeMediaSelection();
      }
    } else {
      // On first creation the three child fragments are added and the media selection is removed,
      // so the container starts hidden.
      addChildFragments();

      removeMediaSelection();
    }

    // Initialize theme
    applyTheme();

    // An error dialog is shown on each view creation; onSessionJoined later dismisses it through
    // dismissDialogs.
    showErrorDialog();

    return view;
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);

    // Save the visibility of the media selection
    outState.putBoolean(MEDIA_SELECTION_SHOWN_KEY, mediaSelectionContainer.getVisibility() == View.VISIBLE);
  }

  @Override
  public void onStart() {
    super.onStart();
    // Listeners are attached only between onStart and onStop, so no bus or network event reaches
    // this fragment while it is stopped; onStop removes them before calling super.
    CrispBus.getInstance().addListener(chatListener);
    NetworkMonitor.register(connectionListener);
  }

  @Override
  public void onStop() {
    CrispBus.getInstance().removeListener(chatListener);
    NetworkMonitor.unregister(connectionListener);
    super.onStop();
  }

  private void popGalleryBackStack() {
    if (isAdded()) {
      final FragmentManager fm = getParentFragmentManager();
      // Popping the back stack after state is saved throws IllegalStateException, so the pop is
      // skipped instead.
      if (fm.isStateSaved()) return;

      fm.popBackStack(GALLERY_TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
  }

  private void bindDeadBannerAction(@NonNull Context context, @NonNull ChannelSet.Channel channel) {
    if (isAdded()) {
      // The click opens the status channel with the context handed in by onSessionJoined, which is
      // the host activity.
      deadStatusBanner.setOnClickListener(view -> channel.open(context));
      deadStatusBanner.setVisibility(View.VISIBLE);
    }
  }

  private void dismissDialog() {
    if (isAdded()) {
      final FragmentManager fm = getParentFragmentManager();
      if (fm.isStateSaved()) return;

      // The lookup is cast to DialogFragment, but only an ErrorDialogFragment is dismissed,
      // leaving confirm and info dialogs in place.
      final DialogFragment dialog =
          (DialogFragment) fm.findFragmentByTag(DIALOG_TAG);
      if (dialog instanceof ErrorDialogFragment) {
        dialog.dismiss();
      }
    }
  }

  /**
   * The alert click handlers are static and ignore the clicked view; each only forwards a request
   * to the chat bus.
   */
  private static void onEmailInvalidClick(View view) {
    CrispBus.getInstance().sendWelcomeMessage();
  }

  private static void onPhoneWarnClick(View view) {
    CrispBus.getInstance().requestVerification(
        WidgetSettings.IdentityChannel.PHONE
    );
  }

  private static void onEmailWarnClick(View view) {
    CrispBus.getInstance().requestVerification(
        WidgetSettings.IdentityChannel.EMAIL
    );
  }

  /**
   * Picks one of three states from the cached session: a red alert, a yellow reply warning, or no
   * alert.
   */
  private void updateAlert() {
    if (isAdded()) {
      final SessionCache sessionCache = SessionCache.getInstance();
      final SessionJoinedEvent sessionJoinedEvent = sessionCache.getSession();
      final SettingsEvent settingsEvent = sessionCache.getSettings();
      // Without both a cached session and cached settings there is nothing to judge, so the alert
      // is hidden and its handler cleared.
      if (settingsEvent == null || sessionJoinedEvent == null) {
        alertText.setOnClickListener(null);
        alertText.setVisibility(View.GONE);
        return;
      }

      final Resources resources = getResources();
      // When isTyping is true the red alert with the email-invalid text is shown, and a click
      // sends the welcome message.
      if (sessionJoinedEvent.isTyping()) {
        alertText.setBackgroundColor(resources.getColor(
            R.color.crisp_chat_alert_red_background
        ));
        alertText.setText(resources.getText(
            R.string.crisp_chat_chat_alerts_email_invalid
        ));
        alertText.setOnClickListener(ChatFragment::onEmailInvalidClick);
        alertText.setVisibility(View.VISIBLE);
      } else if (sessionJoinedEvent.isReadOnly()) {
        final AbstractCollection<WidgetSettings.IdentityChannel> identityChannels =
            settingsEvent.settings.getIdentityChannels();
        // phoneOnly holds only when the identity channels are exactly {PHONE}; for {PHONE, EMAIL}
        // the size is 2, so the email texts and email verification are used.
        final boolean phoneOnly = identityChannels.contains(
            WidgetSettings.IdentityChannel.PHONE
        ) && identityChannels.size() == 1;
        // requiresIdentity chooses the force text over the default one within the chosen phone or
        // email pair.
        final boolean requiresIdentity = settingsEvent.settings.requiresIdentity();
        alertText.setBackgroundColor(resources.getColor(
            R.color.crisp_chat_alert_yellow_background
        ));
        if (phoneOnly) {
          alertText.setText(resources.getText(
              requiresIdentity ?
                  R.string.crisp_chat_chat_alerts_warn_reply_phone_force :
                  R.string.crisp_chat_chat_alerts_warn_reply_phone_default
          ));
          alertText.setOnClickListener(ChatFragment::onPhoneWarnClick);
        } else {
          alertText.setText(resources.getText(
              requiresIdentity ?
                  R.string.crisp_chat_chat_alerts_warn_reply_email_force :
                  R.string.crisp_chat_chat_alerts_warn_reply_email_default
          ));
          alertText.setOnClickListener(ChatFragment::onEmailWarnClick);
        }
        alertText.setVisibility(View.VISIBLE);
      } else {
        // Any other session state hides the alert and drops its click handler.
        alertText.setOnClickListener(null);
        alertText.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Clears the click listener as well, so the hidden banner no longer holds a channel.
   */
  private void hideDeadBanner() {
    deadStatusBanner.setOnClickListener(null);
    deadStatusBanner.setVisibility(View.GONE);
  }

  private void setOfflineBannerVisible(boolean visible) {
    offlineBanner.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  /**
   * Adds header, messages and compose in one transaction into their placeholders; called only on
   * first creation, because the child fragment manager restores them after recreation.
   */
  private void addChildFragments() {
    final FragmentManager fm = getChildFragmentManager();
    final FragmentTransaction transaction = fm.beginTransaction();
    transaction.add(
        R.id.crisp_fragment_header_placeholder,
        new HeaderFragment()
    );
    transaction.add(
        R.id.crisp_fragment_messages_placeholder,
        new MessagesFragment()
    );
    transaction.add(
        R.id.crisp_fragment_compose_placeholder,
        new ComposeFragment()
    );
    transaction.commit();
  }

  /**
   * Replaces any dialog under the shared tag with a confirm dialog; confirming runs the given
   * action, dismissing finishes the host activity.
   */
  private void showDialogThen(Runnable action) {
    if (isAdded()) {
      final FragmentManager fm = getParentFragmentManager();
      if (fm.isStateSaved()) return;
      clearDialogStack(fm);

      ConfirmDialogFragment.create(new ConfirmDialogFragment.Callback() {
        @Override
        public void onDismissed() {
          final Activity activity = getActivity();
          if (activity != null) {
            activity.finish();
          }
        }

        @Override
        public void onConfirmed() {
          action.run();
        }
      }).show(fm, DIALOG_TAG);
    }
  }

  private void showInfoDialog() {
    if (isAdded()) {
      final FragmentManager fm = getParentFragmentManager();
      if (fm.isStateSaved()) return;
      clearDialogStack(fm);

      // Shown under the shared tag, so the next dialog shown through clearDialogStack replaces it.
      InfoDialogFragment.create().show(fm, DIALOG_TAG);
    }
  }

  /**
   * Replaces any dialog under the shared tag with the error dialog; its caller is onCreateView,
   * where the fragment is attached.
   */
  private void showErrorDialog() {
    final FragmentManager fm = getParentFragmentManager();
    clearDialogStack(fm);

    ErrorDialogFragment.create().show(fm, DIALOG_TAG);
  }

  private void showAttachmentOptions(View view) {
    if (isAdded()) {
      // The attachment dialog gets no tag, so clearDialogStack never removes it.
      AttachmentDialogFragment.create().show(getParentFragmentManager(), null);
    }
  }

  private void showMediaSelection() {
    if (isAdded()) {
      final FragmentManager fm = getChildFragmentManager();
      if (fm.isStateSaved()) return;

      final FragmentTransaction transaction = fm.beginTransaction();
      // Each call adds a new MediaSelectionFragment; toggleMediaSelectionFor calls this only while
      // the container is hidden.
      transaction.add(
          R.id.crisp_fragment_media_selection_placeholder,
          new MediaSelectionFragment()
      );
      transaction.commit();

      // Trigger new visibility
      mediaSelectionContainer.setVisibility(View.VISIBLE);
    }
  }

  private void removeMediaSelection() {
    if (isAdded()) {
      final FragmentManager fm = getChildFragmentManager();
      if (fm.isStateSaved()) return;

      // The container is hidden even when no fragment is present, in which case only the
      // visibility changes.
      mediaSelectionContainer.setVisibility(View.GONE);

      final Fragment fragment = fm.findFragmentById(R.id.crisp_fragment_media_selection_placeholder);
      if (fragment != null) {
        final FragmentTransaction transaction = fm.beginTransaction();
        transaction.remove(fragment);
        transaction.commit();
      }
    }
  }

  private void applyTheme() {
    // The theme's 600 shade with 0.18 alpha colors both separators and the debug button.
    final int alphaMainColor =
        ThemeUtils.ThemeColor.addAlpha(ThemeUtils.ThemeColor.getThemeColor().getShade600(), 0.18f);

    deadSeparator.setBackgroundColor(alphaMainColor);
    offlineSeparator.setBackgroundColor(alphaMainColor);
    debugButton.setBackgroundColor(alphaMainColor);

    // Remember the current theme on first use
    if (themeHash == 0) {
      // Zero means no theme id has been recorded yet, so the first call records the current one.
      themeHash = ThemeUtils.getNoActionBarThemeId();
    } else {
      // When the theme id changes
      if (ThemeUtils.getNoActionBarThemeId() != themeHash) {
        // Recreate activity if theme changed
        final Activity activity = getActivity();
        // A later call with a different id dismisses the error dialog and recreates the activity;
        // the recreated fragment is a new instance whose themeHash starts at zero again.
        if (activity != null) {
          dismissDialog();
          activity.recreate();
        }
      }
    }
  }

  private void clearDialogStack(@NonNull FragmentManager fm) {
    // The transaction is committed only when a dialog under the shared tag exists; it is removed
    // rather than dismissed.
    final FragmentTransaction transaction = fm.beginTransaction();
    final Fragment dialog = fm.findFragmentByTag(DIALOG_TAG);
    if (dialog != null) {
      transaction.remove(dialog);
      transaction.commit();
    }
  }

  /**
   * Adds the gallery to the parent's gallery container and pushes it on the back stack under
   * GALLERY_TAG, so Back or popGalleryBackStack removes it.
   */
  private void showGallery(@NonNull FileAttachment fileAttachment) {
    if (isAdded()) {
      final FragmentManager fm = getParentFragmentManager();
      if (fm.isStateSaved()) return;

      final Fragment fragment = GalleryFragment.create(fileAttachment);
      final FragmentTransaction transaction = fm.beginTransaction();
      transaction.add(R.id.crisp_fragment_gallery, fragment);
      transaction.addToBackStack(GALLERY_TAG);
      transaction.commit();
    }
  }

  /**
   * These static helpers are what the listener lambdas call; each forwards to the instance method,
   * which does any attachment checks.
   */
  public static void refreshAlert(ChatFragment chatFragment) {
    chatFragment.updateAlert();
  }

  public static void popGalleryBackStackFor(ChatFragment fragment) {
    fragment.popGalleryBackStack();
  }

  public static void bindDeadBannerActionFor(
      ChatFragment fragment,
      Context context,
      ChannelSet.Channel channel
  ) {
    fragment.bindDeadBannerAction(context, channel);
  }

  public static void dismissDialogs(ChatFragment chatFragment) {
    chatFragment.dismissDialog();
  }

  public static void reapplyTheme(ChatFragment fragment) {
    fragment.applyTheme();
  }

  public static void removeMediaSelectionFor(ChatFragment fragment) {
    fragment.removeMediaSelection();
  }

  public static void showGalleryFor(ChatFragment fragment, FileAttachment fileAttachment) {
    fragment.showGallery(fileAttachment);
  }

  public static void showInfoDialogFor(ChatFragment fragment) {
    fragment.showInfoDialog();
  }

  public static void toggleMediaSelectionFor(ChatFragment fragment) {
    // Decides from container visibility rather than from whether a media fragment is present; the
    // container is set in onCreateView.
    boolean actionBarVisible = (fragment.mediaSelectionContainer.getVisibility() == View.VISIBLE);
    if (actionBarVisible) {
      fragment.removeMediaSelection();
    } else {
      fragment.showMediaSelection();
    }
  }

  public static void showDialogThenFor(ChatFragment fragment, Runnable retryAction) {
    fragment.showDialogThen(retryAction);
  }

  /**
   * true shows the offline banner and false hides it; its separator is not changed here.
   */
  public static void setOfflineBannerVisibleFor(ChatFragment fragment, boolean b) {
    fragment.setOfflineBannerVisible(b);
  }
}
