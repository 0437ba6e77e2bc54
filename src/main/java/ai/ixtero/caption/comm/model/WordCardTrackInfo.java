/*
 * Models one track of word cards as an integer tag plus a list of items, each item holding a
 * CaptionInfo and a CaptionItemModel. Equality is judged by comparing Gson JSON, and emptiness by
 * asking each item. deepCopy clones the whole tree, while refreshData adopts another instance's
 * references instead.
 */
package ai.ixtero.caption.comm.model;

import androidx.annotation.Nullable;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class WordCardTrackInfo implements Copyable<WordCardTrackInfo> {
    private static final long serialVersionUID = -2981004034707553269L;
    private int tag;
    private List<WordCardItemInfo> clips;

    public WordCardTrackInfo() {
    }

    public WordCardTrackInfo(int tag, List<WordCardItemInfo> clips) {
        this.tag = tag;
        this.clips = clips;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Cheap early exit: lists of different sizes, say 2 and 3 items, can never match, so no
        // JSON is built.
        if (clips.size() != ((WordCardTrackInfo) o).getClips().size()) {
            return false;
        }
        // Serializes both objects with default Gson settings, so every field Gson includes, nested
        // caption data too, must match for true.
        Gson gson = new Gson();
        return gson.toJson(this).equals(gson.toJson(o));
    }

    public List<WordCardItemInfo> getClips() {
        return clips;
    }

    public int getTag() {
        return tag;
    }

    @Override
    public boolean isEmpty() {
        // True for a null or empty list, or when every item reports empty; one non-empty item
        // among many gives false.
        if (clips == null || clips.isEmpty()) return true;
        for (WordCardItemInfo wordCardItemInfo : clips) {
            if (!wordCardItemInfo.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    public void setClips(List<WordCardItemInfo> clips) {
        this.clips = clips;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        return "WordCardTrackInfo{" +
                "tag=" + tag +
                ",clipsSize=" + (clips == null ? 0 : clips.size()) +
                ", clips=" + clips +
                '}';
    }

    @Override
    public WordCardTrackInfo deepCopy() {
        WordCardTrackInfo info = new WordCardTrackInfo();
        info.tag = tag;
        // The copy always gets a fresh list, so a source whose clips is null comes out with an
        // empty list instead.
        info.clips = new ArrayList<>();
        if (clips != null) {
            for (WordCardItemInfo clip : clips) {
                info.clips.add(clip.deepCopy());
            }
        }
        return info;
    }

    @Override
    public void refreshData(WordCardTrackInfo t) {
        // Null input is ignored. Otherwise the tag is copied and the other track's list object is
        // taken as is, so both share it afterwards.
        if (t == null) return;
        tag = t.tag;
        clips = t.clips;
    }

    public static class WordCardItemInfo implements Copyable<WordCardItemInfo> {
        private CaptionInfo captionInfo;
        private CaptionItemModel captionItemModel;

        public CaptionInfo getCaptionInfo() {
            return captionInfo;
        }

        public CaptionItemModel getCaptionItemModel() {
            return captionItemModel;
        }

        public void setCaptionInfo(CaptionInfo captionInfo) {
            this.captionInfo = captionInfo;
        }

        public void setCaptionItemModel(CaptionItemModel captionItemModel) {
            this.captionItemModel = captionItemModel;
        }

        @Override
        public String toString() {
            return "WordCardItemInfo{" +
                    "captionInfo=" + captionInfo +
                    ", captionItemModel=" + captionItemModel +
                    '}';
        }

        @Override
        public WordCardItemInfo deepCopy() {
            WordCardItemInfo info = new WordCardItemInfo();
            // Each part is cloned only when present, keeping null parts null.
            info.captionInfo = captionInfo != null ? captionInfo.deepCopy() : null;
            info.captionItemModel = captionItemModel != null ? captionItemModel.deepCopy() : null;
            return info;
        }

        @Override
        public void refreshData(WordCardItemInfo t) {
            if (t == null) return;
            // Takes the other item's objects by reference rather than cloning them.
            captionInfo = t.captionInfo;
            captionItemModel = t.captionItemModel;
        }
    }
}
