/*
 * Holds a Firebase Remote Config instance, set up on first getInstance with a one-hour minimum
 * fetch interval and in-app defaults from R.xml.remoteconfig. It also holds two string settings,
 * an effect type and an offer page, which start at NONE_EFFECT and NEW_USER_OFFER_PAGE and are
 * returned as stored by their getters. fetchConfig asks the library to fetch and activate remote
 * values, and onFetchComplete receives the finished task.
 */
package ai.ixtero.caption.comm.manager;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import cn.norvofen.caption.R;

public class RemoteConfigManager {
    /**
     * Effect type names; effectType starts at none.
     */
    public static final String NONE_EFFECT = "none";
    public static final String FLASH_GLOW_EFFECT = "flash glow";
    public static final String ZOOM_IN_EFFECT = "zoom in";

    /**
     * Offer page names; offerPage starts at the first of these.
     */
    public static final String NEW_USER_OFFER_PAGE = "new_user_offer_page";
    public static final String NEW_USER_YEAR_PAGE = "new_user_year_only_page";
    public String effectType = NONE_EFFECT;
    public String offerPage = NEW_USER_OFFER_PAGE;

    public static RemoteConfigManager instance;
    public FirebaseRemoteConfig remoteConfig;
    public static RemoteConfigManager getInstance() {
        if (instance == null) {
            synchronized (RemoteConfigManager.class) {
                if (instance == null) {
                    instance = new RemoteConfigManager();
                }
            }
        }
        return instance;
    }

    public RemoteConfigManager() {
        // 初始化Firebase Remote Config
        remoteConfig = FirebaseRemoteConfig.getInstance();

        // 设置最小获取间隔
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600) // 1 hour
                .build();
        // Both the settings and the defaults are applied asynchronously through returned tasks
        // that the constructor does not wait on.
        remoteConfig.setConfigSettingsAsync(configSettings);

        // 设置默认配置值
        remoteConfig.setDefaultsAsync(R.xml.remoteconfig);
    }

    // 获取配置值
    public String getEffectType() {
        return this.effectType;
    }

    public String getOfferPage() {
        return this.offerPage;
    }

    /**
     * The listener runs when the task finishes, whether the fetch succeeded or failed.
     */
    public void fetchConfig() {
        // 获取远程配置并应用
        remoteConfig.fetchAndActivate()
                .addOnCompleteListener(RemoteConfigManager::onFetchComplete);
    }

    public static void onFetchComplete(Task task) {
        task.isSuccessful();
    }
}
