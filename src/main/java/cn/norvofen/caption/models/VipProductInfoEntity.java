package cn.norvofen.caption.models;

/**
 * A VIP product of the server's vip/product-list. Prices are in cents: tagPrice is the list price,
 * discountPrice what is paid. endTime (ms) ends an offer, 0 when it has none.
 */
public class VipProductInfoEntity {

    private long id;
    private String name;
    private int days;
    private int tagPrice;
    private int discountPrice;
    private String discountInfo;
    private String imageUrl;
    private long endTime;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getDays() {
        return days;
    }

    public int getTagPrice() {
        return tagPrice;
    }

    public int getDiscountPrice() {
        return discountPrice;
    }

    public String getDiscountInfo() {
        return discountInfo;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public long getEndTime() {
        return endTime;
    }
}
