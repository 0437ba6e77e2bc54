/*
 * Holds a single list of UserTemplateBean entries under captionStyleTemplates. The list is read
 * and replaced through a plain getter and setter, and the field is also public.
 */
package ai.ixtero.caption.comm.model.response;

import java.util.List;

public class CaptionStyleTemplateList {
    public List<UserTemplateBean> captionStyleTemplates;
    public List<UserTemplateBean> getCaptionStyleTemplates() {
        return captionStyleTemplates;
    }
    public void setCaptionStyleTemplates(List<UserTemplateBean> captionStyleTemplates) {
        this.captionStyleTemplates = captionStyleTemplates;
    }
}
