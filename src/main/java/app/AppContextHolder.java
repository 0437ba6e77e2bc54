package app;

import android.content.Context;

/**
 * Holds the application context for code that has no Context of its own. The Application base
 * (core.GlobalConfig) sets it first thing in onCreate, so every later caller finds it set.
 */
public class AppContextHolder {

    /** For callers written against an object-style holder (AppContextHolder.INSTANCE.getContext()). */
    public static final AppContextHolder INSTANCE = new AppContextHolder();

    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext() != null
                ? appContext.getApplicationContext() : appContext;
    }

    public static Context getContext() {
        return context;
    }

    public static Context getAppContext() {
        return context;
    }

    public static Context get() {
        return context;
    }

    public static Context getInstance() {
        return context;
    }
}
