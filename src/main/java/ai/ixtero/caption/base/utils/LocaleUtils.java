package ai.ixtero.caption.base.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.util.Locale;

import prefs.PreferenceStore;

/**
 * The app's own language for a screen: the saved "key_language" (e.g. "de", "zh_TW"); with none
 * saved the context is returned as it is and the device language applies.
 */
public class LocaleUtils {

    public static Context wrapContext(Context context) {
        String language = PreferenceStore.getInstance().getStringWithDefault("key_language", "");
        if (TextUtils.isEmpty(language)) {
            return context;
        }
        String[] parts = language.split("_");
        Locale locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
