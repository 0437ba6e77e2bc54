package app;

import android.content.Context;

/**
 * Holds the application context for code that has no Context of its own. The Application base
 * (core.GlobalConfig) sets it first thing in onCreate, so every later caller finds it set.
 */
public class AppContextHolder {

    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext() != null
                ? appContext.getApplicationContext() : appContext;
    }

    public static Context getContext() {
        return context;
    }
}
