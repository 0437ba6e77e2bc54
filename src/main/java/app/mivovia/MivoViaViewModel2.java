/*
 * Drives AI video creation: it loads voice and style options, prices a request and submits it in
 * two network steps. createMivoViaClip first obtains a server clip id and stores a local
 * CaptionOrder row. It then calls submitOrder, which records an OrderInfo row and writes a starter
 * clip-edit JSON file. Progress and failures surface through the LiveData fields, with stepStatus
 * carrying step 1, 2 or 3 to say which stage failed. Pricing reads unit-price fields that
 * loadProUserPrices may overwrite from ProUserInfo, so prices computed before that call use the
 * built-in defaults.
 */
package app.mivovia;

import ai.ixtero.caption.comm.db.AppDatabase;
import app.caption.db.CaptionOrder;
import app.caption.db.OrderInfo;

import V6.I_2;
import io.reactivex.SingleObserver;

import ai.ixtero.caption.ai.video.utils.RatioType;
import ai.ixtero.caption.base.utils.FileContentCache;
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.manager.UserSessionManager;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.ClipInfo;
import ai.ixtero.caption.comm.model.ClipItemWrapInfo;
import ai.ixtero.caption.comm.model.VideoRatio;
import ai.ixtero.caption.comm.model.response.MivoViaOrderResponse;
import ai.ixtero.caption.comm.model.response.MivoViaSettingResponse;
import ai.ixtero.caption.comm.model.response.ProUserInfo;
import ai.ixtero.caption.comm.utils.MediaFilePaths;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import app.events.EventPoster;
import app.net.JsonCallback;

import base.BaseViewModel;

import com.google.gson.Gson;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

public class MivoViaViewModel2 extends BaseViewModel {
    /**
     * Each match is one run of characters that are neither terminators nor line breaks, plus at
     * most one trailing terminator from the Latin, CJK or Arabic set. A terminator with no text
     * before it can't start a match, so "Wait..." yields only "Wait." and the other two dots are
     * skipped. Line breaks end a sentence but are never kept.
     */
    public static final Pattern SENTENCE_PATTERN = Pattern.compile("[^\\.!?。！？؟\\n\\r]+[\\.!?。！？؟]?");

    public final MutableLiveData<List<MivoViaSettingResponse.Style>> styleList = new MutableLiveData<>();

    public final MutableLiveData<List<MivoViaSettingResponse.Voice>> voiceList = new MutableLiveData<>();

    public final MutableLiveData<String> stepMessage = new MutableLiveData<>();
    /**
     * Failures arrive as a map with key "step" (1 for clip creation, 2 for order submission, 3 for
     * the clip-edit file write) and key "message". stepMessage gets the same text only for steps 1
     * and 2.
     */
    public final MutableLiveData<Map<String, Object>> stepStatus = new MutableLiveData<>();
    /**
     * Set after the clip-edit file is written, to the local CaptionOrder row id that
     * createMivoViaClip passes through submitOrder's serverId parameter.
     */
    public final MutableLiveData<Long> clipIdLive = new MutableLiveData<>();

    public MutableLiveData<String> getStepMessage() {
        return stepMessage;
    }

    public MutableLiveData<Map<String, Object>> getStepStatus() {
        return stepStatus;
    }

    public MutableLiveData<Long> getClipIdLive() {
        return clipIdLive;
    }

    /**
     * Set to the server order id as soon as submission succeeds, before the OrderInfo row and the
     * clip-edit file are written.
     */
    public final MutableLiveData<Long> orderIdLive = new MutableLiveData<>();

    public MutableLiveData<Long> getOrderIdLive() {
        return orderIdLive;
    }

    public MutableLiveData<List<MivoViaSettingResponse.Voice>> getVoiceList() {
        return voiceList;
    }

