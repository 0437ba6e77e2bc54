/*
 * Carries a translation check result: source and target language codes, a state code and an array
 * of target strings, all stored as given. getDsts returns the array itself, so changes a caller
 * makes to its elements show in this object too; it is null until set.
 */
package ai.ixtero.caption.comm.model.response;

import java.io.Serializable;

public class CheckTransResponse implements Serializable {
    private int dstLang;
    private String [] dsts;
    private int srcLang;
    private int state;

    public int getDstLang() {
        return dstLang;
    }

    public String[] getDsts() {
        return dsts;
    }

    public int getSrcLang() {
        return srcLang;
    }

    public int getState() {
        return state;
    }

    public void setDstLang(int dstLang) {
        this.dstLang = dstLang;
    }

    public void setDsts(String[] dsts) {
        this.dsts = dsts;
    }

    public void setSrcLang(int srcLang) {
        this.srcLang = srcLang;
    }

    public void setState(int state) {
        this.state = state;
    }
}
