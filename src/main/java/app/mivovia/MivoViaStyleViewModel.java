/*
 * Backs the style step: it loads the voice and style options, offers lookups over them, submits
 * the chosen style, voice and aspect ratio for an order, and asks how many credits generation
 * needs. reportGenerateVideo sends the generate-click event. When an earlier step left a pingback
 * JSON file for the order, it also merges the current choices into that file. Results reach the UI
 * through the LiveData fields. Only submitGenerateVideo reacts to a failure message here, with a
 * toast.
 */
package app.mivovia;

import ai.ixtero.caption.ai.video.MivoViaPingbackModel;
import ai.ixtero.caption.ai.video.utils.RatioType;
import ai.ixtero.caption.base.utils.FileContentCache;
import ai.ixtero.caption.base.utils.ToastUtils;
import ai.ixtero.caption.comm.manager.UserSessionManager;
import ai.ixtero.caption.comm.model.response.MivoViaSettingResponse;
import ai.ixtero.caption.comm.model.response.ProUserInfo;
import ai.ixtero.caption.comm.utils.CacheFilePaths;

import analytics.Analytics;

import app.net.JsonCallback;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import base.BaseViewModel;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class MivoViaStyleViewModel extends BaseViewModel {
    private final MutableLiveData<List<MivoViaSettingResponse.Voice>> voicesLiveData = new MutableLiveData<>();
    private final MutableLiveData<List<MivoViaSettingResponse.Style>> stylesLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> submitResultLiveData = new MutableLiveData<>();
    private final MutableLiveData<Integer> generateStatusLiveData = new MutableLiveData<>();

    public void fetchMivoViaSettings() {
        // Both lists come from one response; a failed request leaves the previous values in place.
        captionApi.getMivoViaSetting(new JsonCallback<MivoViaSettingResponse>() {
            @Override
            public void onSuccess(MivoViaSettingResponse response) throws JSONException {
                voicesLiveData.setValue(response.getVoiceList());
                stylesLiveData.setValue(response.getStyleList());
            }
        });
    }

    /**
     * Returns the first voice with the id, or null when the list is null or holds no match.
     */
    public MivoViaSettingResponse.Voice findVoiceById(List<MivoViaSettingResponse.Voice> voices, int voiceId) {
        if (voices == null) return null;
        for (MivoViaSettingResponse.Voice v : voices) {
            if (v.getId() == voiceId) return v;
        }
        return null;
    }

    /**
     * Same lookup as findVoiceById, applied to styles.
     */
    public MivoViaSettingResponse.Style findStyleById(List<MivoViaSettingResponse.Style> styles, int styleId) {
        if (styles == null) return null;
        for (MivoViaSettingResponse.Style s : styles) {
            if (s.getId() == styleId) return s;
        }
        return null;
    }

    /**
     * The loop never stops early, so with duplicate ids the last index wins. Returns -1 when none
     * match, and styles must not be null.
     */
    public int indexOfStyle(int styleId, List<MivoViaSettingResponse.Style> styles) {
        int selectIndex = -1;
        for (int i = 0; i < styles.size(); i++) {
            if (styleId == styles.get(i).getId())
                selectIndex = i;
        }
        return selectIndex;
    }

    /**
     * Keeps the styles of the given model category in their original order; originList must not be
     * null.
     */
    public List<MivoViaSettingResponse.Style> filterStylesByCategory(List<MivoViaSettingResponse.Style> originList, int category) {
        List<MivoViaSettingResponse.Style> result = new ArrayList<>();
        for (MivoViaSettingResponse.Style item : originList) {
            if (item.getModelCategory() == category) {
                result.add(item);
            }
        }
        return result;
    }

    public MutableLiveData<List<MivoViaSettingResponse.Voice>> getVoicesLiveData() {
        return voicesLiveData;
    }

    public MutableLiveData<List<MivoViaSettingResponse.Style>> getStylesLiveData() {
        return stylesLiveData;
    }

    public MutableLiveData<Boolean> getSubmitResultLiveData() {
        return submitResultLiveData;
    }

    public MutableLiveData<Integer> getGenerateStatusLiveData() {
        return generateStatusLiveData;
    }

    /**
     * Sends click_generate_video with the credits, ratio, style, voice and generate type. If the
     * order's pingback file exists, its idea and script fields are added to the event and the same
     * choices are written back into it. generate_model is added only in that case, and without the
     * file the event still goes out with the basic fields.
     */
    public void reportGenerateVideo(int orderId, int useCredits, String ratioName, MivoViaSettingResponse.Style style, MivoViaSettingResponse.Voice voice, String type, int modelCategory) {
        Map<String, Object> params = new HashMap<>();
        params.put("use_credits", useCredits);
        params.put("aspect_ratio", ratioName);

        if (style != null) {
            // A payment type of 0 picks the first label and any other value the second; the same
            // rule is repeated for the file below.
            params.put("style_type", style.getPaymentType() == 0 ? "免费" : "会员");
            params.put("style_name", style.getDisplayName());
            params.put("style_eng_name", style.getEnglishName());
            params.put("style_model", style.getModelName());
        }

        if (voice != null) {
            params.put("voice", voice.getVoiceName());
        }
        params.put("generate_type", type);

        String pingbackPath = CacheFilePaths.getPingbackPath(orderId);
        FileContentCache cache = FileContentCache.getInstance();

        String json = cache.readWithCache(pingbackPath);
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            MivoViaPingbackModel pingbackModel = gson.fromJson(json, MivoViaPingbackModel.class);
            // Optional fields are copied only when their flag or value shows they were used; for
            // example, idea_description is copied only when if_use_inspirations is 1.
            if (pingbackModel.getIf_use_inspirations() == 1) {
                params.put("idea_description", pingbackModel.getIdea_description());
            }
            if (!TextUtils.isEmpty(pingbackModel.getUser_input_idea())) {
                params.put("user_input_idea", pingbackModel.getUser_input_idea());
            }
            if (pingbackModel.getZmDuration() != 0) {
                params.put("zmDuration", pingbackModel.getZmDuration());
            }
            if (pingbackModel.getIf_use_my_own_script() == 1) {
                params.put("user_own_script", pingbackModel.getUser_own_script());
            }
            params.put("script_estimated_duration", pingbackModel.getScript_estimated_duration());
            params.put("script", pingbackModel.getScript());

            pingbackModel.setUse_credits(useCredits);
            pingbackModel.setAspect_ratio(ratioName);
            if (style != null) {
                pingbackModel.setStyle_type(style.getPaymentType() == 0 ? "免费" : "会员");
                pingbackModel.setStyle_name(style.getDisplayName());
                pingbackModel.setStyle_english_name(style.getEnglishName());
                pingbackModel.setStyle_model(style.getModelName());
            }
            // Category 2 is reported as Advanced and every other value as Basic, in both the event
            // and the file.
            String modelCateName = modelCategory == 2 ? "Advanced" : "Basic";
            params.put("generate_model", modelCateName);
            pingbackModel.setGenerate_model(modelCateName);

            if (voice != null) {
                pingbackModel.setVoice(voice.getVoiceName());
            }

            pingbackModel.setGenerate_type(type);
            json = gson.toJson(pingbackModel);
            // The merged model goes back to the same path, so later reads by order id see these
            // choices.
            cache.writeIfChanged(pingbackPath, json);
        }
        Analytics.getInstance().trackEvent("click_generate_video", params);
    }

    /**
     * A null RatioType or any value other than the two checked maps to ratio code 5.
     */
    public void submitGenerateVideo(long orderId, int styleId, int voiceId, RatioType ratioType) {
        // Server ratio codes: 9:16 -> 1, 1:1 -> 3, anything else -> 5
        int ratio = 5;
        if (ratioType == RatioType.RATIO_9_16) {
            ratio = 1;
        } else if (ratioType == RatioType.RATIO_1_1) {
            ratio = 3;
        }
        captionApi.setZenreLioStyle(orderId, styleId, voiceId, ratio, new JsonCallback<Boolean>() {
            @Override
            public void onMessage(String message) {
                super.onMessage(message);

                // A failure is shown as a toast and nothing is posted.
                ToastUtils.getInstance().showText(message);
            }

            @Override
            public void onSuccess(Boolean value) throws JSONException {
                // Posts the server's flag as is, then requests the user's pro info again.
                submitResultLiveData.setValue(value);
                refreshProUser();
            }
        });
    }

    public void fetchGenerateStatus(int orderId, int styleId) {
        // Only success posts a value; a failed request leaves generateStatusLiveData unchanged.
        captionApi.getNeedCredits(4, orderId, styleId, 0, 0, null, new JsonCallback<Integer>() {
            @Override
            public void onSuccess(Integer result) throws JSONException {
                generateStatusLiveData.setValue(result);
            }
        });
    }

    public void refreshProUser() {
        // Sends no request when no user is logged in.
        if (!UserSessionManager.getInstance().isLoggedIn()) {
            return;
        }
        captionApi.getProUserInfo(new JsonCallback<ProUserInfo>() {
            @Override
            public void onMessage(String message) {
                super.onMessage(message);
            }

            @Override
            public void onSuccess(ProUserInfo proUserInfo) {

            }
        });
    }
}
