package ai.ixtero.caption.comm.model.response;

import java.io.Serializable;

/**
 * Answer of ai-film-maker/role/query-role-image: the role picture being generated (Gson-mapped;
 * field names are the JSON names).
 */
public class QueryRoleImageResponse implements Serializable {
    private AiGenRoleImage aiGenRoleImage;

    public AiGenRoleImage getAiGenRoleImage() {
        return aiGenRoleImage;
    }

    public static class AiGenRoleImage implements Serializable {
        private int state;

        public int getState() {
            return state;
        }
    }
}
