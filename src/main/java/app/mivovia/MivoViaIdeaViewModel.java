/*
 * Drives the screen where a user turns an idea into a generated script order. It loads the idea
 * types, collects the chosen ideas, estimates how long a text will run, and places orders.
 * createScriptOrder creates a clip order, stores a local CaptionOrder row, then calls
 * generateMivoVia. That method places the script order, records an OrderInfo linking the two, and
 * writes a skeleton edit file before posting the local clip id. Results reach the UI only through
 * the LiveData fields, and idea types are cached in PreferenceStore per language for a day.
 */
package app.mivovia;

import ai.ixtero.caption.comm.db.AppDatabase;
import app.caption.db.CaptionOrder;
import app.caption.db.OrderInfo;
import app.events.EventPoster;
import app.net.JsonCallback;

import app.ui.EditorState;

import ai.ixtero.caption.base.utils.FileContentCache;
import ai.ixtero.caption.comm.manager.CountryManager;
import ai.ixtero.caption.comm.manager.LanguageResources;
import ai.ixtero.caption.comm.manager.UserSessionManager;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.ClipInfo;
import ai.ixtero.caption.comm.model.ClipItemWrapInfo;
import ai.ixtero.caption.comm.model.LanguageModel;
import ai.ixtero.caption.comm.model.response.MivoViaIdeaResponse;
import ai.ixtero.caption.comm.model.response.MivoViaOrderResponse;
import ai.ixtero.caption.comm.utils.MediaFilePaths;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import base.BaseViewModel;

import com.google.gson.Gson;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.Disposable;

import prefs.PreferenceStore;

import cn.norvofen.caption.R;

import io.reactivex.Single;
import io.reactivex.SingleObserver;

import schedulers.SchedulerProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

public class MivoViaIdeaViewModel extends BaseViewModel {
    /**
     * Matches one sentence: a run of characters with no terminator and no line break, plus at most
     * one terminator right after it. A terminator with no text before it never matches, so "Ok!!"
     * yields "Ok!" and the second "!" is dropped. Line breaks end a sentence but are never part of
     * it.
     */
    private final static Pattern SENTENCE_PATTERN = Pattern.compile("[^\\.!?\u3002\uFF01\uFF1F\u061F\\n\\r]+[\\.!?\u3002\uFF01\uFF1F\u061F]?");
    private final MutableLiveData<String> errorMessageLiveData = new MutableLiveData<>();

    /**
     * Set to the local order row id, and only after the skeleton edit file has been written.
     */
    private final MutableLiveData<Long> clipIdLiveData = new MutableLiveData<>();

    /**
     * Set as soon as the script order exists, before the OrderInfo row and the file are written.
     */
    private final MutableLiveData<Long> aiOrderIdLiveData = new MutableLiveData<>();
    private final MutableLiveData<List<MivoViaIdeaResponse.IdeaTypeModel>> ideaTypesLiveData = new MutableLiveData<>();

    public MutableLiveData<String> getErrorMessageLiveData() {
        return errorMessageLiveData;
    }

    public MutableLiveData<List<MivoViaIdeaResponse.IdeaTypeModel>> getIdeaTypesLiveData() {
        return ideaTypesLiveData;
    }

    public MutableLiveData<Long> getAiOrderIdLiveData() {
        return aiOrderIdLiveData;
    }

    public MutableLiveData<Long> getClipIdLiveData() {
        return clipIdLiveData;
    }

    /**
     * English text (unless language is 5) counts space-separated pieces; other text counts the
     * characters left after removePunctuation. Splitting on one space counts "" as 1 and "a  b" as
     * 3, and content must not be null on that path.
     */
    public int estimateDuration(String content, boolean isEnglish, int wordSplit, int language) {
        int count = 0;
        if (isEnglish && language != 5) {
            count += content.split(" ").length;
        } else {
            count += removePunctuation(content).length();
        }
        // Computes count / wordSplit * 60 in float, then truncates: 100 words at wordSplit 150
        // gives 40. A wordSplit of 0 gives infinity, which the cast turns into Integer.MAX_VALUE,
        // or 0 when count is also 0.
        float speed = 1.0f * count / wordSplit * 60.0f;
        return (int) speed;
    }

    public String removePunctuation(String text) {
        if (text == null) return "";
        // Drops punctuation and space separators only; tabs and line breaks stay, so "a b,c"
        // becomes "abc".
        String regex = "[\\p{P}\\p{Zs}]+";
        return text.replaceAll(regex, "");
    }

    /**
     * Null or empty input gives an empty list, and whitespace-only fragments are skipped. "Hi. How
     * are you?\nFine" gives "Hi.", "How are you?" and "Fine".
     */
    public List<String> splitSentences(String paragraph) {
        List<String> sentences = new ArrayList<>();
        if (TextUtils.isEmpty(paragraph)) {
            return sentences;
        }
        Matcher matcher = SENTENCE_PATTERN.matcher(paragraph);
        while (matcher.find()) {
            String sentence = matcher.group().trim();
            if (!sentence.isEmpty()) {
                sentences.add(sentence);
            }
        }
        return sentences;
    }

