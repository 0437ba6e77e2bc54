/*
 * Runs the VIP purchase screen. It shows the signed-in user's membership state, a list of products
 * to buy and a grid of membership rights, and it lets the user pay with WeChat or Alipay or redeem
 * a code. A purchase first asks the server for an order and hands the returned pay data to the
 * chosen payment SDK. It then polls the order status every two seconds through payStatusHandler
 * until the server reports a final state. A confirmed payment leads to loadUserVipInfo(true),
 * which stores the new membership data, posts VipSuccessEvent and refreshes the screen. One
 * loadingDialog is shared by onStart, payment confirmation and code redemption, and onCreate must
 * build views, dialogs and rights before loadVipConfig or onStart touch them.
 */
package cn.norvofen.caption.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import cn.norvofen.caption.Application;
import cn.norvofen.caption.R;
import cn.norvofen.caption.activities.login.OneKeyLoginActivity;
import cn.norvofen.caption.activities.splash.SplashAdManager;
import cn.norvofen.caption.activities.webview.BannerWebViewActivity;
import cn.norvofen.caption.alipay.PayResult;
import cn.norvofen.caption.api.NorvoFenApiClient;
import cn.norvofen.caption.event.VipSuccessEvent;
import cn.norvofen.caption.manager.SessionManager;
import cn.norvofen.caption.manager.VipRightsManager;
import cn.norvofen.caption.models.VipProductInfoEntity;
import cn.norvofen.caption.models.VipRight;
import cn.norvofen.caption.models.VipUserInfoEntity;
import cn.norvofen.caption.utils.AnalyticsTracker;
import cn.norvofen.caption.utils.DynamicLyricSupport;
import cn.norvofen.caption.utils.TimeFormatter;
import cn.norvofen.caption.utils.UrlConfig;
import cn.norvofen.caption.utils.UserSession;

