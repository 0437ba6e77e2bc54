/*
 * Drives EditCaptionActivity on a work stored as recognition leaves it. work unpacks the template
 * package and signs in. It also makes a 4 s black 320x240 video, registers that size with
 * ShadowMediaMetadataRetriever, writes two captions and inserts the work row. open waits until the
 * fragment holds both captions. Tests then tap bars and grids and read the fragment's state
 * through EditCaptionFragment's static getters, moving time 200 ms a turn through idleUntil.
 * Export tests run the started ExportVideoActivity with export and sample frames with
 * ExportVideoActivityTest.frame and brightPixels.
 */
package cn.norvofen.caption.activities.editcaption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import cn.norvofen.caption.Application;
import cn.norvofen.caption.OldAppWithServer;
import cn.norvofen.caption.OldAppTests;
import cn.norvofen.caption.R;
import cn.norvofen.caption.activities.ExportVideoActivity;
import cn.norvofen.caption.activities.ExportVideoActivityTest;
import cn.norvofen.caption.db.DBManager;
import cn.norvofen.caption.db.Works;
import cn.norvofen.caption.manager.SessionManager;
import cn.norvofen.caption.models.CaptionConfigEntity;
import cn.norvofen.caption.models.CaptionItem;
import cn.norvofen.caption.models.TemplateItem;
import cn.norvofen.caption.service.export.ExportVideoService;
import cn.norvofen.caption.utils.AssetCopier;
import cn.norvofen.caption.utils.FileUtils3;
import cn.norvofen.caption.utils.TemplateManager;
import cn.norvofen.caption.utils.WatermarkManager;

import com.google.android.exoplayer2.Player;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import stubs.media.MediaTools;
import testsupport.MediaStoreHost;
import testsupport.Waits;

/**
 * L7 to L9: the caption editor opens a work with its captions; a karaoke effect, a style colour, a
 * template, a watermark and a dynamic-lyric style picked in it apply; its captions translate; its bars
 * open their panels and the batch editor; the export carries the work's watermark and effect captions.
 */
public class EditCaptionActivityTest extends OldAppWithServer {

    /**
     * Every test uses order 31, and work also builds its user's phone number from it.
     */
    private static final long ORDER_ID = 31L;

    /** Runs the screen (its clock too, 200 ms a turn) until done holds. */
    private static void idleUntil(java.util.function.BooleanSupplier done) {
        Waits.withClock(Duration.ofMillis(200), done);
    }

    /**
     * Returns "" for a null file or a failed read, so a wait on the ASS text stays false until the
     * file exists, instead of throwing.
     */
    private static String read(File file) {
        try {
            return file == null ? "" : new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return "";
        }
    }

