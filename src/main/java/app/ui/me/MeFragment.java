/*
 * Drives the profile screen: it shows login state, avatar, pro status and remaining credits, and
 * routes taps on the menu rows to other screens, dialogs and system intents. initView fills the
 * screen from UserSessionManager, ProUserManager and the local user table. initData registers the
 * fragment as click listener for every row. initObservers starts a pro-info fetch in MeViewModel,
 * and its arrival reruns refreshVipState. handleEvent later re-reads the same sources when events
 * arrive. Most taps also log an analytics event.
 */
package app.ui.me;

import app.net.WebUrls;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.base.utils.AppUtil;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.db.User;
import ai.ixtero.caption.comm.dialog.LogoutDialog;
import ai.ixtero.caption.comm.dialog.SubscriptionManageDialog;
import ai.ixtero.caption.comm.manager.CrispHelper;
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.manager.UserSessionManager;
import ai.ixtero.caption.comm.model.response.ProUserInfo;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import ai.ixtero.caption.comm.db.AppDatabase;
import app.events.EventPoster;
import app.fragment.BaseViewModelFragment;
import cn.norvofen.caption.R;
import app.ui.binding4.MeBinding;
import app.ui.dialog.LanguageDialog;

import com.bumptech.glide.Glide;

import route.RouteHelper;
import analytics.Analytics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeFragment extends BaseViewModelFragment<MeBinding, MeViewModel>
    implements View.OnClickListener {

  /**
   * Log tag; initView writes a verbose entry under it.
   */
  public final String tag = MeFragment.class.getSimpleName();

  /**
   * Created on the first quit tap and reused for later taps.
   */
  public LogoutDialog logoutDialog;
  /**
   * Replaced by a new dialog on each show while the fragment has an activity; with none, the last
   * instance, if any, is shown again.
   */
  public LanguageDialog languageDialog;
  /**
   * Kept after showing so onResume can refresh its contents while it is still on screen.
   */
  public SubscriptionManageDialog subscriptionDialog;

  @Override
  public boolean isEventBusEnabled() {
    return true;
  }

 /** @noinspection DataFlowIssue */
 @SuppressLint("SetTextI18n")
 @Override
  public void initObservers() {
    super.initObservers();
    // The observer ignores the delivered value, null included, and re-reads pro state through
    // refreshVipState. refreshProUserInfo then starts the fetch, doing nothing when logged out.
    viewModel.getProUserInfo().observe(this, new Observer<ProUserInfo>() {
      @Override
      public void onChanged(ProUserInfo proUserInfo) {
        refreshVipState();
      }
    });
    binding.version.setText("V" + AppUtil.getVersionName(getContext()));
    viewModel.refreshProUserInfo();
  }

  @Override
  public MeBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
    return MeBinding.inflate(inflater, container, false);
  }

  @Override
  public MeViewModel createViewModel() {
    return new ViewModelProvider(this).get(MeViewModel.class);
  }

  /**
   * Prefers the Play Store app through a market URI pinned to its package, then falls back to the
   * store web page in any browser. It does nothing if neither intent resolves, and
   * ActivityNotFoundException is swallowed, so a failed launch leaves the screen as it is.
   */
  public final void openPlayStore() {
    String packageName = getContext().getPackageName();
    try {
      Intent marketIntent = new Intent(Intent.ACTION_VIEW);
      marketIntent.setData(Uri.parse("market://details?id=" + packageName));
      marketIntent.setPackage("com.android.vending");
      if (marketIntent.resolveActivity(getContext().getPackageManager()) != null) {
        getContext().startActivity(marketIntent);
        return;
      }
      Intent webIntent = new Intent(Intent.ACTION_VIEW);
      webIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
      if (webIntent.resolveActivity(getContext().getPackageManager()) != null) {
        getContext().startActivity(webIntent);
      }
    } catch (ActivityNotFoundException e) {

    }
  }

  @SuppressLint("SetTextI18n")
  public final void refreshProfile() {
    // Logged-out users see the quit row hidden, the login prompt shown and the logged-out avatar.
    if (!UserSessionManager.getInstance().isLoggedIn()) {
      binding.quit.setVisibility(View.GONE);
      binding.unLoginView.setVisibility(View.VISIBLE);
      binding.loginView.setVisibility(View.GONE);
      binding.meHead.setImageResource(R.drawable.avatarloggedout);
    } else {
      // Reads the user table on the calling thread and takes the first row as the current user. A
      // null or empty list, or an empty head image URL, gives the default avatar, and Glide shows
      // the same default while a URL loads.
      List<User> users = AppDatabase.getInstance().userDao().getAll();
      if (users != null && !users.isEmpty()) {
        User user = users.get(0);
        if (TextUtils.isEmpty(user.headImageUrl)) {
          binding.meHead.setImageResource(R.drawable.avatardefault);
        } else {
          Glide.with(this)
              .asBitmap()
              .load(user.headImageUrl)
              .placeholder(R.drawable.avatardefault)
              .into(binding.meHead);
        }
      } else {
        binding.meHead.setImageResource(R.drawable.avatardefault);
      }

      binding.quit.setVisibility(View.VISIBLE);
      binding.unLoginView.setVisibility(View.GONE);
      binding.loginView.setVisibility(View.VISIBLE);
      // The ID and display name come from the session, not from the database row.
      binding.userId.setText("User ID:" + UserSessionManager.getInstance().getUserId());
      binding.loginName.setText(UserSessionManager.getInstance().getDisplayName());
    }
  }

  public final void updateRtlLayout() {
    // Skipped when the fragment has no context. Otherwise every row receives the same flag from
    // the configuration's layout direction, so a new row needs its own setRtl call here.
    if (getContext() != null) {
      int layoutDirection = getContext().getResources().getConfiguration().getLayoutDirection();
      boolean isRtl = (layoutDirection == View.LAYOUT_DIRECTION_RTL);
      binding.subscription.setRtl(isRtl);
      binding.language.setRtl(isRtl);
      binding.affiliate.setRtl(isRtl);
      binding.join.setRtl(isRtl);
      binding.contact.setRtl(isRtl);
      binding.feed.setRtl(isRtl);
      binding.followUs.setRtl(isRtl);
      binding.tutorials.setRtl(isRtl);
      binding.share.setRtl(isRtl);
      binding.rate.setRtl(isRtl);
      binding.about.setRtl(isRtl);
    }
  }

  public final void shareApp() {
    try {
      // Shares a plain-text Play Store link for this package under a fixed subject; the chooser
      // title is empty and any exception from starting it is ignored.
      Intent sendIntent = new Intent(Intent.ACTION_SEND);
      sendIntent.setType("text/plain");
      sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Captionly");
      sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getContext().getPackageName());
      startActivity(Intent.createChooser(sendIntent, ""));
    } catch (Exception e) {

    }
  }

  public final void showLanguageDialog() {
    if (getActivity() != null) {
      languageDialog = new LanguageDialog(getActivity());
    }
    if (languageDialog != null) {
      languageDialog.show();
    }
  }

  public final void showSubscriptionDialog() {
    if (getActivity() != null) {
      subscriptionDialog = new SubscriptionManageDialog(getActivity());
    }
    if (subscriptionDialog != null) {
      subscriptionDialog.show();
    }
  }

  @Override
  public void onClick(View v) {
    // Dispatches by view id. Every id tested here is registered in initData, so a new clickable
    // view needs both.
    if (v.getId() == R.id.upgradeButton) {
      Analytics.getInstance().logEvent("clickUpgrade");
      // Logged-out users go to login; otherwise the subscribe screen opens with a from value that
      // tells pro users apart from free ones.
      if (UserSessionManager.getInstance().isLoggedIn()) {
        if (ProUserManager.getInstance().isProUser()) {
          RouteHelper.navigateWithString("/module_vip/SubscribeActivity", "from", "pro_get_more_credits");
        } else {
          RouteHelper.navigateWithString("/module_vip/SubscribeActivity", "from", "upgrade");
        }
      } else {
        RouteHelper.navigate("/module_login/LoginActivity");
      }
    } else if (v.getId() == R.id.subscription) {
      Analytics.getInstance().logEvent("clickMineSubscription");
      showSubscriptionDialog();
    } else if (v.getId() == R.id.language) {
      Analytics.getInstance().logEvent("clickMineAppLanguage");
      showLanguageDialog();
    } else if (v.getId() == R.id.affiliate) {
      // Affiliate requires login; the analytics event is logged whichever screen opens.
      if (!UserSessionManager.getInstance().isLoggedIn()) {
        RouteHelper.navigate("/module_login/LoginActivity");
      } else {
        RouteHelper.navigate("/module_other/AffiliateProgramActivity");
      }
      Analytics.getInstance().logEvent("clickMineAffiliate");
    } else if (v.getId() == R.id.join) {
      try {
        Uri uri = Uri.parse("https://community.example/invite");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
        // Logged only after startActivity returns, so a failed launch is neither reported nor
        // shown.
        Analytics.getInstance().logEvent("clickMineCommunity");
      } catch (Exception ignored) {
      }
    } else if (v.getId() == R.id.contact) {
      CrispHelper.openChat(getActivity(), "profile_contact_support");
      // Logs are exported only for logged-in users, after the chat has been asked to open.
      if (UserSessionManager.getInstance().isLoggedIn()) {
        viewModel.exportLogs(getActivity());
      }
      Analytics.getInstance().logEvent("clickMineContactSupport");
    } else if (v.getId() == R.id.feed) {
      RouteHelper.navigate("/module_other/FeedBackActivity");
      Analytics.getInstance().logEvent("clickMineFeedback");
    } else if (v.getId() == R.id.tutorials) {
      RouteHelper.navigate("/module_other/TutorialsActivity");
      Analytics.getInstance().logEvent("clickMineTutorials");
    } else if (v.getId() == R.id.followUs) {
      Map<String, String> params = new HashMap<>();
      params.put("web_url", WebUrls.getSocialChannelsUrl());
      RouteHelper.navigateWithStringParams("/module_other/WebActivity", params);
      Analytics.getInstance().logEvent("clickMineFollowSocial");
    } else if (v.getId() == R.id.share) {
      shareApp();
      Analytics.getInstance().logEvent("clickMineShareIxtero");
    } else if (v.getId() == R.id.rate) {
      openPlayStore();
      Analytics.getInstance().logEvent("clickMineRateApp");
    } else if (v.getId() == R.id.about) {
      RouteHelper.navigate("/module_other/AboutUsActivity");
    } else if (v.getId() == R.id.quit) {
      if (logoutDialog == null) {
        // requireContext throws when the fragment is detached.
        logoutDialog = new LogoutDialog(requireContext());
      }
      logoutDialog.show();
    } else if (v.getId() == R.id.meLogin) {
      RouteHelper.navigate("/module_login/LoginActivity");
    } else if (v.getId() == R.id.meHead) {
      // A tap on the avatar does nothing once the user is logged in.
      if (!UserSessionManager.getInstance().isLoggedIn()) {
        RouteHelper.navigate("/module_login/LoginActivity");
      }
    } else if (v.getId() == R.id.ivBack) {
      if (getActivity() != null) {
        getActivity().finish();
      }
    } else if (v.getId() == R.id.llCredit) {
      RouteHelper.navigateWithString("/module_vip/SubscribeActivity", "from", "profile_header_credits");
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Rebinds the subscription dialog's data if it is still visible when the fragment resumes.
    if (subscriptionDialog != null && subscriptionDialog.isShowing()) {
      subscriptionDialog.bindData();
    }
  }

  @Override
  public void initData() {
    super.initData();
    binding.ivBack.setOnClickListener(this);
    binding.meHead.setOnClickListener(this);
    binding.meLogin.setOnClickListener(this);
    binding.proView.upgradeButton.setOnClickListener(this);
    binding.subscription.setOnClickListener(this);
    binding.language.setOnClickListener(this);
    binding.affiliate.setOnClickListener(this);
    binding.join.setOnClickListener(this);
    binding.contact.setOnClickListener(this);
    binding.feed.setOnClickListener(this);
    binding.followUs.setOnClickListener(this);
    binding.tutorials.setOnClickListener(this);
    binding.share.setOnClickListener(this);
    binding.rate.setOnClickListener(this);
    binding.about.setOnClickListener(this);
    binding.quit.setOnClickListener(this);
    binding.llCredit.setOnClickListener(this);
  }

  @Override
  public void initView() {
    // Sets the login and avatar views first, then the pro views, then row direction. All of these
    // read cached state; fresh pro info arrives later through the observer.
    super.initView();
    LogUtils.logVerbose(tag, "me_fragment");
    refreshProfile();
    refreshVipState();
    updateRtlLayout();
  }

  @Override
  public void handleEvent(BaseEvent event) {
    super.handleEvent(event);
    // Event 1 fetches pro info again, rebuilds the profile and resets the chat session.
    if (event.getType() == 1) {
      viewModel.refreshProUserInfo();
      refreshProfile();
      CrispHelper.resetChatSession(getActivity());
    } else if (event.getType() == 5) {
      // Event 5 clears the cached pro info first, so the following refreshVipState sees none; it
      // also posts event 62 before redrawing.
      ProUserManager.getInstance().clearProUserInfo();
      EventPoster.getInstance().postEvent(62);
      refreshVipState();
      refreshProfile();
      CrispHelper.resetChatSession(getActivity());
    } else if (event.getType() == 46) {
      // Event 46 reloads only the avatar, using the same first-row and default rules as
      // refreshProfile.
      List<User> users = AppDatabase.getInstance().userDao().getAll();
      if (users != null && !users.isEmpty()) {
        User user = users.get(0);
        if (TextUtils.isEmpty(user.headImageUrl)) {
          binding.meHead.setImageResource(R.drawable.avatardefault);
        } else {
          Glide.with(this)
              .asBitmap()
              .load(user.headImageUrl)
              .placeholder(R.drawable.avatardefault)
              .into(binding.meHead);
        }
      } else {
        binding.meHead.setImageResource(R.drawable.avatardefault);
      }
    } else if (event.getType() == 62) {
      refreshVipState();
    }

  }

  /**
   * Sets the upgrade button text, title, subscription row, header background and credit row for
   * three states: guest, logged-in free and logged-in pro. For any logged-in user the credit row
   * ends visible, because the line after the inner branch sets it VISIBLE. The count keeps its
   * previous text when no ProUserInfo is cached.
   */
  private void refreshVipState() {
    if (UserSessionManager.getInstance().isLoggedIn()) {
      if (ProUserManager.getInstance().isProUser()) {
        binding.proView.upgradeButton.setText(getString(R.string.getMoreCredits));
        binding.proView.titleText.setText(getString(R.string.proTitle));
        binding.subscription.setVisibility(View.VISIBLE);
        binding.rlTopView.setBackgroundResource(R.drawable.protopbackground);
      } else {
        binding.proView.upgradeButton.setText(getString(R.string.upgrade));
        binding.proView.titleText.setText(getString(R.string.freeTitle));
        binding.subscription.setVisibility(View.GONE);
        binding.rlTopView.setBackgroundResource(R.drawable.defaulttopbackground);
        binding.llCredit.setVisibility(View.GONE);
      }
      ProUserInfo proUserInfo = ProUserManager.getInstance().getProUserInfo();
      if (proUserInfo != null) {
        binding.tvCreditCount.setText(String.valueOf(proUserInfo.getLeftCredits()));
      }
      binding.llCredit.setVisibility(View.VISIBLE);
    } else {
      binding.proView.upgradeButton.setText(getString(R.string.upgrade));
      binding.proView.titleText.setText(getString(R.string.guestTitle));
      binding.subscription.setVisibility(View.GONE);
      binding.rlTopView.setBackgroundResource(R.drawable.defaulttopbackground);
      binding.llCredit.setVisibility(View.GONE);
    }

    // Horizontal gradient across the measured title text
    float width = binding.proView.titleText.getPaint().measureText(binding.proView.titleText.getText().toString());
    // Width is measured from the title just set, so this must follow the branches above. The end
    // point also uses the text size, so the two colours blend along a slight diagonal, spread
    // evenly because positions are null; CLAMP holds the end colours past the measured text.
    Shader textShader = new LinearGradient(0, 0, width, binding.proView.titleText.getTextSize(),
        new int[] {
            Color.parseColor("#FFFFFF"),
            Color.parseColor("#00D4FF"),
        }, null, Shader.TileMode.CLAMP);
    // The shader is set on the title's paint, so each call replaces the gradient left by the
    // previous one.
    binding.proView.titleText.getPaint().setShader(textShader);
  }

}
