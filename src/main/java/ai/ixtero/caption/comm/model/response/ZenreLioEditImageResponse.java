package ai.ixtero.caption.comm.model.response;

import java.io.Serializable;

/**
 * Data of a server answer (Gson-mapped; field names are the JSON names): the id of the picture now at work.
 */
public class ZenreLioEditImageResponse implements Serializable {
    private long imageId;

    public long getImageId() {
        return imageId;
    }
}
