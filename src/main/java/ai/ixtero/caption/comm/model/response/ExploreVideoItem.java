/*
 * Describes one explore video: the idea text, chosen and actual duration, remote snapshot and
 * video paths, size, aspect code, voice, model, style and list item type. Most members just store
 * and return values. A few turn codes into display text: aspect codes into ratio labels, model
 * category into Basic or Advanced, and the selected duration into a short label.
 * getAspectRatioWidthWH snaps the real width-to-height ratio to the nearest of three ratios, and
 * getVoiceName capitalizes the stored name.
 */
package ai.ixtero.caption.comm.model.response;

import java.io.Serializable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * MultiItemEntity lets a multi-type list adapter pick a layout from getItemType, which returns the
 * stored itemType.
 */
public class ExploreVideoItem implements  MultiItemEntity, Serializable {

    private String idea;
    private int lang; // 语言ID
    private int selectDuration;//选择的时长 30s 1min
    private int actualDuration;//影片实际的时长
    private String snapshotRemotePath;
    private String videoRemotePath;
    private int width;
    private int height;
    private int aspectRatio; // 1=9:16 3=1:1 5=16:9
    private int voiceId; // 声线ID
    private String voiceName;
    private String modelName;//模型名字
    private int modelCategory;//模型类别 1=Basic 其他=Advanced

    private int styleId; // 影片风格
    private String styleName; // 影片风格名称
    /**
     * An int flag rather than a boolean; only the stored number is returned.
     */
    private int isImageToVideo;//是否是image-to-video转换的视频

    private int seq;

    private int itemType;//列表项类型

    private int exploreVideoId;

    public int getActualDuration() {
        return actualDuration;
    }

    public int getAspectRatio() {
        return aspectRatio;
    }

    /**
     * Maps 1, 3 and 5 to 9:16, 1:1 and 16:9; any other code comes back as its number in text, so 2
     * gives "2".
     */
    public String getAspectRatioLabel() {
        if (aspectRatio == 1) {
            return "9:16";
        } else if (aspectRatio == 3) {
            return "1:1";
        } else if (aspectRatio == 5) {
            return "16:9";
        }
        return aspectRatio + "";
    }

    /**
     * 获取视频宽高比，找到最近的宽高比
     *
     * @return 宽高比：16:9 / 9:16 / 1:1
     */
    public float getAspectRatioWidthWH() {
        // Float division keeps the fraction, so 1080 by 1920 gives 0.5625. With height 0 the
        // result is Infinity or NaN, every comparison below then fails, and 16:9 is returned.
        float ratio = (float) width / height;
        float[] candidate = {16 / 9f, 9 / 16f, 1};
        float result = candidate[0];
        float diffAns = Math.abs(ratio - result);
        // Walks the other two candidates and keeps the nearest one. For 0.5625 the distances are
        // about 1.215, 0 and 0.4375, so 9/16 wins. Strict less-than means a tie keeps the earlier
        // candidate.
        for (int i = 1; i < candidate.length; i++) {
            float diff = Math.abs(ratio - candidate[i]);
            if (diff < diffAns) {
                diffAns = diff;
                result = candidate[i];
            }
        }
        return result;
    }

    public int getExploreVideoId() {
        return exploreVideoId;
    }

    public int getHeight() {
        return height;
    }

    public String getIdea() {
        return idea;
    }

    public int getIsImageToVideo() {
        return isImageToVideo;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public int getLang() {
        return lang;
    }

    public int getModelCategory() {
        return modelCategory;
    }

    /**
     * Only 1 is Basic; any other value, including 0 on an unset item, reads as Advanced.
     */
    public String getModelCategoryStr() {
        if (modelCategory == 1) {
            return "Basic";
        } else {
            return "Advanced";
        }
    }

    public String getModelName() {
        return modelName;
    }

    public int getSelectDuration() {
        return selectDuration;
    }

    /**
     * 30 gives "30s" and 60 gives "1min"; any other value, including 0 or 180, falls through to
     * "3min".
     */
    public String getSelectDurationStr() {
        if (selectDuration == 30) {
            return "30s";
        } else if (selectDuration == 60) {
            return "1min";
        }
        return "3min";
    }

    public int getSeq() {
        return seq;
    }

    public String getSnapshotRemotePath() {
        return snapshotRemotePath;
    }

    public int getStyleId() {
        return styleId;
    }

    public String getStyleName() {
        return styleName;
    }

    public String getVideoRemotePath() {
        return videoRemotePath;
    }

    public int getVoiceId() {
        return voiceId;
    }

    public String getVoiceName() {
        // Upper-cases only the first character and writes the result back into the field, so later
        // calls see the capitalized text; null or empty is returned unchanged.
        if (voiceName != null && !voiceName.isEmpty()) {
            voiceName = voiceName.substring(0, 1).toUpperCase() + voiceName.substring(1);
        }
        return voiceName;
    }

    public int getWidth() {
        return width;
    }

    public void setActualDuration(int actualDuration) {
        this.actualDuration = actualDuration;
    }

    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setExploreVideoId(int exploreVideoId) {
        this.exploreVideoId = exploreVideoId;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIdea(String idea) {
        this.idea = idea;
    }

    public void setIsImageToVideo(int isImageToVideo) {
        this.isImageToVideo = isImageToVideo;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setLang(int lang) {
        this.lang = lang;
    }

    public void setModelCategory(int modelCategory) {
        this.modelCategory = modelCategory;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setSelectDuration(int selectDuration) {
        this.selectDuration = selectDuration;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setSnapshotRemotePath(String snapshotRemotePath) {
        this.snapshotRemotePath = snapshotRemotePath;
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    public void setVideoRemotePath(String videoRemotePath) {
        this.videoRemotePath = videoRemotePath;
    }

    public void setVoiceId(int voiceId) {
        this.voiceId = voiceId;
    }

    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        // Builds one line of text straight from the fields, calling no getters, so voiceName shows
        // as stored and is capitalized only if getVoiceName ran before.
        return "ExploreVideoItem{" +
                "idea='" + idea + '\'' +
                ", lang=" + lang +
                ", selectDuration=" + selectDuration +
                ", actualDuration=" + actualDuration +
                ", snapshotRemotePath='" + snapshotRemotePath + '\'' +
                ", videoRemotePath='" + videoRemotePath + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", voiceId=" + voiceId +
                ", voiceName='" + voiceName + '\'' +
                ", modelName='" + modelName + '\'' +
                ", modelCategory=" + modelCategory +
                ", styleId=" + styleId +
                ", styleName='" + styleName + '\'' +
                ", seq=" + seq +
                ", itemType=" + itemType +
                '}';
    }
}
