/*
 * Shows the launch screen, either an ad banner with a per-second countdown or a plain fixed wait,
 * while a background task copies bundled assets and loads templates and watermarks. The adClicked
 * flag is the shared gate. The main-thread handler, the skip and banner clicks and onStop set it,
 * and the background task polls it every 100 ms before returning. When the task ends,
 * onPostExecute opens MainActivity and saves the current stamp. The navigated flag lets only the
 * first of goToMain and openBannerPage start a new screen.
 */
package cn.norvofen.caption.activities.splash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.norvofen.caption.R;
import cn.norvofen.caption.activities.main.MainActivity;
import cn.norvofen.caption.activities.webview.BannerWebViewActivity;
import cn.norvofen.caption.api.NorvoFenApiClient;
import cn.norvofen.caption.utils.AnalyticsTracker;
import cn.norvofen.caption.utils.AssetCopier;
import cn.norvofen.caption.utils.FileUtils3;
import cn.norvofen.caption.utils.Logger;
import cn.norvofen.caption.utils.StringUtils2;
import cn.norvofen.caption.utils.TemplateManager;
import cn.norvofen.caption.utils.TimeUtils;
import cn.norvofen.caption.utils.UserSession;
import cn.norvofen.caption.utils.WatermarkManager2;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends Activity {
    public static final String LOG_TAG = "SplashActivity";

    /**
     * Wait before leaving when no banner is shown; scheduleJump turns it into 3000 ms.
     */
    private static final int JUMP_DELAY_SECONDS = 3;

    private boolean coverDue;
    /**
     * Starting value of the visible countdown. With one tick per second, 4 reaches 0 after about
     * four seconds.
     */
    private final int countdownSeconds = 4;
    private int countdown;
    private TextView timeView;

    /**
     * Both flags are volatile because PreloadTask reads adClicked on its worker thread while the
     * UI thread writes them.
     */
    private volatile boolean adClicked;
    private volatile boolean navigated;

    private static final int MSG_JUMP = 3;
    private static final int MSG_COUNTDOWN = 2;

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_JUMP:
                    setAdClicked(true);
                    break;

                case MSG_COUNTDOWN:
                    countdown--;
                    timeView.setText(getString(R.string.time_text, countdown));
                    if (countdown > 0) {
                        sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                    } else {
                        setAdClicked(true);
                    }
                    break;

            }
        }
    };

    private void setAdClicked(boolean clicked) {
        adClicked = clicked;
    }

    /**
     * Background half of the splash. With shouldPreload true it refreshes files in app storage
     * before loading templates; otherwise it only loads templates. It then holds its result until
     * the gate opens, so the screen is left no sooner than both the ad or wait and the loading
     * allow.
     */
    public class PreloadTask extends AsyncTask<Void, Void, Integer> {
        private boolean shouldPreload;

        public PreloadTask(boolean shouldPreload) {
            this.shouldPreload = shouldPreload;
        }

        @Override
        public Integer doInBackground(Void... params) {
            if (shouldPreload) {
                // One try covers every copy and load, so an exception in any step skips the
                // remaining ones; the report and the wait below still run.
                try {
                    AssetCopier.copyAssetDir(getApplicationContext(), "effect/musical_dance", false);
                    AssetCopier.copyAssetDir(getApplicationContext(), "effect/dynamic_lyric", false);

                    AssetCopier.copyAssetDir(getApplicationContext(), "font", false);

                    AssetCopier.copyAssetFile(getApplicationContext(), "template", "0.bpcts");
                    FileUtils3.prepare(getApplicationContext().getFilesDir() + "/template/0.bpcts");

                    TemplateManager.getInstance().loadTemplates();

                    AssetCopier.copyAssetDir(getApplicationContext(), "watermark", false);
                    WatermarkManager2.load(getApplicationContext().getFilesDir() + "/watermark/normal.bpwts");
                    WatermarkManager2.load(getApplicationContext().getFilesDir() + "/watermark/vip.bpwts");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                TemplateManager.getInstance().loadTemplates();
            }

            // Called on the worker thread, but the request is only enqueued, so it does not hold
            // up the wait.
            reportCoverInstall(coverDue);

            // wait until the splash screen may be left
            while (!adClicked) {
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                    // An interrupt or other exception ends the wait early, letting the task finish
                    // before the gate opens.
                    break;
                }
            }

            return 0;
        }

        @Override
        public void onPostExecute(Integer integer) {
            // Runs on the main thread. goToMain does nothing if a banner click or onStop already
            // set navigated. The stamp is saved either way, so a later launch with the same stamp
            // skips the copy.
            goToMain();
            UserSession.getInstance(getApplicationContext()).saveStamp(TimeUtils.currentStamp());
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Sends one request only when assets were refreshed; the reply is ignored and a failure is
     * only logged.
     */
    private void reportCoverInstall(boolean coverDue) {
        if (coverDue) {
            String token = UserSession.getInstance(this).getToken();
            NorvoFenApiClient.getInstanceForSpecial(this)
                    .coverInstall(token).enqueue(new Callback<ResponseBody>() {

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable error) {
                    Logger.error(LOG_TAG, error.getMessage());
                }
            });
        }
    }

    /**
     * Reveals the ad layout, binds the banner and starts the countdown. The banner click is wired
     * only for a non-empty url, so an ad without a link just counts down; the time label doubles
     * as the skip button.
     */
    private void showSplashAd(final String url, Bitmap banner) {
        ViewGroup splash = findViewById(R.id.layout_splash);
        splash.setVisibility(View.VISIBLE);

        ImageView bannerView = splash.findViewById(R.id.iv_splash_ad);
        bannerView.setImageBitmap(banner);
        if (!StringUtils2.isEmpty(url)) {
            AnalyticsTracker.onSplashAdShown();
            bannerView.setOnClickListener(view -> onAdClicked(url, view));
        }

        countdown = countdownSeconds;
        timeView = splash.findViewById(R.id.tv_time);
        timeView.setText(getString(R.string.time_text, countdown));
        timeView.setOnClickListener(this::onSkipClicked);

        // First tick after one second; the handler posts the rest.
        handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
    }

    private void scheduleJump() {
        handler.sendEmptyMessageDelayed(MSG_JUMP, JUMP_DELAY_SECONDS * 1000);
    }

    /**
     * Starts MainActivity and the banner page as one stack with the banner on top, so going back
     * from the banner lands on the main screen rather than the splash.
     */
    private void openBannerPage(String url) {
        AnalyticsTracker.onSplashAdClicked(SplashAdManager.getInstance().getAdId());

        Intent bannerIntent = new Intent(this, BannerWebViewActivity.class);
        bannerIntent.putExtra("URL", url);
        bannerIntent.putExtra(BannerWebViewActivity.EXTRA_FROM_SPLASH, BannerWebViewActivity.FROM_SPLASH_VALUE);
        startActivities(new Intent[]{new Intent(this, MainActivity.class), bannerIntent});
        finish();
    }

    /**
     * Opens the gate so PreloadTask ends, and claims navigated so the task's later goToMain does
     * nothing.
     */
    private void onAdClicked(String url, View ad) {
        adClicked = true;
        if (!navigated) {
            navigated = true;
            openBannerPage(url);
        }
    }

    /**
     * Goes through the handler's MSG_JUMP case, the same path as the timed jump.
     */
    private void onSkipClicked(View skip) {
        AnalyticsTracker.onSplashSkipped();
        handler.sendEmptyMessage(MSG_JUMP);
    }

    /**
     * The navigated guard means only one of the exit paths starts MainActivity.
     */
    private void goToMain() {
        if (!navigated) {
            navigated = true;
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
            goToMain();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!isTaskRoot()) {    //是否是根activity
            final Intent intent = getIntent();
            if (intent != null) {
                final String intentAction = intent.getAction();
                // A launcher start into a task that already has screens only finishes this new
                // splash, leaving the task's current screens as they were.
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intentAction)) {
                    finish();
                    return;
                }
            }
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        // Reset before the ad or wait is set up, since PreloadTask and every exit path read both
        // flags.
        adClicked = false;
        navigated = false;

        // The banner is offered only with a saved token and a bitmap already held by
        // SplashAdManager; every other case falls back to the three-second wait.
        final String token = UserSession.getInstance(this).getToken();
        if (!StringUtils2.isEmpty(token)) {
            Bitmap banner = SplashAdManager.getInstance().getAdBitmap();
            if (banner != null) {
                showSplashAd(
                        SplashAdManager.getInstance().getAdUrl(), banner);
            } else {
                scheduleJump();
            }
        } else {
            scheduleJump();
        }

        // copy the bundled assets again when the saved stamp is older than the current one
        int savedStamp = UserSession.getInstance(getApplicationContext()).getSavedStamp();
        // Example: saved 5 and current 6 gives true and a full copy; equal stamps give false, and
        // only loadTemplates runs.
        coverDue = TimeUtils.currentStamp() > savedStamp;

        // copy assets and load templates in the background
        new PreloadTask(coverDue).execute();
    }

    @Override
    public void onDestroy() {
        // Undoes the fullscreen flag set in onCreate.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Coming back after onStop finds adClicked true. navigated is cleared so goToMain can run
        // again and leave for the main screen.
        if (adClicked) {
            navigated = false;
            goToMain();
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        // Drops pending countdown and jump messages, opens the gate so PreloadTask finishes, and
        // blocks navigation from onPostExecute while the screen is hidden; onResume then performs
        // the exit.
        handler.removeCallbacksAndMessages(null);
        adClicked = true;
        navigated = true;

        super.onStop();
    }
}
