/*
 * Resolves the chat theme's colours and styles from app resources by name.
 * ThemeColor.getThemeColor reads the colour theme from the cached session settings and falls back
 * to DEFAULT. Its key is joined with fixed prefixes and suffixes to find colour resources, or
 * capitalised to find the dialog and no-action-bar styles. Each lookup needs Crisp.getContext and
 * yields 0 when the context is null or no resource of that name exists.
 */
package im.crisp.client.internal.ui;

import androidx.annotation.ColorInt;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;

import com.google.gson.annotations.SerializedName;

import im.crisp.client.Crisp;
import im.crisp.client.internal.event.SettingsEvent;
import im.crisp.client.internal.image.SessionCache;

public final class ThemeUtils {
    @SuppressWarnings("WeakerAccess")
    public enum ThemeColor {
        /**
         * DEFAULT reuses key "blue", so it resolves to the same resources as BLUE; LIGHT_GLUE uses
         * key "lightblue".
         */
        @SerializedName("default")
        DEFAULT("blue"),
        @SerializedName("amber")
        AMBER("amber"),
        @SerializedName("black")
        BLACK("black"),
        @SerializedName("blue")
        BLUE("blue"),
        @SerializedName("blue_grey")
        BLUE_GREY("bluegrey"),
        @SerializedName("light_blue")
        LIGHT_GLUE("lightblue"),
        @SerializedName("brown")
        BROWN("brown"),
        @SerializedName("cyan")
        CYAN("cyan"),
        @SerializedName("green")
        GREEN("green"),
        @SerializedName("light_green")
        LIGHT_GREEN("lightgreen"),
        @SerializedName("grey")
        GREY("grey"),
        @SerializedName("indigo")
        INDIGO("indigo"),
        @SerializedName("orange")
        ORANGE("orange"),
        @SerializedName("deep_orange")
        DEEP_ORANGE("deeporange"),
        @SerializedName("pink")
        PINK("pink"),
        @SerializedName("purple")
        PURPLE("purple"),
        @SerializedName("deep_purple")
        DEEP_PURPLE("deeppurple"),
        @SerializedName("red")
        RED("red"),
        @SerializedName("teal")
        TEAL("teal");

        /**
         * Colour resource names are THEME + key + suffix, e.g. "crisp_theme_bluegrey_shade700".
         */
        private static final String THEME = "crisp_theme_";
        private static final String REGULAR = "_regular";
        private static final String SHADE_600 = "_shade600";
        private static final String SHADE_700 = "_shade700";
        private static final String SHADE_800 = "_shade800";
        private static final String SHADE_900 = "_shade900";

        private final String key;

        ThemeColor(final String key) {
            this.key = key;
        }

        @ColorInt
        public static int addAlpha(
                @ColorInt final int color,
                final float alpha
        ) {
            // alpha is a fraction scaled to 0..255 and rounded, so 0.5 gives 128. The red, green
            // and blue channels of color are kept, and its own alpha is replaced.
            final int alphaInt = Math.round(alpha * 255);
            final int r = Color.red(color);
            final int g = Color.green(color);
            final int b = Color.blue(color);
            return Color.argb(alphaInt, r, g, b);
        }

        @ColorInt
        private int getColor(final String name) {
            final Context context = Crisp.getContext();
            if (context == null) {
                return 0;
            }
            final Resources resources = context.getResources();
            final int resId = resources.getIdentifier(name, "color", context.getPackageName());
            // A missing context or unknown name both give 0, which is fully transparent black, so
            // callers cannot tell that apart from a real transparent colour.
            if (resId != 0) {
                return resources.getColor(resId);
            }
            return 0;
        }

        public static ThemeColor getThemeColor() {
            // There may be no cache instance yet, or no settings received yet; both cases fall
            // back to DEFAULT.
            final SessionCache sessionCache = SessionCache.getInstance();
            if (sessionCache != null) {
                final SettingsEvent event = sessionCache.getSettings();
                if (event != null) {
                    return event.settings.colorTheme;
                }
            }
            return DEFAULT;
        }

        public final String getKey() {
            return key;
        }

        @ColorInt
        public final int getRegular() {
            return getColor(THEME + key + REGULAR);
        }

        @ColorInt
        @SuppressWarnings("unused")
        public final int getShade600() {
            return getColor(THEME + key + SHADE_600);
        }

        @ColorInt
        public final int getShade700() {
            return getColor(THEME + key + SHADE_700);
        }

        @ColorInt
        public final int getShade800() {
            return getColor(THEME + key + SHADE_800);
        }

        @ColorInt
        @SuppressWarnings("unused")
        public final int getShade900() {
            return getColor(THEME + key + SHADE_900);
        }
    }

    public static int getDialogThemeId() {
        final Context context = Crisp.getContext();
        if (context == null) {
            return 0;
        }

        final ThemeColor color = ThemeColor.getThemeColor();
        // The style name is the prefix plus the key with its first letter upper-cased, so
        // "bluegrey" gives "CrispTheme.Dialog.Bluegrey"; getIdentifier returns 0 if that style is
        // absent.
        final String name = "CrispTheme.Dialog." + color.getKey().substring(0, 1).toUpperCase() + color.getKey().substring(1);
        return context.getResources().getIdentifier(name, "style", context.getPackageName());
    }

    public static int getNoActionBarThemeId() {
        final Context context = Crisp.getContext();
        if (context == null) {
            return 0;
        }

        final ThemeColor color = ThemeColor.getThemeColor();
        // Same naming as getDialogThemeId with another prefix, so "deeporange" gives
        // "CrispTheme.NoActionBar.Deeporange".
        final String name = "CrispTheme.NoActionBar." + color.getKey().substring(0, 1).toUpperCase() + color.getKey().substring(1);
        return context.getResources().getIdentifier(name, "style", context.getPackageName());
    }
}
