package ai.ixtero.caption.ai.film.bean;

import ai.ixtero.caption.ai.video.utils.RatioType;

/**
 * The story step's state handed to and from the storyboard preview (route extra "script_cache")
 * and saved as a draft: the story text and its settings, with the order it belongs to.
 */
public class GenerateScriptCache implements java.io.Serializable {

    public String storyContent;
    public int languageId;
    public int videoDuration;
    public RatioType videoRatio;
    public long orderId;
    public long editId;
    public boolean isSceneListChanged;

    public GenerateScriptCache() {
    }

    public GenerateScriptCache(String storyContent, int languageId, int videoDuration, RatioType videoRatio) {
        this.storyContent = storyContent;
        this.languageId = languageId;
        this.videoDuration = videoDuration;
        this.videoRatio = videoRatio;
    }
}
