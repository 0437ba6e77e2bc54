/*
 * Describes one dynamic lyric effect: an id, a name, a GIF file name, the DynamicLyricEffect
 * stored as effectProduct, and two font ids, fontId and fontTranId. The constructor takes all six
 * values, and each has a plain getter and setter. The effect object is held by a strong reference
 * for as long as the entity lives, unlike the weakly held GIF in DynamicLyricItem.
 */
package cn.norvofen.caption.models;

import cn.norvofen.caption.ass.effect.dynamiclyric.DynamicLyricEffect;

public class EffectDynamicLyricEntity {
    private int id;
    private String name;
    private String gifFileName;

    private DynamicLyricEffect effectProduct;
    private long fontId;
    private long fontTranId;

    public EffectDynamicLyricEntity(int id, String name, String gifFileName, DynamicLyricEffect effectProduct, long fontId, long fontTranId) {
        this.id = id;
        this.name = name;
        this.gifFileName = gifFileName;
        this.effectProduct = effectProduct;
        this.fontId = fontId;
        this.fontTranId = fontTranId;
    }

    public DynamicLyricEffect getEffectProduct() {
        return effectProduct;
    }

    public long getFontId() {
        return fontId;
    }

    public long getFontTranId() {
        return fontTranId;
    }

    public String getGifFileName() {
        return gifFileName;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setEffectProduct(DynamicLyricEffect effectProduct) {
        this.effectProduct = effectProduct;
    }

    public void setFontId(long fontId) {
        this.fontId = fontId;
    }

    public void setFontTranId(long fontTranId) {
        this.fontTranId = fontTranId;
    }

    public void setGifFileName(String gifFileName) {
        this.gifFileName = gifFileName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
