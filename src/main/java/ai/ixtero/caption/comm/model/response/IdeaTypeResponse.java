/*
 * Wraps the list of idea types. The field is exploreVideoTypes while the accessors say
 * ExploreVideoIdeaTypeEntities, so a field-name mapper such as Gson reads the key
 * exploreVideoTypes.
 */
package ai.ixtero.caption.comm.model.response;

import java.io.Serializable;
import java.util.List;

public class IdeaTypeResponse implements Serializable {
    private List<IdeaTypeEntity> exploreVideoTypes;

    public List<IdeaTypeEntity> getExploreVideoIdeaTypeEntities() {
        return exploreVideoTypes;
    }

    public void setExploreVideoIdeaTypeEntities(List<IdeaTypeEntity> exploreVideoIdeaTypeEntities) {
        this.exploreVideoTypes = exploreVideoIdeaTypeEntities;
    }
}
