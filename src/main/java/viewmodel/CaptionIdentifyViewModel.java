package viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import ai.ixtero.caption.comm.db.AppDatabase;
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.model.request.AppOrderRequest;
import ai.ixtero.caption.comm.model.response.ProUserInfo;
import ai.ixtero.caption.comm.utils.TimelineUtils;
import app.api.ResultCallback;
import app.caption.db.OrderInfo;
import base.BaseViewModel;
import prefs.PreferenceStore;

/**
 * The view model of the caption recognition panel (CaptionIdentifyFragment): the credits the video
 * needs, the congestion check, the user's Pro state, the free-duration limits and the recognition
 * order (created and paid on the server, then recorded as the clip's ASR task).
 */
public class CaptionIdentifyViewModel extends BaseViewModel {

    /** paymentBusiness of a caption recognition, as CreditConsumeDialog asks for it. */
    public static final int PAYMENT_CAPTIONS = 1;

    public final MutableLiveData<Integer> requiredCredits = new MutableLiveData<>();
    public final MutableLiveData<Boolean> createOrderResult = new MutableLiveData<>();
    public final MutableLiveData<Integer> checkState = new MutableLiveData<>();
    public final MutableLiveData<ProUserInfo> proUserInfo = new MutableLiveData<>();
    public final MutableLiveData<String> captionShowState = new MutableLiveData<>();

    public MutableLiveData<Integer> getRequiredCredits() {
        return requiredCredits;
    }

    public MutableLiveData<Boolean> getCreateOrderResult() {
        return createOrderResult;
    }

    public MutableLiveData<Integer> getCheckState() {
        return checkState;
    }

    public MutableLiveData<ProUserInfo> getProUserInfo() {
        return proUserInfo;
    }

    public MutableLiveData<String> getCaptionShowState() {
        return captionShowState;
    }

    /**
     * Asks the server how many credits recognising a video of this many seconds costs.
     */
    public void requestRequiredCredits(int seconds) {
        captionApi.getNeedCredits(PAYMENT_CAPTIONS, 0, 0, seconds, 0, null, new ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer credits) {
                requiredCredits.setValue(credits);
            }
        });
    }

    /**
     * The server's congestion state: 1 lets the order go on, 2 and 3 are the congestion tips. A
     * failed request posts 0, which the panel treats as a failed order.
     */
    public void checkCongestion() {
        captionApi.getVerifyState(new ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer state) {
                checkState.setValue(state);
            }

            @Override
            public void onMessage(String msg) {
                super.onMessage(msg);
                checkState.setValue(0);
            }
        });
    }

    /**
     * Loads the user's Pro state (ProUserManager keeps it too). A failure posts the state already
     * held, so the panel still refreshes.
     */
    public void fetchProUserInfo() {
        captionApi.getProUserInfo(new ResultCallback<ProUserInfo>() {
            @Override
            public void onSuccess(ProUserInfo info) {
                proUserInfo.setValue(info);
            }

            @Override
            public void onMessage(String msg) {
                super.onMessage(msg);
                proUserInfo.setValue(ProUserManager.getInstance().getProUserInfo());
            }
        });
    }

    /**
     * The clips' sources for the recognise report: the resource source text holds one digit per
     * clip (see EditViewModel.getResourceSources), so each clip gets its own entry.
     */
    public List<String> getClipsInfo(String resourceSource) {
        List<String> clips = new ArrayList<>();
        if (!TextUtils.isEmpty(resourceSource)) {
            for (char source : resourceSource.toCharArray()) {
                clips.add(String.valueOf(source));
            }
        }
        return clips;
    }

    /**
     * The free-duration limit that applies to a free user's video: 2 when the video is longer than
     * free recognition allows at all, 1 when it is longer than the free time the user has left (only
     * its start is recognised), 0 for no limit (Pro users, or a video that fits).
     */
    public int getFreeLimitType(String videoWidth, String videoHeight, long videoDurationUs, int languageId) {
        ProUserInfo user = ProUserManager.getInstance().getProUserInfo();
        if (user == null || user.getUserType() != 1) {
            return 0;
        }
        long durationMs = videoDurationUs / 1000L;
        if (durationMs > ProUserManager.getInstance().getMaxFreeDurationMs()) {
            return 2;
        }
        if (durationMs > user.getLeftDuration() * 1000L) {
            return 1;
        }
        return 0;
    }

    /**
     * The seconds of the video that the limit of getFreeLimitType lets through.
     */
    public int getFreeLimitDuration(String videoWidth, String videoHeight, long videoDurationUs, int languageId) {
        int type = getFreeLimitType(videoWidth, videoHeight, videoDurationUs, languageId);
        if (type == 2) {
            return ProUserManager.getInstance().getMaxFreeDurationMs() / 1000;
        }
        if (type == 1) {
            return ProUserManager.getInstance().getProUserInfo().getLeftDuration();
        }
        return (int) (videoDurationUs / 1000000L);
    }

    /**
     * Creates and pays the recognition order for the uploaded file. On success the order is
     * recorded as the clip's ASR task (the editor polls it) and the request is kept under the clip
     * order id, where EditViewModel.submitExportOrder reads it back.
     */
    public void createOrder(String fileId, int wordCount, int languageId, int translationLangId, int sourceType,
                            int recoType, String clipOrderId, String filePath, String md5, int duration, String refText,
                            boolean autoHighlight, int aligned, String tiktokLink, boolean timeLimit,
                            boolean emojiOn, boolean stickerOn, boolean speakerOn, String captionShow) {
        AppOrderRequest request = new AppOrderRequest();
        request.setFileId(Long.parseLong(fileId));
        request.setClipOrderId(Long.parseLong(clipOrderId));
        request.setWordMaxCnt(wordCount);
        request.setLang(languageId);
        request.setDstLang(translationLangId);
        request.setContentFieldId(sourceType);
        request.setRecoType(recoType);
        request.setVideoPathInApp(filePath);
        request.setVideoMd5(md5);
        request.setAudioLength(duration);
        request.setRefText(refText);
        request.setPunctuationSwitch(aligned);
        request.setEmojiSwitch(emojiOn || stickerOn ? 1 : 0);
        request.setAiElementType((emojiOn ? 1 : 0) | (stickerOn ? 2 : 0));
        request.setUseAiSpeaker(speakerOn ? 1 : 0);
        request.setDisplay(captionShow);
        request.setAsrType(1);
        request.setVideoMeta(TimelineUtils.getCookieJson());
        captionApi.createAndPayOrder(request, duration, tiktokLink, !TextUtils.isEmpty(tiktokLink), new ResultCallback<Long>() {
            @Override
            public void onSuccess(Long orderId) {
                OrderInfo asrTask = new OrderInfo();
                asrTask.clipOrderId = request.getClipOrderId();
                asrTask.orderId = orderId;
                asrTask.recoType = recoType;
                asrTask.videoPath = filePath;
                AppDatabase.getInstance().asrTaskDao().insert(asrTask);
                PreferenceStore.getInstance().putString(clipOrderId, new Gson().toJson(request));
                createOrderResult.setValue(true);
            }

            @Override
            public void onMessage(String msg) {
                super.onMessage(msg);
                createOrderResult.setValue(false);
            }
        });
    }
}
