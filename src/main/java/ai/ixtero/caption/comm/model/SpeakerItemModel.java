/*
 * Describes one speaker entry: id, name, index, several colour strings, an effect config, a main
 * template and a separate trans template, plus an isAccount flag. Fields are plain and reached
 * only through their getters and setters.
 */
package ai.ixtero.caption.comm.model;

import ai.ixtero.caption.comm.model.caption.TemplateItem;

import java.io.Serializable;

public class SpeakerItemModel implements Serializable {
    private String defaultColor;
    /**
     * A nested type of ClipEditInfo, kept by reference, so changes made to the returned object
     * show here.
     */
    private ClipEditInfo.EffectConfig effectConfig;
    private String id;
    private int index;
    /**
     * Explicitly false, which matches the primitive default; its accessors are isAccount and
     * setAccount, the usual bean naming for a boolean property called account.
     */
    private boolean isAccount = false;
    private String name;
    private String normalColor;
    private TemplateItem template;
    private String templateColor;
    /**
     * Kept apart from template so the two can differ; either may be null until set.
     */
    private TemplateItem transTemplate;

    public String getDefaultColor() {
        return defaultColor;
    }

    public ClipEditInfo.EffectConfig getEffectConfig() {
        return effectConfig;
    }

    public String getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public String getNormalColor() {
        return normalColor;
    }

    public TemplateItem getTemplate() {
        return template;
    }

    public String getTemplateColor() {
        return templateColor;
    }

    public TemplateItem getTransTemplate() {
        return transTemplate;
    }

    public boolean isAccount() {
        return isAccount;
    }

    public void setAccount(boolean account) {
        isAccount = account;
    }

    public void setDefaultColor(String defaultColor) {
        this.defaultColor = defaultColor;
    }

    public void setEffectConfig(ClipEditInfo.EffectConfig effectConfig) {
        this.effectConfig = effectConfig;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNormalColor(String normalColor) {
        this.normalColor = normalColor;
    }

    public void setTemplate(TemplateItem template) {
        this.template = template;
    }

    public void setTemplateColor(String templateColor) {
        this.templateColor = templateColor;
    }

    public void setTransTemplate(TemplateItem transTemplate) {
        this.transTemplate = transTemplate;
    }
}
