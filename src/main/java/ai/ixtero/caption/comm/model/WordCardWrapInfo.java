/*
 * Groups word-card tracks into one list and offers value equality, an emptiness test, deep copies
 * and in-place refresh over them.
 */
package ai.ixtero.caption.comm.model;

import java.util.ArrayList;
import java.util.List;

public class WordCardWrapInfo implements Copyable<WordCardWrapInfo> {
    private static final long serialVersionUID = -7037045782889589997L;
    private List<WordCardTrackInfo> tracks;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (tracks.size() != ((WordCardWrapInfo) o).getTracks().size()) {
            return false;
        }
        // Tracks are compared pairwise in order, so the same tracks in another order are unequal.
        for (int i = 0; i < tracks.size(); ++i) {
            if (!tracks.get(i).equals(((WordCardWrapInfo) o).getTracks().get(i))) {
                return false;
            }
        }
        return true;
    }

    public List<WordCardTrackInfo> getTracks() {
        return tracks;
    }

    @Override
    public boolean isEmpty() {
        // Returns true for a null or empty list, and also as soon as one track is empty: tracks
        // [full, empty] give true.
        if (tracks == null || tracks.isEmpty()) return true;
        for (WordCardTrackInfo track : tracks) {
            if (track.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    public void setTracks(List<WordCardTrackInfo> tracks) {
        this.tracks = tracks;
    }

    @Override
    public String toString() {
        return "WordCardWrapInfo{" +
                "tracks=" + tracks +
                '}';
    }

    @Override
    public WordCardWrapInfo deepCopy() {
        WordCardWrapInfo info = new WordCardWrapInfo();
        // A null list stays null in the copy; otherwise each track is deep-copied.
        info.tracks = tracks != null ? new ArrayList<>() : null;
        if (info.tracks != null) {
            for (WordCardTrackInfo track : tracks) {
                info.tracks.add(track.deepCopy());
            }
        }
        return info;
    }

    @Override
    public void refreshData(WordCardWrapInfo t) {
        if (t == null) return;
        // Keeps this instance's own list object, clears it and refills it with the other wrapper's
        // track objects, not copies. Clearing first stops duplicates from piling up.
        if (tracks == null) tracks = new ArrayList<>();
        tracks.clear();
        tracks.addAll(t.tracks);
    }
}
