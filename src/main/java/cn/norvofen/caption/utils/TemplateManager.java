package cn.norvofen.caption.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.norvofen.caption.Application;
import cn.norvofen.caption.models.TemplateItem;
import cn.norvofen.caption.models.TemplateItemEntity;
import cn.norvofen.caption.models.TemplatePackage;
import ai.ixtero.caption.comm.model.caption.TemplatePackageEntity;

import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Caption template packages unpacked under filesDir/template: each package is a folder with a
 * config.json (see FileUtils3.prepare).
 */
public class TemplateManager {

    private static final TemplateManager INSTANCE = new TemplateManager();

    /** Template "0": plain white text on no background, in the default font. */
    private static final String PLAIN_STYLE = "{\"version\": 1, \"id\": 0, \"name\": \"Plain\", \"singleLine\": false,"
            + " \"foreground\": {\"textColor\": \"#FFFFFF\", \"textColorTransparency\": 1.0, \"fontId\": 0, \"fontSize\": 40,"
            + " \"strokeLayers\": [], \"bitmapShader\": \"\", \"shadow\": {\"shadowColor\": \"#000000\", \"dx\": 0, \"dy\": 0,"
            + " \"radius\": 0}, \"textBackgroundColor\": \"#000000\", \"textBackgroundColorTransparency\": 0.0,"
            + " \"activeColors\": []}, \"background\": {\"baseHeight\": 0, \"stickerList\": []}}";

    private volatile List<File> packageDirs = Collections.emptyList();

    public static TemplateManager getInstance() {
        return INSTANCE;
    }

    /** Reads which template packages are on the device. */
    public void loadTemplates() {
        List<File> found = new ArrayList<>();
        File[] dirs = new File(Application.instance.getFilesDir(), "template").listFiles();
        if (dirs != null) {
            for (File d : dirs) {
                if (d.isDirectory() && new File(d, "config.json").isFile()) {
                    found.add(d);
                }
            }
        }
        packageDirs = found;
    }

    /** Folders of the packages loadTemplates found. */
    public List<File> getPackageDirs() {
        return packageDirs;
    }

    /**
     * The template with this id from the packages on the device (its package's <id>.bpct file), or
     * null when none holds it.
     */
    public TemplateItem getTemplateItem(String id) {
        for (File dir : packageDirs) {
            File bpct = new File(dir, id + ".bpct");
            if (!bpct.isFile()) {
                continue;
            }
            try (ZipFile zip = new ZipFile(bpct)) {
                ZipEntry config = zip.getEntry(id + "/config.json");
                if (config == null) {
                    continue;
                }
                TemplateItemEntity entity = new Gson().fromJson(
                        new InputStreamReader(zip.getInputStream(config), StandardCharsets.UTF_8), TemplateItemEntity.class);
                TemplateItem item = new TemplateItem(entity);
                item.setPackageId(dir.getName());
                return item;
            } catch (Exception e) {
                Logger.error("TemplateManager", "cannot read template " + id + ": " + e);
            }
        }
        return null;
    }

    /** The template of this id; "0" is the plain style (no template) of the basic package "0". */
    public TemplateItem getTemplate(String id) {
        TemplateItem item = getTemplateItem(id);
        if (item == null && "0".equals(id)) {
            item = new TemplateItem(new Gson().fromJson(PLAIN_STYLE, TemplateItemEntity.class));
            item.setPackageId("0");
        }
        return item;
    }

    public TemplateItem getTemplateById(String id) {
        return getTemplateItem(id);
    }

    /** The package the template belongs to ("0", the basic package, when none on the device holds it). */
    public String getTheme(String id) {
        TemplateItem item = getTemplateItem(id);
        return item != null && item.getPackageId() != null ? item.getPackageId() : "0";
    }

    /** The packages on the device with their templates, in the order loadTemplates found them. */
    public List<TemplatePackage> getPackages() {
        List<TemplatePackage> packages = new ArrayList<>();
        for (File dir : packageDirs) {
            try (java.io.Reader reader = new InputStreamReader(
                    new java.io.FileInputStream(new File(dir, "config.json")), StandardCharsets.UTF_8)) {
                TemplatePackageEntity entity = new Gson().fromJson(reader, TemplatePackageEntity.class);
                TemplatePackage pkg = new TemplatePackage(entity, dir.lastModified());
                if (entity.getBpctIds() != null) {
                    for (String id : entity.getBpctIds()) {
                        TemplateItem item = getTemplateItem(id);
                        if (item != null) {
                            pkg.addTemplateItem(item);
                        }
                    }
                }
                packages.add(pkg);
            } catch (Exception e) {
                Logger.error("TemplateManager", "cannot read package " + dir + ": " + e);
            }
        }
        return packages;
    }

    /** The packages by id. */
    public Map<String, TemplatePackage> getTemplatePackages() {
        Map<String, TemplatePackage> map = new LinkedHashMap<>();
        for (TemplatePackage pkg : getPackages()) {
            map.put(pkg.getId(), pkg);
        }
        return map;
    }

    /** Whether the package is unpacked on the device. */
    public boolean hasLocalPackage(String id) {
        for (File dir : packageDirs) {
            if (dir.getName().equals(id)) {
                return true;
            }
        }
        return false;
    }

    public boolean hasPackage(String id) {
        return hasLocalPackage(id);
    }

    /** A picture file of the template (a sticker or texture in its .bpct), or null. */
    public android.graphics.Bitmap loadBitmap(TemplateItem item, String file) {
        if (item == null || file == null) {
            return null;
        }
        for (File dir : packageDirs) {
            File bpct = new File(dir, item.getId() + ".bpct");
            if (!bpct.isFile()) {
                continue;
            }
            try (ZipFile zip = new ZipFile(bpct)) {
                ZipEntry entry = zip.getEntry(item.getId() + "/" + file);
                if (entry == null) {
                    continue;
                }
                try (java.io.InputStream in = zip.getInputStream(entry)) {
                    byte[] bytes = in.readAllBytes();
                    return android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                }
            } catch (Exception e) {
                Logger.error("TemplateManager", "cannot read " + file + " of template " + item.getId() + ": " + e);
            }
        }
        return null;
    }
}
