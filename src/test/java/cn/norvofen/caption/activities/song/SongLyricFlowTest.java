/*
 * Drives the song-to-lyric path against the stub server with a main looper stepped by hand. step
 * and waitFor replace an idle-until-done loop, because the lyric picker keeps reposting a snap
 * task. The main test makes a 20 s clip with ffmpeg, stores it as a work under ORDER_ID and
 * searches for a song. It opens the lyric screen, waits for the extracted audio and waveform, and
 * sets the start point at 3 s. It then checks the captions handed to the caption editor, the saved
 * caption file and the editor's list. Other tests check that the course page gets a session header
 * only on its own URL, and that two finger lifts leave one pending snap task.
 */
package cn.norvofen.caption.activities.song;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import cn.norvofen.caption.Application;
import cn.norvofen.caption.OldAppTests;
import cn.norvofen.caption.OldAppWithServer;
import cn.norvofen.caption.R;
import cn.norvofen.caption.activities.editcaption.EditCaptionActivity;
import cn.norvofen.caption.activities.editcaption.EditCaptionFragment;
import cn.norvofen.caption.models.CaptionConfigEntity;
import cn.norvofen.caption.activities.webview.BannerWebViewActivity;
import cn.norvofen.caption.utils.AssetCopier;
import cn.norvofen.caption.utils.ConfigParser;
import cn.norvofen.caption.utils.FileUtils3;
import cn.norvofen.caption.utils.TemplateManager;
import cn.norvofen.caption.utils.UrlConfig;
import exporter.ExportPaths;
import cn.norvofen.caption.db.DBManager;
import cn.norvofen.caption.extendview.ScrollPicker.adapter.ScrollPickerAdapter;
import cn.norvofen.caption.extendview.ScrollPicker.view.ScrollPickerView;
import cn.norvofen.caption.db.Works;
import cn.norvofen.caption.manager.AudioCacheHelper;
import cn.norvofen.caption.models.CaptionItem;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * L6: a song is found for a work, its lyric (sent encrypted) is decrypted, the audio is extracted
 * by ffmpeg, the first line is set on the waveform's start point, and the lyric goes to the
 * caption editor as timed captions.
 */
public class SongLyricFlowTest extends OldAppWithServer {

    /**
     * One id ties the stored work, the search intent, the work lookup and the editor's config path
     * together.
     */
    private static final long ORDER_ID = 41L;

    @Before
    public void setUp() throws Exception {
        OldAppTests.mainThreadCallbacks();
    }

