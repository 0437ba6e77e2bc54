package ai.ixtero.caption.comm.model.response;

import java.util.List;

/**
 * One film of the explore list (Gson-mapped; field names are the JSON names): an explore video
 * (idea, language, duration, ratio, cover, video) with the story it was made from. Its story and
 * characters prefill the story screen when the user makes one like it.
 */
public class ZenreLioExploreBean extends ExploreVideoItem {

    private StoryAndRoleContent zenreLioStoryAndRoleContent;

    public StoryAndRoleContent getZenreLioStoryAndRoleContent() {
        return zenreLioStoryAndRoleContent;
    }

    public static class StoryAndRoleContent implements java.io.Serializable {
        private String storyContent;
        private List<ZenreLioRoleBean> roleList;

        public String getStoryContent() {
            return storyContent;
        }

        public List<ZenreLioRoleBean> getRoleList() {
            return roleList;
        }
    }
}
