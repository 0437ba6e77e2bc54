package core;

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

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.init(this);
        onInit();
    }

    public void onInit() {
        initKeyValueStore();
        RouteHelper.init(this);
        AdManager.getInstance().init(this);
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
