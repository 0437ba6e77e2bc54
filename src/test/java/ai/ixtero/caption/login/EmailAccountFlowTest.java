/*
 * Walks the e-mail account screens end to end against the stub server provided through
 * AppWithServer. At each step a button is clicked; nextStarted then waits for the activity the app
 * started, and open checks its class and builds it. Sign-up uses the code read from
 * StubServer.lastEmailCode, and sign-in state is read from the UserSessionManager singleton. setUp
 * resets the stores and the stub server, so each test starts signed out with no codes sent.
 * Further tests check that the new password is not stored in PreferenceStore and that the code
 * view enters a composed digit only once.
 */
package ai.ixtero.caption.login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import ai.ixtero.caption.comm.dialog.LogoutDialog;
import ai.ixtero.caption.comm.manager.UserSessionManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.norvofen.caption.R;
import com.alibaba.android.arouter.launcher.ARouter;
import prefs.PreferenceStore;
import stubs.server.StubServer;
import testsupport.AppHost;
import testsupport.AppWithServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * B37 as a new user goes through it: from the sign-in screen to the e-mail screens, sign-up with
 * the code the server sent, sign-out, and sign-in again; an empty e-mail and a wrong code are
 * refused with the app's and the server's own messages.
 */
public class EmailAccountFlowTest extends AppWithServer {

    /**
     * The same address is used for sign-up, for looking up the sent code and for signing in again.
     */
    private static final String EMAIL = "new.user@example.com";

    @Before
    public void setUp() throws Exception {
        AppHost.freshStores();
        StubServer.reset();
    }

    /**
     * Waits for the application to start a screen and returns that screen's intent.
     */
    private static Intent nextStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the lambda keeps it in the
        // array instead of calling the method a second time.
        AppHost.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull("a screen was started", next[0]);
        return next[0];
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails at once if the app started a different screen from the one the test expects next.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void signUpWithServerCode_signOut_signInAgain() throws Exception {
        // Opens the sign-in screen by route path; nextStarted then picks up the intent this
        // starts.
        ARouter.getInstance().build("/module_login/LoginActivity").navigation();
        LoginActivity login = open(LoginActivity.class, nextStarted());
        // Tapping the e-mail entry on the sign-in screen must start EmailLoginActivity.
        login.emailLoginView.performClick();
        EmailLoginActivity emailLogin = open(EmailLoginActivity.class, nextStarted());

        // An empty e-mail is refused with the screen's message, and no request is made.
        emailLogin.binding.etEmail.setText("");
        emailLogin.binding.btnLogin.performClick();
        assertEquals(View.VISIBLE, emailLogin.binding.tvError.getVisibility());
        assertEquals(login.getString(R.string.invalid_email), emailLogin.binding.tvError.getText().toString());

        emailLogin.binding.tvRegister.performClick();
        EmailRegisterActivity register = open(EmailRegisterActivity.class, nextStarted());
        register.binding.etEmail.setText(EMAIL);
        register.binding.btnNext.performClick();
        VerifyCodeActivity verify = open(VerifyCodeActivity.class, nextStarted());
        // The code is read from the stub server's record for this address, the way the user would
        // read it from their mail.
        String code = StubServer.lastEmailCode(EMAIL);
        assertNotNull("the server sent a code", code);

        // A wrong code: the server's message is shown and the screen stays.
        verify.binding.codeView.setText(code.equals("000000") ? "111111" : "000000");
        verify.binding.submitButton.performClick();
        AppHost.waitFor(() -> verify.binding.errorText.getVisibility() == View.VISIBLE);
        // The latest toast must carry the server's own error text.
        assertEquals("wrong or expired verification code", ShadowToast.getTextOfLatestToast());
        assertFalse(UserSessionManager.getInstance().isLoggedIn());

        verify.binding.codeView.setText(code);
        verify.binding.submitButton.performClick();
        SetPasswordActivity password = open(SetPasswordActivity.class, nextStarted());
        password.binding.etPassword.setText("secret12");
        password.binding.btnNext.performClick();
        AppHost.waitFor(() -> UserSessionManager.getInstance().isLoggedIn());
        assertTrue("signed up and signed in", UserSessionManager.getInstance().isLoggedIn());
        // Waits for the first screen of the flow to finish, then also requires the register screen
        // to be finishing.
        AppHost.waitFor(login::isFinishing);
        assertTrue("the sign-in screens close", login.isFinishing() && register.isFinishing());
        // Kept so the later sign-in can be checked to return the same account.
        long userId = UserSessionManager.getInstance().getUserId();
        assertTrue(userId > 0);

        // Sign-out goes through the confirmation dialog, shown over the last open screen.
        LogoutDialog logout = new LogoutDialog(password);
        logout.show();
        logout.rootView.findViewById(R.id.logout_confirm).performClick();
        assertFalse("signed out", UserSessionManager.getInstance().isLoggedIn());

        ARouter.getInstance().build("/module_login/EmailLoginActivity").navigation();
        EmailLoginActivity again = open(EmailLoginActivity.class, nextStarted());
        again.binding.etEmail.setText(EMAIL);
        again.binding.etPassword.setText("secret12");
        again.binding.btnLogin.performClick();
        AppHost.waitFor(() -> UserSessionManager.getInstance().isLoggedIn());
        assertTrue("signed in again", UserSessionManager.getInstance().isLoggedIn());
        // A second sign-in with the same e-mail and password must give back the account created at
        // sign-up.
        assertEquals(userId, UserSessionManager.getInstance().getUserId());
    }

    @Test
    public void theNewPasswordIsNotKeptInThePreferences() throws Exception {
        // Starts directly at the register screen instead of going through sign-in.
        ARouter.getInstance().build("/module_login/EmailRegisterActivity").navigation();
        EmailRegisterActivity register = open(EmailRegisterActivity.class, nextStarted());
        register.binding.etEmail.setText(EMAIL);
        register.binding.btnNext.performClick();
        VerifyCodeActivity verify = open(VerifyCodeActivity.class, nextStarted());
        verify.binding.codeView.setText(StubServer.lastEmailCode(EMAIL));
        verify.binding.submitButton.performClick();
        SetPasswordActivity password = open(SetPasswordActivity.class, nextStarted());
        password.binding.etPassword.setText("secret12");
        password.binding.btnNext.performClick();
        // The wait ends once the e-mail has been saved to the preferences; the password key is
        // checked after that point.
        AppHost.waitFor(() -> EMAIL.equals(PreferenceStore.getInstance().getStringWithDefault("email", "")));
        assertTrue("signed up and signed in", UserSessionManager.getInstance().isLoggedIn());
        assertEquals(EMAIL, PreferenceStore.getInstance().getStringWithDefault("email", ""));
        // With an empty default, this passes only when no non-empty password is stored under that
        // key.
        assertEquals("", PreferenceStore.getInstance().getStringWithDefault("password", ""));
    }

    @Test
    public void aDigitTheKeyboardComposesFirstIsEnteredOnce() {
        VerificationCodeView codeView = new VerificationCodeView(RuntimeEnvironment.getApplication());
        // Uses the view's own input connection, the path a soft keyboard types through.
        InputConnection keyboard = codeView.onCreateInputConnection(new EditorInfo());
        // The 4 is composed and then committed, and the 2 is composed and then finished; each must
        // be entered only once, giving 42.
        keyboard.setComposingText("4", 1);
        keyboard.commitText("4", 1);
        keyboard.setComposingText("2", 1);
        keyboard.finishComposingText();
        assertEquals("42", codeView.getCode());
    }
}
