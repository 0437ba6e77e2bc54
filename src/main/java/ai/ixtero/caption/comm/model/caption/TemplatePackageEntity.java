package ai.ixtero.caption.comm.model.caption;

import java.io.Serializable;
import java.util.List;

/**
 * The config.json of a template package (Gson-mapped): its id (a numeric string), name,
 * description, times, grid columns and the ids of its templates (bpctIds).
 */
public class TemplatePackageEntity implements Serializable {
    private String id;
    private String name;
    private String description;
    private long createTime;
    private long modifiedTime;
    private int numColumns;
    private List<String> bpctIds;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    public int getNumColumns() {
        return numColumns;
    }

    public List<String> getBpctIds() {
        return bpctIds;
    }
}