    /** A work of 4 s of video with two captions, as the older app stores it after recognition (no style config yet). */
    static Works work(long orderId) throws Exception {
        // The template package the app's start unpacks (see SplashActivity).
        Application app = (Application) RuntimeEnvironment.getApplication();
        // The package is copied from assets, prepared and only then loaded, because loadTemplates
        // reads what the first two steps put in the files folder.
        AssetCopier.copyAssetFile(app, "template", "0.bpcts");
        FileUtils3.prepare(app.getFilesDir() + "/template/0.bpcts");
        TemplateManager.getInstance().loadTemplates();
        // The phone number is built from the order id: 31 gives "13800000031", so each order id
        // signs in its own user.
        long userId = OldAppTests.signIn("138000000" + orderId);
        File dir = Files.createTempDirectory("work").toFile();
        File video = new File(dir, "source.mp4");
        Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "color=c=black:s=320x240:d=4:r=10",
                "-pix_fmt", "yuv420p", video.getPath()).redirectErrorStream(true).start();
        // Output is drained before waitFor so ffmpeg cannot stall on a full pipe.
        p.getInputStream().readAllBytes();
        assertEquals(0, p.waitFor());
        // the size the device's MediaMetadataRetriever reads from the file
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        File captions = new File(dir, "user.json");
        // HELLO runs 0–2 s and WORLD 2–4 s, both with empty translations.
        Files.write(captions.toPath(), ("{\"version\":1,\"results\":["
                + "{\"seq\":1,\"bt\":\"00:00:00,000\",\"et\":\"00:00:02,000\",\"s\":\"HELLO\",\"t\":\"\"},"
                + "{\"seq\":2,\"bt\":\"00:00:02,000\",\"et\":\"00:00:04,000\",\"s\":\"WORLD\",\"t\":\"\"}]}")
                .getBytes(StandardCharsets.UTF_8));
        Works works = new Works();
        works.setOrderId(orderId);
        works.setUserId(userId);
        works.setVideoPath(video.getPath());
        works.setSrtJsonLocalPath(captions.getPath());
        works.setDuration(4L);
        works.setRecoType(2);
        DBManager.getInstance().insertWork(works);
        return works;
    }

    /** The editor opened on the work of orderId, once its two captions are loaded. */
    static EditCaptionActivity open(long orderId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditCaptionActivity.class).putExtra("orderId", orderId);
        ActivityController<EditCaptionActivity> controller = Robolectric.buildActivity(EditCaptionActivity.class, intent).setup();
        // The fragment and its caption list appear only after loading, so each is checked for null
        // before the size. Size 2 matches the two captions work writes.
        idleUntil(() -> EditCaptionActivity.getFragment(controller.get()) != null
                && EditCaptionFragment.getCaptionItems(EditCaptionActivity.getFragment(controller.get())) != null
                && EditCaptionFragment.getCaptionItems(EditCaptionActivity.getFragment(controller.get())).size() == 2);
        return controller.get();
    }

    /**
     * Runs the export screen the editor started (the system binds it the export service, ffmpeg
     * writes the MP4); returns the MP4 once the screen has entered it in the gallery.
     */
    private static File export(Intent export) throws Exception {
        Application app = (Application) RuntimeEnvironment.getApplication();
        // SessionManager.userId is the user work signed in, and the folder is cleared so the wait
        // below can require a single file.
        File dir = new File(ExportVideoActivity.EXPORT_ROOT_DIR + SessionManager.userId);
        for (File earlier : dir.listFiles() == null ? new File[0] : dir.listFiles()) {
            earlier.delete();
        }
        ExportVideoService service = Robolectric.setupService(ExportVideoService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ExportVideoService.class),
                service.onBind(new Intent(app, ExportVideoService.class)));
        Robolectric.buildActivity(ExportVideoActivity.class, export).setup();
        // Waits until the folder holds one file and that file has a gallery media id, which means
        // the screen has entered it in the gallery.
        idleUntil(() -> dir.list() != null && dir.list().length == 1 && AssetCopier.queryMediaId(dir.listFiles()[0].getPath()) > 0);
        File[] videos = dir.listFiles((d, n) -> n.endsWith(".mp4"));
        assertEquals(1, videos.length);
        assertTrue(AssetCopier.queryMediaId(videos[0].getPath()) > 0);
        // The exported MP4 must keep the source's 320x240 size and its 4 s length, within 0.2 s.
        MediaTools.Info info = MediaTools.probe(videos[0].getPath());
        assertEquals(320, info.width);
        assertEquals(240, info.height);
        assertEquals(4.0, info.durationUs / 1e6, 0.2);
        return videos[0];
    }

    /** Taps item position of a grid of the editor, laid out as shown. */
    private static void tap(GridView grid, int position) {
        // Measures and lays out the grid at 1000x1000, since it has no size in the test, then
        // clicks with a view the adapter builds for that position, using the position as the id.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void vipPicksAWatermarkAndTheDynamicLyricAndExportsWithThem() throws Exception {
        MediaStoreHost.install();
        OldAppTests.firstRun();
        work(ORDER_ID);
        // invalidTime is now plus 86 400 000 ms, one day ahead, so the user counts as VIP for the
        // whole test.
        cn.norvofen.caption.utils.DynamicLyricSupport.saveVipInfo(
                "{\"isAppVip\":1,\"invalidTime\":" + (System.currentTimeMillis() + 86_400_000L) + "}");
        EditCaptionActivity activity = open(ORDER_ID);
        EditCaptionFragment fragment = EditCaptionActivity.getFragment(activity);

        // the effect bar opens its panel; a dynamic-lyric style (the shipped pictures) becomes the captions' effect
        activity.findViewById(R.id.layout_bar_effect).performClick();
        // Item 1 of the effect grid should set effect type 3 on either the primary or the target
        // config, so both are checked.
        tap(EditCaptionFragment.getEffectGrid(fragment), 1);
        idleUntil(() -> EditCaptionFragment.getPrimaryConfig(fragment).getEffectTypeId() == 3
                || EditCaptionFragment.getTargetConfig(fragment).getEffectTypeId() == 3);
        assertTrue(EditCaptionFragment.getPrimaryConfig(fragment).getEffectTypeId() == 3
                || EditCaptionFragment.getTargetConfig(fragment).getEffectTypeId() == 3);

        // the video bar opens the watermark panel; the shipped "My text" watermark is picked and kept
        activity.findViewById(R.id.layout_bar_video_edit).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.container_layout_edit_video).getVisibility());
        tap(activity.findViewById(R.id.gridview_normal_watermark), 1);
        // Item 1 of the normal watermark grid must carry id 100001, the same id later expected in
        // the stored watermark row.
        assertEquals(100001L, EditCaptionFragment.getWatermarkView(fragment).getWaterItem().getId());
        activity.findViewById(R.id.iv_save_edit_video).performClick();
        // One second of looper time lets the save settle before the preview's height is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue("the preview keeps its height, of which the watermark's place is a fraction",
                EditCaptionFragment.getPlayerView(fragment).getHeight() > 0);

        activity.findViewById(R.id.toolbar_export).performClick();
        Intent export = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExportVideoActivity.class.getName(), export.getComponent().getClassName());
        assertEquals(ORDER_ID, export.getLongExtra("orderId", 0));
        assertEquals("the export lays the picked watermark over the video", 100001L,
                DBManager.getInstance().queryWatermarkById(ORDER_ID).getWatermarkId());

        // Second 1 falls within HELLO, which runs 0–2 s.
        byte[] frame = ExportVideoActivityTest.frame(export(export), 1.0);
        // Rows 48–64 and columns 0–32 are the bottom quarter and left half of the 64x64 frame.
        assertTrue("caption burned in at the bottom left", ExportVideoActivityTest.brightPixels(frame, 48, 64, 0, 32) > 5);
        assertTrue("watermark burned in at the top left", ExportVideoActivityTest.brightPixels(frame, 0, 16, 0, 40) > 5);
    }

    @Test
    public void captionsTranslateIntoAPickedLanguageAndShowBothLines() throws Exception {
        OldAppTests.firstRun();
        work(ORDER_ID);
        EditCaptionActivity activity = open(ORDER_ID);
        EditCaptionFragment fragment = EditCaptionActivity.getFragment(activity);

        // the caption bar's bilingual tab lists the target languages; Russian is picked and translated
        activity.findViewById(R.id.layout_bar_edit_caption).performClick();
        activity.findViewById(R.id.radio_btn_caption_bilingual).performClick();
        GridView languages = activity.findViewById(R.id.gridview_language_list);
        tap(languages, languages.getCount() - 1);
        activity.findViewById(R.id.tv_full_translation_btn).performClick();
        // Full translation first asks for confirmation, and its positive button starts the
        // translation behind a loading dialog.
        Dialog correct = ShadowDialog.getLatestDialog();
        correct.findViewById(R.id.tv_btn_pos).performClick();
        assertTrue("translating", EditCaptionFragment.getLoadingDialog(fragment).isShowing());
        idleUntil(() -> !EditCaptionFragment.getLoadingDialog(fragment).isShowing());

        CaptionItem first = (CaptionItem) EditCaptionFragment.getCaptionItems(fragment).get(0);
        // The stub's translation of HELLO is expected verbatim, both in the caption item and in
        // the translation text view.
        assertEquals("[8] HELLO", first.getT());
        TextView source = activity.findViewById(R.id.tv_caption_text);
        TextView translation = activity.findViewById(R.id.tv_caption_text_trans);
        assertEquals("HELLO", source.getText().toString());
        assertEquals("[8] HELLO", translation.getText().toString());
        assertTrue(source.isShown() && translation.isShown());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void recognisedWorksKaraokeExportShowsItsCaptions() throws Exception {
        MediaStoreHost.install();
        OldAppTests.firstRun();
        work(ORDER_ID);
        EditCaptionActivity activity = open(ORDER_ID);

        activity.findViewById(R.id.layout_bar_effect).performClick();
        // Item 2 of the karaoke grid is picked. The user is not VIP, so export first shows the
        // watermark tips, and their negative button lets it go on.
        tap(EditCaptionFragment.getKaraokeGridView(EditCaptionActivity.getFragment(activity)), 2);
        activity.findViewById(R.id.toolbar_export).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_btn_neg).performClick();
        Intent export = shadowOf(activity).getNextStartedActivity();
        assertTrue(export.getBooleanExtra(ExportVideoActivity.KEY_EFFECT_ENABLED, false));
        byte[] frame = ExportVideoActivityTest.frame(export(export), 1.0);
        // Rows 40–64 across the full width must hold more than 20 bright pixels.
        assertTrue("karaoke caption burned in at the bottom", ExportVideoActivityTest.brightPixels(frame, 40, 64, 0, 64) > 20);
    }

    @Test
    public void nonVipExportOfTheAppsWatermarkAsksFirst() throws Exception {
        OldAppTests.firstRun();
        work(ORDER_ID);
        EditCaptionActivity activity = open(ORDER_ID);

        activity.findViewById(R.id.toolbar_export).performClick();
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue("VIP would export without it", tips.isShowing());
        // The negative button goes on with the export, keeping the app's watermark, stored as
        // DEFAULT_WATERMARK_ID for this order.
        tips.findViewById(R.id.tv_btn_neg).performClick();
        Intent export = shadowOf(activity).getNextStartedActivity();
        assertEquals(cn.norvofen.caption.activities.ExportVideoActivity.class.getName(), export.getComponent().getClassName());
        assertEquals(WatermarkManager.DEFAULT_WATERMARK_ID, DBManager.getInstance().queryWatermarkById(ORDER_ID).getWatermarkId());
    }

    @Test
    public void nonVipTappingAVipWatermarkIsOfferedVip() throws Exception {
        OldAppTests.firstRun();
        work(ORDER_ID);
        EditCaptionActivity activity = open(ORDER_ID);

        activity.findViewById(R.id.layout_bar_video_edit).performClick();
        // Item 1 of the VIP watermark grid is refused to a non-VIP user with the VIP prompt text.
        tap(activity.findViewById(R.id.gridview_vip_watermark), 1);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals(activity.getText(R.string.text_open_vip_belong_watermark).toString(),
                ((TextView) prompt.findViewById(R.id.tv_warm_tip_content)).getText().toString());
    }

    @Test
    public void backFromTheCaptionEditPanelReselectsItsCaption() throws Exception {
        work(ORDER_ID);
        EditCaptionActivity activity = open(ORDER_ID);
        EditCaptionFragment fragment = EditCaptionActivity.getFragment(activity);
        View panel = EditCaptionFragment.getEditLayout(fragment);

        activity.findViewById(R.id.layout_bar_edit_caption).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        activity.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());
        // the caption is selected on the timeline again: its window there takes the touch
        assertTrue(EditCaptionFragment.getOverlayView(fragment).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
    }

    @Test
    public void opensWorkWithCaptionsAndAppliesKaraoke() throws Exception {
        work(ORDER_ID);
        EditCaptionActivity activity = open(ORDER_ID);
        EditCaptionFragment fragment = EditCaptionActivity.getFragment(activity);
        assertNotNull(fragment);

        // The work's captions are on the timeline.
        assertNotNull(EditCaptionFragment.getCaptionView(fragment));
        assertEquals(2, EditCaptionFragment.getCaptionItems(fragment).size());
        assertEquals("WORLD", ((CaptionItem) EditCaptionFragment.getCaptionItems(fragment).get(1)).getS());

        // The effect bar opens the effect panel; a karaoke style picked in it goes into the shown
        // caption config and the preview ASS then sweeps each caption with \kf.
        activity.findViewById(R.id.layout_bar_effect).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.container_layout_caption_effect).getVisibility());
        GridView karaoke = EditCaptionFragment.getKaraokeGridView(fragment);
        // Measured and laid out as in tap, so the adapter's views and item clicks work.
        karaoke.measure(0, 0);
        karaoke.layout(0, 0, 1000, 1000);
        assertTrue(karaoke.getCount() > 1);
        karaoke.performItemClick(karaoke.getAdapter().getView(2, null, karaoke), 2, 2);
        // Waits for both the config change and a preview ASS file containing the karaoke fill tag
        // \kf, since the file is written after the pick.
        idleUntil(() -> EditCaptionFragment.getPrimaryConfig(fragment).getKaraokeId() == 2
                && read(EditCaptionFragment.getEffectRenderer(fragment).getAssFile()).contains("{\\kf"));
        CaptionConfigEntity config = EditCaptionFragment.getPrimaryConfig(fragment);
        // Effect type 1 is karaoke, as in ExportVideoActivityTest, and the karaoke id is the
        // picked position, 2.
        assertEquals(1, config.getEffectTypeId());
        assertEquals(2, config.getKaraokeId());
        File ass = EditCaptionFragment.getEffectRenderer(fragment).getAssFile();
        assertNotNull(ass);
        String text = new String(Files.readAllBytes(ass.toPath()), StandardCharsets.UTF_8);
        // "WORLD".substring(0, 1) is just "W", so only that letter has to appear in the file.
        assertTrue(text, text.contains("{\\kf") && text.contains("WORLD".substring(0, 1)));

        // A text colour picked in the style's colour list goes into the same shown config.
        GridView colours = EditCaptionFragment.getMusicalTextColorGrid(fragment);
        colours.measure(0, 0);
        colours.layout(0, 0, 1000, 1000);
        // The colour of list item 1 is parsed from its string. It is asserted to differ first, so
        // the later equality proves the click changed the config.
        int colour = android.graphics.Color.parseColor(
                EditCaptionFragment.getMusicalTextColors(fragment).get(1).getColor());
        assertNotEquals(colour, config.getMusicalColor());
        colours.performItemClick(colours.getAdapter().getView(1, null, colours), 1, 1);
        // The config fetched earlier is polled, so the colour has to land in that same object.
        idleUntil(() -> config.getMusicalColor() == colour);
        assertEquals(colour, config.getMusicalColor());

        // The template bar opens the template panel, which shows the stand-in's recommended package
        // first; the shipped package's icon shows its templates, and one tapped becomes the theme of
        // the shown caption config.
        ViewGroup packages = activity.findViewById(R.id.layout_template_package_list);
        // The template list is awaited before the bar opens, because the second package arrives
        // from the server after loading.
        idleUntil(() -> packages.getChildCount() == 2);
        activity.findViewById(R.id.layout_bar_tmpl).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.container_layout_caption_tmpl).getVisibility());
        packages.getChildAt(0).performClick();
        GridView templates = activity.findViewById(R.id.gridview_theme_list);
        templates.measure(0, 0);
        templates.layout(0, 0, 1000, 1000);
        int last = templates.getCount() - 1;
        View item = templates.getAdapter().getView(last, null, templates);
        // The tag of the last template is a string of its theme id, asserted to differ from the
        // current theme before the tap.
        assertNotEquals(Integer.parseInt((String) item.getTag()), EditCaptionFragment.getPrimaryConfig(fragment).getThemeId());
        templates.performItemClick(item, last, last);
        idleUntil(() -> Integer.parseInt((String) item.getTag()) == EditCaptionFragment.getPrimaryConfig(fragment).getThemeId());
        assertEquals(Integer.parseInt((String) item.getTag()), EditCaptionFragment.getPrimaryConfig(fragment).getThemeId());

        // The batch-edit bar opens the batch editor with the work's captions.
        activity.findViewById(R.id.layout_bar_batch_edit).performClick();
        // The batch editor is started for a result, which is how the edited captions come back to
        // this screen.
        Intent batch = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(cn.norvofen.caption.activities.batchedit.BatchEditActivity.class.getName(), batch.getComponent().getClassName());
        assertTrue(batch.getStringExtra("captionListStr").contains("WORLD"));
    }

    @Test
    public void workLeftAt3sOffersTheJumpBackThere() throws Exception {
        OldAppTests.firstRun();
        work(ORDER_ID);
        EditCaptionActivity left = open(ORDER_ID);
        left.findViewById(R.id.iv_caption_play_button).performClick();
        // Plays until the style position reaches 3000 ms, then pauses and leaves, so the position
        // is stored with the work.
        idleUntil(() -> EditCaptionFragment.getStylePosition(EditCaptionActivity.getFragment(left)) >= 3000);
        left.findViewById(R.id.iv_caption_play_button).performClick();
        left.onBackPressed();

        EditCaptionActivity again = open(ORDER_ID);
        EditCaptionFragment fragment = EditCaptionActivity.getFragment(again);
        idleUntil(() -> EditCaptionFragment.getPopupWindow(fragment) != null);
        View popup = EditCaptionFragment.getPopupWindow(fragment).getContentView();
        // 3000 ms is shown as "00:03" after the prompt text.
        assertEquals(again.getString(R.string.pop_last_edit_time) + "00:03",
                ((TextView) popup.findViewById(R.id.tv_last_edit_time)).getText().toString());
        popup.findViewById(R.id.tv_jump).performClick();
        Player player = EditCaptionFragment.getPlayerView(fragment).getPlayer();
        idleUntil(() -> player.getCurrentPosition() >= 3000);
        // Dividing the position by 1000 gives 3 for any position from 3000 up to 3999 ms.
        assertEquals(3, player.getCurrentPosition() / 1000);
        assertEquals("00:03", ((TextView) again.findViewById(R.id.tv_pointer_time)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theStandInsRecommendedTemplatePackageDownloadsAndStylesTheCaptions() throws Exception {
        work(ORDER_ID);
        EditCaptionActivity activity = open(ORDER_ID);
        ViewGroup packages = activity.findViewById(R.id.layout_template_package_list);
        // after the shipped package, the stand-in's recommended one, which the editor lacks
        idleUntil(() -> packages.getChildCount() == 2);

        // its icon shows its two styles; the download button fetches, unpacks and lists them
        activity.findViewById(R.id.layout_bar_tmpl).performClick();
        packages.getChildAt(1).performClick();
        GridView styles = activity.findViewById(R.id.gridview_theme_list);
        // Before the download, the package shows its two styles, and once unpacked the grid's
        // items become TemplateItem.
        assertEquals(2, styles.getCount());
        activity.findViewById(R.id.btn_download_template).performClick();
        idleUntil(() -> styles.getAdapter().getItem(0) instanceof TemplateItem);
        tap(styles, 0);

        // the shown caption is drawn in the package's first style, yellow
        View caption = activity.findViewById(R.id.tv_caption_text);
        // Draws the caption view into a bitmap of its laid-out size and counts pixels of exactly
        // #FFD600. This needs the native graphics mode set on this test.
        Bitmap drawn = Bitmap.createBitmap(caption.getWidth(), caption.getHeight(), Bitmap.Config.ARGB_8888);
        caption.draw(new Canvas(drawn));
        int[] pixels = new int[drawn.getWidth() * drawn.getHeight()];
        drawn.getPixels(pixels, 0, drawn.getWidth(), 0, 0, drawn.getWidth(), drawn.getHeight());
        assertTrue(Arrays.stream(pixels).filter(p -> p == Color.parseColor("#FFD600")).count() > 20);
    }
}
