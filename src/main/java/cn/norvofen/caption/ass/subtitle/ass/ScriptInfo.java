/*
 * Prints the [Script Info] head that ASSSub writes first; the play resolution stays 0 until set.
 */
package cn.norvofen.caption.ass.subtitle.ass;

/** The [Script Info] block of an ASS file. */
public class ScriptInfo {

    private String scriptType = "v4.00+";
    private int playResX;
    private int playResY;

    public void setScriptType(String scriptType) {
        this.scriptType = scriptType;
    }

    public void setPlayResX(int playResX) {
        this.playResX = playResX;
    }

    public void setPlayResY(int playResY) {
        this.playResY = playResY;
    }

    @Override
    public String toString() {
        // WrapStyle is always 2; the trailing newline gives a blank line before ASSSub's style
        // block.
        return "[Script Info]\nScriptType: " + scriptType + "\nWrapStyle: 2\nPlayResX: " + playResX
                + "\nPlayResY: " + playResY + "\n";
    }
}
