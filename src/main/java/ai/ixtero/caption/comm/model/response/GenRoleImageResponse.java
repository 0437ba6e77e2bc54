package ai.ixtero.caption.comm.model.response;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of ai-film-maker/role/gen-role-image: the id to poll (Gson-mapped; field names are the JSON names).
 */
public class GenRoleImageResponse implements Serializable {
    private long aiGenRoleImageId;

    public long getAiGenRoleImageId() {
        return aiGenRoleImageId;
    }

    public void setAiGenRoleImageId(long aiGenRoleImageId) {
        this.aiGenRoleImageId = aiGenRoleImageId;
    }

}
