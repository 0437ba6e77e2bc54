/*
 * Screen where the user types the emailed verification code and submits it through LoginViewModel.
 * On a result of 1 it routes to SetPasswordActivity with the email, the typed code and the from
 * value; any other result marks the code view as wrong and shows the error text. A 60-second
 * countdown starts when the observers are set up and again after each successful send; while it
 * runs, resend clicks are ignored. The title set in initObservers uses email, so it relies on
 * RouteHelper.inject in initView having filled the routed fields first.
 */
package ai.ixtero.caption.login;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.base.utils.StatusBarUtils;

import android.os.CountDownTimer;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import analytics.Analytics;
import base.BaseActivity;
import app.ui.binding3.VerifyCodeBinding;
import app.login.LoginViewModel;
import cn.norvofen.caption.R;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.HashMap;
import java.util.Map;

import route.RouteHelper;

@Route(path = "/module_login/VerifyCodeActivity")
public class VerifyCodeActivity extends BaseActivity<VerifyCodeBinding, LoginViewModel> {

    @Autowired(name = "email")
    public String email;
    @Autowired(name = "from")
    public String from;

    /**
     * Set true when a countdown starts and false when it finishes; onResendClick does nothing
     * while it is true.
     */
    public boolean countingDown = false;
    /**
     * Kept so onDestroy can cancel the running countdown.
     */
    public CountDownTimer countDownTimer;

    @Override public VerifyCodeBinding createBinding() { return VerifyCodeBinding.inflate(getLayoutInflater()); }
    @Override public LoginViewModel createViewModel() { return new ViewModelProvider(this).get(LoginViewModel.class); }
    @Override public boolean isEventBusEnabled() { return true; }

    @Override
    public void initView() {
        super.initView();
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.status_bar_color));
        // Fills email and from from the intent extras; every later use of those fields depends on
        // this.
        RouteHelper.inject(this);

        binding.codeView.setFocusable(true);
        binding.codeView.setFocusableInTouchMode(true);
        // Focus is requested here so the delayed showSoftInput call has a focused code view to
        // attach the keyboard to.
        binding.codeView.requestFocus();

        binding.codeView.setOnCodeCompleteListener(new VerificationCodeView.OnCodeCompleteListener() {
            @Override
            public void onCodeComplete(String code) {
                hideSoftKeyboard();
            }
            @Override
            public void onCodeChanged(String code, boolean complete) {
                // The submit button is fully opaque and enabled only when the code is complete,
                // for example all boxes filled; deleting one character drops it back to 0.4 alpha
                // and disabled.
                if (complete) {
                    binding.submitButton.setAlpha(1.0f);
                    binding.submitButton.setEnabled(true);
                } else {
                    binding.submitButton.setAlpha(0.4f);
                    binding.submitButton.setEnabled(false);
                    // Any edit that leaves the code incomplete also hides a previous error
                    // message.
                    binding.errorText.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Opens the keyboard 100 ms later rather than at once, giving the view time to take focus.
        showKeyboardDelayed();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Submit button disabled until code is complete
        binding.submitButton.setEnabled(false);

        // The toolbar back arrow simply closes this screen.
        binding.toolbar.setOnBackClickListener(this::finish);
        binding.submitButton.setOnClickListener(v -> submitVerificationCode(v));
        // A static method reference, since opening email login needs nothing from this instance.
        binding.loginLink.setOnClickListener(VerifyCodeActivity::openEmailLogin);
        binding.resendButton.setOnClickListener(v -> onResendClick(v));
    }

    @Override
    public void initObservers() {
        super.initObservers();
        // Starts the resend lock as soon as observers are set up, before any resend has been
        // requested.
        startResendCountdown();

        viewModel.getSendCodeState().observe(this, v -> onSendCodeStateChanged(v));
        // A result of 1 from the email check also restarts the countdown; the second observer on
        // the same LiveData below runs as well, so both dismiss the loading view.
        viewModel.getEmailCheckState().observe(this, v -> onResendResult(v));
        viewModel.getVerifyCodeState().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer v) {
                dismissLoading();
                // 1 means the code was accepted; any other value is treated as a wrong code.
                if (v.intValue() == 1) {
                    Map<String, String> params = new HashMap<>();
                    params.put("email", email);
                    // The code is read from the view when the result arrives, so it is the same
                    // text that was submitted unless the user edited it in between.
                    params.put("code", binding.codeView.getCode());
                    params.put("from", from);
                    RouteHelper.navigateWithStringParams("/module_login/SetPasswordActivity", params);
                } else {
                    binding.codeView.setError(true);
                    binding.errorText.setVisibility(View.VISIBLE);
                }
            }
        });

        binding.titleText.setText(getString(R.string.code_sent_title) + "\n" + email);

        viewModel.getEmailCheckState().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer v) {
                dismissLoading();
                v.intValue();
            }
        });
    }

    @Override
    public void handleEvent(BaseEvent event) {
        super.handleEvent(event);
        // Events of type 1 close this screen; all other types are left to the base class.
        if (event.getType() == 1) {
            finish();
        }
    }
    public final void onResendResult(Integer v) {
        dismissLoading();
        if (v.intValue() == 1) {
            startResendCountdown();
        }
    }

    private void onSendCodeStateChanged(Integer v) {
        dismissLoading();
        if (v.intValue() == 1) {
            startResendCountdown();
        }
    }

    public final void startResendCountdown() {
        countingDown = true;
        binding.resendButton.setEnabled(false);

        // Runs 60 seconds with one tick per second, so the button label counts down from about 59
        // to 1.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59,998 ms remaining shows as 59.
                long seconds = millisUntilFinished / 1000;
                binding.resendButton.setText(getString(R.string.resend_code) + " " + seconds);
                binding.resendButton.setTextColor(getColor(R.color.countdown_text));
            }
            @Override
            public void onFinish() {
                countingDown = false;
                binding.resendButton.setEnabled(true);
                binding.resendButton.setText(getString(R.string.resend_code));
                binding.resendButton.setTextColor(getColor(R.color.resend_text));
            }
        };
        countDownTimer.start();
    }

    private void onResendClick(View v) {
        if (!countingDown) {
            showLoading();
            // Trigger resend via ViewModel
            if ("forgot".equals(from)) {
                viewModel.sendForgotPasswordCode(email);
            } else {
                viewModel.sendVerifyCode(email);
            }
        }
    }

    private void showKeyboardDelayed() {
        binding.codeView.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // SHOW_FORCED keeps the keyboard open even though the request did not come
                    // from a direct user tap.
                    imm.showSoftInput(binding.codeView, InputMethodManager.SHOW_FORCED);
                }
            }
        }, 100);
    }

    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Both checks guard against a missing input service or no focused view, in which case
        // nothing is hidden.
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    private void submitVerificationCode(View v) {
        showLoading();
        // The result comes back through the getVerifyCodeState observer, which dismisses the
        // loading view.
        viewModel.checkVerifyCode(email, binding.codeView.getCode());
        // The analytics event is sent with an empty parameter map.
        Map<String, Object> params = new HashMap<>();
        Analytics.getInstance().trackEvent("submitVerificationCode", params);
    }

    private static void openEmailLogin(View v) {
        RouteHelper.navigate("/module_login/EmailLoginActivity");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from writing to the binding after the screen is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
