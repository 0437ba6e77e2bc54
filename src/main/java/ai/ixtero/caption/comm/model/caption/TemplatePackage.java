/*
 * Groups caption templates under one package with display and timing metadata. The entity
 * constructor fills the metadata from a TemplatePackageEntity and stamps the given local download
 * time, but leaves the template list empty. Items are then added one at a time through
 * addTemplateItem.
 */
package ai.ixtero.caption.comm.model.caption;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TemplatePackage implements Serializable {

    /**
     * Starts as an empty list. getTemplateList returns this same list, so changes callers make to
     * it change the package.
     */
    private List<TemplateItem> templateList = new ArrayList<>();
    private String iconPath;
    private String name;
    private String id;
    private long createTime;
    private int numColumns;
    private String description;
    private long modifiedTime;
    private long downloadMsTime;

    public TemplatePackage() {
    }

    /**
     * Appends without checking for duplicates or null, so the same item may appear more than once.
     */
    public void addTemplateItem(TemplateItem item) {
        this.templateList.add(item);
    }

    public long getCreateTime() {
        return createTime;
    }


    public String getDescription() {
        return description;
    }

    public long getDownloadMsTime() {
        return downloadMsTime;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getId() {
        return id;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    public String getName() {
        return name;
    }

    public int getNumColumns() {
        return numColumns;
    }

    public List<TemplateItem> getTemplateList() {
        return templateList;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDownloadMsTime(long downloadMsTime) {
        this.downloadMsTime = downloadMsTime;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumColumns(int numColumns) {
        this.numColumns = numColumns;
    }

    public TemplatePackage(TemplatePackageEntity source, long localTime) {
        this();
        this.id = source.getId();
        this.name = source.getName();
        this.description = source.getDescription();
        this.createTime = source.getCreateTime();
        this.modifiedTime = source.getModifiedTime();
        this.numColumns = source.getNumColumns();
        this.downloadMsTime = localTime;
        // Package id "0" gets Long.MAX_VALUE as its download time instead of localTime, so it
        // compares greater than any real millisecond timestamp.
        if("0".equals(id)) {
            this.downloadMsTime = new Date(Long.MAX_VALUE).getTime();
        }

    }
}
