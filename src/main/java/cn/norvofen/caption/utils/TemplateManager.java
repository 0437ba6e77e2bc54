package cn.norvofen.caption.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.norvofen.caption.Application;
import cn.norvofen.caption.models.TemplateItem;
import cn.norvofen.caption.models.TemplateItemEntity;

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
}