    /**
     * Returns the voice whose id equals voiceCode, or falls back to the first entry when none
     * matches. Only a null list yields null.
     */
    public MivoViaSettingResponse.Voice findVoice(List<MivoViaSettingResponse.Voice> voices, int voiceCode) {
        if (voices == null) return null;

        for (MivoViaSettingResponse.Voice voice : voices) {
            if (voice.getId() == voiceCode) {
                return voice;
            }
        }
        return voices.get(0);
    }


    public MutableLiveData<List<MivoViaSettingResponse.Style>> getStyleList() {
        return styleList;
    }

    /**
     * Builds a new list of the styles whose model category equals category, keeping their order
     * and leaving the input list unchanged.
     */
    public List<MivoViaSettingResponse.Style> filterStylesByCategory(
            List<MivoViaSettingResponse.Style> all,
            int category) {

        List<MivoViaSettingResponse.Style> result = new ArrayList<>();
        for (MivoViaSettingResponse.Style s : all) {
            if (s.getModelCategory() == category) {
                result.add(s);
            }
        }
        return result;
    }

    /**
     * Returns the position of the style whose id equals curStyeId, or 0 when none matches, so a
     * missing id selects the first style.
     */
    public int indexOfStyle(List<MivoViaSettingResponse.Style> styleList, int curStyeId) {
        for (int i = 0; i < styleList.size(); i++) {
            MivoViaSettingResponse.Style style = styleList.get(i);
            if (style.getId() == curStyeId) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Unlike findVoice, returns null when nothing matches, and calcPrice treats that null as a cue
     * to use the default price.
     */
    public MivoViaSettingResponse.Style findStyle(List<MivoViaSettingResponse.Style> styles,
                                                  int styleId) {
        if (styles == null) return null;
        for (MivoViaSettingResponse.Style style : styles) {
            if (style.getId() == styleId) {
                return style;
            }
        }
        return null;
    }

    /**
     * Only onSuccess is overridden, so this callback sets neither list on failure. setValue is
     * LiveData's main-thread setter and applies the value immediately.
     */
    public void loadMivoViaSettings() {
        mivoViaRepository.getMivoViaSettings(new JsonCallback<MivoViaSettingResponse>() {
            @Override
            public void onSuccess(MivoViaSettingResponse data) throws JSONException {
                voiceList.setValue(data.getVoiceList());
                styleList.setValue(data.getStyleList());
            }
        });
    }

    /**
     * Any value other than RATIO_16_9 or RATIO_1_1, null included, maps to "9:16".
     */
    public String ratioToString(RatioType ratioType) {
        if (ratioType == RatioType.RATIO_16_9) {
            return "16:9";
        } else if (ratioType == RatioType.RATIO_1_1) {
            return "1:1";
        } else {
            return "9:16";
        }
    }

    /**
     * Fallback unit prices used by calcDefaultPrice until loadProUserPrices replaces them.
     */
    public int basicVideoUnitMinPay = 4;
    public int advancedVideoUnitMinPay = 100;
    public int basicImgToVideoUnitMinPay = 200;
    public int advancedImgToVideoUnitMinPay = 300;

    /**
     * Leaves the defaults in place when no ProUserInfo is available; otherwise all four prices are
     * overwritten together.
     */
    public void loadProUserPrices() {
        ProUserInfo pro = ProUserManager.getInstance().getProUserInfo();
        if (pro != null) {
            basicVideoUnitMinPay = pro.getBasicMivoViaUnitMinNeedPay();
            advancedVideoUnitMinPay = pro.getAdvancedMivoViaUnitMinNeedPay();
            basicImgToVideoUnitMinPay = pro.getBasicImgToVideoUnitMinNeedPay();
            advancedImgToVideoUnitMinPay = pro.getAdvancedImgToVideoUnitMinNeedPay();
        }
    }


    /**
     * Charges per started 30-second unit and then halves the total. Category 1 uses the basic
     * prices and any other category the advanced ones; type 0 picks the video price and any other
     * type the image-to-video price. With the default prices, 45 seconds, category 1 and type 0
     * gives 2 units and 2 * 4 / 2 = 4. Integer division drops any half.
     */
    public int calcDefaultPrice(int duration, int category, int type) {
        // Rounds up to whole 30-second units: 30 gives 1, 31 gives 2, and 0 gives 0.
        int unit = duration % 30 == 0 ? (duration / 30) : (duration / 30 + 1);

        if (category == 1) {
            //low 50%
            if (type == 0) {
                return unit * basicVideoUnitMinPay / 2;
            } else {
                return unit * basicImgToVideoUnitMinPay / 2;
            }
        } else {
            if (type == 0) {
                return unit * advancedVideoUnitMinPay / 2;
            } else {
                return unit * advancedImgToVideoUnitMinPay / 2;
            }
        }
    }

    /**
     * Category 1 looks up curStyleId among basicStyles and any other category among advanceStyles.
     * A missing style, or one with id -1, falls back to calcDefaultPrice; otherwise the style's
     * own prices apply without halving.
     */
    public int calcPrice(int duration, int category, int type, int curStyleId,
                  List<MivoViaSettingResponse.Style> basicStyles,
                  List<MivoViaSettingResponse.Style> advanceStyles) {
        List<MivoViaSettingResponse.Style> styles = category == 1 ? basicStyles : advanceStyles;
        MivoViaSettingResponse.Style style = findStyle(styles, curStyleId);
        if (style == null || style.getId() == -1) return calcDefaultPrice(duration, category, type);
        return calcPriceForStyle(duration, type, style);
    }

    /**
     * Uses the same round-up units as calcDefaultPrice but no halving. For example, 60 seconds at
     * a unit30sPrice of 10 with type 0 costs 2 * 10 = 20; other types use itvUnit30sPrice.
     */
    public int calcPriceForStyle(int duration, int type, MivoViaSettingResponse.Style style) {
        int unit = duration % 30 == 0 ? (duration / 30) : (duration / 30 + 1);
        return unit * (type == 0 ? style.getUnit30sPrice() : style.getItvUnit30sPrice());
    }


    /**
     * Whole minutes print as minutes and everything else as seconds: 60 gives "1min", 120 gives
     * "2mins", 90 gives "90s", and 0 gives "0mins" because 0 is divisible by 60.
     */
    public String formatDuration(int duration) {
        if (duration % 60 == 0) {
            int minute = duration / 60;
            if (minute == 1) {
                return minute + "min";
            } else {
                return minute + "mins";
            }
        } else {
            return duration + "s";
        }
    }

    /**
     * The request fields are not sent with createClipOrder. The callback only captures them and
     * sends them later through submitOrder, so nothing is submitted if the first step fails.
     */
    public void createMivoViaClip(String ideaText,
                                  String ownStoryStripe,
                                  int languageId,
                                  int duration,
                                  int videoRatio,
                                  int modelCategory,
                                  int aiVoiceCode,
                                  int aiStyleCode,
                                  int modelType,
                                  int placeHolder) {


        mivoViaRepository.createClipOrder(new JsonCallback<Long>() {
            @Override
            public void onMessage(String msg) {
                // Failure at the clip-creation step: publishes the message and a step 1 status,
                // and submitOrder is never reached.
                super.onMessage(msg);
                stepMessage.setValue(msg);
                Map<String, Object> map = new HashMap<>();
                map.put("step", 1);
                map.put("message", msg);
                stepStatus.setValue(map);

            }

            @Override
            public void onSuccess(Long data) {
                CaptionOrder captionOrder = new CaptionOrder();
                captionOrder.userId = UserSessionManager.getInstance().getUserId();
                captionOrder.serverId = data;
                captionOrder.captionState = 1;
                long id = AppDatabase.getInstance().getHistoryDao().insert(captionOrder);
                captionOrder.id = id;
                String fileCachePath = MediaFilePaths.videoWorksJsonPath(captionOrder);

                // Argument order matters here: submitOrder's id parameter receives the server clip
                // id and its serverId parameter receives the local row id. writeClipEditFile and
                // clipIdLive use the two values in those roles.
                MivoViaViewModel2.this.submitOrder(data, fileCachePath, captionOrder.id,
                        ideaText,
                        ownStoryStripe,
                        languageId,
                        duration,
                        videoRatio,
                        modelCategory,
                        aiVoiceCode,
                        aiStyleCode,
                        modelType,
                        placeHolder);

            }
        });
    }

    /**
     * Builds a version 1, type 1 ClipEditInfo with three empty audio tracks and no video tracks,
     * serializes it with Gson and hands the JSON to FileContentCache at filePath. As called from
     * submitOrder, id is the server clip id (stored as the clip order id) and serverId is the
     * local row id (stored as the info's id). Returns false and writes nothing when filePath is
     * null or empty.
     */
    public final boolean writeClipEditFile( long id , String filePath, long serverId, long orderId, int videoRatio) {
        ClipEditInfo clipEditInfo = new ClipEditInfo();

        clipEditInfo.setVersion(1);
        clipEditInfo.setType(1);
        clipEditInfo.setClipOrderId(id);
        clipEditInfo.setId(serverId);
        clipEditInfo.setMivoViaOrderId(orderId);
        clipEditInfo.setCreateTime(System.currentTimeMillis());

        VideoRatio ratio;
        // Only codes 1 and 5 get their own ratio; every other code, including 0, becomes 1:1.
        if (videoRatio == 1) {
            ratio = VideoRatio.RATIO_9_16_tiktok;
        } else if (videoRatio == 5) {
            ratio = VideoRatio.RATIO_16_9_youtube;
        } else {
            ratio = VideoRatio.RATIO_1_1_instagram;
        }
        clipEditInfo.setVideoRatio(ratio);

        //默认先创建3个空轨道
        ClipItemWrapInfo audio = new ClipItemWrapInfo();
        List<ClipInfo> audioTracks = new ArrayList<>();

        audioTracks.add(new ClipInfo(new ArrayList<>()));
        audioTracks.add(new ClipInfo(new ArrayList<>()));
        audioTracks.add(new ClipInfo(new ArrayList<>()));

        audio.setTracks(audioTracks);

        clipEditInfo.setAudio(audio);

        ClipItemWrapInfo video = new ClipItemWrapInfo();
        List<ClipInfo> videoTracks = new ArrayList<>();

        video.setTracks(videoTracks);

        clipEditInfo.setVideo(video);

        Gson gson = new Gson();
        String editInfoString = gson.toJson(clipEditInfo);

        if (!TextUtils.isEmpty(filePath) && editInfoString != null) {
            FileContentCache.getInstance().writeIfChanged(filePath, editInfoString);
            return true;
        }

        return false;
    }

    /**
     * Sends the captured request fields. On success it publishes the order id and records an
     * OrderInfo row that links the clip id and order id with type 6. When fileCachePath is
     * non-null, it then writes the clip-edit file inside a single-value chain whose result decides
     * the final signal. A null fileCachePath skips the file, and clipIdLive is never set.
     */
    public void submitOrder(long id,
                            String fileCachePath,
                            long serverId,
                            String ideaText,
                            String ownStoryStripe,
                            int languageId,
                            int duration,
                            int videoRatio,
                            int modelCategory,
                            int aiVoiceCode,
                            int aiStyleCode,
                            int modelType,
                            int placeHolder) {
        mivoViaRepository.submitMivoViaOrder(
                ideaText,
                ownStoryStripe,
                languageId,
                duration,
                videoRatio,
                modelCategory,
                aiVoiceCode,
                aiStyleCode,
                modelType,
                placeHolder,
                new JsonCallback<MivoViaOrderResponse>() {
                    @Override
                    public void onMessage(String msg) {
                        super.onMessage(msg);
                        stepMessage.setValue(msg);
                        Map<String, Object> map = new HashMap<>();
                        map.put("step", 2);
                        map.put("message", msg);
                        stepStatus.setValue(map);

                    }

                    @Override
                    public void onSuccess(MivoViaOrderResponse data) throws JSONException {
                        long orderId = data.getOrderId();
                        orderIdLive.setValue(orderId);

                        OrderInfo orderInfo = new OrderInfo();
                        // clipId receives id, which createMivoViaClip fills with the server clip
                        // id.
                        orderInfo.clipId = id;
                        orderInfo.orderId = orderId;


                        orderInfo.type = 6;//ai video 类型
                        AppDatabase.getInstance().asrTaskDao().insert(orderInfo);

                        if (fileCachePath != null) {
                            I_2.g0(() -> writeClipEditFile(id, fileCachePath, serverId, orderId, videoRatio))
                                    .b1(h7.b_2.d())
                                    .G0(Y6.a_2.c())
                                    .a(new SingleObserver<Boolean>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {

                                        }

                                        @Override
                                        public void onSuccess(Boolean aBoolean) {
                                            // A false result, from an empty path, posts no event
                                            // and sets no status, so observers see neither success
                                            // nor failure.
                                            if (aBoolean) {
                                                EventPoster.getInstance().postEvent(6);
                                                clipIdLive.setValue(serverId);
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            Map<String, Object> map = new HashMap<>();
                                            map.put("step", 3);
                                            map.put("message", e.getLocalizedMessage() + " " + e.getMessage());
                                            stepStatus.setValue(map);
                                        }
                                    });
                        }
                    }
                }
        );
    }

    public int estimateSpeechSeconds(String text,
                                     boolean isIeltsCat,
                                     int wordsPerMinute,
                                     int languageId) {
        if (isIeltsCat) {
            int wordCount;
            if (languageId != 5) {
                String trimmed = text.trim();

                String[] tokens = trimmed.split("\\s+");
                wordCount = tokens.length;
            } else {
                String stripText = stripPunctuation(text);
                wordCount = stripText.length();
            }
            float minutes = (float) wordCount / 1F / (float) wordsPerMinute;
            return (int) (minutes * 60F);
        } else {
            String strip = stripPunctuation(text);
            int wordCount = strip.length();
            float minutes = (float) wordCount / 1F / (float) wordsPerMinute;
            return (int) (minutes * 60F);
        }
    }

    /**
     * Returns an empty list for null or empty text. Each SENTENCE_PATTERN match is trimmed and
     * kept only if something remains, so "Hi.  Ok!" gives ["Hi.", "Ok!"] and whitespace-only
     * matches are dropped.
     */
    public List<String> splitSentences(String text) {
        List<String> result = new ArrayList<>();
        if (TextUtils.isEmpty(text)) return result;

        Matcher matcher = SENTENCE_PATTERN.matcher(text);
        while (matcher.find()) {
            String s = matcher.group().trim();
            if (!s.isEmpty()) {
                result.add(s);
            }
        }

        return result;
    }

    /**
     * Uppercases only the first character, using the default locale, and leaves the rest as is;
     * null and empty strings come back unchanged.
     */
    public String capitalize(String str) {
        if (str == null || str.isEmpty()) return str;
        return str.substring(0, 1).toUpperCase() + str.substring(1);
    }

    /**
     * Removes every Unicode punctuation and space-separator character, so "a, b!" becomes "ab".
     * Tabs and line breaks are not space separators and stay. estimateSpeechSeconds uses the
     * length of the result as its count.
     */
    public String stripPunctuation(String input) {
        if (input == null) {
            return "";
        }
        return input.replaceAll("[\\p{P}\\p{Zs}]+", "");
    }

}
