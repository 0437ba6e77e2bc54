/*
 * Lets the user choose a password after an e-mail code step, then either resets the password or
 * registers, depending on the "from" extra, and on success signs in with the same password. A
 * submit goes to LoginViewModel. Its register result triggers loginWithEmail, and a successful
 * login triggers loadUserInfo and stores the e-mail. The user-info result then posts event 1, the
 * type onEvent answers by finishing. The next button stays disabled until the password field holds
 * 6 to 20 characters.
 */
package ai.ixtero.caption.login;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.base.utils.StatusBarUtils;

import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

import app.login.LoginViewModel;
import app.login.ValidationUtils;

import base.BaseActivity;

import app.ui.binding3.PasswordInputBinding;

import cn.norvofen.caption.R;

import app.events.EventPoster;

import prefs.PreferenceStore;

import route.RouteHelper;

@Route(path = "/module_login/SetPasswordActivity")
public class SetPasswordActivity extends BaseActivity<PasswordInputBinding, LoginViewModel> {
    /**
     * The same key the companion injector reads for the email field.
     */
    public static final String EMAIL_KEY = "email";
    public static final String PASSWORD_KEY = "password";

    @Autowired(name = EMAIL_KEY)
    public String email;
    @Autowired(name = "code")
    public String code;
    @Autowired(name = "from")
    public String from;  // 来源页面，为 "forgot" 时表示忘记密码


    /**
     * Whether etPassword currently shows plain text; false means the next toggle switches to plain
     * text.
     */
    public boolean passwordVisible = false;

    @Override
    public void initListeners() {
        super.initListeners();

        // 切换密码显示/隐藏
        binding.ivEye.setOnClickListener(v -> togglePasswordVisibility(v));

        // 确认
        binding.btnNext.setEnabled(false);
        binding.toolBar.setOnBackClickListener(this::finish);
        // The button starts disabled above, so submitPassword is only reachable after the watcher
        // in observeViewModel has accepted a 6 to 20 character password.
        binding.btnNext.setOnClickListener(v -> submitPassword(v));
        binding.tvLogin.setOnClickListener(v -> openEmailLogin(v));
    }

    @Override
    public void initView() {
        super.initView();


        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.status_bar_background));  // 设置状态栏颜色

        // Fills email, code and from from the intent extras; they are null until this runs, so
        // nothing that reads them may run earlier.
        RouteHelper.inject(this);


    }

    /**
     * 切换密码可见性
     */
    private void togglePasswordVisibility(View view) {
        // This branches on the state before the flip at the end: true means the text is showing,
        // so this masks it again.
        if (passwordVisible) {
            binding.etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            binding.ivEye.setImageResource(R.drawable.ic_password_hidden);
        } else {
            binding.etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            binding.ivEye.setImageResource(R.drawable.ic_password_visible);
        }
        // Changing the input type can move the caret, so it is put back after the last character.
        binding.etPassword.setSelection(binding.etPassword.getText().length());

        passwordVisible = !passwordVisible;
    }

    /**
     * 提交密码
     */
    private void submitPassword(View view) {
        String rawPassword = binding.etPassword.getText().toString().trim();
        // The trimmed password goes through ValidationUtils.encrypt twice; onResetPasswordResult
        // repeats the same steps, so both places must change together for the follow-up login to
        // send the same value.
        String encryptedPassword = ValidationUtils.encrypt(ValidationUtils.encrypt(rawPassword));
        showLoading();
        // Only the exact string "forgot" selects the reset path; a null or any other value of from
        // registers a new account.
        if ("forgot".equals(from)) {
            // 忘记密码
            viewModel.resetPassword(this.email, code, encryptedPassword);
        } else {
            // 注册
            viewModel.register(this.email, code, encryptedPassword);
        }
    }

    /**
     * 打开邮箱登录页面
     */
    private static void openEmailLogin(View view) {
        RouteHelper.navigate("/module_login/EmailLoginActivity");
    }

    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        // Type 1 closes this screen; it is the same type the user-info observer below posts.
        if (event.getType() == 1) {
            finish();
        }
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void observeViewModel() {
        super.observeViewModel();

        // 设置密码结果
        viewModel.getRegisterState().observe(this, this::onResetPasswordResult);
        // 邮箱登录结果
        viewModel.getEmailLoginState().observe(this, state -> {
            // Only state 1 counts as a successful login; any other value just drops the loading
            // indicator.
            if (state == 1) {
                // 请求用户信息
                viewModel.loadUserInfo();

                // 保存登录信息 (the e-mail only; the password is not kept)
                PreferenceStore.getInstance().putString("email", email);
                PreferenceStore.getInstance().putString("password", "");

            }
            hideLoading();
        });
        // 用户信息结果
        viewModel.getUserInfoState().observe(this, state -> {
            hideLoading();
            // This runs for any user-info state, success or not, so the flow posts its closing
            // event either way.
            EventPoster.getInstance().postEvent(1);
        });


        binding.etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The error is hidden first and recomputed below, so each edit starts from a
                // neutral state.
                binding.tvError.setVisibility(View.INVISIBLE);
                if (!TextUtils.isEmpty(s)) {
                    // The bounds are inclusive: 5 characters shows the error and keeps the button
                    // at 0.4 alpha, 6 or 20 characters enable it, and 21 disables it again.
                    if (s.length() >= 6 && s.length() <= 20) {
                        binding.tvError.setVisibility(View.INVISIBLE);
                        binding.tvCorrect.setVisibility(View.VISIBLE);
                        binding.btnNext.setAlpha(1f);
                        binding.btnNext.setEnabled(true);
                    } else {
                        binding.tvError.setVisibility(View.VISIBLE);
                        binding.tvCorrect.setVisibility(View.INVISIBLE);
                        binding.btnNext.setAlpha(0.4f);
                        binding.btnNext.setEnabled(false);
                    }
                } else {
                    // An empty field hides both hints instead of flagging an error, so clearing
                    // the box shows no error text.
                    binding.btnNext.setAlpha(0.4f);
                    binding.btnNext.setEnabled(false);
                    binding.tvError.setVisibility(View.INVISIBLE);
                    binding.tvCorrect.setVisibility(View.INVISIBLE);
                }
            }
        });

    }

    @Override
    public PasswordInputBinding inflateBinding() {
        return PasswordInputBinding.inflate(getLayoutInflater());
    }

    @Override
    public LoginViewModel createViewModel() {
        return new ViewModelProvider(this).get(LoginViewModel.class);
    }

    /**
     * 处理设置密码结果
     */
    public final void onResetPasswordResult(Integer state) {
        hideLoading();

        // Only 1 proceeds to login; any other state leaves the user on this screen with loading
        // hidden.
        if (state == 1) {

            // The password is read again from the field instead of kept from submitPassword, so
            // editing the field while the request runs changes what is used to log in.
            String rawPassword = binding.etPassword.getText().toString().trim();
            String encryptedPassword = ValidationUtils.encrypt(ValidationUtils.encrypt(rawPassword));

            viewModel.loginWithEmail(email, encryptedPassword);

        }
    }
}
