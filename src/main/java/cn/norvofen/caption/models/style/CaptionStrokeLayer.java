/*
 * Pairs a TextPaint with its own copy of stroke parameters. The copy is built from the given
 * layer's stroke width, dx, dy and text color.
 */
package cn.norvofen.caption.models.style;

import android.text.TextPaint;

import ai.ixtero.caption.comm.model.caption.style.CaptionFgStrokeLayer;

public class CaptionStrokeLayer {

    /**
     * Each layer gets a new TextPaint, and nothing here configures it from strokeParams.
     */
    public TextPaint strokePaint = new TextPaint();
    public CaptionFgStrokeLayer strokeParams;

    public CaptionStrokeLayer(CaptionFgStrokeLayer strokeParams) {
        // A new CaptionFgStrokeLayer is made, so this object does not keep the caller's instance.
        // A null argument throws.
        this.strokeParams = new CaptionFgStrokeLayer(strokeParams.getStrokeWidth(), strokeParams.getDx(), strokeParams.getDy(), strokeParams.getTextColor());
    }
}
