/*
 * Lets the user pick a GIPHY item through the SDK dialog, then fetches the chosen GIF or caption
 * sticker into the app's external cache and turns it into a .caf file with VideoConverter. Each
 * stage is reported through GiphyDownloadCallback. getCachePath maps a media id to a fixed .gif
 * and .caf location, so an existing .caf skips the download, while an old .gif at that path is
 * deleted before fetching again. GIPHY media go through DownloadService and then convertGifToCaf
 * on a new thread. Caption stickers are fetched with the shared OkHttpClient on the executor pool
 * and report back through postCallback. getInstance shares one object that holds the bitmap cache,
 * the pool and the client.
 */
package ai.ixtero.caption.comm.manager;

import static com.giphy.sdk.ui.GPHContentType.emoji;
import static com.giphy.sdk.ui.GPHContentType.gif;
import static com.giphy.sdk.ui.GPHContentType.recents;
import static com.giphy.sdk.ui.GPHContentType.sticker;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.download.DownloadService;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.utils.DelayedTaskHelper;

import analytics.Analytics;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.appcompat.app.AppCompatActivity;

import app.AppContextHolder;

import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.ui.GPHContentType;
import com.giphy.sdk.ui.GPHSettings;
import com.giphy.sdk.ui.Giphy;
import com.giphy.sdk.ui.themes.GPHCustomTheme;
import com.giphy.sdk.ui.themes.GPHTheme;
import com.giphy.sdk.ui.views.GiphyDialogFragment;

import converter.ConvertParam;
import converter.VideoConverter;

import app.download.DownloadCallback;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import prefs.PreferenceStore;

public class GiphyManager {

    public static final String TAG = "GiphyManager";

    /**
     * Codes handed to postCallback and invokeCallback to choose which GiphyDownloadCallback method
     * runs; follow invokeCallback for the mapping, where MODE_COMPLETE calls onDownloaded and
     * MODE_DOWNLOADED calls onConverted.
     */
    public static final int MODE_COMPLETE_WITH_MEDIA = 0;
    public static final int MODE_COMPLETE = 1;
    public static final int MODE_DOWNLOADED = 2;
    public static final int MODE_ERROR = 3;


    /**
     * Created lazily by getInstance; volatile so the double-checked lock there sees a fully built
     * object.
     */
    public static volatile GiphyManager instance;

    /**
     * Bitmaps keyed by media id, filled by cacheBitmap and read by getCachedBitmap; entries stay
     * until clearCache empties the whole map.
     */
    public Map<String, Bitmap> bitmapCache = new HashMap<>();

    /**
     * Runs the blocking sticker downloads and the conversion start in downloadSticker; at most
     * eight run at once and further tasks wait in the pool's queue.
     */
    public ExecutorService executor = Executors.newFixedThreadPool(8); // 创建一个固定大小的线程池

    /**
     * Shared by every sticker download; call.execute in downloadSticker blocks a pool thread until
     * the response arrives.
     */
    public OkHttpClient client = new OkHttpClient();


    /**
     * Subdirectory names under the external cache dir; getCachePath creates them on demand and
     * puts .gif files in GIPHY_DIR and .caf files in CAF_DIR.
     */
    public static final String GIPHY_DIR = "giphy";
    public static final String CAF_DIR = "caf";

    /**
     * The unsynchronized null test skips the lock once the instance exists, and the second test
     * inside the lock stops two threads that both saw null from each building one.
     */
    public static GiphyManager getInstance() {
        if (instance == null) {
            synchronized (GiphyManager.class) {
                if (instance == null) {
                    instance = new GiphyManager();
                }
            }
        }
        return instance;
    }

    /**
     * A later call with the same mediaId replaces the earlier bitmap.
     */
    public void cacheBitmap(Bitmap bitmap, String mediaId) {
        bitmapCache.put(mediaId, bitmap);
    }


    public final static String API_KEY = "YOUR_GIPHY_API_KEY";

