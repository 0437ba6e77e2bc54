package security.pbkdf2;

public class ParamCodec {

  /**
   * parse a string into the Pbkdf2Params parameter object
   * @param params object to whom are added parsed values
   * @param input the string to parse;
   * the format of the string is <salt>:<iterations>:<key>
   * @return false if the values were parsed, true otherwise
   */
  public boolean parseParams(Pbkdf2Params params, String input) {
    if (params == null || input == null) {
      return true;
    }
    // split drops trailing empty strings, so "salt:1000:" gives two chunks and is rejected.
    String[] chunks = input.split(":");
    if (chunks == null || chunks.length != 3) {
      return true;
    }
    byte[] salt = ByteCodec.decode(chunks[0]);
    // A non-numeric count throws NumberFormatException; params are set only after all three parts
    // decode, so a throw leaves them unchanged.
    int count = Integer.parseInt(chunks[1]);
    byte[] key = ByteCodec.decode(chunks[2]);
    
    params.setSalt(salt);
    params.setIterations(count);
    params.setKey(key);
    
    return false;
  }
  
  /**
   * returns a string representation of the hashed password parameters
   * @param params the parameters to render
   */
  public String formatParams(Pbkdf2Params params) {
    StringBuilder builder = new StringBuilder();
    
    // Writes the same salt:iterations:key form that parseParams reads.
    String saltStr = ByteCodec.encode(params.getSalt());
    String keyStr = ByteCodec.encode(params.getKey());
    int count = params.getIterations();
    
    builder.append(saltStr);
    builder.append(':');
    builder.append(count);
    builder.append(':');
    builder.append(keyStr);
    
    return builder.toString();
  }

}
