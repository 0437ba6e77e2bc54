/*
 * Models a paged font list response: page metadata plus a list of font entries, each with metrics,
 * names, file locations, a checksum and a list of language ids. getFontList shields callers from a
 * missing list, and FontPageInfo stores its counters as doubles but exposes them as ints.
 */
package ai.ixtero.caption.comm.model.font;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SystemFontResponse implements Serializable {

    /**
     * Not defaulted, so getPage returns null when the response carries no page data.
     */
    private FontPageInfo page;
    private List<SystemFontEntity> fontList;

    /**
     * Returns a fresh empty ArrayList when no list was set. That list is not stored, so items
     * added to it are lost and the next call returns another new list.
     */
    public List<SystemFontEntity> getFontList() {
        return fontList == null ? new ArrayList<>() : fontList;
    }

    public FontPageInfo getPage() {
        return page;
    }

    public void setFontList(List<SystemFontEntity> fontList) {
        this.fontList = fontList;
    }

    public void setPage(FontPageInfo page) {
        this.page = page;
    }


    /**
     * Counters are held as doubles, and each getter narrows with a plain cast that truncates
     * toward zero, so a pageCount of 3.0 reads as 3 and 2.9 reads as 2. Values beyond the int
     * range clamp to Integer.MAX_VALUE or MIN_VALUE.
     */
    public static class FontPageInfo implements Serializable {
        @SerializedName("pageCount")
        private double pageCount;
        @SerializedName("pageIndex")
        private double pageIndex;
        @SerializedName("pageSize")
        private double pageSize;
        @SerializedName("totalCount")
        private double totalCount;

        public int getPageCount() {
            return (int) pageCount;
        }

        public int getPageIndex() {
            return (int) pageIndex;
        }

        public int getPageSize() {
            return (int) pageSize;
        }

        public int getTotalCount() {
            return (int) totalCount;
        }

        public void setPageCount(double pageCount) {
            this.pageCount = pageCount;
        }

        public void setPageIndex(double pageIndex) {
            this.pageIndex = pageIndex;
        }

        public void setPageSize(double pageSize) {
            this.pageSize = pageSize;
        }

        public void setTotalCount(double totalCount) {
            this.totalCount = totalCount;
        }
    }

    public static class SystemFontEntity implements Serializable {

        /**
         * All four metric fields, including extraHeight and extraWidth, are primitive doubles, so
         * any missing one reads as 0.
         */
        private double ascent;
        private double descent;
        private double extraHeight;
        private double extraWidth;
        private String fontFamilyName;
        private String fontStyleName;
        /**
         * fontType, fontWeight and isDeleted are plain ints whose codes this class never
         * interprets; isDeleted in particular is an int, not a boolean.
         */
        private int fontType;
        private int fontWeight;
        /**
         * id and userId are ints, whereas FontItem stores its id as a long and LanguageFontConfig
         * holds font ids as strings, so code that matches ids across these models has to convert
         * between types.
         */
        private int id;
        private int isDeleted;
        private String md5;
        private String remark;
        private String remotePath;
        private String thumbnailUrl;
        private int userId;
        /**
         * Unlike fontList, this list has no null guard, so getBpLangList can return null. Its
         * Integer entries share the int type of LanguageFontConfig.bpLangId.
         */
        private List<Integer> bpLangList;

        public double getAscent() {
            return ascent;
        }

        public List<Integer> getBpLangList() {
            return bpLangList;
        }

        public double getDescent() {
            return descent;
        }

        public double getExtraHeight() {
            return extraHeight;
        }

        public double getExtraWidth() {
            return extraWidth;
        }

        public String getFontFamilyName() {
            return fontFamilyName;
        }

        public String getFontStyleName() {
            return fontStyleName;
        }

        public int getFontType() {
            return fontType;
        }

        public int getFontWeight() {
            return fontWeight;
        }

        public int getId() {
            return id;
        }

        public int getIsDeleted() {
            return isDeleted;
        }

        public String getMd5() {
            return md5;
        }

        public String getRemark() {
            return remark;
        }

        public String getRemotePath() {
            return remotePath;
        }

        public String getThumbnailUrl() {
            return thumbnailUrl;
        }

        public int getUserId() {
            return userId;
        }

        public void setAscent(double ascent) {
            this.ascent = ascent;
        }

        public void setBpLangList(List<Integer> bpLangList) {
            this.bpLangList = bpLangList;
        }

        public void setDescent(double descent) {
            this.descent = descent;
        }

        public void setExtraHeight(double extraHeight) {
            this.extraHeight = extraHeight;
        }

        public void setExtraWidth(double extraWidth) {
            this.extraWidth = extraWidth;
        }

        public void setFontFamilyName(String fontFamilyName) {
            this.fontFamilyName = fontFamilyName;
        }

        public void setFontStyleName(String fontStyleName) {
            this.fontStyleName = fontStyleName;
        }

        public void setFontType(int fontType) {
            this.fontType = fontType;
        }

        public void setFontWeight(int fontWeight) {
            this.fontWeight = fontWeight;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIsDeleted(int isDeleted) {
            this.isDeleted = isDeleted;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setRemotePath(String remotePath) {
            this.remotePath = remotePath;
        }

        public void setThumbnailUrl(String thumbnailUrl) {
            this.thumbnailUrl = thumbnailUrl;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }
}
