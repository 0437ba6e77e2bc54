/*
 * Checks the e-mail rule on empty input, null, a missing @ and a missing domain, and on one
 * well-formed address.
 */
package app.login;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The e-mail screens' rule: which addresses pass. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ValidationUtilsTest {

    @Test
    public void emptyOrMalformedEmailIsRefused() {
        assertFalse(ValidationUtils.isValidEmail(""));
        // The rule returns false on null instead of throwing, so a null field value fails the same
        // way as an empty one.
        assertFalse(ValidationUtils.isValidEmail(null));
        assertFalse(ValidationUtils.isValidEmail("user.example.com"));
        assertFalse(ValidationUtils.isValidEmail("user@"));
        assertTrue(ValidationUtils.isValidEmail("new.user@example.com"));
    }
}
