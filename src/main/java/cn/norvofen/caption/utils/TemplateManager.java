package cn.norvofen.caption.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.norvofen.caption.Application;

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
}
