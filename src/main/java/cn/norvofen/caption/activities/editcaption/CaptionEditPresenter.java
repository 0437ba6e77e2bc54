/*
 * Drives the caption editor for one work, found by its order id. start() runs once: it reads the
 * caption JSON and the source and target configs from disk, builds the player and hands everything
 * to the fragment. Later edits arrive through setCaptionItems, updateCaptionList or translation,
 * and save() rewrites the same three files. One main-thread handler is shared by the progress
 * ticker and by every worker thread, which posts its result back and drops it once the view is
 * inactive. release() clears that handler, cancels the registered tasks and frees the player.
 */
package cn.norvofen.caption.activities.editcaption;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import ai.ixtero.caption.comm.model.font.FontItem;
import ai.ixtero.caption.comm.model.response.TemplateRecItem;
import cn.norvofen.caption.Application;
import cn.norvofen.caption.BasePresenter;
import cn.norvofen.caption.api.NorvoFenApiClient;
import cn.norvofen.caption.db.DBManager;
import cn.norvofen.caption.db.WatermarkSettings;
import cn.norvofen.caption.db.Works;
import cn.norvofen.caption.models.CaptionConfigEntity;
import cn.norvofen.caption.models.CaptionItem;
import cn.norvofen.caption.models.CaptionResultEntity;
import cn.norvofen.caption.models.MediaFile;
import cn.norvofen.caption.models.RemoteTemplatePackageListEntity;
import cn.norvofen.caption.models.WatermarkItem;
import cn.norvofen.caption.utils.FontManager;
import cn.norvofen.caption.utils.Logger;
import cn.norvofen.caption.utils.TemplateManager;
import cn.norvofen.caption.utils.UserSession;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import exporter.ExportPaths;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Presenter of the caption editor: loads one work (its caption list and its two style configs),
 * plays its video, reports the play position to the screen, saves the edited captions and configs
 * back, downloads fonts and translates the captions through the server.
 */
public class CaptionEditPresenter implements CaptionEditContract, CaptionEditContract.CaptionEditPresenterView {

    private static final String TAG = "CaptionEditPresenter";
    /**
     * The ticker's interval: at 40 ms the position is pushed to the screen about 25 times a second
     * while playing.
     */
    private static final long PROGRESS_MS = 40;
    /**
     * Translation waits 500 ms before each of at most 60 queries, so a job gets about 30 seconds
     * before the retry dialog.
     */
    private static final long TRANSLATE_POLL_MS = 500;
    private static final int TRANSLATE_MAX_POLLS = 60;

    private final EditCaptionFragment view;
    private final long orderId;
    private final String videoPath;
    private final MediaFile videoFile;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Tasks registered by the view through addTask; release() cancels each with interruption and
     * empties the list.
     */
    private final List<AsyncTask<?, ?, ?>> tasks = new ArrayList<>();
    private SimpleExoPlayer player;
    /**
     * Starts empty so the view never gets null before start(); setCaptionItems, updateCaptionList
     * and refreshCaptions replace the reference itself.
     */
    private List<CaptionItem> captionItems = new ArrayList<>();
    /**
     * Source and target configs, set by start() once the work is found; readConfig never returns
     * null, so after that both are non-null.
     */
    private CaptionConfigEntity config;
    private CaptionConfigEntity dstConfig;
    /**
     * Guards start() so that later resumes do not reload the work or build a second player.
     */
    private boolean started;
    /**
     * Cleared by setActive(false); while false, setPlayWhenReady can only pause.
     */
    private boolean active = true;
    /**
     * True from onScrollStart until onScroll; the ticker then skips its view updates so it does
     * not move the timeline under the user's drag.
     */
    private boolean scrolling;
    /**
     * Last value given to updateState or setMode; it is only stored here.
     */
    private int state;

