/*
 * Reads the per-language limit models once from the languages-word-limit.json asset when the
 * singleton is first built. It then looks them up by language id with a linear scan of the loaded
 * list.
 */
package ai.ixtero.caption.comm.manager;

import ai.ixtero.caption.base.utils.FileUtil;
import ai.ixtero.caption.comm.model.SingleCountLimitModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import app.AppContextHolder;

public class SingleCountManager {
    public static SingleCountManager instance;
    public List<SingleCountLimitModel> limitModels;
    public Gson gson = new Gson();

    public SingleCountManager() {
        loadLanguageLimits();
    }

    public static SingleCountManager getInstance() {
        if (instance == null) {
            synchronized (SingleCountManager.class) {
                if (instance == null) {
                    instance = new SingleCountManager();
                }
            }
        }
        return instance;
    }

    public SingleCountLimitModel getLimit(int language) {
        return getLimitModel(language);
    }

    public SingleCountLimitModel getLimitModel(int language) {
        for (SingleCountLimitModel model : limitModels) {
            // The first model with a matching id wins, and the method returns null when none
            // matches.
            if (language == model.getLanguageId()) {
                return model;
            }
        }
        return null;
    }

    public final void loadLanguageLimits() {
        String content = FileUtil.readAssetAsString(AppContextHolder.getContext(), "languages-word-limit.json");
        // The TypeToken keeps the List element type, so Gson builds SingleCountLimitModel objects
        // instead of plain maps.
        limitModels = gson.fromJson(content, new TypeToken<List<SingleCountLimitModel>>() {
        }.getType());
    }
}
