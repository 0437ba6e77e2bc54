/*
 * Holds two lists of effect templates, one featured and one for the rest. Each entry is an
 * EffectItem with an id, paid flags, a material package name and download URL, several video URLs,
 * a checksum, an order number and subject ids. Everything is plain fields with getters and
 * setters, and it is Serializable so lists and items can be passed around whole; nothing here
 * validates or links the values.
 */
package ai.ixtero.caption.comm.model.response;

import java.io.Serializable;
import java.util.List;

public class EffectResponse implements Serializable {

    /**
     * 其他特效集合
     */
    private List<EffectItem> dynamicTemplateList;
    /**
     * 特色特效集合
     */
    private List<EffectItem> featuredTemplateList;

    /**
     * Returns the stored list itself, which stays null until it is filled, so callers need a null
     * check before iterating.
     */
    public List<EffectItem> getDynamicTemplateList() {
        return dynamicTemplateList;
    }

    public List<EffectItem> getFeaturedTemplateList() {
        return featuredTemplateList;
    }

    public void setDynamicTemplateList(List<EffectItem> dynamicTemplateList) {
        this.dynamicTemplateList = dynamicTemplateList;
    }

    public void setFeaturedTemplateList(List<EffectItem> featuredTemplateList) {
        this.featuredTemplateList = featuredTemplateList;
    }

    /**
     * One effect template; it is Serializable like the outer class, so each entry can be
     * serialized along with it.
     */
    public static class EffectItem implements Serializable {

        /**
         * 特效id
         */
        private long id;
        /**
         * 是否为付费特效
         */
        private int proOnly;
        /**
         * A boolean kept apart from the int proOnly above; each has its own setter, and nothing
         * here keeps the two in agreement.
         */
        private boolean pro;
        /**
         * 特效素材压缩包名称
         */
        private String packageName;
        /**
         * 特效素材压缩包下载地址
         */
        private String packageUrl;

        /**
         * A separate URL string next to detailVideoUrl; setting one never changes the other.
         */
        private String localDetailVideoUrl;

        /**
         * 推荐列表预览Video
         */
        private String previewVideoUrl;
        private String recoVideoUrl;
        /**
         * 详情预览Video
         */
        private String detailVideoUrl;

        /**
         * Checksum text stored as given; nothing here computes it or compares against it.
         */
        private String md5;
        /**
         * Order number stored as given; the lists are not sorted by it here.
         */
        private int seqNum;
        /**
         * Subject ids as boxed Integers; the list may be null, and individual entries can be null
         * too.
         */
        private List<Integer> subjects;

        public String getDetailVideoUrl() {
            return detailVideoUrl;
        }

        public long getId() {
            return id;
        }

        public String getLocalDetailVideoUrl() {
            return localDetailVideoUrl;
        }

        public String getMd5() {
            return md5;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getPackageUrl() {
            return packageUrl;
        }

        public String getPreviewVideoUrl() {
            return previewVideoUrl;
        }

        public int getProOnly() {
            return proOnly;
        }

        public String getRecoVideoUrl() {
            return recoVideoUrl;
        }

        public int getSeqNum() {
            return seqNum;
        }

        /**
         * Returns the stored list reference, so changes a caller makes to it show up in this item.
         */
        public List<Integer> getSubjects() {
            return subjects;
        }

        public boolean isPro() {
            return pro;
        }

        public void setDetailVideoUrl(String detailVideoUrl) {
            this.detailVideoUrl = detailVideoUrl;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setLocalDetailVideoUrl(String localDetailVideoUrl) {
            this.localDetailVideoUrl = localDetailVideoUrl;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setPackageUrl(String packageUrl) {
            this.packageUrl = packageUrl;
        }

        public void setPreviewVideoUrl(String previewVideoUrl) {
            this.previewVideoUrl = previewVideoUrl;
        }

        public void setPro(boolean pro) {
            this.pro = pro;
        }

        public void setProOnly(int proOnly) {
            this.proOnly = proOnly;
        }

        public void setRecoVideoUrl(String recoVideoUrl) {
            this.recoVideoUrl = recoVideoUrl;
        }

        public void setSeqNum(int seqNum) {
            this.seqNum = seqNum;
        }

        public void setSubjects(List<Integer> subjects) {
            this.subjects = subjects;
        }
    }
}
