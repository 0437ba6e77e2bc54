/*
 * Exercises the Works tab of the home screen end to end. A signed-in user pays for a generated
 * clip, the first run through the splash screen starts the home screen, and the test waits until
 * the work's caption path is stored. Shared helpers select the Works tab and a page, lay out its
 * list so rows exist, and tap the first row to open the editor. The tests then check four things:
 * the editor shows captions, it sizes its timeline from the stored duration and offers a jump back
 * to the last play position, an exported file opens its detail screen, and a result after
 * recreation switches both tab bars to position 1.
 */
package cn.norvofen.caption.activities.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.norvofen.caption.OldAppTests;
import cn.norvofen.caption.OldAppWithServer;
import cn.norvofen.caption.R;
import cn.norvofen.caption.activities.ProductDetailActivity;
import cn.norvofen.caption.activities.editcaption.EditCaptionActivity;
import cn.norvofen.caption.activities.editcaption.EditCaptionFragment;
import cn.norvofen.caption.activities.pay.PayActivity;
import cn.norvofen.caption.activities.splash.SplashActivity;
import cn.norvofen.caption.db.DBManager;
import cn.norvofen.caption.db.Works;
import cn.norvofen.caption.models.MediaFile;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import testsupport.Screens;
import testsupport.Waits;

/**
 * L4 to L9: a recognised work's captions arrive on it and it opens in the caption editor from the
 * Works tab, on its stored length and play position; an exported video opens its detail screen from
 * the finished videos.
 */
public class WorksTest extends OldAppWithServer {

    /** The Works tab's list on page (0 my works, 1 finished videos), laid out. */
    private static ListView worksList(MainActivity main, int page) {
        ((TabLayout) main.findViewById(R.id.tablayout_main)).getTabAt(1).select();
        ((TabLayout) main.findViewById(R.id.tablayout_works)).getTabAt(page).select();
        // Tab selection moves the pager asynchronously, so the list is read only once the current
        // item equals the requested page.
        Waits.until(() -> ((ViewPager) main.findViewById(R.id.viewpager_works)).getCurrentItem() == page);
        ViewPager pager = main.findViewById(R.id.viewpager_works);
        // The page's view is taken as the pager child at the same index as the page.
        ListView list = pager.getChildAt(page).findViewById(R.id.lv_works);
        // Robolectric does not lay views out by itself. The list is measured and laid out at
        // exactly 1000 x 1000 px, without which getChildAt(0) has no row to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        return list;
    }

    /**
     * Pays a clip of the given seconds on the pay screen, starts the app (its first run copies the
     * templates, effects and watermarks) and runs the home screen, which asks for the works waiting
     * for captions, until the work's captions have arrived; returns the home screen.
     */
    private static MainActivity paidAndRecognised(String phone, int seconds) throws Exception {
        OldAppTests.freshSignedIn(phone);
        File video = OldAppTests.colourVideo("clip.mp4", "red", seconds);
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, OldAppTests.orderScreenFor(video, seconds * 1000L)).setup().get();
        // Waits until cb_free_recognition is enabled before paying, then waits until the pay
        // screen finishes.
        OldAppTests.waitFor(() -> pay.findViewById(R.id.cb_free_recognition).isEnabled());
        pay.findViewById(R.id.tv_pay_immediately).performClick();
        OldAppTests.waitFor(pay::isFinishing);
        // The order id comes from the first stored work, which the tests treat as the one just
        // paid for.
        long orderId = DBManager.getInstance().queryAllWorks().get(0).getOrderId();

