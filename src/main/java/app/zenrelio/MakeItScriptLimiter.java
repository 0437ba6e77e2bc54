/*
 * Enforces a two-stage use limit whose state lives in PreferenceStore, so it survives restarts.
 * recordWrite counts uses: the fifth starts a 10-minute block, and once that first block has
 * happened, reaching the threshold again starts a 24-hour block. getBlockStatus compares the
 * stored timestamps with the clock, returns 0, 1 or 2, and clears expired blocks as a side effect,
 * so resets happen only when it is called. getBlockMessage turns a status into a user string.
 */
package app.zenrelio;

import cn.norvofen.caption.R;

import prefs.PreferenceStore;

import app.AppContextHolder;

public class MakeItScriptLimiter {

    public static MakeItScriptLimiter instance;

    public static MakeItScriptLimiter getInstance() {
        if (instance == null) {
            synchronized (MakeItScriptLimiter.class) {
                if (instance == null) {
                    instance = new MakeItScriptLimiter();
                }
            }
        }
        return instance;
    }


    public static final String STORY_COUNT_KEY = "make_it_script_count";
    public static final String FIRST_BLOCK_TIME_KEY = "make_it_script_first_block_time";
    public static final String SECOND_BLOCK_TIME_KEY = "make_it_script_second_block_time";
    public static final String IS_FIRST_BLOCKED_KEY = "make_it_script_is_first_blocked";


    public static final int BLOCK_THRESHOLD = 5;
    /**
     * 10*60*1000 = 600,000 ms and 24*60*60*1000 = 86,400,000 ms; both fit in int before widening
     * to long.
     */
    public static final long FIRST_BLOCK_DURATION = 10 * 60 * 1000;
    public static final long SECOND_BLOCK_DURATION = 24 * 60 * 60 * 1000;

    /**
     * Returns 0 when scripting is allowed, 1 during the short block and 2 during the day-long block.
     */
    public int getBlockStatus() {
        long currentTime = System.currentTimeMillis();


        // The long block is checked first, so it wins whenever both timestamps are set.
        long secondBlockTime = PreferenceStore.getInstance().getLong(SECOND_BLOCK_TIME_KEY, 0L);
        if (secondBlockTime > 0) {
            if (currentTime - secondBlockTime < SECOND_BLOCK_DURATION) {

                return 2;
            } else {

                // Expiry is exclusive: a block stamped at T still returns 2 at T+86,399,999 but
                // ends at T+86,400,000. clearBlockState also drops the first-block flag, so the
                // next limit starts over with the 10-minute block.
                clearBlockState();
                return 0;
            }
        }


        long firstBlockTime = PreferenceStore.getInstance().getLong(FIRST_BLOCK_TIME_KEY, 0L);
        if (firstBlockTime > 0) {
            if (currentTime - firstBlockTime < FIRST_BLOCK_DURATION) {

                return 1;
            } else {
                // The count is reset but the first-block flag is kept, so the next five uses lead
                // to the 24-hour block.
                PreferenceStore.getInstance().putInt(STORY_COUNT_KEY, 0);
                PreferenceStore.getInstance().putLong(FIRST_BLOCK_TIME_KEY, 0L);

                return 0;
            }
        }

        return 0;
    }


    public final void clearBlockState() {
        PreferenceStore.getInstance().putInt(STORY_COUNT_KEY, 0);
        PreferenceStore.getInstance().putLong(FIRST_BLOCK_TIME_KEY, 0L);
        PreferenceStore.getInstance().putLong(SECOND_BLOCK_TIME_KEY, 0L);
        PreferenceStore.getInstance().putBoolean(IS_FIRST_BLOCKED_KEY, false);
    }


    /**
     * Any value other than 1 or 2, including 0, gives an empty string.
     */
    public String getBlockMessage(int blockType) {
        if (blockType == 1) {
            return AppContextHolder.getContext().getString(R.string.first_block_tip);
        } else if (blockType == 2) {
            return AppContextHolder.getContext().getString(R.string.second_block_tip);
        }
        return "";
    }


    /**
     * Does not check the current status. Any call that leaves the count at 5 or more restamps a
     * block. For example, a sixth call during the short block finds the flag already set and
     * starts the 24-hour block.
     */
    public void recordWrite() {
        int count = PreferenceStore.getInstance().getInt(STORY_COUNT_KEY, 0);
        count++;
        PreferenceStore.getInstance().putInt(STORY_COUNT_KEY, count);


        if (count >= BLOCK_THRESHOLD) {
            boolean isFirstBlocked = PreferenceStore.getInstance().getBoolean(IS_FIRST_BLOCKED_KEY, false);
            if (!isFirstBlocked) {

                PreferenceStore.getInstance().putLong(FIRST_BLOCK_TIME_KEY, System.currentTimeMillis());
                PreferenceStore.getInstance().putBoolean(IS_FIRST_BLOCKED_KEY, true);
            } else {

                PreferenceStore.getInstance().putLong(SECOND_BLOCK_TIME_KEY, System.currentTimeMillis());
            }
        }
    }


    /**
     * Resets the count and both timestamps but leaves the first-block flag, unlike
     * clearBlockState.
     */
    public void clearBlockTimes() {
        PreferenceStore.getInstance().putInt(STORY_COUNT_KEY, 0);
        PreferenceStore.getInstance().putLong(FIRST_BLOCK_TIME_KEY, 0L);
        PreferenceStore.getInstance().putLong(SECOND_BLOCK_TIME_KEY, 0L);
    }
}
