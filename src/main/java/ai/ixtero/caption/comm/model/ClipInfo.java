/*
 * Holds one list of ClipItemInfo items, read from JSON under the name given on the field, together
 * with a duration and a voice value. Equality compares the items in order plus duration and voice,
 * while the hash uses only the item count, so equal objects still hash alike. deepCopy always
 * yields a new list of copied items, whereas refreshData swaps in the source's item references
 * only when the source has at least one non-empty item.
 */
package ai.ixtero.caption.comm.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:video / audio信息
 */
public class ClipInfo implements Copyable<ClipInfo> {
    private static final long serialVersionUID = 5996300835235673203L;
    //JSON 字段名为 chunks
    @SerializedName("chunks")
    private List<ClipItemInfo> tracks;
    private long duration;          //时长
    private int voice;              //原音

    public ClipInfo(List<ClipItemInfo> tracks) {
        this.tracks = tracks;
    }

    public ClipInfo() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ClipInfo clipInfo = (ClipInfo) o;
        if (this.tracks.size() != clipInfo.tracks.size()) {
            return false;
        }
        for (int i = 0; i < this.tracks.size(); i++) {
            if (!this.tracks.get(i).equals(clipInfo.tracks.get(i))) {
                return false;
            }
        }
        return !(duration != clipInfo.duration || voice != clipInfo.voice);
    }

    @Override
    public int hashCode() {
        // Uses the item count rather than item hashes; equal objects always have the same count,
        // so this stays consistent with equals.
        int result = tracks != null ? tracks.size() : 0;
        result = 31 * result + (int) (duration ^ (duration >>> 32));
        result = 31 * result + voice;
        return result;
    }

    public List<ClipItemInfo> getTracks() {
        return tracks;
    }

    public void setTracks(List<ClipItemInfo> tracks) {
        this.tracks = tracks;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getVoice() {
        return voice;
    }

    public void setVoice(int voice) {
        this.voice = voice;
    }

    @Override
    public boolean isEmpty() {
        if (tracks == null || tracks.isEmpty()) {
            return true;
        }
        boolean isAllEmpty = true;
        for (ClipItemInfo track : tracks) {
            if (!track.isEmpty()) {
                isAllEmpty = false;
            }
        }
        return isAllEmpty;
    }

    @Override
    public String toString() {
        return "ClipInfo{" +
                "trackSize=" + (tracks == null ? 0 : tracks.size()) +
                ", tracks=" + tracks +
                ", duration=" + duration +
                ", voice=" + voice +
                '}';
    }

    @Override
    public ClipInfo deepCopy() {
        // The copy always gets a new non-null list, even when this instance's tracks is null.
        ClipInfo clipInfo = new ClipInfo();
        clipInfo.tracks = new ArrayList<>();
        if (this.tracks != null) {
            for (ClipItemInfo clipItemInfo : this.tracks) {
                clipInfo.tracks.add(clipItemInfo.deepCopy());
            }
        }
        clipInfo.duration = this.duration;
        clipInfo.voice = this.voice;
        return clipInfo;
    }

    @Override
    public void refreshData(ClipInfo clipInfo) {
        // A null or empty source leaves tracks, duration and voice unchanged, so an empty update
        // never clears existing items.
        if (clipInfo == null || clipInfo.isEmpty()) {
            return;
        }
        if (this.tracks == null) {
            this.tracks = new ArrayList<>();
        }
        this.tracks.clear();
        // Adds the source's item objects themselves rather than copies, so later changes to those
        // items show up in both instances.
        this.tracks.addAll(clipInfo.tracks);
        this.duration = clipInfo.duration;
        this.voice = clipInfo.voice;
    }

}
