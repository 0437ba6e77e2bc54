package app.login;

import android.text.TextUtils;
import android.util.Patterns;

import ai.ixtero.caption.comm.utils.Md5Utils;

/**
 * Checks and hashing for the e-mail sign-in screens. hash and encrypt are the same MD5, so a
 * password set at sign-up hashes the same way at sign-in.
 */
public class ValidationUtils {

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static String hash(String text) {
        return Md5Utils.md5(text);
    }

    public static String encrypt(String text) {
        return Md5Utils.md5(text);
    }
}
