/*
 * Derives keys from passwords with PBKDF2 and checks passwords against a stored key. deriveKey
 * encodes the chars with CharEncoder and keys the Prf through initPassword. computeKey then fills
 * one MAC-sized block per index with computeBlock and trims the result. Salt, iterations and, for
 * verify, the expected key come from params, which must be set first.
 */
package security.pbkdf2;

import encoding.CharEncoder;

public class Pbkdf2 {

    public Pbkdf2Params params;
    public Prf prf;

    public Pbkdf2() {
        params = null;
        prf = null;
    }

    public Pbkdf2(Pbkdf2Params params) {
        this.params = params;
        prf = null;
    }

    public Pbkdf2(Pbkdf2Params params, Prf prf) {
        this.params = params;
        this.prf = prf;
    }

    /**
     * Writes value big-endian into four bytes; block index 2 becomes 00 00 00 02.
     */
    public void writeInt(byte[] buffer, int offset, int value) {
        buffer[offset] = (byte) ((value / (1 << 24)));
        buffer[offset + 1] = (byte) ((value / (1 << 16)) & 0xff);
        buffer[offset + 2] = (byte) ((value / (1 << 8)) & 0xff);
        buffer[offset + 3] = (byte) (value & 0xff);
    }

    /**
     * XORs right into left in place over left's length, so right must be at least that long.
     */
    public void xor(byte[] left, byte[] right) {
        for (int i = 0; i < left.length; i++) {
            left[i] = (byte) (left[i] ^ right[i]);
        }
    }

    public byte[] computeKey(Prf prf, byte[] salt, int iterations, int dkLength) {
        // A null salt is treated as empty, so only the four index bytes feed the first round.
        if (salt == null) {
            salt = new byte[0];
        }
        int macLength = prf.getMacLength();
        int blocks = blockCount(dkLength, macLength);
        // dkLength 20 with a 32-byte MAC gives one 32-byte block trimmed to 20. dkLength 64 gives
        // two full blocks and no trim.
        int partialBlockLength = dkLength - ((blocks - 1) * macLength);
        byte[] dk = new byte[blocks * macLength];
        int offset = 0;
        for (int i = 1; i <= blocks; i++) {
            computeBlock(dk, offset, prf, salt, iterations, i);
            offset += macLength;
        }
        if (partialBlockLength < macLength) {
            byte[] shortKey = new byte[dkLength];
            System.arraycopy(dk, 0, shortKey, 0, dkLength);
            dk = shortKey;
        }
        return dk;
    }

    public void computeBlock(byte[] dest, int destIndex, Prf prf, byte[] salt, int iterations, int i) {
        int macLength = prf.getMacLength();
        byte[] result = new byte[macLength];
        byte[] saltBlock = new byte[salt.length + 4];
        System.arraycopy(salt, 0, saltBlock, 0, salt.length);
        writeInt(saltBlock, salt.length, i);
        byte[] output = saltBlock;
        // result starts at zero, and each round feeds the previous output back in. After the loop,
        // result holds the XOR of every round's output.
        for (int j = 0; j < iterations; j++) {
            output = prf.doFinal(output);
            xor(result, output);
        }
        System.arraycopy(result, 0, dest, destIndex, macLength);
    }

    public void initPassword(byte[] password) {
        // A Prf that is already set is reused and only re-keyed. Otherwise an HmacPrf is built
        // from the params' hash algorithm.
        if (prf == null) {
            prf = new HmacPrf(params.getHashAlgorithm());
        }
        prf.init(password);
    }

    public int blockCount(int dkLen, int hLen) {
        // Ceiling division: 64 over 32 gives 2, and 65 over 32 gives 3.
        int n = dkLen / hLen;
        return (dkLen % hLen > 0) ? n + 1 : n;
    }

    public byte[] derive(char[] password) {
        return deriveKey(password, 0);
    }

    public byte[] deriveKey(char[] password, int keySize) {
        if (password == null) {
            throw new NullPointerException();
        }
        byte[] pwd = CharEncoder.encode(password);

        initPassword(pwd);

        // A keySize of 0, as passed by derive, yields one MAC length of key.
        int dkLength = keySize == 0 ? prf.getMacLength() : keySize;
        byte[] salt = params.getSalt();
        int iterations = params.getIterations();
        return computeKey(prf, salt, iterations, dkLength);
    }

    public Pbkdf2Params getParams() {
        return params;
    }

    public void setParams(Pbkdf2Params params) {
        this.params = params;
    }

    public Prf getPrf() {
        return prf;
    }

    public void setPrf(Prf prf) {
        this.prf = prf;
    }

    public boolean verify(char[] psw) {
        Pbkdf2Params pp = getParams();
        byte[] key = pp.getKey();
        if (key == null || key.length == 0) {
          return false;
        }
        // Deriving at the stored key's length makes the two arrays the same size, so the loop
        // compares every byte.
        byte[] other = deriveKey(psw, key.length);
        if (other == null || other.length != key.length) {
          return false;
        }
        for (int i = 0; i < other.length; i++) {
          if (other[i] != key[i]) {
            return false;
          }
        }
        return true;
    }

}
