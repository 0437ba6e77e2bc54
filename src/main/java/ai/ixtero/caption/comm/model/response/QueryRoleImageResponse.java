package ai.ixtero.caption.comm.model.response;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of ai-film-maker/role/query-role-image (Gson-mapped; field names are the JSON names).
 */
public class QueryRoleImageResponse implements Serializable {
    private AiGenRoleImage aiGenRoleImage;

    public AiGenRoleImage getAiGenRoleImage() {
        return aiGenRoleImage;
    }

    public void setAiGenRoleImage(AiGenRoleImage aiGenRoleImage) {
        this.aiGenRoleImage = aiGenRoleImage;
    }

}
