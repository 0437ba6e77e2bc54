/*
 * Shows the sign-in screen with Google, Facebook and email buttons, stacked in one container and
 * reordered so the last used method comes first. Google sign-in returns through onActivityResult
 * under googleRequestCode. Facebook sign-in returns through a CallbackManager that must be
 * registered before the login call. Both hand their tokens to the view model and show a loading
 * dialog. A successful login makes the view model load user info, which posts event 1; onEvent
 * takes that event, hides the sign-in tip for later visits, may open the subscription screen when
 * the screen was opened from the guide, and closes the screen. The loginInProgress flag ignores
 * further provider taps while a Google or Facebook flow is running.
 */
package ai.ixtero.caption.login;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.base.utils.SpanUtils;
import ai.ixtero.caption.base.utils.StatusBarUtils;
import ai.ixtero.caption.base.utils.ToastHelper;
import ai.ixtero.caption.comm.manager.DialogHelper;
import ai.ixtero.caption.comm.manager.ProUserManager;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import app.login.SocialLoginViewModel;
import app.net.WebUrls;
import app.events.EventPoster;
import cn.norvofen.caption.R;
import app.ui.binding3.LoginMethodBinding;
import app.widget.OnBackClickListener;
import base.BaseActivity;
import prefs.PreferenceStore;
import route.RouteHelper;

@Route(path = "/module_login/LoginActivity")
public class LoginActivity extends BaseActivity<LoginMethodBinding, SocialLoginViewModel> {

    public static final String FLUTTER_ENGINE_ID = "norvofen_flutter_engine";

    public GoogleSignInClient googleSignInClient;
    /**
     * onActivityResult sends only this request code to Google handling; every other code goes to
     * the Facebook callback manager.
     */
    public final int googleRequestCode = 0x10000;
    /**
     * Created by registerFacebookCallback, and unregistered both before it is replaced and in
     * onDestroy.
     */
    public CallbackManager callbackManager;
    /**
     * Created on first use in showLoadingDialog and reused after that; the view-model observers
     * dismiss it.
     */
    public Dialog loadingDialog;
    public final String tag = LoginActivity.class.getSimpleName();
    public View googleLoginView, facebookLoginView, emailLoginView;

    /**
     * Set when a Google or Facebook flow starts and cleared when its result or callback arrives;
     * the email button only reads it.
     */
    public boolean loginInProgress = false;


    @Autowired(name = "from")
    public String from;

    /**
     * Set only when from equals "guide"; it swaps the back icon and, after sign-in, triggers the
     * promotion check.
     */
    public boolean fromGuide = false;


    @Override
    public boolean shouldShowTitleBar() {
        return true;
    }

    /** A finished sign-in arrives as event 1 (onEvent), which closes this screen. */
    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public LoginMethodBinding inflateBinding() {
        return LoginMethodBinding.inflate(getLayoutInflater());
    }

    @Override
    public SocialLoginViewModel createViewModel() {
        return new ViewModelProvider(this).get(SocialLoginViewModel.class);
    }

    @Override
    public void observeViewModel() {
        super.observeViewModel();

        // State 1 (success) starts the user-info load, and state 2 shows a failure toast; every
        // emission dismisses the loading dialog.
        viewModel.getLoginState().observe(this, state -> {
            if (state == 1) {
                viewModel.loadUserInfo();
            } else if (state == 2) {
                ToastHelper.getInstance().showText(getString(R.string.login_failed));
            }
            dismissLoadingDialog();
        });
        viewModel.getUserInfoState().observe(this, state -> {
            // The emitted value is ignored; any emission posts event 1, which onEvent handles by
            // closing this screen.
            EventPoster.getInstance().postEvent(1);
        });
        viewModel.getLoginMessage().observe(this, msg -> {
            ToastHelper.getInstance().showText(msg);
            dismissLoadingDialog();
        });
    }

    @Override
    public void setupListeners() {
        super.setupListeners();
        binding.toolBar.setOnBackClickListener(new OnBackClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });

        // These listeners use views inflated in initViews, so initViews must already have run.
        googleLoginView.setOnClickListener(v -> {
            if (this.loginInProgress) {
                return;
            }
            this.loginInProgress = true;
            //初始化用户登录信息
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail()
                    .requestIdToken(getString(R.string.google_server_client_id))//请求id_token
                    .build();
            // The client is rebuilt on each tap; the requested ID token is passed later to
            // loginWithGoogleToken.
            googleSignInClient = GoogleSignIn.getClient(this, gso);
            //使用谷歌提供的ui界面弹出登录
            Intent signInIntent = googleSignInClient.getSignInIntent();
            // The result returns in onActivityResult, where the request code matches
            // googleRequestCode.
            startActivityForResult(signInIntent, googleRequestCode);
        });

