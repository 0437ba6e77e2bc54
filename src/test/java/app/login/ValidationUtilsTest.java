package app.login;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The e-mail screens' rules: which addresses pass, and that sign-up and sign-in hash alike. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ValidationUtilsTest {

    @Test
    public void emptyOrMalformedEmailIsRefused() {
        assertFalse(ValidationUtils.isValidEmail(""));
        assertFalse(ValidationUtils.isValidEmail(null));
        assertFalse(ValidationUtils.isValidEmail("user.example.com"));
        assertFalse(ValidationUtils.isValidEmail("user@"));
        assertTrue(ValidationUtils.isValidEmail("new.user@example.com"));
    }

    @Test
    public void passwordSetAtSignUpMatchesSignIn() {
        // SetPasswordActivity sends encrypt(encrypt(pw)), EmailLoginActivity hash(hash(pw)).
        String signUp = ValidationUtils.encrypt(ValidationUtils.encrypt("secret12"));
        String signIn = ValidationUtils.hash(ValidationUtils.hash("secret12"));
        assertEquals(signUp, signIn);
        assertNotEquals(signIn, ValidationUtils.hash(ValidationUtils.hash("secret13")));
        assertEquals(32, signIn.length());
    }
}
