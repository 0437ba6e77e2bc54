package core;

import app.net.WebUrls;
import app.network.RetrofitClient;
import interceptor.ErrorResponseInterceptor;
import interceptor.HeaderInterceptor;
import java.util.ArrayList;
import java.util.List;
import okhttp3.Interceptor;
import android.app.Application;

import com.tencent.mmkv.MMKV;

import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.manager.AdManager;

import app.AppContextHolder;

import route.RouteHelper;

/**
 * Application base of the app. onCreate sets what the rest of the code reads without a Context
 * of its own (the context holder, the key-value store, the router, the ad manager's context), then
 * calls onInit, where subclasses start their own SDKs after super.onInit().
 */
public class GlobalConfig extends Application {

    public static final String TAG = "GlobalConfig";

    /** Width of the home screen's content, written by the home page once it is laid out. */
    public static int screenWidth;

    /**
     * Pixels of window height the keyboard watcher (KeyboardHeightProvider) leaves out of a
     * keyboard's height; 0 leaves nothing out.
     */
    public static int launchCount;

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.init(this);
        onInit();
    }

    public void onInit() {
        initKeyValueStore();
        initNetwork();
        RouteHelper.init(this);
        AdManager.getInstance().init(this);
    }

    /**
     * The one Retrofit of the app (app.network.RetrofitClient), pointed at the server chosen in
     * WebUrls, with the header and error interceptors. Every CaptionApiRepository is made from it.
     */
    public final void initNetwork() {
        List<Interceptor> interceptors = new ArrayList<>();
        interceptors.add(new HeaderInterceptor());
        interceptors.add(new ErrorResponseInterceptor());
        RetrofitClient.getInstance().init(WebUrls.getBaseUrl(), interceptors);
    }

    /**
     * prefs.PreferenceStore reads MMKV once it is initialized. Where MMKV's native library cannot
     * load, it stays uninitialized and PreferenceStore falls back to SharedPreferences.
     */
    public final void initKeyValueStore() {
        try {
            MMKV.initialize(this);
        } catch (UnsatisfiedLinkError e) {
            LogUtils.logDebug(TAG, "MMKV unavailable, using SharedPreferences: " + e);
        }
    }
}
