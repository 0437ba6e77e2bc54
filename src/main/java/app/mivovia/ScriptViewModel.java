/*
 * Supports script review for an order. It loads and saves the clip edit document through
 * clipEditRepository, fetches the server order, confirms an uploaded script file, and checks and
 * measures the edited scenes. The two report methods send analytics events and mirror the same
 * values into the order's pingback JSON file, which MivoViaStyleViewModel later reads from the
 * same path. Results go out through the LiveData fields, and null, 0 or false is posted when a
 * request fails.
 */
package app.mivovia;

import ai.ixtero.caption.ai.video.MivoViaPingbackModel;
import ai.ixtero.caption.base.utils.FileContentCache;
import ai.ixtero.caption.comm.data.CommResponse;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.response.AppOrderInfo;
import ai.ixtero.caption.comm.utils.CacheFilePaths;

import analytics.Analytics;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import base.BaseViewModel;

import com.google.gson.Gson;

import app.net.JsonCallback;

import text.TextSimilarity;

import caption.ui.TextLimitView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class ScriptViewModel extends BaseViewModel {
    private final MutableLiveData<ClipEditInfo> editInfoLiveData = new MutableLiveData<>();
    private final MutableLiveData<AppOrderInfo> orderInfoLiveData = new MutableLiveData<>();
    private final MutableLiveData<Integer> statusLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> successLiveData = new MutableLiveData<>();

    public void fetchClipEditInfo(long orderId) {
        clipEditRepository.loadClipEditInfo(orderId, new JsonCallback<ClipEditInfo>() {
            @Override
            public void onMessage(String message) {
                super.onMessage(message);

                // Observers must treat a null edit document as a failed load.
                editInfoLiveData.setValue(null);
            }

            @Override
            public void onSuccess(ClipEditInfo clipEditInfo) {
                editInfoLiveData.setValue(clipEditInfo);
            }
        });
    }

    public MutableLiveData<ClipEditInfo> getEditInfoLiveData() {
        return editInfoLiveData;
    }

    public MutableLiveData<Integer> getStatusLiveData() {
        return statusLiveData;
    }

    public void fetchOrderInfo(Long orderId) {
        captionApi.fetchClipOrder(orderId, new JsonCallback<CommResponse<AppOrderInfo>>() {
            @Override
            public void onMessage(String message) {
                super.onMessage(message);

                // A failure is signalled on statusLiveData as 0, and orderInfoLiveData is left
                // untouched.
                statusLiveData.setValue(0);
            }

            @Override
            public void onSuccess(CommResponse<AppOrderInfo> response) throws JSONException {
                // A successful response with no data posts nothing at all.
                if (response.getData() != null) {
                    AppOrderInfo appOrderInfo = response.getData();
                    orderInfoLiveData.setValue(appOrderInfo);
                }
            }
        });
    }

    public MutableLiveData<AppOrderInfo> getOrderInfoLiveData() {
        return orderInfoLiveData;
    }

    public MutableLiveData<Boolean> getSuccessLiveData() {
        return successLiveData;
    }

    public void saveClipEditInfo(ClipEditInfo clipEditInfo, JsonCallback<Boolean> listener) {
        // The caller's listener gets the result; no LiveData here changes.
        clipEditRepository.saveClipEditInfo(clipEditInfo, listener);
    }

    public void confirmOssFile(Long orderId, long ossFileId) {
        captionApi.updateScriptFile(orderId, ossFileId, new JsonCallback<Boolean>() {
            @Override
            public void onMessage(String message) {
                super.onMessage(message);

                successLiveData.setValue(false);
            }

            @Override
            public void onSuccess(Boolean bool) throws JSONException {
                // Posts true whenever the request succeeds, without reading the returned flag.
                successLiveData.setValue(true);
            }
        });
    }

    /**
     * True when the list is null, empty, or every scene is blank after trimming; a single scene
     * with text makes it false. Elements must not be null.
     */
    public boolean isEmptyScenes(List<String> scenes) {
        boolean emptyScene = true;
        if (scenes != null && !scenes.isEmpty()) {
            for (String item : scenes) {
                item = item.trim();
                if (!TextUtils.isEmpty(item)) {
                    emptyScene = false;
                }
            }
        }
        return emptyScene;
    }

    /**
     * Returns the 1-based positions of the over-limit views, joined with commas, or null when the
     * list is null or empty or no view is over its limit. If views 0 and 2 are over, the builder
     * holds ",1,3", and removing the first comma gives "1,3".
     */
    public String buildSelectedSceneIndices(List<TextLimitView> reviewViews) {
        if (reviewViews != null && !reviewViews.isEmpty()) {
            StringBuilder indexBuilder = new StringBuilder();
            for (int i = 0; i < reviewViews.size(); i++) {
                TextLimitView limitView = reviewViews.get(i);
                if (limitView.isOverLimit()) {
                    indexBuilder.append(",");
                    indexBuilder.append(i + 1);
                }
            }
            if (TextUtils.isEmpty(indexBuilder.toString())) {
                return null;
            } else {
                return indexBuilder.toString().replaceFirst(",", "");
            }
        } else {
            return null;
        }
    }

    /**
     * Counts each scene by the same rule as MivoViaIdeaViewModel.estimateDuration and scales once.
     * Scenes of 10 and 20 words at wordSplit 150 give 30 / 150 * 60 = 12. scenes must not be null.
     */
    public int estimateScriptDuration(List<String> scenes, boolean isEnglish, int wordSplit, int language) {
        int count = 0;
        for (String item : scenes) {
            if (isEnglish && language != 5) {
                count += item.split(" ").length;
            } else {
                count += removePunctuation(item).length();
            }
        }
        float speed = 1.0f * count / wordSplit * 60.0f;
        return (int) speed;
    }

    public String removePunctuation(String text) {
        if (text == null) return "";
        String regex = "[\\p{P}\\p{Zs}]+";
        return text.replaceAll(regex, "");
    }

    /**
     * Idea details and own-script details are added only when their flags are 1. The model is then
     * marked as reported and written to the order's pingback path, so the flag persists with it.
     */
    public void reportScriptGenerateSuccess(MivoViaPingbackModel model) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", model.getOrder_id());
        if (!TextUtils.isEmpty(model.getLanguage_name())) {
            params.put("language_name", model.getLanguage_name());
        }
        if (model.getZmDuration() != 0) {
            params.put("zmDuration", model.getZmDuration());
        }
        int ifUseIdea = model.getIf_use_inspirations();
        params.put("if_use_inspirations", model.getIf_use_inspirations());
        if (ifUseIdea == 1) {
            params.put("idea_type_id", model.getIdea_type_id());
            params.put("idea_type_name", model.getIdea_type_name());
            params.put("idea_description", model.getIdea_description());
            params.put("if_idea_featured", model.getIf_idea_featured());
        }
        if (!TextUtils.isEmpty(model.getUser_input_idea())) {
            params.put("user_input_idea", model.getUser_input_idea());
        }
        int ifUseOwnScript = model.getIf_use_my_own_script();
        params.put("if_use_my_own_script", model.getIf_use_my_own_script());
        if (ifUseOwnScript == 1) {
            params.put("user_own_script", model.getUser_own_script());
            params.put("own_script_estimated_duration", model.getOwn_script_estimated_duration());
        }
        Analytics.getInstance().trackEvent("success_generate_script_from_client", params);

        model.setReport_script_generate_finish(true);

        Gson gson = new Gson();
        String pingbackJson = gson.toJson(model);
        String path = CacheFilePaths.getPingbackPath(model.getOrder_id());
        FileContentCache cache = FileContentCache.getInstance();
        cache.writeIfChanged(path, pingbackJson);
    }

    public void reportScriptReview(int orderID, boolean ifEditScript, List<String> content, List<String> oldSelect, int estimatedDuration) {
        // Returns without reporting for order id 0 or a null list.
        if (orderID == 0 || content == null || oldSelect == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();

        StringBuilder sb = new StringBuilder();
        StringBuilder oldSb = new StringBuilder();
        // Scenes are joined with no separator, for both the new and the old script.
        for (String scene : content) {
            sb.append(scene);
        }
        for (String scene : oldSelect) {
            oldSb.append(scene);
        }

        params.put("script", sb.toString());
        params.put("olderScript", oldSb.toString());
        params.put("script_estimated_duration", estimatedDuration);
        params.put("total_scenes", content.size());
        params.put("if_edit_script", ifEditScript ? 1 : 0);
        float editingRate = 0;
        if (ifEditScript) {
            // Share of the script that changed, truncated to two decimals
            float oldRate = TextSimilarity.similarity(oldSb.toString(), sb.toString());
            // The similarity score is divided by 100 here. A score of 87.5 becomes (1 - 0.875) *
            // 100 = 12.5, the int cast keeps 12, and the rate is 0.12.
            oldRate = (1.0f - oldRate / 100) * 100;
            editingRate = ((int) oldRate) / 100.0f;
            params.put("script_editing_rate", editingRate);
        }

        Analytics.getInstance().trackEvent("review_script_page_click_next", params);

        String pingbackPath = CacheFilePaths.getPingbackPath(orderID);
        FileContentCache cache = FileContentCache.getInstance();

        // The file is updated only when it already exists; otherwise only the analytics event is
        // sent.
        String json = cache.readWithCache(pingbackPath);
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            MivoViaPingbackModel pingbackModel = gson.fromJson(json, MivoViaPingbackModel.class);
            pingbackModel.setScript(sb.toString());
            pingbackModel.setScript_estimated_duration(estimatedDuration);
            pingbackModel.setTotal_scenes(content.size());
            pingbackModel.setIf_edit_script(ifEditScript ? 1 : 0);
            // The rate is stored only for edited scripts, so an unedited review leaves any earlier
            // rate in the file.
            if (ifEditScript) {
                pingbackModel.setScript_editing_rate(editingRate);
            }
            json = gson.toJson(pingbackModel);
            cache.writeIfChanged(pingbackPath, json);
        }
    }
}
