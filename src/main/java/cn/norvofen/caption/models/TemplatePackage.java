/*
 * Holds one package of templates: an id, name, description and icon path, creation, modification
 * and download times, a column count and a growing list of TemplateItem entries. A package is
 * either filled through setters and addTemplateItem, or built from a TemplatePackageEntity plus a
 * download time, which copies the entity's scalar fields but neither its icon path nor any items.
 */
package cn.norvofen.caption.models;

import java.util.ArrayList;
import ai.ixtero.caption.comm.model.caption.TemplatePackageEntity;

import java.util.Date;
import java.util.List;

public class TemplatePackage {
    private String id;
    private String name;
    private String description;
    private String iconPath;

    /**
     * Starts empty, so addTemplateItem works on a new object. getTemplateList returns this same
     * list, so callers who change it change the package.
     */
    private List<TemplateItem> templateList = new ArrayList<>();

    private long createTime;
    private long modifiedTime;
    private long downloadMsTime;
    private int numColumns;

    public TemplatePackage() {
    }

    public void addTemplateItem(TemplateItem e) {
        templateList.add(e);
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


    /**
     * A null template throws at the first getter call. iconPath is left null and the list stays
     * empty; callers add items afterwards.
     */
    public TemplatePackage(TemplatePackageEntity template, long downloadMsTime) {
        this();
        this.id = template.getId();
        this.name = template.getName();
        this.description = template.getDescription();
        this.createTime = template.getCreateTime();
        this.modifiedTime = template.getModifiedTime();
        this.numColumns = template.getNumColumns();
        this.downloadMsTime = downloadMsTime;
        // For id "0" the passed time is replaced: new Date(Long.MAX_VALUE).getTime() gives back
        // Long.MAX_VALUE, the largest long, so this package's download time is not below any other
        // value.
        if ("0".equals(this.id)) {
            this.downloadMsTime = new Date(Long.MAX_VALUE).getTime();
        }
    }
}
