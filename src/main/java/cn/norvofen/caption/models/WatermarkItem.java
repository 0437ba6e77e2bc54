/*
 * Describes one watermark style: an id, name, icon path and version, flags for editing, hiding,
 * single-line layout and VIP, and a foreground and background taken from the shared caption style
 * model. compareTo orders items by id alone, so sorting a list of them arranges them by ascending
 * id whatever their other fields hold.
 */
package cn.norvofen.caption.models;

import ai.ixtero.caption.comm.model.caption.style.CaptionBg;
import ai.ixtero.caption.comm.model.caption.style.CaptionFg;

public class WatermarkItem implements Comparable<WatermarkItem> {
    private long id;
    private String name;
    private String iconPath;

    private String version;
    private boolean editable;
    private boolean hide;
    /**
     * Unlike the other flags, which start false, this one starts true.
     */
    private boolean singleLine = true;
    private boolean vip;

    /**
     * Both style objects stay null until their setters run. They are held by reference, not
     * copied.
     */
    private CaptionFg foreground;
    private CaptionBg background;

    public WatermarkItem() {
    }

    public CaptionBg getBackground() {
        return background;
    }

    public CaptionFg getForeground() {
        return foreground;
    }

    public String getIconPath() {
        return iconPath;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isHide() {
        return hide;
    }

    public boolean isSingleLine() {
        return singleLine;
    }

    public boolean isVip() {
        return vip;
    }

    public void setBackground(CaptionBg background) {
        this.background = background;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setForeground(CaptionFg foreground) {
        this.foreground = foreground;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
    }

    /**
     * Returns a negative integer, zero, or a positive integer as this object is less than, equal to, or greater than the specified object.
     *
     * @param item the object to be compared.
     */
    @Override
    public int compareTo(WatermarkItem item) {
        // Long.compare avoids the overflow that subtracting ids could cause; for example, ids 3
        // and 7 give a negative result. Two items with equal ids compare as 0 even when their
        // other fields differ. equals is not overridden, so this ordering does not match equals. A
        // null item throws.
        return Long.compare(this.getId(), item.getId());
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }
}