    /**
     * Runs on the main handler and reposts itself only while the player is playing, so it stops by
     * itself on pause and the isPlaying listener restarts it. Example: at 12 000 ms of a 60 000 ms
     * video the timeline scrolls to 0.2.
     */
    private final Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            // release() nulls the player; a tick already queued must stop here.
            if (player == null) {
                return;
            }
            if (!scrolling) {
                int position = (int) player.getCurrentPosition();
                view.updateProgress(position);
                view.showTimeText(position);
                long duration = player.getDuration();
                // Before the media is prepared the duration is not a positive number, and no
                // fraction can be formed.
                if (duration > 0) {
                    view.scrollTimeLineTo((float) position / duration);
                }
            }
            if (player.isPlaying()) {
                handler.postDelayed(this, PROGRESS_MS);
            }
        }
    };

    public CaptionEditPresenter(EditCaptionFragment view, long orderId, String videoPath) {
        this.view = view;
        this.orderId = orderId;
        this.videoPath = videoPath;
        // One MediaFile serves the player, the timeline, getVideoFile and getVideoSource.
        this.videoFile = new MediaFile(Uri.fromFile(new File(videoPath)), videoPath);
        // Registers itself on the view so the fragment can call back into this presenter.
        view.setPresenter(this);
    }

    /** Loads the work the first time the screen resumes; later resumes only refresh the view. */
    @Override
    public void start() {
        if (started) {
            return;
        }
        started = true;
        Works works = DBManager.getInstance().queryWorksById(orderId);
        // A missing work leaves started true, so no later resume retries, the player is never
        // built and config stays null.
        if (works == null) {
            return;
        }
        captionItems = readCaptions(works.getSrtJsonLocalPath());
        config = readConfig(ExportPaths.getConfigPath(orderId));
        dstConfig = readConfig(ExportPaths.getDstConfigPath(orderId));
        view.loadWorksInfo(orderId);
        view.updateResearchHint();
        view.applyConfigs(config, dstConfig);

        // Uses requireContext, so start() must run while the fragment is attached.
        player = new SimpleExoPlayer.Builder(view.requireContext()).build();
        player.setMediaItem(MediaItem.fromUri(videoFile.getUri()));
        // Each switch to playing restarts the ticker; the ticker ends itself once playing stops.
        player.addListener(new Player.Listener() {
            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                view.setPlayingState(isPlaying);
                if (isPlaying) {
                    handler.post(progressTicker);
                }
            }
        });
        player.prepare();
        view.bindPlayer(player);
        // The work keeps its duration in seconds.
        long duration = works.getDuration() != null ? works.getDuration() * 1000L : 0L;
        // the timeline shows one thumbnail a second
        view.addTimeLine(videoFile.getUri(), (int) (duration / 1000));
        view.showCaptionItems(captionItems, 0, 0);
        // the play position the screen stored on leaving (ms), offered once the screen is laid out
        if (works.getLastEditTime() > 0) {
            // The fraction is the stored ms over the duration in ms, e.g. 30 000 of 120 000 gives
            // 0.25.
            view.getView().post(() -> view.showQuickEditPopup(works.getLastEditTime(), (float) works.getLastEditTime() / duration));
        }
        // A config that readConfig had to make up reports language -1.
        DstLangState langs = new DstLangState(config, dstConfig);
        view.onCaptionLanguageLoaded(langs.srcLang, langs.dstLang, 0);
        // null when the work has none yet: the view then makes the default ones
        view.showWatermarkSettings(DBManager.getInstance().queryWatermarkById(orderId));
        loadTemplatePackages();
    }

    /** Asks bpcts-reco/list for the recommended template packages; the screen offers those it lacks. */
    private void loadTemplatePackages() {
        // The blocking Retrofit call runs off the main thread; the parsed list returns through the
        // handler and is dropped if the view is no longer active.
        new Thread(() -> {
            try {
                // call() gives null unless HTTP succeeded and the body's code is 0.
                JSONObject result = call(NorvoFenApiClient.getInstance().getRemoteTemplateReco().execute());
                RemoteTemplatePackageListEntity list = result == null ? null
                        : new Gson().fromJson(result.optString("data"), RemoteTemplatePackageListEntity.class);
                if (list != null && list.getBpctsList() != null) {
                    handler.post(() -> {
                        if (view.isActive()) {
                            view.setTemplatePackages(list.getTime(), list.getBpctsList());
                        }
                    });
                }
            } catch (Exception e) {
                Logger.error(TAG, "recommended templates failed: " + e);
            }
        }).start();
    }

    /** The work's source and target languages as its two configs hold them. */
    private static final class DstLangState {
        final int srcLang;
        final int dstLang;

        DstLangState(CaptionConfigEntity src, CaptionConfigEntity dst) {
            srcLang = src.getLang();
            dstLang = dst.getLang();
        }
    }

    /**
     * Reads the file save() writes. A null path, a missing file, bad JSON or an absent results
     * list each give a new empty list, so callers never get null.
     */
    private static List<CaptionItem> readCaptions(String path) {
        try {
            if (path != null && new File(path).isFile()) {
                String json = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
                CaptionResultEntity result = new Gson().fromJson(json, CaptionResultEntity.class);
                if (result != null && result.getResults() != null) {
                    return result.getResults();
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "cannot read captions " + path + ": " + e);
        }
        return new ArrayList<>();
    }

    /**
     * When the file is missing or unreadable, it builds a config flagged empty with language -1,
     * so the view can tell a never-saved work from a saved one.
     */
    private static CaptionConfigEntity readConfig(String path) {
        try {
            File f = new File(path);
            if (f.isFile()) {
                CaptionConfigEntity c = new Gson().fromJson(
                        new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8), CaptionConfigEntity.class);
                if (c != null) {
                    return c;
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "cannot read config " + path + ": " + e);
        }
        CaptionConfigEntity c = new CaptionConfigEntity();
        c.setEmptyConfig(true);
        c.setLang(-1);
        // a new work's captions take the size of the plain template "0"
        c.setFontSize(TemplateManager.getInstance().getTemplate("0").getForeground().getFontSize());
        return c;
    }

    /**
     * Overwrites the file as UTF-8; a failure is only logged, so save() goes on to the next file
     * and its caller learns nothing.
     */
    private static void write(String path, String text) {
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            Logger.error(TAG, "cannot write " + path + ": " + e);
        }
    }

    /** The caption list the activity got back from batch edit or the lyric screen. */
    public void updateCaptionList(List<CaptionItem> list, int currentTime) {
        if (list == null) {
            return;
        }
        captionItems = list;
        // Saved at once, so the returned list is on disk before anything else happens.
        save();
        // A negative time means no position: the list is shown at 0 and the player is not moved,
        // e.g. -1 seeks nowhere.
        view.showCaptionItems(captionItems, 0, Math.max(currentTime, 0));
        if (currentTime >= 0 && player != null) {
            player.seekTo(currentTime);
        }
    }

    /**
     * Unlike updateCaptionList, keeps the old list on null and does not save; it only redraws the
     * progress at the player's position.
     */
    public void refreshCaptions(List<CaptionItem> list) {
        if (list != null) {
            captionItems = list;
        }
        view.updateProgress(player != null ? (int) player.getCurrentPosition() : 0);
    }

    /** A template picked on the template web page: the screen applies it. */
    public void onTemplateSelected(String id) {
        view.onTemplateSelected(id);
    }

    public void onCaptionEditCancelled() {
        view.onResumeEditing();
    }

    /** Saves the captions and the two configs of the work (leaving the screen). */
    public void autoSave() {
        save();
    }

    /**
     * Looks the work up again on each call, and writes nothing without it. The captions go out as
     * version 1 with the order id, the shape readCaptions reads back. A null config is skipped
     * rather than written, which happens when start() found no work.
     */
    private void save() {
        Works works = DBManager.getInstance().queryWorksById(orderId);
        if (works == null) {
            return;
        }
        Gson gson = new Gson();
        if (works.getSrtJsonLocalPath() != null) {
            CaptionResultEntity result = new CaptionResultEntity();
            result.setOrderId(orderId);
            result.setVersion(1);
            result.setResults(captionItems);
            write(works.getSrtJsonLocalPath(), gson.toJson(result));
        }
        if (config != null) {
            write(ExportPaths.getConfigPath(orderId), gson.toJson(config));
        }
        if (dstConfig != null) {
            write(ExportPaths.getDstConfigPath(orderId), gson.toJson(dstConfig));
        }
    }

    public void setActive(boolean active) {
        this.active = active;
        // Going inactive also pauses the player, which in turn stops the ticker.
        if (!active) {
            pause();
        }
    }

    @Override
    public void addTask(AsyncTask<?, ?, ?> task) {
        tasks.add(task);
    }

    @Override
    public void applyFont(FontItem font, boolean primary) {
        // Applying a font is the same as fetching it; the view learns the outcome in
        // onFontDownloadChanged.
        downloadFont(font, primary);
    }

    /** Fetches the font's file when it is not on the device yet, then tells the screen. */
    @Override
    public void downloadFont(FontItem font, boolean primary) {
        new Thread(() -> {
            boolean ok = fetchFont(font);
            handler.post(() -> {
                if (view.isActive()) {
                    // The screen is told to apply the font as primary only when it was asked for
                    // primary and the fetch succeeded.
                    view.onFontDownloadChanged(font, primary && ok);
                }
            });
        }).start();
    }

    @Override
    public void downloadWatermarkFont(WatermarkItem item, FontItem font) {
        new Thread(() -> {
            // A null font counts as a failed download, but the watermark item is still reported.
            boolean ok = font != null && fetchFont(font);
            handler.post(() -> {
                if (view.isActive()) {
                    view.onWatermarkDownloaded(item, ok);
                }
            });
        }).start();
    }

    /**
     * Uses the copy FontManager already has; otherwise it streams fontFileUrl into
     * FontManager.saveFont. On success the item records the local path, which is how callers find
     * the file. Returns false when there is neither a local copy nor a URL, or when the download
     * throws.
     */
    private boolean fetchFont(FontItem font) {
        File file = FontManager.getInstance().getFontFile(Application.instance, font.getId());
        if (file == null && font.getFontFileUrl() != null) {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(font.getFontFileUrl()).openConnection();
                try (InputStream in = conn.getInputStream()) {
                    file = FontManager.getInstance().saveFont(Application.instance, in, font);
                }
            } catch (Exception e) {
                Logger.error(TAG, "font download failed: " + e);
            }
        }
        if (file != null) {
            font.setFontFileLocalPath(file.getAbsolutePath());
        }
        return file != null;
    }

    @Override
    public MediaFile getVideoFile() {
        return videoFile;
    }

    @Override
    public String getVideoPath() {
        return videoPath;
    }

    @Override
    public MediaFile getVideoSource() {
        return videoFile;
    }

    /** The timeline is being scrolled: the player follows it. */
    @Override
    public void onScroll(float progress) {
        if (player != null && player.getDuration() > 0) {
            // Example: progress 0.5 of a 90 000 ms video seeks to 45 000 ms.
            long position = (long) (progress * player.getDuration());
            player.seekTo(position);
            view.updateProgress((int) position);
            view.showPointerTime((int) position);
        }
        // Cleared even when no seek was possible, so the ticker's updates resume either way.
        scrolling = false;
    }

    @Override
    public void onScrollStart() {
        scrolling = true;
        // The pause also stops the ticker from rescheduling.
        pause();
    }

    @Override
    public void onTimeLineDragged() {
        pause();
    }

    @Override
    public void pause() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void refresh() {
        save();
        // Saves first, then redraws the list at the player's position, or at 0 once the player is
        // gone.
        view.showCaptionItems(captionItems, 0, player != null ? (int) player.getCurrentPosition() : 0);
    }

    @Override
    public void release() {
        // Removes every callback queued on the shared handler so far, including a pending tick and
        // posted results.
        handler.removeCallbacksAndMessages(null);
        for (AsyncTask<?, ?, ?> t : tasks) {
            t.cancel(true);
        }
        tasks.clear();
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void reloadFonts(int type) {
        // Whatever the type, the view gets no font and false.
        view.onFontFavoriteChanged(null, false);
    }

    @Override
    public void saveWatermarkSettings(WatermarkSettings settings) {
        // the settings are this work's (the export reads them by its order id)
        settings.setOrderId(orderId);
        // The first save for a work inserts; every later one updates that row.
        if (DBManager.getInstance().queryWatermarkById(settings.getOrderId()) == null) {
            DBManager.getInstance().insertWatermark(settings);
        } else {
            DBManager.getInstance().updateWatermark(settings);
        }
    }

    @Override
    public void seekTo(float fraction) {
        // Like onScroll, but it shows the time text instead of the pointer time and leaves the
        // scrolling flag alone.
        if (player != null && player.getDuration() > 0) {
            long position = (long) (fraction * player.getDuration());
            player.seekTo(position);
            view.updateProgress((int) position);
            view.showTimeText((int) position);
        }
    }

    @Override
    public void setCaptionItems(List<CaptionItem> items) {
        captionItems = items;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (player != null) {
            // A request to play becomes a pause while the screen is inactive.
            player.setPlayWhenReady(playWhenReady && active);
        }
    }

    @Override
    public void setPlaying(boolean playing) {
        setPlayWhenReady(playing);
    }

    @Override
    public void togglePlay() {
        if (player != null) {
            // Toggles on playWhenReady, not isPlaying, so a player that is buffering counts as
            // playing and the toggle pauses it.
            setPlaying(!player.getPlayWhenReady());
        }
    }

    /**
     * Each of the three entry points sends the given items through the same translate path.
     */
    @Override
    public void translateCaptions(List<CaptionItem> items, int dstLang) {
        translate(items, dstLang);
    }

    @Override
    public void translateAll(List<CaptionItem> items, int dstLang) {
        translate(items, dstLang);
    }

    @Override
    public void translateSelected(List<CaptionItem> items, int dstLang) {
        translate(items, dstLang);
    }

    /** Sends the captions' texts to trans/send and polls trans/query; each result line becomes a caption's translation. */
    private void translate(List<CaptionItem> items, int dstLang) {
        // Shown on the calling thread before the worker starts; the result handler dismisses it or
        // shows the retry dialog.
        view.showLoadingDialog();
        String token = UserSession.getInstance(Application.instance).getToken();
        // The source language comes from the source config, or 0 when there is none.
        int srcLang = config != null ? config.getLang() : 0;
        new Thread(() -> {
            JSONArray dsts = null;
            try {
                JSONArray srcs = new JSONArray();
                for (CaptionItem item : items) {
                    srcs.put(item.getS());
                }
                Map<String, Object> send = new HashMap<>();
                send.put("orderId", orderId);
                send.put("srcLang", srcLang);
                send.put("dstLang", dstLang);
                send.put("srcs", srcs);
                JSONObject sent = call(NorvoFenApiClient.getInstance().requestTranslate(token, json(send)).execute());
                String transKey = sent == null || sent.optJSONObject("data") == null ? null
                        : sent.optJSONObject("data").optString("transKey", null);
                // Polls until state 1 brings the dsts array, a query fails or 60 polls pass;
                // without a transKey polling is skipped and the result stays null.
                for (int i = 0; transKey != null && i < TRANSLATE_MAX_POLLS && dsts == null; i++) {
                    Thread.sleep(TRANSLATE_POLL_MS);
                    Map<String, Object> query = new HashMap<>();
                    query.put("transKey", transKey);
                    JSONObject result = call(NorvoFenApiClient.getInstance().queryTranslation(token, json(query)).execute());
                    if (result == null) {
                        break;
                    }
                    JSONObject data = result.optJSONObject("data");
                    if (data != null && data.optInt("state") == 1) {
                        dsts = data.optJSONArray("dsts");
                    }
                }
            } catch (Exception e) {
                Logger.error(TAG, "translation failed: " + e);
            }
            final JSONArray result = dsts;
            handler.post(() -> {
                if (!view.isActive()) {
                    return;
                }
                if (result == null) {
                    view.showRetryDialog();
                    return;
                }
                // Results are matched to items by index and surplus entries on either side are
                // ignored, e.g. with 10 items and 8 lines the last two items keep their old
                // translations.
                for (int i = 0; i < items.size() && i < result.length(); i++) {
                    items.get(i).setT(result.optString(i));
                }
                if (dstConfig != null) {
                    // The target language goes onto the target config before save(), so the next
                    // start() reads it back.
                    dstConfig.setLang(dstLang);
                }
                save();
                view.onDialogDismissed(false);
                view.showBilingualCaption();
            });
        }).start();
    }

    private static RequestBody json(Map<String, Object> body) {
        return RequestBody.create(new JSONObject(body).toString(), MediaType.parse("application/json"));
    }

    /**
     * Returns the JSON body only when HTTP succeeded and the body's code is 0; a missing code
     * reads as -1 and also gives null. Malformed JSON throws to the caller.
     */
    private static JSONObject call(Response<ResponseBody> response) throws Exception {
        if (!response.isSuccessful() || response.body() == null) {
            return null;
        }
        JSONObject json = new JSONObject(response.body().string());
        return json.optInt("code", -1) == 0 ? json : null;
    }

    @Override
    public void updateState(int state) {
        this.state = state;
    }

    @Override
    public void setMode(int mode) {
        updateState(mode);
    }

    @Override
    public void updateWatermarkSettings(WatermarkSettings settings) {
        // Stored first, then shown, so the view displays what the database now holds.
        saveWatermarkSettings(settings);
        view.showWatermarkSettings(settings);
    }
}
