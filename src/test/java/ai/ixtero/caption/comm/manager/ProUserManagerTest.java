package ai.ixtero.caption.comm.manager;

import android.app.Application;

import ai.ixtero.caption.comm.model.response.ProUserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.AppContextHolder;
import prefs.PreferenceStore;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The Pro rule and the new-user offer and free-trial timers of ProUserManager. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProUserManagerTest {

    @Before
    public void setUp() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        PreferenceStore.instance = null;
        ProUserManager.instance = null;
    }

    private static ProUserInfo info(int userType, int leftCredits) {
        ProUserInfo info = new ProUserInfo();
        info.setUserType(userType);
        info.setLeftCredits(leftCredits);
        return info;
    }

    @Test
    public void onlyUserTypeTwoIsPro_andTheStateSurvivesARestart() {
        ProUserManager.getInstance().setProUserInfo(info(ProUserInfo.GENERAL, 500));
        assertFalse(ProUserManager.getInstance().isProUser());
        assertFalse(ProUserManager.getInstance().isVip());

        ProUserManager.getInstance().setProUserInfo(info(ProUserInfo.PRO, 500));
        assertTrue(ProUserManager.getInstance().isPro());
        ProUserManager.instance = null;
        assertTrue("read back from the stored info", ProUserManager.getInstance().isProUser());

        ProUserManager.getInstance().clearProUserInfo();
        ProUserManager.instance = null;
        assertNull(ProUserManager.getInstance().getUserInfo());
        assertFalse(ProUserManager.getInstance().isProUser());
    }

    @Test
    public void newUserOfferRunsOneHourFromItsFirstCheck() {
        UserSessionManager.getInstance().saveLoginSession("token", 42L, "new");
        assertFalse("not a new user", ProUserManager.getInstance().shouldShowDiscount(false));

        PreferenceStore.getInstance().putBoolean("key_is_new_user_42", true);
        assertTrue(ProUserManager.getInstance().isInNewUserIndulgence());
        // Only judging starts no window, and a window not started is not running.
        assertFalse(ProUserManager.getInstance().isNewUserOffer(true));
        assertTrue(ProUserManager.getInstance().isInNewUserIndulgence());
        // The first real check starts the hour.
        assertTrue(ProUserManager.getInstance().shouldShowDiscount(false));
        assertFalse(ProUserManager.getInstance().isInNewUserIndulgence());
        long left = ProUserManager.getInstance().getDiscountRemainingTime();
        assertTrue(left > 59 * 60 * 1000L && left <= 60 * 60 * 1000L);

        // An hour and a second later the offer is over.
        PreferenceStore.getInstance().putLong("key_new_user_indulgence_start_time_42",
                System.currentTimeMillis() - 60 * 60 * 1000L - 1000L);
        assertFalse(ProUserManager.getInstance().isNewUserPromotion(false));
        assertTrue(ProUserManager.getInstance().isNewUserIndulgenceExpired());
        assertTrue(ProUserManager.getInstance().getOfferRemainingTime() < 0);
    }

    @Test
    public void freeTrialOfferLastsThirtyMinutes() {
        PreferenceStore.getInstance().putLong("key_free_trial_activity", System.currentTimeMillis());
        long left = ProUserManager.getInstance().getFreeTrialRemainingTime();
        assertTrue(left > 29 * 60 * 1000L && left <= 30 * 60 * 1000L);
        PreferenceStore.getInstance().putLong("key_free_trial_activity", System.currentTimeMillis() - 31 * 60 * 1000L);
        assertTrue(ProUserManager.getInstance().getFreeTrialRemainingTime() < 0);
    }
}
