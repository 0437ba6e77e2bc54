package cn.norvofen.caption.extendview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import cn.norvofen.caption.Application;
import cn.norvofen.caption.models.WatermarkItem;
import cn.norvofen.caption.utils.FontManager;

/**
 * The watermark text over the editor's video, drawn in its watermark style's colour and font. The
 * drag-only copy is transparent: it only follows the finger while the watermark is moved.
 */
public class WatermarkView extends AppCompatTextView {

    private WatermarkItem waterItem;
    private boolean forDrag;

    public WatermarkView(Context context) {
        super(context);
    }

    public WatermarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WatermarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WatermarkItem getWaterItem() {
        return waterItem;
    }

    public void setForDrag(boolean forDrag) {
        this.forDrag = forDrag;
        setAlpha(forDrag ? 0f : 1f);
    }

    public boolean isForDrag() {
        return forDrag;
    }

    /** Takes the style's text colour and hides the view for a hidden style. */
    public void setWatermarkStyle(WatermarkItem item) {
        waterItem = item;
        if (item == null) {
            return;
        }
        if (item.getForeground() != null && item.getForeground().getTextColor() != null) {
            try {
                setTextColor(Color.parseColor(item.getForeground().getTextColor()));
            } catch (IllegalArgumentException e) {
                setTextColor(Color.WHITE);
            }
        }
        setVisibility(item.isHide() ? INVISIBLE : VISIBLE);
    }

    public void setFontFamily(long fontId) {
        try {
            setTypeface(Typeface.createFromFile(FontManager.getInstance().getFontPath(Application.instance, fontId)));
        } catch (RuntimeException e) {
            setTypeface(Typeface.DEFAULT);
        }
    }
}
