/*
 * Carries a single int count, needCreditCnt, with a getter and setter; it reads 0 until set.
 */
package ai.ixtero.caption.comm.model;

import java.io.Serializable;

public class NeedCreditsResponse implements Serializable {
    private int needCreditCnt;

    public int getNeedCreditCnt() {
        return needCreditCnt;
    }

    public void setNeedCreditCnt(int needCreditCnt) {
        this.needCreditCnt = needCreditCnt;
    }
}
