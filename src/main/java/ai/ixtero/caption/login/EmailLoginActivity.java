package ai.ixtero.caption.login;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.base.utils.StatusBarUtils;
import ai.ixtero.caption.base.utils.ToastUtils;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.login.LoginViewModel;
import app.login.ValidationUtils;
import analytics.Analytics;
import app.main.AppResources;
import base.BaseActivity;
import app.ui.binding3.LoginFormBinding;
import app.events.EventPoster;
import widget.OnBackClickListener;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.HashMap;
import java.util.Map;

import prefs.PreferenceStore;

import route.RouteHelper;

@Route(path = "/module_login/EmailLoginActivity")
public class EmailLoginActivity extends BaseActivity<LoginFormBinding, LoginViewModel> {

    public static final String EMAIL_KEY = "email";

    public static final String PASSWORD_KEY = "password";

    @Autowired(name = "from")
    public String from;

    public boolean passwordVisible = false;


    @Override
    public void initView() {
        super.initView();
        StatusBarUtils.setStatusBarColor2(EmailLoginActivity.this, getResources().getColor(AppResources.color.status_bar));

        //将当前实例注入到ARouter中
        RouteHelper.inject(this);
        onPostCreate();
    }

    public final void onPostCreate() {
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
    public LoginFormBinding createBinding() {
        return LoginFormBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initListener() {
        super.initListener();

        // 返回按钮点击
        binding.titleBar.setOnBackClickListener(new OnBackClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });

        // 密码可见性切换按钮点击事件
        binding.passwordToggle.setOnClickListener(this::togglePasswordVisibility);

        // 登录按钮点击事件
        binding.loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String email = binding.emailInput.getText().toString().trim();
                String password = binding.passwordInput.getText().toString().trim();

                Map<String, Object> attrs = new HashMap<>();
                attrs.put("emailAddress", email);
                Analytics.getInstance().logEvent("clickEmailLogin", attrs);

                // 验证邮箱格式
                if (!ValidationUtils.isValidEmail(email)) {
                    showEmailError();
                    return;
                }


                // 验证密码规则
                if (password.length() < 6 || password.length() > 20) {
                    showPasswordError(getString(AppResources.string.password_length_error));
                    return;
                }

                String hashedPassword = ValidationUtils.hash(ValidationUtils.hash(password));


                showLoading();
                viewModel.loginWithEmail(email, hashedPassword);
            }
        });


        // 忘记密码点击事件
        binding.forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                params.put("from", from);
                RouteHelper.navigateWithStringParams("/module_login/ForgotPasswordActivity", params);
            }
        });

        // 注册点击事件
        binding.register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteHelper.navigate("/module_login/EmailRegisterActivity");
            }
        });
    }


    private void togglePasswordVisibility(View view) {
        if (passwordVisible) {
            // 隐藏密码
            binding.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            binding.passwordToggle.setImageResource(R.drawable.ic_password_hidden);
        } else {
            // 显示密码，切换到普通文本模式
            binding.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            binding.passwordToggle.setImageResource(R.drawable.ic_password_visible);
        }
        // 光标移到末尾
        binding.passwordInput.setSelection(binding.passwordInput.getText().length());
        passwordVisible = !passwordVisible;
    }

    public final void showEmailError() {
        // 设置邮箱输入框错误边框
        binding.emailInput.setBackgroundResource(R.drawable.bg_input_error);

        // 设置输入框底部错误文本
        binding.errorText.setText(getString(AppResources.string.invalid_email));
        binding.errorText.setVisibility(View.VISIBLE);

        // 2秒后恢复默认界面
        binding.emailInput.postDelayed(() -> {
            if (!isFinishing() && !isDestroyed()) {
                resetInputStylesLater();
            }
        }, 2000);
    }

    // 显示密码错误样式
    public final void showPasswordError(String message) {
        // 设置密码输入框错误边框
        binding.passwordLayout.setBackgroundResource(R.drawable.bg_input_error);

        // 设置输入框底部错误文本
        binding.errorText.setText(message);
        binding.errorText.setVisibility(View.VISIBLE);

        // 2秒后恢复默认界面
        binding.passwordInput.postDelayed(() -> {
            if (!isFinishing() && !isDestroyed()) {
                resetInputStylesLater();
            }
        }, 2000);
    }

    @Override
    public LoginViewModel createViewModel() {
        return new ViewModelProvider(this).get(LoginViewModel.class);
    }


    @Override
    public void initData() {
        super.initData();

        // 恢复输入框内容
        String savedEmail = PreferenceStore.getInstance().getStringWithDefault(EMAIL_KEY, "");
        String savedPassword = PreferenceStore.getInstance().getStringWithDefault(PASSWORD_KEY, "");

        if (!TextUtils.isEmpty(savedEmail)) {
            binding.emailInput.setText(savedEmail);
        }
        if (!TextUtils.isEmpty(savedPassword)) {
            binding.passwordInput.setText(savedPassword);
        }


        // 监听邮箱登录状态变化
        viewModel.getEmailLoginState().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer code) {
                // 登录成功后加载用户信息
                if (code == 1) {
                    viewModel.loadUserInfo();
                    // 保存输入框内容
                    PreferenceStore.getInstance().putString(EMAIL_KEY, binding.emailInput.getText().toString().trim());
                    PreferenceStore.getInstance().putString(PASSWORD_KEY, binding.passwordInput.getText().toString().trim());
                }

                hideLoading();
            }
        });

        // 用户信息加载完成
        viewModel.getUserInfoState().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // 通过事件总线发送通知
                EventPoster.getInstance().postEvent(1);
            }
        });

        // 监听登录结果
        viewModel.getLoginMessage().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String message) {
                ToastUtils.getInstance().showText(message);
                hideLoading();
            }
        });
    }



    public final void resetInputStylesLater() {
        binding.emailInput.setBackgroundResource(R.drawable.bg_input_normal);
        binding.passwordLayout.setBackgroundResource(R.drawable.bg_input_normal);
        binding.errorText.setVisibility(View.GONE);
    }
}
