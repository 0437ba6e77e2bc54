/*
 * Deprecated hook that maps a level to a nullable map of string headers.
 */
package app.log.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.applog.Level;

import java.util.HashMap;

@Deprecated
public interface HeaderProcessor {

    @Nullable HashMap<String, String> getHeaders(@NonNull Level level);
}
