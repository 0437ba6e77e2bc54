package ai.ixtero.caption.comm.model.response;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of sound-effects/list-type (Gson-mapped; field names are the JSON names).
 */
public class SoundTypeResponse implements Serializable {
    private List<SoundTypeBean> soundEffectTypeList;

    public List<SoundTypeBean> getSoundEffectTypeList() {
        return soundEffectTypeList;
    }

    public static class SoundTypeBean implements Serializable {
        private long id;
        private String name;
        /** Filled on the device: the sounds whose type list holds this id. */
        private transient List<SoundResponse.SoundBean> soundBeans;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<SoundResponse.SoundBean> getSoundBeans() {
            return soundBeans;
        }

        public void setSoundBeans(List<SoundResponse.SoundBean> soundBeans) {
            this.soundBeans = soundBeans;
        }
    }
}
