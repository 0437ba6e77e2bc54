/*
 * Runs the caption round trip against the local server: a 3 s order is created and paid from free
 * time, then polled until state 2. The recognised JSON is fetched from the order's remote path and
 * parsed into lines, the first line is edited and exported with
 * CaptionHandler.exportCaptionsToFile, and user.json is read back over HTTP to find the edit. A
 * second test uploads for an order that does not exist and expects false to be reported. setUp
 * starts the server with no work delay and signs a new account in; tearDown stops it.
 */
package ai.ixtero.caption.comm.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import ai.ixtero.caption.base.utils.JsonUrlUtils;
import ai.ixtero.caption.comm.manager.UserSessionManager;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.response.AppOrderInfo;
import ai.ixtero.caption.comm.model.response.AppOrderResponse;
import app.api.ResultCallback;
import app.caption.api.CaptionApiRepository;
import app.net.JsonCallback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stubs.server.StubServer;
import testsupport.AppHost;

/**
 * B10/B11: the captions the server stand-in recognised are read as lines; a line's text and end time are
 * edited and the lines are written back to the order (PUT order/{orderId}/upload).
 */
@RunWith(RobolectricTestRunner.class)
public class CaptionWriteBackTest {

    /**
     * One client serves every call() in the class.
     */
    private final OkHttpClient http = new OkHttpClient();
    private String token;

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        AppHost.loadRoutes();
        StubServer.setWorkDelayMs(0);
        long userId = StubServer.addAccount("lines@example.com", "secret1");
        token = StubServer.signIn(userId);
        UserSessionManager.getInstance().saveLoginInfo(token, userId, "lines");
    }

    @After
    public void tearDown() throws Exception {
        AppHost.stopServer();
    }

    /**
     * The method is used only when json is non-null; without a body the builder's default GET is
     * sent. The result is the body text on a 2xx status and null on any other status.
     */
    private String call(String method, String path, String json) throws Exception {
        Request.Builder b = new Request.Builder().url(StubServer.baseUrl() + path).header("auth-token", token);
        if (json != null) {
            b.method(method, RequestBody.create(json, MediaType.get("application/json")));
        }
        try (Response r = http.newCall(b.build()).execute()) {
            return r.isSuccessful() ? r.body().string() : null;
        }
    }

    @Test
    public void editedLineIsWrittenBackToTheOrder() throws Exception {
        // A recognition order of 3 s, paid from the new account's free time.
        String created = call("POST", "order/app-create", "{\"audioLength\":3,\"lang\":1,\"wordMaxCnt\":2}");
        // The new order's id is read from data.order.orderId in the create reply.
        long orderId = com.google.gson.JsonParser.parseString(created).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonObject("order").get("orderId").getAsLong();
        // The free-pay reply is not checked; the poll below is what shows the order went through.
        call("POST", "order/free-pay", "{\"orderId\":" + orderId + "}");
        // The app polls the order until recognition is done, then reads the recognised captions.
        CaptionApiRepository api = new CaptionApiRepository();
        AtomicReference<AppOrderInfo> done = new AtomicReference<>();
        // At most 20 rounds; each asks for the order and waits for done, and the loop stops at the
        // first reply whose state is 2.
        for (int i = 0; i < 20 && done.get() == null; i++) {
            api.getAppOrder(orderId, new ResultCallback<AppOrderResponse>() {
                @Override
                public void onSuccess(AppOrderResponse data) {
                    if (data.getOrder().getOrderState() == 2) {
                        done.set(data.getOrder());
                    }
                }
            });
            AppHost.waitFor(() -> done.get() != null);
        }
        AtomicReference<String> asrJson = new AtomicReference<>();
        // onFailure stores an empty string, so the wait below ends on a failed fetch as well.
        JsonUrlUtils.fetchJsonFromUrl(done.get().getRemoteAsrJsonPath(), new JsonUrlUtils.LoadCallback() {
            @Override
            public void onSuccess(String jsonContent) {
                asrJson.set(jsonContent);
            }

            @Override
            public void onFailure(String errorMessage) {
                asrJson.set("");
            }
        });
        AppHost.waitFor(() -> asrJson.get() != null);
        String asr = asrJson.get();

        // The path named after the order id in the cache folder is parseCaptionResults' second
        // argument, where the split test passes an empty string.
        File temp = new File(RuntimeEnvironment.getApplication().getCacheDir(), orderId + ".json");
        List<CaptionItemModel> lines = CaptionHandler.parseCaptionResults(asr, temp.getAbsolutePath());
        assertFalse(lines.isEmpty());

        CaptionItemModel first = lines.get(0);
        first.setS("edited line");
        // The end time moves to 1.2 s, so the written file must carry the new time as well as the
        // new text.
        first.setEt("00:00:01,200");
        AtomicReference<Boolean> written = new AtomicReference<>();
        // onMessage stores false, so the wait ends whether the upload succeeded or reported an
        // error.
        CaptionHandler.exportCaptionsToFile(lines, orderId, new JsonCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean ok) {
                written.set(ok);
            }

            @Override
            public void onMessage(String message) {
                written.set(false);
            }
        });
        AppHost.waitFor(() -> written.get() != null);
        assertEquals(Boolean.TRUE, written.get());

        // Reads back the file the server stored for the order; the JSON itself is given as the
        // assertion message so a failure shows what was stored.
        String userJson = call("GET", "files/order/" + orderId + "/user.json", null);
        assertTrue(userJson, userJson.contains("\"edited line\""));
        assertTrue(userJson, userJson.contains("00:00:01,200"));
    }

    @Test
    public void writeBackTheServerRefusesIsNotReportedAsDone() throws Exception {
        // A small file named after an order id that the server does not have; its "{}" content
        // does not matter for this test.
        File json = new File(RuntimeEnvironment.getApplication().getCacheDir(), "987654321_temp.json");
        java.nio.file.Files.write(json.toPath(), "{}".getBytes());
        AtomicReference<Boolean> written = new AtomicReference<>();
        // No such order on the server: it answers with an error code.
        new CaptionApiRepository().uploadUserJson(987654321L, json, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean ok) {
                written.set(ok);
            }

            @Override
            public void onMessage(String message) {
                written.set(false);
            }
        });
        AppHost.waitFor(() -> written.get() != null);
        // FALSE comes either from onSuccess(false) or from onMessage; both count as not done.
        assertEquals(Boolean.FALSE, written.get());
    }
}
