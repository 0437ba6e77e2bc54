package ai.ixtero.caption.edit.caption.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.greenrobot.eventbus.Subscribe;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.comm.db.AppDatabase;
import ai.ixtero.caption.comm.effect.CaptionHandler;
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.manager.UserSessionManager;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.service.PollOrderDetailService;
import app.caption.db.OrderInfo;
import ai.ixtero.caption.comm.model.response.OssFileVerityResponse;
import app.events.EventPoster;
import app.upload.FileUploader;
import app.upload.S3Proxy;
import upload.UploadListener;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import prefs.PreferenceStore;
import route.RouteHelper;
import stubs.server.StubServer;
import testsupport.AppHost;

/**
 * B10: the recognition panel the editor opens by route: its credit gate, and its recognise action
 * (order created and paid on the server stand-in, recorded as the clip's ASR task, polled by
 * PollOrderDetailService until the recognised captions are on the device).
 */
@RunWith(RobolectricTestRunner.class)
public class CaptionIdentifyFragmentTest {

    private static final long CLIP_ORDER_ID = 4242;
    private long userId;
    private String token;

    @Before
    public void setUp() throws Exception {
        AppHost.freshStores();
        AppHost.startServer();
        AppHost.loadRoutes();
        StubServer.setWorkDelayMs(0);
        userId = StubServer.addAccount("reco" + System.nanoTime() + "@example.com", "secret1");
        token = StubServer.signIn(userId);
        UserSessionManager.getInstance().saveLoginInfo(token, userId, "reco");
        ProUserManager.getInstance().clearProInfo();
        // the language the user chose last time (English)
        PreferenceStore.getInstance().putInt("key_default_language_id", 2);
    }

    @After
    public void tearDown() throws Exception {
        S3Proxy.forget();
        AppHost.stopServer();
    }

    /** Opens the panel as EditActivity.showCaptionIdentifyFragment does. */
    private CaptionIdentifyFragment open(long durationUs) {
        Map<String, String> args = new HashMap<>();
        args.put("clip_order_id", String.valueOf(CLIP_ORDER_ID));
        args.put("reco_type", "1");
        args.put("audio_length", String.valueOf(durationUs));
        args.put("is_horizontal", "true");
        args.put("video_width", "320");
        args.put("video_height", "240");
        args.put("caption_template_id", "0");
        args.put("if_has_legal_voice", "1");
        CaptionIdentifyFragment fragment = (CaptionIdentifyFragment) RouteHelper.buildFragment(
                "/module_edit/CaptionIdentifyActivity", args);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        for (int i = 0; i < 100 && fragment.leftCreditsThreshold < 0; i++) {
            AppHost.idle();
        }
        AppHost.idle();
        return fragment;
    }

    @Test
    public void proUserShortOfCreditsIsSentToGetMoreCredits() {
        StubServer.setPro(userId, System.currentTimeMillis() + 86_400_000L, 1);
        // three minutes need 3 credits; the user has 1
        CaptionIdentifyFragment fragment = open(180_000_000L);
        assertEquals(3, fragment.leftCreditsThreshold);
        assertEquals(View.VISIBLE, fragment.binding.flGetPro.getVisibility());
        assertEquals(View.GONE, fragment.binding.rlToRecognize.getVisibility());

        fragment.onGetProClicked(null);
        Intent next = Shadows.shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("pro_get_more_credits_for_captions", next.getStringExtra("from"));
    }

    /** Collects the events the panel posts to the editor. */
    public static class Posted {
        final List<BaseEvent> events = new ArrayList<>();

        @Subscribe
        public void onEvent(BaseEvent event) {
            events.add(event);
        }
    }

    @Test
    public void freeUsersVideoOverTheFreeDurationIsCut() throws Exception {
        // a new free account: 600 s of free time, free recognition of videos up to 10 minutes
        Posted posted = new Posted();
        EventPoster.getInstance().register(posted);
        try {
            open(1_200_000_000L).dispatchRecognize();
            // 300 s of the free time are used by an earlier recognition
            String created = call("order/app-create", "{\"audioLength\":300,\"lang\":2}");
            long id = com.google.gson.JsonParser.parseString(created).getAsJsonObject()
                    .getAsJsonObject("data").getAsJsonObject("order").get("orderId").getAsLong();
            call("order/free-pay", "{\"orderId\":" + id + "}");
            open(420_000_000L).dispatchRecognize();
            open(60_000_000L).dispatchRecognize();
        } finally {
            EventPoster.getInstance().unregister(posted);
        }
        List<String> seen = new ArrayList<>();
        for (BaseEvent e : posted.events) {
            if (e.getType() == 99 || e.getType() == 69) {
                seen.add(e.getType() + ":" + e.getIntData() + ":" + e.getLongData());
            }
        }
        // 20 min: over the free maximum; 7 min: over the 300 s left, only they are recognised;
        // 1 min: fits, recognised whole
        assertEquals("[99:2:600, 99:1:300, 69:1:0]", seen.toString());
    }

