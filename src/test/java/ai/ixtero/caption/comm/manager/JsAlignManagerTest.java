/*
 * Checks how JsAlignManager.alignPhrases gives times to the words of an edited caption line. Its
 * input is the old words as a JSON array of {s, bt, et} with "HH:MM:SS,mmm" times, two more arrays
 * passed empty here, the new text, the line's start and end in ms and a flag. Its output is a JSON
 * array in the same shape. One test keeps the times of matched words and gives a replaced word its
 * neighbours' gap; the other spreads a line that has no timed words over its span.
 */
package ai.ixtero.caption.comm.manager;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.AppContextHolder;

/** B14: the edited line's words get their times from align.js (with jsdiff) run in the JS stand-in. */
@RunWith(RobolectricTestRunner.class)
public class JsAlignManagerTest {

    @Before
    public void setUp() {
        // Each test gives AppContextHolder the Robolectric application, so code that reaches the
        // app context through it finds this test's application.
        AppContextHolder.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Values are pasted in without escaping, so they must not contain a quote or a backslash.
     */
    private static String word(String s, String bt, String et) {
        return "{\"s\":\"" + s + "\",\"bt\":\"" + bt + "\",\"et\":\"" + et + "\"}";
    }

    @Test
    public void matchedWordsKeepTheirTimesAndNewWordsShareTheGap() {
        // Three words fill 0–1500 ms in 500 ms steps, the same bounds as the line passed below.
        String words = "[" + word("hello", "00:00:00,000", "00:00:00,500") + ","
                + word("big", "00:00:00,500", "00:00:01,000") + ","
                + word("world", "00:00:01,000", "00:00:01,500") + "]";
        // Against "hello big world", the new text keeps "hello" (in a different case) and "world"
        // and replaces "big"; 0 and 1500 are the line's start and end in ms.
        String result = JsAlignManager.getInstance().alignPhrases(words, "[]", "[]",
                "Hello small world", 0, 1500, true);
        JsonArray out = JsonParser.parseString(result).getAsJsonArray();
        assertEquals(3, out.size());
        JsonObject first = out.get(0).getAsJsonObject();
        // The word takes the new text's spelling "Hello" but keeps the old word's 0–500 ms, so the
        // match ignores case.
        assertEquals("Hello", first.get("s").getAsString());
        assertEquals("00:00:00,000", first.get("bt").getAsString());
        assertEquals("00:00:00,500", first.get("et").getAsString());
        // "small" replaced "big": it takes the time between its neighbours.
        JsonObject second = out.get(1).getAsJsonObject();
        assertEquals("small", second.get("s").getAsString());
        assertEquals("00:00:00,500", second.get("bt").getAsString());
        assertEquals("00:00:01,000", second.get("et").getAsString());
        // "world" matched its old word and keeps its end at 1500 ms.
        assertEquals("00:00:01,500", out.get(2).getAsJsonObject().get("et").getAsString());
    }

    @Test
    public void scriptWithoutTimedWordsIsSpreadOverTheLine() {
        // With no timed words the 1000 ms span from 1000 to 2000 is shared: "ab" gets 1000–1500
        // and "cd" gets 1500–2000.
        String result = JsAlignManager.getInstance().alignPhrases("", "[]", "[]", "ab cd", 1000, 2000, true);
        JsonArray out = JsonParser.parseString(result).getAsJsonArray();
        assertEquals(2, out.size());
        assertEquals("00:00:01,000", out.get(0).getAsJsonObject().get("bt").getAsString());
        assertEquals("00:00:01,500", out.get(1).getAsJsonObject().get("bt").getAsString());
        assertEquals("00:00:02,000", out.get(1).getAsJsonObject().get("et").getAsString());
    }
}