        facebookLoginView.setOnClickListener(v -> {
            if (this.loginInProgress) {
                return;
            }
            this.loginInProgress = true;
            // Registering first gives the Facebook result a fresh callback manager before the
            // login screen opens.
            registerFacebookCallback();
            LoginManager.getInstance().logInWithReadPermissions(LoginActivity.this, Arrays.asList("public_profile,email"));//登录权限
        });

        emailLoginView.setOnClickListener(v -> {
            // The email button does not set loginInProgress; it only forwards the from value to
            // the email login route.
            if (this.loginInProgress) {
                return;
            }
            Map<String, String> map = new HashMap<>();
            map.put("from", from);
            RouteHelper.navigateWithStringParams("/module_login/EmailLoginActivity", map);
        });
    }

    @Override
    public void initViews() {
        super.initViews();
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.status_bar));
        RouteHelper.inject(this);
        setupAgreementSpans();
        if (!TextUtils.isEmpty(from)) {
            if (from.equals("guide")) {
                fromGuide = true;
            }
        }
        // The views are inflated without a parent, so addButtonToContainer can attach them with
        // its own layout params.
        googleLoginView = LayoutInflater.from(this).inflate(R.layout.view_login_google, null);
        facebookLoginView = LayoutInflater.from(this).inflate(R.layout.view_login_facebook, null);
        emailLoginView = LayoutInflater.from(this).inflate(R.layout.view_login_email, null);

        // This is the default order: Google, Facebook, email. The posted task below may rebuild
        // it.
        addButtonToContainer(googleLoginView);
        addButtonToContainer(facebookLoginView);
        addButtonToContainer(emailLoginView);


        boolean showSignInTip = PreferenceStore.getInstance().getBooleanWithDefault("key_show_sign_in_tip", true);
        binding.tvSignInTip.setVisibility(showSignInTip ? View.VISIBLE : View.GONE);

        // Move the last used login method to the top
        binding.icon.post(new Runnable() {
            @Override
            public void run() {
                // Stops the posted task when binding is null by the time it runs.
                if (binding == null) {
                    return;
                }

                // A value of 0 hides the last-login label and keeps the default order. Because
                // addButtonToContainer detaches each view and appends it again, re-adding all
                // three rebuilds the order. For example, 2 gives Facebook, Google, email; 1 keeps
                // Google first; any other non-zero value puts email first.
                int loginMethod = PreferenceStore.getInstance().getInt("key_last_login_method");
                if (loginMethod == 0) {
                    binding.tvLastLogin.setVisibility(View.GONE);
                } else {
                    binding.tvLastLogin.setVisibility(View.VISIBLE);
                    if (loginMethod == 1) {
                        addButtonToContainer(googleLoginView);
                        addButtonToContainer(facebookLoginView);
                        addButtonToContainer(emailLoginView);
                    } else if (loginMethod == 2) {
                        addButtonToContainer(facebookLoginView);
                        addButtonToContainer(googleLoginView);
                        addButtonToContainer(emailLoginView);
                    } else {
                        addButtonToContainer(emailLoginView);
                        addButtonToContainer(googleLoginView);
                        addButtonToContainer(facebookLoginView);
                    }
                }
            }
        });

        if (fromGuide) {
            binding.toolBar.setBackIcon(R.drawable.guide_back_icon);
        }
    }

    private void setupAgreementSpans() {
        ClickableSpan serviceSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openTerms();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#B28AD9"));
            }
        };
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openPrivacyPolicy();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#B28AD9"));
            }
        };
        // Builds the agreement prefix, then the terms text, a space and the privacy text; each
        // click span is set right after the text it should make tappable.
        SpanUtils.with(binding.loginBottom).append(getString(R.string.login_agreement)).append(getString(R.string.terms_of_service)).setClickSpan(serviceSpan).append(" ").append(getString(R.string.privacy_policy)).setClickSpan(privacySpan).create();
    }

    private void openPrivacyPolicy() {
        Map<String, String> map = new HashMap<>();
        map.put("web_title", getString(R.string.privacy_policy));
        map.put("web_url", WebUrls.getPrivacyPolicyUrl());
        // Opens the shared web screen with a title and URL; openTerms does the same for the
        // service terms.
        RouteHelper.navigateWithStringParams("/module_other/WebActivity", map);
    }

    private void openTerms() {
        Map<String, String> map = new HashMap<>();
        map.put("web_title", getString(R.string.terms_of_service));
        map.put("web_url", WebUrls.getUserServiceUrl());
        RouteHelper.navigateWithStringParams("/module_other/WebActivity", map);
    }

    public final void addButtonToContainer(View button) {
        // A View can have only one parent, so it is detached first; re-adding therefore moves it
        // to the end instead of throwing.
        if (button.getParent() != null) {
            ((ViewGroup) button.getParent()).removeView(button);
        }
        // Each button is 52dp tall and full width, with a 16dp gap below it.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(52));
        lp.bottomMargin = DensityUtils.dp2px(16);
        binding.loginMethod.addView(button, lp);
    }

    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        // Event 1 is the completed sign-in posted from observeViewModel.
        if (event.getType() == 1) {
            // Stores false, so the check in initViews hides tvSignInTip on later visits.
            PreferenceStore.getInstance().putBoolean("key_show_sign_in_tip", false);
            if (fromGuide) {
                // The returned boolean is ignored; the screen finishes whether or not the
                // subscription screen was opened.
                shouldShowProPromotion();
            }
            finish();
        }
    }

    public final boolean shouldShowProPromotion() {
        long time = PreferenceStore.getInstance().getLong("key_enter_subscription_timestamp");
        //如果时间差大于24小时
        long currentTimeMillis = System.currentTimeMillis();


        // The threshold is 86,400,000 ms, which fits in int arithmetic. The check is strict: with
        // a stored 100,000,000 and a current 186,400,001 the difference is 86,400,001, so it
        // passes, while exactly 24 hours does not.
        if (currentTimeMillis - time > 24 * 60 * 60 * 1000) {
            // No promotion is shown to pro users or when no pro user info is available.
            if (ProUserManager.getInstance().isProUser()) {
                LogUtils.logVerbose(tag, "checkShowNewUserPromotionStartup: is PRO");
                return false;
            }
            if (ProUserManager.getInstance().getProUserInfo() == null) {
                return false;
            }
            RouteHelper.navigateWithString("/module_vip/SubscribeActivity", "from", "showProAfterOnboarding");
            return true;
        }
        LogUtils.logVerbose(tag, "checkShowNewUserPromotionStartup: in 24h");
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == googleRequestCode) {
            super.onActivityResult(requestCode, resultCode, data);
            // The flag is cleared before parsing, so a failed or cancelled Google attempt can be
            // retried.
            loginInProgress = false;
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInTask(task);
        } else {
            // When this instance has not registered a Facebook manager, one is created so the
            // result still has a receiver.
            if (callbackManager == null) {
                registerFacebookCallback();
            }
            callbackManager.onActivityResult(requestCode, resultCode, data);
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the callback registered on the shared LoginManager.
        if (callbackManager != null) {
            LoginManager.getInstance().unregisterCallback(callbackManager);
        }
    }

    public final void registerFacebookCallback() {
        // Unregistering the previous manager keeps one active callback when the Facebook button is
        // tapped repeatedly.
        if (callbackManager != null) {
            LoginManager.getInstance().unregisterCallback(callbackManager);
        }
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                LogUtils.logVerbose(tag, "onSuccess");
                //执行登录相关操作
                LoginActivity.this.loginInProgress = false;
                // The loading dialog opened here closes when the view model reports a login state
                // or message.
                viewModel.loginWithFacebook(loginResult);
                showLoadingDialog();
            }

            @Override
            public void onCancel() {
                LoginActivity.this.loginInProgress = false;
                LogUtils.logVerbose(tag, "onCancel");
                // Cancel is tracked as state 1 and error as state 2, both with code 0, the same
                // states the Google path uses.
                viewModel.trackLoginResult("Facebook", 1, 0);
            }

            @Override
            public void onError(FacebookException error) {
                LoginActivity.this.loginInProgress = false;
                LogUtils.logVerbose(tag, "onError==" + error.toString());
                viewModel.trackLoginResult("Facebook", 2, 0);
            }
        });
    }

    public void dismissLoadingDialog() {
        // Does nothing when the dialog was never created or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.createLoadingDialog(LoginActivity.this);
        }
        loadingDialog.show();
    }

    public final void handleSignInTask(Task<GoogleSignInAccount> task) {
        try {
            //用于判断登录是否成功
            handleGoogleAccount(task.getResult(ApiException.class), 0, 0);
        } catch (ApiException e) {
            // Any failure starts as state 2; status 12501 is tracked as a cancel (state 1). Both
            // pass the status code to handleGoogleAccount.
            int state = 2;
            if (e.getStatusCode() == 12501) {
                //用户取消登录
                state = 1;
            }
            LogUtils.logVerbose(tag, "signInResult:failed code=" + e.getStatusCode() + "   message=" + e.getStatusMessage());
            handleGoogleAccount(null, state, e.getStatusCode());
        }
    }

    public final void handleGoogleAccount(GoogleSignInAccount account, int state, int code) {
        // A null account covers both failure and cancel; the toast is shown in both cases before
        // the result is tracked.
        if (account == null) {
            ToastHelper.getInstance().showText("登录失败");
            viewModel.trackLoginResult("Google", state, code);
            return;
        }
        LogUtils.logVerbose("google", account.getPhotoUrl() + "");
        LogUtils.logVerbose("google返回数据", account.getEmail());
        // A missing photo URL is sent as an empty string; the loading dialog then waits for the
        // view model's result.
        viewModel.loginWithGoogleToken(account.getIdToken(), account.getId(), account.getDisplayName(), account.getPhotoUrl() != null ? account.getPhotoUrl().toString() : "");
        showLoadingDialog();
    }
}
