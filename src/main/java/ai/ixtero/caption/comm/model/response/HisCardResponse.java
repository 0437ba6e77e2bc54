/*
 * Wraps the list of card records from a response; the list is returned as stored and may be null
 * when the key is absent.
 */
package ai.ixtero.caption.comm.model.response;

import java.io.Serializable;
import java.util.List;

public class HisCardResponse implements Serializable {

    private List<HisCardData> userWebTimeCardList;

    public List<HisCardData> getUserWebTimeCardList() {
        return userWebTimeCardList;
    }

    public void setUserWebTimeCardList(List<HisCardData> userWebTimeCardList) {
        this.userWebTimeCardList = userWebTimeCardList;
    }
}
