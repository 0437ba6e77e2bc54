/*
 * Gathers the log sources named in a key list on a background thread: a logcat dump filtered to
 * one tag, written to ass_log.txt; today's media SDK log file; and every file in the xlog cache
 * directory. It zips whatever it finds into a date- and user-named archive in the app's files
 * directory. On the main thread it then passes the archive path to the file uploader and starts
 * the upload. prepareLogFile and dumpLogcat handle the logcat part, and the two convenience
 * methods only build the key list.
 */
package ai.ixtero.caption.comm.manager;

import ai.ixtero.caption.base.utils.DateUtils;
import ai.ixtero.caption.base.utils.FileUtil;
import ai.ixtero.caption.base.utils.LogUtils;
import app.upload.FileUploader;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 日志导出管理器：整合编辑器底层日志与应用层日志导出逻辑。
 */
public class LogExporter {
    public static final String EXPORT_TAG = "export_log";

    /**
     * Keys are matched with List.contains, so a list can hold any mix of them, in any order.
     */
    public static final String ASS_LOG_KEY = "ASS_LOG";
    public static final String MEISHE_LOG_KEY = "MEISHE_LOG";
    public static final String XLOG_KEY = "XLOG";

    /**
     * Recreates the file empty and fills it from logcat only when both delete and create succeed.
     * It returns the File either way: after a failed delete the old file comes back unchanged, and
     * after a failed create it may not exist.
     */
    public static File prepareLogFile(String logFilePath) {
        File file = new File(logFilePath);
        if (file.exists()) {
            boolean delete = file.delete();
            if (delete) {
                try {
                    boolean fileCreated = file.createNewFile();
                    if (fileCreated) {
                        LogUtils.logVerbose(EXPORT_TAG, "删除旧日志并创建新日志文件成功");
                        dumpLogcat(file);
                    } else {
                        LogUtils.logDebug(EXPORT_TAG, "删除旧日志但创建新日志文件失败");
                    }
                } catch (IOException e) {
                    LogUtils.logDebug(EXPORT_TAG, "创建日志文件出现异常:" + e.getMessage());
                }
            } else {
                LogUtils.logVerbose(EXPORT_TAG, "删除旧日志失败");
            }
        } else {
            try {
                boolean fileCreated = file.createNewFile();
                if (fileCreated) {
                    LogUtils.logVerbose(EXPORT_TAG, "创建日志文件成功");
                    dumpLogcat(file);
                } else {
                    LogUtils.logDebug(EXPORT_TAG, "创建日志文件失败");
                }
            } catch (IOException e) {
                LogUtils.logDebug(EXPORT_TAG, "创建日志文件出现异常:" + e.getMessage());
            }
        }
        return file;
    }

