/*
 * Runs the launch screen: it starts analytics, decides from stored login, pro, switch and consent
 * values whether to play an open-screen ad, copies bundled resources through the view model, and
 * turns shared images or videos from the launching intent into local file paths. Two events must
 * both finish before it leaves: the resource copy reported by getLoadResult and, when an ad plays,
 * the end of that ad. pendingJump carries the jump over to whichever event finishes second.
 * jumpToNext then routes to the main screen, to the edit or main screen with share paths, or to
 * the user guide followed by login.
 */
package ai.ixtero.caption.splash;

import androidx.annotation.Nullable;

import ai.ixtero.caption.base.utils.BpActivityMgr;
import ai.ixtero.caption.base.utils.FileUtil;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.base.utils.StatusBarUtils;
import ai.ixtero.caption.base.utils.ToastHelper;
import ai.ixtero.caption.comm.manager.UserSessionManager;

import analytics.Analytics;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import cn.norvofen.caption.R;
import app.splash.SplashAdManager;

import base.BaseActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.meicam.sdk.NvsStreamingContext;

import app.AppContextHolder;

import databinding.SplashBinding;

import io.reactivex.disposables.Disposable;

import prefs.PreferenceStore;

import app.push.PushTokenManager;

import route.RouteHelper;

import com.alibaba.android.arouter.launcher.ARouter;

import schedulers.SchedulerProvider;

import shortcut.ShareReceiverActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

public class SplashActivity extends BaseActivity<SplashBinding, SplashAdManager> {

    public static final String adLogTag = "Vungle";
    public static final String VIDEO_MIME_PREFIX = "video/";
    public static final String IMAGE_MIME_PREFIX = "image/";
    public static final String TAG = "SplashActivity";

    /**
     * Local file paths of shared media. It stays null until convertUrisToPaths runs with a
     * non-empty list, and it is emptied if any conversion step throws. jumpToNext forwards it only
     * when it is non-empty.
     */
    public ArrayList<String> sharePaths = null;
    /**
     * Set once in initData from checkAdAndFillPingback. When true, the 2-second fallback jump is
     * skipped and leaving waits for the ad to end.
     */
    public boolean needPlayAd;
    /**
     * True for ACTION_SEND or ACTION_SEND_MULTIPLE even when no path was produced; in that case
     * jumpToNext just finishes without routing to main.
     */
    public boolean isShareIntent;

    /**
     * Substrings matched against a content MIME type; a type containing any of them is treated as
     * unsupported video. Matching uses contains, so short entries such as "ts" also match inside
     * longer types, e.g. "video/mp2ts".
     */
    public final String[] videoExtensions = new String[]{
            "mkv", "x-matroska", "mpg", "ts", "mpeg", "asf", "wmv", "avi", "vob", "rm", "mts", "flv"
    };

    /**
     * Substrings that mark a MIME type as an image. A match here overrides a video match in the
     * share handlers.
     */
    public final String[] imageExtensions = new String[]{
            "gif", "bmp", "png", "heif", "jpg", "jpeg", "webp"
    };

