package ai.ixtero.caption.comm.model.response;

import java.io.Serializable;
import java.util.List;

/**
 * One caption order of the app as the server sends it (order/app-detail, get-app-orders-by-ids;
 * Gson-mapped, field names are the JSON names). orderState: 0 created, 1 recognising, 2 done,
 * 3 failed. The remote JSON paths are set once the order is done. recoType 6 marks an AI story
 * order and 7 an AI video order, which carry aiGenerateVideoOrderResponse.
 */
public class AppOrderInfo implements Serializable {
    private long orderId;
    private long clipOrderId;
    private int orderState;
    private int recoType;
    private int payType;
    /** Payment of the order; 42 = the AI video was refused for want of credits. */
    private int payState;
    private int lang;
    private int dstLang;
    private String remoteAsrJsonPath;
    /** Length of the order's audio in ms. */
    private long msDuration;
    private String remoteUserJsonPath;
    private String remoteSpeakerJsonPath;
    private String remotePUploadFilePath;
    private AiGenerateVideoOrderResponse aiGenerateVideoOrderResponse;
    private ZenreLioOrderResponse zenreLioOrderResponse;

    public long getOrderId() {
        return orderId;
    }

    public long getClipOrderId() {
        return clipOrderId;
    }

    public void setClipOrderId(long clipOrderId) {
        this.clipOrderId = clipOrderId;
    }

    public int getOrderState() {
        return orderState;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setRecoType(int recoType) {
        this.recoType = recoType;
    }

    public int getPayState() {
        return payState;
    }

    public int getRecoType() {
        return recoType;
    }

    public int getPayType() {
        return payType;
    }

    public int getLang() {
        return lang;
    }

    public int getDstLang() {
        return dstLang;
    }

    public long getMsDuration() {
        return msDuration;
    }

    public String getRemoteAsrJsonPath() {
        return remoteAsrJsonPath;
    }

    public String getRemoteUserJsonPath() {
        return remoteUserJsonPath;
    }

    public String getRemoteSpeakerJsonPath() {
        return remoteSpeakerJsonPath;
    }

    /** The uploaded media of the order (for an AI video order, its voice track). */
    public String getRemotePUploadFilePath() {
        return remotePUploadFilePath;
    }

    public AiGenerateVideoOrderResponse getAiGenerateVideoOrderResponse() {
        return aiGenerateVideoOrderResponse;
    }

    public ZenreLioOrderResponse getZenreLioOrderResponse() {
        return zenreLioOrderResponse;
    }

    /** The AI part of an AI story or AI video order. */
    public static class AiGenerateVideoOrderResponse implements Serializable {
        private String aiStoryScriptRemotePath;
        /** Script generation: 20 ready, 21 failed, anything else still running. */
        private int storyGenerateState;
        private String idea;
        /** Voice, music and scene states: 20 ready, 21 failed, anything lower still running. */
        private int ttsGenerateState;
        private int musicStyleGenState;
        private MusicResponse musicResponse;
        private List<SceneResponse> scenes;
        /** Pictures of all scenes: 20 ready, 21 all failed, lower still running. */
        private int mivoViaGenState;
        /** 1 when each scene's picture is also made into a clip. */
        private int isImageToVideo;
        /** Ratio code of the video (1 = 9:16, 3 = 1:1, 5 = 16:9). */
        private int aspectRatio;
        private int finishedSceneImageCnt;
        private int totalSceneImageCnt;
        private int finishedSceneVideoCnt;
        private int totalSceneVideoCnt;

        public int getMivoViaGenState() {
            return mivoViaGenState;
        }

        public int getIsImageToVideo() {
            return isImageToVideo;
        }

        public int getAspectRatio() {
            return aspectRatio;
        }

        public int getFinishedSceneImageCnt() {
            return finishedSceneImageCnt;
        }

        public int getTotalSceneImageCnt() {
            return totalSceneImageCnt;
        }

        public int getFinishedSceneVideoCnt() {
            return finishedSceneVideoCnt;
        }

        public int getTotalSceneVideoCnt() {
            return totalSceneVideoCnt;
        }

        public int getTtsGenerateState() {
            return ttsGenerateState;
        }

        public int getMusicStyleGenState() {
            return musicStyleGenState;
        }

        public MusicResponse getMusicResponse() {
            return musicResponse;
        }

        public List<SceneResponse> getScenes() {
            return scenes;
        }

        public String getAiStoryScriptRemotePath() {
            return aiStoryScriptRemotePath;
        }

        public int getStoryGenerateState() {
            return storyGenerateState;
        }

        public String getIdea() {
            return idea;
        }
    }

    /** One scene of an AI video order (ai-generate-video/get-scene-image-info). */
    public static class SceneResponse implements Serializable {
        private int sceneId;
        private int state;
        private String imageUrl;
        private String imageDescription;
        private int width;
        private int height;
        private ImageToVideoResponse aiImageToVideoResponse;

        public String getImageDescription() {
            return imageDescription;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getSceneId() {
            return sceneId;
        }

        public int getState() {
            return state;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public ImageToVideoResponse getAiImageToVideoResponse() {
            return aiImageToVideoResponse;
        }
    }

    /** The clip made from one scene's picture. */
    public static class ImageToVideoResponse implements Serializable {
        private int videoId;
        private int state;
        private String videoUrl;
        /** Length of the clip in seconds. */
        private int duration;

        public int getDuration() {
            return duration;
        }

        public int getVideoId() {
            return videoId;
        }

        public int getState() {
            return state;
        }

        public String getVideoUrl() {
            return videoUrl;
        }
    }

    /** The background music chosen for an AI video order. */
    public static class MusicResponse implements Serializable {
        private long id;
        private String musicUrl;
        private String musicName;
        private long msDuration;

        public String getMusicName() {
            return musicName;
        }

        public long getMsDuration() {
            return msDuration;
        }

        public long getId() {
            return id;
        }

        public String getMusicUrl() {
            return musicUrl;
        }
    }

    /** The AI film part of an order (recoType 7): picture step and clip step, 20 ready, 0 unused. */
    public static class ZenreLioOrderResponse implements Serializable {
        private int textToImageState;
        private int imageToVideoState;

        public int getTextToImageState() {
            return textToImageState;
        }

        public int getImageToVideoState() {
            return imageToVideoState;
        }
    }
}
