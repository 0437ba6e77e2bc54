/*
 * A template's fields can only be read: the class has no setters or constructor arguments, so
 * values reach the private fields only from outside code that fills them directly.
 */
package cn.norvofen.caption.models;

import ai.ixtero.caption.comm.model.caption.style.CaptionBg;
import ai.ixtero.caption.comm.model.caption.style.CaptionFg;

/** One caption template as its package file (.bpct, <id>/config.json) stores it. */
public class TemplateItemEntity {
    private long id;
    private String name;
    /**
     * Held as text, not as a number.
     */
    private String version;
    private boolean singleLine;
    private CaptionFg foreground;
    private CaptionBg background;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public boolean isSingleLine() {
        return singleLine;
    }

    public CaptionFg getForeground() {
        return foreground;
    }

    public CaptionBg getBackground() {
        return background;
    }
}
