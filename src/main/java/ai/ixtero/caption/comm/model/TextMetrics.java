/*
 * Plain serializable holder of font measurements: public double fields plus family and style
 * names, with no behaviour.
 */
package ai.ixtero.caption.comm.model;

import java.io.Serializable;

public class TextMetrics implements Serializable {
    public double ascender;
    public String family_name;
    public double x_height;
    public double cap_height;
    public double descender;
    public String style_name;
    public double top_margin;
    public double bottom_margin;
    public double naked_text_height;
    public double total_height;

}
