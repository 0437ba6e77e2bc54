/*
 * Turns text emoticons into inline smiley images, and maps each smiley to its JSON name, its
 * drawable resource and its canonical text. getSmiledString walks getList in a fixed order and
 * takes each constant's pattern from getRegex. For every hit it covers the emoticon characters
 * with an ImageSpan whose bitmap comes from getDrawable, which finds the resource through
 * getDrawableResId. Every resource lookup goes through the shared context from Crisp.getContext.
 * When that context is null, each lookup gives an empty result: plain text, null or 0.
 */
package im.crisp.client.internal.ui;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.google.gson.annotations.SerializedName;

import im.crisp.client.Crisp;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public enum Smiley {
    @SerializedName("angry")
    ANGRY("angry"),
    @SerializedName("blushing")
    BLUSHING("blushing"),
    @SerializedName("confused")
    CONFUSED("confused"),
    @SerializedName("cool")
    COOL("cool"),
    @SerializedName("crying")
    CRYING("crying"),
    @SerializedName("embarrased")
    EMBARRASED("embarrased"),
    @SerializedName("heart")
    HEART("heart"),
    @SerializedName("laughing")
    LAUGHING("laughing"),
    @SerializedName("sad")
    SAD("sad"),
    @SerializedName("sick")
    SICK("sick"),
    @SerializedName("big-smile")
    BIG_SMILE("bigsmile"),
    @SerializedName("small-smile")
    SMALL_SMILE("smallsmile"),
    @SerializedName("surprised")
    SURPRISED("surprised"),
    @SerializedName("thumbs-up")
    THUMBS_UP("thumbsup"),
    @SerializedName("tongue")
    TONGUE("tongue"),
    @SerializedName("winking")
    WINKING("winking");

    /**
     * Every pattern has three groups: group 1 is start of input, whitespace or '(', group 2 is the
     * emoticon, and group 3 is end of input, whitespace or ')'. Most accept '=' or ':' as eyes and
     * an optional '-' nose, so ":)", "=)" and ":-)" all match the small smile.
     */
    private static final Pattern REGEX_ANGRY = Pattern.compile("(^|\\s|\\()((?:=|:)(?:-)?@)($|\\s|\\))");
    private static final Pattern REGEX_BLUSHING = Pattern.compile("(^|\\s|\\()((?:=|:)(?:-)?\\$)($|\\s|\\))");
    private static final Pattern REGEX_CONFUSED = Pattern.compile("(^|\\s|\\()(x(?:-)?\\))($|\\s|\\))");
    private static final Pattern REGEX_COOL = Pattern.compile("(^|\\s|\\()(8(?:-)?\\))($|\\s|\\))");
    /**
     * Both the ASCII apostrophe and the typographic right quote count as the tear, so ":'(" and
     * ":’-(" both match.
     */
    private static final Pattern REGEX_CRYING = Pattern.compile("(^|\\s|\\()((?:=|:)(?:'|’)(?:-)?\\()($|\\s|\\))");
    private static final Pattern REGEX_EMBARRASED = Pattern.compile("(^|\\s|\\()((?:=|:)(?:-)?\\/)($|\\s|\\))");
    private static final Pattern REGEX_HEART = Pattern.compile("(^|\\s|\\()(<3)($|\\s|\\))");
    private static final Pattern REGEX_LAUGHING = Pattern.compile("(^|\\s|\\()((?:=|:)(?:-)?(?:'|’)D)($|\\s|\\))");
    /**
     * The sad face also accepts a vertical bar as the mouth, so ":|" is shown as SAD.
     */
    private static final Pattern REGEX_SAD = Pattern.compile("(^|\\s|\\()((?:=|:)(?:-)?(?:\\(|\\|))($|\\s|\\))");
    private static final Pattern REGEX_SICK = Pattern.compile("(^|\\s|\\()((?:=|:)(?:-)?S)($|\\s|\\))");
    private static final Pattern REGEX_BIG_SMILE = Pattern.compile("(^|\\s|\\()((?:=|:)(?:-)?D)($|\\s|\\))");
    private static final Pattern REGEX_SMALL_SMILE = Pattern.compile("(^|\\s|\\()((?:=|:)(?:-)?\\))($|\\s|\\))");
    private static final Pattern REGEX_SURPRISED = Pattern.compile("(^|\\s|\\()((?:=|:)(?:-)?o)($|\\s|\\))");
    private static final Pattern REGEX_THUMBS_UP = Pattern.compile("(^|\\s|\\()(\\+1)($|\\s|\\))");
    private static final Pattern REGEX_TONGUE = Pattern.compile("(^|\\s|\\()((?:=|:)(?:-)?P)($|\\s|\\))");
    private static final Pattern REGEX_WINKING = Pattern.compile("(^|\\s|\\()(;(?:-)?\\))($|\\s|\\))");

    /**
     * Suffix of the drawable resource name built in getDrawableResId.
     */
    private final String key;

    Smiley(final String key) {
        this.key = key;
    }

    /**
     * This is the processing order for getSmiledString, and it differs from declaration order:
     * SMALL_SMILE comes before BIG_SMILE and THUMBS_UP before SURPRISED. Arrays.asList gives a
     * fixed-size list, so callers cannot add or remove entries.
     */
    public static List<Smiley> getList() {
        return Arrays.asList(
                ANGRY,
                BLUSHING,
                CONFUSED,
                COOL,
                CRYING,
                EMBARRASED,
                HEART,
                LAUGHING,
                SAD,
                SICK,
                SMALL_SMILE,
                BIG_SMILE,
                THUMBS_UP,
                SURPRISED,
                TONGUE,
                WINKING
        );
    }

    /**
     * Replaces text emoticons with smiley images
     * @param input Source text
     * @return the text with image spans over the emoticons, or the plain text if no context is available
     */
     @NonNull
     public static SpannableStringBuilder getSmiledString(@NonNull String input) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder(input);
        Context context = Crisp.getContext();
        // Without a context no bitmap can be loaded, so the text comes back unchanged with no
        // spans.
        if (context == null) {
            return spannableString;
        }

         // The delimiter groups consume characters, so each search restarts right after the previous
         // emoticon. In ":) :)" the shared space is then still available to the second emoticon.
         for (Smiley smiley : Smiley.getList()) {
              Pattern pattern = smiley.getRegex();
              // The matcher runs on the original input, not the builder; because spans never
              // change the builder's characters, match offsets stay valid for setSpan.
              Matcher matcher = pattern.matcher(input);

              // The bitmap is loaded on the first hit and reused for every later hit of the same
              // smiley, so a call decodes at most once per smiley when loading succeeds.
              Bitmap smid = null;
              int from = 0;
              while (matcher.find(from)) {
                   // Length of the whole match, delimiters included; it is used only to pick the
                   // size below.
                   int matchingLength = matcher.group().length();

                   // Only group 2 gets the span, so a surrounding space or parenthesis stays
                   // visible as text.
                   int start = matcher.start(2);
                   int end = matcher.end(2);
                   from = end;
                   if (smid == null) {
                        // LARGE is used only when the match spans the whole input: ":)" (2 of 2
                        // chars) and " :)" (3 of 3) get LARGE, but "hi :)" (3 of 5) gets SMALL.
                        // Later hits keep the size chosen at the first hit.
                        smid = smiley.getDrawable(matchingLength == input.length() ? SmileySize.LARGE : SmileySize.SMALL);
                   }
                   // getDrawable can return null for a missing or undecodable resource; the
                   // emoticon then stays plain text and the next hit tries loading again.
                   if (smid != null) {
                       spannableString.setSpan(new ImageSpan(context, smid), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                   }
              }
         }

         return spannableString;
    }

    /**
     * Loads the smiley bitmap scaled to the given size
     */
     @Nullable
     public final Bitmap getDrawable(SmileySize size) {
        // Returns null when there is no context, no drawable of that name, or a resource that
        // cannot be decoded.
        final Context context = Crisp.getContext();
        if (context == null) {
            return null;
        }

        int resId = getDrawableResId();
        if (resId == 0) {
            return null;
        }

        Bitmap smileyBitmap = BitmapFactory.decodeResource(context.getResources(), resId);

        if (smileyBitmap != null) {
            // Width and height both come from size.size passed through AppUtils.dpToPx and cast to
            // int, starting from 16 for SMALL. With filter set to false, scaling samples nearest
            // pixels without smoothing.
            smileyBitmap = Bitmap.createScaledBitmap(
                    smileyBitmap,
                    (int) AppUtils.dpToPx(size.size),
                    (int) AppUtils.dpToPx(size.size),
                    false
            );
        }
        return smileyBitmap;
     }

    public final int getDrawableResId() {
        final Context context = Crisp.getContext();
        if (context == null) {
            return 0;
        }

        // For example, BIG_SMILE looks up "crisp_smiley_bigsmile" in the app's package, and
        // getIdentifier returns 0 when no such drawable exists.
        final String name = "crisp_smiley_" + key;
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * The patterns are static, so each is compiled once when the enum loads rather than on every
     * call.
     */
    public final Pattern getRegex() {
        switch (this) {
            case ANGRY:
                return REGEX_ANGRY;
            case BLUSHING:
                return REGEX_BLUSHING;
            case CONFUSED:
                return REGEX_CONFUSED;
            case COOL:
                return REGEX_COOL;
            case CRYING:
                return REGEX_CRYING;
            case EMBARRASED:
                return REGEX_EMBARRASED;
            case HEART:
                return REGEX_HEART;
            case LAUGHING:
                return REGEX_LAUGHING;
            case SAD:
                return REGEX_SAD;
            case SICK:
                return REGEX_SICK;
            case SMALL_SMILE:
                return REGEX_SMALL_SMILE;
            case BIG_SMILE:
                return REGEX_BIG_SMILE;
            case SURPRISED:
                return REGEX_SURPRISED;
            case THUMBS_UP:
                return REGEX_THUMBS_UP;
            case TONGUE:
                return REGEX_TONGUE;
            case WINKING:
                return REGEX_WINKING;
            default:
                return null;
        }
    }

    /**
     * Canonical emoticon for each smiley, written without a nose; each string, standing alone,
     * matches the same constant's pattern from getRegex.
     */
    public final String toText() {
        switch (this) {
            case ANGRY:
                return ":@";
            case BLUSHING:
                return ":$";
            case CONFUSED:
                return "x)";
            case COOL:
                return "8)";
            case CRYING:
                return ":'(";
            case EMBARRASED:
                return ":/";
            case HEART:
                return "<3";
            case LAUGHING:
                return ":'D";
            case SAD:
                return ":(";
            case SICK:
                return ":S";
            case SMALL_SMILE:
                return ":)";
            case BIG_SMILE:
                return ":D";
            case SURPRISED:
                return ":o";
            case THUMBS_UP:
                return "+1";
            case TONGUE:
                return ":P";
            case WINKING:
                return ";)";
            default:
                return "";
        }
    }

     @SuppressWarnings("WeakerAccess")
     public enum SmileySize {
         /**
          * Sizes are passed through AppUtils.dpToPx in getDrawable; LARGE is picked only when the
          * whole text is one emoticon.
          */
         SMALL(16),
         LARGE(32);
         private final int size;
         SmileySize(final int size) {
             this.size = size;
         }
      }

}
