/*
 * Holds one AI film order as a tree: the order's own fields, then its scenes, each scene's images,
 * and each image's clips. Gson fills every field by JSON name, and a field missing from the JSON
 * keeps its Java default: 0, false or null. Every level is Serializable, so the whole tree can be
 * passed on by Java serialization. A new field whose type is not Serializable would break that.
 */
package ai.ixtero.caption.comm.model.response;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of ai-film-maker/order/detail (Gson-mapped; field names are the JSON names). currentStep
 * is the step of the film the order has reached; storyJsonState tells whether the story JSON is
 * ready. Each scene lists the images drawn for it, and each image the clips made from it; states
 * (genState) are 0 none, 1 to 19 at work, 20 ready, 21 failed.
 */
public class ZenreLioOrderDetailResponse implements Serializable {
    private int currentStep;
    private int storyJsonState;
    private String storyJsonOssFileUrl;
    /**
     * The order's id. The nested beans never point back to it, so a scene, image or clip is tied
     * to its order only by sitting inside it.
     */
    private long orderId;
    private int aspectRatio;
    private String orderName;
    private int useTotalCredits;
    /**
     * Null, not empty, when the answer has no sceneList, so loops over it need a null check first.
     */
    private List<SceneListBean> sceneList;

    public int getUseTotalCredits() {
        return useTotalCredits;
    }

    public List<SceneListBean> getSceneList() {
        return sceneList;
    }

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

    /**
     * One scene of the order; its images are listed in the order the server sent them.
     */
    public static class SceneListBean implements Serializable {
        private long id;
        private String sceneContent;
        /**
         * Null when the scene has no imageList in the JSON.
         */
        private List<ImageListBean> imageList;

        public long getId() {
            return id;
        }

        public String getSceneContent() {
            return sceneContent;
        }

        public List<ImageListBean> getImageList() {
            return imageList;
        }

        public static class ImageListBean implements Serializable {
            private long id;
            private int genState;
            private String imageRemotePath;
            private String prompt;
            /**
             * The clips made from this image; null when absent, as with every list here.
             */
            private List<VideoListBean> videoList;

            public long getId() {
                return id;
            }

            /**
             * The image and clip ids are the only fields of the tree with setters, so they are the
             * only values that can change after parsing.
             */
            public void setId(long id) {
                this.id = id;
            }

            public int getGenState() {
                return genState;
            }

            public String getImageRemotePath() {
                return imageRemotePath;
            }

            public String getPrompt() {
                return prompt;
            }

            public List<VideoListBean> getVideoList() {
                return videoList;
            }

            /**
             * A clip keeps the same id, state and prompt fields as its image, with a video path in
             * place of the image path.
             */
            public static class VideoListBean implements Serializable {
                private long id;
                private int genState;
                private String videoRemotePath;
                private String prompt;

                public long getId() {
                    return id;
                }

                public void setId(long id) {
                    this.id = id;
                }

                public int getGenState() {
                    return genState;
                }

                public String getVideoRemotePath() {
                    return videoRemotePath;
                }

                public String getPrompt() {
                    return prompt;
                }
            }
        }
    }
}
