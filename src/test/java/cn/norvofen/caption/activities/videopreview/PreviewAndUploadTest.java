/*
 * Tests the step from a picked video to the order screen, each against a new signed-in user with a
 * 2 s video. The preview test opens the video, clicks next and runs the recorded upload service by
 * hand, because Robolectric does not start it. It then expects a start-for-result of PayActivity
 * carrying a positive file id and the MD5 of the file's bytes. The picker test holds the
 * media-store query on its thread until the picker screen has been destroyed, then waits for that
 * thread to end. The missing-file test feeds the upload service the same request twice and counts
 * the failure broadcasts.
 */
package cn.norvofen.caption.activities.videopreview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.VideoView;

import cn.norvofen.caption.OldAppTests;
import cn.norvofen.caption.OldAppWithServer;
import cn.norvofen.caption.R;
import cn.norvofen.caption.activities.choosevideo.ChooseVideoActivity;
import cn.norvofen.caption.activities.pay.PayActivity;
import cn.norvofen.caption.models.MediaFile;
import cn.norvofen.caption.service.upload.UploadFileService;
import cn.norvofen.caption.service.upload.UploadManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ContentProviderController;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.concurrent.CountDownLatch;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import testsupport.MediaStoreHost;

/** L3: a picked video is previewed, uploaded through the upload service to the object store and handed to the order screen. */
public class PreviewAndUploadTest extends OldAppWithServer {

    private File video;

    @Before
    public void setUp() throws Exception {
        OldAppTests.freshSignedIn("13700000003");
        video = OldAppTests.colourVideo("picked.mp4", "blue", 2);
    }

    @Test
    public void pickedVideoIsPreviewedUploadedAndOrdered() throws Exception {
        Intent picked = new Intent(RuntimeEnvironment.getApplication(), VideoPreviewActivity.class);
        picked.putExtra(VideoPreviewActivity.EXTRA_VIDEO_FILE, new MediaFile(Uri.fromFile(video), video.getAbsolutePath()));
        ActivityController<VideoPreviewActivity> controller = Robolectric.buildActivity(VideoPreviewActivity.class, picked).setup();
        VideoPreviewActivity preview = controller.get();
        VideoView player = preview.findViewById(R.id.vv_video_preview);
        // The preview plays the picked file's absolute path, taken from the MediaFile extra.
        assertEquals(video.getAbsolutePath(), shadowOf(player).getVideoPath());

        preview.findViewById(R.id.tv_next).performClick();
        // Clicking next only records a start request for the upload service.
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UploadFileService.class.getName(), upload.getComponent().getClassName());
        // The service is built from the recorded intent and started with flags 0 and start id 1,
        // so its work runs in the test.
        Robolectric.buildIntentService(UploadFileService.class, upload).create().startCommand(0, 1);

        ShadowActivity shadow = shadowOf(preview);
        // The upload finishes in the background, so the test waits until the preview has asked for
        // the order screen.
        OldAppTests.waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
        assertNotNull("the upload ends on the order screen", next);
        assertEquals(PayActivity.class.getName(), next.intent.getComponent().getClassName());
        long fileId = next.intent.getLongExtra(PayActivity.EXTRA_FILE_ID, -1);
        assertTrue(fileId > 0);

        // %032x pads the digest to 32 hex digits, because BigInteger drops leading zeros: a digest
        // starting with byte 0x0f would otherwise print 31 digits.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(Files.readAllBytes(video.toPath()))));
        assertEquals("the object store holds the file's bytes", md5, next.intent.getStringExtra(PayActivity.EXTRA_VIDEO_MD5));
    }

    @Test
    public void leavingThePickerBeforeItsVideosLoadDoesNotCrash() throws Exception {
        CountDownLatch left = new CountDownLatch(1);
        // A one-slot array lets the provider's query record its thread from inside the anonymous
        // class.
        Thread[] loader = new Thread[1];
        // the media store answers the picker's load (with no videos) only once the user has left
        ContentProviderController.of(new MediaStoreHost() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
                loader[0] = Thread.currentThread();
                try {
                    // The query blocks until the activity is gone, so the load result arrives
                    // after destroy.
                    left.await();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                // Answering with a null cursor gives the picker no videos to show.
                return null;
            }
        }).create(MediaStore.AUTHORITY);

        // Runs the full lifecycle through destroy while the load is still blocked.
        Robolectric.buildActivity(ChooseVideoActivity.class).setup().pause().stop().destroy();
        left.countDown();
        // Releasing the latch lets the blocked query return; the test passes if the loader thread
        // ends without the late result crashing the app.
        OldAppTests.waitFor(() -> loader[0] != null && !loader[0].isAlive());
    }

    @Test
    public void eachUploadOfAMissingFileReportsItsFailure() {
        int[] failures = {0};
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only broadcasts whose upload_status is 4 are counted; the assertion below treats
                // those as failure reports.
                failures[0] += intent.getIntExtra("upload_status", 0) == 4 ? 1 : 0;
            }
        }, new IntentFilter(UploadManager.ACTION));
        Intent missing = new Intent(RuntimeEnvironment.getApplication(), UploadFileService.class)
                .putExtra(UploadFileService.EXTRA_FILE_PATH, new File(video.getParentFile(), "gone.mp4").getPath());
        IntentServiceController<UploadFileService> service = Robolectric.buildIntentService(UploadFileService.class, missing).create();
        // The same intent is handled twice, as two separate upload requests for a file that does
        // not exist.
        service.handleIntent().handleIntent();
        // Broadcasts sent through LocalBroadcastManager are delivered on the main looper, so it is
        // idled before counting.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the second request's failure is reported too", 2, failures[0]);
    }
}
