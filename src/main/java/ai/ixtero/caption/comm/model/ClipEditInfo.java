/*
 * Holds one edited caption-video project: ids, sizes, timing, naming, background and effect
 * settings, the video and audio wrappers, captions keyed by integer, a word card and a list of
 * Garrevo items. Effect data lives in two places, the plain effectId/effectColor fields and an
 * optional EffectConfig; the getters prefer the config whenever one is set, and setEffectConfig
 * clears the plain pair. lastEditTime uses -1 as an unset marker that falls back to createTime.
 * deepCopy builds a separate instance through each nested type's own deepCopy, while refreshData
 * overwrites only part of the state in place from another instance, and the two nested config
 * classes follow the same copy/refresh pair.
 */
package ai.ixtero.caption.comm.model;

import androidx.annotation.Nullable;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述:编辑后的视频信息
 */
public class ClipEditInfo implements Copyable<ClipEditInfo> {
    private static final long serialVersionUID = 2919180960965479371L;
    private long id;
    private long clipOrderId;
    private long mivoViaOrderId;
    private int version;
    private int state;
    private long effectId;
    private String effectColor;
    private long duration;
    private int type;
    private long createTime;
    private float fontSizeScale;
    private float scale;
    private boolean freeLimit;       //跳过限制
    private int timeScale;
    /**
     * -1 means no edit time has been recorded yet; setCreateTime and getLastEditTime both treat it
     * as "use createTime".
     */
    private long lastEditTime = -1;
    private boolean select;
    /**
     * Kept non-empty by setProjectName, which maps null or "" back to this default.
     */
    private String projectName = "Untitled";
    private String thumbnail;
    private String path;
    private int width;
    private int height;
    private int targetWidth;
    private int targetHeight;
    private ClipItemWrapInfo video;
    private ClipItemWrapInfo audio;
    private VideoRatio videoRatio = VideoRatio.ORIGINAL;
    /**
     * getCaptionInfo and setCaptionInfo only ever look at key 1; other keys are carried through
     * deepCopy but not read here.
     */
    private HashMap<Integer, CaptionInfo> captions;
    private WordCardWrapInfo wordCard;      //单词卡
    private List<GarrevoItemInfo> brolls;         //B_ROLL
    private int resourceState;
    private ClipEditBackgroundConfig backgroundConfig;
    private EffectConfig effectConfig;
    private boolean residueTimeOrder;        //有剩余的未完成时长的订单
    private boolean isSpeaker;
    /** Credits the project's AI order used. */
    private int credit;

