/*
 * View model that gets an app ready on launch and handles the launch interstitial ad.
 * copyResources copies bundled assets on a background thread, loads fonts, templates and emoji
 * data, and then posts success or failure to loadResult. fetchConfig stores remote settings in
 * PreferenceStore and marks when a newer font-language file is available. loadAdWithTimeout chains
 * initAndLoad and then loadInterstitial. The loaded ad is kept in interstitialAd, which show uses
 * and release clears. Each ad step emits one value on success or an error on failure through one
 * shared emitter, and any step not done within five seconds times out.
 */
package app.splash;

import androidx.annotation.NonNull;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observable;

import ai.ixtero.caption.base.utils.AppUtil;
import ai.ixtero.caption.base.utils.FileUtil;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.manager.AdManager;
import ai.ixtero.caption.comm.manager.ConfigParamsManager;
import ai.ixtero.caption.comm.manager.CountryManager;
import ai.ixtero.caption.comm.manager.EmojiDataMgr;
import ai.ixtero.caption.comm.manager.FontManager;
import ai.ixtero.caption.comm.manager.TemplateManager;
import ai.ixtero.caption.comm.model.response.ConfigParamsResponse;
import ai.ixtero.caption.comm.utils.TemplateUtils;

import android.annotation.SuppressLint;
import android.app.Activity;

import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

import analytics.Analytics;
import base.BaseViewModel;
import io.reactivex.functions.Consumer;
import app.AppContextHolder;
import app.net.JsonCallback;
import app.net.SchedulerUtils;
import app.caption.api.CaptionApiRepository;
import prefs.PreferenceStore;
import schedulers.SchedulerProvider;

public class SplashAdManager extends BaseViewModel {
  /**
   * Null until a load succeeds, and set back to null by a failed load or by release; show does
   * nothing while it is null.
   */
  public InterstitialAd interstitialAd;

  public final String tag = SplashAdManager.class.getSimpleName();
  public static final String PLACEMENT_ID = "YOUR_APP_KEY";

  /**
   * Receives true after copyResources finishes and false if any step throws.
   */
  public final MutableLiveData<Boolean> loadResult = new MutableLiveData<>();

  public void release() {
    // The field is cleared before the callback is detached, so a later show call finds no ad even
    // while the old one is still being released.
    InterstitialAd interstitialAd = this.interstitialAd;
    this.interstitialAd = null;
    if (interstitialAd != null) {
      interstitialAd.setFullScreenContentCallback(null);
    }
  }

