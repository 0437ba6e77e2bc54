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
    }
}
