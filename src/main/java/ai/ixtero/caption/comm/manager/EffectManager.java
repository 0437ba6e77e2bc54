/*
 * Manages caption effect templates: it downloads an effect's .zmdc package into
 * filesDir/effect/zip, checks it against the item's MD5, extracts it into
 * filesDir/effect/template, and parses each template's config.json, fonts.json and style.json with
 * Gson. Parsed parts are kept in the shared singleton's lists (configItems, fontBeans, styles),
 * keyed by effect id, so loadWholeConfig reads files only for an id whose config item is not yet
 * cached. The server's effect list, the color palette read from assets, and the current caption
 * with its selected effect's font configs are held alongside. Script and sticker lookups read from
 * the extracted template folder, so the package must be extracted first, and for scripts the
 * config must be loaded first.
 */
package ai.ixtero.caption.comm.manager;

import io.reactivex.SingleObserver;

import io.reactivex.Single;


import ai.ixtero.caption.base.utils.FileContentCache;
import ai.ixtero.caption.base.utils.FileUtil;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.EffectConfigItem;
import ai.ixtero.caption.comm.model.EffectStyleModel;
import ai.ixtero.caption.comm.model.EffectWholeConfig;
import ai.ixtero.caption.comm.model.effect.EffectColorEntity;
import ai.ixtero.caption.comm.model.font.FontFamilyEntity;
import ai.ixtero.caption.comm.model.response.EffectResponse;
import ai.ixtero.caption.comm.model.response.FontBean;
import ai.ixtero.caption.comm.utils.Md5Utils;

import android.content.Context;

import com.google.gson.Gson;

import schedulers.SchedulerProvider;

import io.reactivex.disposables.Disposable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.AppContextHolder;


import org.apache.commons.io.FileUtils;

/**
 * 字幕效果
 */
public class EffectManager {
    /**
     * The caption whose effect id getCurrentConfig and hasSelectedEffect resolve through
     * CaptionEditStore; set it before calling either.
     */
    public CaptionItemModel captionItem;  // 当前字幕
    /**
     * Filled lazily by getColors; loadColors clears it before refilling, so repeated loads never
     * duplicate the palette.
     */
    public final List<EffectColorEntity.ColorsBean> colors = new ArrayList<>();
    /**
     * Set by selectEffect and null until then, which getFontFamilies() turns into an empty list.
     */
    public List<FontBean.EffectFontConfig> fontConfigs;  // 当前字幕的effect下可用的多种字体的配置
    /**
     * These caches hold one entry per effect id; the add methods skip an id already present, so
     * the first parsed copy is kept.
     */
    public final List<EffectConfigItem> configItems = new ArrayList<>();
    public final List<EffectStyleModel> styles = new ArrayList<>();
    public final List<FontBean> fontBeans = new ArrayList<>();

    /**
     * Replaced wholesale by setEffectItems and may be set to null, which getEffectItem and
     * isLoaded both tolerate.
     */
    public List<EffectResponse.EffectItem> effectItems = new ArrayList<>();

    public static final int LIMIT = 1000;

    /**
     * These names form the on-disk layout: filesDir/effect/zip/<id>.zmdc for packages,
     * filesDir/effect/template/<id>/ for extracted files, and filesDir/effect/video/ for preview
     * videos; COLORS_FILE_NAME is read from the APK assets under effect/ instead.
     */
    public static final String EFFECT_ROOT_DIR = "effect";  // 所有的模板目录
    public static final String COLORS_FILE_NAME = "effect-colors.json";
    public static final String EFFECT_DIR = "effect";
    public static final String CONFIG_FILE = "config.json";
    public static final String FONTS_FILE = "fonts.json";
    public static final String STYLE_FILE = "style.json";
    public static final String COMMON_SCRIPT_FILE = "common.js";
    public static final String PACKAGE_EXTENSION = ".zmdc";
    public static final String TEMPLATE_DIR = "template";
    public static final String ZIP_DIR = "zip";
    public static final String VIDEO_DIR = "video";
    public static final String STICKERS_DIR = "stickers";


    public static EffectManager instance;

    /**
     * Lazily creates the shared instance, checking a second time under the class lock so that two
     * threads racing on first use still end up with one instance.
     */
    public static EffectManager getInstance() {
        if (instance == null) {
            synchronized (EffectManager.class) {
                if (instance == null) {
                    instance = new EffectManager();
                }
            }
        }
        return instance;
    }

    public EffectManager() {
    }

