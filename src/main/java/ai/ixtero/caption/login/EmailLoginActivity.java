/*
 * Signs a user in with an email and a password. initListener wires the form, and the login button
 * checks and hashes the input before it hands it to LoginViewModel. initData restores the last
 * email and observes the view model's results. A login state of 1 triggers loadUserInfo, and when
 * user info arrives the screen posts event type 1, which onEvent answers with finish(). The
 * register and forgot-password screens in this package also finish on that event, so one
 * successful login closes each of them that is still open. Loading starts on submit and is hidden
 * by the login-state observer or the login-message observer.
 */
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
import cn.norvofen.caption.R;
import base.BaseActivity;
import app.ui.binding3.LoginFormBinding;
import app.events.EventPoster;
import app.widget.OnBackClickListener;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.HashMap;
import java.util.Map;

import prefs.PreferenceStore;

import route.RouteHelper;

@Route(path = "/module_login/EmailLoginActivity")
public class EmailLoginActivity extends BaseActivity<LoginFormBinding, LoginViewModel> {

    /**
     * Preference key for the email of the last successful login; initData reads it back to fill in
     * the field.
     */
    public static final String EMAIL_KEY = "email";

    /**
     * Preference key for a stored password. A successful login writes an empty string here, so on
     * later visits initData leaves the password field blank.
     */
    public static final String PASSWORD_KEY = "password";

    /**
     * Filled by RouteHelper.inject in initView and only passed on to the forgot-password route.
     */
    @Autowired(name = "from")
    public String from;

    /**
     * Tracks how the password field is shown: false means masked. The first toggle switches the
     * field to visible text.
     */
    public boolean passwordVisible = false;


    @Override
    public void initView() {
        super.initView();
        StatusBarUtils.setStatusBarColor(EmailLoginActivity.this, getResources().getColor(R.color.status_bar));

        //将当前实例注入到ARouter中
        RouteHelper.inject(this);
        onPostCreate();
    }

    public final void onPostCreate() {
    }

    @Override
    public void onEvent(BaseEvent baseEvent) {
        super.onEvent(baseEvent);
        // Type 1 is what this screen posts once user info has loaded, so receiving it closes the
        // login page.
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
        binding.toolBar.setOnBackClickListener(new OnBackClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });

        // 密码可见性切换按钮点击事件
        binding.ivEye.setOnClickListener(this::togglePasswordVisibility);

        // 登录按钮点击事件
        binding.btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both values are trimmed, so leading or trailing spaces never count toward the
                // password length.
                String email = binding.etEmail.getText().toString().trim();
                String password = binding.etPassword.getText().toString().trim();

                // The click is logged with the entered address before any check, so invalid
                // entries are recorded too.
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
                    showPasswordError(getString(R.string.password_length_error));
                    return;
                }

                // Only the twice-hashed value is passed on; the plain password never reaches the
                // view model.
                String hashedPassword = ValidationUtils.hash(ValidationUtils.hash(password));


                // Loading is hidden later by the login-state or login-message observer, not here.
                showLoading();
                viewModel.loginWithEmail(email, hashedPassword);
            }
        });


        // 忘记密码点击事件
        binding.tvForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                params.put("from", from);
                RouteHelper.navigateWithStringParams("/module_login/ForgotPasswordActivity", params);
            }
        });

        // 注册点击事件
        binding.tvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteHelper.navigate("/module_login/EmailRegisterActivity");
            }
        });
    }


    private void togglePasswordVisibility(View view) {
        if (passwordVisible) {
            // 隐藏密码
            binding.etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            binding.ivEye.setImageResource(R.drawable.ic_password_hidden);
        } else {
            // 显示密码，切换到普通文本模式
            binding.etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            binding.ivEye.setImageResource(R.drawable.ic_password_visible);
        }
        // 光标移到末尾
        binding.etPassword.setSelection(binding.etPassword.getText().length());
        // Flipped last, so the branch above reads the state from before this click.
        passwordVisible = !passwordVisible;
    }

    public final void showEmailError() {
        // 设置邮箱输入框错误边框
        binding.etEmail.setBackgroundResource(R.drawable.bg_input_error);

        // 设置输入框底部错误文本
        binding.tvError.setText(getString(R.string.invalid_email));
        binding.tvError.setVisibility(View.VISIBLE);

        // 2秒后恢复默认界面
        binding.etEmail.postDelayed(() -> {
            if (!isFinishing() && !isDestroyed()) {
                resetInputStylesLater();
            }
        }, 2000);
    }

    // 显示密码错误样式
    public final void showPasswordError(String message) {
        // 设置密码输入框错误边框
        binding.rlPwd.setBackgroundResource(R.drawable.bg_input_error);

        // 设置输入框底部错误文本
        binding.tvError.setText(message);
        binding.tvError.setVisibility(View.VISIBLE);

        // 2秒后恢复默认界面
        binding.etPassword.postDelayed(() -> {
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
            binding.etEmail.setText(savedEmail);
        }
        if (!TextUtils.isEmpty(savedPassword)) {
            binding.etPassword.setText(savedPassword);
        }


        // 监听邮箱登录状态变化
        viewModel.getEmailLoginState().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer code) {
                // 登录成功后加载用户信息
                if (code == 1) {
                    viewModel.loadUserInfo();
                    // 保存输入框内容
                    PreferenceStore.getInstance().putString(EMAIL_KEY, binding.etEmail.getText().toString().trim());
                    PreferenceStore.getInstance().putString(PASSWORD_KEY, "");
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



    /**
     * Clears the error styling on both inputs at once, whichever one raised the error, and hides
     * the shared error text.
     */
    public final void resetInputStylesLater() {
        binding.etEmail.setBackgroundResource(R.drawable.bg_input_normal);
        binding.rlPwd.setBackgroundResource(R.drawable.bg_input_normal);
        binding.tvError.setVisibility(View.GONE);
    }
}
