/*
 * Bundles three pieces of effect settings into one serializable holder: an EffectConfigItem, an
 * EffectStyleModel and a list of FontBean.EffectFontConfig entries, each reached through a plain
 * getter and setter pair.
 */
package ai.ixtero.caption.comm.model;

import ai.ixtero.caption.comm.model.response.FontBean;

import java.io.Serializable;
import java.util.List;

public class EffectWholeConfig implements Serializable {
    private EffectConfigItem effectConfigItem;
    private EffectStyleModel effectStyleModel;
    /**
     * Kept by reference, so changes made through the list returned by getFontConfigList show in
     * this object; null until set.
     */
    private List<FontBean.EffectFontConfig> fontConfigList;

    public EffectConfigItem getEffectConfigItem() {
        return effectConfigItem;
    }

    public EffectStyleModel getEffectStyleModel() {
        return effectStyleModel;
    }

    public List<FontBean.EffectFontConfig> getFontConfigList() {
        return fontConfigList;
    }

    public void setEffectConfigItem(EffectConfigItem effectConfigItem) {
        this.effectConfigItem = effectConfigItem;
    }

    public void setEffectStyleModel(EffectStyleModel effectStyleModel) {
        this.effectStyleModel = effectStyleModel;
    }

    public void setFontConfigList(List<FontBean.EffectFontConfig> fontConfigList) {
        this.fontConfigList = fontConfigList;
    }
}
