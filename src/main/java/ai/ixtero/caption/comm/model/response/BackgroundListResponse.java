/*
 * Carries a list of background entries, each with a name, remote and thumbnail paths, a pixel size
 * and an ordering number, all as plain serializable fields. Each BackgroundBean also holds two
 * client-side flags, selection and downloading, that only their setters change. Both flags stay
 * false until a caller sets them. They are not transient, so they are written out with the bean
 * when it is serialized.
 */
package ai.ixtero.caption.comm.model.response;

import java.io.Serializable;
import java.util.List;

public class BackgroundListResponse implements Serializable {
    private List<BackgroundBean> backgrounds;

    public List<BackgroundBean> getBackgrounds() {
        return backgrounds;
    }

    public void setBackgrounds(List<BackgroundBean> backgrounds) {
        this.backgrounds = backgrounds;
    }

    /**
     * Static nested, so instances can be created without an enclosing BackgroundListResponse.
     */
    public static class BackgroundBean implements Serializable{
        private int height;
        private String name;
        private String remotePath;
        /**
         * Ordering number; nothing in this class sorts by it, so list order is whatever the caller
         * supplies.
         */
        private int seq;
        private String thumbnailPath;
        private int width;
        /**
         * Defaults to false; the accessors are isSelect and setSelect, so bean-property tools see
         * a property named select rather than isSelect.
         */
        private boolean isSelect;

        private boolean isDownloading;

        public int getHeight() {
            return height;
        }

        public String getName() {
            return name;
        }

        public String getRemotePath() {
            return remotePath;
        }

        public int getSeq() {
            return seq;
        }

        public String getThumbnailPath() {
            return thumbnailPath;
        }

        public int getWidth() {
            return width;
        }

        public boolean isDownloading() {
            return isDownloading;
        }

        public boolean isSelect() {
            return isSelect;
        }

        /**
         * The parameter drops the is prefix, so the field can be assigned without this.
         */
        public void setDownloading(boolean downloading) {
            isDownloading = downloading;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRemotePath(String remotePath) {
            this.remotePath = remotePath;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public void setSeq(int seq) {
            this.seq = seq;
        }

        public void setThumbnailPath(String thumbnailPath) {
            this.thumbnailPath = thumbnailPath;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }
}
