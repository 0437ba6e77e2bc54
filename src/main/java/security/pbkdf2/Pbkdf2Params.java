/*
 * Mutable holder for PBKDF2 settings: hash algorithm, charset name, salt, iteration count and the
 * expected derived key. Pbkdf2 reads the algorithm, salt, iterations and key from it.
 */
package security.pbkdf2;

public class Pbkdf2Params {

    public String hashAlgorithm;
    public String charset;
    public byte[] salt;
    public int iterations;
    public byte[] key;

    /**
     * Defaults to a UTF-8 charset and 1000 iterations, with no algorithm, salt or key. The
     * algorithm must be set before Pbkdf2 builds its own HmacPrf.
     */
    public Pbkdf2Params() {
        hashAlgorithm = null;
        charset = "UTF-8";
        salt = null;
        iterations = 1000;
        key = null;
    }

    public Pbkdf2Params(String hashAlgorithm, String charset, byte[] salt, int iterationCount) {
        this.hashAlgorithm = hashAlgorithm;
        this.charset = charset;
        this.salt = salt;
        this.iterations = iterationCount;
        key = null;
    }

    /**
     * The key set here is what Pbkdf2.verify compares against. The four-argument form leaves it
     * null, and verify then returns false.
     */
    public Pbkdf2Params(String hashAlgorithm, String charset, byte[] salt, int iterationCount, byte[] fullKey) {
        this.hashAlgorithm = hashAlgorithm;
        this.charset = charset;
        this.salt = salt;
        this.iterations = iterationCount;
        key = fullKey;
    }

    public byte[] getKey() {
        return key;
    }

    public String getHashAlgorithm() {
        return hashAlgorithm;
    }

    public String getCharset() {
        return charset;
    }

    public int getIterations() {
        return iterations;
    }

    public byte[] getSalt() {
        return salt;
    }

    public void setKey(byte[] fullKey) {
        this.key = fullKey;
    }

    public void setHashAlgorithm(String hashAlgorithm) {
        this.hashAlgorithm = hashAlgorithm;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public void setIterations(int iterationCount) {
        this.iterations = iterationCount;
    }

    public void setSalt(byte[] salt) {
        this.salt = salt;
    }

}