    public int getCredit() {
        return credit;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    /**
     * Replaces the caption under key 1 only when one is already there; it never creates the map or
     * the entry. With a null map, an empty map or no value at key 1 it stores nothing and returns
     * false.
     */
    public boolean setCaptionInfo(CaptionInfo info) {
        if (captions == null || captions.isEmpty() || captions.get(1) == null) {
            return false;
        }
        captions.put(1, info);
        return true;
    }

    @Nullable
    public CaptionInfo getCaptionInfo() {
        // Null, empty and missing-key cases all give null, so callers need only one null check.
        if (captions == null || captions.isEmpty() || captions.get(1) == null) {
            return null;
        }
        return captions.get(1);
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
        // Seeds lastEditTime only while it is still the -1 marker, so a later setCreateTime never
        // overwrites a real edit time.
        if (lastEditTime == -1) {
            lastEditTime = createTime;
        }
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isSpeaker() {
        return isSpeaker;
    }

    public ClipEditBackgroundConfig getBackgroundConfig() {
        return backgroundConfig;
    }

    public void setBackgroundConfig(ClipEditBackgroundConfig backgroundConfig) {
        this.backgroundConfig = backgroundConfig;
    }

    public EffectConfig getEffectConfig() {
        return effectConfig;
    }

    /**
     * Zeroing the plain effectId and effectColor makes the config the single source for
     * getEffectId and getEffectColor from here on.
     */
    public void setEffectConfig(EffectConfig effectConfig) {
        this.effectId = 0;
        this.effectColor = null;
        this.effectConfig = effectConfig;
    }

    public void setSpeaker(boolean speaker) {
        isSpeaker = speaker;
    }

    public String getEffectColor() {
        // Without a config the plain field is returned, which may be null.
        if (this.effectConfig == null) {
            return effectColor;
        }
        return effectConfig.getEffectColor();
    }

    public long getClipOrderId() {
        return clipOrderId;
    }

    public void setClipOrderId(long clipOrderId) {
        this.clipOrderId = clipOrderId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getMivoViaOrderId() {
        return mivoViaOrderId;
    }

    public void setMivoViaOrderId(long mivoViaOrderId) {
        this.mivoViaOrderId = mivoViaOrderId;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getTargetWidth() {
        return targetWidth;
    }

    public void setTargetWidth(int measureWidth) {
        this.targetWidth = measureWidth;
    }

    public int getTargetHeight() {
        return targetHeight;
    }

    public void setTargetHeight(int targetHeight) {
        this.targetHeight = targetHeight;
    }

    public WordCardWrapInfo getWordCard() {
        return wordCard;
    }

    public void setWordCard(WordCardWrapInfo wordCard) {
        this.wordCard = wordCard;
    }

    public List<GarrevoItemInfo> getBrolls() {
        return brolls;
    }

    public void setBrolls(List<GarrevoItemInfo> brolls) {
        this.brolls = brolls;
    }

    public VideoRatio getVideoRatio() {
        return videoRatio;
    }

    public void setVideoRatio(VideoRatio videoRatio) {
        this.videoRatio = videoRatio;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float getFontSizeScale() {
        return fontSizeScale;
    }

    public void setFontSizeScale(float fontSizeScale) {
        this.fontSizeScale = fontSizeScale;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public boolean isFreeLimit() {
        return freeLimit;
    }

    public void setFreeLimit(boolean freeLimit) {
        this.freeLimit = freeLimit;
    }

    public int getTimeScale() {
        return timeScale;
    }

    public void setTimeScale(int pace) {
        this.timeScale = pace;
    }

    public boolean isResidueTimeOrder() {
        return residueTimeOrder;
    }

    public void setResidueTimeOrder(boolean moreTime) {
        this.residueTimeOrder = moreTime;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = TextUtils.isEmpty(projectName) ? "Untitled" : projectName;
    }

    public ClipItemWrapInfo getVideo() {
        return video;
    }

    public void setVideo(ClipItemWrapInfo video) {
        this.video = video;
    }

    public ClipItemWrapInfo getAudio() {
        return audio;
    }

    public void setAudio(ClipItemWrapInfo audio) {
        this.audio = audio;
    }

    /**
     * Adds up the duration of every ClipInfo in the video wrapper's tracks; with a null or empty
     * wrapper the result is 0. Example: two tracks of 3000 and 2000 give 5000.
     */
    public long getVideoDuration() {
        long videoDuration = 0;
        if (video == null || video.isEmpty()) {
            return videoDuration;
        }
        for (ClipInfo info : video.getTracks()) {
            videoDuration += info.getDuration();
        }
        return videoDuration;
    }

    /**
     * Same summing as getVideoDuration, applied to the audio wrapper; a null or empty wrapper
     * gives 0.
     */
    public long getAudioDuration() {
        long audioDuration = 0;
        if (audio == null || audio.isEmpty()) {
            return audioDuration;
        }
        for (ClipInfo info : audio.getTracks()) {
            audioDuration += info.getDuration();
        }
        return audioDuration;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    @Nullable
    public HashMap<Integer, CaptionInfo> getCaptions() {
        return captions;
    }

    public void setCaptions(HashMap<Integer, CaptionInfo> captions) {
        this.captions = captions;
    }

    public int getResourceState() {
        return resourceState;
    }

    public void setResourceState(int resourceState) {
        this.resourceState = resourceState;
    }

    public long getEffectId() {
        // Prefers the config's id; the plain field is used only when no config exists.
        if (this.effectConfig == null) {
            return effectId;
        }
        return effectConfig.getId();
    }

    /**
     * With no config, one is created holding the id and installed through setEffectConfig, which
     * resets effectId to 0 and effectColor to null. The assignment after the branch must stay last
     * so effectId ends up equal to the new id. Example: setEffectId(5) on a fresh object leaves
     * config id 5, effectId 5 and effectColor null.
     */
    public void setEffectId(long effectId) {
        EffectConfig effectConfig;
        if (this.effectConfig == null) {
            effectConfig = new EffectConfig();
            effectConfig.setId(effectId);
            setEffectConfig(effectConfig);
        } else {
            this.effectConfig.setId(effectId);
        }
        this.effectId = effectId;
    }

    public long getLastEditTime() {
        // Example: createTime 1000 and lastEditTime still -1 gives 1000; after
        // setLastEditTime(2000) it gives 2000.
        return lastEditTime == -1 ? createTime : lastEditTime;
    }

    public void setLastEditTime(long lastEditTime) {
        this.lastEditTime = lastEditTime;
    }

    @Override
    public String toString() {
        return "ClipEditInfo{" +
                "version=" + version +
                ", video=" + video +
                '}';
    }

    /**
     * Nested wrappers, the background and effect configs, the word card, every Garrevo item and
     * every caption value are copied through their own deepCopy; scalars and strings are assigned
     * directly. thumbnail and isSpeaker are not assigned, so the copy has null and false for them.
     */
    @Override
    public ClipEditInfo deepCopy() {
        ClipEditInfo targetClipInfo = new ClipEditInfo();
        // The pre-increment changes this instance too: a source at version 3 ends at 4, and the
        // copy also gets 4.
        targetClipInfo.version = ++this.version;
        targetClipInfo.type = this.type;
        targetClipInfo.resourceState = this.resourceState;
        targetClipInfo.video = this.video != null ? this.video.deepCopy() : null;
        targetClipInfo.audio = this.audio != null ? this.audio.deepCopy() : null;
        targetClipInfo.backgroundConfig = backgroundConfig != null ? backgroundConfig.deepCopy() : null;
        targetClipInfo.wordCard = wordCard != null ? wordCard.deepCopy() : null;
        // A null list stays null in the copy; a non-null list becomes a new list of copied items.
        targetClipInfo.brolls = this.brolls != null ? new ArrayList<>() : null;
        if (this.brolls != null) {
            for (GarrevoItemInfo garrevoItemInfo : brolls) {
                targetClipInfo.brolls.add(garrevoItemInfo.deepCopy());
            }
        }
        targetClipInfo.videoRatio = this.videoRatio;
        targetClipInfo.effectConfig = effectConfig != null ? effectConfig.deepCopy() : null;
        targetClipInfo.effectId = this.effectId;
        targetClipInfo.effectColor = this.effectColor;
        targetClipInfo.id = this.id;
        targetClipInfo.clipOrderId = this.clipOrderId;
        targetClipInfo.mivoViaOrderId = this.mivoViaOrderId;
        targetClipInfo.duration = duration;
        targetClipInfo.state = state;
        targetClipInfo.createTime = createTime;
        targetClipInfo.path = this.path;

        // As with brolls, null stays null; otherwise each entry keeps its key and gets a
        // deep-copied CaptionInfo value.
        targetClipInfo.captions = this.captions != null ? new HashMap<>() : null;
        if (this.captions != null) {
            for (Map.Entry<Integer, CaptionInfo> entry : this.captions.entrySet()) {
                targetClipInfo.captions.put(entry.getKey(), entry.getValue().deepCopy());
            }
        }
        targetClipInfo.select = this.select;
        targetClipInfo.width = this.width;
        targetClipInfo.height = this.height;
        targetClipInfo.targetWidth = this.targetWidth;
        targetClipInfo.targetHeight = this.targetHeight;
        targetClipInfo.fontSizeScale = fontSizeScale;
        targetClipInfo.scale = scale;
        targetClipInfo.freeLimit = freeLimit;
        targetClipInfo.residueTimeOrder = this.residueTimeOrder;
        targetClipInfo.timeScale = timeScale;
        targetClipInfo.projectName = projectName;
        // The raw field is copied, so a -1 marker stays -1 in the copy rather than being resolved
        // to createTime.
        targetClipInfo.lastEditTime = lastEditTime;
        targetClipInfo.credit = this.credit;
        return targetClipInfo;
    }

    /**
     * Updates this instance in place from clipInfo: video, audio, background, word card and effect
     * config are refreshed through their own refreshData, and the ratio and size are assigned.
     * Ids, captions, timing, name and state are left untouched. video, audio, backgroundConfig,
     * wordCard and effectConfig on this object must be non-null, since each is called directly.
     */
    @Override
    public void refreshData(ClipEditInfo clipInfo) {
        this.video.refreshData(clipInfo.video);
        this.audio.refreshData(clipInfo.audio);
        this.backgroundConfig.refreshData(clipInfo.backgroundConfig);
        this.wordCard.refreshData(clipInfo.wordCard);
        // Garrevo items are shared with the source, not copied. The list is replaced only when both
        // sides have one; otherwise it is left as it is.
        if (this.brolls != null && clipInfo.brolls != null) {
            this.brolls.clear();
            this.brolls.addAll(clipInfo.brolls);
        }
        // videoRatio, width and height are assigned as-is, so a null ratio from the source becomes
        // null here.
        this.videoRatio = clipInfo.videoRatio;
        // EffectConfig.refreshData returns early on a null source, so a source without a config
        // leaves this one unchanged.
        this.effectConfig.refreshData(clipInfo.effectConfig);
        this.width = clipInfo.width;
        this.height = clipInfo.height;
    }

    /**
     * Background settings for the project: blur radius, colour string, image and blurred-image
     * paths, a type code, an import-images JSON string and a name, with field-by-field copy and
     * refresh.
     */
    public static class ClipEditBackgroundConfig implements Copyable<ClipEditBackgroundConfig>, Serializable {
        private int blurRadius;
        private String colorString;
        private String imagePath;
        private String blurImagePath;
        private int backgroundType;//背景类型
        private String importImagesJson;
        private String name;

        public int getBlurRadius() {
            return blurRadius;
        }

        public void setBlurRadius(int blurRadius) {
            this.blurRadius = blurRadius;
        }

        public String getColorString() {
            return colorString;
        }

        public void setColorString(String colorString) {
            this.colorString = colorString;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public String getBlurImagePath() {
            return blurImagePath;
        }

        public void setBlurImagePath(String blurImagePath) {
            this.blurImagePath = blurImagePath;
        }

        public int getBackgroundType() {
            return backgroundType;
        }

        public void setBackgroundType(int backgroundType) {
            this.backgroundType = backgroundType;
        }

        public String getImportImagesJson() {
            return importImagesJson;
        }

        public void setImportImagesJson(String importImagesJson) {
            this.importImagesJson = importImagesJson;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            // importImagesJson and name are not included in this text.
            return "ClipEditBackgroundConfig{" +
                    "blurRadius=" + blurRadius +
                    ", colorString='" + colorString + '\'' +
                    ", imagePath='" + imagePath + '\'' +
                    ", blurImagePath='" + blurImagePath + '\'' +
                    ", backgroundType='" + backgroundType + '\'' +
                    '}';
        }

        /**
         * All seven fields are value types or strings, so assigning each field is enough for an
         * independent copy.
         */
        @Override
        public ClipEditBackgroundConfig deepCopy() {
            ClipEditBackgroundConfig targetConfig = new ClipEditBackgroundConfig();
            targetConfig.blurRadius = this.blurRadius;
            targetConfig.colorString = this.colorString;
            targetConfig.imagePath = this.imagePath;
            targetConfig.blurImagePath = this.blurImagePath;
            targetConfig.backgroundType = this.backgroundType;
            targetConfig.importImagesJson = this.importImagesJson;
            targetConfig.name = this.name;
            return targetConfig;

        }

        @Override
        public void refreshData(ClipEditBackgroundConfig backgroundConfig) {
            if (backgroundConfig == null) {
                return;
            }
            this.blurRadius = backgroundConfig.blurRadius;
            this.colorString = backgroundConfig.colorString;
            this.imagePath = backgroundConfig.imagePath;
            this.blurImagePath = backgroundConfig.blurImagePath;
            this.backgroundType = backgroundConfig.backgroundType;
            this.importImagesJson = backgroundConfig.importImagesJson;
            this.name = backgroundConfig.name;
        }
    }

    /**
     * 效果配置
     */
    public static class EffectConfig implements Copyable<EffectConfig> {
        private static final long serialVersionUID = 3266779265525497708L;
        /**
         * Returned by ClipEditInfo.getEffectId whenever this config is attached, in place of the
         * outer plain field.
         */
        private long id;
        private String effectColor;
        private String customImage;//自定义图片
        private String customText;//自定义文字内容
        private String customTextColor;//自定义文字颜色
        /**
         * Starts at 0.78 for a new instance, so a config created only through
         * ClipEditInfo.setEffectId gets this factor.
         */
        private float textSizeScaleFactor = 0.78f;//自定义文字缩放倍数
        private String customDecorationColor;//自定义修饰的颜色

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getEffectColor() {
            return effectColor;
        }

        public void setEffectColor(String effectColor) {
            this.effectColor = effectColor;
        }

        public String getCustomImage() {
            return customImage;
        }

        public void setCustomImage(String customImage) {
            this.customImage = customImage;
        }

        public String getCustomText() {
            return customText;
        }

        public void setCustomText(String customText) {
            this.customText = customText;
        }

        public String getCustomTextColor() {
            return customTextColor;
        }

        public void setCustomTextColor(String customTextColor) {
            this.customTextColor = customTextColor;
        }

        public float getTextSizeScaleFactor() {
            return textSizeScaleFactor;
        }

        public void setTextSizeScaleFactor(float textSizeScaleFactor) {
            this.textSizeScaleFactor = textSizeScaleFactor;
        }

        public String getCustomDecorationColor() {
            return customDecorationColor;
        }

        public void setCustomDecorationColor(String customDecorationColor) {
            this.customDecorationColor = customDecorationColor;
        }

        @Override
        public String toString() {
            return "EffectConfig{" +
                    "id=" + id +
                    ", effectColor='" + effectColor + '\'' +
                    ", customImage='" + customImage + '\'' +
                    ", customText='" + customText + '\'' +
                    ", customTextColor='" + customTextColor + '\'' +
                    ", textSizeScaleFactor=" + textSizeScaleFactor +
                    ", customDecorationColor='" + customDecorationColor + '\'' +
                    '}';
        }

        /**
         * Every field is a primitive or a string, so assigning each one gives a copy that shares
         * no mutable state.
         */
        @Override
        public EffectConfig deepCopy() {
            EffectConfig targetConfig = new EffectConfig();
            targetConfig.id = this.id;
            targetConfig.effectColor = this.effectColor;
            targetConfig.customImage = this.customImage;
            targetConfig.customText = this.customText;
            targetConfig.customTextColor = this.customTextColor;
            targetConfig.textSizeScaleFactor = this.textSizeScaleFactor;
            targetConfig.customDecorationColor = this.customDecorationColor;
            return targetConfig;
        }

        @Override
        public void refreshData(EffectConfig config) {
            if (config == null) {
                return;
            }
            this.id = config.id;
            this.effectColor = config.effectColor;
            this.customImage = config.customImage;
            this.customText = config.customText;
            this.customTextColor = config.customTextColor;
            this.textSizeScaleFactor = config.textSizeScaleFactor;
            this.customDecorationColor = config.customDecorationColor;
        }
    }

}
