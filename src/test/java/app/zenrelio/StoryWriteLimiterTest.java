/*
 * Tests two write limiters by recording writes and reading a block status: 0 for free, 1 for the
 * short block, 2 for the day-long block. No time is waited out. age() pulls a stored block start
 * back through PreferenceStore, so the limiter sees that much time as passed. Both limiters are
 * cleared before each test because they are singletons, and writes left over from another test
 * would shift where the blocks start.
 */
package app.zenrelio;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.norvofen.caption.R;
import prefs.PreferenceStore;

/** The local limits on asking the AI for a story: 5 writes, then 10 minutes, then a day. */
@RunWith(RobolectricTestRunner.class)
public class StoryWriteLimiterTest {

    @Before
    public void setUp() {
        StoryWriteLimiter.getInstance().clearBlockState();
        MakeItScriptLimiter.getInstance().clearBlockState();
    }

    private static void writes(int n) {
        times(n, StoryWriteLimiter.getInstance()::recordWrite);
    }

    private static void times(int n, Runnable write) {
        for (int i = 0; i < n; i++) {
            write.run();
        }
    }

    /** Moves a stored block start back in time, as if that much time had passed. */
    private static void age(String key, long millis) {
        // A key with no stored start reads as 0, so aging it would store a negative start; callers
        // only age the key of a block already in force.
        long start = PreferenceStore.getInstance().getLong(key, 0L);
        PreferenceStore.getInstance().putLong(key, start - millis);
    }

    @Test
    public void fifthWriteBlocksTenMinutesThenTheNextFifthBlocksADay() {
        StoryWriteLimiter limiter = StoryWriteLimiter.getInstance();
        writes(4);
        assertEquals(0, limiter.getBlockStatus());
        writes(1);
        assertEquals(1, limiter.getBlockStatus());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.first_block_tip), limiter.getBlockMessage(1));

        // One second short of the full duration, the short block still holds; the next one-second
        // age reaches the full duration and lifts it.
        age(StoryWriteLimiter.FIRST_BLOCK_TIME_KEY, StoryWriteLimiter.FIRST_BLOCK_DURATION - 1000);
        assertEquals(1, limiter.getBlockStatus());
        age(StoryWriteLimiter.FIRST_BLOCK_TIME_KEY, 1000);
        assertEquals(0, limiter.getBlockStatus());

        // After the short block has ended, the second round of five writes already earns status 2.
        writes(5);
        assertEquals(2, limiter.getBlockStatus());
        age(StoryWriteLimiter.SECOND_BLOCK_TIME_KEY, StoryWriteLimiter.SECOND_BLOCK_DURATION);
        assertEquals(0, limiter.getBlockStatus());
        // the short block was used up: the next limit goes straight to the day-long block
        writes(5);
        assertEquals(2, limiter.getBlockStatus());
    }

    @Test
    public void makeItScriptStartsOverWithTheShortBlockAfterADay() {
        MakeItScriptLimiter limiter = MakeItScriptLimiter.getInstance();
        times(5, limiter::recordWrite);
        assertEquals(1, limiter.getBlockStatus());
        // From here the second limiter differs: once its day-long block has passed, the third
        // round of five writes is back at status 1, not 2.
        age(MakeItScriptLimiter.FIRST_BLOCK_TIME_KEY, MakeItScriptLimiter.FIRST_BLOCK_DURATION);
        assertEquals(0, limiter.getBlockStatus());
        times(5, limiter::recordWrite);
        assertEquals(2, limiter.getBlockStatus());
        age(MakeItScriptLimiter.SECOND_BLOCK_TIME_KEY, MakeItScriptLimiter.SECOND_BLOCK_DURATION);
        assertEquals(0, limiter.getBlockStatus());
        times(5, limiter::recordWrite);
        assertEquals(1, limiter.getBlockStatus());
    }
}
