/*
 * Holds one process-wide logger and thread-support pair, created at class load through
 * AndroidComponentsLoader only when an Android main Looper exists; otherwise instance stays null
 * and isAvailable returns false.
 */
package eventbus.android;

import Y8.g_2;

/**
 * 提供与Android相关的组件，包括日志记录器和主线程支持。实现由{@link AndroidComponentsLoader}加载。
 */
public abstract class AndroidComponents {
    public static final AndroidComponents instance;

    static{
        instance = AndroidComponentsLoader.hasMainLooper() ? AndroidComponentsLoader.loadImpl() : null;
    }

    public final Y8.f_2 logger;
    public final g_2 threadSupport;

    public AndroidComponents(Y8.f_2 logger,g_2 threadSupport){
        this.logger = logger;
        this.threadSupport = threadSupport;
    }

    public static boolean isAvailable() {
        return instance != null;
    }

    public static AndroidComponents get(){
        return instance;
    }
}
