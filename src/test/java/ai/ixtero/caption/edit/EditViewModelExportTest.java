/*
 * Runs EditViewModel.checkBeforeExport against the stub server, with a freshly signed-in user and
 * a clip edit record for CLIP in the edit store. Each test first orders the clip's recognition
 * through CaptionIdentifyViewModel and then checks the export. The outcome is read from three
 * places: the export flag live data, the latest toast, and the number of ASR task rows stored for
 * the clip. The limit case first fills the account with five unfinished orders through direct HTTP
 * calls.
 */
package ai.ixtero.caption.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ai.ixtero.caption.comm.db.AppDatabase;
import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.manager.UserSessionManager;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import cn.norvofen.caption.R;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stubs.server.StubServer;
import testsupport.AppHost;
import testsupport.SignedIn;
import viewmodel.CaptionIdentifyViewModel;

/**
 * B25: EditViewModel.checkBeforeExport asks the server whether an order may be placed: 1 sends the
 * export order (made from the recognition request kept for the clip), 2 is the order limit and
 * sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class EditViewModelExportTest {

    /**
     * Clip order id shared by the stored edit info, the recognition order and the task-row query
     * in tasks().
     */
    private static final long CLIP = 777;
    private String token;

    @Before
    public void setUp() throws Exception {
        AppHost.freshStores();
        AppHost.startServer();
        AppHost.loadRoutes();
        // A zero work delay lets the recognition in recognise() finish without waiting.
        StubServer.setWorkDelayMs(0);
        SignedIn.newUser("export");
        // Kept for the direct HTTP calls in call(), which act as the same signed-in user.
        token = UserSessionManager.getInstance().getToken();
        ClipEditInfo info = new ClipEditInfo();
        info.setClipOrderId(CLIP);
        CaptionEditStore.getInstance().setClipEditInfo(info);
    }

    @After
    public void tearDown() throws Exception {
        AppHost.stopServer();
    }

    /** The recognition order of the clip, made by the recognition panel's view model. */
    private void recognise() throws InterruptedException {
        CaptionIdentifyViewModel reco = new CaptionIdentifyViewModel();
        reco.createOrder("0", 8, 2, -1, -1, 1, String.valueOf(CLIP), "/sdcard/clip.mp4", "md5", 3, null,
                true, 1, null, false, false, false, false, "3");
        // A null value means the order call has not answered yet, so this polls until it is set
        // either way.
        AppHost.waitFor(() -> reco.getCreateOrderResult().getValue() != null);
        assertEquals(Boolean.TRUE, reco.getCreateOrderResult().getValue());
    }

    /**
     * After recognise() this is 1. An export order that is sent adds a row, so 2 means sent and 1
     * means nothing was sent.
     */
    private int tasks() {
        return AppDatabase.getInstance().asrTaskDao().queryByClipOrderId(CLIP).size();
    }

    @Test
    public void allowedExportSendsTheOrder() throws Exception {
        recognise();
        EditViewModel model = new EditViewModel();
        model.checkBeforeExport("md5-2", 0, "/sdcard/export.mp4", 3, null);
        AppHost.waitFor(() -> model.getExportFlagLiveData().getValue() != null);
        assertEquals(Boolean.TRUE, model.getExportFlagLiveData().getValue());
        assertEquals(2, tasks());
    }

    @Test
    public void orderLimitStopsTheExport() throws Exception {
        recognise();
        // five recognitions still running: the server answers 2
        StubServer.setWorkDelayMs(600_000);
        for (int i = 0; i < 5; i++) {
            String created = call("order/app-create", "{\"audioLength\":3,\"lang\":2}");
            // The new order's id is read from data.order.orderId in the create response and then
            // paid for free, so the order is started.
            long id = com.google.gson.JsonParser.parseString(created).getAsJsonObject()
                    .getAsJsonObject("data").getAsJsonObject("order").get("orderId").getAsLong();
            call("order/free-pay", "{\"orderId\":" + id + "}");
        }
        EditViewModel model = new EditViewModel();
        model.checkBeforeExport("md5-2", 0, "/sdcard/export.mp4", 3, null);
        // On the limit the export flag stays null, so the test waits for the toast instead.
        AppHost.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.errorOrderLimit),
                ShadowToast.getTextOfLatestToast());
        assertNull(model.getExportFlagLiveData().getValue());
        assertEquals(1, tasks());
    }

    /**
     * Posts the JSON body to the stub server with the user's token. Try-with-resources closes the
     * response, and the raw body text is returned.
     */
    private String call(String path, String json) throws Exception {
        Request request = new Request.Builder().url(StubServer.baseUrl() + path).header("auth-token", token)
                .post(RequestBody.create(json, MediaType.get("application/json"))).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }
}
