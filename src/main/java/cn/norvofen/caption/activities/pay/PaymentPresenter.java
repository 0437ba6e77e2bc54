/*
 * Holds one order's state across a chain of asynchronous calls. start creates the order and, on
 * success, stores orderId, the server duration, the create date and the word limit, then loads
 * price and free time in parallel. pay sends the order through freePay, or through appPay and then
 * WeChat or Alipay; channel payments then poll payState every POLL_MS until it reports paid.
 * Replies are read as a JSON envelope where code 0 means success, and callbacks that reach the
 * view check released first. Instances come only from Builder, and setView must be called before
 * start.
 */
package cn.norvofen.caption.activities.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.norvofen.caption.alipay.PayResult;
import cn.norvofen.caption.api.NorvoFenApiClient;
import cn.norvofen.caption.db.DBManager;
import cn.norvofen.caption.db.Works;
import cn.norvofen.caption.manager.SessionManager;
import cn.norvofen.caption.models.MediaFile;
import cn.norvofen.caption.utils.AnalyticsTracker;
import cn.norvofen.caption.utils.UserSession;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The order screen's logic: creates the recognition order for the uploaded file, reads the user's
 * free time, and pays the order by free time, WeChat or Alipay. A paid order is kept as a work (a
 * Works row) and the screen closes with RESULT_OK; WeChat and Alipay payments are confirmed by
 * polling the order's pay state (20 = paid).
 */
public class PaymentPresenter {

    /**
     * Channel codes sent as payType to appPay; the screen's pay button passes one of them.
     */
    public static final int PAY_WECHAT = 1;
    public static final int PAY_ALIPAY = 2;
    /** Works.payType of an order paid by free time. */
    public static final int PAY_TYPE_FREE = 5;
    /**
     * Delay before each payState poll, in milliseconds.
     */
    private static final long POLL_MS = 2000;

    private long fileId;
    private int recognitionType;
    private int videoIsPortrait;
    private String videoName;
    private long videoDuration;
    private MediaFile videoFile;
    private String videoMd5;
    private String videoMeta;
    private int horizontalVideo;
    private PayFragment view;

    /**
     * -1 until createOrder succeeds; start and pay both use it as the has-order guard.
     */
    private long orderId = -1;
    /**
     * The server's msDuration, or the local videoDuration when absent; drives the free-time check
     * and the saved work's length.
     */
    private long orderDurationMs;
    private long createDate;
    private int wordMaxCnt;
    /**
     * -1 until multiFreeTime answers with code 0.
     */
    private long freeSeconds = -1;
    /**
     * Set by release; later callbacks return without touching the view.
     */
    private boolean released;
    /**
     * Main-thread handler that schedules the payState polls and brings the Alipay result back from
     * its worker thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private PaymentPresenter() {
    }

    /**
     * Free time pays an order only when it is strictly longer than the video, counted in whole
     * seconds as the server counts them (a started second is a whole one): 600 free seconds pay a
     * 599 s video, but neither a 600 s nor a 599.5 s one.
     */
    public static boolean canPayWithFreeTime(long freeSeconds, long videoDurationMs) {
        // Adding 999 before dividing rounds milliseconds up: 599500 ms gives (599500 + 999) / 1000
        // = 600, which 600 free seconds do not exceed.
        return freeSeconds > (videoDurationMs + 999) / 1000;
    }

    private String token() {
        // Goes through the view's context, so it needs the fragment attached; requireContext
        // throws otherwise.
        return UserSession.getInstance(view.requireContext()).getToken();
    }

    private static RequestBody json(Map<String, Object> map) {
        // Serialises the parameter map into a JSON request body for every call here.
        return RequestBody.create(MediaType.parse("application/json"), new JSONObject(map).toString());
    }

    /** Reads {code, data} of a reply; null when the reply is no envelope. */
    private static JSONObject envelope(Response<ResponseBody> response) {
        try {
            // Reading the body consumes it; any failure, including a body that is not JSON, yields
            // null.
            return response.body() == null ? null : new JSONObject(response.body().string());
        } catch (Exception e) {
            return null;
        }
    }

