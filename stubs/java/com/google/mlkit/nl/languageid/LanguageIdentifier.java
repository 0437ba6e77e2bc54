/*
 * Stand-in for ML Kit language identification (com.google.mlkit:language-id, not served): tells the language from the writing system the text's letters mostly use (Han: zh, kana:
 * ja, Hangul: ko, Cyrillic: ru, Arabic: ar, Thai: th, Devanagari: hi, Hebrew: iw, Greek: el;
 * Latin: es, de, pt, fr or vi by their telltale letters, else en); "und" when there are no letters.
 */
package com.google.mlkit.nl.languageid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class LanguageIdentifier {
    public static final String UNDETERMINED_LANGUAGE_TAG = "und";

    LanguageIdentifier() {}

    /** Nothing is held open here: the identifier keeps no model. */
    public void close() {
    }

    public Task<String> identifyLanguage(String text) {
        return Tasks.forResult(identify(text == null ? "" : text));
    }

    static String identify(String text) {
        Map<String, Integer> counts = new HashMap<>();
        boolean kana = false;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            i += Character.charCount(cp);
            if (!Character.isLetter(cp)) {
                continue;
            }
            Character.UnicodeScript script = Character.UnicodeScript.of(cp);
            String lang;
            switch (script) {
                case HAN: lang = "zh"; break;
                case HIRAGANA:
                case KATAKANA: lang = "ja"; kana = true; break;
                case HANGUL: lang = "ko"; break;
                case CYRILLIC: lang = "ru"; break;
                case ARABIC: lang = "ar"; break;
                case THAI: lang = "th"; break;
                case DEVANAGARI: lang = "hi"; break;
                case HEBREW: lang = "iw"; break;
                case GREEK: lang = "el"; break;
                case LATIN: lang = "latin"; break;
                default: lang = UNDETERMINED_LANGUAGE_TAG;
            }
            counts.merge(lang, 1, Integer::sum);
        }
        if (kana) {
            return "ja";
        }
        String best = UNDETERMINED_LANGUAGE_TAG;
        int bestCount = 0;
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            if (e.getValue() > bestCount) {
                best = e.getKey();
                bestCount = e.getValue();
            }
        }
        return "latin".equals(best) ? latin(text.toLowerCase(java.util.Locale.ROOT)) : best;
    }

    private static String latin(String t) {
        if (t.matches("(?s).*[ñ¿¡].*")) return "es";
        if (t.matches("(?s).*[ßäöü].*")) return "de";
        if (t.matches("(?s).*[ãõ].*")) return "pt";
        if (t.matches("(?s).*[ơưđ].*")) return "vi";
        if (t.matches("(?s).*[çèêëîïôœù].*")) return "fr";
        return "en";
    }
}
