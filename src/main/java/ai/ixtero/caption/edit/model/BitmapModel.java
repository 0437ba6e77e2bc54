/*
 * Pairs a Bitmap with a vertical offset, two strings bt and et, and an optional file path, all
 * exposed through getters and setters.
 */
package ai.ixtero.caption.edit.model;

import android.graphics.Bitmap;

import java.io.Serializable;

public class BitmapModel implements Serializable {

    /**
     * Stored as given; nothing here copies or recycles it.
     */
    private Bitmap bitmap;
    private String bt ;
    private String et ;
    //y轴坐标
    private float transY ;
    //图片的路径
    private String bitmapPath ;

    /**
     * The y argument becomes transY; bitmapPath is not set here and stays null until
     * setBitmapPath.
     */
    public BitmapModel(Bitmap bitmap , float y , String bt , String et) {
        this.bitmap = bitmap ;
        this.transY = y ;
        this.bt = bt ;
        this.et = et ;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getBitmapPath() {
        return bitmapPath;
    }

    public String getBt() {
        return bt;
    }

    public String getEt() {
        return et;
    }

    public float getTransY() {
        return transY;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setBitmapPath(String bitmapPath) {
        this.bitmapPath = bitmapPath;
    }

    public void setBt(String bt) {
        this.bt = bt;
    }

    public void setEt(String et) {
        this.et = et;
    }

    public void setTransY(float transY) {
        this.transY = transY;
    }
}
