/*
 * Loads a bundled JSON list of comment entries once, when the lazily created singleton is built,
 * and turns each avatar name into a full asset URL. Callers then read the whole list or a copy
 * filtered by language code, with English entries as the fallback. The current-language variant
 * works out the code from the saved preference or, when none is saved, from the device locale.
 */
package ai.ixtero.caption.comm.manager;

import ai.ixtero.caption.base.utils.FileUtil;
import ai.ixtero.caption.comm.model.CommentInfo;
import app.AppContextHolder;
import prefs.PreferenceStore;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 评论管理
 */
public class CommentManager {
    /**
     * Volatile so the double-checked locking in getInstance sees a fully constructed instance.
     */
    public static volatile CommentManager instance;
    /**
     * loadComments replaces this list rather than refilling it, so a list already returned by
     * getComments keeps the old contents after a reload.
     */
    public List<CommentInfo> comments = new ArrayList<>();

    public final String assetBaseUrl = "file:///android_asset/comment/";

    public Gson gson = new Gson();

    /**
     * The first null check skips locking once the instance exists; the second, inside the lock,
     * stops two threads that both saw null from each building one.
     */
    public static CommentManager getInstance() {
        if (instance == null) {
            synchronized (CommentManager.class) {
                if (instance == null) {
                    instance = new CommentManager();
                }
            }
        }
        return instance;
    }

    /**
     * The constructor is public, so calling it directly builds a separate instance and reads the
     * asset again.
     */
    public CommentManager() {
        loadComments();
    }

    /**
     * Returns the live list, not a copy, so changes made by a caller show up for every other
     * caller.
     */
    public List<CommentInfo> getComments() {
        return comments;
    }

    /**
     * Matching is exact string equality, so "en_US" won't match "en". When nothing matches, every
     * "en" entry is returned instead, e.g. "fr" with no French entries yields the English ones,
     * and with no English entries either the result is empty.
     */
    public List<CommentInfo> getCommentsByLanguage(String language) {
        List<CommentInfo> result = new ArrayList<>();
        for (CommentInfo info : comments) {
            if(info.getLanguage().equals(language)){
                result.add(info);
            }
        }
        if (result.size() == 0) {
            // 默认使用英文
            for (CommentInfo info : comments) {
                if(info.getLanguage().equals("en")){
                    result.add(info);
                }
            }
        }
        return  result;
    }

    public List<CommentInfo> getCommentsForCurrentLanguage() {
        List<CommentInfo> result = new ArrayList<>();
        // A saved "zh_CN" is shortened to "zh"; any other saved value, such as "zh_TW", is
        // compared as stored.
        String languageCode = PreferenceStore.getInstance().getStringWithDefault("key_language", "");
        if (!TextUtils.isEmpty(languageCode)) {
            if ("zh_CN".equals(languageCode)) {
                languageCode = "zh";
            }
        } else {
            // With no saved preference, a Chinese locale whose country is TW maps to "zh_TW" and
            // every other Chinese locale maps to "zh"; other languages use the bare locale
            // language code.
            languageCode = Locale.getDefault().getLanguage();
            if (languageCode.startsWith("zh")) {
                if ("TW".equals(Locale.getDefault().getCountry())) {
                    languageCode = "zh_TW";
                } else {
                    languageCode = "zh";
                }
            }
        }
        for (CommentInfo info : comments) {
            if(info.getLanguage().equals(languageCode)){
                result.add(info);
            }
        }
        if (result.size() == 0) {
            // 默认使用英文
            for (CommentInfo info : comments) {
                if(info.getLanguage().equals("en")){
                    result.add(info);
                }
            }
        }
        return  result;
    }

    /**
     * Gson returns null for empty input, which the check below turns into an empty list, so later
     * filtering never sees null.
     */
    public final void loadComments() {
        comments.clear();

        String jsonString = FileUtil.readAssetAsString(AppContextHolder.getContext(), "comment/comments.json");
        Type type = new TypeToken<List<CommentInfo>>() {}.getType();
        comments = gson.fromJson(jsonString, type);
        if (comments == null) {
            comments = new ArrayList<>();
        }

        for (CommentInfo info : comments) {
            // Runs after parsing so every entry's asset path is derived from its avatar name.
            info.setAvatarAssetPath(assetBaseUrl + info.getAvatar());
        }

    }
}