    /**
     * The context must be an AppCompatActivity, because its support fragment manager shows the
     * dialog; any other Context fails with a ClassCastException at the cast at the end.
     */
    public void showGiphyDialog(Context context, GiphyDialogFragment.GifSelectionListener listener) {
        // These calls pass ARGB colour ints to the shared custom-theme object, and they run before
        // the settings select GPHTheme.Custom and before the dialog is created.
        GPHCustomTheme.INSTANCE.z(0xFF1D1D25);// 1D1D25
        GPHCustomTheme.INSTANCE.N(0xFF2B2B37);//  2B2B37
        GPHCustomTheme.INSTANCE.J(0xFF71718F);//71718F
        GPHCustomTheme.INSTANCE.M(Color.WHITE);
        GPHCustomTheme.INSTANCE.P(Color.WHITE);
        GPHCustomTheme.INSTANCE.Q(Color.WHITE);
        GPHCustomTheme.INSTANCE.R(Color.TRANSPARENT);
        GPHCustomTheme.INSTANCE.S(Color.WHITE);

        GPHCustomTheme.INSTANCE.U(0xFF7839EE);//7839EE
        GPHCustomTheme.INSTANCE.T(0xFFA6A6B9);//A6A6B9
        GPHCustomTheme.INSTANCE.E(0xFFA6A6B9);//A6A6B9
        GPHCustomTheme.INSTANCE.V(0xFF1D1D25);//1D1D25
        GPHCustomTheme.INSTANCE.D(0xFF71718F);
        GPHCustomTheme.INSTANCE.C(Color.WHITE);
        GPHCustomTheme.INSTANCE.B(0xFF773AB4);
        GPHCustomTheme.INSTANCE.H(0xFF2B2B37);
        GPHCustomTheme.INSTANCE.G(0xFF2B2B37);
        GPHCustomTheme.INSTANCE.I(0xFF393949);
        GPHCustomTheme.INSTANCE.A(0xFF1D1D25);



        GPHTheme theme = GPHTheme.Custom;

        GPHSettings settings = new GPHSettings();
        settings.setTheme(theme);
        // Tabs follow this array's order; getLastGiphyType picks which of them is selected when
        // the dialog opens.
        settings.setMediaTypeConfig(new GPHContentType[]{recents, gif, sticker, emoji});
        settings.setSelectedContentType(getLastGiphyType());

        // The SDK is configured with the key on every call, before the fragment is created from
        // the settings.
        Giphy.INSTANCE.configure(context, API_KEY);

        GiphyDialogFragment fragment = GiphyDialogFragment.Companion.newInstance(settings);
        fragment.setGifSelectionListener(listener);
        fragment.show(((AppCompatActivity) context).getSupportFragmentManager(), "giphy_dialog");
    }


    /**
     * Maps the stored int back to a content type by comparing it with each candidate's ordinal.
     * The default of -1 matches no ordinal, so a missing preference, or any value outside the four
     * shown types, yields gif; a stored value equal to sticker.ordinal() yields sticker.
     */
    public final GPHContentType getLastGiphyType() {
        int type = PreferenceStore.getInstance().getIntWithDefault("key_last_giphy_type", -1);
        if (type == recents.ordinal()) {
            return GPHContentType.recents;
        } else if (type == gif.ordinal()) {
            return gif;
        } else if (type == sticker.ordinal()) {
            return sticker;
        } else if (type == emoji.ordinal()) {
            return GPHContentType.emoji;
        }
        return gif;
    }

    /**
     * Returns null when nothing is cached for mediaId.
     */
    public Bitmap getCachedBitmap(String mediaId) {
        return bitmapCache.get(mediaId);
    }

    /**
     * Stages reported by both download paths. For an item not yet cached the order is
     * onDownloaded, onConverted, then onComplete. A .caf already in the cache goes straight to
     * onComplete, and a failed fetch reports onError instead of the later stages. A failed
     * conversion still reports onConverted and onComplete.
     */
    public interface GiphyDownloadCallback {
        void onDownloaded(String path);

        void onConverted(String path);

        void onComplete(String cafPath, Media media);

        void onError(String error);
    }