import com.alipay.sdk.app.PayTask;
import com.androidnetworking.widget.ANImageView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VipActivity extends BaseActivity {
    public static final String TAG = VipActivity.class.getSimpleName();

    /**
     * Message codes. The first goes to payResultHandler with the Alipay result map. The other two
     * go to payStatusHandler, one for status polling and one for showing a ready-made error text.
     */
    private static final int MSG_PAY_RESULT = 1;
    private static final int MSG_CHECK_PAY_STATUS = 2;
    private static final int MSG_SHOW_ERROR = 3;

    /**
     * Intent extra naming the page the user came from. It is kept in sourcePage and passed to
     * analytics on entry and after a confirmed purchase. The value "splash_advertisement" also
     * triggers ad tracking.
     */
    public static final String EXTRA_SOURCE_PAGE = "extra_source_page";
    private String sourcePage = null;
    /**
     * Read from the "preview_effect_id" extra, with -1 when the extra is absent. Only a positive
     * id is reported after a successful payment.
     */
    private int previewEffectId;
    /**
     * Snapshot of SessionManager.sessionId taken in onCreate. onStart compares it with the current
     * value and closes the screen when they differ.
     */
    private long sessionId;

    private Dialog loadingDialog;
    private CheckBox wechatCheckBox, alipayCheckBox;
    private LinearLayout productListLayout;
    private TextView timerText;
    private TextView payButton;
    private LinearLayout secretCodeButton;
    private TextView payAmountText;
    private TextView userNameText, userInfoText, beVipText;
    private TextView toolbarTitle;
    private TextView protocolText;
    private ImageView userIcon;
    /**
     * Created by startSaleCountdown. onStop cancels it but keeps the reference, which tells
     * onStart to restart it and tells renderProductList not to start a second one.
     */
    private CountDownTimer saleTimer;
    /**
     * End of the sale, taken from a product's end time and compared with
     * System.currentTimeMillis(), so it is in epoch milliseconds. When several sale products are
     * rendered, the last one sets it.
     */
    private long saleEndTime;

    private Dialog secretCodeDialog;
    private EditText secretCodeInput;
    private TextView verifyButton;

    private List<VipRight> vipRights;
    /**
     * Rights at indexes 2, 1 and 3 of vipRights, picked in initRights so that loadVipConfig can
     * write server limits into them.
     */
    private VipRight freeSongRight, freeTimeRight, ocrTimeRight;
    private BaseAdapter rightsAdapter;

    /**
     * Price of the selected product in hundredths of the displayed unit, as returned by
     * getDiscountPrice. formatPrice and the payment tracking both divide it by 100.
     */
    private int payAmount;
    /**
     * Set to the first product by renderProductList and changed by productClickListener. It is
     * sent as appVipId when an order is created.
     */
    private long selectedProductId;
    /**
     * Order id from the latest WeChat order reply. onNewIntent reads it to start polling once a
     * WeChat pay response arrives.
     */
    private long orderId;

    /**
     * Filled by loadUserVipInfo and read by refreshVipState. It stays null until the first
     * successful VIP-info reply.
     */
    private VipUserInfoEntity userInfo;
    /**
     * Products still on sale from the latest list reply, in server order. renderProductList draws
     * them and findProductById searches them.
     */
    private List<VipProductInfoEntity> productList;

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow acts like the back key. Returning true marks the navigation as
        // handled.
        onBackPressed();
        return true;
    }

    @SuppressLint("HandlerLeak")
    private Handler payResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_PAY_RESULT) {
                // PayResult wraps the raw map. Only the status decides what happens below.
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 支付成功后，查询订单支付状态，从而更新VIP状态
                    int orderId = msg.arg1;
                    // A fresh Message is built instead of reusing msg, because the looper recycles
                    // msg once handleMessage returns.
                    Message m = new Message();
                    m.what = MSG_CHECK_PAY_STATUS;
                    m.arg1 = orderId;
                    // The first status check waits 2000 ms, the same interval used between later
                    // polls. The loading dialog shown next stays up until a later reply dismisses
                    // it.
                    payStatusHandler.sendMessageDelayed(m, 2000);

                    loadingDialog.show();
                } else {
                    // Any status other than "9000" shows the generic failure dialog, and no status
                    // poll is started.
                    showPayResultDialog(false, getString(R.string.pay_failed),null);
                }
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler payStatusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CHECK_PAY_STATUS:
                    // Declared final so the Retrofit callback below can reuse it when it
                    // reschedules the poll.
                    final int orderId = msg.arg1;
                    Map<String, Integer> params = new HashMap<>();
                    params.put("orderId", orderId);
                    // The body is a JSON object such as {"orderId":123}.
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                            new JSONObject(params).toString());
                    // The user's token goes with each check. With Retrofit's default Android
                    // executor, the callback below runs on the main thread.
                    Call<ResponseBody> call = NorvoFenApiClient.getInstance()
                            .checkVipPayStatus(UserSession.getInstance(VipActivity.this.getApplicationContext()).getToken(),
                            requestBody);

                    call.enqueue(new retrofit2.Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            // With a null body, which Retrofit gives for a non-success HTTP
                            // status, nothing below runs and no further check is scheduled.
                            if (response.body() != null) {
                                try {
                                    JSONObject data = new JSONObject(response.body().string());
                                    int code = data.optInt("code", -1);
                                    String message = data.optString("message");
                                    JSONObject data2=data.optJSONObject("data");
                                    // The branches below depend only on payState inside data. A
                                    // missing data object throws here and is caught as a generic
                                    // failure.
                                    int  payState = data2.optInt("payState");

                                    // 10:尚未完成支付，稍后再次查询
                                    if (payState == 10) {
                                        // Reschedules the same check 2000 ms later. Polling
                                        // continues for as long as the server keeps answering with
                                        // this state.
                                        Message m = new Message();
                                        m.what = MSG_CHECK_PAY_STATUS;
                                        m.arg1 = orderId;
                                         payStatusHandler.sendMessageDelayed(m, 2000);
                                    }
                                    // 20:表示支付成功
                                    else if (payState == 20) {
                                     //购买订单埋点
                                        AnalyticsTracker.trackPurchase(sourcePage, payAmount);
                                        // previewEffectId is -1 when the extra was absent, so only
                                        // a real id is tracked.
                                        if (previewEffectId > 0) {
                                            AnalyticsTracker.trackPreviewEffect(previewEffectId);
                                        }
                                        if ("splash_advertisement".equals(sourcePage)) {
                                            AnalyticsTracker.trackAdvertisement(SplashAdManager.getInstance().getAdId());
                                        }
                                        //充值埋点
                                        AnalyticsTracker.trackPayment(SessionManager.sessionId, orderId, selectedProductId, payAmount / 100.0);

                                        // Reloads membership with isCommitPayVip true, which posts
                                        // the success event and shows the success dialog. The
                                        // tracked amount above is payAmount / 100.0, so 1990 is
                                        // reported as 19.9.
                                        loadUserVipInfo(true);
                                    }
                                    // 40:表示支付失败
                                    else if (payState == 40) {
                                        showPayResultDialog(false,getString(R.string.pay_failed),null);
                                    }
                                    // 其他状态：支付成功但需要退款
                                    else {
                                        // Every payState other than the three handled above ends
                                        // here, and polling stops.
                                        showPayResultDialog(false, getString(R.string.tips_pay_success_but_refund),null);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // Parse errors, including a missing data object, end the poll
                                    // with the generic failure dialog.
                                    showPayResultDialog(false, getString(R.string.failed), null);
                                }
                            }
                        }
                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            Log.e(TAG, " onFailure: ", t);
                            // A network failure stops polling, and no retry is scheduled.
                            showPayResultDialog(false, getString(R.string.failed), null);
                        }
                    });
                    break;
                case MSG_SHOW_ERROR:
                    // msg.obj holds the complete failure text built by payWithAlipay, message and
                    // error code included.
                    showPayResultDialog(false, (String) msg.obj,null);
                    break;
            }
        }
    };

     @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorBackgroundBlack));

        // sourcePage is null when the caller did not pass the extra.
        sourcePage = getIntent().getStringExtra(EXTRA_SOURCE_PAGE);
        previewEffectId = getIntent().getIntExtra("preview_effect_id", -1);
        sessionId = SessionManager.sessionId;

        // The entry source is recorded only for users who are not already VIP.
        if (!DynamicLyricSupport.isVip()) {
            AnalyticsTracker.setEntrySource(sourcePage);
        }
        AnalyticsTracker.initAnalytics();
        // Order matters here. The loading dialog, views, code dialog and rights must exist before
        // loadVipConfig's reply writes into the rights, and before onStart shows the loading
        // dialog.
        initLoadingDialog();
        initViews();
        initSecretCodeDialog();
        initRights();

        // Fetches the server limits shown in the rights grid. It runs once per creation, while the
        // product list and VIP info reload on every onStart.
        loadVipConfig();


        setupToolbar(false, false, null);
    }

    @Override
    public void onDestroy() {
        // Drops queued status checks and Alipay results, so no handler touches the views after
        // destruction. Requests already sent are not cancelled here.
        payStatusHandler.removeCallbacksAndMessages(null);
        payResultHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the newest intent.
        setIntent(intent);
        // The extras carry the WeChat pay response type and error code. Each defaults to -1 when
        // missing.
        int responseType = intent.getIntExtra("responseType", -1);
        int responseCode = intent.getIntExtra("responseErrCode", -1);
        // Intents whose type is not the WeChat pay command are ignored.
        if (responseType == ConstantsAPI.COMMAND_PAY_BY_WX) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.app_tip);
            if (responseCode == 0) {
                // 支付成功后，查询订单支付状态，从而更新VIP状态
                loadingDialog.show();

                // The poll is posted from a new thread. sendMessageDelayed still delivers it on
                // payStatusHandler's main-thread looper after 2000 ms.
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = MSG_CHECK_PAY_STATUS;
                        // orderId is the long saved from the WeChat order reply. It is cast to int
                        // because Message.arg1 is an int.
                        message.arg1 = (int) orderId;
                        payStatusHandler.sendMessageDelayed(message, 2000);
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            } else if (responseCode == -1) {//支付失败
                builder.setMessage(getString(R.string.pay_failed));
                builder.show();
            } else {
                // Any error code other than 0 and -1 is reported as a cancellation.
                builder.setMessage(getString(R.string.pay_canceled));//支付取消
                builder.show();
            }
        }

    }

     // 登录状态已变化（退出登录或切换账号）时关闭本页
    @Override
    public void onStart() {
        // The session changed after onCreate. super.onStart() is still called before finishing,
        // because Android requires an overriding onStart to call through to super.
        if (sessionId != SessionManager.sessionId) {
            super.onStart();
            finish();
            return;
        }
        // This is dismissed by the product list response or failure, or by the VIP info reply.
        loadingDialog.show();

        String token = UserSession.getInstance(getApplicationContext()).getToken();
        // A missing or blank token opens the login screen instead of requesting membership or
        // product data.
        if (token == null || token.trim().isEmpty()) {
            Intent intent = new Intent(this, OneKeyLoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            // false marks a plain refresh, so no success event or dialog follows.
            loadUserVipInfo(false);
            loadProductList();
            // A timer that existed before onStop is restarted for the time left until saleEndTime.
            // The displayed value still comes from saleEndTime.
            if (saleTimer != null) {
                // Example: with saleEndTime 90 000 ms ahead, a new 90-second timer ticks once a
                // second. If the sale ended while the screen was stopped, the value is zero or
                // negative and CountDownTimer finishes at once without ticking.
                startSaleCountdown(saleEndTime - System.currentTimeMillis());
            }
        }

        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling stops ticks while the screen is hidden. The field keeps its value so onStart
        // knows to restart the timer.
        if (saleTimer != null) {
            saleTimer.cancel();
        }
    }

    private void initLoadingDialog() {
        loadingDialog = new Dialog(this);
        loadingDialog.setContentView(R.layout.dialog_loading);
        loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The dialog cannot be closed by the back key or by touches outside it. Only code
        // dismisses it, through the request callbacks.
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    private void initViews() {
        userNameText = findViewById(R.id.tv_user_name);
        // The name comes straight from the stored session. refreshUserIcon then fills the avatar
        // and the VIP badges.
        userNameText.setText(UserSession.getInstance(getApplicationContext()).getUserName());
        userIcon = findViewById(R.id.iv_user_icon);
        userInfoText = findViewById(R.id.tv_user_info);
        beVipText = findViewById(R.id.tv_be_vip);
        productListLayout = findViewById(R.id.layout_product_list);

        refreshUserIcon();

        // 点击微信组件
        wechatCheckBox = findViewById(R.id.cb_wechat);
        wechatCheckBox.setFocusable(true);
        // WeChat starts selected. Together with the two listeners this keeps exactly one payment
        // method checked after any click.
        wechatCheckBox.setChecked(true);
        // alipayCheckBox is only assigned further down, but this listener runs only on a later
        // click. A click that unchecks this box re-checks the other one, so the user cannot end
        // with neither.
        wechatCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (wechatCheckBox.isChecked()) {
                    alipayCheckBox.setChecked(false);
                } else {
                    alipayCheckBox.setChecked(true);
                }
            }
        });

        // 点击支付宝组件
        alipayCheckBox = findViewById(R.id.cb_alipay);
        alipayCheckBox.setFocusable(true);
        alipayCheckBox.setChecked(false);
        // Mirrors the WeChat listener: checking this box clears WeChat, and unchecking it selects
        // WeChat again.
        alipayCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (alipayCheckBox.isChecked()) {
                    wechatCheckBox.setChecked(false);
                } else {
                    wechatCheckBox.setChecked(true);
                }
            }
        });

        //点击立即开通（支付）
        payButton = findViewById(R.id.tv_pay_immediately);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Because one box is always checked, exactly one payment path starts per click.
                if (wechatCheckBox.isChecked()) {
                    payWithWechat();
                } else if (alipayCheckBox.isChecked()) {
                    payWithAlipay();
                }
            }
        });

        //点击显示兑换码对话框
        secretCodeButton = findViewById(R.id.btn_vip_secret_code);
        secretCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the dialog built in initSecretCodeDialog. Its verify button sends the
                // request.
                secretCodeDialog.show();
            }
        });

        payAmountText = findViewById(R.id.tv_pay_amount_value);
        toolbarTitle = findViewById(R.id.toolbar_title);

        protocolText = findViewById(R.id.tv_protocol);
        protocolText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        protocolText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the service protocol in the in-app web view, passing the address under the
                // "URL" extra.
                Intent intent = new Intent(VipActivity.this, BannerWebViewActivity.class);
                intent.putExtra("URL", UrlConfig.getProtocolUrl());
                startActivity(intent);
            }
        });
    }

    private void initRights() {
        GridView rightsGridView = findViewById(R.id.gridview_vip_rights);
        // loadVipConfig later changes three of these VipRight objects through setBottomData. The
        // adapter reads the same list, so notifyDataSetChanged shows the new numbers.
        vipRights = VipRightsManager.getInstance().getRights();
        rightsAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return vipRights.size();
            }

            @Override
            public Object getItem(int position) {
                return vipRights.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled cell when the grid offers one. Every field below is set again,
                // so no old values remain.
                if (convertView == null) {
                    convertView = LayoutInflater.from(VipActivity.this).inflate(R.layout.layout_vip_right_item,
                            parent, false);
                }
                VipRight vipRight = vipRights.get(position);
                ((ImageView) convertView.findViewById(R.id.tv_right_image)).setImageResource(vipRight.getIconImage());
                ((TextView) convertView.findViewById(R.id.tv_text_top)).setText(vipRight.getTextLineTop());
                TextView bottomText = (TextView) convertView.findViewById(R.id.tv_text_bottom);
                // A bottom text resource id of 0 or less means there is no second line. INVISIBLE
                // keeps the line's space in the cell.
                if (vipRight.getTextLineBottom() > 0) {
                    // 设置权益列表固定数据
                    if ( vipRight.getBottomData() >= 0){
                        // A non-negative bottomData becomes the format argument of the string
                        // resource, so a limit of 0 still shows, as the number 0. A negative value
                        // shows the resource text unformatted.
                        bottomText.setText(getString(vipRight.getTextLineBottom(),vipRight.getBottomData()));
                    } else {
                        // 没有固定数据
                        bottomText.setText(vipRight.getTextLineBottom());
                    }
                    bottomText.setVisibility(View.VISIBLE);
                } else {
                    bottomText.setVisibility(View.INVISIBLE);
                }
                convertView.setTag(vipRight);
                return convertView;
            }
        };
        rightsGridView.setAdapter(rightsAdapter);
        // 保存需要由服务器配置更新数据的权益项
        freeSongRight = vipRights.get(2);
        freeTimeRight = vipRights.get(1);
        ocrTimeRight  = vipRights.get(3);
    }

    //初始化兑换码弹框
    private void initSecretCodeDialog() {
        secretCodeDialog = new Dialog(this);
        secretCodeDialog.setContentView(R.layout.dialog_verify_vip_secret_code);
        secretCodeDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        secretCodeDialog.setCancelable(true);
        // Unlike the loading dialog, this dialog can be closed with the back key or by touching
        // outside it.
        secretCodeDialog.setCanceledOnTouchOutside(true);
        //获得用户输入的兑换码
        secretCodeInput = secretCodeDialog.findViewById(R.id.et_code);
        verifyButton = secretCodeDialog.findViewById(R.id.btn_verify_code);
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code dialog is dismissed first, so the loading dialog that verifySecretCode
                // shows is the visible one.
                secretCodeDialog.dismiss();
                verifySecretCode();
            }
        });
    }

    private void clearProductSelection() {
        // Unselects every product row so the click handler can mark just one.
        for (int i = 0; i < productListLayout.getChildCount(); i++) {
            View product = productListLayout.getChildAt(i);
            product.setSelected(false);
        }
    }

    /**
     * Called from initViews and from refreshVipState after new membership data was saved. It reads
     * the VIP flag from DynamicLyricSupport, not from userInfo.
     */
    private void refreshUserIcon() {
        String strIconUrl = UserSession.getInstance(this).getUserIcon();
        boolean isVip = DynamicLyricSupport.isVip();
        // A VIP user gets the VIP badge background and badge views, and the avatar loads with no
        // placeholder.
        if (isVip) {
            userIcon.setBackgroundResource(R.drawable.icon_vip);
            findViewById(R.id.iv_vip_background).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_vip).setVisibility(View.VISIBLE);
            Glide.with(this).load(strIconUrl).into(userIcon);
        } else {
            findViewById(R.id.iv_vip_background).setVisibility(View.GONE);
            findViewById(R.id.tv_vip).setVisibility(View.GONE);
            Glide.with(this).load(strIconUrl)
                    .placeholder(ContextCompat.getDrawable(this, R.drawable.common_head_icon_without_circle))
                    .into(userIcon);
            userIcon.setBackgroundResource(R.drawable.shape_circle_common_radius_30dp);
        }
    }

    private void showMessage(Context context, String message) {
        // A plain message dialog with no dismiss action.
        showMessageDialog(context, message, null);
    }

    private void showMessageDialog(Context context, String message, DialogInterface.OnDismissListener onDismiss) {
        // Skips the dialog while the activity is finishing, since showing a dialog on a closing
        // window can throw a window-token error.
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.confirm, null)
                .setOnDismissListener(onDismiss)
                .show();
    }

    private void showPayResultDialog(boolean succeeded, String message, DialogInterface.OnDismissListener onDismiss) {
        // Reloads the product list each time a result is shown. That reply also dismisses the
        // loading dialog left up by the payment flow.
        loadProductList();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //去除title区域
        builder.setTitle(null);
        //可以取消
        builder.setCancelable(true);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent because the AlertDialog provides its own container.
        View v = inflater.inflate(R.layout.dialog_vip_pay_result, null);
        builder.setView(v);
        AlertDialog dialog = builder.create();
        if (dialog.getWindow() != null) {
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        ImageView imageView = v.findViewById(R.id.iv_pay_result_icon);
        TextView payResultTitleText = v.findViewById(R.id.tv_pay_result_title);
        TextView payResultTipsText = v.findViewById(R.id.vip_pay_result_tips);
        TextView sureButton = v.findViewById(R.id.btn_pay_result_ok);
        if (succeeded) {
              imageView.setImageResource(R.drawable.icon_pay_success);
              payResultTitleText.setVisibility(View.VISIBLE);
              payResultTitleText.setText(R.string.pay_success);
              payResultTitleText.setTextColor(getResources().getColor(R.color.colorPaySuccess));
              payResultTipsText.setText(message);
              payResultTipsText.setTextColor(getResources().getColor(R.color.colorPaySuccess));
          } else {
            imageView.setImageResource(R.drawable.icon_pay_failed);
            // On failure the title is hidden, so only the icon and message appear. The title text
            // set next is not visible.
            payResultTitleText.setVisibility(View.GONE);
            payResultTitleText.setText(R.string.pay_failed);
            payResultTitleText.setTextColor(getResources().getColor(R.color.colorNorvoFenPink));
            payResultTipsText.setText(message);
            payResultTipsText.setTextColor(getResources().getColor(R.color.colorNorvoFenPink));
        }
        // 点击“完成”关闭支付结果弹框
        sureButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
                // dialog is effectively final, which lets this listener capture it.
                dialog.dismiss();
           }
        });
        // Network callbacks can arrive after the user has left. The dialog is shown only while the
        // activity is still alive.
        if (!isFinishing() && !isDestroyed()) {
            dialog.show();
        }
    }

    // 设置限时特惠倒计时
    private void startSaleCountdown(long millseconds) {
      // Ticks every 1000 ms for millseconds in total. onTick ignores millisUntilFinished and
      // recomputes from saleEndTime, so the text stays right after a restart. Example: saleEndTime
      // 3 725 000 ms ahead gives leftTime / 1000 = 3725 seconds for TimeFormatter.
      saleTimer = new CountDownTimer(millseconds, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            long currentTime = System.currentTimeMillis();
            long leftTime = saleEndTime - currentTime;
            String countDownTime = String.format(getString(R.string.label_sale_vip_product), TimeFormatter.formatCountdown(leftTime/1000));
            // pos1 and pos2 are the first and last " : " separators, and pos3 is the first
            // newline. The spans below paint each group of digits after the newline red on white
            // and skip the three-character separators.
            int pos1 = countDownTime.indexOf(" : ");
            int pos2 = countDownTime.lastIndexOf(" : ");
            int pos3 = countDownTime.indexOf("\n" );
            Spannable span = new SpannableString(countDownTime);
            // Equal positions mean a single separator and two groups. One group runs from just
            // after the newline to the separator, the other from three characters past the
            // separator to the end.
            if (pos1 == pos2) {
               span.setSpan(new ForegroundColorSpan(Color.RED), pos3 + 1, pos1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
               span.setSpan(new BackgroundColorSpan(Color.WHITE), pos3 + 1, pos1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
               span.setSpan(new ForegroundColorSpan(Color.RED), pos2 + 3, countDownTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
               span.setSpan(new BackgroundColorSpan(Color.WHITE), pos2 + 3, countDownTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
          }
          else {
             // Two separators give three groups. pos1 + 3 and pos2 + 3 skip the length of " : ".
             span.setSpan(new ForegroundColorSpan(Color.RED), pos3 + 1, pos1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
             span.setSpan(new BackgroundColorSpan(Color.WHITE), pos3 + 1, pos1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
             span.setSpan(new ForegroundColorSpan(Color.RED), pos1 + 3, pos2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
             span.setSpan(new BackgroundColorSpan(Color.WHITE), pos1 + 3, pos2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
             span.setSpan(new ForegroundColorSpan(Color.RED), pos2 + 3, countDownTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
             span.setSpan(new BackgroundColorSpan(Color.WHITE), pos2 + 3, countDownTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
          }
          // timerText is the timer view of the last sale product rendered.
          timerText.setText(span);
        }
          @Override
          public void onFinish() {
       }
         }.start();
    }

    private void refreshVipState() {
        // The switch handles three values. Values 2 and 3 render the same buy texts and colours,
        // and value 1 renders the renew texts and the my-VIP title. Any other value changes no
        // view in the switch.
        switch (userInfo.getIsAppVip()) {
            case 3:
                refreshUserIcon();
                userInfoText.setTextColor(getResources().getColor(R.color.colorFeedbackHintGray));
                userInfoText.setText(userInfo.getAppVipText());
                userNameText.setTextColor(getResources().getColor(R.color.colorBackgroundWhite));
                payButton.setText(R.string.label_commit_pay_vip_order);
                beVipText.setText(getText(R.string.label_tips_buy_vip));
                toolbarTitle.setText(R.string.label_buy_vip);
                break;
            case 2:
                refreshUserIcon();
                userInfoText.setTextColor(getResources().getColor(R.color.colorFeedbackHintGray));
                userInfoText.setText(userInfo.getAppVipText());
                userNameText.setTextColor(getResources().getColor(R.color.colorBackgroundWhite));
                payButton.setText(R.string.label_commit_pay_vip_order);
                beVipText.setText(getText(R.string.label_tips_buy_vip));
                toolbarTitle.setText(R.string.label_buy_vip);
                break;
            case 1:
                refreshUserIcon();
                userInfoText.setTextColor(getResources().getColor(R.color.colorVipTime));
                userInfoText.setText(userInfo.getAppVipText());
                userNameText.setTextColor(getResources().getColor(R.color.colorBackgroundBlack));
                // For value 1 the pay button and hint text switch to renewal wording, and the user
                // name turns dark.
                payButton.setText(R.string.label_immediately_renew);
                beVipText.setText(getText(R.string.label_tips_longer_vip));
                toolbarTitle.setText(R.string.label_my_vip);

                break;
        }
        UserSession.getInstance(Application.instance).clear();
    }

    private void renderProductList() {
        // Clears rows from an earlier load, because this method runs again after every onStart and
        // every payment result.
        productListLayout.removeAllViewsInLayout();

        for (int i = 0; i < productList.size(); i++) {
            VipProductInfoEntity product = productList.get(i);

            // A non-empty image URL selects the sale layout, with a banner and countdown.
            // Otherwise the regular price row is used.
            if (product.getImageUrl() != null && !product.getImageUrl().isEmpty()) {
                //设置组件渲染
                RelativeLayout productView = (RelativeLayout) LayoutInflater.from(this)
                        .inflate(R.layout.item_vip_sale_product, productListLayout, false);
                //设置组件数据
                productView.setTag(product.getId());
                // Each sale product overwrites saleEndTime, and timerText moves to that product's
                // view. With several sale products the countdown follows the last one.
                saleEndTime = product.getEndTime();
                //设置组件点击事件
                productView.setOnClickListener(productClickListener);
                //将图片添加到banner中
                ANImageView banner = productView.findViewById(R.id.iv_banner);
                banner.setImageUrl(product.getImageUrl());
                //显示banner下方的倒计时
                timerText = productView.findViewById(R.id.tv_timer);
                timerText.setVisibility(View.VISIBLE);
                // Starts the countdown at most once here. Later renders keep the existing timer,
                // and onStart restarts it after a stop.
                if (saleTimer == null) {
                    startSaleCountdown(saleEndTime - System.currentTimeMillis());
                }
                //将组件添加到商品列表中
                productListLayout.addView(productView);

                // Marks the first row as selected to match the default choice made below.
                if (i == 0) {
                    productView.setSelected(true);
                }
            } else {
                RelativeLayout productView = (RelativeLayout) LayoutInflater.from(this)
                        .inflate(R.layout.item_vip_product, productListLayout, false);
                productView.setTag(product.getId());
                //定义控件
                ImageView discountView = productView.findViewById(R.id.iv_discount);
                TextView productNameView = productView.findViewById(R.id.tv_product_name);
                TextView productPriceView = productView.findViewById(R.id.tv_product_price);
                RelativeLayout priceBeforelayoutView=productView.findViewById(R.id.layout_price_before);
                TextView productPriceBeforeView = productView.findViewById(R.id.tv_product_price_before);
                TextView productInfoView = productView.findViewById(R.id.tv_product_info);
                //设置组件数据
                productNameView.setText(product.getName());
                // Example: a discount price of 1800 shows as 18.
                productPriceView.setText(formatPrice(product.getDiscountPrice()));
                productPriceBeforeView.setText(String.format(getResources().
                        getString(R.string.label_product_tag_price), formatPrice(product.getTagPrice())));
                productInfoView.setText(product.getDiscountInfo());
                // When the tag price equals the discount price, the discount badge is removed and
                // the old-price slot is hidden. INVISIBLE keeps that slot's space.
                if (product.getTagPrice() == product.getDiscountPrice()) {
                    discountView.setVisibility(View.GONE);
                    priceBeforelayoutView.setVisibility(View.INVISIBLE);
                } else {
                    discountView.setVisibility(View.VISIBLE);
                    priceBeforelayoutView.setVisibility(View.VISIBLE);
                }
                //设置组件点击事件
                productView.setOnClickListener(productClickListener);
                //将组件添加到商品列表中
                productListLayout.addView(productView);

                if (i == 0) {
                    productView.setSelected(true);
                }
            }
            // The first product becomes the default choice whichever layout it used. If the list
            // is empty, the earlier selection and amount stay as they were.
            if (i == 0) {
                // 默认选中第一个商品
                selectedProductId = product.getId();
                payAmount = product.getDiscountPrice();
                String priceText = formatPrice(product.getDiscountPrice());
                payAmountText.setText(String.format(getString(R.string.text_total_amount), priceText));
            }
        }
    }

    private String formatPrice(int price) {
        // Divides by 100 and rounds to whole units with half-up rounding. 1800 gives "18", 1990
        // gives 19.9, which prints as "20", and 1950 gives 19.5, which also prints as "20".
        return  String.format("%.0f", 1.0f * price / 100);
    }

    private VipProductInfoEntity findProductById(long id) {
        // A linear search. It returns null when productList is null or no product has that id.
        if (productList != null) {
            for (int i = 0; i < productList.size(); i++) {
                if (productList.get(i).getId() == id) {
                    return productList.get(i);
                }
            }
        }
        return null;
    }

    //点击选项获取用户选择的价格
    private View.OnClickListener productClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clears every row, then selects only the clicked one.
            clearProductSelection();
            v.setSelected(true);
            // The tag holds the product id set in renderProductList, boxed as a Long, and the cast
            // unboxes it.
            selectedProductId = (long) v.getTag();

            VipProductInfoEntity product = findProductById(selectedProductId);
            payAmount = product.getDiscountPrice();
            String priceText = formatPrice(product.getDiscountPrice());
            payAmountText.setText(String.format(getString(R.string.text_total_amount), priceText));
        }
    };

    //点击提交订单（微信支付）

    private void payWithWechat() {
        // 通过接口提交购买订单
        Map<String, Long> params = new HashMap<>();
        // The body is a JSON object such as {"appVipId":5,"payType":1}. payType 1 requests a
        // WeChat order, and payWithAlipay sends 2 to the same endpoint.
        params.put("appVipId", selectedProductId);
        params.put("payType", (long) 1);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                new JSONObject(params).toString());
        Call<ResponseBody> call = NorvoFenApiClient.getInstance()
                .buyVip(UserSession.getInstance(getApplicationContext()).getToken(), requestBody);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Replies that arrive while the screen is finishing or destroyed are dropped.
                if (response.body() != null && !isFinishing() && !isDestroyed()) {
                    try {
                        JSONObject data = new JSONObject(response.body().string());
                        int code = data.optInt("code", -1);
                        String message = data.optString("message");
                        JSONObject data2=data.optJSONObject("data");
                        if (code == 0) {
                            JSONObject wechatPayInfo = data2.optJSONObject("payInfo");
                            // Stored in the field so onNewIntent can poll this order when the
                            // WeChat pay response arrives.
                            orderId = data2.optLong("orderId");

                            // get("appId") throws JSONException when the key is missing, which is
                            // caught and logged below. The optString calls after it fall back to
                            // empty strings.
                            IWXAPI wxapi = WXAPIFactory.createWXAPI(VipActivity.this, wechatPayInfo.get("appId").toString(), true);
                            // Without the WeChat app only a toast appears, and registration and
                            // the pay request below still run.
                            if (!wxapi.isWXAppInstalled()) {
                                Toast.makeText(VipActivity.this, R.string.tips_check_wechat, Toast.LENGTH_SHORT).show();
                            }
                            // 将该app注册到微信
                            wxapi.registerApp(wechatPayInfo.optString("appId"));
                            PayReq req = new PayReq();
                            req.appId = wechatPayInfo.optString("appId");
                            req.partnerId = wechatPayInfo.optString("partnerId");
                            req.prepayId = wechatPayInfo.optString("prepayId");
                            req.packageValue = wechatPayInfo.optString("packageValue");
                            req.nonceStr = wechatPayInfo.optString("nonceStr");
                            req.timeStamp = wechatPayInfo.optString("timeStamp");
                            req.sign = wechatPayInfo.optString("sign");
                            req.extData = "payForVip";
                            // Hands the request to the WeChat SDK. onNewIntent handles the intent
                            // that carries the WeChat pay response type.
                            wxapi.sendReq(req);
                        } else {
                            // A refusal from the server shows its message and code in the result
                            // dialog. No status poll starts.
                            showPayResultDialog(false, getString(R.string.pay_failed) + ": " + message
                                    + "(" + getString(R.string.pay_error_code) + code + ")", null);
                        }
                    } catch (IOException e) {
                        // Read and parse failures are only logged, and the user sees no dialog.
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure is only logged, and the user sees no dialog.
                Log.e(getLocalClassName(), "appToPay onFailure: ", t);
            }
        });
    }

    //点击提交订单（支付宝支付）
    private void payWithAlipay() {
        // 通过接口提交购买订单
        Map<String, Long> params = new HashMap<>();
        params.put("appVipId", selectedProductId);
        // payType 2 requests an Alipay order on the same buyVip endpoint.
        params.put("payType", 2L);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                new JSONObject(params).toString());
        Call<ResponseBody> call = NorvoFenApiClient.getInstance()
                .buyVip(UserSession.getInstance(getApplicationContext()).getToken(), requestBody);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() != null) {
                    try {
                        JSONObject data = new JSONObject(response.body().string());
                        int code = data.optInt("code", -1);
                        String message = data.optString("message");
                        JSONObject data2 = data.optJSONObject("data");

                        if (code == 0) {
                            // payInfo is the order string passed unchanged to the Alipay SDK.
                            final String payInfo = data2.optString("payInfo");
                            final long orderIdValue = data2.optLong("orderId");

                            // payV2 blocks until the Alipay flow ends, so it runs on a new thread.
                            // Its result map goes to payResultHandler on the main thread, and true
                            // asks the SDK to show its loading indicator.
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    // 支付宝支付
                                    PayTask alipay = new PayTask(VipActivity.this);
                                    Map<String, String> result = alipay.payV2(payInfo, true);
                                    Log.i("msg", result.toString());

                                    Message msg = new Message();
                                    msg.what = MSG_PAY_RESULT;
                                    msg.obj = result;
                                    // The long order id is cast to int because Message.arg1 is an
                                    // int.
                                    msg.arg1 = (int) orderIdValue;
                                    payResultHandler.sendMessage(msg);
                                }
                            };
                            // 在子线程中发起支付
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        } else {
                            // The failure text is sent through payStatusHandler's MSG_SHOW_ERROR
                            // case to reach the common result dialog.
                            Message msg = new Message();
                            msg.what = MSG_SHOW_ERROR;
                            msg.obj = getString(R.string.pay_failed) + ": " + message + "("
                                    + getString(R.string.pay_error_code) + code + ")";
                            payStatusHandler.sendMessage(msg);
                        }
                    } catch (IOException e) {
                        // Read and parse failures are only logged, and the user sees no dialog.
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure is only logged, and no order is created.
                Log.e(TAG, "appToPay onFailure: ", t);
            }
        });
    }

    //点击提交订单（用兑换码）
    private void verifySecretCode() {
        // An empty code shows a message and sends nothing. A code made only of spaces is still
        // sent as typed.
        if (secretCodeInput.getText().toString().isEmpty()) {
            showMessage(this, getString(R.string.tips_secret_code_is_empty));
            return;
        }
        // Shown only if not already visible, so a flow already holding the loading dialog does not
        // show it twice.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        String token = UserSession.getInstance(getApplicationContext()).getToken();
        Map<String, String> params = new HashMap<>();
        // The typed code is sent as the redeemCode field of a JSON object.
        params.put("redeemCode", secretCodeInput.getText().toString());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                new JSONObject(params).toString());
        Call<ResponseBody> call = NorvoFenApiClient.getInstance().verifyRedeemCode(token, requestBody);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Dismissed before any message, so the result dialog is not hidden behind the
                // loading dialog.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (response.body() != null) {
                    try {
                        JSONObject data = new JSONObject(response.body().string());
                        int code = data.optInt("code", -1);
                        if (code == 0) {
                            JSONObject data2 = data.optJSONObject("data");
                            // A missing data object throws here and falls into the generic failure
                            // message.
                            int  verifyResult = data2.optInt("state");
                            // 兑换码验证通过后，重新获取会员信息 服务器返回state为1代表已兑换
                            if (verifyResult == 1) {
                                secretCodeInput.setText("");
                                // 此处不是支付结果，所以不显示支付结果弹框
                                loadUserVipInfo(false);
                            }
                            // The server's tips text is shown whatever the state value is.
                            String message = data2.optString("tips");
                            showMessage(VipActivity.this, message);
                        } else {
                             showMessage(VipActivity.this, getString(R.string.failed));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showMessage(VipActivity.this, getString(R.string.failed));
                    }
                } else {
                    showMessage(VipActivity.this, getString(R.string.failed));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                showMessage(VipActivity.this, getString(R.string.failed));
            }
        });
    }

    /**
     * isCommitPayVip is true only after a confirmed payment. It posts VipSuccessEvent and shows
     * the success dialog. The loading dialog is dismissed here on every outcome.
     */
    private void loadUserVipInfo(final boolean isCommitPayVip) {
        // Reuses the loading dialog if a payment flow already showed it, so only one spinner is
        // visible.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        String token = UserSession.getInstance(getApplicationContext()).getToken();
        Call<ResponseBody> call = NorvoFenApiClient.getInstance().getUserVipInfo(token);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() != null) {
                    try {
                        JSONObject data = new JSONObject(response.body().string());
                        int code = data.optInt("code", -1);

                        JSONObject data2 = data.optJSONObject("data");
                        // Both a zero code and a data object are required. Otherwise the failure
                        // path dismisses the dialog.
                        if (code == 0 && data2 != null) {
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            // Gson maps the data object into userInfo. The same raw JSON is passed
                            // to DynamicLyricSupport.saveVipInfo.
                            userInfo = new Gson().fromJson(data2.toString(), VipUserInfoEntity.class);
                            DynamicLyricSupport.saveVipInfo(data2.toString());

                            // 提交购买订单后
                            if (isCommitPayVip) {
                                // 支付 成功，更新支付界面
                                EventBus.getDefault().post(new VipSuccessEvent());
                                // The success dialog shows the server's VIP text as its message.
                                showPayResultDialog(true, userInfo.getAppVipText(),null);
                            }
                            // Runs on both plain refreshes and confirmed payments, after any
                            // success dialog was queued.
                            refreshVipState();
                        } else {
                            onUserVipInfoFailed(isCommitPayVip);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        onUserVipInfoFailed(isCommitPayVip);
                    }
                } else {
                    onUserVipInfoFailed(isCommitPayVip);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure is handled like a bad reply.
                onUserVipInfoFailed(isCommitPayVip);
            }
        });
    }

    private void onUserVipInfoFailed(boolean isCommitPayVip) {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // isCommitPayVip means the status poll already confirmed payment. The success dialog
        // therefore still appears, with the generic success text instead of the server's VIP text.
        if (isCommitPayVip) {
            showPayResultDialog(true, getString(R.string.pay_success), null);
        }
    }

    private void loadProductList() {
        String token = UserSession.getInstance(getApplicationContext()).getToken();
        Call<ResponseBody> call = NorvoFenApiClient.getInstance().getVipProductList(token);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Dismissed on every reply, which ends the loading dialog shown by onStart or left
                // up by a payment flow.
                loadingDialog.dismiss();
                if (response.body() != null) {
                    try {
                        JSONObject data = new JSONObject(response.body().string());
                        int code = data.optInt("code", -1);
                        JSONArray data2 = data.optJSONArray("data");
                        // A non-zero code or an empty array shows a message whose dismissal closes
                        // the screen. A missing array throws and is only logged.
                        if (code== 0 && data2.length() > 0) {
                           // A new list replaces the old one, so findProductById only sees current
                           // products.
                           productList = new ArrayList<VipProductInfoEntity>();
                            for (int i = 0; i < data2.length(); i++) {
                                VipProductInfoEntity product = new Gson().fromJson(data2.getJSONObject(i).toString(), VipProductInfoEntity.class);
                                // Keeps products with no end time (0 or less) or an end time not
                                // yet passed. An end time 1000 ms in the past is dropped.
                                if (product.getEndTime() <= 0 || product.getEndTime() >= System.currentTimeMillis()) {
                                  productList.add(product);
                                }
                            }
                            // Rendering runs even when filtering left no products, in which case
                            // the list view is simply emptied.
                            renderProductList();
                        } else {
                            showMessageDialog(VipActivity.this,
                                    getString(R.string.tips_get_vip_product_list_failed),
                                    new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialogInterface) {
                                            finish();
                                        }
                                    });
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                loadingDialog.dismiss();
                // A network failure closes the screen once the user dismisses the message.
                showMessageDialog(VipActivity.this,
                        getString(R.string.tips_get_vip_product_list_failed),
                        new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                finish();
                            }
                        });
            }
        });
    }

    //获取服务器vip配置
    private void loadVipConfig() {
        // The config request carries no user token.
        Call<ResponseBody> call = NorvoFenApiClient.getInstance().getConfig();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() != null) {
                    try {
                        JSONObject data = new JSONObject(response.body().string());
                        int code = data.optInt("code", -1);
                        // With a non-zero code the rights keep their earlier bottom data.
                        if (code == 0) {
                            JSONObject data1 = data.optJSONObject("data");
                            // Missing keys default to 0, which still shows as the number 0,
                            // because getView formats any non-negative value.
                            freeSongRight.setBottomData(data1.optInt("appVipMaxFreeSong", 0));
                            // Integer division by 60: a value of 3600 becomes 60, and 90 becomes
                            // 1.
                            freeTimeRight.setBottomData(data1.optInt("appVipMaxFreeTime", 0) / 60);
                            ocrTimeRight.setBottomData(data1.optInt("appVipMaxOcrFreeTime", 0) / 60);
                            // Redraws the grid so the new numbers appear in the three updated
                            // cells.
                            rightsAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        // A missing data object throws inside the try, and the rights keep their
                        // previous values.
                        e.printStackTrace();
                    }
                }
            }
            // A network failure is ignored, and the grid keeps its existing values.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }
}
