/*
 * Holds a karaoke effect id with its top and bottom colors. The colors are strings here, while
 * CaptionConfigEntity keeps colorTop and colorBottom as ints.
 */
package cn.norvofen.caption.models;

/**
 * This is a data-structure for karaoke effect item.
 */
public class KaraokeItem {

    /**
     * Every field must be given here, since the class has no no-argument constructor.
     */
    public KaraokeItem(int id, String colorTop, String colorBottom) {
        this.id = id;
        this.colorTop = colorTop;
        this.colorBottom = colorBottom;
    }

    private int id;
    private String colorTop;
    private String colorBottom;

    public String getColorBottom() {
        return colorBottom;
    }

    public String getColorTop() {
        return colorTop;
    }

    public int getId() {
        return id;
    }

    public void setColorBottom(String colorBottom) {
        this.colorBottom = colorBottom;
    }

    public void setColorTop(String colorTop) {
        this.colorTop = colorTop;
    }

    public void setId(int id) {
        this.id = id;
    }
}
