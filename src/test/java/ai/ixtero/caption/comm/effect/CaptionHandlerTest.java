/*
 * Exercises CaptionHandler's static caption helpers on hand-built CaptionItemModel lines: merging
 * pieces by seq with a 5 s cap, re-timing words after a text edit, rebuilding phrases from units,
 * and splitting a long line through the script at a word limit. Times are "HH:MM:SS,mmm" strings
 * throughout. The split test adds a whitespace-splitting language with id 90001 to
 * CountryManager's shared list and removes it in finally, so later tests never see it.
 */
package ai.ixtero.caption.comm.effect;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ai.ixtero.caption.comm.manager.CountryManager;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.LanguageModel;

/**
 * Lines of one sentence (same seq) are merged, and a sentence longer than 5 s is cut into chunks of at most 5 s.
 * Editing a line's text re-times its words from the recognised ones (align.js through JsAlignManager).
 */
@RunWith(RobolectricTestRunner.class)
public class CaptionHandlerTest {

    /**
     * deletedPunctuation is added back after the piece's text when pieces are merged, as the
     * expected "a. " shows; null adds nothing.
     */
    private static CaptionItemModel line(int seq, String s, String bt, String et, String deletedPunctuation) {
        CaptionItemModel m = new CaptionItemModel();
        m.setSeq(seq);
        m.setS(s);
        m.setBt(bt);
        m.setEt(et);
        m.setDeletePunctuation(deletedPunctuation);
        return m;
    }

    @Test
    public void shortSentenceBecomesOneLineSpanningItsPieces() {
        List<CaptionItemModel> lines = new ArrayList<>();
        lines.add(line(1, "hello", "00:00:00,000", "00:00:01,000", null));
        lines.add(line(1, "world", "00:00:01,000", "00:00:02,000", null));
        lines.add(line(2, "next", "00:00:02,000", "00:00:03,000", null));

        // Both seq 1 pieces become one line from 0 s to 2 s, each text followed by a space, so
        // "hello world "; seq 2 stays a line of its own.
        List<CaptionItemModel> merged = CaptionHandler.mergeBySequence(lines);

        assertEquals(2, merged.size());
        assertEquals("hello world ", merged.get(0).getS());
        assertEquals("00:00:00,000", merged.get(0).getBt());
        assertEquals("00:00:02,000", merged.get(0).getEt());
        assertEquals("next ", merged.get(1).getS());
    }

    @Test
    public void longSentenceIsSplitIntoChunksOfAtMostFiveSeconds() {
        List<CaptionItemModel> lines = new ArrayList<>();
        lines.add(line(1, "a", "00:00:00,000", "00:00:02,000", "."));
        lines.add(line(1, "b", "00:00:02,000", "00:00:04,000", "."));
        lines.add(line(1, "c", "00:00:04,000", "00:00:06,000", "."));
        lines.add(line(1, "d", "00:00:06,000", "00:00:08,000", "."));

        List<CaptionItemModel> merged = CaptionHandler.mergeBySequence(lines);

        // The four 2 s pieces of seq 1 span 8 s in all: a and b make 0 to 4 s, and adding c would
        // reach 6 s, past the 5 s cap, so c starts a second chunk running from 4 s to 8 s.
        assertEquals(2, merged.size());
        assertEquals("a. b. ", merged.get(0).getS());
        assertEquals("00:00:00,000", merged.get(0).getBt());
        assertEquals("00:00:04,000", merged.get(0).getEt());
        assertEquals("c. d. ", merged.get(1).getS());
        assertEquals("00:00:04,000", merged.get(1).getBt());
        assertEquals("00:00:08,000", merged.get(1).getEt());
    }

    private static CaptionItemModel.WordItem word(String s, String bt, String et) {
        CaptionItemModel.WordItem w = new CaptionItemModel.WordItem();
        w.setS(s);
        w.setBt(bt);
        w.setEt(et);
        return w;
    }

