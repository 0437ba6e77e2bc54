/*
 * Holds one TEXT_WATERMARK_RECORDER row: a count and two strings keyed by orderId. Because orderId
 * is a boxed Long, a new object can go without a key until TextWatermarkRecorderDao inserts it and
 * writes the generated row id back.
 */
package cn.norvofen.caption.db;

public class TextWatermarkRecorder {

    /**
     * Null means "not yet stored"; TextWatermarkRecorderDao.hasKey tests exactly this.
     */
    private Long orderId;
    private int cnt;
    private String first;
    private String second;

    public int getCnt() {
        return cnt;
    }

    public String getFirst() {
        return first;
    }

    public Long getOrderId() {
        return orderId;
    }

    public String getSecond() {
        return second;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public TextWatermarkRecorder(Long orderId, int cnt, String first, String second) {
        this.orderId = orderId;
        this.cnt = cnt;
        this.first = first;
        this.second = second;
    }

    /**
     * Leaves orderId null, cnt 0 and both strings null.
     */
    public TextWatermarkRecorder() {
    }

}
