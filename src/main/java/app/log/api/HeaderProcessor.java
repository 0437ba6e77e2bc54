package app.log.api;

import annotation.NonNull;
import annotation.Nullable2;

import com.bytedance.applog.Level;

import java.util.HashMap;

@Deprecated
public interface HeaderProcessor {

    /**
     * Returned headers may be null. The level argument is declared non-null.
     */
    @Nullable2 HashMap<String, String> getHeaders(@NonNull Level level);
}
