/*
 * Pairs an order id with an AI-generated-video id as two int fields in a serializable bean; both
 * read 0 until set.
 */
package ai.ixtero.caption.comm.model.response;

import java.io.Serializable;

public class MivoViaOrderResponse implements Serializable {
    private int aiGenerateVideoId;
    private int orderId;

    public int getAiGenerateVideoId() {
        return aiGenerateVideoId;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setAiGenerateVideoId(int aiGenerateVideoId) {
        this.aiGenerateVideoId = aiGenerateVideoId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }
}