        SplashActivity splash = OldAppTests.firstRun();
        // The home screen is built from the intent the splash screen started, so it receives
        // whatever extras that launch carries.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // Recognition counts as done once the work's caption JSON path is no longer empty; the
        // work is queried again from the database on each check.
        Waits.withClock(Duration.ofMillis(500), () -> !DBManager.getInstance().queryWorksById(orderId).getSrtJsonLocalPath().isEmpty());
        return main;
    }

    /** Taps the first of My works and runs the editor it starts until its captions show. */
    private static EditCaptionActivity openFromMyWorks(MainActivity main) {
        ListView list = worksList(main, 0);
        // Clicks the laid-out first row with its item id. The editor is started for a result, so
        // it is read back as an IntentForResult and built from that intent.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        ShadowActivity.IntentForResult editor = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(EditCaptionActivity.class.getName(), editor.intent.getComponent().getClassName());
        EditCaptionActivity edit = Robolectric.buildActivity(EditCaptionActivity.class, editor.intent).setup().get();
        // Captions load after setup, so the wait needs both a fragment and a non-empty caption
        // list.
        Waits.withClock(Duration.ofMillis(200), () -> EditCaptionActivity.getFragment(edit) != null
                && !EditCaptionFragment.getCaptionItems(EditCaptionActivity.getFragment(edit)).isEmpty());
        return edit;
    }

    @Test
    public void recognisedCaptionsArriveAndTheWorkOpensInTheEditor() throws Exception {
        MainActivity main = paidAndRecognised("13700000005", 3);
        Works work = DBManager.getInstance().queryAllWorks().get(0);
        // A non-zero file length shows that captions were written to disk, not only that a path
        // was stored.
        assertTrue("captions saved on the work", new File(work.getSrtJsonLocalPath()).length() > 0);

        EditCaptionActivity edit = openFromMyWorks(main);
        assertTrue("the editor shows the work's captions",
                !EditCaptionFragment.getCaptionItems(EditCaptionActivity.getFragment(edit)).isEmpty());
    }

    @Test
    public void paidWorkOpensOnItsOwnLengthAndJumpsBackToWhereItWasLeft() throws Exception {
        MainActivity main = paidAndRecognised("13700000007", 8);
        // The 8 s clip is stored with duration 8, the same 8 the timeline width check below
        // multiplies by.
        assertEquals(Long.valueOf(8), DBManager.getInstance().queryAllWorks().get(0).getDuration());

        // first open: an 8 s timeline (one thumbnail a second), no jump
        EditCaptionActivity left = openFromMyWorks(main);
        EditCaptionFragment first = EditCaptionActivity.getFragment(left);
        Waits.withClock(Duration.ofMillis(200), () -> EditCaptionFragment.getTimeLineView(first) != null);
        // On the first open nothing has been played, so no last-edit popup exists.
        assertNull(EditCaptionFragment.getPopupWindow(first));
        Resources res = left.getResources();
        // The timeline width is one frame width per second plus one handle width at each end. For
        // example, a 60 px frame and 20 px handles would give 8*60 + 2*20 = 520 px for this clip.
        assertEquals(8 * res.getDimensionPixelOffset(R.dimen.time_line_frame_width)
                        + 2 * res.getDimensionPixelOffset(R.dimen.caption_time_adjust_handler_width),
                EditCaptionFragment.getTimeLineView(first).getTimeLineWidth());

        // Plays until the style position reaches 5000 ms, pauses with a second click and backs
        // out, which leaves about 5 s as the position to return to.
        left.findViewById(R.id.iv_caption_play_button).performClick();
        Waits.withClock(Duration.ofMillis(200), () -> EditCaptionFragment.getStylePosition(first) >= 5000);
        left.findViewById(R.id.iv_caption_play_button).performClick();
        left.onBackPressed();

        EditCaptionActivity again = openFromMyWorks(main);
        EditCaptionFragment fragment = EditCaptionActivity.getFragment(again);
        // Reopening the same work shows the last-edit popup, whose text is pop_last_edit_time
        // followed by 00:05.
        Waits.withClock(Duration.ofMillis(200), () -> EditCaptionFragment.getPopupWindow(fragment) != null);
        View popup = EditCaptionFragment.getPopupWindow(fragment).getContentView();
        assertEquals(again.getString(R.string.pop_last_edit_time) + "00:05",
                ((TextView) popup.findViewById(R.id.tv_last_edit_time)).getText().toString());
        popup.findViewById(R.id.tv_jump).performClick();
        Player player = EditCaptionFragment.getPlayerView(fragment).getPlayer();
        // After tv_jump the player must land in the fifth second: position / 1000 is 5 for any
        // value from 5000 to 5999 ms, and the pointer label must read 00:05.
        Waits.withClock(Duration.ofMillis(200), () -> player.getCurrentPosition() >= 5000);
        assertEquals(5, player.getCurrentPosition() / 1000);
        assertEquals("00:05", ((TextView) again.findViewById(R.id.tv_pointer_time)).getText().toString());
    }

    @Test
    public void finishedVideoOpensItsDetailScreen() throws Exception {
        long userId = OldAppTests.signIn("13700000006");
        // The finished-videos page is expected to list files under DCIM/huiying/<user id>, so a
        // copied one-second blue clip placed there is the exported video under test.
        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/huiying/" + userId);
        dir.mkdirs();
        File exported = new File(dir, "clip_1.mp4");
        Files.copy(OldAppTests.colourVideo("clip.mp4", "blue", 1).toPath(), exported.toPath());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = worksList(main, 1);
        // Tapping the first finished video must start ProductDetailActivity with the file as a
        // MediaFile extra named video_file, and the detail screen's player must have a media item
        // loaded.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        Intent detail = Screens.next();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        ProductDetailActivity product = Robolectric.buildActivity(ProductDetailActivity.class, detail).setup().get();
        assertEquals(exported.getAbsolutePath(), ((MediaFile) detail.getParcelableExtra("video_file")).getPath());
        assertNotNull(((PlayerView) product.findViewById(R.id.vv_video_preview)).getPlayer().getCurrentMediaItem());
    }

    @Test
    public void newProductAfterTheHomeScreenIsRecreatedShowsFinishedVideos() throws Exception {
        OldAppTests.signIn("13700000008");
        // recreate() destroys and rebuilds the home screen, so get() returns the new instance that
        // receives the result below.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();

        // Delivers request code 3 with RESULT_OK and no data straight to the recreated screen.
        // Idling the main looper then runs anything it posted, after which both the main tabs and
        // the works tabs must be on position 1.
        main.onActivityResult(3, android.app.Activity.RESULT_OK, null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, ((TabLayout) main.findViewById(R.id.tablayout_main)).getSelectedTabPosition());
        assertEquals(1, ((TabLayout) main.findViewById(R.id.tablayout_works)).getSelectedTabPosition());
    }
}
