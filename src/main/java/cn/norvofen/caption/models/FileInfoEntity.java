package cn.norvofen.caption.models;

/**
 * The server's record of an uploaded file (the upload service's "response_file_info" JSON): its id,
 * name, md5, media length in milliseconds and picture size.
 */
public class FileInfoEntity {

    private long id;
    private String fileName;
    private String md5;
    private long msDuration;
    private int width;
    private int height;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public String getMd5() {
        return md5;
    }

    public long getMsDuration() {
        return msDuration;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