    public void start() {
        // A repeated start after the order exists returns at once, so one presenter creates at
        // most one order.
        if (orderId >= 0) {
            return;
        }
        // The local duration shows at once; the server's duration replaces it once the order
        // exists.
        view.showVideo(videoName, videoDuration);
        Map<String, Object> params = new HashMap<>();
        params.put("fileId", fileId);
        params.put("recoType", recognitionType);
        params.put("videoPathInApp", videoFile == null ? null : videoFile.getPath());
        params.put("isPortrait", videoIsPortrait);
        NorvoFenApiClient.getInstance().createOrder(token(), json(params)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The body is read before the released check, so it is consumed even when the
                // result is dropped.
                JSONObject res = envelope(response);
                if (released) {
                    return;
                }
                JSONObject data = res == null ? null : res.optJSONObject("data");
                // A missing envelope, nonzero code or missing data all show the server's message;
                // an absent message becomes the empty string, which the screen turns into the
                // generic failure text.
                if (res == null || res.optInt("code", -1) != 0 || data == null) {
                    view.showMessage(res == null ? null : res.optString("message"));
                    return;
                }
                // Prefers orderId, falls back to id, and ends at 0 when neither is present.
                orderId = data.optLong("orderId", data.optLong("id"));
                orderDurationMs = data.optLong("msDuration", videoDuration);
                createDate = data.optLong("createDate", System.currentTimeMillis());
                // Defaults apply field by field: 10 words when wordMaxCnt is absent, the device
                // clock when createDate is absent.
                wordMaxCnt = data.optInt("wordMaxCnt", 10);
                view.showVideo(videoName, orderDurationMs);
                // Both loads run only after orderId and orderDurationMs are set, since they send
                // the order id and check the duration.
                loadPrice();
                loadFreeTime();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (!released) {
                    view.showMessage(null);
                }
            }
        });
    }

    private void loadPrice() {
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        NorvoFenApiClient.getInstance().orderPrice(token(), json(params)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                JSONObject res = envelope(response);
                JSONObject data = res == null ? null : res.optJSONObject("data");
                if (!released && data != null) {
                    // The price is in cents; a missing price shows as 0.
                    view.showPrice(data.optLong("price"));
                }
            }

            // A failed price request is silent and the amount keeps whatever it showed.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    private void loadFreeTime() {
        NorvoFenApiClient.getInstance().multiFreeTime(token()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                JSONObject res = envelope(response);
                if (released || res == null || res.optInt("code", -1) != 0) {
                    return;
                }
                // data is the free time in seconds, 0 when absent.
                freeSeconds = res.optLong("data");
                // With 600 free seconds and a 599000 ms order, 600 > 599, so free recognition is
                // enabled and checked.
                view.showFreeTime(freeSeconds, canPayWithFreeTime(freeSeconds, orderDurationMs));
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /** Pays by free time when free is true, else with the channel (PAY_WECHAT or PAY_ALIPAY). */
    public void pay(boolean free, int channel) {
        // Taps before the order exists are ignored.
        if (orderId < 0) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        if (free) {
            AnalyticsTracker.trackEvent("free");
            NorvoFenApiClient.getInstance().freePay(token(), json(params)).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    JSONObject res = envelope(response);
                    if (released) {
                        return;
                    }
                    if (res != null && res.optInt("code", -1) == 0) {
                        // Free payment needs no polling: a code-0 reply keeps the work and closes
                        // the screen at once.
                        savePaidWork(PAY_TYPE_FREE);
                    } else {
                        view.showMessage(res == null ? null : res.optString("message"));
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    if (!released) {
                        view.showMessage(null);
                    }
                }
            });
            return;
        }
        AnalyticsTracker.trackEvent(channel == PAY_WECHAT ? "pay_weixin" : "pay_alipay");
        // payType goes only to appPay; freePay receives orderId alone.
        params.put("payType", channel);
        NorvoFenApiClient.getInstance().appPay(token(), json(params)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                JSONObject res = envelope(response);
                if (released) {
                    return;
                }
                if (res == null || res.optInt("code", -1) != 0) {
                    view.showPayFailed();
                    return;
                }
                if (channel == PAY_WECHAT) {
                    // WeChat's data is an object of prepay fields, Alipay's the order string
                    // handed to payV2.
                    payWithWechat(res.optJSONObject("data"));
                } else {
                    payWithAlipay(res.optString("data"));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (!released) {
                    view.showPayFailed();
                }
            }
        });
    }

    /** Hands the prepay parameters to WeChat; its answer comes back through PayActivity.onNewIntent. */
    private void payWithWechat(JSONObject data) {
        if (data == null) {
            view.showPayFailed();
            return;
        }
        // The reply's app id both creates and registers the API before the request is sent.
        IWXAPI api = WXAPIFactory.createWXAPI(view.requireContext(), data.optString("appId"), true);
        api.registerApp(data.optString("appId"));
        PayReq req = new PayReq();
        req.appId = data.optString("appId");
        req.partnerId = data.optString("partnerId");
        req.prepayId = data.optString("prepayId");
        req.packageValue = data.optString("packageValue");
        req.nonceStr = data.optString("nonceStr");
        req.timeStamp = data.optString("timeStamp");
        req.sign = data.optString("sign");
        // A false return from sendReq is shown as a pay failure; true only means the request was
        // handed over.
        if (!api.sendReq(req)) {
            view.showPayFailed();
        }
    }

    /** Alipay's payV2 blocks, so it runs on its own thread; "9000" means paid and starts the polling. */
    private void payWithAlipay(String orderInfo) {
        // The activity is taken on the calling thread, while the view is attached, and used from
        // the worker.
        Activity activity = view.requireActivity();
        new Thread(() -> {
            Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
            // The result is posted to the main handler so the view is touched only on the main
            // thread and release can still drop it.
            handler.post(() -> {
                if (released) {
                    return;
                }
                if (TextUtils.equals(new PayResult(result).getResultStatus(), "9000")) {
                    onPaySuccess();
                } else {
                    view.showPayFailed();
                }
            });
        }).start();
    }

    /** The payment app reported success: wait for the server to confirm it, then keep the work. */
    public void onPaySuccess() {
        // The first poll waits POLL_MS; the waiting dialog stays up until payState reports 20.
        view.showWaiting(true);
        handler.postDelayed(this::pollPayState, POLL_MS);
    }

    /**
     * Repeats every POLL_MS with no count limit; only the paid state or release ends the loop.
     */
    private void pollPayState() {
        if (released) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        NorvoFenApiClient.getInstance().payState(token(), json(params)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                JSONObject res = envelope(response);
                JSONObject data = res == null ? null : res.optJSONObject("data");
                if (released) {
                    return;
                }
                if (data != null && data.optInt("payState") == 20) {
                    view.showWaiting(false);
                    savePaidWork(0);
                } else {
                    // Anything other than 20, including a missing envelope, schedules another
                    // poll.
                    handler.postDelayed(PaymentPresenter.this::pollPayState, POLL_MS);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failures retry too; the released check at the top of pollPayState ends
                // the loop after release.
                handler.postDelayed(PaymentPresenter.this::pollPayState, POLL_MS);
            }
        });
    }

    private void savePaidWork(int payType) {
        // Without a video file the work gets a null path and length 0.
        String path = videoFile == null ? null : videoFile.getPath();
        long length = path == null ? 0 : new File(path).length();
        // Duration is stored in whole seconds, truncated: 599500 ms gives 599; payType is
        // PAY_TYPE_FREE for free payment and 0 after a channel payment.
        Works works = new Works(orderId, SessionManager.userId, path, orderDurationMs / 1000, length, createDate,
                0, false, "", "", payType, wordMaxCnt, null, recognitionType);
        // The row is inserted before onOrderPaid closes the screen.
        DBManager.getInstance().insertWork(works);
        view.onOrderPaid();
    }

    public long getOrderId() {
        return orderId;
    }

    /**
     * Drops every pending poll and posted Alipay result; requests already in flight still return
     * but stop at the released check.
     */
    public void release() {
        released = true;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Fills a single presenter in place, so every build call on one Builder returns the same
     * instance.
     */
    public static class Builder {
        private final PaymentPresenter p = new PaymentPresenter();

        public Builder setFileId(long fileId) {
            p.fileId = fileId;
            return this;
        }

        public Builder setRecognitionType(int recognitionType) {
            p.recognitionType = recognitionType;
            return this;
        }

        public Builder setVideoIsPortrait(int videoIsPortrait) {
            p.videoIsPortrait = videoIsPortrait;
            return this;
        }

        public Builder setVideoName(String videoName) {
            p.videoName = videoName;
            return this;
        }

        public Builder setVideoDuration(long videoDuration) {
            p.videoDuration = videoDuration;
            return this;
        }

        public Builder setVideoFile(MediaFile videoFile) {
            p.videoFile = videoFile;
            return this;
        }

        public Builder setVideoMd5(String videoMd5) {
            p.videoMd5 = videoMd5;
            return this;
        }

        public Builder setVideoMeta(String videoMeta) {
            p.videoMeta = videoMeta;
            return this;
        }

        public Builder setHorizontalVideo(int horizontalVideo) {
            p.horizontalVideo = horizontalVideo;
            return this;
        }

        /**
         * Required before start: the token and every view call go through this fragment.
         */
        public Builder setView(PayFragment view) {
            p.view = view;
            return this;
        }

        public PaymentPresenter build() {
            return p;
        }
    }
}
