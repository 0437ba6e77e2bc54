/*
 * Holds four int values for one VIP right entry: top and bottom text lines, bottom data and an
 * icon image. Each is stored and returned unchanged.
 */
package cn.norvofen.caption.models;

public class VipRight {
    /**
     * All four fields start at 0 until set, and no setter checks its value.
     */
    private int mTextLineTop;
    private int mTextLineBottom;
    private int mBottomData;
    private int mIconImage;

    public VipRight(){}

    public int getBottomData() {
        return mBottomData;
    }

    public int getIconImage() {
        return mIconImage;
    }

    public int getTextLineBottom() {
        return mTextLineBottom;
    }

    public int getTextLineTop() {
        return mTextLineTop;
    }

    public void setBottomData(final int pBottomData) {
        mBottomData = pBottomData;
    }

    public void setIconImage(final int pIconImage) {
        mIconImage = pIconImage;
    }

    public void setTextLineBottom(final int pTextLineBottom) {
        mTextLineBottom = pTextLineBottom;
    }

    public void setTextLineTop(final int pTextLineTop) {
        mTextLineTop = pTextLineTop;
    }
}
