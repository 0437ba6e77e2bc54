/*
 * Runs one video export at a time for a bound client and reports progress and results through an
 * IExportCallback. The client sets a callback and, on Android R and later, the destination path,
 * content URI and temporary path with setPaths; startExport or startCaptionExport then builds an
 * ExportTask and starts it. For a caption export the caption JSON is split into a top and a bottom
 * track, each paired with pre-rendered PNG frames and a vertical offset computed from two config
 * files. When the task ends, onExportResult either reports at once or copies the temporary file to
 * the content URI on a background thread, while cancel stops FFmpegKit and deletes every output.
 * The exporting flag is the shared guard that blocks a second export and tells late callbacks that
 * a cancel happened.
 */
package cn.norvofen.caption.service.export;

import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import cn.norvofen.caption.models.CaptionConfigEntity;
import cn.norvofen.caption.models.CaptionItem;
import cn.norvofen.caption.models.CaptionResultEntity;
import cn.norvofen.caption.utils.CaptionItemComparator;
import cn.norvofen.caption.utils.ConfigParser;

import com.arthenica.ffmpegkit.FFmpegKitConfig;
import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.Session;
import com.arthenica.ffmpegkit.ReturnCode;
import com.arthenica.ffmpegkit.FFmpegSession;
import com.google.gson.Gson;

