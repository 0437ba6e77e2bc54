/*
 * Provides key-value persistence through one lazily created singleton. It writes to the default
 * MMKV instance, or to a private SharedPreferences file when MMKV setup throws. Each put, get,
 * contains and remove checks mmkv first and uses the SharedPreferences pair only when mmkv is
 * null, so one instance never mixes the two stores. Getters without a default return false, an
 * empty string or zero, and the two-argument overloads forward to the WithDefault methods. The
 * fallback path needs AppContextHolder to supply a context.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;

import app.AppContextHolder;

public class PreferenceStore {

    public SharedPreferences prefs;
    /**
     * A single editor is kept and reused; each write calls apply, which commits the change
     * asynchronously.
     */
    public SharedPreferences.Editor prefsEditor;
    public MMKV mmkv;

    /**
     * Declared volatile so that the double-checked lock in getInstance publishes a fully
     * constructed store to other threads.
     */
    public static volatile PreferenceStore instance;

    /**
     * The outer check skips locking once the store exists; the inner check, under the class lock,
     * stops two threads that both saw null from each creating a store.
     */
    public static PreferenceStore getInstance() {
        if(instance == null) {
            synchronized (PreferenceStore.class) {
                if (instance == null) {
                    instance = new PreferenceStore();
                }
            }
        }
        return instance;
    }

    /**
     * When MMKV.defaultMMKV throws, mmkv stays null and prefs and prefsEditor are set instead.
     */
    public PreferenceStore() {
        try {
            mmkv = MMKV.defaultMMKV();
        } catch (Exception ignored) {
            // Falls back to SharedPreferences when MMKV is unavailable
            prefs = AppContextHolder.getContext().getSharedPreferences("IxteroPreferences", Context.MODE_PRIVATE);
            prefsEditor = prefs.edit();
        }
    }

    public boolean contains(String key) {
        if (mmkv != null) {
            return mmkv.containsKey(key);
        }
        if(prefs != null) {
            return prefs.contains(key);
        }
        // Reached only when neither store was set up.
        return false;
    }

    public void putBoolean(String key, boolean value) {
        if (mmkv != null) {
            mmkv.encode(key, value);
        } else {
            if (prefsEditor != null) {
                prefsEditor.putBoolean(key, value).apply();
            }
        }
    }

    public boolean getBooleanWithDefault(String key, boolean defaultValue) {
        if (mmkv != null) {
            return mmkv.decodeBool(key, defaultValue);
        } else {
            if(prefs != null) {
                return prefs.getBoolean(key, defaultValue);
            }
            return defaultValue;
        }
    }
    public boolean getBoolean(String key) {
        if (mmkv != null) {
            return mmkv.decodeBool(key, false);
        } else {
            if(prefs != null) {
                return prefs.getBoolean(key, false);
            }
            return false;
        }
    }

    public void putString(String key, String value) {
        if (mmkv != null) {
            mmkv.encode(key, value);
        } else {
            if (prefsEditor != null) {
                prefsEditor.putString(key, value).apply();
            }
        }
    }

    public String getStringWithDefault(String key, String defaultValue) {
        if (mmkv != null) {
            return mmkv.decodeString(key, defaultValue);
        } else {
            if(prefs != null) {
                return prefs.getString(key, defaultValue);
            }
            return defaultValue;
        }
    }

    /**
     * A missing key gives an empty string here rather than null, unlike getStringWithDefault
     * called with a null default.
     */
    public String getString(String key) {
        if (mmkv != null) {
            return mmkv.decodeString(key, "");
        } else {
            if(prefs != null) {
                return prefs.getString(key, "");
            }
            return "";
        }
    }

    public void putLong(String key, long value) {
        if (mmkv != null) {
            mmkv.encode(key, value);
        } else {
            if (prefsEditor != null) {
                prefsEditor.putLong(key, value).apply();
            }
        }
    }

    public long getLong(String key) {
        if (mmkv != null) {
            return mmkv.decodeLong(key);
        } else {
            if(prefs != null) {
                return prefs.getLong(key, 0);
            }
            // 0 is also what SharedPreferences returns above for a missing key.
            return 0L;
        }
    }

    public long getLongWithDefault(String key, long defaultValue) {
        if (mmkv != null) {
            return mmkv.decodeLong(key, defaultValue);
        } else {
            if(prefs != null) {
                return prefs.getLong(key, defaultValue);
            }
            return defaultValue;
        }
    }

    public void putFloat(String key, float value) {
        if (mmkv != null) {
            mmkv.encode(key, value);
        } else {
            if (prefsEditor != null) {
                prefsEditor.putFloat(key, value).apply();
            }
        }
    }

    public float getFloat(String key) {
        if (mmkv != null) {
            return mmkv.decodeFloat(key);
        } else {
            if(prefs != null) {
                return prefs.getFloat(key, 0);
            }
            return 0f;
        }
    }


    public void putInt(String key, int value) {
        if (mmkv != null) {
            mmkv.encode(key, value);
        } else {
            if (prefsEditor != null) {
                prefsEditor.putInt(key, value).apply();
            }
        }
    }

    public int getInt(String key) {
        if (mmkv != null) {
            return mmkv.decodeInt(key, 0);
        } else {
            if(prefs != null) {
                return prefs.getInt(key, 0);
            }
            return 0;
        }
    }

    public int getIntWithDefault(String key, int defaultValue) {
        if (mmkv != null) {
            return mmkv.decodeInt(key, defaultValue);
        } else {
            if(prefs != null) {
                return prefs.getInt(key, defaultValue);
            }
            return defaultValue;
        }
    }

    public void remove(String key) {
        if (mmkv != null) {
            mmkv.remove(key);
        } else {
            if (prefsEditor != null) {
                prefsEditor.remove(key).apply();
            }
        }
    }

    /**
     * These overloads only forward, so the choice of store is made only in the WithDefault
     * methods.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        return getBooleanWithDefault(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return getStringWithDefault(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return getLongWithDefault(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return getIntWithDefault(key, defaultValue);
    }
}
