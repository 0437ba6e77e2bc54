/*
 * Gives style items their own type, adding nothing to TemplateItem's inherited members.
 */
package ai.ixtero.caption.comm.model.style;

import ai.ixtero.caption.comm.model.caption.TemplateItem;

public class StyleEntity extends TemplateItem {
}
