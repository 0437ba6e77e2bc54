package cn.norvofen.caption.utils;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** ASS text of the older app's karaoke captions: colours, per-word \kf timing and line breaks. */
public final class AssUtils {

    private AssUtils() {
    }

    /** An ASS colour "&H00BBGGRR" of an Android colour (its alpha is dropped). */
    public static String toAssColor(int color) {
        return String.format(Locale.US, "&H00%02X%02X%02X", color & 0xFF, (color >> 8) & 0xFF, (color >> 16) & 0xFF);
    }

    /** An ASS colour with transparency, "&HAABBGGRR" (ASS alpha 00 is opaque, FF transparent). */
    public static String toAssColorAlpha(int color) {
        int alpha = 255 - ((color >>> 24) & 0xFF);
        return String.format(Locale.US, "&H%02X%02X%02X%02X", alpha, color & 0xFF, (color >> 8) & 0xFF, (color >> 16) & 0xFF);
    }

    /**
     * The units a caption is sung in: each CJK character on its own, and each run of other
     * characters up to and including the spaces after it.
     */
    public static List<String> splitUnits(String text) {
        List<String> units = new ArrayList<>();
        if (text == null) {
            return units;
        }
        StringBuilder word = new StringBuilder();
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            String ch = new String(Character.toChars(cp));
            i += ch.length();
            if (isCjk(cp)) {
                if (word.length() > 0) {
                    units.add(word.toString());
                    word.setLength(0);
                }
                units.add(ch);
            } else if (Character.isWhitespace(cp)) {
                word.append(ch);
                if (i >= text.length() || !Character.isWhitespace(text.codePointAt(i))) {
                    units.add(word.toString());
                    word.setLength(0);
                }
            } else {
                word.append(ch);
            }
        }
        if (word.length() > 0) {
            units.add(word.toString());
        }
        return units;
    }

    private static boolean isCjk(int cp) {
        Character.UnicodeScript script = Character.UnicodeScript.of(cp);
        return script == Character.UnicodeScript.HAN || script == Character.UnicodeScript.HIRAGANA
                || script == Character.UnicodeScript.KATAKANA || script == Character.UnicodeScript.HANGUL;
    }

    /**
     * Karaoke text of one caption: each unit gets a {\kf} sweep lasting its duration, from
     * wordsDuration (milliseconds) when it holds one per unit, else the caption's span shared out
     * evenly. Durations are written in hundredths, rounded on the running total so the sweeps end
     * with the caption. A line that would grow wider than maxWidth (measured with paint) breaks
     * with \N before the unit that does not fit.
     */
    public static String buildTextLine(int alignment, Paint paint, int maxWidth, String words, int startMs, int endMs,
                                       List<Integer> wordsDuration) {
        List<String> units = splitUnits(words);
        if (units.isEmpty()) {
            return "";
        }
        int span = Math.max(0, endMs - startMs);
        boolean timed = wordsDuration != null && wordsDuration.size() == units.size();
        StringBuilder sb = new StringBuilder();
        long elapsed = 0;
        float lineWidth = 0;
        for (int i = 0; i < units.size(); i++) {
            long duration;
            if (timed) {
                duration = wordsDuration.get(i);
            } else {
                duration = (long) span * (i + 1) / units.size() - (long) span * i / units.size();
            }
            long fromCs = Math.round(elapsed / 10.0);
            elapsed += duration;
            long toCs = Math.round(elapsed / 10.0);
            String unit = units.get(i);
            float width = paint == null ? 0 : paint.measureText(unit);
            if (maxWidth > 0 && lineWidth > 0 && lineWidth + width > maxWidth) {
                sb.append("\\N");
                lineWidth = 0;
            }
            lineWidth += width;
            sb.append("{\\kf").append(toCs - fromCs).append('}').append(unit);
        }
        return sb.toString();
    }

    /** The karaoke styles of the editor: id 0 is "none", each other one a sung/unsung colour pair. */
    private static final String[][] KARAOKE_COLORS = {
            {"#FFFFFF", "#FFFFFF"}, {"#FFE100", "#FFFFFF"}, {"#00E5FF", "#FFFFFF"}, {"#FF4D6D", "#FFFFFF"},
            {"#7CFF4D", "#FFFFFF"}, {"#FFFFFF", "#9E9E9E"}, {"#FF8A00", "#1E1E1E"}, {"#B388FF", "#FFFFFF"}};

    public static List<cn.norvofen.caption.models.KaraokeItem> getKaraokeItems() {
        List<cn.norvofen.caption.models.KaraokeItem> items = new ArrayList<>();
        for (int i = 0; i < KARAOKE_COLORS.length; i++) {
            items.add(new cn.norvofen.caption.models.KaraokeItem(i, KARAOKE_COLORS[i][0], KARAOKE_COLORS[i][1]));
        }
        return items;
    }
}
