/*
 * Adapts a javax.crypto.Mac to the Prf interface used by Pbkdf2. The Mac is looked up once in the
 * constructor and keyed by init. Each doFinal returns a full MAC and resets it, ready for the next
 * call under the same key. Checked lookup and key errors are rethrown as RuntimeException.
 */
package security.pbkdf2;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacPrf implements Prf {

    public Mac mac;
    public int macLength;
    public String algorithm;

    public HmacPrf(String algorithm) {
        this.algorithm = algorithm;
        try {
            mac = Mac.getInstance(algorithm);
            macLength = mac.getMacLength();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    public HmacPrf(String algorithm, String provider) {
        this.algorithm = algorithm;
        try {
            mac = Mac.getInstance(algorithm, provider);
            macLength = mac.getMacLength();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (NoSuchProviderException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public int getMacLength() {
        return macLength;
    }

    @Override
    public void init(byte[] key) {
        try {
            // The key is wrapped with the same algorithm name given to the constructor. init must
            // run before doFinal or update, which otherwise throw IllegalStateException.
            mac.init(new SecretKeySpec(key, algorithm));
        } catch (InvalidKeyException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public byte[] doFinal(byte[] data) {
        return mac.doFinal(data);
    }

    /**
     * Completes a MAC fed through the update calls and resets it, whereas doFinal(byte[]) also
     * processes its argument in the same step.
     */
    public byte[] finish() {
        return mac.doFinal();
    }
    
    public void update(byte[] input) {
        try {
            mac.update(input);
        } catch (IllegalStateException e) {
            throw new RuntimeException(e);
        }
    }

    public void update(byte[] input, int inputOffset, int inputLength) {
        try {
            mac.update(input, inputOffset, inputLength);
        } catch (IllegalStateException e) {
            throw new RuntimeException(e);
        }
    }

}
