/*
 * Hosts the payment screen. On first creation it builds a PaymentPresenter from the intent's file
 * and video extras and binds it to a new PayFragment in contentFrame. The presenter is started in
 * onStart and released in onDestroy. onNewIntent turns a payment result carried by a new intent
 * into a presenter callback or an alert dialog.
 */
package cn.norvofen.caption.activities.pay;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import cn.norvofen.caption.R;
import cn.norvofen.caption.activities.BaseActivity;
import cn.norvofen.caption.activities.FragmentNavigator;
import cn.norvofen.caption.models.MediaFile;
import cn.norvofen.caption.utils.AnalyticsTracker;

public class PayActivity extends BaseActivity {
    public static final String TAG = "PayActivity";

    public static final String EXTRA_RECOGNITION_TYPE = "extra_recognition_type";
    public static final String EXTRA_FILE_ID = "extra_file_id";
    public static final String EXTRA_VIDEO_IS_PORTRAIT = "extra_video_is_portrait";
    public static final String EXTRA_VIDEO_NAME = "extra_video_name";
    public static final String EXTRA_VIDEO_FILE = "extra_video_file";
    public static final String EXTRA_VIDEO_MD5 = "extra_video_md5";
    public static final String EXTRA_VIDEO_META = "extra_video_meta";
    public static final String EXTRA_VIDEO_DURATION = "extra_video_duration";
    public static final String ORDER_ID = "orderId";
    public static final String IS_HORIZONTAL_VIDEO = "is_horizontal_video";
    private PaymentPresenter payPresenter;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pay);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorBackground));

        AnalyticsTracker.reportEvent("showSubmitRecognition");

        if (null != payPresenter) {
            payPresenter.release();
        }

        // A presenter is built only when no fragment exists yet. After recreation the restored
        // fragments make this false, payPresenter stays null, and onStart then finishes the
        // activity.
        if (getSupportFragmentManager().getFragments().size() == 0) {
            PayFragment pay = new PayFragment();

            // Missing extras fall back to defaults: file id 0, recognition type 1, portrait and
            // horizontal flags 0, and duration 0. String and parcel extras come back null.
            payPresenter = new PaymentPresenter.Builder()
                    .setFileId(getIntent().getLongExtra(EXTRA_FILE_ID, 0L))
                    .setRecognitionType(getIntent().getIntExtra(EXTRA_RECOGNITION_TYPE, 1))
                    .setVideoIsPortrait(getIntent().getIntExtra(EXTRA_VIDEO_IS_PORTRAIT, 0))
                    .setVideoName(getIntent().getStringExtra(EXTRA_VIDEO_NAME))
                    .setVideoDuration(getIntent().getLongExtra(EXTRA_VIDEO_DURATION, 0L))
                    .setVideoFile((MediaFile) getIntent().getParcelableExtra(EXTRA_VIDEO_FILE))
                    .setVideoMd5(getIntent().getStringExtra(EXTRA_VIDEO_MD5))
                    .setVideoMeta(getIntent().getStringExtra(EXTRA_VIDEO_META))
                    .setHorizontalVideo(getIntent().getIntExtra(IS_HORIZONTAL_VIDEO, 0))
                    .setView(pay)
                    .build();
            pay.setPresenter(payPresenter);
            FragmentNavigator.addFragment(getSupportFragmentManager(), pay, R.id.contentFrame);
        }

        // Recognition type 1, which is also the default when the extra is absent, triggers one
        // extra analytics event.
        if (getIntent().getIntExtra(EXTRA_RECOGNITION_TYPE, 1) == 1) {
            AnalyticsTracker.reportEvent("showSubmitSpeechRecognition");
        }
    }

    @Override
    public void onDestroy() {
        if (null != payPresenter) {
            payPresenter.release();
        }
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see this result intent rather than the one that
        // launched the screen.
        setIntent(intent);

        // Payment result delivered back to this activity
        int type = intent.getIntExtra("responseType", -1);
        int errCode = intent.getIntExtra("responseErrCode", -1);
        // Only a responseType of 5 is handled. Other types, or a missing one (-1), are ignored.
        if (type == 5) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.app_tip);

            // errCode 0 passes success to the presenter, or shows the paid-but-refunded tip when
            // there is none. A missing errCode defaults to -1 and shows the failure message. Any
            // other code is treated as cancelled.
            if (errCode == 0) {
                if (null != payPresenter) {
                    payPresenter.onPaySuccess();
                }else {
                    builder.setMessage(getString(R.string.tips_pay_success_but_refund));
                    builder.show();
                }
            } else if (errCode == -1) {
                builder.setMessage(getString(R.string.pay_failed));
                builder.show();
            } else {
                builder.setMessage(getString(R.string.pay_canceled));
                builder.show();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A null presenter means onCreate built none, so the screen closes instead of starting.
        if (null != payPresenter) {
            payPresenter.start();
        } else {
            finish();
        }
    }
}