    public static void exportLogs(Context context, List<String> exportAbleLog) {
        // The same path is reused on every export, so each dump replaces the previous one.
        String logFilePath = context.getFilesDir().getAbsolutePath() + File.separator + "ass_log.txt";
        // doInBackground runs off the main thread and onPostExecute runs on it, so the file and
        // zip work stays off the UI thread while the upload call happens on it.
        new AsyncTask<Void, Void, String>() {
            @Override
            public String doInBackground(Void... voids) {
                List<String> logFiles = new ArrayList<>();
                if (exportAbleLog.contains(ASS_LOG_KEY)) {
                    File logFile = LogExporter.prepareLogFile(logFilePath);
                    // A dump with no matching lines leaves a zero-length file, which is left out
                    // of the zip.
                    if (logFile.exists() && logFile.length() > 0) {
                        logFiles.add(logFile.getAbsolutePath());
                    }
                }
                if (exportAbleLog.contains(MEISHE_LOG_KEY)) {
                    // Only the file named with today's date in yyyy-MM-dd format is picked up;
                    // earlier days' SDK logs are ignored.
                    String name = "meishesdklog(" + DateUtils.formatDate(new Date(), "yyyy-MM-dd") + ").log";
                    String filePath = context.getFilesDir().getAbsolutePath()
                            + File.separator + "meishesdk"
                            + File.separator + "log"
                            + File.separator + name;
                    if (new File(filePath).exists()) {
                        logFiles.add(filePath);
                    }
                }

                if (exportAbleLog.contains(XLOG_KEY)) {
                    String filePath = String.valueOf(context.getFilesDir())
                            + File.separator + "xlog"
                            + File.separator + "cache";
                    File logDir = new File(filePath);
                    // Takes every regular file directly in the cache directory, skipping
                    // subdirectories; listFiles can return null, so that is checked.
                    if (logDir.exists() && logDir.isDirectory()) {
                        File[] files = logDir.listFiles();
                        if (files != null) {
                            for (File file : files) {
                                if (file.isFile()) {
                                    logFiles.add(file.getAbsolutePath());
                                }
                            }
                        }
                    }
                }
                if (!logFiles.isEmpty()) {
                    // 规则：yyyyMMdd_uid_log.zip
                    String formattedDate = DateUtils.formatDate(new Date(System.currentTimeMillis()), "yyyyMMdd");
                    String zipFilePath = context.getFilesDir().getAbsolutePath()
                            + File.separator + formattedDate
                            + "_" + UserSessionManager.getInstance().getUserId()
                            + "_log.zip";
                    File zipFile = new File(zipFilePath);
                    // Removes an earlier archive at that path before zipping again.
                    if (zipFile.exists()) zipFile.delete();
                    FileUtil.zipFiles(logFiles, zipFilePath);
                    return zipFilePath;
                } else {
                    // An empty string tells onPostExecute there is nothing to upload.
                    return "";
                }
            }

            @Override
            public void onPostExecute(String zipFileName) {
                // Uploads only when a path came back and the archive exists; the file info is set
                // before startUpload is called.
                if (!TextUtils.isEmpty(zipFileName) && new File(zipFileName).exists()) {
                    FileUploader.getInstance().setFileInfo(20, zipFileName);
                    FileUploader.getInstance().startUpload();
                }
                LogUtils.logVerbose(EXPORT_TAG, "onPostExecute: 日志导出完成");
            }
        }.execute();
    }


    /**
     * "logcat -d" dumps the current buffer and exits, and "-s" silences every tag except
     * SUBTITLE_JIN. All output is held in memory, the process is destroyed in finally, then the
     * file is overwritten. An IOException is dropped, leaving the file as it was, usually empty.
     */
    public static void dumpLogcat(File logFile) {
        try {
            ProcessBuilder processBuilder = new ProcessBuilder();
            List<String> command = new ArrayList<>();
            command.add("logcat");
            command.add("-d");
            command.add("-s");
            command.add("SUBTITLE_JIN");
            processBuilder.command(command);
            Process process = processBuilder.start();
            StringBuilder sb = new StringBuilder();
            try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    sb.append(line).append("\n");
                }
            } finally {
                process.destroy();
            }
            try (Writer writer = new FileWriter(logFile)) {
                writer.write(sb.toString());
                writer.flush();
            }
        } catch (IOException ignored) {
        }
    }

    // 一键导出所有日志（ass日志、meishe日志、xlog日志）
    public static void exportAllLogs(Context context) {
        List<String> exportList = new ArrayList<>();
        exportList.add(ASS_LOG_KEY);
        exportList.add(MEISHE_LOG_KEY);
        exportList.add(XLOG_KEY);
        // The key order here doesn't matter; exportLogs checks each key with contains in its own
        // fixed order.
        exportLogs(context, exportList);
    }

    // 仅导出meishe相关日志
    public static void exportMeisheLogs(Context context) {
        List<String> exportList = new ArrayList<>();
        exportList.add(MEISHE_LOG_KEY);
        // With no ASS_LOG_KEY, no logcat dump runs and ass_log.txt is left as it is.
        exportLogs(context, exportList);
    }
}