    @Test
    public void editedTextKeepsTheRecognisedTimesOfItsWords() {
        CaptionItemModel line = line(1, "hello big world", "00:00:00,000", "00:00:01,500", null);
        List<CaptionItemModel.WordItem> words = new ArrayList<>();
        words.add(word("hello", "00:00:00,000", "00:00:00,500"));
        words.add(word("big", "00:00:00,500", "00:00:01,000"));
        words.add(word("world", "00:00:01,000", "00:00:01,500"));
        line.setWords(words);
        // The phrases list is a separate list holding the same word objects, so updateItemText can
        // change the phrases without changing the list in words.
        line.setPhrases(new ArrayList<>(words));

        // Only "big" changes; the checks show "small" takes that word's slot from 0.5 to 1.0 s and
        // "world" keeps its 1.0 s start.
        CaptionHandler.updateItemText(line, "hello small world", false, true, 1);

        List<CaptionItemModel.WordItem> phrases = line.getPhrases();
        assertEquals(3, phrases.size());
        assertEquals("small", phrases.get(1).getS());
        assertEquals("00:00:00,500", phrases.get(1).getBt());
        assertEquals("00:00:01,000", phrases.get(1).getEt());
        assertEquals("00:00:01,000", phrases.get(2).getBt());
    }

    @Test
    public void unitsShortOfTheTextLeaveThePhrasesAsTheyWere() {
        CaptionItemModel line = line(1, "ab cd", "00:00:00,000", "00:00:01,000", null);
        line.setPhrases(new ArrayList<>(Arrays.asList(word("ab", "00:00:00,000", "00:00:00,500"),
                word("cd", "00:00:00,500", "00:00:01,000"))));
        List<CaptionItemModel.UnitWord> units = new ArrayList<>();
        // The units "a", "b", " ", "c" spell "ab c", one character short of the text "ab cd".
        for (String u : new String[]{"a", "b", " ", "c"}) {
            CaptionItemModel.UnitWord unit = new CaptionItemModel.UnitWord();
            unit.setUnitWord(u);
            units.add(unit);
        }
        line.setUnitWordArray(units);

        // With too few units, the two existing phrases are kept and "cd" is left as it was.
        CaptionHandler.rebuildPhrasesFromUnits(line, 90002, true);

        assertEquals(2, line.getPhrases().size());
        assertEquals("cd", line.getPhrases().get(1).getS());
    }

    @Test
    public void longLineIsSplitAtTheWordLimitWithTimesFromItsWords() {
        LanguageModel.LanguagesBean english = new LanguageModel.LanguagesBean();
        english.setId(90001);
        english.setSplitByWhiteSpace(true);
        // The language is added to the shared singleton's list, so the finally block must remove
        // it even when an assertion fails.
        CountryManager.getInstance().languages.add(english);
        try {
            // One result holding four words; "two" ends at 2.0 s but "three" starts at 2.2 s,
            // which shows below where the second line takes its start time from.
            String json = "{\"results\":[[{\"s\":\"one two three four.\",\"bt\":\"00:00:00,000\",\"et\":\"00:00:04,000\","
                    + "\"words\":[{\"s\":\"one\",\"bt\":\"00:00:00,000\",\"et\":\"00:00:01,000\"},"
                    + "{\"s\":\"two\",\"bt\":\"00:00:01,000\",\"et\":\"00:00:02,000\"},"
                    + "{\"s\":\"three\",\"bt\":\"00:00:02,200\",\"et\":\"00:00:03,000\"},"
                    + "{\"s\":\"four.\",\"bt\":\"00:00:03,000\",\"et\":\"00:00:04,000\"}]}]]}";

            // With a limit of 2 words, the line is cut after "two"; the result is JSON that
            // parseCaptionResults reads back into lines.
            String split = CaptionHandler.splitCaptionWithScript(RuntimeEnvironment.getApplication(), json, 2, 90001, -1, true, 7L);
            List<CaptionItemModel> lines = CaptionHandler.parseCaptionResults(split, "");

            assertEquals(2, lines.size());
            assertEquals("one two", lines.get(0).getS());
            assertEquals("00:00:00,000", lines.get(0).getBt());
            assertEquals("00:00:02,000", lines.get(0).getEt());
            assertEquals("three four", lines.get(1).getS());
            // The second line starts at 2.2 s, the first word's own time, and not at the 2.0 s
            // where the first line ended; "four." also comes back without its period.
            assertEquals("00:00:02,200", lines.get(1).getBt());
            assertEquals("00:00:04,000", lines.get(1).getEt());
        } finally {
            CountryManager.getInstance().languages.remove(english);
        }
    }
}
