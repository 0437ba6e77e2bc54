/*
 * Runs a password-reset screen where the user enters a mobile number, an SMS verification code and
 * a new password twice, plus an image code when the server asks for one. Tapping send first asks
 * the server whether this mobile needs an image code. A reply of "-1" sends the SMS request at
 * once; any other reply shows the image-code row, stores that value in the static graphicCodeKey
 * and loads the image. The 60-second resend countdown starts before the request and its start time
 * is written to UserSession, so onResume can pick up the remaining time after onStop cancels the
 * timer. Every network call is asynchronous and reports errors with toasts.
 */
package cn.norvofen.caption.activities.login;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import cn.norvofen.caption.R;
import cn.norvofen.caption.activities.BaseActivity;
import cn.norvofen.caption.api.NorvoFenApiClient;
import cn.norvofen.caption.utils.FileUtils2;
import cn.norvofen.caption.utils.UserSession;
import cn.norvofen.caption.utils.AnalyticsTracker;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Image-code key sent as imgKey with each SMS request; it is empty when no image code is
     * needed. Being static, it is shared by every instance of this activity rather than held per
     * screen.
     */
    private static String graphicCodeKey = "";
    private static final String TAG = ResetPasswordActivity.class.getSimpleName();
    public static String getLogTag()
    {
        return TAG;
    }

    private EditText mobileInput;
    private EditText graphicCodeInput;

    private EditText verificationCodeInput;

    private EditText newPasswordInput;

    private EditText confirmPasswordInput;
    private TextView sendCodeButton;
    private TextView resetPasswordButton;

    private ConstraintLayout graphicCodeLayout;
    private ImageView graphicCodeImage;

    /**
     * Holds at most one live timer: startCountdown cancels the old one before making a new one,
     * and onStop cancels it so it does not keep writing to the button while the screen is hidden.
     */
    private CountDownTimer countDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorBackgroundBlack));
        View decor = getWindow().getDecorView();
        // Clears the light-status-bar flag so the status bar icons are drawn light against the
        // black status bar colour set just above.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("");
        // The up arrow goes to onSupportNavigateUp, which treats it as a back press.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        AnalyticsTracker.trackEvent("showResetPwdPage");
        setupToolbar(false, false, null);
        setStatusBarLight(false);
        bindViews();
    }

    /**
     * Every lookup is made inside layout_reset_password, so the ids only need to be unique within
     * that layout.
     */
    private void bindViews() {
        View resetPasswordLayout = findViewById(R.id.layout_reset_password);
        mobileInput = (EditText) resetPasswordLayout.findViewById(R.id.et_mobile_number);
        graphicCodeInput = (EditText) resetPasswordLayout.findViewById(R.id.et_graphic_code);
        verificationCodeInput = (EditText) resetPasswordLayout.findViewById(R.id.et_verification_code);
        newPasswordInput = (EditText) resetPasswordLayout.findViewById(R.id.et_reset_password);
        newPasswordInput.setHint(R.string.setup_new_password);
        confirmPasswordInput = (EditText) resetPasswordLayout.findViewById(R.id.et_confirm_password);
        confirmPasswordInput.setHint(R.string.confirm_new_password);
        graphicCodeImage = resetPasswordLayout.findViewById(R.id.iv_graphic_code);
        graphicCodeLayout = resetPasswordLayout.findViewById(R.id.layout_graphic_code);

        resetPasswordButton = resetPasswordLayout.findViewById(R.id.tv_reset_password);
        resetPasswordButton.setText(R.string.reset_password);
        resetPasswordButton.setOnClickListener(this);

        graphicCodeImage.setOnClickListener(this);

        sendCodeButton = resetPasswordLayout.findViewById(R.id.tv_send_verification_code);
        sendCodeButton.setOnClickListener(this);

        View graphicCodeView = resetPasswordLayout.findViewById(R.id.iv_graphic_code);
        graphicCodeView.setOnClickListener(this);
    }

    /**
     * Checks run in order (mobile, SMS code, matching passwords); the first one that fails shows a
     * toast and returns before any request is made. The image code is not checked here, since it
     * only matters when sending the SMS.
     */
    private void submitPasswordReset() {
        // 手机号码是否为空
        String mobile = mobileInput.getText().toString();
        if (mobile.isEmpty()) {
            Toast.makeText(this, getString(R.string.mobile_number_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        // 验证码是否输入
        String code = verificationCodeInput.getText().toString();
        if (code.isEmpty()) {
            Toast.makeText(this, getString(R.string.verification_code_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        // 密码是否一致
        String password = newPasswordInput.getText().toString();
        // An empty password and a mismatch with the confirm field both give the same "not
        // consistent" message.
        if (password.isEmpty() || !password.equals(confirmPasswordInput.getText().toString())) {
            Toast.makeText(this, getString(R.string.password_not_consistent), Toast.LENGTH_SHORT).show();
            return;
        }
        // 提交重置
        Map<String, Object> params = new HashMap<>();
        // The body is serialised as JSON with the keys loginMobile, newPwd and verifyCode.
        params.put("loginMobile", mobileInput.getText().toString());
        // Only the new password goes through FileUtils2.encodePassword. The mobile number and
        // verification code are sent as typed.
        params.put("newPwd", FileUtils2.encodePassword(newPasswordInput.getText().toString()));
        params.put("verifyCode", verificationCodeInput.getText().toString());
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), (new JSONObject(params)).toString());
        NorvoFenApiClient.getInstance().resetPassword(body).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Retrofit gives a null body() for non-2xx replies, so HTTP errors end here with
                // the generic failure toast and errorBody is not read.
                if (response.body() != null) {
                    try {
                        // string() consumes the response stream, so the body can be read only
                        // once.
                        JSONObject body = new JSONObject(response.body().string());
                        // A missing code becomes -1 and is treated as failure, showing the server
                        // message (empty if that is also missing).
                        int code = body.optInt("code", -1);
                        String message = body.optString("message", "");
                        if (code==0) {
                            Toast.makeText(ResetPasswordActivity.this, getString(R.string.reset_password_success), Toast.LENGTH_SHORT).show();
                            // The screen closes only when code is 0.
                            finish();
                        } else {
                            Toast.makeText(ResetPasswordActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(ResetPasswordActivity.this, getString(R.string.failed), Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(ResetPasswordActivity.this, getString(R.string.failed), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ResetPasswordActivity.this, getString(R.string.failed), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
                Toast.makeText(ResetPasswordActivity.this, getString(R.string.failed), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the mobile, a fixed type of 1, the typed image code and the stored key; the key is
     * empty when no image code is required.
     */
    private void sendSmsCode() {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobileInput.getText().toString());
        params.put("type", 1);
        params.put("inputImgCode", graphicCodeInput.getText().toString());
        params.put("imgKey", ResetPasswordActivity.graphicCodeKey);
        // Starts the countdown only when the button is still enabled. If
        // checkGraphicCodeRequired(true) has already started it, the button is disabled and the
        // timer is not restarted. The timer is not rolled back if this request fails.
        if (sendCodeButton.isEnabled()) {
            UserSession.getInstance(getApplicationContext()).setLastSmsTime(System.currentTimeMillis());
            startCountdown(60000L);
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), (new JSONObject(params)).toString());
        NorvoFenApiClient.getInstance().sendSMS(body).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() != null) {
                    try {
                        JSONObject body = new JSONObject(response.body().string());
                        int code = body.optInt("code", -1);
                        String message = body.optString("message", "");
                        body.optString("data", "");
                        // Success is silent; the user simply waits for the SMS while the countdown
                        // runs.
                        if (code != 0) {
                            Toast.makeText(ResetPasswordActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(ResetPasswordActivity.this, getString(R.string.failed), Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(ResetPasswordActivity.this, getString(R.string.failed), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ResetPasswordActivity.this, getString(R.string.failed), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "sendSMS onFailure: ", t);
                Toast.makeText(ResetPasswordActivity.this, getString(R.string.failed), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Cancels any earlier timer so two timers cannot compete over the button text, then disables
     * the button until onFinish.
     */
    private void startCountdown(long millis) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        sendCodeButton.setEnabled(false);

        countDownTimer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows the send_again label plus whole seconds left, truncated: 59500 ms left
                // shows 59.
                sendCodeButton.setText(getString(R.string.send_again) + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                sendCodeButton.setText(getString(R.string.send_verification_code));
                sendCodeButton.setEnabled(true);
            }
        }.start();
    }

    /**
     * isForClickSend is true from the send button and false from tapping the image, where the call
     * only refreshes the key and image. The countdown starts at once only for a send click with
     * the button enabled, and is undone below if an image code turns out to be needed.
     */
    private void checkGraphicCodeRequired(boolean isForClickSend) {
        // get and show graphic key, key == -1 --> do not need graphic code
        final boolean countdownStarted = sendCodeButton.isEnabled() && isForClickSend;
        if (countdownStarted) {
            UserSession.getInstance(getApplicationContext()).setLastSmsTime(System.currentTimeMillis());
            startCountdown(60000L);
        }
        // The key is requested for the mobile number currently typed.
        NorvoFenApiClient.getInstance().getGraphicCodeKey(mobileInput.getText().toString()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() != null) {
                    try {
                        JSONObject body = new JSONObject(response.body().string());
                        int code = body.optInt("code", -1);
                        String message = body.optString("message", "");
                        String data = body.optString("data", "");
                        if (code == 0) {
                            // "-1" means no image code: hide the row and clear the key and input
                            // so stale values are not sent. Only a send click goes on to request
                            // the SMS.
                            if (data.equals("-1")) {
                                getGraphicCodeLayout(ResetPasswordActivity.this).setVisibility(View.GONE);
                                setGraphicCodeKey("");
                                getGraphicCodeInput(ResetPasswordActivity.this).setText("");
                                if (isForClickSend) {
                                    continueSendingSms(ResetPasswordActivity.this);
                                }
                            } else {
                                getGraphicCodeLayout(ResetPasswordActivity.this).setVisibility(View.VISIBLE);
                                // Undoes the early countdown. Setting the last SMS time to 0 makes
                                // restoreCountdown treat the wait as over. The user must type the
                                // image code and tap send again, which onClick then routes
                                // straight to sendSmsCode.
                                if (countdownStarted) {
                                    countDownTimer.cancel();
                                    UserSession.getInstance(getApplicationContext()).setLastSmsTime(0L);
                                    sendCodeButton.setText(getString(R.string.send_verification_code));
                                    sendCodeButton.setEnabled(true);
                                }
                                // The key must be stored before loading the image, because
                                // loadGraphicCodeImage reads the static field.
                                setGraphicCodeKey(data);
                                refreshGraphicCode(ResetPasswordActivity.this);
                            }
                        } else {
                            Toast.makeText(ResetPasswordActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(ResetPasswordActivity.this, getString(R.string.failed), Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(ResetPasswordActivity.this, getString(R.string.failed), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ResetPasswordActivity.this, getString(R.string.failed), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "checkIsNeededGraphicCode onFailure: ", t);
                Toast.makeText(ResetPasswordActivity.this, getString(R.string.failed), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the image for the current key and decodes the raw bytes. If decoding fails,
     * decodeStream returns null and the image view is cleared. A null body shows nothing and no
     * toast.
     */
    private void loadGraphicCodeImage() {
        NorvoFenApiClient.getInstance().getGraphicCode(ResetPasswordActivity.graphicCodeKey).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() != null) {
                    ResponseBody body = response.body();
                    Bitmap bitmap = BitmapFactory.decodeStream(body.byteStream());
                    // The body is closed once the stream has been decoded.
                    body.close();
                    getGraphicCodeImageView(ResetPasswordActivity.this).setImageBitmap(bitmap);
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "getGraphicCode onFailure: ", t);
                Toast.makeText(ResetPasswordActivity.this, getString(R.string.failed), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Works out the time since the last SMS from UserSession. At 60000 ms or more the button is
     * enabled; otherwise the countdown resumes for what is left. For example, a send at T and a
     * resume at T+15000 gives startCountdown(45000). A stored time of 0 always counts as expired.
     */
    private void restoreCountdown() {
        if ((System.currentTimeMillis() - UserSession.getInstance(getApplicationContext()).getLastSmsTime()) >= 60000L) {
            sendCodeButton.setText(getString(R.string.send_verification_code));
            sendCodeButton.setEnabled(true);
        } else {
            startCountdown(60000L - (System.currentTimeMillis() - UserSession.getInstance(getApplicationContext()).getLastSmsTime()));
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View v) {
        // Tapping the image refreshes the key and picture, the reset button submits, and the send
        // button follows the image-code flow.
        switch (v.getId()) {
            case R.id.iv_graphic_code:
                checkGraphicCodeRequired(false);
                break;
            case R.id.tv_reset_password:
                AnalyticsTracker.trackEvent("clickResetPwd");
                submitPasswordReset();
                break;
            case R.id.tv_send_verification_code:
                // 手机号码是否为空
                if (mobileInput.getText().toString().isEmpty()) {
                    Toast.makeText(ResetPasswordActivity.this, getString(R.string.mobile_number_empty), Toast.LENGTH_SHORT).show();
                    return;
                }
                // When the image-code row is already showing, a key is held, so the key check is
                // skipped and the SMS is sent once the image code is filled in.
                if (getGraphicCodeLayout(ResetPasswordActivity.this).getVisibility() == View.VISIBLE) {
                    if (graphicCodeInput.getText().toString().isEmpty()) {
                        Toast.makeText(ResetPasswordActivity.this, getString(R.string.toast_empty_graphic_code), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    sendSmsCode();
                    return;
                }
                // Without a visible row, the server is asked first whether an image code is needed
                // before any SMS goes out.
                checkGraphicCodeRequired(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        // Runs before super, and on every resume including the first, to rebuild the button state
        // from the stored send time, since onStop cancelled the timer.
        restoreCountdown();
        super.onResume();
    }

    @Override
    public void onStop() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onStop();
    }

    /**
     * The static helpers below take an activity and reach its private members; the network
     * callbacks use them to update the views and state.
     */
    public static ConstraintLayout getGraphicCodeLayout(ResetPasswordActivity activity) {
        return activity.graphicCodeLayout;
    }

    /**
     * Sets the shared key and returns the same value.
     */
    public static String setGraphicCodeKey(String key) {
        ResetPasswordActivity.graphicCodeKey = key;
        return key;
    }

    public static EditText getGraphicCodeInput(ResetPasswordActivity activity) {
        return activity.graphicCodeInput;
    }

    /**
     * Sends the SMS request for the given activity with its current inputs.
     */
    public static void continueSendingSms(ResetPasswordActivity activity) {
        activity.sendSmsCode();
    }

    public static void refreshGraphicCode(ResetPasswordActivity activity) {
        activity.loadGraphicCodeImage();
    }

    public static ImageView getGraphicCodeImageView(ResetPasswordActivity activity) {
        return activity.graphicCodeImage;
    }

    public static TextView getSendCodeButton(ResetPasswordActivity activity) {
        return activity.sendCodeButton;
    }
}
