/*
 * Lets the user settle an order passed in as JSON, either with free recognition time or with one
 * of two paid options, then stores the order locally and returns RESULT_OK. onCreate fills in the
 * order summary, wires two checkboxes that uncheck each other, and asks the server for the
 * remaining free time to decide which option is available. The pay button's onClick either calls
 * freePay directly or requests payment parameters through appPay. The Alipay path hands its result
 * to the handler, and onNewIntent reacts to a payment response delivered as intent extras. A
 * successful paid path ends in the handler's polling step, which saves a Works row and finishes
 * once the server reports payState 20.
 */
package cn.norvofen.caption.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.norvofen.caption.R;
import cn.norvofen.caption.alipay.PayResult;
import cn.norvofen.caption.api.NorvoFenApiClient;
import cn.norvofen.caption.utils.UserSession;
import cn.norvofen.caption.utils.AnalyticsTracker;
import cn.norvofen.caption.utils.TimeFormatter;
import cn.norvofen.caption.db.DBManager;
import cn.norvofen.caption.db.Works;
import cn.norvofen.caption.models.OrderEntity;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.tencent.b.a.f.c;
import com.tencent.b.a.f.f;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PayActivity extends BaseActivity implements View.OnClickListener {

  public static final String LOG_TAG = "PayActivity";
  /**
   * Built with this activity when the activity is constructed; every request below goes through it
   * with the session token.
   */
  private NorvoFenApiClient apiClient = new NorvoFenApiClient(this);
  /**
   * Parsed once in onCreate from the orderEntityJsonStr extra and read by almost every later step,
   * so that extra has to be present.
   */
  OrderEntity orderEntity;
  ConstraintLayout payMethodLayout;
  ScrollView payScrollView;
  private LinearLayout wechatPayLayout, aliPayLayout;
  /**
   * When one of these boxes is checked, its listener unchecks the other; the pay button is enabled
   * only while at least one of them is checked.
   */
  CheckBox freeRecognitionBox;
  CheckBox paidRecognitionBox;
  /**
   * Non-cancelable spinner shared by the free-pay request and the payment-state polling; it stays
   * up until one of those paths dismisses it.
   */
  Dialog loadingDialog;
  TextView payButton, amountText, freeText;

  @SuppressLint("HandlerLeak")
  Handler handler = new Handler() {
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
      int id;
      switch (msg.what) {
        case 1: {
          // msg.obj is the map that PayTask.payV2 returned on the worker thread, hence the
          // unchecked cast.
          PayResult payResult = new PayResult((Map<String, String>) msg.obj);
          payResult.getResult();
          String resultStatus = payResult.getResultStatus();
          id = msg.arg1;
          // Only resultStatus "9000" moves on to polling, with arg1 carrying the order id; any
          // other status, including null, shows pay_failed.
          if (TextUtils.equals(resultStatus, "9000")) {
            Message handlerMsg = new Message();
            handlerMsg.what = 2;
            handlerMsg.arg1= id;
            // The first state query runs 2 s later, and the loading dialog stays up until polling
            // reaches payState 20.
            handler.sendMessageDelayed(handlerMsg, 2000);
            loadingDialog.show();
          } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(PayActivity.this)
                .setMessage(getString(R.string.pay_failed))
                .setPositiveButton(R.string.confirm, null).setOnDismissListener(null);
            builder.show();
          }
          break;
        }
        case 2:{
          // arg1 is only copied into the next poll message; the request itself always sends
          // orderEntity's order id.
          int tmpId = msg.arg1;
          Map<String, Object> paramData = new HashMap<>();
          paramData.put("orderId", orderEntity.getOrderId());
          RequestBody body = RequestBody.create(MediaType.parse("application/json"),
              (new JSONObject(paramData)).toString());
          // Retrofit delivers these callbacks on the main thread, so they can touch views and post
          // to the handler directly.
          apiClient.payState(UserSession.getInstance(getApplicationContext()).getToken(), body)
              .enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call,
                                       Response<ResponseBody> response) {
                  if (response.body() == null) {
                    handler.sendMessageDelayed(Message.obtain(handler, 2, tmpId, 0), 2000);
                    return;
                  }
                  try {
                    JSONObject resJson = new JSONObject(response.body().string());
                    int code = resJson.optInt("code", -1);
                    JSONObject dataJson = resJson.optJSONObject("data");
                    // A missing or non-object data field also counts as status 0.
                    int status = dataJson == null ? 0 : dataJson.optInt("payState");
                    Log.d(LOG_TAG, "MSG_PAY_STATUS onResponse: "+status);
                    // Any payState other than 20 polls again after 2 s, including a missing one,
                    // for which optInt gives 0. The loop has no count limit. A null body, a parse
                    // error or a network failure also polls again after 2 s.
                    if(status != 20){
                      Message rushMsg = new Message();
                      rushMsg.what = 2;
                      rushMsg.arg1 = tmpId;
                      handler.sendMessageDelayed(rushMsg, 2000);
                    }else {
                      // On payState 20 the order is saved as a Works row stamped with the current
                      // time, with 0 in the slot where the free path stores 5. RESULT_OK then
                      // reports success to the caller.
                      Works works = new Works(orderEntity.getOrderId(), orderEntity.getUserId(),
                          orderEntity.getVideoPathInApp(), orderEntity.getDuration(),
                          orderEntity.getCreateDate(), System.currentTimeMillis(), false, "", "",
                          0,
                          orderEntity.getWordMaxCnt(), null);
                      DBManager.getInstance().insert(works);
                      setResult(RESULT_OK);
                      PayActivity.this.finish();
                      loadingDialog.dismiss();
                    }
                  } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendMessageDelayed(Message.obtain(handler, 2, tmpId, 0), 2000);
                  } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendMessageDelayed(Message.obtain(handler, 2, tmpId, 0), 2000);
                  }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                  Log.e(LOG_TAG, " onFailure: ", t);
                  handler.sendMessageDelayed(Message.obtain(handler, 2, tmpId, 0), 2000);
                }
              });
          break;
        }
        // Posted by the Alipay branch when appPay returns a non-zero code; msg.obj is not read
        // here, so the dialog always shows pay_failed.
        case 3: {
          AlertDialog.Builder builder = new AlertDialog.Builder(PayActivity.this)
              .setMessage(getString(R.string.pay_failed))
              .setPositiveButton(R.string.confirm, null).setOnDismissListener(null);
          builder.show();
          break;
        }
        default:
          break;
      }
    }
  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_pay);

    Gson gson = new Gson();
    orderEntity = gson.fromJson(getIntent().getStringExtra("orderEntityJsonStr"),
        OrderEntity.class);
    Log.d(LOG_TAG, "onCreate: "+getIntent().getStringExtra("orderEntityJsonStr"));

    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    // getSupportActionBar only returns the toolbar-backed bar after setSupportActionBar has run,
    // so these two steps must keep this order.
    android.support.v7.app.ActionBar actionBar = getDelegate().getSupportActionBar();
    actionBar.a("");
    actionBar.a(true);
    actionBar.a();

    freeText = (TextView) findViewById(R.id.tv_pay_free);
    // The gradient runs from x=0 to the measured width of the current text, so the two colors span
    // the label exactly once. If the text later changes length, the shader is not remeasured and
    // REPEAT tiles it.
    Shader shader =
        new LinearGradient(0f, 0f, freeText.getPaint().measureText(freeText.getText().toString()),
            0f, ContextCompat.getColor(this, R.color.colorGradientStartPink),
            ContextCompat.getColor(this, R.color.colorGradientEndOrange), Shader.TileMode.REPEAT);
    freeText.getPaint().setShader(shader);

    amountText = (TextView) findViewById(R.id.tv_pay_amount_value);

    payScrollView = (ScrollView) findViewById(R.id.sv_pay);
    payMethodLayout = (ConstraintLayout) findViewById(R.id.layout_pay_method);
    wechatPayLayout = (LinearLayout) findViewById(R.id.layout_wechat_pay);
    aliPayLayout = (LinearLayout) findViewById(R.id.layout_ali_pay);
    // wechatPayLayout starts selected, so without any click the paid button takes the payType 1
    // branch.
    wechatPayLayout.setSelected(true);
    wechatPayLayout.setOnClickListener(this);
    aliPayLayout.setOnClickListener(this);

    payButton = (TextView) findViewById(R.id.tv_pay_immediately);
    payButton.setEnabled(false);
    payButton.setOnClickListener(this);

    // Prices are divided by 100 and shown with two decimals, so a getTotalPrice of 1250 becomes "
    // 12.50". The default locale chooses the decimal separator, which gives " 12,50" under a comma
    // locale.
    String unitPrice = String.format(Locale.getDefault(), " %.2f", (double)orderEntity.getUnitPrice() / (double)100);
    String paidAmount = String.format(Locale.getDefault(), " %.2f", (double)orderEntity.getTotalPrice() / (double)100);
    amountText.setText("¥ " + paidAmount);
    ((TextView) findViewById(R.id.tv_video_time_value))
        .setText(TimeFormatter.formatDuration(orderEntity.getDuration()));
    ((TextView) findViewById(R.id.tv_word_limit_value))
        .setText("" + orderEntity.getWordMaxCnt());
    ((TextView) findViewById(R.id.tv_video_name_value)).setText(getIntent().getStringExtra("videoNameStr"));
    ((TextView) findViewById(R.id.tv_paid_reco_unit_price)).setText(String.format(getResources().getString(R.string.unit_price_format),
        unitPrice));
    ((TextView) findViewById(R.id.tv_paid_reco_total_price)).setText(String.format(getResources().getString(R.string.total_price_format),
        paidAmount));

    String freeAdContent;
    // The tip depends on the word limit: below 10 uses the less_10 string, 10 to 14 the less_15
    // string, and 15 or more the default string, so a limit of 12 picks free_caption_ad_less_15.
    if(orderEntity.getWordMaxCnt() < 10){
      freeAdContent =
          getString(R.string.free_caption_ad_less_10);
    }else if(orderEntity.getWordMaxCnt() < 15){
      freeAdContent=
          getString(R.string.free_caption_ad_less_15);
    }else {
      freeAdContent =
          getString(R.string.free_caption_ad);
    }
    ((TextView)findViewById(R.id.tv_remaining_free_time_tips)).setText(String.format(
        getResources().getString(R.string.tips_content), freeAdContent));

    freeRecognitionBox = (CheckBox) findViewById(R.id.cb_free_recognition);
    paidRecognitionBox = (CheckBox) findViewById(R.id.cb_paid_recognition);
    //设置checkbox的选中反选
    freeRecognitionBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Free mode hides the payment methods and strikes through the greyed amount. Unchecking
        // the paid box here calls its listener with false, and that listener keeps the button
        // enabled because this box is already checked.
        if (b) {
          payButton.setEnabled(true);
          payButton.setText(R.string.start_recognition);
          payButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
          paidRecognitionBox.setChecked(false);
          payMethodLayout.setVisibility(View.INVISIBLE);
          amountText.setPaintFlags(amountText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
          amountText.setTextColor(ContextCompat.getColor(PayActivity.this, R.color.colorSignInLightGrey));
          freeText.setVisibility(View.VISIBLE);
        } else {
          // When the paid listener unchecks this box, paid is already checked and nothing is
          // reset; the button returns to the disabled pay state only when both boxes end up clear.
          if (!paidRecognitionBox.isChecked()) {
            payButton.setEnabled(false);
            payButton.setText(R.string.pay_immediately);
            payButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            amountText.setPaintFlags(amountText.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            amountText.setTextColor(
                ContextCompat.getColor(PayActivity.this, R.color.colorVideoPreviewOrange));
            freeText.setVisibility(View.GONE);
          }
        }
      }
    });
    paidRecognitionBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Paid mode shows the payment methods and scrolls to the bottom. Unchecking free
        // afterwards reaches the free listener's else branch, which does nothing because this box
        // is checked.
        if (b) {
          payButton.setEnabled(true);
          payButton.setText(R.string.pay_immediately);
          payButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
          freeRecognitionBox.setChecked(false);
          payMethodLayout.setVisibility(View.VISIBLE);
          payScrollView.fullScroll(ScrollView.FOCUS_DOWN);
          amountText.setPaintFlags(amountText.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
          amountText.setTextColor(
              ContextCompat.getColor(PayActivity.this, R.color.colorVideoPreviewOrange));
          freeText.setVisibility(View.GONE);
        } else {
          if (!freeRecognitionBox.isChecked()) {
            payButton.setEnabled(false);
          }
          // The method panel hides whenever this box is unchecked, whether by the user or by the
          // free listener.
          payMethodLayout.setVisibility(View.INVISIBLE);
        }
      }
    });

    // Runs after both listeners exist, so if the box starts unchecked the free listener puts the
    // screen in free mode; the freeTime reply below may switch it to paid.
    freeRecognitionBox.setChecked(true);

    loadingDialog = new Dialog(this);
    loadingDialog.setContentView(R.layout.dialog_loading);
    loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    loadingDialog.setCancelable(false);
    loadingDialog.setCanceledOnTouchOutside(false);

    apiClient.freeTime(
        UserSession.getInstance(getApplicationContext()).getToken())
        .enqueue(new Callback<ResponseBody>() {
          @Override
          public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            // A null body, which Retrofit gives for an error status, leaves the preset free mode
            // in place.
            if (response.body() == null) {
              return;
            }

            try {
              JSONObject resJson = new JSONObject(response.body().string());
              int retCode = resJson.optInt("code", -1);
              // data is read with optInt, so a missing value gives 0; the formatting below treats
              // it as seconds.
              long freeTimeLong = resJson.optInt("data");
              // A non-zero code leaves the display and both checkboxes as they were.
              if(retCode == 0) {
                TextView time = (TextView) findViewById(R.id.tv_remaining_free_time_value);
                // For 3725 this gives 5 s, 62 % 60 = 2 min and 62 / 60 = 1 h, shown as "01:02:05".
                // Hours are not wrapped, so 90000 shows "25:00:00".
                long seconds = freeTimeLong % 60;
                long minutes = (freeTimeLong / 60) % 60;
                long hours = (freeTimeLong / 60) / 60;
                // 格式化输出freeTimeLong
                time.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds));
                // Free stays available only when the remaining time is strictly greater than the
                // order duration. An equal value disables it and checks paid, and through the paid
                // listener that unchecks free.
                if(freeTimeLong > orderEntity.getDuration()){
                  freeRecognitionBox.setEnabled(true);
                  freeRecognitionBox.setChecked(true);
                  ((ImageView) findViewById(R.id.iv_free_recognition)).setImageResource(R.drawable.mianfei);
                }else {
                  freeRecognitionBox.setEnabled(false);
                  paidRecognitionBox.setChecked(true);
                  ((ImageView) findViewById(R.id.iv_free_recognition)).setImageResource(R.drawable.mianfei_weixuan);
                }

              }
            } catch (IOException e) {
              e.printStackTrace();
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }

          @Override
          public void onFailure(Call<ResponseBody> call, Throwable t) {
            Log.e(LOG_TAG, "getFreeTime onFailure: ", t);
          }
        });
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    setIntent(intent);
    // A missing extra reads as -1, so an intent without responseType is ignored, and one of type 5
    // with no error code takes the -1 branch.
    int responseType = intent.getIntExtra("responseType", -1);
    int responseErrCode = intent.getIntExtra("responseErrCode", -1);
    Log.d(LOG_TAG, "onNewIntent: "+responseType);
    // Only responseType 5 is handled: errCode 0 starts polling behind the loading dialog, -1 shows
    // pay_failed, and any other code shows pay_canceled.
    if (responseType == 5) {
      AlertDialog.Builder builder = new AlertDialog.Builder(PayActivity.this);
      builder.setTitle(R.string.app_tip);
      if (responseErrCode == 0) {
        loadingDialog.show();
        // The thread only posts a delayed message to the main-thread handler, so polling starts 2
        // s later on the UI thread; arg1 gets the order id narrowed to int.
        Runnable queryRunnable = new Runnable() {
          @Override
          public void run() {
            Message queryMsg= new Message();
            queryMsg.what = 2;
            queryMsg.arg1 =(int) orderEntity.getOrderId().longValue();
            handler.sendMessageDelayed(queryMsg, 2000);
          }
        };
        Thread queryThread = new Thread(queryRunnable);
        queryThread.start();
      } else if (responseErrCode == -1) {
        builder.setMessage(getString(R.string.pay_failed));
        builder.show();
      } else {
        builder.setMessage(getString(R.string.pay_canceled));
        builder.show();
      }
    }
  }

  @Override
  public final boolean onSupportNavigateUp() {
    onBackPressed();
    return true;
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.layout_wechat_pay:
        wechatPayLayout.setSelected(true);
        aliPayLayout.setSelected(false);
        break;
      case R.id.layout_ali_pay:
        wechatPayLayout.setSelected(false);
        aliPayLayout.setSelected(true);
        break;
      case R.id.tv_pay_immediately:
        // The free checkbox takes priority. Otherwise the selected layout decides, and because the
        // two clicks above keep exactly one layout selected, the else branch means aliPayLayout.
        if (freeRecognitionBox.isChecked()) {
          AnalyticsTracker.trackEvent("free");
          loadingDialog.show();
          Map<String, Object> paramData = new HashMap<>();
          paramData.put("orderId", orderEntity.getOrderId());
          RequestBody body = RequestBody.create(MediaType.parse("application/json"),
              (new JSONObject(paramData)).toString());
          apiClient.freePay(UserSession.getInstance(getApplicationContext()).getToken(),
              body).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call,
                                   Response<ResponseBody> response) {
              if (response.body() == null) {
                loadingDialog.dismiss();
                return;
              }
              try {
                JSONObject resJson = new JSONObject(response.body().string());
                int retCode = resJson.optInt("code", -1);
                String msg = resJson.optString("data");
                // Code 0 saves the order with 5 where polling stores 0 and finishes at once, with
                // no state polling; any other code shows data as the message.
                if(retCode == 0) {
                  Works works = new Works(orderEntity.getOrderId(), orderEntity.getUserId(),
                      orderEntity.getVideoPathInApp(), orderEntity.getDuration(),
                      orderEntity.getCreateDate(), System.currentTimeMillis(), false, "", "",
                      5,
                      orderEntity.getWordMaxCnt(), null);
                  DBManager.getInstance().insert(works);
                  setResult(RESULT_OK);
                  PayActivity.this.finish();
                  loadingDialog.dismiss();
                }else {
                  AlertDialog.Builder builder = new AlertDialog.Builder(PayActivity.this)
                      .setMessage(msg)
                      .setPositiveButton(R.string.confirm, null).setOnDismissListener(null);
                  builder.show();
                }
              } catch (IOException e) {
                e.printStackTrace();
              } catch (JSONException e) {
                e.printStackTrace();
              }
              // Reached after success, after a non-zero code and after any parse error, so the
              // dialog never stays up here; the null-body return and onFailure dismiss it
              // themselves.
              loadingDialog.dismiss();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
              Log.e(getLocalClassName(), "freePay onFailure: ", t);
              loadingDialog.dismiss();
            }
          });
        } else if (wechatPayLayout.isSelected()) {
          // 微信支付
          AnalyticsTracker.trackEvent("pay_weixin");
          Map<String, Object> paramData = new HashMap<>();
          paramData.put("orderId", orderEntity.getOrderId());
          // The payType value, 1 here and 2 in the else branch, is the only difference between the
          // two appPay request bodies.
          paramData.put("payType", 1); // 支付类型
          RequestBody body = RequestBody.create(MediaType.parse("application/json"),
              (new JSONObject(paramData)).toString());
          apiClient.appPay(UserSession.getInstance(getApplicationContext()).getToken(),
              body).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call,
                                   Response<ResponseBody> response) {
              // This path shows no loading dialog, so a null body or a failure leaves the screen
              // unchanged.
              if (response.body() == null) {
                return;
              }
              try {
                JSONObject resJson = new JSONObject(response.body().string());
                int retCode = resJson.optInt("code", -1);
                JSONObject dataJson = resJson.optJSONObject("data");
                // On code 0 the appId, partnerId, prepayId, packageValue, nonceStr, timeStamp and
                // sign fields of data are copied into the request object before it is handed over.
                // Nothing in this callback waits for a payment result.
                if(retCode == 0) {
                  Log.d(LOG_TAG, "appToPay onResponse: "+dataJson.toString());
                  c api =
                      f.a(PayActivity.this, dataJson.get("appId").toString());
                  api.a(dataJson.optString("appId"));
                  com.tencent.b.a.e.b request = new com.tencent.b.a.e.b();
                  request.c_3 = dataJson.optString("appId");
                  request.d = dataJson.optString("partnerId");
                  request.e = dataJson.optString("prepayId");
                  request.h = dataJson.optString("packageValue");
                  request.f = dataJson.optString("nonceStr");
                  request.g = dataJson.optString("timeStamp");
                  request.i = dataJson.optString("sign");
                  // 微信支付
                  api.a(request);
                }else {
                  // A non-zero code shows the HTTP status code, not any message from the server.
                  AlertDialog.Builder builder = new AlertDialog.Builder(PayActivity.this)
                      .setMessage("" + response.code())
                      .setPositiveButton(R.string.confirm, null).setOnDismissListener(null);
                  builder.show();
                }
              } catch (IOException e) {
                e.printStackTrace();
              } catch (JSONException e) {
                e.printStackTrace();
              }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
              Log.e(getLocalClassName(), "appToPay onFailure: ", t);
            }
          });
        } else {
          // 支付宝支付
          AnalyticsTracker.trackEvent("pay_alipay");
          Map<String, Object> paramData = new HashMap<>();
          paramData.put("orderId", orderEntity.getOrderId());
          paramData.put("payType", 2); // 支付类型
          RequestBody body = RequestBody.create(MediaType.parse("application/json"),
              (new JSONObject(paramData)).toString());
          apiClient.appPay(UserSession.getInstance(getApplicationContext()).getToken(),
              body).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call,
                                   Response<ResponseBody> response) {
              if (response.body() == null) {
                return;
              }

              try {
                JSONObject resJson = new JSONObject(response.body().string());
                int retCode = resJson.optInt("code", -1);
                // For this payType, data is read as a plain string and passed unchanged to payV2.
                String data = resJson.optString("data");
                if(retCode == 0) {
                  Log.d(LOG_TAG, "appToPay onResponse: "+data);
                  // payV2 blocks until the payment flow ends, so it runs on a new thread and sends
                  // its result map back to the main-thread handler as message 1.
                  Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                      PayTask alipay = new PayTask(PayActivity.this);
                      Map<String, String> result = alipay.payV2(data,
                          true);
                      Log.i("msg", result.toString());

                      Message msg = new Message();
                      msg.what = 1;
                      msg.obj = result;
                      msg.arg1 = (int) orderEntity.getOrderId().longValue();
                      handler.sendMessage(msg);
                    }
                  };

                  Thread payThread = new Thread(payRunnable);
                  payThread.start();
                }else {
                  // A non-zero code posts message 3, which shows pay_failed.
                  Message msg = new Message();
                  msg.what = 3;
                  msg.obj = "" + response.code();
                  handler.sendMessage(msg);
                }
              } catch (IOException e) {
                e.printStackTrace();
              } catch (JSONException e) {
                e.printStackTrace();
              }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
              Log.e(LOG_TAG, "appToPay onFailure: ", t);
            }
          });
        }
        break;
      default:
        break;
    }
  }
}
