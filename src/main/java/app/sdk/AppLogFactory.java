/*
 * Looks up an instance by app id in AppLogRegistry; for an empty id it returns null without asking
 * the registry.
 */
package app.sdk;

import androidx.annotation.Nullable;

import app.core.AppLogRegistry;
import app.core.AppUtils;

public final class AppLogFactory {
    @Nullable
    public static AppLogApi getInstance(String appId) {
        if (AppUtils.isEmpty(appId)) return null;
        return AppLogRegistry.get(appId);
    }
}
