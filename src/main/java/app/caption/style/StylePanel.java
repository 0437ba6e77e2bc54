/*
 * Interface for style panels that can be reset and bound to a template.
 */
package app.caption.style;

import ai.ixtero.caption.comm.model.caption.TemplateItem;

//抽象出的风格调节面板接口
public interface StylePanel {

    void reset();

    void bindTemplate(TemplateItem template,long effectId);
}
