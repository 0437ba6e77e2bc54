/*
 * Checks the order screen for a freshly uploaded 3 s video: setUp signs in a new user and makes
 * the video, and each screen test builds PayActivity from OldAppTests.orderScreenFor and waits for
 * the free-recognition box to become enabled before touching it. Covering the order with free time
 * must finish the screen with RESULT_OK and store a local Works row. An Alipay order the server
 * never marks paid must leave the screen open, store nothing and stay unpaid on the server.
 * Marking the order paid through StubServer while the screen waits must lead to a stored work
 * carrying the server's order id. serverOrder reads the order back from the server with the
 * session token.
 */
package cn.norvofen.caption.activities.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.norvofen.caption.OldAppTests;
import cn.norvofen.caption.OldAppWithServer;
import cn.norvofen.caption.R;
import cn.norvofen.caption.api.NorvoFenApiClient;
import cn.norvofen.caption.db.DBManager;
import cn.norvofen.caption.db.Works;
import cn.norvofen.caption.utils.UserSession;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import stubs.server.StubServer;

/**
 * L4: the recognition order of an uploaded video is paid by free minutes (kept as a work), or stays
 * unpaid when the payment app does not confirm.
 */
public class OrderAndPayTest extends OldAppWithServer {

    private File video;

    @Before
    public void setUp() throws Exception {
        OldAppTests.freshSignedIn("13700000001");
        // Rebuilt before every test, so each test starts from a new signed-in user with no orders
        // or works.
        video = OldAppTests.colourVideo("clip.mp4", "red", 3);
    }

    @Test
    public void orderWithinFreeMinutesIsPaidByThemAndKeptAsAWork() throws Exception {
        // The 3000 passed here goes with the 3 s video made in setUp, which the checked-box
        // assertion below relies on.
        Intent payIntent = OldAppTests.orderScreenFor(video, 3000L);

        PayActivity pay = Robolectric.buildActivity(PayActivity.class, payIntent).setup().get();
        // The checked state is read only after the box becomes enabled; reading it earlier could
        // see the default before the free-time data has arrived.
        OldAppTests.waitFor(() -> pay.findViewById(R.id.cb_free_recognition).isEnabled());
        assertTrue("600 free seconds cover a 3 s video", ((android.widget.CheckBox) pay.findViewById(R.id.cb_free_recognition)).isChecked());

        // Paying with the free box still checked takes the free path, with no payment app
        // involved.
        pay.findViewById(R.id.tv_pay_immediately).performClick();
        OldAppTests.waitFor(pay::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        // get(0) fails with an exception if no work was stored, so this line also asserts that one
        // exists.
        Works work = DBManager.getInstance().queryAllWorks().get(0);
        assertEquals(PaymentPresenter.PAY_TYPE_FREE, work.getPayType());
        assertEquals(video.getAbsolutePath(), work.getVideoPath());
    }

    @Test
    public void alipayOrderThatIsNotConfirmedStaysUnpaid() throws Exception {
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, OldAppTests.orderScreenFor(video, 3000L)).setup().get();
        OldAppTests.waitFor(() -> pay.findViewById(R.id.cb_free_recognition).isEnabled());
        // The clicks must come in this order: switch from free to paid recognition, choose Alipay,
        // then pay.
        pay.findViewById(R.id.cb_paid_recognition).performClick();
        pay.findViewById(R.id.layout_ali_pay).performClick();
        pay.findViewById(R.id.tv_pay_immediately).performClick();
        // the store app does not confirm: the screen says the payment failed
        OldAppTests.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // A failed payment leaves the screen open and keeps the video out of the works table.
        assertFalse(pay.isFinishing());
        assertTrue(DBManager.getInstance().queryAllWorks().isEmpty());
        JSONObject order = serverOrder();
        assertNotNull("one order", order);
        assertEquals("the order stays unpaid", 0, order.getInt("payState"));
    }

    /** The order as the server holds it (the user's only order). */
    private static JSONObject serverOrder() throws Exception {
        String token = UserSession.getInstance(RuntimeEnvironment.getApplication()).getToken();
        // execute() runs the request synchronously on the test thread, and the order list is read
        // from the "data" array of the JSON body.
        JSONArray list = new JSONObject(NorvoFenApiClient.getInstance().getAllOrders(token).execute().body().string())
                .getJSONArray("data");
        // Returns null unless there is exactly one order, so a duplicated order also fails the
        // callers' checks.
        return list.length() == 1 ? list.getJSONObject(0) : null;
    }

    @Test
    public void alipayOrderPaidWhileAlipayIsOpenIsKeptAsAWork() throws Exception {
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, OldAppTests.orderScreenFor(video, 3000L)).setup().get();
        OldAppTests.waitFor(() -> pay.findViewById(R.id.cb_free_recognition).isEnabled());
        pay.findViewById(R.id.cb_paid_recognition).performClick();
        pay.findViewById(R.id.layout_ali_pay).performClick();
        pay.findViewById(R.id.tv_pay_immediately).performClick();
        // the Alipay app is open: the user pays there (the test's own call marks the order paid)
        OldAppTests.waitFor(() -> {
            // Each poll reads the order afresh; an error while fetching or parsing counts as "not
            // yet" instead of ending the wait.
            try {
                JSONObject order = serverOrder();
                // The wait ends once the server holds an order whose payType is 2, which shows the
                // Alipay order has been created before it is marked paid.
                return order != null && order.getInt("payType") == 2;
            } catch (Exception e) {
                return false;
            }
        });
        // Marks the order paid on the stub server, standing in for the user paying inside the
        // Alipay app.
        StubServer.markPaid(serverOrder().getLong("orderId"));
        // Alipay reports success; the screen asks the server until it confirms
        testsupport.Waits.withClock(java.time.Duration.ofMillis(500), pay::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        Works work = DBManager.getInstance().queryAllWorks().get(0);
        // The stored work must carry the server's order id, which ties the local work to the paid
        // order.
        assertEquals(serverOrder().getLong("orderId"), (long) work.getOrderId());
        assertEquals(video.getAbsolutePath(), work.getVideoPath());
    }

    @Test
    public void freeTimeMustExceedTheVideosWholeSeconds() {
        // The cases fix the rule: 599 000 ms fits in 600 free seconds, but 600 000 ms (equal) and
        // 599 500 ms do not, so a part second counts as a whole one (599.5 s becomes 600), and no
        // free time covers even 1 ms.
        assertTrue(PaymentPresenter.canPayWithFreeTime(600, 599_000));
        assertFalse(PaymentPresenter.canPayWithFreeTime(600, 600_000));
        assertFalse(PaymentPresenter.canPayWithFreeTime(600, 599_500));
        assertFalse(PaymentPresenter.canPayWithFreeTime(0, 1));
    }
}