    /**
     * Chooses the extension and cache subdirectory in getCachePath; anything other than TYPE_CAF
     * gets the .gif location.
     */
    public enum FileType {
        TYPE_GIF,
        TYPE_CAF
    }

    /**
     * Requires the media's original rendition; without it onError fires at once and nothing is
     * fetched. The cache key is "giphy-" plus that rendition's media id, so a GIF picked a second
     * time reuses its .caf and reports onComplete straight away on the caller's thread.
     */
    public void downloadGif(@NonNull Media media, Context context, @NonNull GiphyDownloadCallback giphyDownloadCallback) {
        if (media.getImages().getOriginal() == null) {
            giphyDownloadCallback.onError("media is null");
            return;
        }

        String gifUrl = media.getImages().getOriginal().getGifUrl();
        String id = "giphy-" + media.getImages().getOriginal().getMediaId();
        String cafPath = getCachePath(id, FileType.TYPE_CAF);
        File cafFile = new File(cafPath);
        if (cafFile.exists()) {
            giphyDownloadCallback.onComplete(cafPath, media);
            return;
        }


        // An earlier .gif at this path is removed so the download writes a new file rather than
        // finding the old one there.
        String gifPath = getCachePath(id, FileType.TYPE_GIF);
        File fileTmp = new File(gifPath);
        if (fileTmp.exists()) {
            fileTmp.delete();
        }


        DownloadService.download(gifUrl, gifPath, new DownloadCallback() {
            @Override
            public void onStart(String id) {
                DownloadCallback.super.onStart(id);
            }

            @Override
            public void onProgress(int progress) {
                DownloadCallback.super.onProgress(progress);
            }

            // The value delivered here is treated as the downloaded file's path: it goes to
            // onDownloaded and becomes the input path of convertGifToCaf.
            @Override
            public void onSuccess(String id) {
                DownloadCallback.super.onSuccess(id);
                giphyDownloadCallback.onDownloaded(id);
                convertGifToCaf(media, id, cafPath, context, giphyDownloadCallback);
            }

            @Override
            public void onFail(String errorInfo) {
                Map<String, Object> params = new HashMap<>();

                // Download failures are tracked with zmCode -1 before the caller's onError runs;
                // conversion failures use -2 instead.
                params.put("zmCode", -1);
                Analytics.getInstance().trackEvent("errorDidOccurInGiphy", params);
                DownloadCallback.super.onFail(errorInfo);

                giphyDownloadCallback.onError(errorInfo);
            }
        }, true);
        // The request is queued with DownloadService first and the service is started afterwards,
        // with the application context rather than the caller's.
        DownloadService.startDownloadService(AppContextHolder.getContext());

    }


    /**
     * Static bridge that the anonymous Runnable in downloadSticker calls with GiphyManager.this;
     * it only forwards to postCallback.
     */
    public static void dispatchCallback(GiphyManager giphyManager, int i, String errorMsgParam, GiphyDownloadCallback giphyDownloadCallback) {
        giphyManager.postCallback(i, errorMsgParam, giphyDownloadCallback);
    }

