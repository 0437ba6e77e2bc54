/*
 * Data holder for a credit cost preview: an integer credit count and a float price difference,
 * read and written only through plain getters and setters.
 */
package ai.ixtero.caption.comm.model;

import java.io.Serializable;

public class CreditPreviewResponse implements Serializable {

    private int creditsPreview; // 预计消耗的 积分数
    private float priceDiff;

    public int getCreditsPreview() {
        return creditsPreview;
    }

    public float getPriceDiff() {
        return priceDiff;
    }

    public void setCreditsPreview(int creditsPreview) {
        this.creditsPreview = creditsPreview;
    }

    public void setPriceDiff(float priceDiff) {
        this.priceDiff = priceDiff;
    }
}
