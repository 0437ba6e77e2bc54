package ai.ixtero.caption.comm.model.response;

import java.io.Serializable;

/**
 * Price of one more image or clip of a scene (ai-film-maker/order/calculate-credits-*; Gson-mapped,
 * field names are the JSON names).
 */
public class ZenreLioCalculateCreditsResponse implements Serializable {
    private int credits;

    public int getCredits() {
        return credits;
    }
}
