/*
 * Makes short IDs from the clock. encode writes a non-negative long in base 64 over alphabet, most
 * significant digit first, and decode reverses it through digitIndex. next encodes the current
 * millisecond and, on repeat calls within the same millisecond, appends a dot and a counter.
 * lastTimestamp and counter are shared static state guarded by the synchronized next.
 */
package util.id;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class ShortIdCodec {

  public static char[] alphabet =
      "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz-_".toCharArray();
  public static int base = alphabet.length;

  public static String lastTimestamp;
  public static int counter = 0;
  public static Map<Character, Integer> digitIndex;

  static {
    digitIndex = new HashMap<>(base);
    for (int i = 0; i < base; i++) {
      digitIndex.put(alphabet[i], i);
    }
  }

  public static long decode(String encoded) {
    long value = 0;
    for (char c : encoded.toCharArray()) {
      // Example: "11" gives 1*64+1 = 65. A character outside alphabet makes get return null, and
      // unboxing it throws NullPointerException.
      value = value * base + digitIndex.get(c);
    }
    return value;
  }

  public static String encode(long value) {
    StringBuilder sb = new StringBuilder();
    do {
      // The do-while makes 0 encode as "0" rather than an empty string.
      sb.insert(0, alphabet[(int) (value % base)]);
      value /= base;
    } while (value > 0);
    return sb.toString();
  }

  public static synchronized String next() {
    long now = new Date().getTime();
    String s = encode(now);
    if (!s.equals(lastTimestamp)) {
      counter = 0;
      lastTimestamp = s;
      return s;
    }
    // The first call in a millisecond returns plain s, the next returns s.0, then s.1.
    return s + "." + encode(counter++);
  }
}
