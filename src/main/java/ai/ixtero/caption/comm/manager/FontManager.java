/*
 * Keeps the app's font catalogue and the colour, gradient and style configs that go with it, as
 * one lazily created instance. loadFonts takes the font family list either from the api_fonts.json
 * cache under the app's files directory (when it is less than 24 hours old) or from the remote
 * API, and writes each fresh response back to that cache. rebuildFontItems turns the families into
 * FontItem entries kept in both an ordered list and an id-keyed SparseArray, with a default entry
 * first. loadEffectTemplateFonts then merges fonts from effect templates. Downloads report back
 * through this class's DownloadCallback methods, which set each item's local path and notify the
 * caller.
 */
package ai.ixtero.caption.comm.manager;

import app.net.JsonCallback;
import app.net.WebUrls;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.base.utils.FileContentCache;
import ai.ixtero.caption.base.utils.FileUtil;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.download.DownloadService;
import ai.ixtero.caption.comm.model.font.ColorEntity;
import ai.ixtero.caption.comm.model.font.FontFamilyEntity;
import ai.ixtero.caption.comm.model.font.FontItem;
import ai.ixtero.caption.comm.model.font.SystemFontResponse;
import ai.ixtero.caption.comm.model.response.FontBean;
import ai.ixtero.caption.comm.model.style.StyleEntity;
import ai.ixtero.caption.comm.utils.Md5Utils;
import ai.ixtero.caption.comm.utils.NetworkUtils;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.SparseArray;

import analytics.Analytics;
import app.AppContextHolder;
import app.download.DownloadCallback;
import app.events.EventPoster;
import app.caption.api.CaptionApiRepository;
import app.caption.rect.CaptionRectUtils;
import prefs.PreferenceStore;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Implements DownloadCallback so every font download started here reports to this instance first,
 * and only then to the optional listener held in downloadListenerRef.
 */
public class FontManager implements DownloadCallback {
    public static final String TAG = "FontManager";
    public static final String FONT_DIR = "font";
    public static final String FONTS_JSON_FILE = "fonts.json";
    public static final String BP_COLOR_CONFIG_FILE = "BPColorConfig.json";
    public static final String BP_GRADIENT_COLOR_CONFIG_FILE = "BPGradientColorConfig.json";

    /**
     * Fixed metrics for the default font entry, applied by both rebuildFontItems and
     * createDefaultFontItem.
     */
    public static final double DEFAULT_ASCENT = 0.2333;
    public static final double DEFAULT_DESCENT = 0.1467;

    /**
     * Id of the default entry that rebuildFontItems puts at index 0; getFontFilePathById maps it
     * to the bundled default file.
     */
    public static final int NONE_ID = 0;
    public static final String DEFAULT_FONT_FILE = "default.otf";
    public static final String DEFAULT_FONT_NAME = "Alibaba PuHuiTi B"; // id=1482
    /**
     * rebuildFontItems points these two ids at the bundled default file and name, and
     * getFontFilePathById returns the default path for them.
     */
    public static final int FIRST_EXCLUDED_ID = 1370;
    public static final int SECOND_EXCLUDED_ID = 1005;
    /**
     * getFontItemById maps id 0 to this id, and createDefaultFontItem uses it; it is also a key in
     * BUILT_IN_FONT_FILES, mapped to the default file name.
     */
    public static final int DEFAULT_FONT_ID = 1482;
    public static final String COLOR_PICKER_KEY = "color_picker";
    public static final String COLOR_NONE_KEY = "color_none";

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    public static volatile FontManager instance;
    /**
     * loadStyles reads asset style/<id>/config.json in this order, so the index of each entry in
     * styles follows this array.
     */
    public static final int[] FONT_ORDER = {1008, 1010, 1001, 1012, 1013, 1014, 1015,
            1000, 1007, 1003, 1004, 1011, 1005, 1006, 1002, 1009};
    public CaptionApiRepository fontService;
    
    /**
     * Raw family records from the API or from the local cache; rebuildFontItems derives fontItems
     * and fontItemMap from them.
     */
    public final List<FontFamilyEntity> fontFamilies = new ArrayList<>();
    /**
     * fontItems and fontItemMap are kept in step by rebuildFontItems, addBuiltInFamily,
     * addFontItem and removeFontItem; the map is keyed by the id cast to int.
     */
    public final List<FontItem> fontItems = new ArrayList<>();      // fontList
    public final SparseArray<FontItem> fontItemMap = new SparseArray<>();

