package cn.norvofen.caption.activities.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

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
 * Works tab; an exported video opens its detail screen from the finished videos.
 */
public class WorksTest extends OldAppWithServer {

    /** The Works tab's list on page (0 my works, 1 finished videos), laid out. */
    private static ListView worksList(MainActivity main, int page) {
        ((TabLayout) main.findViewById(R.id.tablayout_main)).getTabAt(1).select();
        ((TabLayout) main.findViewById(R.id.tablayout_works)).getTabAt(page).select();
        Waits.until(() -> ((ViewPager) main.findViewById(R.id.viewpager_works)).getCurrentItem() == page);
        ViewPager pager = main.findViewById(R.id.viewpager_works);
        ListView list = pager.getChildAt(page).findViewById(R.id.lv_works);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        return list;
    }

    @Test
    public void recognisedCaptionsArriveAndTheWorkOpensInTheEditor() throws Exception {
        OldAppTests.freshSignedIn("13700000005");
        File video = OldAppTests.colourVideo("clip.mp4", "red", 3);
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, OldAppTests.orderScreenFor(video, 3000L)).setup().get();
        OldAppTests.waitFor(() -> pay.findViewById(R.id.cb_free_recognition).isEnabled());
        pay.findViewById(R.id.tv_pay_immediately).performClick();
        OldAppTests.waitFor(pay::isFinishing);
        long orderId = DBManager.getInstance().queryAllWorks().get(0).getOrderId();

        // the app starts (its first run copies the templates, effects and watermarks); the home
        // screen asks for the works waiting for captions until they have arrived
        SplashActivity splash = OldAppTests.firstRun();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        Waits.withClock(Duration.ofMillis(500), () -> !DBManager.getInstance().queryWorksById(orderId).getSrtJsonLocalPath().isEmpty());
        Works work = DBManager.getInstance().queryWorksById(orderId);
        assertTrue("captions saved on the work", new File(work.getSrtJsonLocalPath()).length() > 0);

        ListView list = worksList(main, 0);
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        ShadowActivity.IntentForResult editor = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(EditCaptionActivity.class.getName(), editor.intent.getComponent().getClassName());
        EditCaptionActivity edit = Robolectric.buildActivity(EditCaptionActivity.class, editor.intent).setup().get();
        Waits.withClock(Duration.ofMillis(200), () -> EditCaptionActivity.getFragment(edit) != null
                && !EditCaptionFragment.getCaptionItems(EditCaptionActivity.getFragment(edit)).isEmpty());
        assertTrue("the editor shows the work's captions",
                !EditCaptionFragment.getCaptionItems(EditCaptionActivity.getFragment(edit)).isEmpty());
    }

    @Test
    public void finishedVideoOpensItsDetailScreen() throws Exception {
        long userId = OldAppTests.signIn("13700000006");
        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/huiying/" + userId);
        dir.mkdirs();
        File exported = new File(dir, "clip_1.mp4");
        Files.copy(OldAppTests.colourVideo("clip.mp4", "blue", 1).toPath(), exported.toPath());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = worksList(main, 1);
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        Intent detail = Screens.next();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        ProductDetailActivity product = Robolectric.buildActivity(ProductDetailActivity.class, detail).setup().get();
        assertEquals(exported.getAbsolutePath(), ((MediaFile) detail.getParcelableExtra("video_file")).getPath());
        assertNotNull(((PlayerView) product.findViewById(R.id.vv_video_preview)).getPlayer().getCurrentMediaItem());
    }
}
