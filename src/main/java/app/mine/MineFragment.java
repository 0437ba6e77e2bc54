/*
 * Shows the profile screen: avatar, nickname and user ID, a membership card with remaining
 * credits, and a list of settings rows that open dialogs, routes, the store or a share sheet.
 * initViews draws the first state from UserSessionManager, ProUserManager and the local user
 * table. initObservers then asks MineViewModel to fetch pro info, and each result triggers a
 * redraw of the membership card from ProUserManager. Bus events reaching onEvent redraw parts of
 * the screen again. Every registered click goes to one onClick that dispatches on view id.
 */
package app.mine;

import analytics.Analytics;
import app.net.WebUrls;
import app.ui.binding.FragmentMineBinding;
import app.ui.me.MeViewModel;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.base.utils.AppUtil;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.db.User;
import ai.ixtero.caption.comm.dialog.CancelSubscriptionDialog2;
import ai.ixtero.caption.comm.dialog.LogoutDialog;
import ai.ixtero.caption.comm.manager.CrispHelper;
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.manager.UserSessionManager;
import ai.ixtero.caption.comm.model.response.ProUserInfo;
import cn.norvofen.caption.R;

import app.events.EventPoster;
import route.RouteHelper;
import ai.ixtero.caption.comm.db.AppDatabase;
import app.ui.dialog.LanguageDialog;
import androidx.core.graphics.Insets;
import base.BaseFragment;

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

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineFragment extends BaseFragment<FragmentMineBinding, MineViewModel> implements View.OnClickListener {

    /**
     * Replaced with a new instance on each showLanguageDialog call while an activity is attached.
     */
    public LanguageDialog languageDialog;
    /**
     * Created on the first logout click and reused afterwards, unlike the other two dialogs.
     */
    public LogoutDialog helpDialog;
    /**
     * Kept as a field so onResume can refresh it while it is still showing.
     */
    public CancelSubscriptionDialog2 subscriptionDialog;
    public final String TAG = MineFragment.class.getSimpleName();

    /**
     * Opts in to event delivery; the handling in onEvent below depends on it.
     */
    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void initObservers() {
        // Runs before the fetch below, so the observer is registered before any result can arrive.
        super.initObservers();
        // The emitted value is ignored. updateMembershipState reads ProUserManager directly, so a
        // null from a failed fetch still triggers a redraw.
        viewModel.getUserInfo().observe(this, new Observer<ProUserInfo>() {
            @Override
            public void onChanged(ProUserInfo userInfo) {
                updateMembershipState();
            }
        });

        // Set version name
        binding.versionText.setText("V" + AppUtil.getVersionName(getContext()));
        
        // Does nothing for logged-out users, so the observer never fires for them and the card
        // keeps the state that initViews drew.
        viewModel.refreshUserInfo();
    }

    @Override
    public FragmentMineBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentMineBinding.inflate(inflater, container, false);
    }

    @Override
    public MineViewModel createViewModel() {
        return new ViewModelProvider(this).get(MineViewModel.class);
    }

    /**
     * Tries the store app first; if it is missing, falls back to the store web page; if neither
     * resolves, nothing happens.
     */
    public final void rateApp() {
        String packageName = getContext().getPackageName();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + packageName));
            // Pinning the package makes resolveActivity return null when the store app is absent,
            // which is what selects the web fallback.
            intent.setPackage("com.android.vending");
            if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                getContext().startActivity(intent);
            } else {
                Intent webIntent = new Intent(Intent.ACTION_VIEW);
                webIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                if (webIntent.resolveActivity(getContext().getPackageManager()) != null) {
                    getContext().startActivity(webIntent);
                }
            }
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Swaps between the logged-in and logged-out view groups and fills the avatar, ID and nickname
     * from the session and the local user table.
     */
    @SuppressLint("SetTextI18n")
    public final void updateUserProfile() {
        if (!UserSessionManager.getInstance().isLoggedIn()) {
            // Not logged in state
            binding.loggedInGroup.setVisibility(View.GONE);
            binding.loggedOutGroup.setVisibility(View.VISIBLE);
            binding.userIdGroup.setVisibility(View.GONE);
            binding.avatarImage.setImageResource(R.drawable.icon_default_head_not_login);
        } else {
            // Logged in state
            List<User> userList = AppDatabase.getInstance().userDao().getAll();
            if (userList != null && !userList.isEmpty()) {
                User user = userList.get(0);
                // An empty or null URL shows the default head image instead of starting a Glide
                // load.
                if (TextUtils.isEmpty(user.headImageUrl)) {
                    binding.avatarImage.setImageResource(R.drawable.icon_default_head);
                } else {
                    // The placeholder stays visible until the bitmap arrives, and it stays if the
                    // load fails.
                    Glide.with(this)
                            .asBitmap()
                            .load(user.headImageUrl)
                            .placeholder(R.drawable.icon_default_head)
                            .into(binding.avatarImage);
                }
            } else {
                binding.avatarImage.setImageResource(R.drawable.icon_default_head);
            }
            binding.loggedInGroup.setVisibility(View.VISIBLE);
            binding.loggedOutGroup.setVisibility(View.GONE);
            binding.userIdGroup.setVisibility(View.VISIBLE);
            binding.userIdText.setText("User ID:" + UserSessionManager.getInstance().getUserId());
            binding.nicknameText.setText(UserSessionManager.getInstance().getNickname());
        }
    }

    /**
     * Picks one of three card states (pro, logged-in regular, logged-out) from the session and pro
     * managers, then repaints the subtitle gradient.
     */
    private void updateMembershipState() {
        if (UserSessionManager.getInstance().isLoggedIn()) {
            if (ProUserManager.getInstance().isPro()) {
                // PRO state
                binding.membershipCard.titleText.setText(getString(R.string.mine_account_pro));
                binding.membershipCard.subtitleText.setText(getString(R.string.mine_subtitle_pro));
                binding.vipBadge.setVisibility(View.VISIBLE);
                binding.membershipBackground.setBackgroundResource(R.drawable.bg_mine_pro_state);
            } else {
                // Logged in but non-PRO
                binding.membershipCard.titleText.setText(getString(R.string.mine_account_regular));
                binding.membershipCard.subtitleText.setText(getString(R.string.mine_subtitle_regular));
                binding.vipBadge.setVisibility(View.GONE);
                binding.membershipBackground.setBackgroundResource(R.drawable.mine_card_regular);
                binding.creditsRow.setVisibility(View.GONE);
            }
            // Credits text is only overwritten when pro info is cached; otherwise the previous
            // number stays on screen.
            ProUserInfo proInfo = ProUserManager.getInstance().getProInfo();
            if (proInfo != null) {
                binding.creditsText.setText(String.valueOf(proInfo.getLeftCredits()));
            }
            // Runs after both branches, so the credits row is shown for every logged-in user.
            binding.creditsRow.setVisibility(View.VISIBLE);
        } else {
            // Not logged in state
            binding.membershipCard.titleText.setText(getString(R.string.mine_account_regular));
            binding.membershipCard.subtitleText.setText(getString(R.string.mine_subtitle_not_login));
            binding.vipBadge.setVisibility(View.GONE);
            binding.membershipBackground.setBackgroundResource(R.drawable.mine_card_regular);
            binding.creditsRow.setVisibility(View.GONE);
        }

        // Apply a gradient color to the subtitle text
        float width = binding.membershipCard.subtitleText.getPaint().measureText(binding.membershipCard.subtitleText.getText().toString());
        // Runs diagonally from (0,0) to (width, textSize), e.g. text 200px wide at 40px size gives
        // a white-to-cyan ramp ending at (200,40); CLAMP keeps the end colors beyond that span.
        LinearGradient linearGradient = new LinearGradient(0F, 0F, width, binding.membershipCard.subtitleText.getTextSize(), new int[]{Color.parseColor("#FFFFFF"), Color.parseColor("#00D4FF")}, null, Shader.TileMode.CLAMP);
        binding.membershipCard.subtitleText.getPaint().setShader(linearGradient);
    }

    /**
     * Passes the current layout direction to each custom row so it can mirror its arrow or layout.
     */
    public final void updateRtlLayout() {
        // Returns early when the fragment is detached, since the configuration comes from the
        // context.
        if (getContext() == null) return;
        int direction = getContext().getResources().getConfiguration().getLayoutDirection();
        boolean isRtl = direction == View.LAYOUT_DIRECTION_RTL;
        binding.vipBadge.setRtl(isRtl);
        binding.subscriptionItem.setRtl(isRtl);
        binding.languageItem.setRtl(isRtl);
        binding.affiliateItem.setRtl(isRtl);
        binding.shareItem.setRtl(isRtl);
        binding.feedbackItem.setRtl(isRtl);
        binding.tutorialsItem.setRtl(isRtl);
        binding.followItem.setRtl(isRtl);
        binding.communityItem.setRtl(isRtl);
        binding.contactItem.setRtl(isRtl);
        binding.aboutItem.setRtl(isRtl);
    }

    /**
     * Shares the store link as plain text through a chooser; any failure is swallowed and the
     * click does nothing.
     */
    public final void shareApp() {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "CaptionStudio");
            String packageName = getContext().getPackageName();
            String shareText = "https://play.google.com/store/apps/details?id=" + packageName;
            intent.putExtra(Intent.EXTRA_TEXT, shareText);
            startActivity(Intent.createChooser(intent, ""));
        } catch (Exception e) {
        }
    }

    /**
     * When detached, the previously created dialog, if any, is shown again instead of a new one.
     */
    public final void showLanguageDialog() {
        if (getActivity() != null) {
            languageDialog = new LanguageDialog(getActivity());
        }

        if (languageDialog != null) {
            languageDialog.show();
        }
    }

    /**
     * Same create-or-reuse pattern as showLanguageDialog.
     */
    public final void showSubscriptionDialog() {
        if (getActivity() != null) {
            subscriptionDialog = new CancelSubscriptionDialog2(getActivity());
        }

        if (subscriptionDialog != null) {
            subscriptionDialog.show();
        }
    }

    /**
     * Dispatches on view id; registered views with no matching branch do nothing when clicked.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.membershipCard_titleText) {
            Analytics.getInstance().logEvent("clickUpgrade");
            // Logged-out users go to login first; logged-in users go to the subscribe screen,
            // tagged by whether they are already pro.
            if (UserSessionManager.getInstance().isLoggedIn()) {
                if (ProUserManager.getInstance().isPro()) {
                    // The "from" value tells the subscribe screen which entry point opened it.
                    RouteHelper.navigateWithString("/module_vip/SubscribeActivity", "from", "pro_get_more_credits");
                } else {
                    RouteHelper.navigateWithString("/module_vip/SubscribeActivity", "from", "upgrade");
                }
            } else {
                RouteHelper.navigate("/module_login/LoginActivity");
            }
        } else if (v.getId() == R.id.subscription_item) {
            Analytics.getInstance().logEvent("clickMineSubscription");
            showSubscriptionDialog();
        } else if (v.getId() == R.id.language_item) {
            Analytics.getInstance().logEvent("clickMineAppLanguage");
            showLanguageDialog();
        } else if (v.getId() == R.id.affiliate_item) {
            // The affiliate page needs a session, so logged-out users are sent to login; the
            // analytics event is logged in both cases.
            if (!UserSessionManager.getInstance().isLoggedIn()) {
                RouteHelper.navigate("/module_login/LoginActivity");
            } else {
                RouteHelper.navigate("/module_other/AffiliateProgramActivity");
            }
            Analytics.getInstance().logEvent("clickMineAffiliate");
        } else if (v.getId() == R.id.community_item) {
            try {
                Uri uri = Uri.parse("https://discord.gg/ExampleInvite");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                // Logged only after startActivity succeeds, so a failed launch records no event.
                Analytics.getInstance().logEvent("clickMineCommunity");
            } catch (Exception e) {
            }
        } else if (v.getId() == R.id.contact_item) {
            // Contact Support
            CrispHelper.openChat(getActivity(), "profile_contact_support");
            if (UserSessionManager.getInstance().isLoggedIn()) {
                // ViewModelProvider on this fragment returns the same MeViewModel on repeated
                // clicks, so the export uses one shared instance.
                new ViewModelProvider(this).get(MeViewModel.class).exportLogs(getActivity());
            }
            Analytics.getInstance().logEvent("clickMineContactSupport");
        } else if (v.getId() == R.id.feedback_item) {
            RouteHelper.navigate("/module_other/FeedBackActivity");
            Analytics.getInstance().logEvent("clickMineFeedback");
        } else if (v.getId() == R.id.tutorials_item) {
            RouteHelper.navigate("/module_other/TutorialsActivity");
            Analytics.getInstance().logEvent("clickMineTutorials");
        } else if (v.getId() == R.id.follow_item) {
            Map<String, String> map = new HashMap<>();
            map.put("web_url", WebUrls.getSocialChannelsUrl());
            RouteHelper.navigateWithStringParams("/module_other/WebActivity", map);
            Analytics.getInstance().logEvent("clickMineFollowSocial");
        } else if (v.getId() == R.id.share_item) {
            shareApp();
            Analytics.getInstance().logEvent("clickMineShareIxtero");
        } else if (v.getId() == R.id.rate_item) {
            rateApp();
            Analytics.getInstance().logEvent("clickMineRateApp");
        } else if (v.getId() == R.id.about_item) {
            RouteHelper.navigate("/module_other/AboutUsActivity");
        } else if (v.getId() == R.id.logout_item) {
            // Lazily created with requireContext, which throws if the fragment is detached at
            // click time.
            if (helpDialog == null) {
                helpDialog = new LogoutDialog(requireContext());
            }

            helpDialog.show();
        } else if (v.getId() == R.id.login) {
            RouteHelper.navigate("/module_login/LoginActivity");
        } else if (v.getId() == R.id.avatarImage) {
            if (!UserSessionManager.getInstance().isLoggedIn()) {
                RouteHelper.navigate("/module_login/LoginActivity");
            }
        } else if (v.getId() == R.id.creditsRow) {
            RouteHelper.navigateWithString("/module_vip/SubscribeActivity", "from", "profile_header_credits");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the subscription dialog only while it is visible, e.g. after returning from
        // another screen where the subscription may have changed.
        if (subscriptionDialog != null && subscriptionDialog.isShowing()) {
            subscriptionDialog.refreshUserInfo();
        }
    }

    @Override
    public void bindClickListeners() {
        // Every listed view uses this fragment as its listener, so all clicks go through onClick.
        super.bindClickListeners();
        binding.avatarImage.setOnClickListener(this);
        binding.profileContainer.setOnClickListener(this);
        binding.membershipCard.titleText.setOnClickListener(this);
        binding.vipBadge.setOnClickListener(this);
        binding.subscriptionItem.setOnClickListener(this);
        binding.languageItem.setOnClickListener(this);
        binding.affiliateItem.setOnClickListener(this);
        binding.shareItem.setOnClickListener(this);
        binding.feedbackItem.setOnClickListener(this);
        binding.tutorialsItem.setOnClickListener(this);
        binding.followItem.setOnClickListener(this);
        binding.communityItem.setOnClickListener(this);
        binding.contactItem.setOnClickListener(this);
        binding.aboutItem.setOnClickListener(this);
        binding.loggedInGroup.setOnClickListener(this);
        binding.creditsRow.setOnClickListener(this);
        binding.login.setOnClickListener(this);
        binding.rateItem.setOnClickListener(this);
        binding.logoutItem.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        // Order matters: insets first, then the profile, then the membership card, whose subtitle
        // gradient needs the final text, then the RTL flags.
        super.initViews();
        LogUtils.d(TAG, "me_fragment");
        applyWindowInsets();
        updateUserProfile();
        updateMembershipState();
        updateRtlLayout();
    }

    private void applyWindowInsets() {
        // Captured once outside the listener so repeated inset passes never stack: with 16px base
        // padding and a 48px nav bar, the bottom is 64px on every pass, not 112px on the second.
        int paddingBottom = binding.getRoot().getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(), (v, insets) -> {
            Insets systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), systemBarInsets.bottom + paddingBottom);
            // Returning the insets unconsumed lets child views still receive them.
            return insets;
        });
    }

    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        if (event.getType() == 1) {
            // Redraws the profile at once; the membership card follows when the fetch result
            // reaches the observer.
            viewModel.refreshUserInfo();
            updateUserProfile();
            CrispHelper.resetChatSession(getActivity());
        } else if (event.getType() == 5) {
            // Clears cached pro info before redrawing, so the card shows the non-pro state.
            ProUserManager.getInstance().clearProInfo();
            // Posts code 62, which this same method handles by redrawing the membership card.
            EventPoster.getInstance().postEvent(62);
            updateMembershipState();
            updateUserProfile();
            CrispHelper.resetChatSession(getActivity());
        } else if (event.getType() == 46) {
            // Refreshes only the avatar, with the same first-row and empty-URL rules as
            // updateUserProfile.
            List<User> userList = AppDatabase.getInstance().userDao().getAll();
            if (userList != null && !userList.isEmpty()) {
                User user = userList.get(0);
                if (TextUtils.isEmpty(user.headImageUrl)) {
                    binding.avatarImage.setImageResource(R.drawable.icon_default_head);
                } else {
                    Glide.with(this)
                            .asBitmap()
                            .load(user.headImageUrl)
                            .placeholder(R.drawable.icon_default_head)
                            .into(binding.avatarImage);
                }
            } else {
                binding.avatarImage.setImageResource(R.drawable.icon_default_head);
            }
        } else if (event.getType() == 62) {
            // Redraws the card from the current ProUserManager state, with no new fetch.
            updateMembershipState();
        }
    }
}
