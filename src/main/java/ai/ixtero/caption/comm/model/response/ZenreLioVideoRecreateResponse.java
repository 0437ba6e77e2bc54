package ai.ixtero.caption.comm.model.response;

import java.io.Serializable;

/**
 * Data of a server answer (Gson-mapped; field names are the JSON names): the id of the clip now at work.
 */
public class ZenreLioVideoRecreateResponse implements Serializable {
    private long videoId;

    public long getVideoId() {
        return videoId;
    }
}
