package holder;

import ai.ixtero.caption.comm.model.WordCardTrackInfo;
import ai.ixtero.caption.edit.widget.WordCardItemView;

/**
 * A word card's view on the word-card track together with the card it shows and the card's place:
 * the track index and the index of the card in that track.
 */
public class WordCardHolder {
    private WordCardItemView view;
    private WordCardTrackInfo.WordCardItemInfo model;
    private int trackIndex;
    private int clipIndex;

    public WordCardItemView getView() {
        return view;
    }

    public void setView(WordCardItemView view) {
        this.view = view;
    }

    public WordCardTrackInfo.WordCardItemInfo getModel() {
        return model;
    }

    public void setModel(WordCardTrackInfo.WordCardItemInfo model) {
        this.model = model;
    }

    public int getTrackIndex() {
        return trackIndex;
    }

    public void setTrackIndex(int trackIndex) {
        this.trackIndex = trackIndex;
    }

    public int getClipIndex() {
        return clipIndex;
    }

    public void setClipIndex(int clipIndex) {
        this.clipIndex = clipIndex;
    }
}
