package ai.ixtero.caption.comm.model.response;

import java.io.Serializable;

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
    private int lang;
    private int dstLang;
    private String remoteAsrJsonPath;
    private String remoteUserJsonPath;
    private String remoteSpeakerJsonPath;
    private AiGenerateVideoOrderResponse aiGenerateVideoOrderResponse;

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

    public String getRemoteAsrJsonPath() {
        return remoteAsrJsonPath;
    }

    public String getRemoteUserJsonPath() {
        return remoteUserJsonPath;
    }

    public String getRemoteSpeakerJsonPath() {
        return remoteSpeakerJsonPath;
    }

    public AiGenerateVideoOrderResponse getAiGenerateVideoOrderResponse() {
        return aiGenerateVideoOrderResponse;
    }

    /** The AI part of an AI story or AI video order. */
    public static class AiGenerateVideoOrderResponse implements Serializable {
        private String aiStoryScriptRemotePath;
        /** Script generation: 20 ready, 21 failed, anything else still running. */
        private int storyGenerateState;
        private String idea;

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
    }
}
