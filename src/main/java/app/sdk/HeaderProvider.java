/*
 * Deprecated supplier of a header map for a given Level; the map it returns may be null.
 */
package app.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.applog.Level;

import java.util.HashMap;

@Deprecated
public interface HeaderProvider {
    @Nullable
    HashMap<String, String> getHeaderMap(@NonNull Level level);
}
