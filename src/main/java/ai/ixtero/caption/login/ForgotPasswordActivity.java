/*
 * Starts a password reset. The Next button follows whether the email field has text, and a click
 * checks the address and calls LoginViewModel.sendResetCode. When the send-code state is 1,
 * onResetResult routes to VerifyCodeActivity with the email and a from value of "forgot". Like the
 * other login screens, this one finishes on event type 1.
 */
package ai.ixtero.caption.login;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.base.utils.StatusBarUtils;
import ai.ixtero.caption.base.utils.ToastUtils;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import app.login.LoginViewModel;
import app.login.ValidationUtils;
import cn.norvofen.caption.R;
import base.BaseActivity;
import app.ui.binding3.EmailVerifyBinding;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.HashMap;
import java.util.Map;

import route.RouteHelper;

@Route(path = "/module_login/ForgotPasswordActivity")
public class ForgotPasswordActivity extends BaseActivity<EmailVerifyBinding, LoginViewModel> {

    @Override
    public void initView() {
        super.initView();
        StatusBarUtils.setStatusBarColor(ForgotPasswordActivity.this, getResources().getColor(R.color.status_bar));

        RouteHelper.inject(this);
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
    public EmailVerifyBinding createBinding() {
        return EmailVerifyBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initListener() {
        super.initListener();


        // Stays disabled until the watcher registered in initData sees text.
        binding.btnNext.setEnabled(false);
        binding.toolBar.setOnBackClickListener(this::finish);

        binding.btnNext.setOnClickListener(this::requestPasswordReset);

        // 跳转登录页点击事件
        binding.tvLogin.setOnClickListener(ForgotPasswordActivity::navigateToLogin);
    }

    @Override
    public void initData() {
        super.initData();

        // The observer is tied to this activity's lifecycle, so results stop arriving once the
        // activity is destroyed.
        viewModel.getSendCodeState().observe(this, this::onResetResult);

        binding.etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text enables the button; requestPasswordReset trims it and
                // rejects it.
                if (!TextUtils.isEmpty(s)) {
                    binding.btnNext.setAlpha(1.0f);
                    binding.btnNext.setEnabled(true);
                } else {
                    binding.btnNext.setAlpha(0.4f);
                    binding.btnNext.setEnabled(false);
                }
            }
        });
    }



    /**
     * 请求重置密码
     */
    private void requestPasswordReset(View view) {
        String email = binding.etEmail.getText().toString().trim();

        // 验证邮箱格式
        if (!ValidationUtils.isValidEmail(email)) {
            // Invalid addresses stop here with a toast before loading starts, so no hideLoading is
            // needed.
            ToastUtils.getInstance().showText(getString(R.string.invalid_email));
            return;
        }

        // 显示加载状态
        showLoading();

        viewModel.sendResetCode(email);

    }


    /**
     * 导航到登录页面
     */
    private static void navigateToLogin(View view) {
        RouteHelper.navigate("/module_login/EmailLoginActivity");
    }


    @Override
    public LoginViewModel createViewModel() {
        return new ViewModelProvider(this).get(LoginViewModel.class);
    }

    /**
     * Hides loading for every code; only code 1 moves on, and the email is read again from the
     * field and trimmed.
     */
    public final void onResetResult(Integer code) {
        hideLoading();
        if(code == 1) {

            Map<String, String> params = new HashMap<>();
            params.put("email", binding.etEmail.getText().toString().trim());
            params.put("from", "forgot");
            RouteHelper.navigateWithStringParams("/module_login/VerifyCodeActivity", params);
        }
    }



}
