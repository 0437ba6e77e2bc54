/*
 * Creates a platform ShortcutInfo builder for the given context and id.
 */
package app.splash;

import android.content.Context;
import android.content.pm.ShortcutInfo;

public final class ShortcutBuilders {
  public static ShortcutInfo.Builder create(Context context, String id) {
    return new ShortcutInfo.Builder(context, id);
  }
}
