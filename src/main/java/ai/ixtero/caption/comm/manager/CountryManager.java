/*
 * Keeps one lazily created instance holding the app's language list, built at construction from
 * the bundled country.json and languages.json, with the language mapped to the device's country
 * moved to the front. Lookups by language id read that list for template offsets, display switches
 * and word splitting, and flag and i18n lists are built from it or from assets on first use and
 * then cached. Font settings are merged into the same language objects, either from a downloaded
 * config that is also saved under the app's font directory or from that saved file. Because the
 * merge only touches languages already loaded, it depends on the constructor having run
 * loadLocalConfig first.
 */
package ai.ixtero.caption.comm.manager;

import ai.ixtero.caption.base.utils.FileContentCache;
import ai.ixtero.caption.base.utils.FileUtil;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.model.Country;
import ai.ixtero.caption.comm.model.I18nModel;
import ai.ixtero.caption.comm.model.LanguageModel;
import ai.ixtero.caption.comm.model.font.LanguageFontsResponse;
import app.api.ApiService;
import app.network.RetrofitClient;
import app.AppContextHolder;
import prefs.PreferenceStore;
import schedulers.SchedulerProvider;


import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

public class CountryManager {

    public static volatile CountryManager instance;
    /**
     * Parsed country.json model, whose entries map a country code to a default language id.
     */
    public Country country;

    /**
     * Ordered as read from languages.json, except that the device country's default language sits
     * at index 0.
     */
    public final List<LanguageModel.LanguagesBean> languages = new ArrayList<>();
    /**
     * Cache filled on the first getFlagLanguages call; loadLocalConfig doesn't clear it, so a
     * later reload leaves it as first built.
     */
    public final List<LanguageModel.LanguagesBean> flagLanguages = new ArrayList<>();
    /**
     * Ids of the languages whose supportContentField flag is set, rebuilt on every
     * loadLocalConfig.
     */
    public final List<Integer> contentFieldLanguageIds = new ArrayList<>();
    /**
     * Cache filled from the i18n-lang.json asset on the first getI18nLanguages call.
     */
    public final List<I18nModel.I18nBean> i18nBeans = new ArrayList<>();
    /**
     * Evaluated at class initialization, so the application context must already be available when
     * this class is first touched.
     */
    public final static String fontDir = AppContextHolder.getContext().getFilesDir().getAbsolutePath() + "/font";
    public final static String fontLangJsonPath = fontDir + "/font_lang_json.json";
    public static final String TAG = "CountryManager";

    public ApiService api;
    public Gson gson;

    public List<LanguageModel.LanguagesBean> getLanguages() {
        return languages;
    }

    /**
     * A saved id of zero or less counts as unset and falls back to 2, the same value
     * getDefaultFallbackId returns.
     */
    public int getDefaultLangId() {
        int savedId = LanguageResources.getSavedLanguageId();
        return savedId > 0 ? savedId : 2;
    }

    /**
     * The template holds an "X_Y" pair, e.g. "3_850" gives 850. The loop doesn't break, so with
     * duplicate ids the last match wins. An unknown id or empty template returns 1000. A template
     * without an underscore throws ArrayIndexOutOfBoundsException, and a non-numeric part throws
     * NumberFormatException.
     */
    public int getDefaultTemplateY(int languageId) {
        String template = null;
        for (LanguageModel.LanguagesBean l : languages) {
            if (l.getId() == languageId) {
                template = l.getDefaultTemplate();
            }
        }
        if(!TextUtils.isEmpty(template)){
            return Integer.parseInt(template.split("_")[1]);
        }
        return 1000;
    }

    /**
     * Takes the part before the underscore, e.g. "3_850" gives 3, and returns 2 when the id is
     * unknown or the template is empty.
     */
    public int getDefaultTemplateX(int languageId) {
        String template = null;
        for (LanguageModel.LanguagesBean l : languages) {
            if (l.getId() == languageId) {
                template =  l.getDefaultTemplate();
            }
        }
        if(!TextUtils.isEmpty(template)){
            return Integer.parseInt(template.split("_")[0]);
        }
        return 2;
    }

    public int getDefaultFallbackId() {
        return 2;
    }



    /**
     * Relies on the gson field set in the constructor; after the first call the sorted list is
     * returned without reading the asset again.
     */
    public List<I18nModel.I18nBean> getI18nLanguages() {
        if (i18nBeans.isEmpty()) {
            String jsonString = FileUtil.readAssetAsString(AppContextHolder.getContext(), "i18n-lang.json");
            I18nModel i18nModel = gson.fromJson(jsonString, I18nModel.class);
            i18nBeans.addAll(i18nModel.getLanguages());

            // 按displayName排序
            i18nBeans.sort(Comparator.comparing(I18nModel.I18nBean::getDisplayName));
        }
        return i18nBeans;
    }

    /**
     * Linear scan that returns the first language with the id, or null when none has it.
     */
    public LanguageModel.LanguagesBean findLanguage(int langId) {
        for (LanguageModel.LanguagesBean l : languages) {
            if (l.getId() == langId) {
                return l;
            }
        }
        return null;
    }

