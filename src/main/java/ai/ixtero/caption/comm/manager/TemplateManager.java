/*
 * Manages caption template packages stored under the app's files/template directory.
 * downloadTemplatePackage streams a package file from its URL into that directory.
 * loadTemplatePackages scans the subdirectories, reading each package's config.json and its items'
 * config.json into TemplatePackage objects keyed by numeric package id. getTemplateBitmap decodes
 * images from an item directory and caches them in memory by item id and file name. The package
 * list loads on demand when empty, and each reload clears it first.
 */
package ai.ixtero.caption.comm.manager;

import ai.ixtero.caption.base.utils.FileContentCache;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.model.caption.TemplateItem;
import ai.ixtero.caption.comm.model.caption.TemplatePackage;
import ai.ixtero.caption.comm.model.caption.TemplatePackageEntity;
import ai.ixtero.caption.comm.model.response.TemplateRecItem;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.AppContextHolder;

public class TemplateManager {
    public static TemplateManager instance;

    public final String tag = TemplateManager.class.getSimpleName();

    public final SparseArray<TemplatePackage> templatePackages = new SparseArray<>();

    /**
     * Keyed by item id and file name; nothing in this class removes entries, so decoded bitmaps
     * stay referenced for the life of the manager.
     */
    public final HashMap<String, Bitmap> bitmapCache = new HashMap<>();
    public final Gson gson = new Gson();

    public static File downloadTemplatePackage(TemplateRecItem recommendItem) {
        if (recommendItem == null) {
            return null;
        }
        try {
            // The item id becomes the file name, e.g. id 42 gives template/42.bpcts. An existing
            // file is deleted first so the copy starts from empty.
            String itemId = recommendItem.getId() + "";
            String fileName = itemId + ".bpcts";
            String filePath = AppContextHolder.getContext().getFilesDir().getAbsolutePath() + "/template/";
            File file = new File(filePath, fileName);
            if (file.exists()) {
                file.delete();
            }
            URL url = new URL(recommendItem.getUrl());
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            InputStream is = null;
            OutputStream os = null;
            boolean done = false;
            try {
                conn.connect();
                is = conn.getInputStream();
                os = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                }
                os.flush();
                // Closing explicitly and then setting os to null lets the finally block skip a
                // second close; done is set only after a full copy.
                os.close();
                os = null;
                done = true;
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException ignored) {
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException ignored) {
                    }
                }
                conn.disconnect();
                // If anything failed before done was set, the partial file is deleted here before
                // the IOException reaches the outer catch, which returns null.
                if (!done) {
                    file.delete();
                }
            }
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    public static TemplateManager getInstance() {
        if (instance == null) {
            synchronized (TemplateManager.class) {
                if (instance == null) {
                    instance = new TemplateManager();
                }
            }
        }
        return instance;
    }

    public Bitmap getTemplateBitmap(TemplateItem item, String fileName) {
        // Cache key example: item 7 with file bg.png gives 7_bg.png.
        String key = item.getId() + "_" + fileName;
        if (bitmapCache.containsKey(key)) {
            return bitmapCache.get(key);
        } else {
            String filePath = AppContextHolder.getContext().getFilesDir() + "/template/" + item.getPackageId() + "/" + item.getId() + "/";
            File itemDir = new File(filePath);
            File[] children = itemDir.listFiles();
            // An archive unpacked with an extra folder named after the item is handled by stepping
            // into that single child, the same rule loadTemplatePackages applies.
            if (children != null && children.length == 1 && children[0].getName().equals(item.getId() + "")) {
                itemDir = children[0];
            }
            File file = new File(itemDir, fileName);
            if (file.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                bitmapCache.put(key, bitmap);
                return bitmap;
            } else {
                // A missing file returns null and is not cached, so a later call checks the disk
                // again.
                return null;
            }
        }
    }

    public TemplateItem findTemplateItem(String itemId) {
        if (templatePackages == null) {
            loadTemplatePackages();
        }
        // The lookup by item id is not implemented: the loop does nothing and null is returned.
        for (int i = 0; i < templatePackages.size(); i++) {
        }
        return null;
    }

    public SparseArray<TemplatePackage> getTemplatePackages() {
        // An empty array triggers a reload, so a directory with no valid packages is rescanned on
        // every call.
        if (templatePackages.size() == 0) {
            loadTemplatePackages();
        }
        return templatePackages;
    }

    public boolean hasTemplatePackage(String packageId) {
        if (templatePackages.size() == 0) {
            loadTemplatePackages();
        }
        for (int i = 0; i < templatePackages.size(); i++) {
            TemplatePackage pkg = templatePackages.valueAt(i);
            // Compares string ids, while the array keys are the parsed integer form of the same
            // ids.
            if (pkg.getId().equals(packageId)) {
                return true;
            }
        }
        return false;
    }

    public void loadTemplatePackages() {
        templatePackages.clear();
        String path = AppContextHolder.getContext().getFilesDir() + "/template/";
        File file = new File(path);
        // list() returns null when the directory does not exist or cannot be read, which leaves
        // the array empty.
        if (file.list() != null) {
            for (String name : file.list()) {
                LogUtils.logVerbose(tag, "模板文件:" + name);
                File f = new File(path + name);
                if (f.isDirectory()) {
                    //该文件下就是一个模板包
                    File icon = new File(f, "icon.png");
                    File config = new File(f, "config.json");
                    // A directory counts as a package only when both icon.png and config.json
                    // exist, and each item needs the same two files in its own directory.
                    if (icon.exists() && config.exists()) {
                        String content = FileContentCache.getInstance().readContentFromFile(config);
                        TemplatePackageEntity entity = gson.fromJson(content, TemplatePackageEntity.class);
                        TemplatePackage templatePackage = new TemplatePackage(entity, icon.lastModified());
                        templatePackage.setIconPath(icon.getAbsolutePath());
                        List<String> itemIds = entity.getBpctIds();
                        if (itemIds != null) {
                            for (String itemId : itemIds) {
                                File itemDir = new File(f, itemId);
                                if (itemDir.exists()) {
                                    LogUtils.logVerbose(tag, "id=" + itemId);
                                    File[] files = itemDir.listFiles();
                                    // A single child named after the item means unzipping added a
                                    // nested folder, so the item files are read from inside it.
                                    if (files.length == 1 && files[0].getName().equals(itemId)) { //解zip包了，要多套一个文件夹
                                        itemDir = files[0];
                                    }
                                    File itemIcon = new File(itemDir, "icon.png");
                                    File itemConfig = new File(itemDir, "config.json");
                                    if (itemIcon.exists() && itemConfig.exists()) {
                                        String itemContent = FileContentCache.getInstance().readContentFromFile(itemConfig);
                                        TemplateItem item = gson.fromJson(itemContent, TemplateItem.class);
                                        item.setIconPath(itemIcon.getAbsolutePath());
                                        item.setPackageId(templatePackage.getId());
                                        templatePackage.addTemplateItem(item);
                                    }
                                }
                            }
                        }
                        // Items are sorted with TemplateItemComparator after all of them are added
                        // and before the package is stored.
                        Collections.sort(templatePackage.getTemplateList(), new comparators.TemplateItemComparator());
                        // Package ids must be integer strings, because a non-numeric id throws
                        // NumberFormatException. With duplicate ids, the directory that comes
                        // later in list order overwrites the earlier one.
                        templatePackages.put(Integer.parseInt(templatePackage.getId()), templatePackage);
                    }
                }
            }
        }
    }
}
