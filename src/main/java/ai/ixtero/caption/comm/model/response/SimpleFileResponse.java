package ai.ixtero.caption.comm.model.response;

/**
 * Answer of file/simple/upload (Gson-mapped; field names are the JSON names).
 */
public class SimpleFileResponse {
    private String fileUrl;

    public String getFileUrl() {
        return fileUrl;
    }
}
