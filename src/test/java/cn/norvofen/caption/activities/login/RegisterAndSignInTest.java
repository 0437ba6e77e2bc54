/*
 * Covers sign-up and password reset against StubServer, reading the SMS code back from the server
 * instead of using a fixed value. Each test drives real activities by clicking their views and
 * builds each next screen from the intent the previous one started. It waits on toasts, finishing
 * flags or server state because the requests complete asynchronously. setUp resets the stub server
 * before each test, so lastSmsCode starts null and accounts made by other tests are gone.
 */
package cn.norvofen.caption.activities.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import cn.norvofen.caption.OldAppTests;
import cn.norvofen.caption.OldAppWithServer;
import cn.norvofen.caption.R;
import cn.norvofen.caption.activities.LoginActivity;
import cn.norvofen.caption.manager.SessionManager;
import cn.norvofen.caption.utils.FileUtils2;
import cn.norvofen.caption.utils.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/**
 * L2: a new user registers (from "Register now") with the SMS code the server issued, then signs in
 * with phone and password; a forgotten password is reset the same way.
 */
public class RegisterAndSignInTest extends OldAppWithServer {

    /**
     * The same phone number is used in every step, so the code the server stores for it and the
     * account it creates are the ones later steps read and sign in with.
     */
    private static final String MOBILE = "13912345678";

    @Before
    public void setUp() throws Exception {
        StubServer.reset();
        OldAppTests.mainThreadCallbacks();
    }

    /**
     * Sets an EditText's text by view id; the cast throws if the id names a different view type.
     */
    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void registerWithIssuedSmsCodeThenSignIn() throws Exception {
        // "Register now" on the sign-in screen opens the register screen
        LoginActivity signIn = Robolectric.buildActivity(LoginActivity.class).setup().get();
        signIn.findViewById(R.id.tv_register_now).performClick();
        Intent next = shadowOf(signIn).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();

        // an empty phone field is refused before anything is sent
        register.findViewById(R.id.tv_send_verification_code).performClick();
        // assertNull on the server's code shows the empty-number check stops before any request is
        // sent, not only that a toast appeared.
        assertEquals(register.getString(R.string.mobile_number_empty), ShadowToast.getTextOfLatestToast());
        assertNull(StubServer.lastSmsCode(MOBILE));

        type(register, R.id.et_mobile_number, MOBILE);
        register.findViewById(R.id.tv_send_verification_code).performClick();
        OldAppTests.waitFor(() -> StubServer.lastSmsCode(MOBILE) != null);
        String code = StubServer.lastSmsCode(MOBILE);
        assertNotNull("the server issued an SMS code", code);

        // a wrong code is refused with the server's own message
        type(register, R.id.et_verification_code, code.equals("000000") ? "111111" : "000000");
        type(register, R.id.et_reset_password, "secret1");
        // Clearing toasts makes getTextOfLatestToast null until the reply's toast, so the wait
        // ends on that toast and not on the earlier empty-number one.
        ShadowToast.reset();
        // On the register screen, tv_reset_password is the submit button.
        register.findViewById(R.id.tv_reset_password).performClick();
        OldAppTests.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        String refusal = ShadowToast.getTextOfLatestToast();
        assertNotNull(refusal);
        // A message that is not empty, not register_success and not the generic failed string is
        // taken as the server's own refusal, and the screen must stay open.
        assertNotEquals(register.getString(R.string.register_success), refusal);
        assertNotEquals(register.getString(R.string.failed), refusal);
        assertFalse(refusal.isEmpty());
        assertFalse(register.isFinishing());

        type(register, R.id.et_verification_code, code);
        ShadowToast.reset();
        register.findViewById(R.id.tv_reset_password).performClick();
        // A correct code finishes the register screen, and only then is the latest toast checked
        // for register_success.
        OldAppTests.waitFor(register::isFinishing);
        assertEquals(register.getString(R.string.register_success), ShadowToast.getTextOfLatestToast());

        // A new sign-in screen with the same phone and password must finish, leaving
        // SessionManager.userId other than -1 and a non-empty stored token.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_mobile_number, MOBILE);
        type(login, R.id.et_password, "secret1");
        login.findViewById(R.id.tv_login).performClick();
        OldAppTests.waitFor(login::isFinishing);
        assertTrue(login.isFinishing());
        assertNotEquals(-1L, SessionManager.userId);
        assertFalse(UserSession.getInstance(RuntimeEnvironment.getApplication()).getToken().isEmpty());
    }

    @Test
    public void forgottenPasswordIsResetWithIssuedSmsCode() throws Exception {
        // Seeds the account with the password in the form encodePassword produces, so the reset
        // replaces a stored password of the app's own format.
        StubServer.addAccount(MOBILE, FileUtils2.encodePassword("old-pw"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forget_password).performClick();
        // The reset screen is built from the intent the forgot-password click started.
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();

        type(reset, R.id.et_mobile_number, MOBILE);
        reset.findViewById(R.id.tv_send_verification_code).performClick();
        OldAppTests.waitFor(() -> StubServer.lastSmsCode(MOBILE) != null);
        type(reset, R.id.et_verification_code, StubServer.lastSmsCode(MOBILE));
        type(reset, R.id.et_reset_password, "new-pw");
        type(reset, R.id.et_confirm_password, "new-pw");
        reset.findViewById(R.id.tv_reset_password).performClick();
        OldAppTests.waitFor(reset::isFinishing);
        assertEquals(reset.getString(R.string.reset_password_success), ShadowToast.getTextOfLatestToast());

        // The first sign-in screen is still open and is reused; signing in must succeed with the
        // new password.
        type(login, R.id.et_mobile_number, MOBILE);
        type(login, R.id.et_password, "new-pw");
        login.findViewById(R.id.tv_login).performClick();
        OldAppTests.waitFor(login::isFinishing);
        assertTrue("signed in with the new password", login.isFinishing());
    }
}
