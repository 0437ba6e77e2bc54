/*
 * Holds one caption template's settings: identity, line mode, foreground and background style,
 * placement, alignment and case values, and the effect chosen for saving. The copy routes differ
 * in what they carry. copyStyleFrom overwrites only identity and style fields, leaves placement,
 * alignment, case, language and saved-effect fields as they were, and always clears selection.
 * copy, deepCopy and refreshData carry every instance field, selection included. deepCopy and
 * refreshData duplicate the foreground and background through those classes' own deepCopy.
 */
package ai.ixtero.caption.comm.model.caption;

import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.Copyable;
import ai.ixtero.caption.comm.model.caption.style.CaptionBg;
import ai.ixtero.caption.comm.model.caption.style.CaptionFg;

import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * Caption template: name, single-line flag, foreground and background styles, plus placement,
 * alignment and case settings. There are three copy paths of different depth: copy (JSON round
 * trip), copyStyleFrom (partial overwrite) and deepCopy/refreshData (field by field).
 */
public class TemplateItem implements Copyable<TemplateItem> {
    private static final long serialVersionUID = 2535921397691842325L;
    private int version;
    private long id;
    private String name;
    private boolean singleLine;
    private CaptionFg foreground;
    private CaptionBg background;
    private String iconPath;
    private String packageId;
    private int languageId;

    public boolean isUser = false;
    /**
     * -1 is the starting value of both location coordinates until a setter or copy assigns one,
     * while centerX and centerY start at 0.
     */
    private int locationX = -1;
    private int locationY = -1;

    private int alignment;
    private int effectAlignment;
    private int caseType;
    private int effectCaseType;
    private int wordCaseType;
    private int centerX;
    private int centerY;

    private boolean isSelect = false;

    /**
     * The saved-effect id and config travel with the template through copy, deepCopy and
     * refreshData, but copyStyleFrom leaves them as they were.
     */
    private long usingEffectIdForSave;
    private ClipEditInfo.EffectConfig usingEffectConfigForSave;

    /**
     * Round-trips through JSON with a fresh Gson, so every non-static, non-transient field comes
     * back as new objects, including the nested styles and effect config. The static
     * serialVersionUID is skipped.
     */
    public static TemplateItem copy(TemplateItem item) {
        Gson gson = new Gson();
        String jsonString = gson.toJson(item);
        return gson.fromJson(jsonString, TemplateItem.class);
    }

    /**
     * Overwrites identity and style from item while keeping this template's placement, alignment,
     * case, center, language and saved-effect fields. Foreground and background are cloned through
     * a JSON round trip, so later edits to item's styles do not reach this one. With useOldFont
     * true and an existing foreground, the new foreground keeps the current font size: for
     * example, a current size of 40 and an item size of 24 gives 40.
     */
    public void copyStyleFrom(TemplateItem item, boolean useOldFont){
        Gson gson = new Gson();
        this.setVersion(item.getVersion());
        this.setId(item.getId());
        this.setName(item.getName());
        this.setSingleLine(item.singleLine);
        CaptionFg newFg = gson.fromJson(gson.toJson(item.getForeground()), CaptionFg.class);
        // The old foreground is read here, before setForeground replaces it below; swapping these
        // steps would copy the new size onto itself.
        if(useOldFont && this.getForeground() != null) {
            newFg.setFontSize(this.getForeground().getFontSize());
        }
        this.setForeground(newFg);
        this.setBackground(gson.fromJson(gson.toJson(item.getBackground()), CaptionBg.class));
        this.setIconPath(item.iconPath);
        this.setPackageId(item.packageId);
        // Cleared whatever item's selection state is.
        this.setSelect(false);
        this.setUser(item.isUser);

    }

    public int getAlignment() {
        return alignment;
    }

    public CaptionBg getBackground() {
        return background;
    }

    public int getCaseType() {
        return caseType;
    }

    public int getCenterX() {
        return centerX;
    }

    public int getCenterY() {
        return centerY;
    }

    public int getEffectAlignment() {
        return effectAlignment;
    }

