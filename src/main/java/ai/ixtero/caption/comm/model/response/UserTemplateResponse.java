package ai.ixtero.caption.comm.model.response;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of caption-style-template/list: the user's saved caption styles (Gson-mapped; field
 * names are the JSON names).
 */
public class UserTemplateResponse implements Serializable {
    private List<UserTemplateBean> templates;

    public List<UserTemplateBean> getTemplates() {
        return templates;
    }
}