    /**
     * Same cache check as downloadGif, but keyed by the sticker's own id and with null media in
     * onComplete. The network work runs on the executor, and every later stage is reported through
     * dispatchCallback rather than directly.
     */
    public void downloadSticker(CaptionItemModel.Sticker sticker, Context context, @NonNull GiphyDownloadCallback giphyDownloadCallback) {
        String url = sticker.getUrl();
        String id = sticker.getId();

        String cafPath = getCachePath(id, FileType.TYPE_CAF);
        File cafFile = new File(cafPath);
        if (cafFile.exists()) {
            giphyDownloadCallback.onComplete(cafPath, null);
            return;
        }

        String gifPath = getCachePath(id, FileType.TYPE_GIF);
        File fileTmp = new File(gifPath);
        if (fileTmp.exists()) {
            fileTmp.delete();
        }

        executor.submit(new Runnable() {
            @Override
            public void run() {
                LogUtils.logVerbose(TAG, "   开始下载 url = " + sticker.getUrl());

                Request request = new Request.Builder().url(url).build();
                Call call = client.newCall(request);
                boolean isDownloadSuccess = false;
                try (Response response = call.execute()) {
                    if (response.body() != null) {
                        try {
                            // Splits gifPath at the last '/' so the parent directory can be
                            // recreated if it has gone since getCachePath ran;
                            // ".../cache/giphy/s1.gif" gives pDir ".../cache/giphy/" and fileName
                            // "s1.gif".
                            int index = gifPath.lastIndexOf('/');
                            String pDir = gifPath.substring(0, index + 1);
                            String fileName = gifPath.substring(index + 1);

                            File tmpDir = new File(pDir);
                            if (!tmpDir.exists() || !tmpDir.isDirectory()) {
                                tmpDir.mkdirs();
                            }

                            File gifFile = new File(pDir, fileName);
                            // The body is streamed straight into the file; the finally closes the
                            // sink even when writeAll throws, and that exception is then reported
                            // by the catch below.
                            BufferedSink sink = Okio.buffer(Okio.sink(gifFile));
                            try {
                                sink.writeAll(response.body().source());
                            } finally {
                                sink.close();
                            }

                            long length = gifFile.length();
                            LogUtils.logVerbose(TAG, "file length = " + length);
                            // A file of 1024 bytes or less counts as a failed download. A 900-byte
                            // file, for example, is deleted and reported as "download fail", so
                            // only larger files move on to conversion.
                            if (length > 1024) {
                                isDownloadSuccess = true;
                                LogUtils.logVerbose(TAG, "  下载完成 url = " + sticker.getUrl());
                                dispatchCallback(GiphyManager.this, MODE_COMPLETE, gifPath, giphyDownloadCallback);
                            } else {
                                gifFile.delete();
                                dispatchCallback(GiphyManager.this, MODE_ERROR, "download fail", giphyDownloadCallback);
                            }
                        } catch (Exception e) {
                            dispatchCallback(GiphyManager.this, MODE_ERROR, e.getMessage(), giphyDownloadCallback);
                        }
                    } else {
                        dispatchCallback(GiphyManager.this, MODE_ERROR, "response body is null", giphyDownloadCallback);
                    }

                } catch (IOException e) {
                    // Failure to execute the call or to close the response ends up here with a
                    // fixed message; errors while writing the file are caught by the inner catch
                    // instead.
                    dispatchCallback(GiphyManager.this, MODE_ERROR, "io error", giphyDownloadCallback);
                }

                // Conversion starts only when the flag was set, on the same pool thread, with the
                // sticker's own width and height.
                if (isDownloadSuccess) {
                    LogUtils.logVerbose(TAG, "  开始转换 url = " + sticker.getUrl());
                    ConvertParam startConvertParam = new ConvertParam(20, 1);
                    ConvertParam endConvertParam = new ConvertParam(1, 1);
                    VideoConverter videoConverter = new VideoConverter(
                            context,
                            gifPath,
                            cafPath,
                            sticker.getWidth(),
                            sticker.getHeight(),
                            2,
                            startConvertParam,
                            endConvertParam,
                            1
                    );

                    videoConverter.setConvertListener(new VideoConverter.ConvertListener() {
                        @Override
                        public void onConverted(boolean isSuccess) {
                            if (!isSuccess) {
                                Map<String, Object> params = new HashMap<>();

                                params.put("zmCode", -2);
                                Analytics.getInstance().trackEvent("errorDidOccurInGiphy", params);
                            }
                            // Both stages are reported whether or not conversion succeeded, and a
                            // failure only adds the zmCode -2 analytics event. MODE_DOWNLOADED
                            // reaches onConverted and MODE_COMPLETE_WITH_MEDIA reaches onComplete
                            // with null media.
                            dispatchCallback(GiphyManager.this, MODE_DOWNLOADED, cafPath, giphyDownloadCallback);
                            dispatchCallback(GiphyManager.this, MODE_COMPLETE_WITH_MEDIA, cafPath, giphyDownloadCallback);
                            LogUtils.logVerbose(TAG, "  转换完成 url = " + cafPath + " isSuccess = " + isSuccess);
                        }

                        @Override
                        public void onBitmap(Bitmap bitmap) {
                        }
                    });
                    videoConverter.start();
                }
            }
        });

    }

