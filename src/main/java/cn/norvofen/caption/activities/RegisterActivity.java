/*
 * Runs the sign-up screen in three server steps: fetch an image-code key and its picture, request
 * an SMS code for the typed mobile number, then submit the number, the encoded password and the
 * SMS code to the register endpoint. Each request is queued on the API client, and its callback
 * parses a JSON body with code, message and data fields. Code 0 means success, any other code
 * shows the server's message, and a missing body, read error or parse error shows a generic
 * failure toast. The key from the image-code step is kept in imgKey and sent with the SMS request.
 * The send button stays locked for 120 s after a send, timed from the stored last-send time.
 */
package cn.norvofen.caption.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvofen.caption.R;
import cn.norvofen.caption.api.NorvoFenApiClient;
import cn.norvofen.caption.utils.FileUtils2;
import cn.norvofen.caption.utils.UserSession;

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

/**
 * The password field and submit button are found by the reset-password ids and relabelled in
 * onCreate, and the confirm-password row is hidden, so sign-up asks for a single password.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    static final String TAG = "RegisterActivity";
    private NorvoFenApiClient apiClient;

    private EditText mobileInput;
    private EditText graphicCodeInput;
    private EditText verificationCodeInput;
    private EditText passwordInput;
    ImageView graphicCodeImage;
    private ConstraintLayout graphicCodeLayout;

    private TextView registerButton;
    private TextView sendCodeButton;
    private CountDownTimer countDownTimer;

    /**
     * Key from the latest image-code load, sent as imgKey with the SMS request. It is empty when
     * no key was issued or the server answered -1. Being static, it is shared by every instance of
     * this activity and outlives one instance until the next load overwrites it.
     */
    private static String imgKey = "";

    /**
     * Builds the API client when the activity object is constructed, before onCreate runs, passing
     * the activity itself.
     */
    public RegisterActivity() {
        apiClient = new NorvoFenApiClient(RegisterActivity.this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        /*
         *Toolbar
         */
        Toolbar toolbar = findViewById(R.id.toolbar);
        a(toolbar);
        android.support.v7.app.a actionBar = d().a();
        actionBar.a("");
        actionBar.a(true);
        actionBar.a();
        /*
         *initial widgets
         */
        View view = findViewById(R.id.layout_register);
        mobileInput = view.findViewById(R.id.et_mobile_number);
        graphicCodeInput = view.findViewById(R.id.et_graphic_code);
        verificationCodeInput = view.findViewById(R.id.et_verification_code);
        passwordInput = view.findViewById(R.id.et_reset_password);
        // The reset-password field serves as the sign-up password here, so its hint is replaced
        // with the six-character rule that onClick enforces.
        passwordInput.setHint(R.string.setup_password_more_than_six_char);
        // Registration reads no confirmation, so both the confirm field and its row are hidden
        // rather than left empty on screen.
        view.findViewById(R.id.et_confirm_password).setVisibility(View.GONE);
        view.findViewById(R.id.view_confirm_password).setVisibility(View.GONE);
        graphicCodeImage = (ImageView) view.findViewById(R.id.iv_graphic_code);
        graphicCodeLayout = view.findViewById(R.id.layout_graphic_code);

        // The submit control carries the reset-password id, which is why the tv_reset_password
        // case in onClick performs registration.
        registerButton = view.findViewById(R.id.tv_reset_password);
        registerButton.setText(R.string.register);
        registerButton.setOnClickListener(this);
        graphicCodeImage.setOnClickListener(this);

        sendCodeButton = view.findViewById(R.id.tv_send_verification_code);
        sendCodeButton.setOnClickListener(this);

        view.findViewById(R.id.iv_graphic_code).setOnClickListener(this);

        // Loads the image code at once, so a key is normally held before the user asks for an SMS.
        loadGraphicCode();
    }

    @Override
    public void onResume() {
        // Resumes the 120 s SMS cooldown from the stored send time, so leaving and returning does
        // not re-enable sending early. For example, if the code was sent 45 000 ms ago, the
        // countdown runs for the remaining 75 000 ms. The reset screen reads and writes this time
        // through the same UserSession calls, so a code sent on either screen holds back both.
        if (System.currentTimeMillis() - UserSession.getInstance(getApplicationContext()).getLastSmsTime() < 120000) { //device time
            startCountDown(120000 - (System.currentTimeMillis() - UserSession.getInstance(getApplicationContext()).getLastSmsTime()));
        } else {
            sendCodeButton.setText(getString(R.string.send_verification_code));
            sendCodeButton.setEnabled(true);
        }

        super.onResume();
    }

    @Override
    public void onStop() {
        // The timer is dropped while the screen is hidden. onResume rebuilds it from the stored
        // send time, so the remaining cooldown carries over.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onStop();
    }

    //load graphic code
    private void loadGraphicCode() {
        // Two chained requests: the key first, then the picture for that key only when a real key
        // comes back.
        apiClient.getGraphicCodeKey().enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() != null) {
                    int code;
                    JSONObject resultJSON;
                    try {
                        // string() reads the whole body. A read error or text that is not JSON is
                        // caught below and falls through to the generic failure toast.
                        resultJSON = new JSONObject(response.body().string());
                        // Missing fields fall back to -1 and empty strings, so an unexpected reply
                        // counts as an error instead of throwing.
                        code = resultJSON.optInt("code", -1);
                        String msg = resultJSON.optString("message", "");
                        String data = resultJSON.optString("data", "");
                        if (code == 0) {
                            // A data value of "-1" means no image code is needed for now. The row
                            // is hidden, and the key and the typed answer are cleared.
                            if (data.equals("-1")) {
                                graphicCodeLayout.setVisibility(View.GONE);
                                imgKey = "";
                                // Clearing the typed answer stops an old value from being sent as
                                // inputImgCode once the row is gone.
                                graphicCodeInput.setText("");
                            } else {
                                graphicCodeLayout.setVisibility(View.VISIBLE);
                                // The key is stored before the picture is requested, so a failed
                                // picture load still leaves the SMS request with the new key.
                                imgKey = data;
                                apiClient.getGraphicCode(imgKey).enqueue(new Callback<ResponseBody>() {
                                    @Override
                                    public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                        if (response.body() != null) {
                                            // decodeStream returns null when the bytes are not an
                                            // image, and setImageBitmap then leaves the view
                                            // blank.
                                            Bitmap graphicCodeBitmap = BitmapFactory.decodeStream(response.body().byteStream());
                                            // The body is closed only after decoding, because
                                            // decoding reads from its stream.
                                            response.body().close();
                                            graphicCodeImage.setImageBitmap(graphicCodeBitmap);
                                        }
                                    }

                                    @Override
                                    public final void onFailure(Call<ResponseBody> call, Throwable t) {
                                        Log.e(TAG, "getGraphicCode onFailure: ", t);
                                        Toast.makeText(RegisterActivity.this, getString(R.string.failed), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                            // Returning here skips the generic toast below, which is reached only
                            // on a missing body or a read or parse error.
                            return;
                        } else {
                            Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Toast.makeText(RegisterActivity.this, getString(R.string.failed), Toast.LENGTH_SHORT).show();
            }

            @Override
            public final void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "checkIsNeededGraphicCode onFailure: ", t);
                Toast.makeText(RegisterActivity.this, getString(R.string.failed), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Disables the send button for mill milliseconds and updates its label once a second. The
     * label shows whole seconds left, so 119 999 ms reads as 119. Each call cancels and replaces the
     * stored timer.
     */
    private void startCountDown(long mill) {
        // Cancelling first keeps onResume and a successful send from leaving two timers writing to
        // the same label.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        sendCodeButton.setEnabled(false);
        countDownTimer = new CountDownTimer(mill, 1000) {
            @Override
            public final void onTick(long millisUntilFinished) {
                sendCodeButton.setText(getString(R.string.send_again) + millisUntilFinished / 1000);
            }

            @Override
            public final void onFinish() {
                sendCodeButton.setText(getString(R.string.send_verification_code));
                sendCodeButton.setEnabled(true);
            }
        }.start();
    }

    @Override
    public final boolean c() {
        // Delegates to onBackPressed and returns true to report the event as handled.
        onBackPressed();  // back button
        return true;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Tapping the picture reloads both the key and the
        // image, which gives a fresh challenge.
        switch (v.getId()) {
            case R.id.iv_graphic_code: //refresh graphicCode
                loadGraphicCode();
                break;

            // Nothing is checked locally before sending. The server judges the number and the
            // image answer, and its message is shown if it refuses.
            case R.id.tv_send_verification_code:
                Map<String, Object> params;
                params = new HashMap<>();
                params.put("mobile", mobileInput.getText().toString());
                params.put("type", 0);//send sms type (0-register 1-reset)
                params.put("inputImgCode", graphicCodeInput.getText().toString());
                params.put("imgKey", imgKey);
                // JSONObject turns the map into JSON text, with type written as a number, and the
                // body is sent with a JSON content type.
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                        (new JSONObject(params)).toString());
                apiClient.sendSMS(requestBody).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.body() != null) {
                            try {
                                JSONObject resultJSON = new JSONObject(response.body().string());
                                int code = resultJSON.optInt("code", -1);
                                String msg = resultJSON.optString("message", "");
                                String data = resultJSON.optString("data", "");

                                if (code == 0) {
                                    // The send time is saved only on code 0, so a refused request
                                    // leaves the cooldown as it was.
                                    UserSession.getInstance(getApplicationContext()).setLastSmsTime(System.currentTimeMillis()); //save sms sending time
                                    startCountDown(120000); //start countdown
                                    return;
                                } else {
                                    Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        Toast.makeText(RegisterActivity.this, getString(R.string.failed), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public final void onFailure(Call<ResponseBody> call, Throwable t) {
                        Log.e(TAG, "sendSMS onFailure: ", t);
                        Toast.makeText(RegisterActivity.this, getString(R.string.failed), Toast.LENGTH_SHORT).show();
                    }
                });

                break;

            //register
            case R.id.tv_reset_password:
                // Checks run in order and stop at the first failure, so only one message shows.
                // break leaves the switch without sending anything.
                if (mobileInput.getText().toString().isEmpty()) {
                    Toast.makeText(this, getString(R.string.mobile_number_empty), Toast.LENGTH_SHORT).show();
                    break;
                }

                if (verificationCodeInput.getText().toString().isEmpty()) {
                    Toast.makeText(this, getString(R.string.verification_code_empty), Toast.LENGTH_SHORT).show();
                    break;
                }

                // Lengths 0 to 5 are refused, so "abc12" fails and "abc123" passes.
                if (passwordInput.getText().toString().isEmpty() ||
                        passwordInput.getText().toString().length() < 6) {
                    Toast.makeText(this, getString(R.string.password_less_than_6), Toast.LENGTH_SHORT).show();
                    break;
                }

                params = new HashMap<>();
                params.put("loginMobile", mobileInput.getText().toString());
                // The password is sent only in its encoded form under loginPwd. The verification
                // code goes as typed.
                params.put("loginPwd", FileUtils2.encodePassword(passwordInput.getText().toString()));
                params.put("verifyCode", verificationCodeInput.getText().toString());
                requestBody = RequestBody.create(MediaType.parse("application/json"),
                        (new JSONObject(params)).toString());
                apiClient.register(requestBody).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.body() != null) {
                            try {
                                JSONObject resultJSON = new JSONObject(response.body().string());
                                final int code = resultJSON.optInt("code", -1);
                                String msg = resultJSON.optString("message", "");
                                if (code == 0) {
                                    Toast.makeText(RegisterActivity.this, getString(R.string.register_success), Toast.LENGTH_SHORT).show();
                                    // On success the screen closes. On a server error it stays
                                    // open with the fields intact, so the user can correct and
                                    // resend.
                                    finish();
                                    return;
                                } else {
                                    Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Reached only when the body is missing or cannot be read or parsed.
                        Toast.makeText(RegisterActivity.this, getString(R.string.failed), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public final void onFailure(Call<ResponseBody> call, Throwable t) {
                        Log.e(TAG, "onFailure: ", t);
                        Toast.makeText(RegisterActivity.this, getString(R.string.failed), Toast.LENGTH_SHORT).show();
                    }
                });
                break;
        }

    }

}