    /**
     * Keeps languages with a non-empty flag, in the order of the languages list at the time of the
     * first call.
     */
    public List<LanguageModel.LanguagesBean> getFlagLanguages() {
        if(flagLanguages.isEmpty()){
            for (LanguageModel.LanguagesBean l : languages) {
                if (!TextUtils.isEmpty(l.getNationalFlag())) {
                    flagLanguages.add(l);
                }
            }
        }
        return flagLanguages;
    }

    /**
     * A saved preference is returned as stored. Otherwise a Chinese locale whose tag contains
     * "zh-Hant" maps to "zh_TW" and any other Chinese locale to "zh_CN". Java's legacy code "in"
     * for Indonesian maps to "id", and other languages return the bare locale language.
     */
    public String getCurrentLanguageCode() {
        String languageCode = PreferenceStore.getInstance().getStringWithDefault("key_language", "");
        if(!TextUtils.isEmpty(languageCode)){
            return languageCode;
        }

        if(Locale.getDefault().getLanguage().startsWith("zh")){
            if (Locale.getDefault().toLanguageTag().contains("zh-Hant")) {
                return  "zh_TW";
            }else {
                return  "zh_CN";
            }
        }else if("in".equals(Locale.getDefault().getLanguage())){
            return "id";
        }
        else {
            return Locale.getDefault().getLanguage();
        }
    }

    public static CountryManager getInstance() {
        if (instance == null) {
            synchronized (CountryManager.class) {
                if (instance == null) {
                    instance = new CountryManager();
                }
            }
        }
        return instance;
    }

    /**
     * gson must be assigned before loadLocalConfig, which parses both assets with it.
     */
    public CountryManager() {
        api = RetrofitClient.getInstance().createService(ApiService.class);
        gson = new Gson();
        loadLocalConfig();
    }

    /**
     * Returns false when no language has the id.
     */
    public boolean isDisplayHighlight(int langId) {
        for (LanguageModel.LanguagesBean l : languages) {
            if (l.getId() == langId) {
                return l.getDisplayHighlightSwitch();
            }
        }
        return false;
    }


    /**
     * Returns false when no language has the id.
     */
    public boolean isDisplayEffect(int langId) {
        for (LanguageModel.LanguagesBean l : languages) {
            if (l.getId() == langId) {
                return l.getDisplayEffectSwitch();
            }
        }
        return false;
    }

    /**
     * Same answer as needsCharSplit: a language not split by whitespace counts as having no
     * spaces.
     */
    public boolean isNoSpaceLanguage(int langID) {
        return needsCharSplit(langID);
    }

    public LanguageModel.LanguagesBean getLanguage(int langId) {
        return findLanguage(langId);
    }

    /**
     * True only for a known language whose splitByWhiteSpace flag is false; an unknown id returns
     * false.
     */
    public boolean needsCharSplit(int langID) {
        for (LanguageModel.LanguagesBean l : languages) {
            if (l.getId() == langID) {
                return !l.getSplitByWhiteSpace();
            }
        }
        return false;
    }




    /**
     * The returned subscription is discarded, which is why the CheckResult lint warning is
     * suppressed.
     */
    @SuppressLint("CheckResult")
    public void refreshFontLanguages() {
        // The saved flag picks the source: when set, the config is downloaded from the URL saved
        // in preferences; otherwise the file saved by an earlier download is read.
        boolean isNewVersionLangJson = PreferenceStore.getInstance()
                .getBooleanWithDefault("isNewVersionFontLangJson", false);

        LogUtils.logVerbose(TAG, "isNewVersionLangJson:" + isNewVersionLangJson);

        if (isNewVersionLangJson) {
            // 使用新版接口
            String fontLangJsonUrl = PreferenceStore.getInstance().getString("fontLangJsonUrl");

            LogUtils.logVerbose(TAG, "fontLangJsonUrl:" + fontLangJsonUrl);

            // The download runs on the io scheduler and the result is handled on the main thread,
            // where applyFontResponse merges and saves it; failures go to logFontRequestError.
            api.downloadFile(fontLangJsonUrl)
                    .subscribeOn(SchedulerProvider.io())
                    .observeOn(SchedulerProvider.mainThread())
                    .subscribe(this::applyFontResponse, CountryManager::logFontRequestError);
        } else {
            // 使用本地文件
            try {
                File file = new File(fontLangJsonPath);
                if (file.exists()) {
                    String jsonContent = FileContentCache.getInstance().readWithCache(fontLangJsonPath);
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<LanguageFontsResponse.LanguageFontConfig>>() {
                    }.getType();
                    List<LanguageFontsResponse.LanguageFontConfig> lists = gson.fromJson(jsonContent, type);
                    // A null or empty parse leaves the languages untouched; any exception on this
                    // path is only logged.
                    if (lists != null && !lists.isEmpty()) {
                        applyFontConfig(lists);
                        LogUtils.logVerbose(TAG, "requestLanguageFontsFromLocalFile:" + new Gson().toJson(lists));
                    }
                } else {
                    LogUtils.logVerbose(TAG, "本地文件不存在:");
                }
            } catch (Exception e) {
                LogUtils.logVerbose(TAG, "Failed to load local fontLangJson: " + e.getMessage());
            }
        }
    }

