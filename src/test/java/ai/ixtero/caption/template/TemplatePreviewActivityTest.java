/*
 * Drives the template flow end to end under Robolectric. Each test opens the template list through
 * its router path and waits for the list loaded from the test server. It then taps one row and
 * builds the preview screen from the intent that the tap starts. The free-template test presses
 * "try now" and checks that the package files appear under files/effect/template/<id>, and that
 * the picker then starts with that template id. The Pro test checks that a free user gets the Pro
 * dialog, that its button leads to the subscription route, and that nothing is downloaded. Each
 * screen is built by hand from the intent the previous one started, so every step depends on the
 * one before it.
 */
package ai.ixtero.caption.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.function.BooleanSupplier;

import ai.ixtero.caption.choose.ChooseVideoActivity;
import ai.ixtero.caption.choose.TestMediaStore;
import ai.ixtero.caption.comm.manager.ProUserManager;
import testsupport.AppHost;
import testsupport.AppWithServer;
import testsupport.Screens;

/**
 * B28: the template list comes from the server stand-in; "try now" on a free template downloads
 * and unzips its package, then opens the picker; a Pro template sends a free user to the
 * subscription route.
 */
public class TemplatePreviewActivityTest extends AppWithServer {

    @Before
    public void setUp() throws Exception {
        // Each test starts from fresh app stores, so downloaded files or user state left by
        // another test cannot decide its outcome.
        AppHost.freshStores();
        // The picker that the free-template test opens reads videos and images, so both media
        // permissions are granted up front.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES);
    }

    /**
     * Waits through AppHost and then asserts the condition. A timeout therefore fails the test
     * here, instead of later assertions failing on half-loaded state.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        AppHost.waitFor(done);
        assertTrue(done.getAsBoolean());
    }

    /** Opens the list by its route and taps the row at position; returns the preview screen. */
    private TemplatePreviewActivity openPreview(int position) throws Exception {
        ARouter.getInstance().build("/module_template/TemplateMoreActivity").navigation();
        Intent listIntent = Screens.next();
        assertEquals(TemplateMoreActivity.class.getName(), listIntent.getComponent().getClassName());
        TemplateMoreActivity list = Robolectric.buildActivity(TemplateMoreActivity.class, listIntent).setup().get();
        // The list loads asynchronously. Two templates are expected: id 101 first, which is free,
        // and "Karaoke" second, which the Pro test uses.
        waitFor(() -> list.templates.size() == 2);
        assertEquals(101L, list.templates.get(0).getId());
        assertEquals("Karaoke", list.templates.get(1).getPackageName());

        RecyclerView rows = list.binding.allTemplateRecycler;
        // Robolectric does not lay out views on its own. The recycler is measured and laid out
        // into a 1080x1920 box so that the tapped row has a view holder and is not null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent previewIntent = Screens.next();
        assertEquals(TemplatePreviewActivity.class.getName(), previewIntent.getComponent().getClassName());
        ActivityController<TemplatePreviewActivity> preview =
                Robolectric.buildActivity(TemplatePreviewActivity.class, previewIntent).setup();
        // the pager turns to the tapped template
        long tapped = list.templates.get(position).getId();
        // This wait is not asserted. Callers check the id themselves, so a pager that never turns
        // shows up as their assertEquals failing.
        AppHost.waitFor(() -> preview.get().getCurrentEffect().getId() == tapped);
        return preview.get();
    }

    @Test
    public void freeTemplateIsDownloadedUnzippedAndOpensThePicker() throws Exception {
        TemplatePreviewActivity preview = openPreview(0);
        assertEquals(101L, preview.getCurrentEffect().getId());

        preview.binding.tryNowButton.performClick();
        // config.json and bold_pop.js inside the folder named by the id show that the package was
        // both downloaded and unzipped.
        File config = new File(app.getFilesDir(), "effect/template/101/config.json");
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes each intent it returns. The next[0] != null check stops a
        // later poll from overwriting the found intent with null.
        waitFor(() -> next[0] != null || (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertTrue(config.isFile());
        assertTrue(new File(app.getFilesDir(), "effect/template/101/bold_pop.js").isFile());
        assertEquals(ChooseVideoActivity.class.getName(), next[0].getComponent().getClassName());
        // 5 is the value the picker reads back as openChooseVideo below.
        assertEquals(5, next[0].getIntExtra("open_choose_video", -1));
        assertEquals(101L, next[0].getLongExtra("caption_template_id", -1));
        // The picker opens and keeps the template the project will start with.
        Robolectric.setupContentProvider(TestMediaStore.class, "media");
        ChooseVideoActivity picker = Robolectric.buildActivity(ChooseVideoActivity.class, next[0]).setup().get();
        assertEquals(101L, picker.captionTemplateId);
        assertEquals(5, picker.openChooseVideo);
    }

    @Test
    public void proTemplateSendsAFreeUserToTheSubscriptionRoute() throws Exception {
        // The Pro dialog is meant for a free user, so the test first confirms that the fresh
        // stores leave the user without Pro.
        assertTrue(!ProUserManager.getInstance().isProUser());
        TemplatePreviewActivity preview = openPreview(1);
        assertEquals(102L, preview.getCurrentEffect().getId());

        preview.binding.tryNowButton.performClick();
        assertTrue(preview.proEffectDialog.isShowing());
        // The "Get Pro" button.
        preview.proEffectDialog.leftView.performClick();
        Intent next = Screens.next();
        assertNotNull(next);
        assertEquals("homePageTemplateGetPro", next.getStringExtra("from"));
        assertTrue(next.getComponent().getClassName().startsWith("cn.norvofen.caption.module_vip.Subscribe"));
        // No folder for template 102 shows that the Pro gate stops the flow before any download
        // starts.
        assertTrue(!new File(app.getFilesDir(), "effect/template/102").exists());
    }
}
