package analytics;

import java.util.HashMap;

/**
 * The recognition survey handed from a finished caption recognition to the main screen: the
 * parameters of that recognition (sent again with the survey's rating) and whether the survey is
 * still to be offered.
 */
public final class SurveyParams {
    public static final HashMap<String, Object> params = new HashMap<>();
    public static boolean pending;

    private SurveyParams() {
    }

    /** Drops the stored recognition parameters; pending is left as it is. */
    public static void reset() {
        params.clear();
    }
}
