package ai.ixtero.caption.comm.model.response;

import java.io.Serializable;

/**
 * Answer of ai-film-maker/order/detail (Gson-mapped; field names are the JSON names). currentStep
 * is the step of the film the order has reached; storyJsonState tells whether the story JSON is
 * ready.
 */
public class ZenreLioOrderDetailResponse implements Serializable {
    private int currentStep;
    private int storyJsonState;
    private String storyJsonOssFileUrl;
    private long orderId;
    private int aspectRatio;
    private String orderName;

    public long getOrderId() {
        return orderId;
    }

    public int getAspectRatio() {
        return aspectRatio;
    }

    public String getOrderName() {
        return orderName;
    }

    public String getStoryJsonOssFileUrl() {
        return storyJsonOssFileUrl;
    }

    public int getCurrentStep() {
        return currentStep;
    }

    public int getStoryJsonState() {
        return storyJsonState;
    }

    public static class SceneListBean implements Serializable {

        public static class ImageListBean implements Serializable {
        }
    }
}