    @Test
    public void recognisedCaptionsComeBackFromTheServer() throws Exception {
        StubServer.setPro(userId, System.currentTimeMillis() + 86_400_000L, 10);
        CaptionIdentifyFragment fragment = open(2_000_000L);
        assertEquals(1, fragment.leftCreditsThreshold);
        assertEquals(View.GONE, fragment.binding.flGetPro.getVisibility());
        assertEquals(2, fragment.languageId);

        // the clip (a real 2 s video) goes up as the editor sends it (FileUploader type 39: S3 through
        // the AWS SDK, landing on the stand-in by the device's HTTPS proxy), and the verified file's
        // id goes to the panel
        S3Proxy.use();
        File video = new File("src/main/assets/video/tail_video_en_2.mp4");
        OssFileVerityResponse[] uploaded = {null};
        FileUploader.getInstance().setFileInfo(39, video.getAbsolutePath());
        FileUploader.getInstance().setUploadListener(new UploadListener() {
            @Override
            public void onUploadSuccess(OssFileVerityResponse data) {
                uploaded[0] = data;
            }
        });
        FileUploader.getInstance().startUpload();
        AppHost.waitFor(() -> uploaded[0] != null);
        assertNotNull(uploaded[0]);
        fragment.createOrder(String.valueOf(uploaded[0].getOssFileId()), video.getAbsolutePath(), "md5", false);
        List<OrderInfo>[] found = new List[]{Collections.emptyList()};
        AppHost.waitFor(() -> !(found[0] = AppDatabase.getInstance().asrTaskDao().queryByClipOrderId(CLIP_ORDER_ID)).isEmpty());
        List<OrderInfo> tasks = found[0];
        assertEquals(1, tasks.size());
        assertTrue(tasks.get(0).orderId > 0);
        // the order's request is kept for the later export order
        assertFalse(PreferenceStore.getInstance().getString(String.valueOf(CLIP_ORDER_ID)).isEmpty());
        // paid with the user's credits (the panel reads them again)
        AppHost.waitFor(() -> ProUserManager.getInstance().getProUserInfo().getLeftCredits() == 9);
        assertEquals(9, ProUserManager.getInstance().getProUserInfo().getLeftCredits());

        // the order is polled until the recognised captions are saved on the device: the server is
        // still recognising at the service's first read (state 1)
        StubServer.setWorkDelayMs(600_000);
        PollOrderDetailService service = Robolectric.setupService(PollOrderDetailService.class);
        ClipEditInfo clip = new ClipEditInfo();
        clip.setClipOrderId(CLIP_ORDER_ID);
        clip.setState(1);
        service.setClipEditInfos(Collections.singletonList(clip));
        AppHost.waitFor(() -> nextPollPlanned(service));
        assertTrue(nextPollPlanned(service));
        assertEquals(null, AppDatabase.getInstance().asrTaskDao().queryByClipOrderId(CLIP_ORDER_ID).get(0).localAsrJsonPath);
        // the recognition ends; the service's next read, 5 s on, brings the captions
        StubServer.setWorkDelayMs(0);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        String[] saved = {null};
        AppHost.waitFor(() -> {
            OrderInfo task = AppDatabase.getInstance().asrTaskDao().queryByClipOrderId(CLIP_ORDER_ID).get(0);
            if (task.localAsrJsonPath != null && new File(task.localAsrJsonPath).length() > 0) {
                saved[0] = task.localAsrJsonPath;
            }
            return saved[0] != null;
        });
        String local = saved[0];
        assertNotNull(local);
        String json = new String(Files.readAllBytes(new File(local).toPath()), "UTF-8");
        List<CaptionItemModel> lines = CaptionHandler.parseCaptionResults(json, local + ".tmp");
        assertFalse(lines.isEmpty());
    }

    /** The service has its answer and has planned its next read of the orders. */
    private static boolean nextPollPlanned(PollOrderDetailService service) {
        try {
            java.lang.reflect.Field handler = PollOrderDetailService.class.getDeclaredField("pollHandler");
            handler.setAccessible(true);
            return ((android.os.Handler) handler.get(service)).hasMessages(13411);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private String call(String path, String json) throws Exception {
        Request request = new Request.Builder().url(StubServer.baseUrl() + path).header("auth-token", token)
                .post(RequestBody.create(json, MediaType.get("application/json"))).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }
}
