/*
 * Keeps a process-wide list of live activities by registering itself as the application's activity
 * lifecycle callback: each created activity is appended and each destroyed one removed, so the
 * list runs from the oldest to the newest surviving activity. Queries read that list to return the
 * newest entry, the count, or whether an activity of a given class or with a given ActivityId
 * value is alive. register must be called with the Application before the list fills, and it also
 * logs process foreground and background changes. The single instance lives in a holder class and
 * is built on first request.
 */
package ai.ixtero.caption.base.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.List;

/**
 * @desc #app #activity #lifecycle
 */
public class BpActivityMgr implements Application.ActivityLifecycleCallbacks {

    public static final String TAG = "Lifecycle";

    public static final BpActivityMgr getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Kept in creation order, so the last element is the most recently created activity that is
     * still alive.
     */
    public final List<Activity> activities = new ArrayList<>();

    private BpActivityMgr() {
    }

    // 初始化方法
    public void register(Application application) {
        // Clears entries from before this call, so the list holds only activities created after
        // registration.
        activities.clear();
        application.registerActivityLifecycleCallbacks(this);
        // ProcessLifecycleOwner reports start when the app's first activity becomes visible and
        // stop once none is visible; these observers only log.
        ProcessLifecycleOwner.get().getLifecycle()
                .addObserver(new DefaultLifecycleObserver() {
                    @Override
                    public void onStart(@NonNull LifecycleOwner owner) {
                        DefaultLifecycleObserver.super.onStart(owner);
                        LogUtils2.logDebug("AppLifecycle", "App进入前台");
                    }

                    @Override
                    public void onStop(@NonNull LifecycleOwner owner) {
                        DefaultLifecycleObserver.super.onStop(owner);
                        LogUtils2.logDebug("AppLifecycle", "App进入后台");
                    }
                });
    }

    // 当前已创建且未销毁的Activity数量
    /** The activity created last that is not destroyed yet, or null when there is none. */
    public Activity getCurrentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public int getActivityCount() {
        return activities.size();
    }

    public <T extends Activity> boolean hasActivity(Class<T> target) {
        for (Activity activity : activities) {
            // isInstance also matches subclasses, so passing a base activity class returns true
            // when an instance of any subclass is alive.
            if (target.isInstance(activity)) {
                return true;
            }
        }
        return false;
    }

    public boolean hasActivityWithId(@NonNull String activityId) {
        for (Activity activity : activities) {
            // ActivityId is not marked @Inherited, so only an annotation on the activity's own
            // class counts, and a subclass of an annotated activity reports none.
            ActivityId annotation = activity.getClass().getAnnotation(ActivityId.class);
            if (annotation != null && activityId.equals(annotation.id())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        LogUtils2.logDebug(TAG, activity.getClass().getSimpleName() + " -> onCreate");
        // A recreated activity is a new object, so it gets its own entry while the old one is
        // removed when that instance is destroyed.
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        LogUtils2.logDebug(TAG, activity.getClass().getSimpleName() + " -> onStart");
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        LogUtils2.logDebug(TAG, activity.getClass().getSimpleName() + " -> onResume");
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        LogUtils2.logDebug(TAG, activity.getClass().getSimpleName() + " -> onPause");
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        LogUtils2.logDebug(TAG, activity.getClass().getSimpleName() + " -> onStop");
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        LogUtils2.logDebug(TAG, activity.getClass().getSimpleName() + " -> onSaveInstanceState");
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        LogUtils2.logDebug(TAG, activity.getClass().getSimpleName() + " -> onDestroy");
        // Activity keeps Object identity equality, so this removes exactly this instance and does
        // nothing for an activity that was never added.
        activities.remove(activity);
    }

    /**
     * RUNTIME retention lets getAnnotation in hasActivityWithId see the id, and the TYPE target
     * limits it to classes.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface ActivityId {

        /**
         * @return activity的唯一标识id, 可用来快速判断页面是否存在
         */
        String id() default "";

    }

    /**
     * The JVM initializes INSTANCE once, when this holder class is first used, so getInstance
     * needs no locking.
     */
    public static final class InstanceHolder {
        public static final BpActivityMgr INSTANCE = new BpActivityMgr();

        public static BpActivityMgr getInstance() {
            return INSTANCE;
        }
    }

}
