/*
 * Stateless string helpers for the chat UI: formatting a duration, checking phone numbers and
 * email addresses against Android's Patterns, trimming slashes and whitespace, parsing URLs and
 * underlining text. The methods are independent and share no state.
 */
package im.crisp.client.internal.ui;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Patterns;

import java.net.MalformedURLException;
import java.net.URL;

public final class TextUtils2 {
    @NonNull
    public static String formatDuration(long duration) {
        // The result is minutes:seconds when duration counts seconds, with seconds padded to two
        // digits and minutes never wrapped into hours, e.g. 125 gives "2:05" and 3725 gives
        // "62:05".
        long seconds = duration % 60;
        // Capacity 4 only presizes for "m:ss"; the builder grows when the output is longer.
        @SuppressWarnings("SpellCheckingInspection") StringBuilder stringBuilder = new StringBuilder(4);
        stringBuilder.append(duration / 60);
        stringBuilder.append(':');
        if (seconds < 10) {
            stringBuilder.append('0');
        }
        stringBuilder.append(seconds);
        return stringBuilder.toString();
    }

    public static boolean isPhoneNumber(@Nullable final String input) {
        // matches() requires the whole string to fit Patterns.PHONE rather than a substring, and
        // null gives false.
        return input != null && Patterns.PHONE.matcher(input).matches();
    }

    @NonNull
    public static String removeTrailingSlash(@NonNull final String input) {
        if (!input.endsWith("/")) {
            return input;
        }
        // Only one trailing slash is removed, e.g. "a/b//" becomes "a/b/"; because the input ends
        // with '/', lastIndexOf finds that final character.
        final int lastIndex = input.lastIndexOf('/');
        return input.substring(0, lastIndex);
    }

    public static boolean isEmailAddress(@Nullable final String input) {
        return (input != null && Patterns.EMAIL_ADDRESS.matcher(input).matches());
    }

    @Nullable
    public static URL parseUrl(@Nullable final String url) {
        try {
            // A malformed spec, including an unknown protocol, gives null instead of an exception.
            return new URL(url);
        } catch (final MalformedURLException e) {
            return null;
        }
    }

    @Nullable
    public static String trimToNull(final String input) {
        // Input must be non-null because trim is called on it directly; whitespace-only input
        // becomes null and anything else comes back trimmed.
        final String result = input.trim();
        if (result.isEmpty()) {
            return null;
        }
        return result;
    }

    @Nullable
    public static SpannableString underlineText(@Nullable String text) {
        if (text == null) {
            return null;
        }
        final SpannableString spannable = new SpannableString(text);
        // The underline covers the full length, so an empty string gets a zero-length span.
        spannable.setSpan(new UnderlineSpan(), 0, spannable.length(), 0);
        return spannable;
    }
}
