/*
 * Shows HomeFragment in a bare FragmentActivity and checks the banners fetched from the stub
 * server and the state card that becomes the first child of flProContainer. setUp signs out and
 * clears Pro info, so every test starts as a signed-out user. show() attaches a new fragment
 * synchronously, and cardTitle reads the card's title. The sign-in test seeds StubServer with an
 * account and walks through the login screens by hand. The last test sets the session and Pro info
 * locally before showing the fragment.
 */
package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.manager.UserSessionManager;
import ai.ixtero.caption.comm.model.response.ProUserInfo;
import ai.ixtero.caption.login.EmailLoginActivity;
import ai.ixtero.caption.login.LoginActivity;
import app.login.ValidationUtils;
import cn.norvofen.caption.R;
import stubs.server.StubServer;
import testsupport.AppHost;
import testsupport.AppWithServer;
import testsupport.Screens;
import testsupport.Waits;

/**
 * B3: the home tab shows the server's banners and, above its entries, the card of the user's state:
 * signed out, signed in without Pro (credits), or Pro (credits).
 */
public class HomeFragmentTest extends AppWithServer {

    @Before
    public void setUp() throws Exception {
        // a new user: nobody signed in, no Pro info kept from an earlier test
        UserSessionManager.getInstance().logout();
        ProUserManager.getInstance().clearProInfo();
    }

    private HomeFragment show() {
        // setup() drives the activity to resumed, and commitNow attaches the fragment
        // synchronously, so its binding and card exist when show returns.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeFragment home = new HomeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        return home;
    }

    private static String cardTitle(HomeFragment home) {
        // assertNotNull makes the test fail here, with a clear message, when no card was added.
        View card = home.mViewBinding.flProContainer.getChildAt(0);
        assertNotNull(card);
        return ((TextView) card.findViewById(R.id.tv_home_card_title)).getText().toString();
    }

    @Test
    public void newUserSeesTheServersBannersAndTheSignedOutCard() {
        HomeFragment home = show();
        // Banners load asynchronously, so the test waits until the list is filled. The stub serves
        // two banners, the first named "Auto captions".
        Waits.until(() -> !home.banners.isEmpty());
        assertEquals(2, home.banners.size());
        assertEquals("Auto captions", home.banners.get(0).getName());
        assertEquals(View.VISIBLE, home.mViewBinding.bannerContainer.getVisibility());
        assertEquals(View.VISIBLE, home.mViewBinding.bannerIndicator.getVisibility());
        assertEquals(home.getString(R.string.home_card_signed_out), cardTitle(home));
    }

    @Test
    public void signingInFromTheCardShowsTheAccountsCredits() throws Exception {
        // nanoTime makes the address unique, so addAccount does not clash with accounts made by
        // earlier tests on the same server.
        String email = "card" + System.nanoTime() + "@example.com";
        // the server keeps the password as the app sends it (hashed twice)
        StubServer.setPro(StubServer.addAccount(email, ValidationUtils.hash(ValidationUtils.hash("secret12"))), 0, 37);
        HomeFragment home = show();
        // A click on the card while signed out opens login. Robolectric does not start the next
        // screen, so each screen is built from the intent that Screens.next() returns.
        home.mViewBinding.flProContainer.performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, Screens.next()).setup().get();
        login.emailLoginView.performClick();
        EmailLoginActivity emailLogin = Robolectric.buildActivity(EmailLoginActivity.class, Screens.next()).setup().get();
        emailLogin.binding.etEmail.setText(email);
        emailLogin.binding.etPassword.setText("secret12");
        emailLogin.binding.btnLogin.performClick();
        // Login goes through the network, so the main looper runs until freeUserView exists and is
        // attached to a parent.
        AppHost.waitFor(() -> home.freeUserView != null && home.freeUserView.getParent() != null);
        assertEquals(home.getString(R.string.home_card_free), cardTitle(home));
        assertEquals("37", ((TextView) home.freeUserView.findViewById(R.id.freeCreditsText)).getText().toString());
    }

    @Test
    public void signedInUsersSeeTheFreeOrTheProCardWithTheirCredits() {
        // The session and Pro info are set before the fragment is shown, so no server call is
        // needed. As the asserts show, user type 1 gives the free card with freeCreditsText, and
        // type 2 gives the pro card with proCreditsText.
        UserSessionManager.getInstance().saveLoginSession("token-1", 7, "Ann");
        ProUserInfo info = new ProUserInfo();
        info.setUserType(1);
        info.setLeftCredits(12);
        ProUserManager.getInstance().setProUserInfo(info);
        HomeFragment home = show();
        assertEquals(home.getString(R.string.home_card_free), cardTitle(home));
        TextView credits = home.mViewBinding.flProContainer.getChildAt(0).findViewById(R.id.freeCreditsText);
        assertEquals("12", credits.getText().toString());

        info.setUserType(2);
        info.setLeftCredits(300);
        // A new fragment is shown after the info changes, so the card is chosen again from type 2
        // and 300 credits.
        home = show();
        assertEquals(home.getString(R.string.home_card_pro), cardTitle(home));
        credits = home.mViewBinding.flProContainer.getChildAt(0).findViewById(R.id.proCreditsText);
        assertEquals("300", credits.getText().toString());
    }
}
