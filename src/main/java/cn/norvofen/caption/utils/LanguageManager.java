/*
 * Loads the caption target languages once from the languages.json asset, reads its "languages"
 * array with Gson, and hands each caller a copy; the lookups search whatever list the caller
 * passes.
 */
package cn.norvofen.caption.utils;

import cn.norvofen.caption.Application;
import cn.norvofen.caption.models.style.DstLang;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The caption languages (assets languages.json) the editor offers as translation targets.
 */
public class LanguageManager {

    private static final LanguageManager INSTANCE = new LanguageManager();

    private List<DstLang> dstLangs;

    public static LanguageManager getInstance() {
        return INSTANCE;
    }

    public synchronized List<DstLang> getDstLangs() {
        // The cache is set before reading, so a failed read leaves it empty and later calls return
        // that empty list without reading again.
        if (dstLangs == null) {
            dstLangs = new ArrayList<>();
            try (Reader reader = new InputStreamReader(Application.instance.getAssets().open("languages.json"), StandardCharsets.UTF_8)) {
                JsonObject root = new Gson().fromJson(reader, JsonObject.class);
                List<DstLang> langs = new Gson().fromJson(root.get("languages"), new TypeToken<List<DstLang>>() {
                }.getType());
                if (langs != null) {
                    dstLangs.addAll(langs);
                }
            } catch (Exception e) {
                Logger.error("LanguageManager", "cannot read languages.json: " + e);
            }
        }
        // Each call gets a new list that callers may reorder or trim without touching the cache;
        // the DstLang objects are shared.
        return new ArrayList<>(dstLangs);
    }

    /** The language of this id in the list, or null. */
    public DstLang findDstLang(int id, List<DstLang> langs) {
        // A null list or no match gives null; with duplicate ids the first wins.
        if (langs != null) {
            for (DstLang lang : langs) {
                if (lang.getId() == id) {
                    return lang;
                }
            }
        }
        return null;
    }

    public DstLang getDstLang(int id, List<DstLang> langs) {
        return findDstLang(id, langs);
    }
}
