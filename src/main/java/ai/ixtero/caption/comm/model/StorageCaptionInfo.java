/*
 * Mutable serializable holder for a saved caption state. It holds a map of CaptionInfo keyed by
 * integer, an effect colour, config and id, flags for an AI speaker and a translation, and width,
 * height and ratio as plain ints. Every accessor simply reads or writes one field, with no checks
 * or copies.
 */
package ai.ixtero.caption.comm.model;

import java.io.Serializable;
import java.util.HashMap;

public class StorageCaptionInfo implements Serializable {
    /**
     * Stays null until setCaptions is called; the setter stores the caller's map itself, so later
     * edits to that map show through here.
     */
    private HashMap<Integer, CaptionInfo> captions;
    private String effectColor;
    /**
     * Like captions, this object is written out with the rest when serialized, so its type must be
     * serializable too.
     */
    private ClipEditInfo.EffectConfig effectConfig;
    private boolean isAiSpeaker;
    private boolean hasTrans;
    private int width;
    private int height;
    private long effectId;
    private int ratio;

    public HashMap<Integer, CaptionInfo> getCaptions() {
        return captions;
    }

    public String getEffectColor() {
        return effectColor;
    }

    public ClipEditInfo.EffectConfig getEffectConfig() {
        return effectConfig;
    }

    public long getEffectId() {
        return effectId;
    }

    public int getHeight() {
        return height;
    }

    public int getRatio() {
        return ratio;
    }

    public int getWidth() {
        return width;
    }

    public boolean isAiSpeaker() {
        return isAiSpeaker;
    }

    public boolean isHasTrans() {
        return hasTrans;
    }

    public void setAiSpeaker(boolean isAiSpeaker) {
        this.isAiSpeaker = isAiSpeaker;
    }

    public void setCaptions(HashMap<Integer, CaptionInfo> captions) {
        this.captions = captions;
    }

    public void setEffectColor(String effectColor) {
        this.effectColor = effectColor;
    }

    public void setEffectConfig(ClipEditInfo.EffectConfig effectConfig) {
        this.effectConfig = effectConfig;
    }

    public void setEffectId(long effectId) {
        this.effectId = effectId;
    }

    public void setHasTrans(boolean hasTrans) {
        this.hasTrans = hasTrans;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