    @Override
    public void setupStatusBar() {
        super.setupStatusBar();
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.statusBar));
    }

    @Override
    public void initData() {
        super.initData();
        initAnalytics();

        viewModel.fetchConfig();

        //判断是否需要播放广告
        HashMap<String, Object> checkMap = new HashMap<>();
        // The ad decision is made before the observer is registered, so onChanged can branch on
        // needPlayAd. The map is sent even when the check returned early, and in that case it is
        // empty.
        needPlayAd = checkAdAndFillPingback(checkMap);
        Analytics.getInstance().trackEventWithParams("dev_open_screen_ad_check_play", checkMap);

        // 复制内置资源
        viewModel.getLoadResult().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // A true result with no ad schedules jumpToNext on the main looper after 2000 ms.
                // With an ad, it jumps only if the ad already ended (pendingJump); otherwise the
                // ad callbacks do the jump later. A false result shows an error toast and
                // schedules no jump.
                if (aBoolean) {
                    if (!needPlayAd) {
                        // Created lazily here and cleared in onDestroy, which also drops this
                        // delayed jump.
                        if (handler == null) {
                            handler = new Handler(Looper.getMainLooper());
                        }
                        handler.postDelayed(SplashActivity.this::jumpToNext, 2000L);
                    } else if (pendingJump) {
                        pendingJump = false;
                        jumpToNext();
                        LogUtils.logVerbose("ad", "copy finished, pendingJump");
                    }
                } else {
                    ToastHelper.getInstance().showText("出错了!!!");
                }
            }
        });
        viewModel.copyResources();
        if (needPlayAd) {
            // Results are handled on the main thread: an emitted value shows the ad, and an error
            // goes to onAdLoadError. The subscription is kept in disposables.
            Disposable subscribe = viewModel.loadAdWithTimeout(this)
                    .observeOn(SchedulerProvider.mainThread())
                    .subscribe(this::showOpenAd, this::onAdLoadError);
            disposables.add(subscribe);
            Analytics.getInstance().trackEvent("dev_open_screen_ad_start_load");
        }
    }

    /**
     * Callbacks for the full-screen ad shown by showOpenAd. Only dismissal and failure to show
     * lead onward, both through jumpAfterAd, so leaving after an ad depends on one of them firing.
     */
    public final FullScreenContentCallback adCallback = new FullScreenContentCallback() {
        @Override
        public void onAdClicked() {
            // Called when a click is recorded for an ad.
            LogUtils.logVerbose(adLogTag, "Ad was clicked.");
            Analytics.getInstance().trackEvent("clickOpenScreenAd");
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            // Called when ad is dismissed.
            LogUtils.logVerbose(adLogTag, "Ad dismissed fullscreen content.");
            jumpAfterAd();
            Analytics.getInstance().trackEvent("clickOpenScreedAdClose");
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            // Called when ad fails to show.
            LogUtils.logDebug(adLogTag, "Ad failed to show fullscreen content.");
            HashMap<String, Object> params = new HashMap<>();
            params.put("message", adError.getMessage());
            Analytics.getInstance().trackEventWithParams("dev_open_screen_ad_play_fail", params);
            jumpAfterAd();
        }

        @Override
        public void onAdImpression() {
            // Called when an impression is recorded for an ad.
            LogUtils.logVerbose(adLogTag, "Ad recorded an impression.");
        }

        @Override
        public void onAdShowedFullScreenContent() {
            // Called when ad is shown.
            LogUtils.logVerbose(adLogTag, "Ad showed fullscreen content.");
            Analytics.getInstance().trackEvent("showOpenScreenAd");
        }
    };

    /**
     * Decides whether to play the open-screen ad and writes its inputs into pingbackParams. It
     * returns false with the map untouched when MainActivity is already registered with
     * BpActivityMgr. Otherwise all four must hold: logged in, key_is_pro false, key_open_ad_switch
     * above 0 and key_can_request_ads true. Missing keys default so that no ad plays (switch -1,
     * pro true, consent false). Example: logged in, pro stored as false, switch 1 and consent true
     * gives true and the map {checkResult 1, isLogin 1, adSwitch 1, proStatus 0, canRequestAds 1}.
     */
    public static boolean checkAdAndFillPingback(HashMap<String, Object> pingbackParams) {
        if (BpActivityMgr.getInstance().hasActivityWithId("/module_main/MainActivity")) {
            LogUtils.logVerbose(TAG, "isNeedPlayAd: no need if main activity exists");
            return false;
        }
        boolean isLogin = UserSessionManager.getInstance().isLogin();
        int adSwitch = PreferenceStore.getInstance().getInt("key_open_ad_switch", -1);
        // Defaults to true, so an unknown pro status blocks the ad. proStatus below records
        // whether the value was actually stored.
        boolean isPro = PreferenceStore.getInstance().getBoolean("key_is_pro", true);
        // -1 when the pro status has never been stored
        int proStatus = -1;
        if (PreferenceStore.getInstance().contains("key_is_pro")) {
            proStatus = isPro ? 1 : 0;
        }
        boolean canRequestAds = PreferenceStore.getInstance().getBoolean("key_can_request_ads", false);
        LogUtils.logVerbose(adLogTag,
                "isNeedPlayAd: adSwitch=" + adSwitch + ", isPro=" + isPro + ", isLogin=" + isLogin
                        + " canRequestAds = " + canRequestAds);
        boolean needPlay = isLogin && !isPro && adSwitch > 0 && canRequestAds;
        pingbackParams.put("checkResult", needPlay ? 1 : 0);
        pingbackParams.put("isLogin", isLogin ? 1 : 0);
        pingbackParams.put("adSwitch", adSwitch);
        pingbackParams.put("proStatus", proStatus);
        pingbackParams.put("canRequestAds", canRequestAds ? 1 : 0);
        return needPlay;
    }

    /**
     * On API 25 and above, publishes one dynamic launcher shortcut with id "Settings" that opens
     * ShareReceiverActivity. setDynamicShortcuts replaces the app's whole dynamic shortcut list,
     * so calling it on each launch keeps exactly this one entry.
     */
    public final void addShortcut() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            Intent shortcutIntent = new Intent(this, ShareReceiverActivity.class);
            shortcutIntent.setAction(Intent.EXTRA_SHORTCUT_INTENT);
            shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            ShortcutInfo shortcut = new ShortcutInfo.Builder(this, "Settings")
                    .setShortLabel(getString(R.string.shortcutLabel))
                    .setLongLabel(getString(R.string.shortcutLabel))
                    .setIcon(Icon.createWithResource(this, SplashResources.DrawableIds.drawableSplashLogo))
                    .setIntent(shortcutIntent)
                    .build();
            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
            shortcutManager.setDynamicShortcuts(Arrays.asList(shortcut));
        }
    }

    /**
     * Set when the ad ended before the resource copy reported true. The load-result observer
     * clears it and performs the deferred jumpToNext.
     */
    public boolean pendingJump;

    /**
     * Called when the ad path ends. A load result that is still null (not yet posted) or false
     * counts as unfinished, so the jump is left to the observer; only a stored true jumps now.
     */
    public final void jumpAfterAd() {
        Boolean success = viewModel.getLoadResult().getValue();
        if (!Boolean.TRUE.equals(success)) {
            pendingJump = true;
            LogUtils.logVerbose("Vungle", "checkJumpAfterAd: copy not finished");
            return;
        }
        pendingJump = false;
        jumpToNext();
    }

    /**
     * Reads the current intent, so onNewIntent must call setIntent first. ACTION_SEND is handled
     * only for video/ or image/ types. ACTION_SEND_MULTIPLE is handled for any non-null type and
     * leaves the per-item checks to handleSendMultiple.
     */
    public final void checkShareAction() {
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        LogUtils.logVerbose(TAG, String.format(Locale.ENGLISH, "checkShareAction: action=%s, type=%s", action, type));
        isShareIntent = Intent.ACTION_SEND.equals(action) || Intent.ACTION_SEND_MULTIPLE.equals(action);
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (type.startsWith(VIDEO_MIME_PREFIX) || type.startsWith(IMAGE_MIME_PREFIX)) {
                handleSend(intent);
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
            handleSendMultiple(intent);
        }
    }

    /**
     * Turns shared URIs into file paths, all or nothing. The list is rebuilt from scratch, and an
     * exception on any item clears it, so a partial result never reaches jumpToNext. Null or empty
     * input leaves sharePaths unchanged.
     */
    public final void convertUrisToPaths(ArrayList<Uri> uris) {
        if (uris != null && !uris.isEmpty()) {
            sharePaths = new ArrayList<>();
            try {
                String securityPath = getBaseContext().getFilesDir().getAbsolutePath() + "/securityShareImgCache";
                for (Uri uri : uris) {
                    String path;
                    // URIs inside a gallery's SecurityShare cache are copied into the app's files
                    // directory under securityShareImgCache, keeping the last path segment as the
                    // name. For example, .../SecurityShare/abc.jpg becomes
                    // <filesDir>/securityShareImgCache/abc.jpg, and a later URI with the same name
                    // overwrites that file. A null getPath() throws here and clears the list.
                    if (uri.getPath().contains("storage/emulated/0/Android/data/com.miui.gallery/cache/SecurityShare/")) {
                        path = securityPath + "/" + uri.getPath().substring(uri.getPath().lastIndexOf("/") + 1);
                        File checkFile = new File(path);
                        File fold = new File(securityPath);
                        if (!fold.exists()) {
                            fold.mkdirs();
                        }
                        // If the stream copy fails with IOException, the error is passed on and
                        // the whole list is emptied.
                        checkFile.createNewFile();
                        // try-with-resources closes both streams. A null stream from
                        // openInputStream fails on read, and the outer catch clears the list.
                        try (InputStream in = getContentResolver().openInputStream(uri);
                             OutputStream out = new FileOutputStream(checkFile)) {
                            byte[] buf = new byte[1024];
                            int len;
                            while ((len = in.read(buf)) > 0) {
                                out.write(buf, 0, len);
                            }
                        } catch (IOException e) {
                            // a failed copy is passed on so no inner path is used
                            throw e;
                        }
                        LogUtils.logVerbose(TAG, "Trans EACCES path :" + uri + " to inner path :" + path);
                    } else {
                        // Other URIs are resolved by FileUtil.resolveFilePath, and whatever it
                        // returns is added as it is.
                        path = FileUtil.resolveFilePath(this, uri);
                    }
                    sharePaths.add(path);
                }
            } catch (Exception e) {
                LogUtils.logDebug(TAG, "convertToPath: failed: " + e);
                sharePaths.clear();
            }
            LogUtils.logVerbose(TAG, "convertToPath: " + sharePaths);
        }
    }

    /**
     * Handles one shared item. Its type comes from the content resolver, not from the intent. A
     * null or empty type counts as video and not as image, so it is rejected. For example,
     * "video/x-matroska" is rejected, while "video/mp4" and "image/jpeg" pass.
     */
    public final void handleSend(Intent intent) {
        LogUtils.logVerbose(TAG, "handleSend: ");
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        // 获取单个URI的处理
        if (uri == null) {
            LogUtils.logDebug(TAG, "handleSend: uri is NULL");
            return;
        }
        String type = getContentResolver().getType(uri);
        LogUtils.logVerbose(TAG, "handleSend: " + type);
        if (isVideoType(type) && !isImageType(type)) {
            ToastHelper.getInstance().showResource(R.string.unsupportedVideo);
            reportImportFailure("unsupported video shared");
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(uri);
        convertUrisToPaths(uris);
    }

    /**
     * Handles a batch. More than 5 items, or any single item judged unsupported video, rejects the
     * whole batch with a toast and a failedImport event, leaving no paths. Otherwise all URIs are
     * converted together.
     */
    public final void handleSendMultiple(Intent intent) {
        LogUtils.logVerbose(TAG, "handleSendMultiple: ");
        ArrayList<Uri> uris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // 获取多个URI的处理
        if (uris == null || uris.isEmpty()) {
            LogUtils.logDebug(TAG, "handleSendMultiple: empty uris");
            return;
        }
        if (uris.size() > 5) {
            ToastHelper.getInstance().showResource(R.string.shareCountExceeded);
            reportImportFailure("count exceed");
            return;
        }
        for (Uri uri : uris) {
            String type = getContentResolver().getType(uri);
            LogUtils.logVerbose(TAG, "handleSendMultiple: " + type);
            if (isVideoType(type) && !isImageType(type)) {
                ToastHelper.getInstance().showResource(R.string.unsupportedVideo);
                reportImportFailure("unsupported video shared");
                return;
            }
        }
        convertUrisToPaths(uris);
    }

    /**
     * Starts analytics. For a logged-in user it also sets the user id, as a string, and registers
     * the push token.
     */
    public final void initAnalytics() {
        Analytics.getInstance().init(this);
        if (UserSessionManager.getInstance().isLogin()) {
            Analytics.getInstance().setUserId(UserSessionManager.getInstance().getUserId() + "");
            PushTokenManager.fetchAndRegisterToken();
        }
    }

    public final void initNvsSdk() {
        NvsStreamingContext.init(this, "assets:/meishesdk.lic", 335873);
        NvsStreamingContext.setLogFilePath(getFilesDir().getAbsolutePath());
        NvsStreamingContext.setSaveDebugMessagesToFile(true);
        BpActivityMgr.getInstance().register((Application) AppContextHolder.getContext());
    }

    @Override
    public SplashBinding createBinding() {
        return SplashBinding.inflate(getLayoutInflater());
    }

    @Override
    public SplashAdManager createViewModel() {
        // Scoped to this activity through ViewModelProvider, so the same SplashAdManager instance
        // is returned across configuration changes.
        return new ViewModelProvider(this).get(SplashAdManager.class);
    }

    /**
     * Posts the delayed no-ad jump. It is created on first use in the load-result observer.
     */
    public Handler handler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtils.logVerbose(TAG, "onCreate: ");

        // Parsed here and again in onNewIntent. jumpToNext reads isShareIntent and sharePaths only
        // when it runs later.
        checkShareAction();
        //添加分享icon
        addShortcut();
    }

    /**
     * Case-insensitive substring match against imageExtensions. An empty or null type gives false.
     */
    public final boolean isImageType(String type) {
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        for (String ext : imageExtensions) {
            if (type.toLowerCase().contains(ext)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike isImageType, an empty or null type returns true, so the share handlers treat an
     * unknown type as unsupported video.
     */
    public final boolean isVideoType(String type) {
        if (TextUtils.isEmpty(type)) {
            return true;
        }
        for (String ext : videoExtensions) {
            if (type.toLowerCase().contains(ext)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Chooses the next screen. After the guide has been shown: a normal launch routes to main; a
     * share with paths goes to EditActivity if one is registered with BpActivityMgr, otherwise to
     * MainActivity, both with CLEAR_TOP|SINGLE_TOP and the paths; a share without paths just
     * finishes. On first run, a logged-in user marks the guide as shown and goes to main.
     * Otherwise the guide view is shown and the activity stays open until a guide button is
     * pressed.
     */
    public final void jumpToNext() {
        if (PreferenceStore.getInstance().getBoolean("key_has_show_user_guide", false)) {
            if (!isShareIntent) {
                routeToMain();
                finish();
            } else if (sharePaths != null && !sharePaths.isEmpty()) {
                if (BpActivityMgr.getInstance().hasActivityWithId("/module_edit/EditActivity")) {
                    ARouter.getInstance().build("/module_edit/EditActivity")
                            .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            .withStringArrayList("INTENT_KEY_SHARE_PATHS", sharePaths)
                            .navigation();
                } else {
                    ARouter.getInstance().build("/module_main/MainActivity")
                            .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            .withStringArrayList("INTENT_KEY_SHARE_PATHS", sharePaths)
                            .navigation();
                }
                finish();
            } else {
                finish();
            }
        } else {
            if (UserSessionManager.getInstance().isLogin()) {
                //登陆了，新用户，直接跳走
                PreferenceStore.getInstance().putBoolean("key_has_show_user_guide", true);
                routeToMain();
                finish();
            } else {
                //没登陆，新用户，显示用户引导，之后跳登录
                if (binding != null) {
                    binding.userGuideView.setVisibility(View.VISIBLE);
                    // Both buttons do the same thing: mark the guide as shown, open main, open
                    // login on top of it with from=guide, then finish.
                    binding.userGuideView.setOnUserGuideClickListener(new UserGuideView.OnUserGuideClickListener() {
                        @Override
                        public void onNextClick() {
                            PreferenceStore.getInstance().putBoolean("key_has_show_user_guide", true);
                            SplashActivity.this.routeToMain();
                            RouteHelper.navigateWithString("/module_login/LoginActivity", "from", "guide");
                            SplashActivity.this.finish();
                        }

                        @Override
                        public void onSkipClick() {
                            PreferenceStore.getInstance().putBoolean("key_has_show_user_guide", true);
                            SplashActivity.this.routeToMain();
                            RouteHelper.navigateWithString("/module_login/LoginActivity", "from", "guide");
                            SplashActivity.this.finish();
                        }
                    });
                }
            }
        }
    }

    /**
     * Starts playback of the loaded ad; the emitted value is not read. The outcome arrives through
     * adCallback.
     */
    public final void showOpenAd(Integer integer) throws Exception {
        Analytics.getInstance().trackEvent("dev_open_screen_ad_start_play");
        this.viewModel.show(this, adCallback);
    }

    /**
     * Any error from the ad load stream is reported with its message and then takes the same
     * deferred-jump path as a finished ad, so a failed load still leaves the splash screen.
     */
    public final void onAdLoadError(Throwable throwable) throws Exception {
        LogUtils.logVerbose(adLogTag, "wait load onError: " + throwable);
        HashMap<String, Object> params = new HashMap<>();
        params.put("message", throwable.getLocalizedMessage());
        Analytics.getInstance().trackEventWithParams("dev_open_screen_ad_load_fail", params);
        jumpAfterAd();
    }

    /**
     * Sends a failedImport event with errInfo as its only parameter.
     */
    public final void reportImportFailure(String errInfo) {
        HashMap<String, Object> eventParams = new HashMap<>();
        eventParams.put("errorInfo", errInfo);
        Analytics.getInstance().trackEventWithParams("failedImport", eventParams);
    }

    /**
     * Opens MainActivity and forwards order_id only when the intent carries a non-empty orderId
     * and a userId equal to the logged-in user's id. Example: extras userId "42" and orderId "A1",
     * with user 42 logged in, navigate with order_id "A1"; a different or missing userId navigates
     * without it.
     */
    public final void routeToMain() {
        Bundle intent_extra = getIntent().getExtras();
        if (intent_extra != null) {
            String orderId = intent_extra.getString("orderId");
            String userId = intent_extra.getString("userId");
            boolean isValidUserId = !TextUtils.isEmpty(userId) && UserSessionManager.getInstance().isLogin() && userId.equals(UserSessionManager.getInstance().getUserId() + "") && !TextUtils.isEmpty(orderId);
            if (isValidUserId) {
                RouteHelper.navigateWithString(
                        "/module_main/MainActivity",
                        "order_id",
                        orderId
                );
            } else {
                RouteHelper.navigate("/module_main/MainActivity");
            }
        } else {
            RouteHelper.navigate("/module_main/MainActivity");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing all callbacks cancels a pending delayed jumpToNext, so it cannot run after the
        // activity is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        viewModel.release();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // After setIntent, getIntent returns the new intent for checkShareAction and routeToMain.
        setIntent(intent);

        LogUtils.logVerbose(TAG, "onNewIntent: ");

        checkShareAction();
    }
}