    /**
     * Streams the item's packageUrl in 8 KB chunks into filesDir/effect/zip/<id>.zmdc, overwriting
     * any earlier file, and returns that file. It returns null for a null item or on any
     * IOException, such as a malformed URL, a failed connection or an HTTP error status
     * (getInputStream throws on those). It blocks on network I/O, so it has to run off the Android
     * main thread.
     */
    public static File downloadPackage(EffectResponse.EffectItem item) {
        if (item != null) {
            try {
                String fileName = item.getId() + PACKAGE_EXTENSION;
                // 远程文件的URL
                String fileUrl = item.getPackageUrl();
                // 本地保存文件的路径
                String dirPath = AppContextHolder.getContext().getFilesDir().getAbsolutePath() + File.separator + EFFECT_DIR + File.separator + ZIP_DIR;
                // 创建一个代表本地路径的File对象
                File dir = new File(dirPath);
                // mkdirs creates both the effect and zip levels when they are missing.
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File localFile = new File(dirPath, fileName);
                // 开启连接到给定URL的HTTP连接
                URL url = new URL(fileUrl);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();

                try {
                    // 连接到远程服务器
                    httpURLConnection.connect();

                    // 获取输入流
                    try (InputStream inputStream = httpURLConnection.getInputStream();
                         // 创建一个输出流，用于将文件写入到本地
                         FileOutputStream fileOutputStream = new FileOutputStream(localFile)) {

                        // 读取远程文件并写入到本地文件
                        byte[] buffer = new byte[8192];
                        int bytesRead;
                        while ((bytesRead = inputStream.read(buffer)) != -1) {
                            fileOutputStream.write(buffer, 0, bytesRead);
                        }

                        // 关闭流
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        inputStream.close();
                        return localFile;
                    }
                } finally {
                    // The try-with-resources has already closed both streams by the time this
                    // finally runs, and it disconnects whether the copy returned or threw.
                    httpURLConnection.disconnect();
                }

            } catch (IOException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Returns null when loadWholeConfig finds none of the template files for the caption's effect
     * id.
     */
    public EffectWholeConfig getCurrentConfig() {
        return loadWholeConfig(CaptionEditStore.getInstance().getEffectId(captionItem));
    }

    /**
     * Extracts into filesDir/effect/template. Returns false when the file is missing, when
     * zip4j rejects it, or when any entry would resolve outside the target folder. pwd is
     * applied only if the archive reports encryption.
     */
    public static boolean unzipTemplate(String zipFilePath, String pwd) {
        try {
            File fromFile = new File(zipFilePath);
            if (!fromFile.exists()) return false;
            net.lingala.zip4j.ZipFile signFile = new net.lingala.zip4j.ZipFile(fromFile);
            if (!signFile.isValidZipFile()) return false;

            String targetPath = AppContextHolder.getContext().getFilesDir().getAbsolutePath() + File.separator + EFFECT_DIR + File.separator + TEMPLATE_DIR;
            File targetDir = new File(targetPath);
            if (!targetDir.exists()) {
                targetDir.mkdirs();
            }

            // The path check runs before extractAll, so no file is written when any entry name,
            // such as one containing ../, would resolve outside the template folder.
            if (!entriesStayInside(fromFile, targetDir)) return false;

            // A null pwd on an encrypted archive throws here; the exception is caught and the
            // method returns false.
            if (signFile.isEncrypted()) {
                signFile.setPassword(pwd.toCharArray());
            }

            // Entries are written relative to template/. The lookups that read template/<id>/
            // therefore find files only if the archive's entries start with that id folder.
            signFile.extractAll(targetPath);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Canonicalizes each entry's target path, which resolves .. segments. It accepts the entry
     * only if the path equals the base or starts with the base plus a separator, and the separator
     * check stops a sibling such as template2 from passing as inside template. Example: with base
     * /data/files/effect/template, entry ../zip/x resolves to /data/files/effect/zip/x, so the
     * method returns false.
     */
    private static boolean entriesStayInside(File archive, File targetDir) throws IOException {
        String basePath = targetDir.getCanonicalPath();
        try (ZipFile zipFile = new ZipFile(archive)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String outPath = new File(basePath, entries.nextElement().getName()).getCanonicalPath();
                if (!outPath.equals(basePath) && !outPath.startsWith(basePath + File.separator)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Loads the palette on the first call; if the palette file yields no colors, every later call
     * loads it again.
     */
    public List<EffectColorEntity.ColorsBean> getColors() {
        if (colors.isEmpty()) loadColors(AppContextHolder.getContext());
        return colors;
    }

    /**
     * Returns at most one font. It takes the first font, within the first fonts.json config only,
     * whose bound languages contain language, and falls back to config.json's font item only when
     * fonts.json gave no list at all. Example: for language 2 and fonts A bound to [1] and B bound
     * to [2,3], the result is [B]. A present but empty list, or no font for the language, yields
     * an empty result with no fallback.
     */
    public static List<FontFamilyEntity> getFontFamilies(EffectWholeConfig wholeConfig, int language) {
        List<FontFamilyEntity> fontFamilies = new ArrayList<>();
        if (wholeConfig == null) return fontFamilies;

        List<FontBean.EffectFontConfig> fontConfigList = wholeConfig.getFontConfigList();
        EffectConfigItem configItem = wholeConfig.getEffectConfigItem();
        if (fontConfigList != null) {
            if (!fontConfigList.isEmpty()) {
                for (FontBean.FontConfig config : fontConfigList.get(0).getFontList()) {
                    if (config.getFontBindLanguage().contains(language)) {
                        fontFamilies.add(config.getFontItem());
                        break;
                    }
                }
            }
        } else if (configItem != null) {
            FontFamilyEntity fontFamilyEntity = configItem.getFontItem();
            if (fontFamilyEntity != null) {
                fontFamilies.add(fontFamilyEntity);
            }
        }
        return fontFamilies;
    }

    /**
     * Reads effect/effect-colors.json from the APK assets, not from a template folder, and
     * replaces the palette with its colors.
     */
    public void loadColors(Context context) {
        colors.clear();
        String filePathName = EFFECT_DIR + File.separator + COLORS_FILE_NAME;
        String content = FileUtil.readAssetAsString(context, filePathName);
        Gson gson = new Gson();
        EffectColorEntity effectColorEntity = gson.fromJson(content, EffectColorEntity.class);
        this.colors.addAll(effectColorEntity.getColors());
    }

    public void setCaptionItem(CaptionItemModel captionItem) {
        this.captionItem = captionItem;
    }

    public boolean hasSelectedEffect() {
        long effectId = CaptionEditStore.getInstance().getEffectId(captionItem);
        // An effect id of 0 from CaptionEditStore means captionItem has no effect applied.
        return effectId != 0;
    }

    public boolean shouldConvertToStraightAlpha(long effectId) {
        // Searches only config items that loadWholeConfig has already cached, so an id that was
        // never loaded reads as false.
        for (EffectConfigItem configItem : configItems) {
            if (configItem.getId() == effectId) {
                return configItem.isConvertToStraightAlpha();
            }
        }
        return false;
    }

    public EffectStyleModel getStyle(long effectId) {
        return getStyleModel(effectId);
    }

    public EffectStyleModel getStyleModel(long effectId) {
        for (EffectStyleModel style : styles) {
            if (style.getId() == effectId) {
                return style;
            }
        }
        return null;
    }

    public List<EffectResponse.EffectItem> getEffectItems() {
        return effectItems;
    }

    /**
     * Linear search by id; it returns null when the list is null or empty, or when no item
     * matches.
     */
    public EffectResponse.EffectItem getEffectItem(long id) {
        if (effectItems != null && !effectItems.isEmpty()) {
            for (EffectResponse.EffectItem effectItem : effectItems) {
                if (effectItem.getId() == id) {
                    return effectItem;
                }
            }
        }
        return null;
    }

    public void setEffectItems(List<EffectResponse.EffectItem> effectItems) {
        this.effectItems = effectItems;
    }

    /**
     * Appends the style unless one with the same id is cached, so a later parse of the same effect
     * never replaces the earlier one.
     */
    public void addStyle(EffectStyleModel style) {
        long id = style.getId();
        boolean isExist = false;
        for (EffectStyleModel item : styles) {
            if (item.getId() == id) {
                isExist = true;
            }
        }
        if (!isExist) {
            styles.add(style);
        }
    }

    /**
     * Returns null if fonts.json for this id was never parsed; selectEffect stores that null as it
     * is.
     */
    public List<FontBean.EffectFontConfig> getFontConfigs(long id) {
        for (FontBean bean : fontBeans) {
            if (bean.getId() == id) {
                return bean.getEffectConfigList();
            }
        }
        return null;
    }

    public EffectConfigItem getConfigItem(long id) {
        for (EffectConfigItem configItem : configItems) {
            if (configItem.getId() == id) {
                return configItem;
            }
        }
        return null;
    }

    /**
     * Builds the combined config from the caches when config.json for the id was already parsed.
     * Otherwise it reads whichever of the three files exist, fills only those parts and adds each
     * parsed part to the caches. It returns null if none of the files exist or if any read or
     * parse throws, and parts cached before the throw stay cached.
     */
    public EffectWholeConfig loadWholeConfig(long id) {
        EffectWholeConfig wholeConfig;

        // 已加载过的效果直接由缓存组装
        if (getInstance().getConfigItem(id) != null) {
            wholeConfig = new EffectWholeConfig();
            wholeConfig.setEffectConfigItem(getInstance().getConfigItem(id));
            // On this cache path the font list and the style are null when their files were absent
            // at the first load.
            wholeConfig.setFontConfigList(getInstance().getFontConfigs(id));
            wholeConfig.setEffectStyleModel(getInstance().getStyleModel(id));
            return wholeConfig;
        }

        String configFilePath = AppContextHolder.getContext().getFilesDir().getAbsolutePath() + File.separator + EFFECT_DIR + File.separator + TEMPLATE_DIR + File.separator + id + File.separator + CONFIG_FILE;
        String fontFilePath = AppContextHolder.getContext().getFilesDir().getAbsolutePath() + File.separator + EFFECT_DIR + File.separator + TEMPLATE_DIR + File.separator + id + File.separator + FONTS_FILE;
        String styleFilePath = AppContextHolder.getContext().getFilesDir().getAbsolutePath() + File.separator + EFFECT_DIR + File.separator + TEMPLATE_DIR + File.separator + id + File.separator + STYLE_FILE;
        File configFile = new File(configFilePath);
        File fontsFile = new File(fontFilePath);
        File styleFile = new File(styleFilePath);
        // A missing folder, or a template with none of the three files, yields null rather than an
        // empty config.
        if (!configFile.exists() && !fontsFile.exists() && !styleFile.exists()) {
            return null;
        }
        try {
            wholeConfig = new EffectWholeConfig();
            if (configFile.exists()) {
                String content = FileContentCache.getInstance().readContentFromFile(configFile);
                Gson gson = new Gson();
                EffectConfigItem configItem = gson.fromJson(content, EffectConfigItem.class);
                wholeConfig.setEffectConfigItem(configItem);
                // Unlike fonts and styles, the config item keeps the id from config.json itself,
                // so the cache path finds it under the folder's id only if the two agree.
                addConfigItem(configItem);
            }
            if (fontsFile.exists()) {
                LogUtils.logVerbose("basicTemplate", "fontsFile.exists():" + fontsFile.getAbsolutePath());
                String content = FileContentCache.getInstance().readContentFromFile(fontsFile);
                Gson gson = new Gson();
                FontBean fontBean = gson.fromJson(content, FontBean.class);
                // The folder's id overrides whatever id the JSON held, so getFontConfigs can find
                // this bean by effect id; the style gets the same treatment below.
                fontBean.setId(id);
                wholeConfig.setFontConfigList(fontBean.getEffectConfigList());
                addFontBean(fontBean);
            }
            if (styleFile.exists()) {
                String content = FileContentCache.getInstance().readContentFromFile(styleFile);
                Gson gson = new Gson();
                EffectStyleModel style = gson.fromJson(content, EffectStyleModel.class);
                style.setId(id);
                wholeConfig.setEffectStyleModel(style);
                addStyle(style);
            }
            return wholeConfig;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads the script on the io scheduler and delivers it on the main thread. Any failure,
     * including a config item that is not yet cached, reaches callback.onError with the
     * exception's message.
     */
    public static void loadTemplateScript(long id, FileContentCache.FileReadCallback callback) {
        observeTemplateScript(id)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(String text) {
                        if (callback != null) {
                            callback.onSuccess(text);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onError(e.getMessage());
                        }
                    }
                });
    }

    public static Single<String> observeTemplateScript(long id) {
        // Deferred: nothing is read until subscription, and an exception from readTemplateScript
        // becomes the Single's error.
        return Single.fromCallable(() -> readTemplateScript(id));
    }

    /**
     * Joins common.js and <name>.js from template/<id>/ with a newline, so "a" and "b" give
     * "a\nb"; name comes from the cached config item. loadWholeConfig(id) must have cached that
     * item first, or getConfigItem returns null and this method throws. A missing script file adds
     * no text, because readFile does not propagate errors.
     */
    public static String readTemplateScript(long id) throws Exception {
        String path = AppContextHolder.getContext().getFilesDir().getAbsolutePath() + File.separator + EFFECT_DIR + File.separator + TEMPLATE_DIR + File.separator + id + File.separator + COMMON_SCRIPT_FILE;
        String effectScript = readFile(path);
        String scriptName = getInstance().getConfigItem(id).getName() + ".js";
        String scriptFilePath = AppContextHolder.getContext().getFilesDir().getAbsolutePath() + File.separator + EFFECT_DIR + File.separator + TEMPLATE_DIR + File.separator + id + File.separator + scriptName;
        String effectFileContent = readFile(scriptFilePath);
        return effectScript + "\n" + effectFileContent;
    }

    /**
     * Returns the absolute path of the sticker under template/<id>/stickers, or null when that
     * file is absent.
     */
    public static String getStickerPath(long id, String name) {
        String path = AppContextHolder.getContext().getFilesDir().getAbsolutePath() + File.separator + EFFECT_DIR + File.separator + TEMPLATE_DIR + File.separator + id + File.separator + STICKERS_DIR + File.separator + name;
        File stickFile = new File(path);
        if (stickFile.exists()) {
            return path;
        } else {
            return null;
        }
    }

    /**
     * Tests only that the template/<id> folder exists, not that it holds any template file.
     */
    public static boolean isTemplateDownloaded(int id) {
        String path = AppContextHolder.getContext().getFilesDir().getAbsolutePath() + File.separator + EFFECT_DIR + File.separator + TEMPLATE_DIR + File.separator + id;
        File dir = new File(path);
        return dir.exists();
    }

    /**
     * Compares the MD5 of the stored package with the item's md5 using case-sensitive
     * String.equals. On a mismatch it deletes both the package and the extracted template folder,
     * so neither stale copy remains, and returns false. A missing package returns false without
     * deleting anything.
     */
    public static boolean isZipValid(EffectResponse.EffectItem item) {
        String zipPath = AppContextHolder.getContext().getFilesDir().getAbsolutePath() + File.separator + EFFECT_DIR + File.separator + ZIP_DIR + File.separator + item.getId() + PACKAGE_EXTENSION;
        File zipFile = new File(zipPath);
        if (!zipFile.exists()) return false;
        if (Md5Utils.md5OfFile(zipFile).equals(item.getMd5())) {
            return true;
        } else {
            zipFile.delete();
            String tempPath = AppContextHolder.getContext().getFilesDir().getAbsolutePath() + File.separator + EFFECT_DIR + File.separator + TEMPLATE_DIR + File.separator + item.getId();
            File dir = new File(tempPath);
            FileUtils.deleteQuietly(dir);
            return false;
        }
    }

    /**
     * Uses the last path segment of detailVideoUrl as the file name (for .../v/abc.mp4 that is
     * abc.mp4). It returns where that video belongs under filesDir/effect/video after creating the
     * folder, and the file itself need not exist yet. The method returns "" only if the folder
     * still does not exist after mkdirs.
     */
    public static String prepareVideoPath(EffectResponse.EffectItem item) {
        String url = item.getDetailVideoUrl();
        String[] split = url.split("/");
        String fileName = split[split.length - 1];
        String path = AppContextHolder.getContext().getFilesDir().getAbsolutePath() + File.separator + EFFECT_DIR + File.separator + VIDEO_DIR;
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(path, fileName);
        boolean exists = dir.exists();
        if (exists) {
            return file.getAbsolutePath();
        }
        return "";
    }

    /**
     * Uses the same file-name rule as prepareVideoPath, but returns the path only when the video
     * file is already present, otherwise null.
     */
    public static String getVideoPath(EffectResponse.EffectItem item) {
        String url = item.getDetailVideoUrl();
        String[] split = url.split("/");
        String fileName = split[split.length - 1];
        String path = AppContextHolder.getContext().getFilesDir().getAbsolutePath() + File.separator + EFFECT_DIR + File.separator + VIDEO_DIR;

        File file = new File(path, fileName);
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        return null;
    }

    /**
     * Copies the file byte by byte into memory and decodes it with the platform default charset,
     * which is UTF-8 on Android. If opening or reading fails, it returns the bytes read so far, so
     * a missing file yields no text rather than an exception.
     */
    public static String readFile(String filePath) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        InputStream is;
        try {
            is = FileUtils.openInputStream(new File(filePath));
            int b = is.read();
            while (b != -1) {
                baos.write(b);
                b = is.read();
            }
            is.close();
        } catch (Exception e) {
            e.getMessage();
        }
        return baos.toString();
    }

    /**
     * Same first-wins rule as addStyle; loadWholeConfig sets the bean's id to the effect id before
     * calling this.
     */
    public void addFontBean(FontBean fontBean) {
        long id = fontBean.getId();
        boolean isExist = false;
        for (FontBean bean : fontBeans) {
            if (bean.getId() == id) {
                isExist = true;
            }
        }
        if (!isExist) {
            fontBeans.add(fontBean);
        }
    }

    /**
     * Same first-wins rule, keyed on the id parsed from config.json.
     */
    public void addConfigItem(EffectConfigItem item) {
        long id = item.getId();
        boolean isExist = false;
        for (EffectConfigItem configItem : configItems) {
            if (configItem.getId() == id) {
                isExist = true;
            }
        }
        if (!isExist) {
            configItems.add(item);
        }
    }

    // The names the callers use for the members above.

    public EffectConfigItem getEffectConfig(long id) {
        return getConfigItem(id);
    }

    public EffectConfigItem getEffectConfigItem(long id) {
        return getConfigItem(id);
    }

    public List<FontBean.EffectFontConfig> getEffectFontConfigs(long id) {
        return getFontConfigs(id);
    }

    public EffectWholeConfig getEffectWholeConfig(long id) {
        return loadWholeConfig(id);
    }

    public EffectWholeConfig getWholeConfig(long id) {
        return loadWholeConfig(id);
    }

    public EffectWholeConfig getWholeConfig() {
        return getCurrentConfig();
    }

    public static List<FontFamilyEntity> getFontsForLanguage(EffectWholeConfig wholeConfig, int language) {
        return getFontFamilies(wholeConfig, language);
    }

    public EffectResponse.EffectItem getEffect(long id) {
        return getEffectItem(id);
    }

    public EffectResponse.EffectItem findEffect(long id) {
        return getEffectItem(id);
    }

    public List<EffectResponse.EffectItem> getEffectList() {
        return getEffectItems();
    }

    public void setEffectList(List<EffectResponse.EffectItem> effectItems) {
        setEffectItems(effectItems);
    }

    public void setCurCaption(CaptionItemModel captionItem) {
        setCaptionItem(captionItem);
    }

    public static boolean isEffectReady(int id) {
        return isTemplateDownloaded(id);
    }

    /**
     * Whether the effect list (fetched LIMIT at a time) is already held, so an editor opened again
     * does not fetch it again.
     */
    public static boolean isLoaded(int limit) {
        List<EffectResponse.EffectItem> items = getInstance().getEffectItems();
        return items != null && !items.isEmpty();
    }

    /**
     * Makes effectId the current effect: its config is loaded into the caches and its font
     * configs become fontConfigs.
     */
    public void selectEffect(long effectId) {
        // loadWholeConfig caches fonts.json for the id, and getFontConfigs then reads it; a
        // template without fonts.json leaves fontConfigs null.
        loadWholeConfig(effectId);
        fontConfigs = getFontConfigs(effectId);
    }

    /**
     * The font configs of the current effect (set by selectEffect); empty before one is selected.
     */
    public List<FontBean.EffectFontConfig> getFontFamilies() {
        return fontConfigs != null ? fontConfigs : new ArrayList<>();
    }

    /**
     * Every font family of the configs bound to language, in config order. Unlike
     * getFontFamilies(config, language), all configs and all matching fonts are taken.
     */
    public static List<FontFamilyEntity> filterFontsByLanguage(List<FontBean.EffectFontConfig> fontConfigs, int language) {
        List<FontFamilyEntity> fontFamilies = new ArrayList<>();
        if (fontConfigs == null) return fontFamilies;
        for (FontBean.EffectFontConfig effectFontConfig : fontConfigs) {
            if (effectFontConfig.getFontList() == null) continue;
            for (FontBean.FontConfig config : effectFontConfig.getFontList()) {
                FontFamilyEntity fontItem = config.getFontItem();
                // Fonts with no item or no bound-language list are skipped instead of failing. A
                // font bound to the language in two configs is added twice, because nothing
                // removes duplicates.
                if (fontItem != null && config.getFontBindLanguage() != null
                        && config.getFontBindLanguage().contains(language)) {
                    fontFamilies.add(fontItem);
                }
            }
        }
        return fontFamilies;
    }
}
