/*
 * Holds one font entry: where its icon and font file live locally and remotely, its vertical
 * metrics, its checksum and names, and several flags that track selection, loading and origin.
 * getPointName derives a file name from the real name, the style name and the extension of the
 * local file path.
 */
package ai.ixtero.caption.comm.model.font;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 字体item
 */
public class FontItem implements Serializable {

    private long id;                 // 字体id
    private String iconPath;          // 图标本地地址
    private String fontFileLocalPath; // 字体文件本地路径
    private String fontFileUrl;       // 字体文件url
    /**
     * Ascent and descent are stored as doubles with no unit or sign rule enforced here, and both
     * default to 0.
     */
    private double ascent;
    private double descent;
    private String md5;
    private String name;
    private String styleName;
    private String realName;
    /**
     * A new item starts unselected, not loading and with isOrigin set to true; only the setters
     * change these flags.
     */
    private boolean isSelect = false;
    private boolean isLoading = false;
    private boolean isOrigin = true;

    /**
     * Defaults to 0 until setMeasureMode is called.
     */
    private int measureMode;
    /**
     * Defaults to false and is independent of isOrigin; no setter here updates one flag from the
     * other.
     */
    private boolean isCustomFont;


    public double getAscent() {
        return ascent;
    }

    public double getDescent() {
        return descent;
    }

    public String getFontFileLocalPath() {
        return fontFileLocalPath;
    }

    public String getFontFileUrl() {
        return fontFileUrl;
    }

    public String getIconPath() {
        return iconPath;
    }

    public long getId() {
        return id;
    }

    public String getMd5() {
        return md5;
    }

    public int getMeasureMode() {
        return measureMode;
    }

    public String getName() {
        return name;
    }

    /**
     * Builds realName_styleName.extension, taking the extension from after the last dot in
     * fontFileLocalPath. For example, realName Roboto, styleName Bold and the path /fonts/a.ttf
     * give Roboto_Bold.ttf.
     */
    public String getPointName() {
        // With a null or empty local path the extension stays empty, so the same names give
        // Roboto_Bold followed by a trailing dot.
        String fileExtension = "";
        if (!TextUtils.isEmpty(fontFileLocalPath)) {
            int lastDt = this.fontFileLocalPath.lastIndexOf(".");
            fileExtension = fontFileLocalPath.substring(lastDt + 1);
        }
        return realName + "_" + styleName + "." + fileExtension;
    }

    public String getRealName() {
        return realName;
    }

    public String getStyleName() {
        return styleName;
    }

    public boolean isCustomFont() {
        return isCustomFont;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public boolean isOrigin() {
        return isOrigin;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setAscent(double ascent) {
        this.ascent = ascent;
    }

    public void setCustomFont(boolean customFont) {
        isCustomFont = customFont;
    }

    public void setDescent(double descent) {
        this.descent = descent;
    }

    public void setFontFileLocalPath(String fontFileLocalPath) {
        this.fontFileLocalPath = fontFileLocalPath;
    }

    public void setFontFileUrl(String fontFileUrl) {
        this.fontFileUrl = fontFileUrl;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setMeasureMode(int measureMode) {
        this.measureMode = measureMode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrigin(boolean origin) {
        isOrigin = origin;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    /**
     * Prints every field except styleName, so two items that differ only in style print the same
     * text.
     */
    @Override
    public String toString() {
        return "FontItem{" +
                "id=" + id +
                ", iconPath='" + iconPath + '\'' +
                ", fontFileLocalPath='" + fontFileLocalPath + '\'' +
                ", fontFileUrl='" + fontFileUrl + '\'' +
                ", ascent=" + ascent +
                ", descent=" + descent +
                ", md5='" + md5 + '\'' +
                ", name='" + name + '\'' +
                ", realName='" + realName + '\'' +
                ", isSelect=" + isSelect +
                ", isLoading=" + isLoading +
                ", isOrigin=" + isOrigin +
                ", measureMode=" + measureMode +
                ", isCustomFont=" + isCustomFont +
                '}';
    }
}
