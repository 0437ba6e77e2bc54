package ai.ixtero.caption.comm.model.response;

import java.io.Serializable;
import java.util.List;

/**
 * A page of ai-film-maker/order/query-explore-video-list (Gson-mapped; field names are the JSON
 * names): the films after the cursor's seq, and how many there are in all.
 */
public class ZenreLioExploreResponse implements Serializable {
    private List<ZenreLioExploreBean> exploreVideoResponses;
    private int totalCnt;

    public List<ZenreLioExploreBean> getExploreVideoResponses() {
        return exploreVideoResponses;
    }

    public int getTotalCnt() {
        return totalCnt;
    }
}