import exporter.CaptionExportTask;
import exporter.ExportPaths;
import exporter.ExportTask;
import exporter.SimpleExportTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class ExportVideoService extends Service {

    private static final String TAG = "ExportVideoService";

    /**
     * Set only by setPaths and read on R and later: dstVideoPath must match the requested output,
     * dstUri is the content URI written to, and tempVideoPath is the file FFmpeg writes before
     * copying.
     */
    private String dstVideoPath;
    private String tempVideoPath;
    private Uri dstUri;

    /**
     * True from the start of an export until reportSuccess, cleanupFiles, an early error return,
     * or a bind, unbind or destroy clears it; while true, new exports and setPaths are ignored,
     * and session callbacks that find it false treat the export as cancelled.
     */
    private boolean exporting;

    /**
     * Kept so reportSuccess can read the finished task's result code and message.
     */
    private ExportTask exportTask;

    /**
     * Background thread copying the temporary file to dstUri; an older one is interrupted before a
     * new one starts and on cleanup.
     */
    private Thread copyThread;

    private IExportCallback callback;

    @Override
    public IBinder onBind(Intent intent) {
        // A new binding starts with no export marked as running.
        exporting = false;
        return binder.asBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Registers files/font in internal storage as FFmpegKit's font directory, once per service
        // instance.
        File internalFontDir = new File(getFilesDir().getAbsolutePath() + "/font");
        FFmpegKitConfig.setFontDirectory(this, internalFontDir.getAbsolutePath(), null);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        exporting = false;
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        callback = null;
        exporting = false;
        super.onDestroy();
    }

    private final IExportService.IExportServiceStub binder = new IExportService.IExportServiceStub() {
        @Override
        public void setCallback(IBinder binder) throws RemoteException {
            // Every later progress and result report goes to this callback; while it is null,
            // reports are skipped.
            callback = IExportCallback.IExportCallbackStub.asInterface(binder);
        }

        @Override
        public void cancel() throws RemoteException {
            // Stops FFmpegKit, interrupts any copy, deletes outputs and clears exporting, whether
            // or not an export is running.
            cleanupFiles();
        }

        @Override
        public void setPaths(String dstVideoPath, Uri dstUri, String tempVideoPath) throws RemoteException {
            // Paths cannot change mid-export, because the result and copy steps read them later.
            if (exporting)
                return;

            ExportVideoService.this.dstVideoPath = dstVideoPath;
            ExportVideoService.this.dstUri = dstUri;
            ExportVideoService.this.tempVideoPath = tempVideoPath;
        }

        @Override
        public void startExport(int videoWidth,
                                int videoHeight,
                                int videoFps,
                                String srcVideoPath,
                                String desVideoPath,
                                String subtitlePath,
                                LogoValues logoValues) throws RemoteException {
            ExportVideoService.this.startExport(videoWidth, videoHeight, videoFps, srcVideoPath, desVideoPath, subtitlePath, logoValues);
        }

        @Override
        public void startCaptionExport(int videoWidth,
                                       int videoHeight,
                                       int videoFps,
                                       int captionType,
                                       int topFrames,
                                       int bottomFrames,
                                       int videoDuration,
                                       String srcVideoPath,
                                       String desVideoPath,
                                       String subtitlePath,
                                       LogoValues logoValues) throws RemoteException {
            ExportVideoService.this.startCaptionExport(videoWidth, videoHeight, videoFps, captionType, topFrames, bottomFrames, videoDuration, srcVideoPath, desVideoPath, subtitlePath, logoValues);
        }
    };

    private void startExport(final int videoWidth,
                             final int videoHeight,
                             final int videoFps,
                             final String srcVideoPath,
                             final String desVideoPath,
                             final String subtitlePath,
                             final LogoValues logoValues) {
        if (exporting)
            return;
        exporting = true;

        // desVideoPath is the default output; on R and later it is replaced below by the content
        // URI or the temporary file.
        SimpleExportTask exportTask = new SimpleExportTask();
        exportTask.setOutputPath(desVideoPath);
        exportTask.setInputPath(srcVideoPath);
        exportTask.setLogo(logoValues);
        exportTask.setFps(videoFps);
        exportTask.setWidth(videoWidth);
        exportTask.setHeight(videoHeight);
        exportTask.setSubtitlePath(subtitlePath);
        // On R and later, desVideoPath must equal the path given to setPaths. This error return
        // clears exporting so that a later export can start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (desVideoPath == null || !desVideoPath.equals(this.dstVideoPath)) {
                exporting = false;
                reportError(-999999, "desVideoPath != mDstVideoPath");
                return;
            }
            // When the client passes the same path as temp and destination, FFmpeg writes straight
            // to dstUri and onExportResult skips the copy; otherwise it writes tempVideoPath,
            // which is copied to dstUri afterwards.
            if (desVideoPath.equals(this.tempVideoPath)) {
                exportTask.setOutputUri(this.dstUri);
            } else {
                exportTask.setOutputPath(tempVideoPath);
            }
        }
        // Session callbacks report progress or, if a cancel cleared exporting, clean up; the
        // result listener decides whether to copy.
        exportTask.setSessionListener(session -> {
            onFfmpegSessionComplete(session);
        });
        exportTask.setResultListener(session -> {
            onExportResult(session);
        });
        this.exportTask = exportTask;
        exportTask.start();
    }

    private void startCaptionExport(final int videoWidth,
                                    final int videoHeight,
                                    final int videoFps,
                                    final int captionType,
                                    final int topFrames,
                                    final int bottomFrames,
                                    final int videoDuration,
                                    final String srcVideoPath,
                                    final String desVideoPath,
                                    final String subtitlePath,
                                    final LogoValues logoValues) {
        if (exporting)
            return;
        exporting = true;

        ExportTask exportTask;
        // The config files are chosen by captionType; the top config supplies the top track's
        // margins and the bottom config the bottom track's.
        File captionJsonFile = new File(subtitlePath);
        File topCaptionConfigFile = new File(ExportPaths.getTopConfigPath(captionType));
        File bottomCaptionConfigFile = new File(ExportPaths.getBottomConfigPath(captionType));

        CaptionConfigEntity topCaptionConfigEntity = new CaptionConfigEntity();
        // readFileToStream returns empty text after an IOException, so a read failure shows up here
        // as missing text, not as an exception.
        ConfigParser.parse(readFileToStream(topCaptionConfigFile).toString(), topCaptionConfigEntity);

        CaptionConfigEntity bottomCaptionConfigEntity = new CaptionConfigEntity();
        ConfigParser.parse(readFileToStream(bottomCaptionConfigFile).toString(), bottomCaptionConfigEntity);

        // Gson returns null for empty text, which is what an unreadable caption file yields, so
        // that case ends here with an error.
        CaptionResultEntity captionResultEntity = new Gson().fromJson(readFileToStream(captionJsonFile).toString(), CaptionResultEntity.class);
        if (captionResultEntity == null) {
            exporting = false;
            reportError(-999999, "caption read error");
            return;
        }
        // Sorted before splitting, so the empty-text indices recorded below refer to positions in
        // the sorted list.
        if (captionResultEntity.getResults() != null)
            Collections.sort(captionResultEntity.getResults(), new CaptionItemComparator());

        List<CaptionItem> topCaptionItems = new ArrayList<>();
        List<CaptionItem> bottomCaptionItems = new ArrayList<>();
        List<Integer> topCaptionEmptyIndexList = new ArrayList<>();
        List<Integer> bottomCaptionEmptyIndexList = new ArrayList<>();

        List<CaptionItem> captionItems = captionResultEntity.getResults();
        // Each result feeds both tracks: its T text goes to the bottom track and its S text to the
        // top, with the same begin and end times. An empty text adds no item to that track and
        // records index i so no frame path is built for it.
        if (captionItems != null && captionItems.size() != 0) {
            for (int i = 0; i < captionItems.size(); i++) {
                CaptionItem captionItem = captionItems.get(i);
                if (!TextUtils.isEmpty(captionItem.getT())) {
                    CaptionItem item = new CaptionItem();
                    item.setBt(captionItem.getBt());
                    item.setEt(captionItem.getEt());
                    item.setS(captionItem.getT());
                    bottomCaptionItems.add(item);
                } else {
                    bottomCaptionEmptyIndexList.add(i);
                }
                if (!TextUtils.isEmpty(captionItem.getS())) {
                    CaptionItem item = new CaptionItem();
                    item.setBt(captionItem.getBt());
                    item.setEt(captionItem.getEt());
                    item.setS(captionItem.getS());
                    topCaptionItems.add(item);
                } else {
                    topCaptionEmptyIndexList.add(i);
                }
            }
        }

        List<String> topCaptionImagePaths = new ArrayList<>();
        List<String> bottomCaptionImagePaths = new ArrayList<>();
        // Walks up to the larger frame count and keeps a path only where that track has text and i
        // is below its own count. With topFrames 3, bottomFrames 2 and result 1 lacking S text,
        // the top paths are frames 0 and 2 and the bottom paths frames 0 and 1; bottom frames live
        // in the folder named by the negated captionType.
        for (int i = 0; i < topFrames || i < bottomFrames; i++) {
            if (!topCaptionEmptyIndexList.contains(i) && i < topFrames)
                topCaptionImagePaths.add(buildFramePath(captionType, i));
            if (!bottomCaptionEmptyIndexList.contains(i) && i < bottomFrames)
                bottomCaptionImagePaths.add(buildFramePath(-captionType, i));
        }

        double topTransY = 0;
        double bottomTransY = 0;

        int topHeight = 0;
        int bottomHeight = 0;
        int originalTopHeight = 0;
        int originalBottomHeight = 0;
        // With no caption images at all, the top track is emptied so no top times or texts are
        // passed on.
        if (topCaptionImagePaths.size() == 0 && bottomCaptionImagePaths.size() == 0) {
            topCaptionItems = new ArrayList<>();
        } else {
            if (topCaptionImagePaths.size() != 0) {
                // inJustDecodeBounds reads only the size; the first image's height stands for the
                // whole track and is passed as its image height.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(topCaptionImagePaths.get(0), options);
                topHeight = options.outHeight;
                originalTopHeight = options.outHeight;
            }
            if (bottomCaptionImagePaths.size() != 0) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(bottomCaptionImagePaths.get(0), options);
                bottomHeight = options.outHeight;
                originalBottomHeight = options.outHeight;
            }
            // Vertical pixel position of each caption image, derived from the configured margins
            if (topCaptionImagePaths.size() == 0 || bottomCaptionImagePaths.size() == 0) {
                // With only one track present, each offset puts the image marginV of the video
                // height above the bottom edge: videoHeight 1920, image height 120 and marginV
                // 0.05 give 1920 - 120 - 96 = 1704. The absent track's height is 0 but its offset
                // is still computed.
                topTransY = videoHeight - topHeight - (int) (topCaptionConfigEntity.getMarginV() * (double) videoHeight);
                bottomTransY = videoHeight - bottomHeight - (int) (bottomCaptionConfigEntity.getMarginV() * (double) videoHeight);
            } else {
                // With both tracks, the one with the smaller or equal marginTop2Top sits marginV
                // above the bottom, clamped at 0, and the other sits marginTop2Top of the height
                // from the top, so 0.1 on 1920 gives 192.
                if (topCaptionConfigEntity.getMarginTop2Top() <= bottomCaptionConfigEntity.getMarginTop2Top()) {
                    topTransY = Math.max(0, videoHeight - topHeight - (int) (topCaptionConfigEntity.getMarginV() * (double) videoHeight));
                    bottomTransY = (int) (bottomCaptionConfigEntity.getMarginTop2Top() * (double) videoHeight);
                } else {
                    topTransY = (int) (topCaptionConfigEntity.getMarginTop2Top() * (double) videoHeight);
                    bottomTransY = Math.max(0, videoHeight - bottomHeight - (int) (bottomCaptionConfigEntity.getMarginV() * (double) videoHeight));
                }
            }
        }

        // Parallel arrays: entry i of the start times, end times and texts all describe the same
        // caption item.
        int frameCount = topCaptionItems.size();
        int[] topStartTimes = new int[frameCount];
        int[] topEndTimes = new int[frameCount];
        String[] topCaptionTexts = new String[frameCount];
        for (int i = 0; i < topCaptionItems.size(); i++) {
            CaptionItem item = topCaptionItems.get(i);
            topStartTimes[i] = item.getStartTime();
            topEndTimes[i] = item.getEndTime();
            topCaptionTexts[i] = item.getS();
        }
        String[] topCaptionImagePathArray = topCaptionImagePaths.toArray(new String[topCaptionImagePaths.size()]);
        int[] bottomStartTimes = new int[bottomCaptionItems.size()];
        int[] bottomEndTimes = new int[bottomCaptionItems.size()];
        String[] bottomCaptionTexts = new String[bottomCaptionItems.size()];
        for (int i = 0; i < bottomCaptionItems.size(); i++) {
            CaptionItem item = bottomCaptionItems.get(i);
            bottomStartTimes[i] = item.getStartTime();
            bottomEndTimes[i] = item.getEndTime();
            bottomCaptionTexts[i] = item.getS();
        }
        String[] bottomCaptionImagePathArray = bottomCaptionImagePaths.toArray(new String[bottomCaptionImagePaths.size()]);

        // Each track passes its images, texts, start and end times, offset and image height; the
        // top image width is videoWidth, and videoDuration is multiplied by 1000.
        exportTask = new CaptionExportTask(
                // exporting path
                desVideoPath,
                // exporting frame rate
                videoFps,
                // exporting width
                videoWidth,
                // exporting height
                videoHeight,
                // video input path
                srcVideoPath,
                // video duration
                videoDuration * 1000,
                // top caption images
                topCaptionImagePathArray,
                null,
                videoWidth,
                // top caption image height
                originalTopHeight,
                // top caption strings
                topCaptionTexts,
                // top caption start times
                topStartTimes,
                // top caption end times
                topEndTimes,
                // top caption y offset pixels
                topTransY,
                // bottom caption strings
                bottomCaptionTexts,
                // bottom caption images
                bottomCaptionImagePathArray,
                // bottom caption strings
                bottomCaptionTexts,
                // bottom caption start times
                bottomStartTimes,
                // bottom caption end times
                bottomEndTimes,
                // bottom caption y offset pixels
                bottomTransY,
                // bottom caption image height
                originalBottomHeight,
                // logo values
                logoValues);
        // Same output rule as in startExport, checked only after configs and captions were read,
        // so a mismatch still clears exporting and reports an error.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (desVideoPath == null || !desVideoPath.equals(this.dstVideoPath)) {
                exporting = false;
                reportError(-999999, "desVideoPath != mDstVideoPath");
                return;
            }
            if (desVideoPath.equals(this.tempVideoPath)) {
                exportTask.setOutputUri(this.dstUri);
            } else {
                exportTask.setOutputPath(tempVideoPath);
            }
        }
        // Unlike startExport, the session callback here is onExportSessionComplete, which behaves
        // the same way.
        exportTask.setSessionListener(session -> {
            onExportSessionComplete(session);
        });
        exportTask.setResultListener(session -> {
            onExportResult(session);
        });
        this.exportTask = exportTask;
        exportTask.start();
    }

    /**
     * Builds externalFilesDir/captionType/i.png, so captionType 2 and i 4 give .../2/4.png and,
     * for the bottom track, .../-2/4.png. Returns an empty string when getExternalFilesDir returns
     * null.
     */
    private String buildFramePath(int captionType, int i) {
        String baseDir = null;
        File file = getApplicationContext().getExternalFilesDir(null);
        if (file != null)
            baseDir = file.getAbsolutePath();
        if (baseDir != null)
            return baseDir + "/" + captionType + "/" + i + ".png";
        return "";
    }

    /**
     * Returns the whole file as bytes; callers turn it into text with toString, which uses the
     * platform default charset.
     */
    private ByteArrayOutputStream readFileToStream(File file) {
        InputStream in;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Copies one byte at a time. After an IOException, nothing is returned (empty text).
        try {
            in = FileUtils.openInputStream(file);
            int tmp = in.read();
            while (tmp != -1) {
                out.write(tmp);
                tmp = in.read();
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
            out.reset();
        }
        return out;
    }

    private void copyToGallery(File file) {
        OutputStream outputStream;
        try {
            // Runs on copyThread and writes into the destination chosen by the client through
            // dstUri; the temp file is deleted whether the copy succeeds or fails.
            outputStream = getContentResolver().openOutputStream(dstUri);
            try (OutputStream out = outputStream; InputStream inputStream = new FileInputStream(file)) {
                IOUtils.copy(inputStream, out);
            }
            file.delete();
            reportSuccess();
        } catch (IOException e) {
            // If exporting is already false, a cancel came in and cleanupFiles has already run, so
            // only the cancel code ReturnCode.CANCEL is reported.
            if (!exporting) {
                reportError(ReturnCode.CANCEL, "cancel when copy video from app external to DCIM");
            } else {
                cleanupFiles();
                reportError(-999999, "copy error");
            }
            file.delete();
        }
    }

    /**
     * Reports at once, without copying, when the temp file is missing, the session failed or has
     * no return code, the temp path is the destination, or the device is below R. reportSuccess
     * forwards the task's own result code and message, so failures still reach the client through
     * it.
     */
    private void onExportResult(Session session) {
        File file = new File(tempVideoPath);
        if (!file.exists() || session == null || session.getReturnCode() == null || !session.getReturnCode().isValueSuccess() ||
                tempVideoPath.equals(this.dstVideoPath) ||
                Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            reportSuccess();
            return;
        }
        if (copyThread != null && copyThread.isAlive())
            copyThread.interrupt();
        // A cancel interrupts this thread and clears exporting, which copyToGallery checks if the
        // copy then fails.
        copyThread = new Thread(() -> copyToGallery(file));
        copyThread.start();
    }

    private void onExportSessionComplete(FFmpegSession session) {
        // A cleared flag while FFmpeg still calls back means a cancel, unbind or destroy happened,
        // so outputs are removed again.
        if (!exporting) {
            cleanupFiles();
            return;
        }

        if (callback != null && session != null) {
            try {
                // Progress is the value of session.e(), sent only when both callback and session
                // exist; a failed remote call is only logged.
                callback.onProgress(session.e());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void onFfmpegSessionComplete(FFmpegSession session) {
        if (!exporting) {
            cleanupFiles();
            return;
        }

        if (callback != null && session != null) {
            try {
                callback.onProgress(session.e());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Leaves exporting unchanged; callers that end an export clear it themselves.
     */
    private void reportError(int errCode, String errMsg) {
        if (callback != null) {
            try {
                callback.onResult(errCode, errMsg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears exporting first so a new export may start, then reports the stored task's code and
     * message.
     */
    private void reportSuccess() {
        exporting = false;
        if (callback != null) {
            try {
                callback.onResult(exportTask.getResultCode(), exportTask.getResultMessage());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void cleanupFiles() {
        // FFmpegKit.cancel with no argument cancels all running sessions, not only this export's.
        FFmpegKit.cancel();

        if (copyThread != null && copyThread.isAlive())
            copyThread.interrupt();

        File dstFile;
        if (dstVideoPath != null) {
            dstFile = new File(dstVideoPath);
            if (dstFile.exists())
                dstFile.delete();
        }
        if (tempVideoPath != null) {
            dstFile = new File(tempVideoPath);
            if (dstFile.exists())
                dstFile.delete();
        }
        // On R and later the content entry at dstUri is deleted too, since output may have gone
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && dstUri != null)
            getContentResolver().delete(dstUri, null);

        exporting = false;
    }
}
