/*
 * Pairs one page of explore videos with totalCnt. The count is stored separately from the list and
 * is not checked against the list size.
 */
package ai.ixtero.caption.comm.model.response;

import java.util.List;

public class ExploreVideoResponse {
    private List<ExploreVideoItem> exploreVideoList;
    private int totalCnt;

    public List<ExploreVideoItem> getExploreVideoList() {
        return exploreVideoList;
    }

    public int getTotalCnt() {
        return totalCnt;
    }

    public void setExploreVideoList(List<ExploreVideoItem> exploreVideoList) {
        this.exploreVideoList = exploreVideoList;
    }

    public void setTotalCnt(int totalCnt) {
        this.totalCnt = totalCnt;
    }
}