    public int getEffectCaseType() {
        return effectCaseType;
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

    public int getLanguageId() {
        return languageId;
    }

    public int getLocationX() {
        return locationX;
    }

    public int getLocationY() {
        return locationY;
    }

    public String getName() {
        return name;
    }

    public String getPackageId() {
        return packageId;
    }

    public ClipEditInfo.EffectConfig getUsingEffectConfigForSave() {
        return usingEffectConfigForSave;
    }

    public long getUsingEffectIdForSave() {
        return usingEffectIdForSave;
    }

    public int getVersion() {
        return version;
    }

    public int getWordCaseType() {
        return wordCaseType;
    }

    /**
     * Compares the user flag, version, id, name, line mode and foreground only. Background,
     * placement, alignment, case and selection are ignored, so two templates that differ only
     * there count as equal. TextUtils.equals treats two null names as equal.
     */
    public boolean isEqual(TemplateItem target) {
        return this.isUser == target.isUser &&
            this.version == target.version &&
            this.id == target.id &&
            TextUtils.equals(this.name, target.name) &&
            this.singleLine == target.singleLine && this.foreground.isEqual(target.foreground);
    }

    public boolean isSelect() {
        return isSelect;
    }

    public boolean isSingleLine() {
        return singleLine;
    }

    public boolean isUser() {
        return isUser;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void setBackground(CaptionBg background) {
        this.background = background;
    }

    public void setCaseType(int caseType) {
        this.caseType = caseType;
    }

    public void setCenterX(int centerX) {
        this.centerX = centerX;
    }

    public void setCenterY(int centerY) {
        this.centerY = centerY;
    }

    public void setEffectAlignment(int effectAlignment) {
        this.effectAlignment = effectAlignment;
    }

    public void setEffectCaseType(int effectCaseType) {
        this.effectCaseType = effectCaseType;
    }

    public void setForeground(CaptionFg foreground) {
        this.foreground = foreground;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLanguageId(int languageId) {
        this.languageId = languageId;
    }

    public void setLocationX(int locationX) {
        this.locationX = locationX;
    }

    public void setLocationY(int locationY) {
        this.locationY = locationY;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
    }

    public void setUser(boolean user) {
        isUser = user;
    }

    public void setUsingEffectConfigForSave(ClipEditInfo.EffectConfig usingEffectConfigForSave) {
        this.usingEffectConfigForSave = usingEffectConfigForSave;
    }

    public void setUsingEffectIdForSave(long usingEffectIdForSave) {
        this.usingEffectIdForSave = usingEffectIdForSave;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setWordCaseType(int wordCaseType) {
        this.wordCaseType = wordCaseType;
    }

    @Override
    public String toString() {
        // Only the location is printed; all other fields are left out of the text.
        return "TemplateItem{" + "locationX=" + locationX + ", locationY=" + locationY + '}';
    }

    @Override
    public TemplateItem deepCopy() {
        // Strings are shared since they are immutable, and the foreground and background get their
        // own deepCopy. usingEffectConfigForSave is copied as a reference, so the original and the
        // copy share that one effect config object.
        TemplateItem newObject = new TemplateItem();
        newObject.version = this.version;
        newObject.id = this.id;
        newObject.name = this.name;
        newObject.singleLine = this.singleLine;
        newObject.foreground = this.foreground.deepCopy();
        newObject.background = this.background.deepCopy();
        newObject.iconPath = this.iconPath;
        newObject.packageId = this.packageId;
        newObject.languageId = this.languageId;
        newObject.isUser = this.isUser;
        newObject.locationX = this.locationX;
        newObject.locationY = this.locationY;
        newObject.alignment = this.alignment;
        newObject.effectAlignment = this.effectAlignment;
        newObject.caseType = this.caseType;
        newObject.effectCaseType = this.effectCaseType;
        newObject.wordCaseType = this.wordCaseType;
        newObject.centerX = this.centerX;
        newObject.centerY = this.centerY;
        newObject.isSelect = this.isSelect;
        newObject.usingEffectIdForSave = this.usingEffectIdForSave;
        newObject.usingEffectConfigForSave = this.usingEffectConfigForSave;
        return newObject;
    }

    @Override
    public void refreshData(TemplateItem entity) {
        // A null entity leaves this object unchanged.
        if (entity == null) {
            return;
        }
        this.version = entity.version;
        this.id = entity.id;
        this.name = entity.name;
        this.singleLine = entity.singleLine;
        // Foreground and background are duplicated, so later edits to entity's styles do not show
        // up here; the effect config below is assigned by reference.
        this.foreground = entity.foreground.deepCopy();
        this.background = entity.background.deepCopy();
        this.iconPath = entity.iconPath;
        this.packageId = entity.packageId;
        this.languageId = entity.languageId;
        this.isUser = entity.isUser;
        this.locationX = entity.locationX;
        this.locationY = entity.locationY;
        this.alignment = entity.alignment;
        this.effectAlignment = entity.effectAlignment;
        this.caseType = entity.caseType;
        this.effectCaseType = entity.effectCaseType;
        this.wordCaseType = entity.wordCaseType;
        this.centerX = entity.centerX;
        this.centerY = entity.centerY;
        this.isSelect = entity.isSelect;
        this.usingEffectIdForSave = entity.usingEffectIdForSave;
        this.usingEffectConfigForSave = entity.usingEffectConfigForSave;
    }
}
