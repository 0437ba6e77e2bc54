package ai.ixtero.caption.comm.model.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Answer of sound-effects/list (Gson-mapped; field names are the JSON names).
 */
public class SoundResponse implements Serializable {
    private List<SoundBean> soundEffects;

    public List<SoundBean> getSoundEffects() {
        return soundEffects;
    }

    public static class SoundBean implements Serializable, MediaResponse {
        private long id;
        private String name;
        private long msDuration;
        private String remotePath;
        /** Ids of the sound-effect types (tabs) this sound belongs to. */
        private List<Long> soundEffectTypeIdList = new ArrayList<>();
        /** 1 when featured for caption projects, or for film-maker projects (type 2). */
        private int isCaptionFeatured;
        private int isZenreLioMakerFeatured;
        /** Saved (collected) by the user; SoundFxSelectView keeps it with its saved list. */
        private boolean saved;

        public List<Long> getSoundEffectTypeIdList() {
            return soundEffectTypeIdList;
        }

        public int getIsCaptionFeatured() {
            return isCaptionFeatured;
        }

        public int getIsZenreLioMakerFeatured() {
            return isZenreLioMakerFeatured;
        }

        public boolean isSaved() {
            return saved;
        }

        public void setSaved(boolean saved) {
            this.saved = saved;
        }

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public long getMsDuration() {
            return msDuration;
        }

        public String getRemotePath() {
            return remotePath;
        }
    }
}
