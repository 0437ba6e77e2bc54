package cn.norvofen.caption.module_vip;

import android.content.Intent;

import ai.ixtero.caption.base.event.BaseEvent;

import com.android.billingclient.api.StoreProducts;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.events.EventPoster;

import app.billing.BillingManager;
import route.RouteHelper;
import stubs.server.StubServer;
import testsupport.AppHost;
import testsupport.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * B39 time cards: the remaining-time screen leads to the buy screen, which lists the server's
 * cards; the store takes no payment, so no time is added until a purchase the test itself puts in
 * the store is verified; then the remaining time shows the card's hour, the history lists the
 * card, and deleting it removes it on the server too.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeCardFlowTest {

    /** The store's answers to a purchase sheet other than paid (the billing listener's event 43). */
    private final List<BaseEvent> storeAnswers = new ArrayList<>();

    @Subscribe
    public void onEvent(BaseEvent event) {
        if (event.getType() == 43 && event.getIntData() != 0) {
            storeAnswers.add(event);
        }
    }

    @Before
    public void setUp() throws Exception {
        VipFlows.signIn("cards");
        EventPoster.getInstance().register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventPoster.getInstance().unregister(this);
        AppHost.stopServer();
    }

    private static Intent nextStarted() {
        Intent next = Screens.next();
        assertNotNull(next);
        return next;
    }

    /** Opens the remaining-time screen by its route, then the buy screen from its button. */
    private static TimeLeaveActivity openRemainingTime() throws InterruptedException {
        RouteHelper.navigate("/module_vip/TimeLeaveActivity");
        Intent intent = nextStarted();
        assertEquals(TimeLeaveActivity.class.getName(), intent.getComponent().getClassName());
        TimeLeaveActivity leave = Robolectric.buildActivity(TimeLeaveActivity.class, intent).setup().get();
        AppHost.waitFor(() -> leave.binding.remainingTimeText.getText().length() > 0);
        return leave;
    }

    /** Buys the first card on the buy screen; the purchase token is put in the store only if asked. */
    private TimeBuyActivity buyFirstCard(TimeLeaveActivity leave, boolean storeTakesPayment) throws Exception {
        leave.binding.buyButton.performClick();
        Intent intent = nextStarted();
        assertEquals(TimeBuyActivity.class.getName(), intent.getComponent().getClassName());
        TimeBuyActivity buy = Robolectric.buildActivity(TimeBuyActivity.class, intent).setup().get();
        AppHost.waitFor(() -> !buy.timeCards.isEmpty());
        assertEquals("the server's card at its store price", "$4.99", buy.binding.priceText.getText().toString());
        assertTrue(buy.binding.buyButton.isEnabled());

        // The store knows the card (the test's own call sets the store).
        String productId = buy.timeCards.get(0).getItemId();
        String storeId = buy.timeCards.get(0).getGoogleProductId();
        BillingManager.getInstance().getProductDetailsMap().put(storeId, StoreProducts.oneTime(storeId, 4_990_000L, "$4.99"));
        buy.binding.buyButton.performClick();
        AppHost.waitFor(() -> buy.orderId != 0);
        assertTrue("the server made an order", buy.orderId > 0);
        // The store's sheet opens on the card and answers: this store takes no payment.
        AppHost.waitFor(() -> !storeAnswers.isEmpty());
        assertEquals("the store answered the purchase sheet unpaid", 1, storeAnswers.size());
        storeAnswers.clear();
        if (storeTakesPayment) {
            StubServer.registerPurchase("card-token", productId);
        }
        VipFlows.storeUpdate(VipFlows.purchaseForAccount(buy.orderId, productId, "card-token"));
        return buy;
    }

    @Test
    public void remainingTimeGrowsOnlyByAVerifiedPurchase() throws Exception {
        TimeLeaveActivity leave = openRemainingTime();
        assertEquals("00:00:00", leave.binding.remainingTimeText.getText().toString());

        // The store has no such purchase: the server refuses it and no time is added.
        buyFirstCard(leave, false);
        int[] answers = new int[1];
        leave.viewModel.getRemainingTime().observeForever(time -> answers[0]++);
        int before = answers[0];
        leave.viewModel.loadRemainingTime();
        AppHost.waitFor(() -> answers[0] > before);
        assertEquals("00:00:00", leave.binding.remainingTimeText.getText().toString());

        // A purchase the test puts in the store: verified, and the remaining-time screen reloads.
        buyFirstCard(leave, true);
        AppHost.waitFor(() -> leave.binding.remainingTimeText.getText().toString().equals("01:00:00"));
        assertEquals("01:00:00", leave.binding.remainingTimeText.getText().toString());
    }

    @Test
    public void historyListsTheBoughtCardAndDeletesIt() throws Exception {
        TimeLeaveActivity leave = openRemainingTime();
        buyFirstCard(leave, true);
        AppHost.waitFor(() -> leave.binding.remainingTimeText.getText().toString().equals("01:00:00"));

        leave.binding.historyButton.performClick();
        Intent intent = nextStarted();
        assertEquals(TimeHisActivity.class.getName(), intent.getComponent().getClassName());
        TimeHisActivity history = Robolectric.buildActivity(TimeHisActivity.class, intent).setup().get();
        AppHost.waitFor(() -> !history.hisCards.isEmpty());
        assertEquals(1, history.hisCards.size());
        assertEquals("60 minutes", history.hisCards.get(0).getCardName());

        history.binding.recyclerView.measure(0, 0);
        history.binding.recyclerView.layout(0, 0, 1080, 1920);
        history.binding.recyclerView.findViewHolderForAdapterPosition(0).itemView
                .findViewById(cn.norvofen.caption.R.id.delete_button).performClick();
        AppHost.waitFor(history.hisCards::isEmpty);
        assertTrue(history.hisCards.isEmpty());

        // The server no longer holds it: the remaining time is back to nothing.
        leave.viewModel.loadRemainingTime();
        AppHost.waitFor(() -> leave.binding.remainingTimeText.getText().toString().equals("00:00:00"));
        assertEquals("00:00:00", leave.binding.remainingTimeText.getText().toString());
    }
}
