/*
 * Sends java.util.logging records to Logcat under a fixed tag, dropping Level.OFF. The variant
 * that takes a Throwable appends its stack trace on a new line.
 */
package eventbus.android;

import android.util.Log;

import java.util.logging.Level;

public class LogcatLogger implements Y8.f_2 {
    public final String tag;
    public LogcatLogger(String tag){
        this.tag = tag;
    }

    /**
     * Thresholds: below 500 (FINER, FINEST) gives VERBOSE, 500–799 (FINE, CONFIG) DEBUG, 800–899
     * INFO, 900–999 WARN, and 1000 up (SEVERE) ERROR.
     */
    public final int toAndroidPriority(Level level){
        int value = level.intValue();
        if(value < 800){
            if(value < 500){
                return Log.VERBOSE;
            }else {
                return Log.DEBUG;
            }
        } else if (value < 900) {
            return Log.INFO;
        } else if (value < 1000) {
            return Log.WARN;
        }else {
            return Log.ERROR;
        }
    }

    @Override
    public void a(Level level, String msg, Throwable th) {
        if(level != Level.OFF){
            Log.println(toAndroidPriority(level),tag,msg + "\n" + Log.getStackTraceString(th));
        }
    }

    @Override
    public void b(Level level, String msg) {
        if(level != Level.OFF){
            Log.println(toAndroidPriority(level),tag,msg);
        }
    }

}
