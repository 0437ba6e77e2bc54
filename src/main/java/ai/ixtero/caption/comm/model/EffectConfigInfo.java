/*
 * Data holder describing one effect configuration: name, icon, alignment, primary, secondary and
 * background colours as hex strings with a primary alpha, Z-axis rotation angles, layout and
 * watermark flags, a default font id, an effect id and a pro flag. It only stores values; nothing
 * here checks ranges or formats, so callers decide what counts as a valid hex string, alignment or
 * angle.
 */
package ai.ixtero.caption.comm.model;

import java.io.Serializable;

public class EffectConfigInfo implements Serializable {
    private String name;

    private String iconName;
    private int alignment;

    private String primaryColorHex; // 主要颜色
    private float primaryColorAlpha; // Alpha
    private String secondaryColorHex; // 次要颜色
    /**
     * An array of angles rather than a single value; its length is not fixed here.
     */
    private int[] rotationZAxisAngle; // 旋转
    private String backgroundColorHex;
    private boolean reLayout;
    private boolean normalWatermark;
    private boolean customLineCharacterLimit;

    /**
     * Starts at -1 rather than 0, so an instance whose default font was never set reports -1.
     */
    private int defaultFontId = -1;
    private int effectId;
    private boolean pro;// 是否专业版可选

    public int getAlignment() {
        return alignment;
    }

    public String getBackgroundColorHex() {
        return backgroundColorHex;
    }

    public int getDefaultFontId() {
        return defaultFontId;
    }

    public int getEffectId() {
        return effectId;
    }

    public String getIconName() {
        return iconName;
    }

    public String getName() {
        return name;
    }

    public float getPrimaryColorAlpha() {
        return primaryColorAlpha;
    }

    public String getPrimaryColorHex() {
        return primaryColorHex;
    }

    /**
     * Returns the stored array itself, so writes into it change this object's angles.
     */
    public int[] getRotationZAxisAngle() {
        return rotationZAxisAngle;
    }

    public String getSecondaryColorHex() {
        return secondaryColorHex;
    }

    public boolean isCustomLineCharacterLimit() {
        return customLineCharacterLimit;
    }

    public boolean isNormalWatermark() {
        return normalWatermark;
    }

    public boolean isPro() {
        return pro;
    }

    public boolean isReLayout() {
        return reLayout;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void setBackgroundColorHex(String backgroundColorHex) {
        this.backgroundColorHex = backgroundColorHex;
    }

    public void setCustomLineCharacterLimit(boolean customLineCharacterLimit) {
        this.customLineCharacterLimit = customLineCharacterLimit;
    }

    public void setDefaultFontId(int defaultFontId) {
        this.defaultFontId = defaultFontId;
    }

    public void setEffectId(int effectId) {
        this.effectId = effectId;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNormalWatermark(boolean normalWatermark) {
        this.normalWatermark = normalWatermark;
    }

    public void setPrimaryColorAlpha(float primaryColorAlpha) {
        this.primaryColorAlpha = primaryColorAlpha;
    }

    public void setPrimaryColorHex(String primaryColorHex) {
        this.primaryColorHex = primaryColorHex;
    }

    public void setPro(boolean pro) {
        this.pro = pro;
    }

    public void setReLayout(boolean reLayout) {
        this.reLayout = reLayout;
    }

    /**
     * Keeps the caller's array without copying, so later changes the caller makes to it show up
     * here.
     */
    public void setRotationZAxisAngle(int[] rotationZAxisAngle) {
        this.rotationZAxisAngle = rotationZAxisAngle;
    }

    public void setSecondaryColorHex(String secondaryColorHex) {
        this.secondaryColorHex = secondaryColorHex;
    }
}