    public final List<ColorEntity.ColorsBean> colors = new ArrayList<>();
    public final List<ColorEntity.GradientColorsBean> gradientColors = new ArrayList<>();
    public final List<StyleEntity> styles = new ArrayList<>();
    /**
     * Holds only the listener from the latest downloadFontWithListener call; each call replaces
     * it, or sets it to null when no listener is passed.
     */
    public WeakReference<DownloadCallback> downloadListenerRef;

    /**
     * Static map from font id to a file name inside the font directory; it is filled by the
     * constructor, so it stays empty until the first instance exists.
     */
    public static final Map<Integer, String> BUILT_IN_FONT_FILES = new HashMap<>();

    public FontManager() {
        fontService = new CaptionApiRepository();
        BUILT_IN_FONT_FILES.put(1940, "1940-Montserrat-Black.ttf");
        BUILT_IN_FONT_FILES.put(2010, "2010-Yantramanav-Black.ttf");
        BUILT_IN_FONT_FILES.put(2340, "2340-Metropolis-SemiBold.otf");
        BUILT_IN_FONT_FILES.put(2380,"2380-Janna-LT-Bold.ttf");
        BUILT_IN_FONT_FILES.put(1482, "default.otf");
    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the second check stops two threads that both saw null from each building one.
     */
    public static FontManager getInstance() {
        if (instance == null) {
            synchronized (FontManager.class) {
                if (instance == null) {
                    instance = new FontManager();
                }
            }
        }
        return instance;
    }

    public String getStyleIconPath(long id){
        return "file:///android_asset/style/"+id+"/icon.png";
    }

    /**
     * The id is cast to int for the lookup, so ids outside the int range wrap before matching.
     */
    public final boolean isBuiltInFont(long fontId) {
        return BUILT_IN_FONT_FILES.containsKey((int) fontId);
    }

    /**
     * Loads the family cache when the list is empty, then searches linearly by id; an id that is
     * not listed gives false.
     */
    public boolean isChineseTraditional(Context context,long fontId){
        if (fontFamilies.isEmpty()){
            loadLocalFontCache(context);
        }
        for(int i=0;i<fontFamilies.size();i++){
            if(fontFamilies.get(i).getId()==fontId){
                return fontFamilies.get(i).isChineseT();
            }
        }
        return false;
    }

    /**
     * Returns true only for the fixed ids listed here and false for every other id.
     */
    public boolean isSpecialFont(long fontId){
        return fontId==1380 || fontId==1390 || fontId==1012 || fontId==1008
                || fontId==1300 || fontId==1426 || fontId==1427 || fontId==1430
                || fontId==1434 || fontId==1443 || fontId==1458 || fontId==1910 || fontId==2170;
    }

    private static final String KEY_FONT_CACHE_TIME = "key_font_cache_time";
    /**
     * 24 hours in milliseconds, 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long CACHE_DURATION_MS = 24 * 60 * 60 * 1000L;

    /**
     * loadFonts calls onLoaded after a successful API fetch and onFailure after falling back to
     * the cache; the path that uses a fresh cache returns without calling either.
     */
    public interface FontLoadListener {
        void onLoaded();
        void onFailure();
    }

    /**
     * Picks the source by the age of the last successful fetch: within 24 hours it rebuilds from
     * the local cache only; otherwise it queries the API and rebuilds in the callback.
     */
    public void loadFonts(FontLoadListener listener) {

        // The default of 0 makes the elapsed time far larger than 24 hours, so the very first call
        // always goes to the network.
        long lastCacheTime = PreferenceStore.getInstance().getLongWithDefault(KEY_FONT_CACHE_TIME, 0L);
        if (System.currentTimeMillis() - lastCacheTime < CACHE_DURATION_MS) {
            loadLocalFontCache(AppContextHolder.getContext());
            rebuildFontItems(AppContextHolder.getContext());
            loadEffectTemplateFonts(AppContextHolder.getContext());
            return;
        }
        fontService.getSystemFonts(new JsonCallback<SystemFontResponse>() {
            @Override
            public void onMessage(String message) {
                // API failure path: it logs the message and network availability to analytics,
                // then rebuilds items from whatever local cache exists before telling the
                // listener.
                super.onMessage(message);
                Map<String, Object> failedParams = new HashMap<>();
                failedParams.put("fail_msg", ""+message);
                failedParams.put("net_available", NetworkUtils.isAvailable(AppContextHolder.getContext()) ? 1 : 0);
                Analytics.getInstance().logEventWithParams("dev_get_font_json_failed", failedParams);
                
                loadLocalFonts(FontManager.this, AppContextHolder.getContext());
                rebuildFontItems(AppContextHolder.getContext());
                if (listener != null) {
                    listener.onFailure();
                }
            }

            @Override
            public void onSuccess(SystemFontResponse data) throws JSONException {
                Analytics.getInstance().logEvent("dev_get_font_json_success");
                LogUtils.logVerbose(TAG, "API Response Data: " + new Gson().toJson(data));
                List<SystemFontResponse.SystemFontEntity> systemFonts = data.getFontList();

                // Conversion goes into a temporary list first, so null results from toFamilyEntity
                // are dropped and the shared list is only replaced once everything is converted.
                List<FontFamilyEntity> tempFamilies = new ArrayList<>();
                
                for (SystemFontResponse.SystemFontEntity systemFont : systemFonts) {
                    FontFamilyEntity familyEntity = convertSystemFont(FontManager.this, systemFont);
                    if (familyEntity != null) {
                        tempFamilies.add(familyEntity);
                    }
                }

                // 清空之前的数据，只使用新的API响应
                getFamilyList(FontManager.this).clear();
                getFamilyList(FontManager.this).addAll(tempFamilies);

                // Items must be rebuilt before template fonts are merged: rebuildFontItems clears
                // both collections, and addBuiltInFamily skips ids already present, so the reverse
                // order would lose the template fonts.
                rebuildFontItems(AppContextHolder.getContext());
                loadEffectTemplateFonts(AppContextHolder.getContext());

                // The timestamp is stored only on success, so the next 24 hours of loadFonts calls
                // read the api_fonts.json written below instead of calling the API.
                PreferenceStore.getInstance().putLong(KEY_FONT_CACHE_TIME, System.currentTimeMillis());
                FontManager.saveFamilyList(FontManager.this, tempFamilies);
                if (listener != null) {
                    listener.onLoaded();
                }
            }
        });
    }
    /**
     * Static delegate to toFamilyEntity, used from the anonymous API callback.
     */
    public static FontFamilyEntity convertSystemFont(FontManager fontManager, SystemFontResponse.SystemFontEntity systemFont) {
        return fontManager.toFamilyEntity(systemFont);
    }
    /**
     * Gives direct access to the live family list rather than a copy, so the caller's clear and
     * addAll change the manager's state.
     */
    public static List<FontFamilyEntity> getFamilyList(FontManager fontManager) {
        return fontManager.fontFamilies;
    }
    public static void saveFamilyList(FontManager fontManager, List<FontFamilyEntity> familyList) {
        fontManager.saveFamilyListToFile(familyList);
    }
    public static void loadLocalFonts(FontManager fontManager, Context context) {
        fontManager.loadLocalFontCache(context);
    }
    /**
     * Clears and then refills colors from the asset font/BPColorConfig.json, so repeated calls do
     * not duplicate entries.
     */
    public void loadColorConfig(Context context) {
        colors.clear();
        String jsonStr = FileUtil.readAssetAsString(context,FONT_DIR + "/" + BP_COLOR_CONFIG_FILE);
        Gson gson = new Gson();
        ColorEntity colorEntity = gson.fromJson(jsonStr, ColorEntity.class);
        colors.addAll(colorEntity.getColors());
    }

    /**
     * The family list is cleared before reading, so a missing, empty or unparsable cache file
     * leaves it empty rather than stale; a null context leaves it untouched.
     */
    public final void loadLocalFontCache(Context context) {
        if (context == null) return;
        fontFamilies.clear();

        String fontDirPath = context.getFilesDir().getAbsolutePath() + "/" + FONT_DIR;
        String localCachePath = fontDirPath + "/api_fonts.json";
        File localFile = new File(localCachePath);
        if (localFile.exists()) {
            try {
                String fileContent = FileContentCache.getInstance().readWithCache(localCachePath);
                LogUtils.logVerbose(TAG, "Loading fonts from local API cache: " + localCachePath);
                LogUtils.logVerbose(TAG, "Local API cache content: " + fileContent);
                Gson gson = new Gson();
                // TypeToken carries the generic List<FontFamilyEntity> type to Gson, which a plain
                // class literal cannot express.
                List<FontFamilyEntity> apiFonts = gson.fromJson(fileContent, new TypeToken<List<FontFamilyEntity>>(){}.getType());
                if (apiFonts != null && !apiFonts.isEmpty()) {
                    fontFamilies.addAll(apiFonts);
                }
            } catch (Exception e) {
                // Read and parse errors are only logged, and the method falls through with an
                // empty list.
                LogUtils.logVerbose(TAG, "Failed to load fonts from local cache: " + e.getMessage());
            }
        }
        
        LogUtils.logVerbose(TAG, "local cache:" + new Gson().toJson(fontFamilies));
    }

    /**
     * Recreates both font collections from fontFamilies: a default entry first, then one item per
     * family, with a local path set only when a usable file is already on disk.
     */
    public void rebuildFontItems(Context context) {
        fontItems.clear();
        fontItemMap.clear();

        String fontDirPath = context.getFilesDir().getAbsolutePath() + "/" + FONT_DIR;

//      Default font
        FontItem defaultFont = new FontItem();
        // The default entry uses id 0 and key 0, separate from DEFAULT_FONT_ID, and always points
        // at the bundled default file.
        defaultFont.setId(0L);
        // The icon is chosen by the current language code: any code starting with "zh" gets
        // icon_default_font.png, and every other code gets icon_default_font-en.png.
        String iconName = CountryManager.getInstance()
                .getCurrentLanguageCode()
                .startsWith("zh") ? "icon_default_font.png" : "icon_default_font-en.png";
        defaultFont.setIconPath(new File(fontDirPath, iconName).getAbsolutePath());
        defaultFont.setFontFileLocalPath(fontDirPath + "/" + DEFAULT_FONT_FILE);
        defaultFont.setAscent(DEFAULT_ASCENT);
        defaultFont.setDescent(DEFAULT_DESCENT);
        defaultFont.setRealName(DEFAULT_FONT_NAME);
        defaultFont.setName(DEFAULT_FONT_NAME);

        fontItems.add(0, defaultFont);
        fontItemMap.put(0, defaultFont);

//      From API

        for (FontFamilyEntity family : fontFamilies) {
            long fontId = family.getId();
            String url = family.getUrl();
            String urlMd5 = family.getMd5();
            String name = family.getName();

            FontItem item = new FontItem();
            item.setIconPath(family.getThumbnailUrl());
            item.setId(fontId);
            item.setFontFileUrl(url);
            item.setAscent(family.getAscent());
            item.setDescent(family.getDescent());
            item.setMd5(family.getMd5());

            item.setName(name);
            item.setRealName(family.getRealName());
            item.setMeasureMode(family.getMeasureMode());


            // These two ids keep their API URL and metrics but take the bundled default file and
            // name.
            boolean isExcludedId = fontId == SECOND_EXCLUDED_ID || fontId == FIRST_EXCLUDED_ID;
            if (isExcludedId) {
                // These ids are rendered with the bundled default font
                item.setFontFileLocalPath(fontDirPath + "/" + DEFAULT_FONT_FILE);
                item.setRealName(DEFAULT_FONT_NAME);
                item.setName(DEFAULT_FONT_NAME);
            }
            else if (isBuiltInFont(fontId)) {
                LogUtils.logVerbose("BuiltInFont", fontId+"  "+name);

                String fileName = getBuiltInFontFile(fontId);
                File localFile = new File(fontDirPath, fileName);
                if (localFile.exists()) {
                    item.setFontFileLocalPath(localFile.getAbsolutePath());
                } else {
                    item.setFontFileLocalPath(null);
                }
            } else {
                // The local file name is the last URL segment: a URL ending in /fonts/abc.ttf
                // gives abc.ttf, and a URL with no slash is used whole because lastIndexOf returns
                // -1.
                String fileName = url.substring(url.lastIndexOf("/") + 1);
                File localFile = new File(fontDirPath, fileName);

                // A file whose md5 differs from the family's md5 is deleted and the item left
                // without a path, so it has to be downloaded again before use.
                if (localFile.exists()) {
                    String localMd5 = Md5Utils.md5OfFile(localFile);
                    if (localMd5.equals(urlMd5)) {
                        item.setFontFileLocalPath(localFile.getAbsolutePath());
                    } else {
                        localFile.delete();
                        item.setFontFileLocalPath(null);
                    }
                } else {
                    item.setFontFileLocalPath(null);
                }
            }

            // Items are added in family order after the default entry, so list position follows
            // the API or cache order.
            fontItems.add(item);
            fontItemMap.put((int) fontId, item);
        }
    }

    /**
     * Scans every subdirectory of filesDir/effect/template for a fonts.json and merges each font
     * it lists through addBuiltInFamily, which skips ids already present.
     */
    public void loadEffectTemplateFonts(Context context) {
        // The base directory comes from AppContextHolder, not from the context argument; the
        // argument is only passed on to addBuiltInFamily.
        String baseDir = AppContextHolder.getContext().getFilesDir().getAbsolutePath() + File.separator + "effect" + File.separator + "template";
        File baseFile = new File(baseDir);
        if (!baseFile.exists()) {
            return;
        }
        File[] templateDirs = baseFile.listFiles();
        if (templateDirs == null) {
            return;
        }
        for (File templateDir : templateDirs) {
            if (templateDir.isDirectory()) {
                String jsonPath = templateDir.getAbsolutePath() + File.separator + "fonts.json";
                File jsonFile = new File(jsonPath);
                if (jsonFile.exists()) {
                    try {
                        String jsonContent = FileContentCache.getInstance().readWithCache(jsonPath);
                        Gson gson = new Gson();
                        FontBean fontBean = gson.fromJson(jsonContent, FontBean.class);
                        for (FontBean.EffectFontConfig config : fontBean.getEffectConfigList()) {
                            List<FontBean.FontConfig> fontList = config.getFontList();
                            for (FontBean.FontConfig fontConfig : fontList) {
                                FontFamilyEntity familyEntity = fontConfig.getFontItem();
                                addBuiltInFamily(familyEntity, context);
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.logVerbose(TAG, "Failed to load template fonts: " + jsonPath + ", " + e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Clears and refills styles, one asset config per FONT_ORDER id, so the list always has as
     * many entries as FONT_ORDER.
     */
    public void loadStyles(Context context) {
        styles.clear();
        for (int id : FONT_ORDER) {

            String jsonStr = FileUtil.readAssetAsString(context, "style/"+id+"/config.json");
            Gson gson = new Gson();
            StyleEntity style = gson.fromJson(jsonStr, StyleEntity.class);
            styles.add(style);
        }
    }

    /**
     * Same pattern as loadColorConfig, but it reads the gradient config asset and keeps its
     * gradient list.
     */
    public void loadGradientColors(Context context) {
        gradientColors.clear();
        String jsonStr = FileUtil.readAssetAsString(context,FONT_DIR + "/" + BP_GRADIENT_COLOR_CONFIG_FILE);
        Gson gson = new Gson();
        ColorEntity colorEntity = gson.fromJson(jsonStr, ColorEntity.class);
        gradientColors.addAll(colorEntity.getGradientColors());
    }


    /**
     * No duplicate check: adding an id that is already present replaces the map entry but adds a
     * second list entry.
     */
    public boolean addFontItem(FontItem item) {
        if (item == null) return false;
        fontItemMap.put((int) item.getId(), item);
        return fontItems.add(item);
    }

    /**
     * Adds a template font as a new item unless its id is already in fontItemMap; it returns true
     * only when an item was added.
     */
    public boolean addBuiltInFamily(FontFamilyEntity familyEntity, Context context) {
        if (familyEntity == null) return false;

        FontItem checkItem = fontItemMap.get((int) familyEntity.getId());
        // A non-null result means the id is already listed and is skipped.
        if (checkItem != null) {
            return false;
        }

        long fontId = familyEntity.getId();
        String fontDirPath = context.getFilesDir().getAbsolutePath() + "/" + FONT_DIR;
        // Template URLs are relative and get the base URL prefix here, unlike API families, whose
        // URL is used as given.
        String url = WebUrls.getBaseUrlLabel() + familyEntity.getUrl();
        String urlMd5 = familyEntity.getMd5();
        String name = familyEntity.getName();

        FontItem item = new FontItem();

        item.setId(fontId);
        item.setFontFileUrl(url);
        item.setAscent(familyEntity.getAscent());
        item.setDescent(familyEntity.getDescent());
        item.setMd5(familyEntity.getMd5());

        item.setName(name);
        item.setRealName(familyEntity.getRealName());
        // Marks template-derived items with origin false; rebuildFontItems leaves this flag unset.
        item.setOrigin(false);
        item.setMeasureMode(familyEntity.getMeasureMode());


        LogUtils.logVerbose("BuiltInFont", fontId + "  " + name);
        if (isBuiltInFont(fontId)) {
            String fileName = getBuiltInFontFile(fontId);
            File localFile = new File(fontDirPath, fileName);
            if (localFile.exists()) {
                item.setFontFileLocalPath(localFile.getAbsolutePath());
            } else {
                item.setFontFileLocalPath(null);
            }
        } else {
            // Same last-segment name and md5 check as rebuildFontItems, so a file already fetched
            // for an API font with the same name is reused.
            String fileName = url.substring(url.lastIndexOf("/") + 1);
            File localFile = new File(fontDirPath, fileName);
            if (localFile.exists()) {
                String localMd5 = Md5Utils.md5OfFile(localFile);
                if (localMd5.equals(urlMd5)) {
                    item.setFontFileLocalPath(localFile.getAbsolutePath());
                } else {
                    localFile.delete();
                    item.setFontFileLocalPath(null);
                }
            } else {
                item.setFontFileLocalPath(null);
            }
        }

        // Appended after everything rebuildFontItems produced, so template fonts sit at the end of
        // the list.
        fontItems.add(item);
        fontItemMap.put((int) fontId, item);
        return true;
    }

    /**
     * Writes the family list as JSON to font/api_fonts.json, the same path loadLocalFontCache
     * reads; it creates the directory when missing, and any error is only logged.
     */
    public final void saveFamilyListToFile(List<FontFamilyEntity> familyList) {
        try {
            String fontDirPath = AppContextHolder.getContext().getFilesDir().getAbsolutePath() + "/" + FONT_DIR;
            File dir = new File(fontDirPath);
            if (!dir.exists()) {
                dir.mkdirs(); // 确保目录存在
            }

            // 保存文件的路径
            String filePath = fontDirPath + "/api_fonts.json";
            File tempFile = new File(filePath);
            if (tempFile.exists()) {
                boolean deleted = tempFile.delete(); // 删除文件
                LogUtils.logVerbose(TAG, "Existing file deleted: " + deleted + ", path: " + filePath);
            }

            // 将对象转换为 JSON 字符串
            Gson gson = new Gson();
            String json = gson.toJson(familyList);
            
            // The write goes through FileContentCache, the same cache that loadLocalFontCache
            // reads through.
            FileContentCache.getInstance().writeIfChanged(filePath, json);
            LogUtils.logVerbose(TAG, "FontFamilyList saved to file: " + filePath);
            LogUtils.logVerbose(TAG, "Saved content: " + json);
        } catch (Exception e) {
            LogUtils.logVerbose(TAG, "Failed to save FontFamilyList to file: " + e.getMessage());
        }
    }

    /**
     * Builds a fresh fallback item matching the default entry of rebuildFontItems, except that its
     * id is DEFAULT_FONT_ID rather than 0; it is returned but not stored in either collection.
     */
    public final FontItem createDefaultFontItem() {
        String fontDirPath = AppContextHolder.getContext().getFilesDir().getAbsolutePath() + "/" + FONT_DIR;
        FontItem defaultFont = new FontItem();
        defaultFont.setId(DEFAULT_FONT_ID);
        String iconName = CountryManager.getInstance()
                .getCurrentLanguageCode()
                .startsWith("zh") ? "icon_default_font.png" : "icon_default_font-en.png";
        defaultFont.setIconPath(new File(fontDirPath, iconName).getAbsolutePath());
        defaultFont.setFontFileLocalPath(fontDirPath + "/" + DEFAULT_FONT_FILE);
        defaultFont.setAscent(DEFAULT_ASCENT);
        defaultFont.setDescent(DEFAULT_DESCENT);
        defaultFont.setRealName(DEFAULT_FONT_NAME);
        defaultFont.setName(DEFAULT_FONT_NAME);
        return defaultFont;
    }

    /**
     * Maps an API record to a family, using the family name as both name and realName; size 0,
     * chineseT false and measureMode 0 are fixed, so measureFontHeight takes the top/bottom branch
     * for these fonts.
     */
    public final FontFamilyEntity toFamilyEntity(SystemFontResponse.SystemFontEntity fi) {
        if (fi == null) return null;
        FontFamilyEntity f = new FontFamilyEntity();
        f.setId(fi.getId());
        f.setName(fi.getFontFamilyName());
        f.setRealName(fi.getFontFamilyName());
        f.setUrl(fi.getRemotePath());
        f.setAscent(fi.getAscent());
        f.setDescent(fi.getDescent());
        f.setThumbnailUrl(fi.getThumbnailUrl());
        f.setSize(0L);
        f.setMd5(fi.getMd5());
        f.setChineseT(false);
        f.setMeasureMode(0);
        return f;
    }



    /**
     * Passing null clears any listener left from an earlier download.
     */
    public void downloadFont(FontItem font) {
        downloadFontWithListener(font, null);
    }

    /**
     * The download is queued with this manager as callback, and the target path is the one
     * rebuildFontItems checks, so the next rebuild finds the file; the service is started after
     * queuing.
     */
    public void downloadFontWithListener(FontItem font, DownloadCallback listener) {
        downloadListenerRef = listener != null ? new WeakReference<>(listener) : null;
        DownloadService.download(font.getFontFileUrl(), getFontFilePath(font), this);
        DownloadService.startDownloadService(AppContextHolder.getContext());
    }

    /**
     * Returns null for ids that are not in BUILT_IN_FONT_FILES.
     */
    public final String getBuiltInFontFile(long fontId) {
        return BUILT_IN_FONT_FILES.get((int) fontId);
    }

    /**
     * Loads the colour asset on first use, and again on any later call while the list is still
     * empty.
     */
    public List<ColorEntity.ColorsBean> getColors() {
        if (colors.isEmpty()) {
            loadColorConfig(AppContextHolder.getContext());
        }
        return colors;
    }

    /**
     * Gives filesDir/font/<last URL segment>, the same name rebuildFontItems and addBuiltInFamily
     * look for.
     */
    public String getFontFilePath(FontItem font) {
        String fileUrl = font.getFontFileUrl();
        String fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
        return AppContextHolder.getContext().getFilesDir().getAbsolutePath() + File.separatorChar + FONT_DIR + File.separatorChar + fileName;
    }

    /**
     * Ids 0 and the two excluded ids go straight to the default file; a listed id returns its
     * local path, and an unlisted id also falls back to the default file.
     */
    public String getFontFilePathById(Context context, long id) {
        LogUtils.logVerbose("setFontFamily", "getFontFilePathById:"+id);
        if (fontItems.isEmpty()) {
            loadLocalFontCache(context);
        }
        if (id == NONE_ID || id == SECOND_EXCLUDED_ID || id == FIRST_EXCLUDED_ID) {
            return context.getFilesDir().getAbsolutePath() + "/" + FONT_DIR + "/" + DEFAULT_FONT_FILE;
        }
        for(int i=0;i<fontItems.size();i++){
            if(fontItems.get(i).getId()==id){
                // This can be null when the font is listed but not yet downloaded, or when its
                // file failed the md5 check.
                return fontItems.get(i).getFontFileLocalPath();
            }
        }
        return context.getFilesDir().getAbsolutePath() + "/" + FONT_DIR + "/" + DEFAULT_FONT_FILE;
    }

    /**
     * Id 0 is treated as DEFAULT_FONT_ID, so with 0, when 1482 is not in the map, a new default
     * item is returned and an analytics event records the id (1482) and the map size.
     */
    public FontItem getFontItemById(int id) {
        if (id == 0) {
            id = DEFAULT_FONT_ID;
        }
        if (fontItemMap.size() == 0) {
            loadLocalFontCache(AppContextHolder.getContext());
        }
        FontItem item = fontItemMap.get(id);
        if (item == null) {
            item = createDefaultFontItem();
            Map<String, Object> params = new HashMap<>();
            params.put("font_id", id);
            params.put("font_list_size", fontItemMap.size());
            Analytics.getInstance().logEventWithParams("dev_get_font_item_failed", params);
        }
        return item;
    }

    /**
     * When empty, both the family cache and the items are rebuilt, so the first caller gets a
     * filled list without calling loadFonts.
     */
    public List<FontItem> getFontItems() {
        if (fontItems.isEmpty()) {
            loadLocalFontCache(AppContextHolder.getContext());
            rebuildFontItems(AppContextHolder.getContext());
        }
        return fontItems;
    }

    public List<StyleEntity> getStyles(){
        if (styles.isEmpty()) {
            loadStyles(AppContextHolder.getContext());
        }
        return styles;
    }

    /**
     * The font with this id, or null when the list holds none (unlike getFontItemById, no default).
     */
    public FontItem getFontItem(int id) {
        return getFontItemMap().get(id);
    }

    /**
     * Loads the family cache when the map is empty and returns the live map.
     */
    public SparseArray<FontItem> getFontItemMap() {
        if (fontItemMap.size() == 0) {
            loadLocalFontCache(AppContextHolder.getContext());
        }
        return fontItemMap;
    }

    public List<ColorEntity.GradientColorsBean> getGradientColors() {
        if (gradientColors.isEmpty()) {
            loadGradientColors(AppContextHolder.getContext());
        }
        return gradientColors;
    }

    /**
     * Removes only when the id is in the map; the list removal uses the passed object, so the list
     * entry is removed only if it equals that object.
     */
    public void removeFontItem(FontItem data){
        if(data==null){
            return;
        }
        int key=(int)data.getId();
        FontItem fontItem=fontItemMap.get(key);
        if(fontItem!=null){
            fontItemMap.remove(key);
            fontItems.remove(data);
        }
    }

    /**
     * Measure every character height of the specified font.(including line spacing)
     * @param paint text paint
     * @param fontId font id
     * @return every charactor height(pixel)
     */
    public float measureFontHeight(Paint paint, long fontId) {

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();

        // The mode comes through getFontItemById, so an unknown id takes the mode of the default
        // item.
        int measureMode=getFontItemById((int) fontId).getMeasureMode();

        // Mode 1 spans ascent to descent; other modes span top to bottom. For example, with ascent
        // -20, descent 5, top -24, bottom 7 and leading 0, mode 1 gives 25 and other modes give
        // 31.
        if(measureMode==1){
            return fontMetrics.descent - fontMetrics.ascent + fontMetrics.leading;
        } else {
            return fontMetrics.bottom - fontMetrics.top + fontMetrics.leading;
        }

    }

    @Override
    public void onStart(String path) {
        DownloadCallback.super.onStart(path);
        LogUtils.logVerbose("哈哈","开始");
    }

    @Override
    public void onSuccess(String path) {
        DownloadCallback.super.onSuccess(path);
        LogUtils.logVerbose("哈哈",path);
        for(FontItem item:fontItems){
            // Items without a URL, such as the default entry, are skipped, which also avoids
            // calling substring on a missing URL.
            if(TextUtils.isEmpty(item.getFontFileUrl()))continue;
            if(path.endsWith(item.getFontFileUrl().substring(item.getFontFileUrl().lastIndexOf("/") + 1))){
                item.setFontFileLocalPath(path);
                break;
            }
        }
        CaptionRectUtils.reset();
        BaseEvent baseEvent = new BaseEvent(28);
        baseEvent.setStringData(path);
        EventPoster.getInstance().post(baseEvent);
        
        // The reference is weak, so the listener may already be collected; in that case no caller
        // is notified.
        DownloadCallback listener = downloadListenerRef != null ? downloadListenerRef.get() : null;
        if (listener != null) {
            listener.onSuccess(path);
        }
        
    }

    @Override
    public void onAllComplete() {
        DownloadCallback.super.onAllComplete();
        LogUtils.logVerbose("哈哈","onFinishAll");
    }

    @Override
    public void onFail(String code) {
        DownloadCallback.super.onFail(code);
        LogUtils.logVerbose("哈哈",code.toString());
        
        DownloadCallback listener = downloadListenerRef != null ? downloadListenerRef.get() : null;
        if (listener != null) {
            listener.onFail(code);
        }
        
    }
}