    /**
     * Runs the main looper in short bounded steps: the clock moves 5 ms at a time and at most a few
     * due tasks run per step, because the lyric picker reposts its snap task without end (so the
     * looper never goes idle).
     */
    private static void step(long millis) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Each pass moves the clock 5 ms and runs at most 20 tasks already due, so step(100) means
        // 20 ticks and at most 400 tasks, however often the picker reposts.
        for (long t = 0; t < millis; t += 5) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(5));
            for (int i = 0; i < 20 && looper.getNextScheduledTaskTime().toMillis() <= SystemClock.uptimeMillis()
                    && !looper.isIdle(); i++) {
                looper.runOneTask();
            }
        }
    }

    /**
     * Polls for at most 30 s of real time. Each round moves the looper 100 ms and sleeps 30 ms so
     * background threads such as ffmpeg and network calls can progress.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        // A timeout ends the loop without failing; the assertions after each wait report the
        // failure.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            step(100);
            Thread.sleep(30);
        }
        // One more step after the condition holds lets follow-up tasks posted at that moment run.
        step(100);
    }

    @Test
    public void coursePageGetsTheSession_aPageOnAnotherSiteDoesNot() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BannerWebViewActivity.class)
                .putExtra("URL", UrlConfig.getCourseUrl());
        // The course URL is passed in the "URL" extra, the same extra the lyric screen's toolbar
        // link sets.
        BannerWebViewActivity page = Robolectric.buildActivity(BannerWebViewActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.webview);
        assertEquals(UrlConfig.getCourseUrl(), shadowOf(web).getLastLoadedUrl());
        // The shadow WebView only records loads, so the page-finished callback is called by hand
        // for each URL.
        shadowOf(web).getWebViewClient().onPageFinished(web, UrlConfig.getCourseUrl());
        // After the course page finishes, the client loads a javascript: URL that calls
        // setRequestHeader, which hands the page the session.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:setRequestHeader("));

        // A link on the course page leads to another site.
        String other = "https://www.example.com/video";
        web.loadUrl(other);
        shadowOf(web).getWebViewClient().onPageFinished(web, other);
        // For a page on another site the last load stays that page's own URL, so no header script
        // was run there.
        assertEquals(other, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void foundSongsLyricBecomesTimedCaptionsInTheEditor() throws Exception {
        Application app = (Application) RuntimeEnvironment.getApplication();
        long userId = OldAppTests.signIn("13800000041");
        File dir = Files.createTempDirectory("song").toFile();
        File video = new File(dir, "song.mp4");
        // Needs ffmpeg on the PATH: it writes a 20 s, 160x120, 5 fps black video with a 440 Hz
        // sine track, and -shortest keeps both streams the same length.
        Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "color=c=black:s=160x120:d=20:r=5",
                "-f", "lavfi", "-i", "sine=f=440:d=20", "-shortest", "-pix_fmt", "yuv420p", video.getPath())
                .redirectErrorStream(true).start();
        // Draining the merged output keeps ffmpeg from blocking on a full pipe before waitFor
        // returns.
        p.getInputStream().readAllBytes();
        assertEquals(0, p.waitFor());
        // The search and lyric screens find the video through this work, looked up by ORDER_ID;
        // its 20 s duration matches the clip.
        Works works = new Works();
        works.setOrderId(ORDER_ID);
        works.setUserId(userId);
        works.setVideoPath(video.getPath());
        works.setDuration(20L);
        works.setRecoType(6);
        DBManager.getInstance().insertWork(works);
        // The player of the extracted audio: 20 s long.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AudioCacheHelper.getAudioCachePath(video.getPath(), video.length())),
                new ShadowMediaPlayer.MediaInfo(20000, 0));

        // Search.
        SongSearchActivity search = Robolectric.buildActivity(SongSearchActivity.class,
                new Intent(app, SongSearchActivity.class).putExtra("extra_order_id", ORDER_ID)
                        .putExtra("extra_from_auto_reco", false)).setup().get();
        ((EditText) search.findViewById(R.id.edit_text)).setText("river");
        search.findViewById(R.id.btn_search).performClick();
        ListView results = search.findViewById(R.id.search_result_list);
        // More than one result is required before row 0 is clicked.
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() > 1);
        assertTrue(results.getAdapter().getCount() > 1);
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        Intent lyricIntent = shadowOf(search).getNextStartedActivity();
        assertNotNull(lyricIntent);
        assertEquals(SongLyricActivity.class.getName(), lyricIntent.getComponent().getClassName());

        // The lyric screen: audio extracted, lyric fetched and decrypted.
        SongLyricActivity lyric = Robolectric.buildActivity(SongLyricActivity.class, lyricIntent).setup().get();
        File wav = new File(AudioCacheHelper.getAudioCachePath(video.getPath(), video.length()));
        // The lyric screen is ready once the extracted WAV has data and the waveform view has
        // children.
        waitFor(() -> wav.length() > 0 && lyric.findViewById(R.id.layout_wave_scrollview_content) != null
                && ((android.view.ViewGroup) lyric.findViewById(R.id.layout_wave_scrollview_content)).getChildCount() > 0);
        // A WAV file's usual PCM header is 44 bytes, so a longer file holds audio samples.
        assertTrue("ffmpeg extracted the audio", wav.length() > 44);
        // The tool bar's tutorial link opens the course page.
        lyric.findViewById(R.id.toolbar_course).performClick();
        Intent course = shadowOf(lyric).getNextStartedActivity();
        assertEquals(BannerWebViewActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(UrlConfig.getCourseUrl(), course.getStringExtra("URL"));
        // The first line starts where the start point is set: 3 s into the audio.
        ShadowMediaPlayer player = shadowOf(lyricPlayer(lyric));
        // The start point is taken from the player's position, so moving it to 3000 ms makes 3 s
        // the start of the first line.
        player.setCurrentPosition(3000);
        lyric.findViewById(R.id.btn_set_lyric_starting_point).performClick();
        step(300);
        // The first lyric line is picked as the one sung at the start point (picker row 1; row 0 pads).
        ScrollPickerView picker = lyric.findViewById(R.id.lyric_scroll_picker);
        // More than two rows means the padding row 0 plus lyric lines have arrived.
        waitFor(() -> picker.getAdapter() != null && picker.getAdapter().getItemCount() > 2);
        ((ScrollPickerAdapter<?>) picker.getAdapter()).setSelectItemPosition(1);
        // The next button becomes visible only after a lyric line is picked.
        waitFor(() -> lyric.findViewById(R.id.btn_next_enable).getVisibility() == android.view.View.VISIBLE);
        assertEquals(android.view.View.VISIBLE, lyric.findViewById(R.id.btn_next_enable).getVisibility());
        lyric.findViewById(R.id.btn_next_enable).performClick();
        Intent editor = shadowOf(lyric).getNextStartedActivity();
        assertNotNull(editor);
        assertEquals(EditCaptionActivity.class.getName(), editor.getComponent().getClassName());
        List<CaptionItem> captions = new Gson().fromJson(editor.getStringExtra("captionListStr"),
                new TypeToken<List<CaptionItem>>() {
                }.getType());
        // The editor gets three captions; the first starts at the 3000 ms start point and the
        // second at 9000 ms.
        assertEquals(3, captions.size());
        assertEquals("Down the river slow and wide", captions.get(0).getS());
        assertEquals(3000, captions.get(0).getStartTime());
        assertEquals(9000, captions.get(1).getStartTime());
        // The work now holds the timed lyric as its captions.
        String saved = new String(Files.readAllBytes(new File(DBManager.getInstance().queryWorksById(ORDER_ID)
                .getSrtJsonLocalPath()).toPath()));
        // The lyric screen also writes the captions to the work's local caption file, which must
        // hold a later lyric line.
        assertTrue(saved, saved.contains("Carry me to the other side"));

        // The editor opens the work with the handed-on lyric as its captions.
        AssetCopier.copyAssetFile(app, "template", "0.bpcts");
        // The editor needs a loaded template and a caption config for ORDER_ID, so one template is
        // copied from assets, prepared and loaded first.
        FileUtils3.prepare(app.getFilesDir() + "/template/0.bpcts");
        TemplateManager.getInstance().loadTemplates();
        CaptionConfigEntity config = new CaptionConfigEntity();
        config.setShown(true);
        config.setLang(2);
        config.setFontSize(30);
        // The config is written as UTF-8 JSON at the export config path of the same order id.
        Files.write(new File(ExportPaths.getConfigPath(ORDER_ID)).toPath(),
                ConfigParser.toJson(config).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        // The finished lyric screen's picker would keep reposting its snap task; it is taken off the
        // looper so the editor's lifecycle can run the looper to idle.
        java.lang.reflect.Field task = ScrollPickerView.class.getDeclaredField("mSmoothScrollTask");
        task.setAccessible(true);
        // removeCallbacks drops every pending post of that task, so the editor's setup no longer
        // meets an endless repost.
        picker.removeCallbacks((Runnable) task.get(picker));
        EditCaptionActivity edit = Robolectric.buildActivity(EditCaptionActivity.class, editor).setup().get();
        // The editor loads its captions asynchronously, so the test waits until its fragment holds
        // all three.
        waitFor(() -> EditCaptionActivity.getFragment(edit) != null
                && EditCaptionFragment.getCaptionItems(EditCaptionActivity.getFragment(edit)) != null
                && EditCaptionFragment.getCaptionItems(EditCaptionActivity.getFragment(edit)).size() == 3);
        List<?> shown = EditCaptionFragment.getCaptionItems(EditCaptionActivity.getFragment(edit));
        assertEquals(3, shown.size());
        assertEquals("Down the river slow and wide", ((CaptionItem) shown.get(0)).getS());
    }

    @Test
    public void twoFingerLiftsLeaveOneSnapCheck() throws Exception {
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ScrollPickerView picker = new ScrollPickerView(activity);
        activity.setContentView(picker);
        picker.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        picker.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        java.lang.reflect.Field task = ScrollPickerView.class.getDeclaredField("mSmoothScrollTask");
        task.setAccessible(true);
        java.lang.reflect.Field head = android.os.MessageQueue.class.getDeclaredField("mMessages");
        java.lang.reflect.Field next = android.os.Message.class.getDeclaredField("next");
        head.setAccessible(true);
        next.setAccessible(true);
        int pending = 0;
        // Walks the main queue's linked message list through its private fields and counts the
        // messages whose callback is the picker's snap task.
        for (Object m = head.get(Looper.getMainLooper().getQueue()); m != null; m = next.get(m)) {
            pending += ((android.os.Message) m).getCallback() == task.get(picker) ? 1 : 0;
        }
        assertEquals(1, pending);
    }

    /**
     * Reads the lyric screen's private player so the test can set its position through the shadow.
     */
    private static android.media.MediaPlayer lyricPlayer(SongLyricActivity activity) throws Exception {
        java.lang.reflect.Field f = SongLyricActivity.class.getDeclaredField("mediaPlayer");
        f.setAccessible(true);
        return (android.media.MediaPlayer) f.get(activity);
    }
}
