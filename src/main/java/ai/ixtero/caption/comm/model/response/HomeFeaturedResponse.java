package ai.ixtero.caption.comm.model.response;

import java.io.Serializable;

/**
 * Answer of home-page-featured/list: whether the home page features its AI film and AI
 * (faceless) video entries.
 */
public class HomeFeaturedResponse implements Serializable {
    private boolean zenreLioHomePageFeatured;
    private boolean aiFacelessVideoHomePageFeatured;

    public boolean getZenreLioHomePageFeatured() {
        return zenreLioHomePageFeatured;
    }

    public boolean getAiFacelessVideoHomePageFeatured() {
        return aiFacelessVideoHomePageFeatured;
    }
}
