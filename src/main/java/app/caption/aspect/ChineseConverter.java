/*
 * Replaces characters in the range firstHanChar to lastHanChar with the characters at matching
 * positions in a table that the constructor reads from the classpath resource /trad.txt; all other
 * characters pass through unchanged. A static instance is built when the class loads, and
 * getInstance returns it.
 */
package app.caption.aspect;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class ChineseConverter {
    private static ChineseConverter instance = new ChineseConverter();
    /**
     * Index i holds the replacement for the character firstHanChar + i.
     */
    private char[] convertTable = null;
    private static final String tradResourcePath = "/trad.txt";

    private static final char firstHanChar = 0x4e00;
    private static final char lastHanChar = 0x9fa5;

    public static ChineseConverter getInstance() {
        return instance;
    }

    public ChineseConverter() {
        try {
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(new BufferedInputStream(this
                            .getClass()
                            .getResourceAsStream(tradResourcePath)), StandardCharsets.UTF_8));
            CharArrayWriter tableWriter = new CharArrayWriter();

            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line terminators, so all lines are joined into one continuous
                // table with no separators between them.
                tableWriter.write(line);
            }

            convertTable = tableWriter.toCharArray();

            tableWriter.close();

            reader.close();

        } catch (IOException ex) {
        }
    }

    /**
     * <p>
     * Checks if a CharSequence is null, empty ("") or whitespace only.
     * </p>
     * <p>
     * <pre>
     * isBlank(null)      = true
     * isBlank(&quot;&quot;)        = true
     * isBlank(&quot; &quot;)       = true
     * isBlank(&quot;bob&quot;)     = false
     * isBlank(&quot;  bob  &quot;) = false
     * </pre>
     *
     * @param cs the CharSequence to check, may be null
     * @return {@code true} if the CharSequence is null, empty or whitespace
     */
    public static boolean isBlank(final CharSequence cs) {
        int strLen;
        if (cs == null || (strLen = cs.length()) == 0) {
            return true;
        }
        for (int i = 0; i < strLen; i++) {
            if (!Character.isWhitespace(cs.charAt(i))) {
                return false;
            }
        }
        return true;
    }


    private char convertChar(char ch) {
        if (ch >= firstHanChar && ch <= lastHanChar) {
            // For example, ch = firstHanChar + 5 is replaced by convertTable[5].
            return convertTable[ch - firstHanChar];
        }
        return ch;
    }

    public String convert(String srcStr) {
        // Null, empty and whitespace-only strings are returned exactly as given.
        if (isBlank(srcStr)) {
            return srcStr;
        }
        StringBuilder sb = new StringBuilder(srcStr.length());
        for (int i = 0; i < srcStr.length(); i++) {
            char ch = convertChar(srcStr.charAt(i));
            sb.append(ch);
        }
        return sb.toString();
    }
}