  @SuppressLint("CheckResult")
  public void copyResources() {

    // Each subscription runs the whole copy-and-load sequence again; the returned Disposable is
    // not kept, so the work cannot be cancelled from here.
    Observable.create(
            new ObservableOnSubscribe<Integer>() {
              @Override
              public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {

                // 字体或者其他
                LogUtils.logVerbose(tag, "开始拷贝文件");
                FileUtil.copyAssetDir(AppContextHolder.getContext(), "font", false);
                FileUtil.copyAssetToFilesDir(
                    AppContextHolder.getContext(), "font/fonts.json");
                FileUtil.copyAssetDir(AppContextHolder.getContext(), "other", false);
                LogUtils.logVerbose(tag, "加载颜色");
                FontManager.getInstance().loadColorConfig(AppContextHolder.getContext());
                LogUtils.logVerbose(tag, "加载pre-made样式");
                FontManager.getInstance().loadStyles(AppContextHolder.getContext());
                // 模板
                LogUtils.logVerbose(tag, "模板文件相关");
                FileUtil.copyAssetFile(AppContextHolder.getContext(), "template", "0.bpcts");
                // Works on the copied file under the app files directory, so it must run after
                // copyAssetFile above.
                TemplateUtils.unzipTemplateNested(
                    AppContextHolder.getContext().getFilesDir() + "/template/0.bpcts");
                // Runs after the template package has been unzipped.
                TemplateManager.getInstance().loadTemplatePackages();

                // 功能
                FileUtil.copyAssetDir(AppContextHolder.getContext(), "video", false);
                FileUtil.copyAssetDir(
                    AppContextHolder.getContext(), "watermark", false);
                FileUtil.copyAssetIfNotExists(AppContextHolder.getContext(), "emoji-data-usual.json");
                // Called only for its side effect of creating the CountryManager singleton here on
                // the background thread.
                CountryManager.getInstance();
                EmojiDataMgr.INSTANCE.loadEmojiData(AppContextHolder.getContext());

                LogUtils.logVerbose(tag, "拷贝文件结束");

                // Emits a single value, used only as a completion signal.
                emitter.onNext(1);
                emitter.onComplete();
              }
            })
        .compose(SchedulerUtils.ioToMainTransformer())
        .subscribe(
            new Consumer<Integer>() {
              @Override
              public void accept(Integer integer) throws Exception {
                // The current version code is stored only after every copy step has succeeded, and
                // never in the error path.
                PreferenceStore.getInstance()
                    .putInt(
                        "key_last_version_code",
                        AppUtil.getVersionCode(AppContextHolder.getContext()));
                // LiveData setValue must run on the main thread, so this relies on the composed
                // transformer delivering results there.
                loadResult.setValue(true);
              }
            },
            new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {
                // Only the message is logged, so the stack trace of the failure is lost here.
                LogUtils.logVerbose(tag, throwable.getLocalizedMessage());
                loadResult.setValue(false);
              }
            });
  }

  public MutableLiveData<Boolean> getLoadResult() {
    return loadResult;
  }

  /**
   * Sends the request and returns at once; only the success callback is handled here, and a null
   * response changes nothing.
   */
  public void fetchConfig() {
    new CaptionApiRepository().getConfigParams(
        new JsonCallback<ConfigParamsResponse>() {
          @Override
          public void onSuccess(ConfigParamsResponse data) throws JSONException {

            if (data != null) {
              PreferenceStore.getInstance()
                  .putInt(
                      "key_open_ad_switch",
                      data.getOpenAdSwitch());
              PreferenceStore.getInstance()
                  .putInt(
                      "key_config_emoji_max_seconds",
                      data.getEmojiMaxDuration());

              // The stored code defaults to -1, so on first run any server code of 0 or more
              // counts as new; with 3 stored, a server code of 4 is new but 3 is not.
              long versionCode = data.getFontLangJsonVersionCode();
              long currentCode =
                  PreferenceStore.getInstance()
                      .getLongWithDefault("fontLangJsonVersionCode", -1L);
              boolean isNewVersion = versionCode > currentCode;
              LogUtils.logVerbose("CountryManager", versionCode + "   " + currentCode + "   " + isNewVersion);

              // Both branches rewrite the flag before refreshFontLanguages, so the refresh always
              // sees this response's verdict. Only the newer branch updates the stored URL and
              // version code.
              if (isNewVersion) {
                PreferenceStore.getInstance()
                    .putBoolean("isNewVersionFontLangJson", true);
                PreferenceStore.getInstance()
                    .putString(
                        "fontLangJsonUrl", data.getFontLangJsonUrl());
                PreferenceStore.getInstance()
                    .putLong("fontLangJsonVersionCode", versionCode);
                CountryManager.getInstance().refreshFontLanguages();
              } else {
                PreferenceStore.getInstance()
                    .putBoolean("isNewVersionFontLangJson", false);
                CountryManager.getInstance().refreshFontLanguages();
              }
              // The whole response is stored after the preference updates above.
              ConfigParamsManager.getInstance().saveConfigParams(data);
            }
          }
        });
  }

  /**
   * First step of the ad chain; the emitter is handed on to loadInterstitial, which ends the
   * stream.
   */
  public final void initAndLoad(Activity activity, @NonNull ObservableEmitter<Integer> emitter) {

    // Start time used to report how long initialization took, in milliseconds.
    long timeSpenderStart = System.currentTimeMillis();
    AdManager.getInstance()
        .initAds(
            new OnInitializationCompleteListener() {
              @Override
              public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
                // The load starts in the completion callback whatever the status reports, and the
                // init event always logs zmState 0.
                loadInterstitial(activity, emitter);

                HashMap<String, Object> extra = new HashMap<>();
                extra.put("zmDuration", (System.currentTimeMillis() - timeSpenderStart));
                extra.put("zmState", 0);
                Analytics.getInstance().logEvent("dev_open_screen_ad_complete_init", extra);
              }
            });
  }

  /**
   * Ends the shared stream with one value and completion on success, or with an error on failure,
   * and logs how long the load took under the same event name with zmState 0 or 1.
   */
  public final void loadInterstitial(Activity activity, @NonNull ObservableEmitter<Integer> emitter) {
    long timeSpenderStart = System.currentTimeMillis();

    AdRequest adRequest = new AdRequest.Builder().build();

    InterstitialAd.load(
        AppContextHolder.getContext(),
        "YOUR_AD_UNIT_ID",
        adRequest,
        new InterstitialAdLoadCallback() {
          @Override
          public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {

            // Stored before the stream completes, so a subscriber reacting to the emission can
            // call show right away.
            SplashAdManager.this.interstitialAd = interstitialAd;
            LogUtils.logVerbose("Vungle", "loadAd success: ");
            // After the five-second timeout the downstream is disposed, so a late result is stored
            // and logged but not emitted.
            if (!emitter.isDisposed()) {
              emitter.onNext(1);
              emitter.onComplete();
            }
            HashMap<String, Object> extra = new HashMap<>();
            extra.put("zmDuration", (System.currentTimeMillis() - timeSpenderStart));
            extra.put("zmState", 0);
            Analytics.getInstance().logEvent("dev_open_screen_ad_complete_load", extra);
          }

          @Override
          public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            // A failed load drops any earlier ad, so show will do nothing.
            SplashAdManager.this.interstitialAd = null;

            String errorMessage = loadAdError.toString();

            LogUtils.logDebug("Vungle", "loadAd fail: " + errorMessage);

            if (!emitter.isDisposed()) {
              // The platform error's text becomes the message of a RuntimeException for
              // subscribers.
              emitter.onError(new RuntimeException(errorMessage));
            }

            HashMap<String, Object> extra = new HashMap<>();
            extra.put("zmDuration", (System.currentTimeMillis() - timeSpenderStart));
            extra.put("zmState", 1);
            Analytics.getInstance().logEvent("dev_open_screen_ad_complete_load", extra);
          }
        });
  }

  /**
   * The callback is attached before show, so it receives the full-screen events for this showing.
   */
  public void show(Activity activity, FullScreenContentCallback adCallback) {
    if (interstitialAd != null) {
      interstitialAd.setFullScreenContentCallback(adCallback);
      interstitialAd.show(activity);
    }
  }

  // Initializes the ad SDK and loads the interstitial, failing after five seconds.
  public Observable<Integer> loadAdWithTimeout(Activity activity) {
    return Observable.create(
            new ObservableOnSubscribe<Integer>() {
              @Override
              public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                initAndLoad(activity, emitter);
              }
            })
        .subscribeOn(SchedulerProvider.io())
        .timeout(5, TimeUnit.SECONDS);
  }
}
