/*
 * Caption template description: string id, name, version, package id, icon path, a single-line
 * flag, and foreground and background style objects. It can be built empty and filled through
 * setters, or converted from a TemplateItemEntity.
 */
package cn.norvofen.caption.models;

import ai.ixtero.caption.comm.model.caption.style.CaptionBg;
import ai.ixtero.caption.comm.model.caption.style.CaptionFg;

public class TemplateItem {
    private String id;
    private String name;
    private String version;
    private String packageId;
    private String iconPath;

    private boolean singleLine;

    private CaptionFg foreground;
    private CaptionBg background;

    public CaptionBg getBackground() {
        return background;
    }

    public CaptionFg getForeground() {
        return foreground;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getVersion() {
        return version;
    }

    public boolean isSingleLine() {
        return singleLine;
    }

    public void setBackground(CaptionBg background) {
        this.background = background;
    }

    public void setForeground(CaptionFg foreground) {
        this.foreground = foreground;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public TemplateItem(){}
    /**
     * Copies id, name, version, foreground, background and the single-line flag from the entity.
     * packageId and iconPath are not set here and stay null until their setters run.
     */
    public TemplateItem(TemplateItemEntity templateItemEntity){

        // String.valueOf turns the entity's id into text, so a numeric id of 12 becomes "12".
        this.id = String.valueOf(templateItemEntity.getId());
        this.name = templateItemEntity.getName();
        this.version = templateItemEntity.getVersion();
        this.foreground = templateItemEntity.getForeground();
        this.background = templateItemEntity.getBackground();
        this.singleLine = templateItemEntity.isSingleLine();
    }
}
