/*
 * Persists a ConfigParamsResponse as JSON text under one preference key and reads it back with a
 * shared Gson instance; each save replaces the previously stored value.
 */
package ai.ixtero.caption.comm.manager;

import ai.ixtero.caption.comm.model.response.ConfigParamsResponse;

import android.text.TextUtils;

import com.google.gson.Gson;

import prefs.PreferenceStore;

public class ConfigParamsManager {
    public static volatile ConfigParamsManager instance;
    public Gson gson;

    public ConfigParamsManager() {
        gson = new Gson();
    }

    public static ConfigParamsManager getInstance() {
        if (instance == null) {
            synchronized (ConfigParamsManager.class) {
                if (instance == null) {
                    instance = new ConfigParamsManager();
                }
            }
        }
        return instance;
    }

    public ConfigParamsResponse getConfigParams() {
        String configParams = PreferenceStore.getInstance().getString("key_config_params");
        // With nothing stored yet, callers get a fresh default-constructed response instead of
        // null.
        if (TextUtils.isEmpty(configParams)) {
            return new ConfigParamsResponse();
        }
        return gson.fromJson(configParams, ConfigParamsResponse.class);
    }

    public void saveConfigParams(ConfigParamsResponse configParamsResponse) {
        // The whole object is serialized, so the stored JSON reflects the latest save in full.
        final String configParams = gson.toJson(configParamsResponse);
        PreferenceStore.getInstance().putString("key_config_params", configParams);
    }

}
