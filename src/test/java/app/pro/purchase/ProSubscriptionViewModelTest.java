/*
 * Checks the plan state for a current subscribe type and level against an offered plan. Monthly to
 * yearly gives 3 and yearly to monthly gives -2. A higher level gives 1, a lower level 2, and the
 * same plan -1. A current type of 0 gives -3.
 */
package app.pro.purchase;

import ai.ixtero.caption.comm.model.response.SubscribeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** How a Pro user's current plan compares with a plan on the subscription screen. */
@RunWith(RobolectricTestRunner.class)
public class ProSubscriptionViewModelTest {

    /**
     * Following the assertion messages, type 1 is monthly and type 2 is yearly. The levels are
     * compared only when the types match.
     */
    private static SubscribeInfo plan(int subscribeType, int level) {
        SubscribeInfo info = new SubscribeInfo();
        info.setSubscribeType(subscribeType);
        info.setProductLevel(level);
        return info;
    }

    @Test
    public void planStateFollowsTypeThenLevel() {
        ProSubscriptionViewModel vm = new ProSubscriptionViewModel();
        assertEquals("monthly to yearly", 3, vm.getPlanState(1, 2, plan(2, 1)));
        assertEquals("yearly to monthly is not offered", -2, vm.getPlanState(2, 2, plan(1, 3)));
        assertEquals("higher level", 1, vm.getPlanState(1, 2, plan(1, 3)));
        assertEquals("lower level", 2, vm.getPlanState(2, 3, plan(2, 1)));
        assertEquals("same plan", -1, vm.getPlanState(1, 2, plan(1, 2)));
        assertEquals("not a subscriber", -3, vm.getPlanState(0, 0, plan(1, 1)));
    }
}
