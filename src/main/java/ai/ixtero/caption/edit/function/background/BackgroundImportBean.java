/*
 * Holds an imported background's file path, local path and create and use times. The edit and
 * select flags are transient, so Java serialization skips them and they come back false after
 * deserialization.
 */
package ai.ixtero.caption.edit.function.background;

import java.io.Serializable;

public class BackgroundImportBean implements Serializable {


    private String filePath;
    private String localPath;

    private  long createTime;

    private transient boolean edit;

    private transient boolean select;

    /**
     * Like createTime, this defaults to 0 until set; the class enforces no unit or range.
     */
    private long useTime;



    public long getCreateTime() {
        return createTime;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getLocalPath() {
        return localPath;
    }

    public long getUseTime() {
        return useTime;
    }

    public boolean isEdit() {
        return edit;
    }

    public boolean isSelect() {
        return select;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setUseTime(long useTime) {
        this.useTime = useTime;
    }
}
