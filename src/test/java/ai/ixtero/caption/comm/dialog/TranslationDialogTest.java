/*
 * Each test starts the local server, signs a new account in, creates a caption order over plain
 * HTTP and builds a host activity; tearDown stops the server. openTranslateAll sets the Pro user
 * type directly, binds one "hello world" line, with source language 1 and a chosen target, to a
 * shown TranslationDialog, and waits until its translate-all button is enabled. Clicking that
 * button opens the subscription page for user type 1 and nothing for type 2. Clicking confirm
 * translates the single line, and the server's reply is the text prefixed with the target language
 * id in brackets.
 */
package ai.ixtero.caption.comm.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.manager.UserSessionManager;
import ai.ixtero.caption.comm.model.CaptionInfo;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.caption.TemplateItem;
import ai.ixtero.caption.comm.model.caption.style.CaptionFg;
import ai.ixtero.caption.comm.model.response.ProUserInfo;
import cn.norvofen.caption.R;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stubs.server.StubServer;
import testsupport.AppHost;

/**
 * B13: a line is translated through the server stand-in (trans/send, trans/query); "translate all" (full
 * translation) is Pro-gated, and a free user is sent to the subscription page.
 */
@RunWith(RobolectricTestRunner.class)
public class TranslationDialogTest {

    private Application app;
    private AppCompatActivity host;
    private long orderId;
    /**
     * dialog and line are replaced by every openTranslateAll call; the tests read them afterwards,
     * and line is the object the dialog writes the translation into.
     */
    private TranslationDialog dialog;
    private CaptionItemModel line;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Started before signing in because the account and token are created on this server;
        // tearDown stops it again.
        AppHost.startServer();
        AppHost.loadRoutes();
        long userId = StubServer.addAccount("trans@example.com", "secret1");
        String token = StubServer.signIn(userId);
        // Saving the session makes the dialog's own requests carry this token.
        UserSessionManager.getInstance().saveLoginInfo(token, userId, "trans");
        // The caption order the lines belong to (made on the server stand-in, as recognition would).
        try (Response r = new OkHttpClient().newCall(new Request.Builder()
                .url(StubServer.baseUrl() + "order/app-create")
                .header("auth-token", token)
                .post(RequestBody.create("{\"audioLength\":3,\"lang\":1}", MediaType.get("application/json")))
                .build()).execute()) {
            // The body is read inside the try-with-resources block, since closing the response
            // closes its body too.
            String body = r.body().string();
            // The id sits at data.order.orderId in the reply; a reply of another shape makes this
            // chain throw and the setup fail.
            orderId = com.google.gson.JsonParser.parseString(body).getAsJsonObject()
                    .getAsJsonObject("data").getAsJsonObject("order").get("orderId").getAsLong();
        }
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        AppHost.stopServer();
    }

    private View openTranslateAll(int userType) throws InterruptedException {
        // Target language 2 is the default, which is why translations in these tests come back
        // prefixed with "[2]".
        return openTranslateAll(userType, 2);
    }

    private View openTranslateAll(int userType, int transLanguageId) throws InterruptedException {
        ProUserInfo user = new ProUserInfo();
        user.setUserType(userType);
        // Set straight on the field so no server fetch is needed; the tests treat type 1 as free
        // and type 2 as Pro.
        ProUserManager.getInstance().proUserInfo = user;
        CaptionInfo info = new CaptionInfo();
        info.setOrderId(orderId);
        info.setLanguageId(1);
        // Passing -1 leaves the line without a target language, as the language-picker test needs.
        info.setTransLanguageId(transLanguageId);
        // The styles a project's captions carry (set when the order's captions are first applied).
        TemplateItem style = new TemplateItem();
        style.setForeground(new CaptionFg());
        TemplateItem transStyle = new TemplateItem();
        transStyle.setForeground(new CaptionFg());
        info.setTemplateItem(style);
        info.setTransTemplateItem(transStyle);
        line = new CaptionItemModel();
        line.setS("hello world");
        line.setBt("00:00:00,000");
        line.setEt("00:00:01,000");
        List<CaptionItemModel> lines = new ArrayList<>();
        lines.add(line);
        dialog = new TranslationDialog(host);
        dialog.show();
        // line is inside the list passed here, so the translation the dialog stores can be read
        // back from line.
        dialog.bindCaptions("hello world", 0, "", info, lines);
        View translateAll = dialog.findViewById(R.id.rl_translate);
        assertNotNull(translateAll);
        // The button is enabled once the order's details came back from the server.
        AppHost.waitFor(translateAll::isEnabled);
        assertTrue(translateAll.isEnabled());
        return translateAll;
    }

    @Test
    public void freeUserIsSentToTheSubscriptionPage() throws Exception {
        View translateAll = openTranslateAll(1);
        translateAll.performClick();
        // idle runs the main looper so the work posted by the click has finished before the
        // started activity is checked.
        AppHost.idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        // The class that /module_vip/SubscribeActivity routes to.
        assertEquals("cn.norvofen.caption.module_vip.SubscribeV7Activity", next.getComponent().getClassName());
        assertEquals("translationLimit", next.getStringExtra("from"));
    }

    @Test
    public void proUserIsNotSentToTheSubscriptionPage() throws Exception {
        View translateAll = openTranslateAll(2);
        translateAll.performClick();
        AppHost.idle();
        // null means no activity was started at all, not merely a different one.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void translatingALineAddsItsTranslation() throws Exception {
        // With the server's work delay at 0, the translation is ready without the test waiting out
        // that delay.
        StubServer.setWorkDelayMs(0);
        openTranslateAll(1);
        View translateLine = dialog.findViewById(R.id.btn_confirm);
        // Only translate-all is gated: the single-line button is enabled even for this free user.
        assertTrue(translateLine.isEnabled());
        translateLine.performClick();
        AppHost.waitFor(() -> line.getTs() != null && !line.getTs().isEmpty());
        // The "[2]" prefix shows the default target language id reached the request.
        assertEquals("[2] hello world", line.getTs());
        android.widget.EditText transEditor = dialog.findViewById(R.id.et_trans);
        // The same translation is also shown in the dialog's translation field.
        assertEquals("[2] hello world", transEditor.getText().toString());
    }

    @Test
    public void aLineWithoutATranslationGoesToThePickedLanguage() throws Exception {
        StubServer.setWorkDelayMs(0);
        openTranslateAll(1, -1);
        dialog.findViewById(R.id.ll_language).performClick();
        // The language picker is the most recently shown dialog, so it is fetched through
        // ShadowDialog.
        LanguageSelectDialog picker = (LanguageSelectDialog) ShadowDialog.getLatestDialog();
        picker.selectById(6);
        picker.confirmSelection(picker.getContext());
        dialog.findViewById(R.id.btn_confirm).performClick();
        AppHost.waitFor(() -> line.getTs() != null && !line.getTs().isEmpty());
        // The "[6]" prefix shows the picked id 6, not the unset -1, was used as the target.
        assertEquals("[6] hello world", line.getTs());
    }
}
