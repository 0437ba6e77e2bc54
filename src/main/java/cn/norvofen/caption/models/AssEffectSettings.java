/*
 * Serializable set of caption effect values in public fields: layout, font, top and bottom colors,
 * and musical effect settings.
 */
package cn.norvofen.caption.models;

import java.io.Serializable;

public class AssEffectSettings implements Serializable {
    public boolean centerHorizontal;
    public double marginV;
    public double marginH;
    public String fontFamilyName;
    public float fontSize;

    public int colorTop;
    public int colorBottom;

    public int musicalColor;
    public int musicalDownColor;
    public int musicalId;

    public long fontId;

}
