/*
 * A plain holder for one font family. Every field has a getter and a setter, and nothing is
 * derived or checked here, so any rule about the values belongs to the code that reads or writes
 * them.
 */
package ai.ixtero.caption.comm.model.font;

import java.io.Serializable;

/**
 * One font family of the font list (fonts.json, font/system-font/list): id, names, the font file's
 * url, md5 and size, its preview image and the metrics used to measure captions (Gson-mapped).
 */
public class FontFamilyEntity implements Serializable {
    private long id;
    private String name;
    private String realName;
    /**
     * md5 and size describe the font file at url. They are stored as given, and this class checks
     * neither against the file.
     */
    private String md5;
    private String url;
    private String thumbnailUrl;
    private long size;
    /**
     * Ascent, descent and measureMode are kept exactly as received, with no conversion or range
     * check. A font without these values leaves them at zero.
     */
    private double ascent;
    private double descent;
    private int measureMode;
    /**
     * A plain flag that stays false unless it is set.
     */
    private boolean chineseT;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public double getAscent() {
        return ascent;
    }

    public void setAscent(double ascent) {
        this.ascent = ascent;
    }

    public double getDescent() {
        return descent;
    }

    public void setDescent(double descent) {
        this.descent = descent;
    }

    public int getMeasureMode() {
        return measureMode;
    }

    public void setMeasureMode(int measureMode) {
        this.measureMode = measureMode;
    }

    public boolean isChineseT() {
        return chineseT;
    }

    public void setChineseT(boolean chineseT) {
        this.chineseT = chineseT;
    }
}
