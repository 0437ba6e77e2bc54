/*
 * Keyed function contract: Pbkdf2 keys it with init, then calls doFinal once per round.
 */
package security.pbkdf2;

public interface Prf {
  public int getMacLength();
  public void init(byte[] password);
  public byte[] doFinal(byte[] data);
}
