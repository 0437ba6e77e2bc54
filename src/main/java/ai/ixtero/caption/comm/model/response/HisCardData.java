/*
 * Describes one card record mapped from JSON with Gson: ids, name, redemption code, type,
 * remaining and original duration, start and end date, and a server time. The card fields use
 * boxed types, so a key missing from the JSON leaves null rather than 0. serverTime is a primitive
 * long and reads 0 when absent. The getters and setters only store and return values.
 */
package ai.ixtero.caption.comm.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HisCardData implements Serializable {

    /**
     * 经验包id
     */
    @SerializedName("id")
    private Integer id;
    /**
     * 卡ID
     */
    @SerializedName("cardId")
    private Integer cardId;
    /**
     * 卡名称
     */
    @SerializedName("cardName")
    private String cardName;
    /**
     * 兑换码
     */
    @SerializedName("number")
    private String number;
    /**
     * 经验包类型
     */
    @SerializedName("type")
    private Integer type;
    /**
     * 剩余时间
     */
    @SerializedName("remainingTime")
    private Integer remainingTime;
    /**
     * 原始时长
     */
    @SerializedName("duration")
    private Integer duration;
    /**
     * 开始时间
     */
    @SerializedName("startDate")
    private Long startDate;
    /**
     * 结束时间
     */
    @SerializedName("endDate")
    private Long endDate;
    /**
     * 服务器时间
     */
    private long serverTime;


    /**
     * 经验包id
     */
    public Integer getId() {
        // Returns the boxed value, so unboxing it into an int throws NullPointerException when the
        // JSON had no id.
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getCardId() {
        return cardId;
    }

    public void setCardId(Integer cardId) {
        this.cardId = cardId;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }


    /**
     * 经验包类型
     */
    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * 剩余时间
     */
    public Integer getRemainingTime() {
        // May be null, and it is taken as sent; nothing here derives it from duration, startDate
        // or endDate.
        return remainingTime;
    }

    public void setRemainingTime(Integer remainingTime) {
        this.remainingTime = remainingTime;
    }

    /**
     * 原始时长
     */
    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    /**
     * 开始时间
     */
    public Long getStartDate() {
        // A boxed Long that may be null, so check it before comparing it with serverTime or
        // endDate.
        return startDate;
    }

    public void setStartDate(Long startDate) {
        this.startDate = startDate;
    }

    /**
     * 结束时间
     */
    public Long getEndDate() {
        return endDate;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public void setEndDate(Long endDate) {
        this.endDate = endDate;
    }

    /**
     * 兑换码
     */
    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
