/*
 * Wraps a list of Music tracks, each carrying an id, image and audio URLs, an md5, a duration, a
 * name and style, two featured flags, a second style string and a saved flag. Music also
 * implements MediaResponse, so code written against that interface can take a track directly. Its
 * fields are package-private rather than private, so other classes in this package can read or
 * write them without the accessors.
 */
package ai.ixtero.caption.comm.model.response;

import java.io.Serializable;
import java.util.List;

public class MivoViaMusicResponse implements Serializable {
    private List<Music> musicList;

    public List<Music> getMusicList() {
        return musicList;
    }

    public void setMusicList(List<Music> musicList) {
        this.musicList = musicList;
    }

    /**
     * Static nested and Serializable, so the saved flag is written out along with the server
     * fields when a track is serialized.
     */
    public static class Music implements Serializable, MediaResponse {
        long id;
        /**
         * 音乐图片
         */
        String imageUrl;
        /**
         * md5
         */
        String md5;
        /**
         * 时长
         */
        long msDuration;
        /**
         * 音乐名称
         */
        String musicName;
        /**
         * 风格
         */
        String musicStyle;
        /**
         * 音乐地址
         */
        String musicUrl;
        /**
         * 1 when the track is featured for caption projects, or for film-maker projects (type 2).
         */
        int isCaptionFeatured;
        /**
         * Int flag paired with isCaptionFeatured; the class does not limit its values.
         */
        int isZenreLioMakerFeatured;
        /**
         * The track's style as the film maker groups it.
         */
        String musicStyle4ZenreLio;
        /**
         * Saved (collected) by the user; BackgroundMusicSelectView keeps it with its saved list.
         */
        boolean saved;

        public int getIsCaptionFeatured() {
            return isCaptionFeatured;
        }

        public int getIsZenreLioMakerFeatured() {
            return isZenreLioMakerFeatured;
        }

        /**
         * Style string kept apart from musicStyle; neither is derived from the other.
         */
        public String getMusicStyle4ZenreLio() {
            return musicStyle4ZenreLio;
        }

        /**
         * Defaults to false; as a boolean it uses isSaved rather than a get accessor, unlike the
         * int featured flags.
         */
        public boolean isSaved() {
            return saved;
        }

        public void setSaved(boolean saved) {
            this.saved = saved;
        }

        public long getId() {
            return id;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getMd5() {
            return md5;
        }

        /**
         * Duration as a long; it reads 0 when unset.
         */
        public long getMsDuration() {
            return msDuration;
        }

        public String getMusicName() {
            return musicName;
        }

        public String getMusicStyle() {
            return musicStyle;
        }

        public String getMusicUrl() {
            return musicUrl;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public void setMsDuration(long msDuration) {
            this.msDuration = msDuration;
        }

        public void setMusicName(String musicName) {
            this.musicName = musicName;
        }

        public void setMusicStyle(String musicStyle) {
            this.musicStyle = musicStyle;
        }

        public void setMusicUrl(String musicUrl) {
            this.musicUrl = musicUrl;
        }
    }
}