    /**
     * Applies the config in memory before saving it, so the merge still takes effect if saving
     * fails, since saveFontLangJson catches its own errors. A missing or empty data list changes
     * nothing and writes nothing.
     */
    public final void applyFontResponse(ResponseBody responseBody) throws Exception {

        String responseString = responseBody.string();
        Gson gson = new Gson();
        // 解析响应数据
        LanguageFontsResponse fontResponse = gson.fromJson(responseString, LanguageFontsResponse.class);
        if (fontResponse != null && fontResponse.getData() != null && !fontResponse.getData().isEmpty()) {
            applyFontConfig(fontResponse.getData());
            saveFontLangJson(fontResponse.getData());
            LogUtils.logVerbose(TAG, "requestLanguageFontsFromApi-json = " + new Gson().toJson(fontResponse.getData()));
        }
    }


    /**
     * defaultLangId stays -1 when no country code matches the device country, so no language is
     * moved to the front. For a match with defaultLangId 5, language 5 is inserted at index 0 and
     * the rest keep file order; if 5 appears twice, the later one ends up first. Only languages
     * and contentFieldLanguageIds are cleared here.
     */
    public final void loadLocalConfig() {
        languages.clear();
        contentFieldLanguageIds.clear();

        String jsonString = FileUtil.readAssetAsString(AppContextHolder.getContext(), "country.json");
        country = gson.fromJson(jsonString, Country.class);

        int defaultLangId = -1;
        for (Country.CountriesBean c : country.getCountries()) {
            if (c.getCountryCode().equals(Locale.getDefault().getCountry())) {
                defaultLangId = c.getDefaultLangId();
                break;
            }
        }

        String languageJsonString = FileUtil.readAssetAsString(AppContextHolder.getContext(), "languages.json");
        for (LanguageModel.LanguagesBean l : gson.fromJson(languageJsonString, LanguageModel.class).getLanguages()) {
            if (l.getId() == defaultLangId) {
                languages.add(0, l);
            } else {
                languages.add(l);
            }
            if (l.getSupportContentField()) contentFieldLanguageIds.add(l.getId());
        }
    }
    /**
     * Its signature fits use as the error callback passed by method reference in
     * refreshFontLanguages.
     */
    public static void logFontRequestError(Throwable error) throws Exception {
        error.printStackTrace();
        LogUtils.logVerbose(TAG, "requestLanguageFontsFromApi:" + error.getMessage());
    }
    /**
     * 保存 fontLangJson 到文件
     */
    public final void saveFontLangJson(List<LanguageFontsResponse.LanguageFontConfig> lists) {
        // Deletes any existing file before writing the new JSON, and catches every exception so a
        // failed save is only logged.
        try {
            // 创建目录（如果不存在）
            File directory = new File(fontDir);
            if (!directory.exists()) {
                directory.mkdirs();
            }
            File file = new File(fontLangJsonPath);
            if (file.exists()) {
                file.delete();
            }
            String jsonContent = new Gson().toJson(lists);
            FileContentCache.getInstance().writeIfChanged(fontLangJsonPath, jsonContent);
            LogUtils.logVerbose(TAG, "fontLangJson saved to file: " + fontLangJsonPath);
            LogUtils.logVerbose(TAG, "Saved content: " + jsonContent);
        } catch (Exception e) {
            LogUtils.logVerbose(TAG, "Failed to save fontLangJson to file: " + e.getMessage());
        }
    }

    /**
     * Each config updates the first language with the same id and is skipped when none matches. A
     * non-null default font is moved to the front of a copied font list, e.g. [a, b, c] with
     * default c becomes [c, a, b], and a default not in the list is prepended. remove drops only
     * the first copy of a duplicated id.
     */
    public final void applyFontConfig(List<LanguageFontsResponse.LanguageFontConfig> fontConfigs) {
        for (LanguageFontsResponse.LanguageFontConfig fontConfig : fontConfigs) {
            // 找到对应的语言
            for (LanguageModel.LanguagesBean language : languages) {
                if (language.getId().intValue() == fontConfig.getBpLangId()) {
                    // 设置默认字体ID
                    if (fontConfig.getDefaultFontId() != null) {
                        language.setDefaultFontID(fontConfig.getDefaultFontId());
                    }

                    // 设置字体列表
                    if (fontConfig.getFontIds() != null) {
                        List<String> fontIDs = new ArrayList<>(fontConfig.getFontIds());
                        String defaultFontID = fontConfig.getDefaultFontId();

                        // 确保defaultFontID列表第0位
                        if (defaultFontID != null) {
                            fontIDs.remove(defaultFontID);
                            fontIDs.add(0, defaultFontID);
                        }

                        language.setFonts(fontIDs);
                    }
                    break;
                }
            }
        }
    }
}
