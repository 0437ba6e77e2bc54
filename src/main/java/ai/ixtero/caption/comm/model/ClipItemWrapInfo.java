/*
 * Groups a list of ClipInfo tracks and implements Copyable for it, handing equality, emptiness and
 * copying to each track's own equals, isEmpty and deepCopy. deepCopy() duplicates every track,
 * while refreshData() keeps this list object and refills it with newO's track references.
 */
package ai.ixtero.caption.comm.model;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class ClipItemWrapInfo implements Copyable<ClipItemWrapInfo> {

    private static final long serialVersionUID = -3919649302385023791L;

    private List<ClipInfo> tracks;

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ClipItemWrapInfo that = (ClipItemWrapInfo) o;
        // A null list equals only another null list; otherwise the lists must match in size and
        // pairwise in order.
        if (this.tracks == null || that.getTracks() == null) return this.tracks == that.getTracks();
        if (this.tracks.size() != that.getTracks().size()) return false;
        for (int i = 0; i < this.tracks.size(); i++) {
            if (!this.tracks.get(i).equals(that.getTracks().get(i))) {
                return false;
            }
        }
        return true;
    }

    public List<ClipInfo> getTracks() {
        return tracks;
    }

    @Override
    public boolean isEmpty() {
        if (tracks == null || tracks.isEmpty()) {
            return true;
        }
        // 有一个为空则为空
        for (ClipInfo track : tracks) {
            if (track.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    public void setTracks(List<ClipInfo> tracks) {
        this.tracks = tracks;
    }

    @Override
    public String toString() {
        return "ClipItemWrapInfo{" +
                "trackSize=" + (tracks == null ? 0 : tracks.size()) +
                ",tracks=" + tracks +
                '}';
    }

    @Override
    public ClipItemWrapInfo deepCopy() {
        ClipItemWrapInfo clipItemWrapInfo = new ClipItemWrapInfo();
        // The copy always gets a list, so a wrapper with null tracks copies to one with an empty
        // list, which equals() then reports as different from the source.
        clipItemWrapInfo.tracks = new ArrayList<>();
        if (this.tracks != null) {
            for (ClipInfo track : this.tracks) {
                clipItemWrapInfo.tracks.add(track.deepCopy());
            }
        }
        return clipItemWrapInfo;
    }

    @Override
    public void refreshData(ClipItemWrapInfo newO) {
        if (newO == null) return;
        // Once created, the same list object is reused across refreshes, so anyone holding the
        // result of getTracks() sees the new content.
        if (tracks == null) {
            tracks = new ArrayList<>();
        }
        tracks.clear();
        if (newO.tracks != null) {
            tracks.addAll(newO.tracks);
        }
    }
}
