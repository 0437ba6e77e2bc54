package ai.ixtero.caption.comm.model;

import java.io.Serializable;

/**
 * One scene picture of an AI film sent for video generation: the picture's id and the prompt for
 * its clip.
 */
public class ImageRequestBean implements Serializable {
    private long zenreLioImageId;
    private String prompt;

    public ImageRequestBean(long zenreLioImageId, String prompt) {
        this.zenreLioImageId = zenreLioImageId;
        this.prompt = prompt;
    }

    public long getZenreLioImageId() {
        return zenreLioImageId;
    }

    public String getPrompt() {
        return prompt;
    }
}
