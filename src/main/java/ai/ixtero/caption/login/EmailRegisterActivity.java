/*
 * Starts email registration. The Next button is enabled only while the email field has text, and
 * submitting checks the address and asks LoginViewModel to check it too. When the email-check
 * state reports 1, the screen routes to VerifyCodeActivity with the address; login messages from
 * the view model appear as toasts. initData also builds the agreement line, turning the
 * user-agreement and privacy-policy titles into links that open WebActivity. Event type 1 on the
 * bus finishes this screen; the login screen posts that event after a successful sign-in.
 */
package ai.ixtero.caption.login;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.base.utils.StatusBarUtils;
import ai.ixtero.caption.base.utils.ToastUtils;

import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.login.LoginViewModel;
import app.login.ValidationUtils;
import analytics.Analytics;
import cn.norvofen.caption.R;
import base.BaseActivity;
import app.ui.binding3.EmailInputBinding;
import app.net.WebUrls;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.HashMap;
import java.util.Map;

import route.RouteHelper;

@Route(path = "/module_login/EmailRegisterActivity")
public class EmailRegisterActivity extends BaseActivity<EmailInputBinding, LoginViewModel> {
    @Override
    public void initView() {
        super.initView();
        StatusBarUtils.setStatusBarColor(EmailRegisterActivity.this, getResources().getColor(R.color.status_bar));

        //将当前实例注入到ARouter中
        RouteHelper.inject(this);
        onPostCreate();
    }

    private void onPostCreate() {
    }

    @Override
    public void onEvent(BaseEvent baseEvent) {
        super.onEvent(baseEvent);
        switch (baseEvent.getType()) {
            case 1:
                finish();
                break;
        }
    }

    @Override
    public boolean useEventBus() {
        return true;
    }


    @Override
    public EmailInputBinding createBinding() {
        return EmailInputBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initListener() {
        super.initListener();

        // Starts disabled because the watcher below only runs after an edit; without this an empty
        // field would leave the button usable.
        binding.btnNext.setEnabled(false);
        binding.toolBar.setOnBackClickListener(this::finish);


        binding.etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as non-empty and enables the button; submitEmail
                // trims it and then rejects it as an invalid address.
                if (!TextUtils.isEmpty(s)) {
                    binding.btnNext.setAlpha(1.0f);
                    binding.btnNext.setEnabled(true);
                } else {
                    binding.btnNext.setAlpha(0.4f);
                    binding.btnNext.setEnabled(false);
                }
            }
        });


        // 提交按钮点击事件
        binding.btnNext.setOnClickListener(this::submitEmail);

        // 跳转登录页点击事件
        binding.tvLogin.setOnClickListener(this::navigateToLogin);
    }


    /**
     * 提交邮箱
     */
    private void submitEmail(View view) {

        String email = binding.etEmail.getText().toString().trim();

        // Logged before the check, so invalid addresses are recorded as well.
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("emailAddress", email);
        Analytics.getInstance().logEvent("submitEmailForRegister", attrs);

        // 验证邮箱格式
        if (!ValidationUtils.isValidEmail(email)) {

            ToastUtils.getInstance().showText(getString(R.string.invalid_email));

            // The same map is reused: the email entry is written again with the same value, and an
            // error message is added before the second event is logged.
            attrs.put("emailAddress", email);
            attrs.put("errorMsg", "非法的邮件地址");
            Analytics.getInstance().logEvent("completeSubmitEmailForRegister", attrs);

            return;
        }

        // Loading is hidden by the email-check observer or the login-message observer.
        showLoading();
        viewModel.checkEmail(email);
    }


    /**
     * 导航到登录页面
     */
    public final void navigateToLogin(View view) {
        // Opens login and finishes this screen, so pressing back from login does not return here.
        RouteHelper.navigate("/module_login/EmailLoginActivity");
        finish();
    }


    @Override
    public void initData() {
        super.initData();
        viewModel.getEmailCheckState().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer code) {
                hideLoading();
                // Only code 1 moves on; other codes just end the loading. Only the email is
                // passed, while the forgot-password screen also sends from set to "forgot".
                if(code == 1) {

                    Map<String, String> params = new HashMap<>();
                    params.put("email", binding.etEmail.getText().toString().trim());
                    RouteHelper.navigateWithStringParams("/module_login/VerifyCodeActivity", params);
                }
            }
        });

        String specialStr = getString(R.string.user_agreement) ;
        String linkStr = getString(R.string.privacy_policy) ;
        // Two spaces separate the titles. With a 10-character prefix and a 4-character agreement
        // title, the first span covers 10 to 14 and the policy title starts at 16.
        String agreementText = getString(R.string.agreement_prefix) + specialStr + "  " + linkStr;

        SpannableString spannableString = new SpannableString(agreementText) ;
        // indexOf returns the first match, so if the prefix itself contains a title, the span
        // lands inside the prefix.
        int startIndex1 = agreementText.indexOf(specialStr); // 获取字符串中特殊字体的起始位置
        int startIndex2 = agreementText.indexOf(linkStr); // 获取字符串中链接字体的起始位置


        // Read once here and captured by both spans.
        int color = getColor(R.color.link); // 获取颜色


        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Map<String, String> params = new HashMap<>();
                params.put("web_title", getString(R.string.user_agreement));
                params.put("web_url", WebUrls.getUserServiceUrl());
                // Opens the user-agreement page through the router, with its title and URL as
                // string extras.
                RouteHelper.navigateWithStringParams("/module_other/WebActivity", params);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {

                Map<String, String> params = new HashMap<>();
                params.put("web_title", getString(R.string.privacy_policy));
                params.put("web_url", WebUrls.getPrivacyPolicyUrl());
                RouteHelper.navigateWithStringParams("/module_other/WebActivity", params);

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        };


        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the link.
        spannableString.setSpan(clickableSpan1, startIndex1, startIndex1+specialStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpan2, startIndex2, startIndex2+linkStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        binding.tvTerm.setText(spannableString);
        // Without LinkMovementMethod the TextView ignores taps on ClickableSpan. The transparent
        // highlight removes the colored background that would flash on a tap.
        binding.tvTerm.setMovementMethod(LinkMovementMethod.getInstance());
        binding.tvTerm.setHighlightColor(Color.TRANSPARENT);


        // 监听登录结果
        viewModel.getLoginMessage().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String message) {
                ToastUtils.getInstance().showText(message);
                hideLoading();
            }
        });

    }

    @Override
    public LoginViewModel createViewModel() {
        return new ViewModelProvider(this).get(LoginViewModel.class);
    }

}
