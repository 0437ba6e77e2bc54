/*
 * Runs the sign-up screen, where a user enters a phone number, an image code when the server asks
 * for one, an SMS code and a password. Tapping send first asks the server for an image-code key
 * for the number. A reply of "-1" sends the SMS at once; any other reply is stored in graphicKey,
 * and the layout and image are shown so a second tap can send the typed code with that key. A
 * successful SMS stores its time in UserSession and starts a 60-second countdown that onResume
 * rebuilds from that time. Registering posts the number, encoded password and SMS code, and
 * finishes the screen on success.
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

import java.io.IOException;
import java.io.InputStream;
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

/**
 * Handles its own clicks; bindViews registers this listener on the send button, the code image and
 * the register view.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

  private static final String TAG = RegisterActivity.class.getSimpleName();

  private EditText mobileNumberEdit;
  private EditText graphicCodeEdit;
  private EditText verificationCodeEdit;
  private EditText passwordEdit;
  private TextView sendCodeButton;
  private TextView registerView;
  /**
   * Holds the one live countdown, so startCountdown and onStop can cancel it.
   */
  private CountDownTimer countDownTimer;
  private ImageView graphicCodeImage;
  private ConstraintLayout graphicCodeLayout;
  /**
   * Key from the last image-code request, sent as imgKey with the SMS request; it is emptied when
   * the server reports no image code is needed.
   */
  private static String graphicKey = "";

  /**
   * Makes the toolbar's up arrow act like the back key.
   */
  @Override
  public boolean onSupportNavigateUp() {
    onBackPressed();
    return true;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_send_verification_code:
        if (mobileNumberEdit.getText().toString().isEmpty()) {
          Toast.makeText(this, getString(R.string.mobile_number_empty), Toast.LENGTH_SHORT).show();
          return;
        }
        // A visible code layout means a key was already fetched, so the typed code can go out with
        // the SMS; otherwise a key is requested first, with the SMS sent only if the server needs
        // no image code.
        if (graphicCodeLayout.getVisibility() == View.VISIBLE) {
          if (graphicCodeEdit.getText().toString().isEmpty()) {
            Toast.makeText(this, getString(R.string.toast_empty_graphic_code), Toast.LENGTH_SHORT).show();
            return;
          }
          sendSmsCode();
        } else {
          requestGraphicCodeKey(true);
        }
        break;
      case R.id.iv_graphic_code:
        // Tapping the image asks for a fresh key and image without sending an SMS; if the server
        // now answers "-1", the layout is hidden again.
        requestGraphicCodeKey(false);
        break;
      case R.id.tv_reset_password:
        submitRegistration();
        break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_register);
    getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorBackgroundBlack));
    View decor = getWindow().getDecorView();
    int flags = decor.getSystemUiVisibility();
    // Clears the light-status-bar flag so the status bar icons stay light against the black status
    // bar colour set above.
    flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
    decor.setSystemUiVisibility(flags);

    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    ActionBar actionBar = getSupportActionBar();
    actionBar.setTitle("");
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setHomeButtonEnabled(true);
    bindViews();
    setupToolbar(false, false, null);
    setStatusBarLight(false);
  }

  @Override
  public void onResume() {
    // Runs before super.onResume and relies on sendCodeButton, which bindViews set in onCreate.
    restoreCountdown();
    super.onResume();
  }

  @Override
  public void onStop() {
    // Stops ticks while the screen is hidden; no time is lost, because restoreCountdown works from
    // the stored send time, not from the old timer.
    if (null != countDownTimer) {
      countDownTimer.cancel();
    }
    super.onStop();
  }

  private void restoreCountdown() {
    // Example: an SMS sent 15,000 ms ago gives 60000 - 15000 = 45000, so the countdown resumes
    // with about 45 seconds left; at 60,000 ms or more the button is simply re-enabled.
    if (System.currentTimeMillis() - UserSession.getInstance(getApplicationContext()).getLastSmsTime() < 60000) {
      startCountdown(60000 - (System.currentTimeMillis() - UserSession.getInstance(getApplicationContext()).getLastSmsTime()));
    } else {
      sendCodeButton.setText(getString(R.string.send_verification_code));
      sendCodeButton.setEnabled(true);
    }
  }

  /**
   * 请求图形验证码Key
   *
   * @param sendSMSAfter 是否发送短信验证码
   */
  private void requestGraphicCodeKey(boolean sendSMSAfter) {
    Call<ResponseBody> call = NorvoFenApiClient.getInstance().getGraphicCodeKey(mobileNumberEdit.getText().toString());
    call.enqueue(new Callback<ResponseBody>() {
      @Override
      public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Retrofit gives a null body for a non-success HTTP status, which is shown as a plain
        // failure.
        if (null != response.body()) {
          try {
            JSONObject responseObj = new JSONObject(response.body().string());
            // A reply without a code field reads as -1 and so is treated as an error, with the
            // server's message (or an empty one) shown.
            int code = responseObj.optInt("code", -1);
            String message = responseObj.optString("message", "");
            String data = responseObj.optString("data", "");
            if (code == 0) {
              // "-1" in data means no image code is required; key and typed code are cleared, so
              // sendSmsCode sends empty strings for both.
              if (data.equals("-1")) {
                // 不需要图形验证码
                graphicCodeLayout.setVisibility(View.GONE);
                graphicKey = "";
                graphicCodeEdit.setText("");
                if (sendSMSAfter) {
                  sendSmsCode();
                }
              } else {
                // Any other data value is the key for the image; no SMS is sent here even when
                // sendSMSAfter is true, so the user must type the code and tap send again.
                graphicCodeLayout.setVisibility(View.VISIBLE);
                graphicKey = data;
                fetchGraphicCode();
              }
            } else {
              Toast.makeText(RegisterActivity.this, message, Toast.LENGTH_SHORT).show();
            }
          } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(RegisterActivity.this, getString(R.string.failed), Toast.LENGTH_SHORT).show();
          } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(RegisterActivity.this, getString(R.string.failed), Toast.LENGTH_SHORT).show();
          }
        } else {
          Toast.makeText(RegisterActivity.this, getString(R.string.failed), Toast.LENGTH_SHORT).show();
        }
      }

      @Override
      public void onFailure(Call<ResponseBody> call, Throwable t) {
        Log.e(TAG, "checkIsNeededGraphicCode onFailure: ", t);
        Toast.makeText(RegisterActivity.this, getString(R.string.failed), Toast.LENGTH_SHORT).show();
      }
    });
  }

  /**
   * 获取图形验证码
   */
  private void fetchGraphicCode() {
    Call<ResponseBody> call = NorvoFenApiClient.getInstance().getGraphicCode(graphicKey);
    call.enqueue(new Callback<ResponseBody>() {
      @Override
      public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (null != response.body()) {
          // BitmapFactory returns null for bytes it cannot decode, and setImageBitmap(null) then
          // clears the image.
          InputStream inputStream = response.body().byteStream();
          Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
          // Closing the body once decoding is done releases the response.
          response.body().close();
          graphicCodeImage.setImageBitmap(bitmap);
        }
      }

      @Override
      public void onFailure(Call<ResponseBody> call, Throwable t) {
        Log.e(TAG, "getGraphicCode onFailure: ", t);
        Toast.makeText(RegisterActivity.this, getString(R.string.failed), Toast.LENGTH_SHORT).show();
      }
    });
  }

  private void bindViews() {
    View parent = findViewById(R.id.layout_register);
    mobileNumberEdit = parent.findViewById(R.id.et_mobile_number);
    graphicCodeEdit = parent.findViewById(R.id.et_graphic_code);
    verificationCodeEdit = parent.findViewById(R.id.et_verification_code);
    passwordEdit = parent.findViewById(R.id.et_reset_password);
    // The confirm-password field and its view are hidden, and the tv_reset_password view is
    // relabelled and wired as the register button.
    passwordEdit.setHint(R.string.setup_password_more_than_six_char);
    parent.findViewById(R.id.et_confirm_password).setVisibility(View.GONE);
    parent.findViewById(R.id.view_confirm_password).setVisibility(View.GONE);
    graphicCodeImage = parent.findViewById(R.id.iv_graphic_code);
    graphicCodeLayout = parent.findViewById(R.id.layout_graphic_code);
    registerView = parent.findViewById(R.id.tv_reset_password);
    registerView.setText(R.string.register);
    registerView.setOnClickListener(this);
    graphicCodeImage.setOnClickListener(this);
    sendCodeButton = parent.findViewById(R.id.tv_send_verification_code);
    sendCodeButton.setOnClickListener(this);
    parent.findViewById(R.id.iv_graphic_code).setOnClickListener(this);
  }

  /**
   * 点击注册后的验证
   */
  private void submitRegistration() {
    if (mobileNumberEdit.getText().toString().isEmpty()) {
      Toast.makeText(this, getString(R.string.mobile_number_empty), Toast.LENGTH_SHORT).show();
      return;
    }
    if (verificationCodeEdit.getText().toString().isEmpty()) {
      Toast.makeText(this, getString(R.string.verification_code_empty), Toast.LENGTH_SHORT).show();
      return;
    }
    // Any password under six characters is rejected, e.g. "12345" fails while "123456" passes.
    if (passwordEdit.getText().toString().isEmpty()
            || passwordEdit.getText().toString().length() < 6) {
      Toast.makeText(this, getString(R.string.password_less_than_6), Toast.LENGTH_SHORT).show();
      return;
    }

    Map<String, Object> registerParams = new HashMap<>();
    registerParams.put("loginMobile", mobileNumberEdit.getText().toString());
    // The password goes through FileUtils2.encodePassword, so the request body holds the encoded
    // form, not the typed text.
    registerParams.put("loginPwd", FileUtils2.encodePassword(passwordEdit.getText().toString()));
    registerParams.put("verifyCode", verificationCodeEdit.getText().toString());
    // The map is turned into a JSON object and sent as an application/json body.
    RequestBody body = RequestBody.create(MediaType.parse("application/json"),
            new JSONObject(registerParams).toString());
    Call<ResponseBody> call = NorvoFenApiClient.getInstance().register(body);
    call.enqueue(new Callback<ResponseBody>() {
      @Override
      public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (null != response.body()) {
          try {
            JSONObject responseObj = new JSONObject(response.body().string());
            int code = responseObj.optInt("code", -1);
            String message = responseObj.optString("message", "");
            if (code == 0) {
              Toast.makeText(RegisterActivity.this, getString(R.string.register_success), Toast.LENGTH_SHORT).show();
              // Closes the screen once the server confirms registration.
              finish();
            } else {
              Toast.makeText(RegisterActivity.this, message, Toast.LENGTH_SHORT).show();
            }
          } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(RegisterActivity.this, getString(R.string.failed), Toast.LENGTH_SHORT).show();
          } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(RegisterActivity.this, getString(R.string.failed), Toast.LENGTH_SHORT).show();
          }
        } else {
          Toast.makeText(RegisterActivity.this, getString(R.string.failed), Toast.LENGTH_SHORT).show();
        }
      }

      @Override
      public void onFailure(Call<ResponseBody> call, Throwable t) {
        Log.e(TAG, "onFailure: ", t);
        Toast.makeText(RegisterActivity.this, getString(R.string.failed), Toast.LENGTH_SHORT).show();
      }
    });
  }

  /**
   * 发送短信验证码
   */
  private void sendSmsCode() {
    Map<String, Object> params = new HashMap<>();
    params.put("mobile", mobileNumberEdit.getText().toString());
    params.put("type", 0);
    // Both values are empty strings when the last key request said no image code is needed.
    params.put("inputImgCode", graphicCodeEdit.getText().toString());
    params.put("imgKey", graphicKey);
    RequestBody body = RequestBody.create(MediaType.parse("application/json"),
            new JSONObject(params).toString());
    Call<ResponseBody> call = NorvoFenApiClient.getInstance().sendSMS(body);
    call.enqueue(new Callback<ResponseBody>() {
      @Override
      public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (null != response.body()) {
          try {
            JSONObject responseObj = new JSONObject(response.body().string());
            int code = responseObj.optInt("code", -1);
            String message = responseObj.optString("message", "");
            responseObj.optString("data", "");
            if (code == 0) {
              // The send time is saved before the countdown starts, so restoreCountdown can resume
              // it after the screen is hidden and shown again.
              UserSession.getInstance(getApplicationContext()).setLastSmsTime(System.currentTimeMillis());
              startCountdown(60000);
            } else {
              Toast.makeText(RegisterActivity.this, message, Toast.LENGTH_SHORT).show();
            }
          } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(RegisterActivity.this, getString(R.string.failed), Toast.LENGTH_SHORT).show();
          } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(RegisterActivity.this, getString(R.string.failed), Toast.LENGTH_SHORT).show();
          }
        } else {
          Toast.makeText(RegisterActivity.this, getString(R.string.failed), Toast.LENGTH_SHORT).show();
        }
      }

      @Override
      public void onFailure(Call<ResponseBody> call, Throwable t) {
        Log.e(TAG, "sendSMS onFailure: ", t);
        Toast.makeText(RegisterActivity.this, getString(R.string.failed), Toast.LENGTH_SHORT).show();
      }
    });
  }

  /**
   * Cancels any earlier timer so only one timer writes to the button, disables the button, then
   * ticks once a second until onFinish restores the label and enables it.
   */
  private void startCountdown(long time) {
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
    sendCodeButton.setEnabled(false);
    countDownTimer = new CountDownTimer(time, 1000) {
      @Override
      public void onTick(long millisUntilFinished) {
        // Integer division drops the fraction, so 59,400 ms remaining shows as 59 after the
        // send-again text.
        sendCodeButton.setText(getString(R.string.send_again) + millisUntilFinished / 1000);
      }

      @Override
      public void onFinish() {
        sendCodeButton.setText(getString(R.string.send_verification_code));
        sendCodeButton.setEnabled(true);
      }
    }.start();
  }
}
