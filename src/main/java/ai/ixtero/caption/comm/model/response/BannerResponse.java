package ai.ixtero.caption.comm.model.response;

import java.util.List;

/**
 * Answer of banner/list (Gson-mapped; field names are the JSON names).
 */
public class BannerResponse {
    private List<BannerModel> bannerList;

    public List<BannerModel> getBannerList() {
        return bannerList;
    }
}
