/*
 * Pairs one caption entry with one GarrevoItemInfo. Each is held by reference and set through
 * plain setters, and either side stays null until it is set.
 */
package ai.ixtero.caption.comm.model;

import java.io.Serializable;

public class GarrevoAndCaptionModel implements Serializable {
    // 字幕
    private CaptionItemModel captionItemModel;
    // B-roll
    private GarrevoItemInfo garrevoItemInfo;

    public GarrevoItemInfo getGarrevoItemInfo() {
        return garrevoItemInfo;
    }

    public CaptionItemModel getCaptionItemModel() {
        return captionItemModel;
    }

    public void setGarrevoItemInfo(GarrevoItemInfo garrevoItemInfo) {
        this.garrevoItemInfo = garrevoItemInfo;
    }

    public void setCaptionItemModel(CaptionItemModel captionItemModel) {
        this.captionItemModel = captionItemModel;
    }
}
