package cn.norvofen.caption.activities.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import cn.norvofen.caption.OldAppTests;
import cn.norvofen.caption.OldAppWithServer;
import cn.norvofen.caption.R;
import cn.norvofen.caption.activities.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import stubs.server.StubServer;

/** L3: "forgot password" on the sign-in screen opens the reset form; the SMS code sets a new password that signs in. */
public class ResetPasswordTest extends OldAppWithServer {

    private static final String MOBILE = "13912340000";

    @Before
    public void setUp() throws Exception {
        StubServer.reset();
        OldAppTests.mainThreadCallbacks();
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void smsCodeSetsANewPasswordThatSignsIn() throws Exception {
        StubServer.addAccount(MOBILE, "old123");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forget_password).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ResetPasswordActivity.class.getName(), next.getComponent().getClassName());
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, next).setup().get();

        type(reset, R.id.et_mobile_number, MOBILE);
        reset.findViewById(R.id.tv_send_verification_code).performClick();
        OldAppTests.waitFor(() -> StubServer.lastSmsCode(MOBILE) != null);
        String code = StubServer.lastSmsCode(MOBILE);
        assertNotNull("the server issued an SMS code", code);
        type(reset, R.id.et_verification_code, code);
        type(reset, R.id.et_reset_password, "new456");
        type(reset, R.id.et_confirm_password, "new456");
        reset.findViewById(R.id.tv_reset_password).performClick();
        OldAppTests.waitFor(reset::isFinishing);
        assertTrue("the form closes once the server took the new password", reset.isFinishing());

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(again, R.id.et_mobile_number, MOBILE);
        type(again, R.id.et_password, "new456");
        again.findViewById(R.id.tv_login).performClick();
        OldAppTests.waitFor(again::isFinishing);
        assertTrue("the new password signs in", again.isFinishing());
    }
}
