package ai.ixtero.caption.comm.model.response;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of sound-effects/list (Gson-mapped; field names are the JSON names).
 */
public class SoundResponse implements Serializable {
    private List<SoundBean> soundEffects;

    public List<SoundBean> getSoundEffects() {
        return soundEffects;
    }

    public static class SoundBean implements Serializable {
    }
}
