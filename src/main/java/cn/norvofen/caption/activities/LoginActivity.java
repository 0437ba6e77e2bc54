/*
 * Signs a user in with a mobile number and password and reports success to the caller through
 * RESULT_OK. Clicks on the login, forgot-password and register-now views all go through onClick,
 * while the toolbar register button has its own listener. A login click checks that both fields
 * are non-empty and sends them as a JSON body through the shared NorvoFenApiClient. If the answer
 * has code 0, the returned token and user id are stored in SessionManager before the screen
 * finishes. Every other outcome leaves the screen open and shows a toast.
 */
package cn.norvofen.caption.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import cn.norvofen.caption.R;
import cn.norvofen.caption.api.NorvoFenApiClient;
import cn.norvofen.caption.activities.login.RegisterActivity;
import cn.norvofen.caption.activities.login.ResetPasswordActivity;
import cn.norvofen.caption.manager.SessionManager;
import cn.norvofen.caption.utils.AnalyticsTracker;
import cn.norvofen.caption.utils.FileUtils2;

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

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag used when the login request fails at the transport level.
     */
    static final String TAG = "LoginActivity";
    private EditText mobileNumberInput;
    private EditText passwordInput;
    private NorvoFenApiClient apiClient = NorvoFenApiClient.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        ab.setTitle("");
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeButtonEnabled(true);

        findViewById(R.id.toolbar_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records an analytics event before opening registration, whereas the
                // tv_register_now path below opens the same screen without one.
                AnalyticsTracker.trackEvent("clickLoginPageRegisterBtn");
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });

        mobileNumberInput = findViewById(R.id.et_mobile_number);
        passwordInput = findViewById(R.id.et_password);

        findViewById(R.id.tv_login).setOnClickListener(this);
        findViewById(R.id.tv_register_now).setOnClickListener(this);
        findViewById(R.id.tv_forget_password).setOnClickListener(this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Tracked after super, so the event is recorded on every back press from either route.
        AnalyticsTracker.trackEvent("clickLoginPageBack");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                AnalyticsTracker.trackEvent("clickLoginPageLoginBtn");
                // Only empty text is rejected. A value made of spaces passes and is sent as typed.
                if (mobileNumberInput.getText().toString().isEmpty()) {
                    Toast.makeText(this, getString(R.string.mobile_number_empty), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (passwordInput.getText().toString().isEmpty()) {
                    Toast.makeText(this, getString(R.string.password_empty), Toast.LENGTH_SHORT).show();
                    return;
                }

                final String mobileNumber = mobileNumberInput.getText().toString();
                String password = passwordInput.getText().toString();
                // The value returned by FileUtils2.encodePassword is sent in place of the typed
                // password.
                String hashedPassword = FileUtils2.encodePassword(password);

                Map<String, String> loginParams = new HashMap<>();
                loginParams.put("loginMobile", mobileNumber);
                loginParams.put("loginPwd", hashedPassword);
                // The body is a flat JSON object with the loginMobile and loginPwd keys, sent as
                // application/json.
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), new JSONObject(loginParams).toString());
                // The request runs asynchronously, so onClick returns and breaks out of the switch
                // before either callback runs.
                apiClient.login(requestBody).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.body() != null) {
                            try {
                                // The body is read once here and parsed as an envelope with code,
                                // message and data fields.
                                JSONObject result = new JSONObject(response.body().string());
                                // A missing code defaults to -1, so an envelope without one counts
                                // as a failure and shows message, which may be empty.
                                int code = result.optInt("code", -1);
                                String message = result.optString("message", "");
                                String data = result.optString("data", "");
                                if (code == 0) {
                                    // If data is a nested object, optString returns its JSON text,
                                    // which is parsed again here. Text that is not valid JSON
                                    // throws JSONException and ends in the generic failure toast.
                                    JSONObject dataObject = new JSONObject(data);
                                    String token = dataObject.optString("token");
                                    long userId = dataObject.optLong("userId");
                                    // The session is saved before setResult and finish, so the
                                    // caller can read it as soon as it sees RESULT_OK.
                                    SessionManager.getInstance().saveUserSession(userId, token, mobileNumber, null, false);
                                    Toast.makeText(LoginActivity.this, getString(R.string.login_success), Toast.LENGTH_SHORT).show();
                                    setResult(RESULT_OK);
                                    finish();
                                    return;
                                } else {
                                    // A nonzero code shows the server's own message and returns
                                    // early, skipping the generic toast below.
                                    Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Reached when the body is null, as Retrofit returns for non-success
                        // statuses, or when reading or parsing the body threw.
                        Toast.makeText(LoginActivity.this, getString(R.string.failed), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Transport failures, such as having no network, end here with the same
                        // generic toast.
                        Log.e(TAG, "onFailure: ", t);
                        Toast.makeText(LoginActivity.this, getString(R.string.failed), Toast.LENGTH_SHORT).show();
                    }
                });

                break;
            case R.id.tv_forget_password:
                // The forgot-password and register-now screens are started without waiting for a
                // result.
                startActivity(new Intent(this, ResetPasswordActivity.class));
                break;
            case R.id.tv_register_now:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
        }
    }
}