    /**
     * key is stored as the OrderInfo's clipOrderId and in the edit file. createScriptOrder passes
     * the server's clip order id as key and the local row id as clipId. With a null filePath only
     * the order id and OrderInfo are recorded, and clipIdLiveData is never set.
     */
    public void generateMivoVia(long key, String idea, String ownStoryStripe, int langId, int duration, String filePath, long clipId, String token) {
        captionApi.createMivoViaOrder(idea, ownStoryStripe, langId, duration, token, new JsonCallback<MivoViaOrderResponse>() {
            @Override
            public void onMessage(String message) {
                super.onMessage(message);

                errorMessageLiveData.setValue(message);
            }

            @Override
            public void onSuccess(MivoViaOrderResponse orderResponse) throws JSONException {
                long orderId = orderResponse.getOrderId();
                aiOrderIdLiveData.setValue(orderId);

                OrderInfo orderInfo = new OrderInfo();
                orderInfo.clipOrderId = key;
                orderInfo.orderId = orderId;
                orderInfo.type = 6;
                // Inserted on the callback's thread before the file write starts, so the link
                // exists even if the write later fails.
                AppDatabase.getInstance().asrTaskDao().insert(orderInfo);
                if (filePath != null) {
                    // Writes the file on an IO thread and delivers the result on the main thread,
                    // where setValue is called.
                    Single.fromCallable(() -> {
                                return saveClipInfo(key, filePath, clipId, orderId);
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(SchedulerProvider.mainThread())
                            .subscribe(new SingleObserver<Boolean>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onSuccess(Boolean saved) {
                                    // A false result (empty path) or a thrown exception, which
                                    // reaches onError, leaves both the event and the clip id
                                    // unposted.
                                    if (saved) {
                                        EventPoster.getInstance().postEvent(6);

                                        clipIdLiveData.setValue(clipId);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {

                                }
                            });
                }
            }
        });
    }

    public void createScriptOrder(String idea, String ownStoryStripe, int langId, int duration, String token) {
        // Clears the shared editor state first, so state from an earlier edit does not carry into
        // the new order.
        EditorState.getInstance().reset();
        captionApi.createClipOrder(new JsonCallback<Long>() {
            @Override
            public void onMessage(String message) {
                super.onMessage(message);

                errorMessageLiveData.setValue(message);
            }

            @Override
            public void onSuccess(Long serverId) {
                CaptionOrder order = new CaptionOrder();
                order.userId = UserSessionManager.getInstance().getUserId();
                order.serverId = serverId;

                long key = AppDatabase.getInstance().getHistoryDao().insert(order);
                // The row id is copied back before the path is derived, because the path is
                // computed from this order object.
                order.id = key;
                String filePath = MediaFilePaths.videoWorksJsonPath(order);
                generateMivoVia(serverId, idea, ownStoryStripe, langId, duration, filePath, key, token);
            }
        });
    }

    /**
     * Builds the starting edit document: version 1, type 1, linked to the clip order, the local
     * clip id and the script order, timestamped now. Returns false without writing when path is
     * empty; exceptions from the write go to the Single's error path.
     */
    private boolean saveClipInfo(long key, String path, long clipId, long orderId) throws Exception {
        ClipEditInfo clipEditInfo = new ClipEditInfo();
        clipEditInfo.setVersion(1);
        clipEditInfo.setType(1);
        clipEditInfo.setClipOrderId(key);
        clipEditInfo.setId(clipId);
        clipEditInfo.setMivoViaOrderId(orderId);
        clipEditInfo.setCreateTime(System.currentTimeMillis());
        ClipItemWrapInfo audio = new ClipItemWrapInfo();
        List<ClipInfo> trackList = new ArrayList<>();
        // Audio always starts with three empty tracks; video starts with none.
        trackList.add(new ClipInfo(new ArrayList<>()));
        trackList.add(new ClipInfo(new ArrayList<>()));
        trackList.add(new ClipInfo(new ArrayList<>()));
        audio.setTracks(trackList);

        ClipItemWrapInfo video = new ClipItemWrapInfo();
        video.setTracks(new ArrayList<>());

        clipEditInfo.setAudio(audio);
        clipEditInfo.setVideo(video);

        Gson gson = new Gson();
        String data = gson.toJson(clipEditInfo);
        if (!TextUtils.isEmpty(path) && data != null) {
            FileContentCache cache = FileContentCache.getInstance();
            cache.writeContent(path, data);
            return true;
        } else {
            return false;
        }
    }

    public void loadIdeaTypes() {
        Gson gson = new Gson();

        // 判断语言
        int languageId = LanguageResources.getSavedLanguageId();

        String json = PreferenceStore.getInstance().getString("key_ai_video_idea_list");
        if (!TextUtils.isEmpty(json)) {
            // The cached list is reused for one day and only for the same language
            MivoViaIdeaResponse cachedIdeas = gson.fromJson(json, MivoViaIdeaResponse.class);
            long subTime = System.currentTimeMillis() - cachedIdeas.getTime();
            // True when the cache is under 24 hours (86,400,000 ms) old. A copy 25 hours old, or
            // one saved for another language id, is removed and refetched.
            boolean isTimeOut = subTime < (24 * 60 * 60 * 1000);

            boolean isSameLanguage = cachedIdeas.getLanguageId() == languageId;

            if (isTimeOut && isSameLanguage) {
                ideaTypesLiveData.setValue(cachedIdeas.getIdeaTypeList());
                return;
            } else {
                PreferenceStore.getInstance().remove("key_ai_video_idea_list");
            }
        }

        // Only success is handled: a failed request posts nothing, and any stale cache has already
        // been removed above.
        captionApi.getIdeaTypeList(languageId, new JsonCallback<List<MivoViaIdeaResponse.IdeaTypeModel>>() {
            @Override
            public void onMessage(String message) {
                super.onMessage(message);
            }

            @Override
            public void onSuccess(List<MivoViaIdeaResponse.IdeaTypeModel> ideaList) throws JSONException {
                // Copies each type's name, English name and emoji onto every idea in it, so an
                // idea keeps these labels after collectSelectedIdeas flattens the list.
                for (int i = 0; i < ideaList.size(); i++) {
                    MivoViaIdeaResponse.IdeaTypeModel itemType = ideaList.get(i);
                    for (int j = 0; j < itemType.getIdeaList().size(); j++) {
                        itemType.getIdeaList().get(j).setIdeaTypeName(itemType.getIdeaTypeName());
                        itemType.getIdeaList().get(j).setIdeaTypeEnglishName(itemType.getIdeaTypeEnglishName());
                        itemType.getIdeaList().get(j).setEmojiCode(itemType.getEmojiCode());
                    }
                }
                ideaTypesLiveData.setValue(ideaList);
                // Stores the fetch time and language id that the freshness check above compares
                // against.
                MivoViaIdeaResponse response = new MivoViaIdeaResponse();
                response.setTime(System.currentTimeMillis());
                response.setLanguageId(languageId);
                response.setIdeaTypeList(ideaList);
                String json = gson.toJson(response);
                PreferenceStore.getInstance().putString("key_ai_video_idea_list", json);
            }
        });
    }

    /**
     * Flattens every idea whose isSelected is 1 across all types and shuffles them, so two calls
     * on the same input can return different orders. Neither list may be null.
     */
    public List<MivoViaIdeaResponse.Idea> collectSelectedIdeas(List<MivoViaIdeaResponse.IdeaTypeModel> ideaList) {
        List<MivoViaIdeaResponse.Idea> selectIdeaList = new ArrayList<>();
        for (int i = 0; i < ideaList.size(); i++) {
            for (int j = 0; j < ideaList.get(i).getIdeaList().size(); j++) {
                if (ideaList.get(i).getIdeaList().get(j).getIsSelected() == 1) {
                    selectIdeaList.add(ideaList.get(i).getIdeaList().get(j));
                }
            }
        }
        Collections.shuffle(selectIdeaList);
        return selectIdeaList;
    }

    public int getSelectDuration() {
        // Falls back to 30 when no duration was saved.
        return PreferenceStore.getInstance().getIntWithDefault("key_ai_video_select_duration", 30);
    }

    public String getDurationText(Context context) {
        int duration = getSelectDuration();
        return formatDuration(context, duration);
    }

    /**
     * Examples: 45 gives "45" plus the seconds unit, 120 gives "2" plus the minutes unit, and 90
     * gives 1 minute and 30 seconds with both units.
     */
    public String formatDuration(Context context, int duration) {
        if (duration < 60) {
            return duration + " " + context.getString(R.string.unit_seconds);
        } else {
            int seconds = duration % 60;
            if (seconds == 0) {
                return duration / 60 + " " + context.getString(R.string.unit_minutes);
            } else {
                return (duration / 60) + " " + context.getString(R.string.unit_minutes) + " " + seconds + " " + context.getString(R.string.unit_seconds);
            }
        }
    }

    public int getSelectLanguageId() {
        // Falls back to 2 when no language was saved.
        return PreferenceStore.getInstance().getIntWithDefault("key_ai_video_select_language_id", 2);
    }

    /**
     * An id the country manager doesn't know gives an empty string.
     */
    public String getSelectLanguageName() {
        int languageId = getSelectLanguageId();
        LanguageModel.LanguagesBean bean = CountryManager.getInstance().findLanguage(languageId);
        if (bean != null) {
            return bean.getLocalName();
        }
        return "";
    }
}
