package app.mivovia;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The review screen's duration estimate: words a minute for languages written with spaces, and
 * characters (without punctuation or spaces) a minute for the others and for language 5.
 */
@RunWith(RobolectricTestRunner.class)
public class ScriptViewModelTest {

    private final ScriptViewModel viewModel = new ScriptViewModel();

    @Test
    public void spacedLanguagesCountWords() {
        // 12 words at 165 words a minute: 4.36 s, cut to 4
        assertEquals(4, viewModel.estimateScriptDuration(
                Arrays.asList("A fox finds a lantern.", "It follows the light.", "The light leads home."), true, 165, 2));
    }

    @Test
    public void otherLanguagesCountCharactersWithoutPunctuation() {
        // 10 characters at 250 a minute: 2.4 s, cut to 2; the same text as words would be 2 words
        assertEquals(2, viewModel.estimateScriptDuration(Arrays.asList("狐狸看见灯，", "它跟着光走。"), false, 250, 1));
        // language 5 counts its 8 characters even though it is spaced (as 3 words it would be 1 s)
        assertEquals(2, viewModel.estimateScriptDuration(Arrays.asList("여우가 등불을 본다"), true, 165, 5));
    }
}