    /**
     * Defers invokeCallback through DelayedTaskHelper with zero delay, rather than running it on
     * the worker thread that produced the result.
     */
    public final void postCallback(int callFunction, String errorMsg, GiphyDownloadCallback callback) {
        DelayedTaskHelper.postDelayed("", () -> invokeCallback(callFunction, callback, errorMsg), 0);
    }

    /**
     * Turns a mode code into one callback call with result as its argument; an unknown code calls
     * nothing.
     */
    public static void invokeCallback(int callFunction, GiphyDownloadCallback callback, String result) {
        switch (callFunction) {
            case MODE_COMPLETE_WITH_MEDIA:
                callback.onComplete(result, null);
                break;
            case MODE_COMPLETE:
                callback.onDownloaded(result);
                break;
            case MODE_DOWNLOADED:
                callback.onConverted(result);
                break;
            case MODE_ERROR:
                callback.onError(result);
                break;
        }
    }


    /**
     * Empties only the bitmap map; files under the cache directories stay.
     */
    public void clearCache() {
        bitmapCache.clear();
    }

    /**
     * Starts a new thread for each conversion rather than using the executor. Dimensions come from
     * the media's original rendition, which downloadGif has already checked is present.
     */
    public void convertGifToCaf(Media media, String gifPath, String cafPath, Context context, GiphyDownloadCallback giphyDownloadCallback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ConvertParam startConvertParam = new ConvertParam(20, 1);
                ConvertParam endConvertParam = new ConvertParam(1, 1);
                VideoConverter videoConverter = new VideoConverter(
                        context,
                        gifPath,
                        cafPath,
                        media.getImages().getOriginal().getWidth(),
                        media.getImages().getOriginal().getHeight(),
                        2,
                        startConvertParam,
                        endConvertParam,
                        1
                );
                videoConverter.setConvertListener(new VideoConverter.ConvertListener() {
                    @Override
                    public void onConverted(boolean isSuccess) {
                        if (!isSuccess) {
                            Map<String, Object> params = new HashMap<>();

                            params.put("zmCode", -2);
                            Analytics.getInstance().trackEvent("errorDidOccurInGiphy", params);
                        }
                        // With an Activity context both calls run on its UI thread; otherwise they
                        // run on whatever thread the converter uses for this listener. onConverted
                        // always comes before onComplete, and both fire even when isSuccess is
                        // false.
                        if (context instanceof Activity) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    giphyDownloadCallback.onConverted(cafPath);
                                    giphyDownloadCallback.onComplete(cafPath, media);
                                }
                            });
                        } else {
                            giphyDownloadCallback.onConverted(cafPath);
                            giphyDownloadCallback.onComplete(cafPath, media);
                        }
                    }

                    @Override
                    public void onBitmap(Bitmap bitmap) {
                    }
                });
                videoConverter.start();
            }
        }).start();
    }


    /**
     * Creates the needed subdirectory if it is absent and returns the path without creating the
     * file: <external cache>/caf/<id>.caf for TYPE_CAF, otherwise <external cache>/giphy/<id>.gif.
     * For example, id "giphy-abc" with TYPE_CAF gives <cache>/caf/giphy-abc.caf.
     */
    public String getCachePath(String id, FileType type) {
        File externalCacheDir = AppContextHolder.getContext().getExternalCacheDir();
        String cacheDir = externalCacheDir.getAbsolutePath();
        if (type == FileType.TYPE_CAF) {
            File gifFile = new File(cacheDir, CAF_DIR);
            if (!gifFile.exists()) {
                gifFile.mkdirs();
            }
            String path = cacheDir + File.separator + CAF_DIR + File.separator + id + ".caf";
            return path;
        } else {
            File gifFile = new File(cacheDir, GIPHY_DIR);
            if (!gifFile.exists()) {
                gifFile.mkdirs();
            }
            String path = cacheDir + File.separator + GIPHY_DIR + File.separator + id + ".gif";
            return path;
        }
    }
}
