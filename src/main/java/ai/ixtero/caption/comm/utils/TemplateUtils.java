/*
 * Installs template archives into the app's files/template directory, which must already exist.
 * Each archive should unpack into a folder named after the archive minus its extension. The
 * top-level .bpct files in that folder are then extracted and deleted, and on success the source
 * archive is deleted too. unzipTemplate extracts them into the folder itself, while
 * unzipTemplateNested puts each into its own subfolder. Both report failure by returning false,
 * including when an exception is thrown.
 */
package ai.ixtero.caption.comm.utils;

import ai.ixtero.caption.base.utils.FileUtil;
import app.AppContextHolder;

import java.io.File;

public class TemplateUtils {

    /**
     * 内置模板存放目录
     */
    public static final String TEMPLATE_DIR = "template";

    public static final String CONFIG_FILE_NAME = "config.json";
    public static final String ICON_FILE_NAME = "icon.png";

    public static boolean unzipTemplate(String srcFilePath) {
        try {
            long startTime = System.currentTimeMillis();
            // 解压目标目录
            File templateDir = new File(AppContextHolder.getContext().getFilesDir().getAbsolutePath() + "/template/");
            if (templateDir.exists() && templateDir.isDirectory()) {
                File file = new File(srcFilePath);
                FileUtil.unzipFile(file, templateDir);

                // The folder name is the archive name up to its last dot, e.g. abc.zip gives abc;
                // a name without a dot makes substring throw, which the catch turns into false.
                String dirName = file.getName().substring(0, file.getName().lastIndexOf("."));
                // 解压出的模板目录
                File fileDir = new File(templateDir, dirName);
                if (fileDir.exists() && fileDir.isDirectory()){
                    // The listing is taken once, so .bpct files that come out of extracting
                    // another .bpct are not processed.
                    String[] list = fileDir.list();
                    if (list != null){
                        for (String name : list) {
                            if (name.endsWith(".bpct")){
                                File f = new File(fileDir,name);
                                FileUtil.unzipFile(f,fileDir);
                                f.delete();
                            }
                        }
                    }else {
                        return false;
                    }
                }else {
                    return false;
                }

                // The source archive is deleted only on success; the early false returns and
                // exceptions leave it in place.
                file.delete();
                return true;
            }
        } catch (Exception e){
        }
        return false;
    }

    public static final String BPCTS_FILE_NAME = "0.bpcts";
    public static final String BPCT_EXTENSION = ".bpct";
    public static final String TEMPLATE_CONFIG_FILE_NAME = "config.json";
    public static final String TEMPLATE_ICON_FILE_NAME = "icon.png";

    /**
     * 处理嵌套 压缩包
     */
    public static boolean unzipTemplateNested(String srcFilePath) {
        try {
            long startTime = System.currentTimeMillis();
            // 解压目标目录
            File templateDir = new File(AppContextHolder.getContext().getFilesDir().getAbsolutePath() + "/template/");
            if (templateDir.exists() && templateDir.isDirectory()) {
                File file = new File(srcFilePath);
                FileUtil.unzipFile(file, templateDir);

                String dirName = file.getName().substring(0, file.getName().lastIndexOf("."));
                // 解压出的模板目录
                File fileDir = new File(templateDir, dirName);
                if (fileDir.exists() && fileDir.isDirectory()){
                    String[] list = fileDir.list();
                    if (list != null){
                        for (String name : list) {
                            if (name.endsWith(".bpct")){
                                // Each .bpct gets its own subfolder named up to the first dot,
                                // e.g. a.b.bpct unpacks into a, which is created if missing.
                                File f1 = new File(fileDir, name.substring(0, name.indexOf(".")));
                                if ( !f1.exists()) f1.mkdirs();
                                File f = new File(fileDir, name);
                                FileUtil.unzipFile(f, f1);
                                f.delete();
                            }
                        }
                    }else {
                        return false;
                    }
                }else {
                    return false;
                }

                file.delete();
                return true;
            }
        } catch (Exception e){

        }
        return false;
    }
}
