/*
 * A plain mutable settings bean for one effect configuration, exposed through the EffectConfig
 * interface and marked Serializable. It has a no-arg constructor and a getter and setter pair for
 * each field. No setter validates or converts its input. Until a setter runs, the numeric fields
 * read 0, the booleans read false, and name, location and effectList read null.
 */
package ai.ixtero.caption.comm.model;

import java.io.Serializable;
import java.util.List;

public class EffectConfigListItem implements Serializable, EffectConfig {
    private int alignment;
    private float charMultiples;
    /**
     * The setter stores the caller's list reference and the getter returns that same reference.
     * Changes made through either one show up in this object.
     */
    private List<EffectConfigItem> effectList;
    private int effectShowType;
    private long id;
    /**
     * The type is the Location nested in EffectConfigItem, so both classes share one placement
     * type.
     */
    private EffectConfigItem.Location location;
    private String name;
    private int resetLocation;
    private int type;
    private int version;
    private int watermarkType;
    /**
     * These three boolean flags are read through the is-prefixed getters, and each defaults to
     * false.
     */
    private boolean autoHighlight;
    private boolean autoPunctuation;
    private boolean autoShowEmoji;

    public EffectConfigListItem() {
    }

    public int getAlignment() {
        return this.alignment;
    }

    public float getCharMultiples() {
        return this.charMultiples;
    }

    public List<EffectConfigItem> getEffectList() {
        return this.effectList;
    }

    public int getEffectShowType() {
        return this.effectShowType;
    }

    public long getId() {
        return this.id;
    }

    public EffectConfigItem.Location getLocation() {
        return this.location;
    }

    public String getName() {
        return this.name;
    }

    public int getResetLocation() {
        return this.resetLocation;
    }

    public int getType() {
        return this.type;
    }

    public int getVersion() {
        return this.version;
    }

    public int getWatermarkType() {
        return this.watermarkType;
    }

    public boolean isAutoHighlight() {
        return this.autoHighlight;
    }

    public boolean isAutoPunctuation() {
        return this.autoPunctuation;
    }

    public boolean isAutoShowEmoji() {
        return this.autoShowEmoji;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void setAutoHighlight(boolean autoHighlight) {
        this.autoHighlight = autoHighlight;
    }

    public void setAutoPunctuation(boolean autoPunctuation) {
        this.autoPunctuation = autoPunctuation;
    }

    public void setAutoShowEmoji(boolean autoShowEmoji) {
        this.autoShowEmoji = autoShowEmoji;
    }

    public void setCharMultiples(float charMultiples) {
        this.charMultiples = charMultiples;
    }

    public void setEffectList(List<EffectConfigItem> effectList) {
        this.effectList = effectList;
    }

    public void setEffectShowType(int effectShowType) {
        this.effectShowType = effectShowType;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLocation(EffectConfigItem.Location location) {
        this.location = location;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResetLocation(int resetLocation) {
        this.resetLocation = resetLocation;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setWatermarkType(int watermarkType) {
        this.watermarkType = watermarkType;
    }
}
