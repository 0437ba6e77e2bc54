/*
 * Draws a caption from a template: background and foreground bitmap stickers, several outline
 * stroke layers, a drop shadow or bitmap-shader fill, and optional per-character highlight
 * colours. setCaptionStyle loads the template and rebuilds the stroke and sticker lists,
 * setFontFamily sets the typeface and its ascent/descent ratios and may swap the shown text for
 * its converted form, and setCaptionText stores the source text. onMeasure wraps the text, sizes
 * and places every sticker around the text box and grows the view to hold them, saving the text
 * origin and sticker boxes in fields. onDraw reads those fields, so style and font must be set
 * before measuring, and measuring must happen before drawing.
 */
package cn.norvofen.caption.extendview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import cn.norvofen.caption.Application;
import ai.ixtero.caption.comm.model.font.FontItem;
import cn.norvofen.caption.models.TemplateItem;
import ai.ixtero.caption.comm.model.caption.style.CaptionBgSticker;
import ai.ixtero.caption.comm.model.caption.style.CaptionFgStrokeLayer;
import ai.ixtero.caption.comm.model.caption.style.CaptionStickerLayer;
import cn.norvofen.caption.models.style.CaptionStrokeLayer;
import app.caption.aspect.ChineseConverter;
import cn.norvofen.caption.utils.StringUtils2;
import cn.norvofen.caption.utils.TemplateManager;
import cn.norvofen.caption.utils.FontManager;

import java.util.ArrayList;
import java.util.List;

public class CaptionTextView extends AppCompatTextView {

    /**
     * Hex colour string parsed with Color.parseColor on every draw; setCaptionStyle replaces it
     * with the template's foreground colour.
     */
    private String mTextColor = "#ffffff";
    /**
     * The shadow radius and offsets are multiples of the text size, scaled in onDraw; for example
     * a radius of 1.6 at text size 40 gives a 64 px blur.
     */
    private float mShadowRadius = 1.6f;
    private float mShadowDx = 1.5f;
    private float mShadowDy = 1.3f;
    private String mShadowColor = "#000000";
    /**
     * Measured text width plus the extra room for the stroke layers, set in onMeasure and used in
     * onDraw to centre a single line.
     */
    private int mTextViewWidth;
    /**
     * Text origin inside the view, set in onMeasure so that stickers reaching past the left or top
     * edge of the text have room.
     */
    private int mTextPosX;
    private int mTextPosY;
    private Bitmap mBitmap;
    /**
     * When non-null, this shader fills the glyphs in place of the solid colour, and onDraw then
     * removes the shadow.
     */
    private BitmapShader mBitmapShader;

    /**
     * Wrap limit and cap on measured width, set only through setMaxWidth; while it is 0 or less
     * getTextLines reports one line.
     */
    private int mTextViewMaxWidth;
    /**
     * Holds the wrapped lines filled by getTextLines; onDraw reads them back as String and uses
     * them only when mLineCount is above 1.
     */
    private List mTextLines = new ArrayList<String>();
    /**
     * Result of getTextLines from the last measure pass; a value of 1 makes onDraw draw the whole
     * text in one call.
     */
    private int mLineCount;

    /**
     * Fractions of the font box height (bottom minus top) treated as empty bands above and below
     * the glyphs; with ascent 0.1, descent 0.15 and a 100 px box, the visible text height is 75
     * px.
     */
    private double mAscent;
    private double mDescent;

    /**
     * True while the displayed text is the ChineseConverter output of mSrcText; getCaptionText
     * then returns the source instead.
     */
    private volatile boolean mConvert = false;
    /**
     * Unconverted text as last passed to setCaptionText, kept so the conversion can be switched on
     * and off without stacking.
     */
    private String mSrcText = "";

    /**
     * Null until setCaptionStyle runs; getTextLines and onDraw check for null before using it.
     */
    private TemplateItem mTemplateItem;

    // 资源图片块
    private Rect mSrcLeftTileRect;
    /**
     * Each source rectangle selects a slice of a sticker bitmap and its destination partner is
     * where that slice is drawn; all of them are reset on every draw.
     */
    private Rect mDstLeftTileRect;
    private Rect mSrcMiddleTileRect;
    private Rect mDstMiddleTileRect;
    private Rect mSrcRightTileRect;
    private Rect mDstRightTileRect;

    /**
     * Destination box for tile mode 0, where the whole bitmap is stretched over the sticker layer.
     */
    private Rect mTileRect;

    /**
     * One layer per template stroke entry, each with its own paint; all are drawn before the main
     * text so the fill sits on top of the outlines.
     */
    private List<CaptionStrokeLayer> mStorkeLayerList;
    /**
     * Sticker layers from the template background; onMeasure writes their x, y, width and height
     * and drawStickerLayers reads them.
     */
    private List<CaptionStickerLayer> mStickerList;

    /**
     * Template reference height; onMeasure scales sticker layout values by realTextHeight /
     * mStickerBaseHeight, so with a base of 100 and text 50 px high, a layout height of 80 becomes
     * 40.
     */
    private int mStickerBaseHeight;

    public CaptionTextView(Context context) {
        this(context, null);
    }

    public CaptionTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Allocates the reusable rectangles and empty layer lists, so measuring and drawing work
     * before any style is set.
     */
    public CaptionTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mTileRect = new Rect();
        mSrcLeftTileRect = new Rect();
        mDstLeftTileRect = new Rect();
        mSrcMiddleTileRect = new Rect();
        mDstMiddleTileRect = new Rect();
        mSrcRightTileRect = new Rect();
        mDstRightTileRect = new Rect();

        mStorkeLayerList = new ArrayList<>();
        mStickerList = new ArrayList<>();
    }

    private void LOGD(String LOG) {
    }

    /**
     * Draws only the stickers whose isAboveFg flag equals is_above_fg, into the boxes computed by
     * onMeasure, loading each bitmap through TemplateManager on every call. tile_start and
     * tile_end are fractions of the bitmap width that split it into a left cap, a middle slice and
     * a right cap. Tile modes other than 0, 1 and 2 draw nothing.
     */
    private void drawStickerLayers(Canvas canvas, boolean is_above_fg) {
        for (int i = 0; i < mStickerList.size(); i++) {
            if (mStickerList.get(i).getSticker().isAboveFg() == is_above_fg) {
                CaptionStickerLayer stickerLayer = mStickerList.get(i);

                // 加载绘制资源图片
                Bitmap bitmap = TemplateManager.getInstance().loadBitmap(mTemplateItem, stickerLayer.getSticker().getDrawable().getFile());


                // 平铺方式
                int type = stickerLayer.getSticker().getDrawable().getTileMode();
                // 平铺开始位
                double tile_start = stickerLayer.getSticker().getDrawable().getTileStart();
                // 平铺结束位
                double tile_end = stickerLayer.getSticker().getDrawable().getTileEnd();

                switch (type) {
                    case 0: { // 全部拉伸
                        // Mode 0 stretches the whole bitmap over the layer box in both directions.
                        mTileRect.set(stickerLayer.getX(), stickerLayer.getY(), stickerLayer.getX() + stickerLayer.getWidth(), stickerLayer.getY() + stickerLayer.getHeight());
                        canvas.drawBitmap(bitmap, null, mTileRect, null);
                        break;
                    }
                    case 1: { // 左右两块平铺，中间一块拉伸
                        // 按高度计算的缩放倍数
                        double scale = (double) stickerLayer.getHeight() / (double) bitmap.getHeight();

                        // 中间部分需要拉伸或压缩到的像素宽度
                        int need_stretch_pixels_y = (stickerLayer.getWidth() - (int) (bitmap.getWidth() * (tile_start + 1.0 - tile_end) * scale));

                        // Mode 1 scales the caps by the height ratio and stretches the middle to
                        // fill the rest. Example: a 200x50 bitmap, a layer 500x100, tile_start
                        // 0.25, tile_end 0.75: scale 2, each cap is 50 px of source drawn 100 px
                        // wide, and the middle 100 px of source is stretched to 500 - 200 = 300
                        // px.
                        mSrcLeftTileRect.set(0, 0, (int) (bitmap.getWidth() * tile_start), bitmap.getHeight());
                        mDstLeftTileRect.set(stickerLayer.getX(), stickerLayer.getY(), stickerLayer.getX() + (int) (bitmap.getWidth() * tile_start * scale), stickerLayer.getY() + stickerLayer.getHeight());

                        mSrcMiddleTileRect.set((int) (bitmap.getWidth() * tile_start), 0, (int) (bitmap.getWidth() * tile_end), bitmap.getHeight());
                        mDstMiddleTileRect.set(stickerLayer.getX() + (int) (bitmap.getWidth() * tile_start * scale), stickerLayer.getY(), stickerLayer.getX() + (int) (bitmap.getWidth() * tile_start * scale) + need_stretch_pixels_y, stickerLayer.getY() + stickerLayer.getHeight());

                        mSrcRightTileRect.set((int) (bitmap.getWidth() * tile_end), 0, bitmap.getWidth(), bitmap.getHeight());
                        // The right cap starts where the left cap plus the stretched middle end
                        // and runs to the layer's right edge.
                        mDstRightTileRect.set(stickerLayer.getX() + (int) (bitmap.getWidth() * tile_start * scale) + need_stretch_pixels_y, stickerLayer.getY(), stickerLayer.getX() + stickerLayer.getWidth(), stickerLayer.getY() + stickerLayer.getHeight());

                        canvas.drawBitmap(bitmap, mSrcLeftTileRect, mDstLeftTileRect, null);
                        canvas.drawBitmap(bitmap, mSrcMiddleTileRect, mDstMiddleTileRect, null);
                        canvas.drawBitmap(bitmap, mSrcRightTileRect, mDstRightTileRect, null);
                        break;
                    }
                    case 2: { // 左右各一块平铺，中间部分进行平铺
                        // 按高度计算的缩放倍数
                        double scale = (double) stickerLayer.getHeight() / (double) bitmap.getHeight();

                        // 中间部分需要填充的像素宽度
                        int need_stretch_pixels_y = (stickerLayer.getWidth() - (int) (bitmap.getWidth() * (tile_start + 1.0 - tile_end) * scale));

                        // Mode 2 draws the same caps as mode 1 but repeats the middle slice at its
                        // scaled width instead of stretching it.
                        mSrcLeftTileRect.set(0, 0, (int) (bitmap.getWidth() * tile_start), bitmap.getHeight());
                        mDstLeftTileRect.set(stickerLayer.getX(), stickerLayer.getY(), stickerLayer.getX() + (int) (bitmap.getWidth() * tile_start * scale), stickerLayer.getY() + stickerLayer.getHeight());
                        canvas.drawBitmap(bitmap, mSrcLeftTileRect, mDstLeftTileRect, null);

                        mSrcMiddleTileRect.set((int) (bitmap.getWidth() * tile_start), 0, (int) (bitmap.getWidth() * tile_end), bitmap.getHeight());

                        // 单块中间图绘制后的宽度
                        int tile_width = (int) (bitmap.getWidth() * (tile_end - tile_start) * scale);
                        // 剩余待填充的像素宽度
                        int remain_pixels = need_stretch_pixels_y;

                        // 平铺条数
                        int offset = 0;
                        // Draws whole middle tiles while more than one tile width remains; the
                        // tile_width > 0 test stops the loop when the middle slice has no width.
                        // With the mode 1 numbers, tile_width is 200 and 300 px remain: one tile
                        // is drawn at x+100..x+300, leaving 100 px and offset 1.
                        for (; tile_width > 0 && remain_pixels > tile_width; remain_pixels -= tile_width) {
                            mDstMiddleTileRect.set(stickerLayer.getX() + (int) (bitmap.getWidth() * tile_start * scale) + tile_width * offset,
                                    stickerLayer.getY(),
                                    stickerLayer.getX() + (int) (bitmap.getWidth() * tile_start * scale) + tile_width * (offset + 1),
                                    stickerLayer.getY() + stickerLayer.getHeight());
                            offset++;
                            canvas.drawBitmap(bitmap, mSrcMiddleTileRect, mDstMiddleTileRect, null);
                        }

                        // 需要最后一块
                        mSrcMiddleTileRect.set((int) (bitmap.getWidth() * tile_start), 0, (int) (bitmap.getWidth() * (remain_pixels / (bitmap.getWidth() * scale) + tile_start)), bitmap.getHeight());
                        // The last piece uses a source slice cut in proportion to the pixels left:
                        // 100 px remaining at scale 2 takes 50 px of source from tile_start, drawn
                        // at x+300..x+400. Because the loop test is strict, a remainder equal to
                        // one tile width is drawn here as a full tile.
                        mDstMiddleTileRect.set(stickerLayer.getX() + (int) (bitmap.getWidth() * tile_start * scale) + offset * tile_width, stickerLayer.getY(), stickerLayer.getX() + (int) (bitmap.getWidth() * tile_start * scale) + offset * tile_width + remain_pixels, stickerLayer.getY() + stickerLayer.getHeight());
                        canvas.drawBitmap(bitmap, mSrcMiddleTileRect, mDstMiddleTileRect, null);

                        mSrcRightTileRect.set((int) (bitmap.getWidth() * tile_end), 0, bitmap.getWidth(), bitmap.getHeight());
                        // The right cap is placed after the full middle width, so it ends on the
                        // layer's right edge whatever the tiling left over.
                        mDstRightTileRect.set(stickerLayer.getX() + (int) (bitmap.getWidth() * tile_start * scale) + need_stretch_pixels_y, stickerLayer.getY(), stickerLayer.getX() + stickerLayer.getWidth(), stickerLayer.getY() + stickerLayer.getHeight());
                        canvas.drawBitmap(bitmap, mSrcRightTileRect, mDstRightTileRect, null);
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns the line count and fills mTextLines. It returns 1 without filling the list when no
     * max width is set, or when the template is missing or single-line. Text with explicit
     * newlines is split on them with no width check. Otherwise words split on spaces are packed
     * greedily, and a word wider than the limit is broken character by character.
     */
    private int getTextLines() {


        if (mTextViewMaxWidth <= 0) {
            // 为避免异常情况，先直接返回1
            return 1;
        }

        if (mTemplateItem == null || mTemplateItem.isSingleLine()) {
            return 1;
        }

        mTextLines.clear();
        int lines = 0;

        // 内容中包含换行符
        if (getText().toString().contains("\n")) {
            // Explicit line breaks take priority, and each piece is kept even if it is wider than
            // the limit.
            mTextLines = StringUtils2.split(getText().toString(), "\n");
            return mTextLines.size();
        }

        float widthPerLine = getPaint().measureText(getText().toString());
        if (widthPerLine <= mTextViewMaxWidth) {
            // 无需换行
            mTextLines.add(getText().toString());
            return 1;
        }

        // 需要换行显示
        StringBuilder stringBuilderPerLine = new StringBuilder();
        String[] split = getText().toString().split(" ");
        for (String s : split) {
            if (getPaint().measureText(s) > mTextViewMaxWidth) {
                // 当单独一个单词都超过了控件宽度，再按字母拆分
                for (int j = 0; j < s.length(); j++) {
                    // Characters are appended to the current line, which may already hold earlier
                    // words; when a character overflows, the line without it is emitted and only
                    // that character is kept. With room for three letters, "abcd" emits "abc" and
                    // keeps "d".
                    stringBuilderPerLine.append(s.substring(j, j + 1)); // 同一行字符串
                    if (getPaint().measureText(stringBuilderPerLine.toString()) > mTextViewMaxWidth) { // 再判断是否超长
                        lines++;
                        mTextLines.add(stringBuilderPerLine.subSequence(0, stringBuilderPerLine.length() - 1));
                        stringBuilderPerLine.delete(0, stringBuilderPerLine.length() - 1);
                    }
                }
            } else {
                stringBuilderPerLine.append(s);
                if (getPaint().measureText(stringBuilderPerLine.toString()) > mTextViewMaxWidth) { // 再判断是否超长
                    lines++;
                    // The overflowing word is cut off and starts the next line; the emitted line
                    // keeps the space that followed the previous word, so "hello " is emitted and
                    // "world" stays.
                    mTextLines.add(stringBuilderPerLine.subSequence(0, stringBuilderPerLine.length() - s.length()));
                    stringBuilderPerLine.delete(0, stringBuilderPerLine.length() - s.length());
                }
            }

            // 每个单词后加空格
            stringBuilderPerLine.append(" ");
        }

        if (stringBuilderPerLine.length() > 0) {
            lines++;
            // The leftover text becomes the last line with its trailing space removed; lines
            // therefore always equals the number of entries added to mTextLines.
            mTextLines.add(stringBuilderPerLine.subSequence(0, stringBuilderPerLine.length() - 1));
        }

        return lines;
    }

    public CharSequence getCaptionText() {
        // While conversion is active this returns the source text rather than the converted text
        // shown on screen.
        if (mConvert) {
            return mSrcText;
        } else {
            return getText();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        TextPaint textPaint = getPaint();
        // Both flags are set on each draw because the same paint is also used for measuring.
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);

        String text = getText().toString();
        // Below-foreground stickers are drawn only for non-empty text, so an empty caption shows
        // no background.
        if (!text.isEmpty()) {
            drawStickerLayers(canvas, false);
        }

        // Each stroke layer needs half its stroke width of extra room above and below, shifted by
        // its vertical offset. At text size 40, a stroke ratio of 0.1 and dy 0.05 give 2 px on
        // each side and a 2 px shift, so 0 px on top and 4 px below; the largest values over all
        // layers widen lineHeight. onMeasure uses the same formula.
        float maxTopExtra = 0;
        float maxBottomExtra = 0;
        for (int i = 0; mStorkeLayerList != null && i < mStorkeLayerList.size(); i++) {
            float topExtra = getTextSize() * mStorkeLayerList.get(i).strokeParams.getStrokeWidth() / 2.0f;
            float bottomExtra = getTextSize() * mStorkeLayerList.get(i).strokeParams.getStrokeWidth() / 2.0f;
            float dy = mStorkeLayerList.get(i).strokeParams.getDy() * getTextSize();

            maxTopExtra = Math.max(topExtra - dy, maxTopExtra);
            maxBottomExtra = Math.max(bottomExtra + dy, maxBottomExtra);
        }
        int lineHeight = (int) (textPaint.getFontMetrics().bottom - textPaint.getFontMetrics().top + (maxTopExtra + maxBottomExtra));

        // Each stroke paint copies the main paint's size, flags, alpha and typeface so its outline
        // matches the main glyphs, then fills and strokes at text size times the layer's width
        // ratio.
        for (int i = 0; i < mStorkeLayerList.size(); i++) {
            TextPaint strokePaint = mStorkeLayerList.get(i).strokePaint;

            strokePaint.setAntiAlias(true);
            strokePaint.setDither(true);
            strokePaint.setTextSize(textPaint.getTextSize());
            strokePaint.setFlags(textPaint.getFlags());
            strokePaint.setAlpha(textPaint.getAlpha());
            strokePaint.setTypeface(textPaint.getTypeface());
            strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            strokePaint.setColor(Color.parseColor(mStorkeLayerList.get(i).strokeParams.getTextColor()));
            strokePaint.setStrokeWidth(getTextSize() * mStorkeLayerList.get(i).strokeParams.getStrokeWidth());

            // Stroke offsets are also in text-size units, so outlines scale with the font.
            float dx = mStorkeLayerList.get(i).strokeParams.getDx() * getTextSize();
            float dy = mStorkeLayerList.get(i).strokeParams.getDy() * getTextSize();
            Paint.FontMetrics fontMetrics = strokePaint.getFontMetrics();

            LOGD(fontMetrics.top + "," + fontMetrics.bottom + "|" + fontMetrics.ascent + "," + fontMetrics.descent);

            if (mLineCount == 1) {
                // Baseline -fontMetrics.top puts the top of the font box at mTextPosY; the line is
                // centred in mTextViewWidth.
                canvas.drawText(text, dx + mTextPosX + (mTextViewWidth - strokePaint.measureText(text)) / 2.0f, dy - fontMetrics.top + mTextPosY, strokePaint);
            } else {
                for (int j = 0; j < mTextLines.size(); j++) {
                    // Wrapped lines are centred in the smaller of max width and measured width,
                    // and each is stepped down by lineHeight.
                    canvas.drawText((String) mTextLines.get(j), mTextPosX + dx + (Math.min(mTextViewMaxWidth, mTextViewWidth) - strokePaint.measureText((String) mTextLines.get(j))) / 2.0f, dy - fontMetrics.top + mTextPosY + j * lineHeight, strokePaint);
                }
            }
        }

        // The shadow is set on every draw, scaled by text size, and the shader is cleared first so
        // a style change that removes the bitmap shader takes effect.
        getPaint().setShadowLayer(mShadowRadius * getTextSize(), mShadowDx * getTextSize(), mShadowDy * getTextSize(), Color.parseColor(mShadowColor));
        getPaint().setShader(null);
        if (mBitmapShader != null) {
            getPaint().clearShadowLayer();
            getPaint().setShader(mBitmapShader);
        } else {
            textPaint.setColor(Color.parseColor(mTextColor));
        }

        // When the template has highlight settings, the text is drawn one character at a time from
        // the centred start of the whole string on a single line, ignoring mTextLines. Types other
        // than 1 and 2 draw no main text.
        if (mTemplateItem != null && mTemplateItem.getForeground().getHighlightText() != null) {
            float x = mTextPosX + (mTextViewWidth - textPaint.measureText(text)) / 2.0f;
            float y = mTextPosY + -textPaint.getFontMetrics().top;
            if (!text.isEmpty()) {
                int type = mTemplateItem.getForeground().getHighlightText().getType();
                int colorH = Color.parseColor(mTemplateItem.getForeground().getHighlightText().getColor());
                int color = Color.parseColor(mTextColor);
                float random = mTemplateItem.getForeground().getHighlightText().getRandom();

                // 随机分配颜色
                if (type == 1) {
                    for (int j = 0; j < text.length(); j++) {
                        // Each character is highlighted with probability random, drawn again on
                        // every redraw, so the pattern changes between frames.
                        if ((float) Math.random() < random) {
                            textPaint.setColor(colorH);
                        } else {
                            textPaint.setColor(color);
                        }

                        canvas.drawText(text.substring(j, j + 1), x, y, textPaint);
                        x += textPaint.measureText(text.substring(j, j + 1));
                    }
                } else if (type == 2) {
                    for (int j = 0; j < text.length(); j++) {
                        int indexFromStart = j + 1;
                        // Index entries may count from the start (1-based) or from the end
                        // (negative). For a 5-character text, j = 4 gives 5 and -1, so either
                        // entry highlights the last character.
                        int indexFromEnd = j - text.length();
                        if (mTemplateItem.getForeground().getHighlightText().getIndex().contains(indexFromStart) || mTemplateItem.getForeground().getHighlightText().getIndex().contains(indexFromEnd)) {
                            textPaint.setColor(colorH);
                        } else {
                            textPaint.setColor(color);
                        }

                        canvas.drawText(text.substring(j, j + 1), x, y, textPaint);
                        x += textPaint.measureText(text.substring(j, j + 1));
                    }
                }
            }
        } else if (mLineCount == 1) {
            canvas.drawText(text, mTextPosX + (mTextViewWidth - textPaint.measureText(text)) / 2.0f, mTextPosY + -textPaint.getFontMetrics().top, textPaint);
        } else {
            for (int j = 0; j < mTextLines.size(); j++) {
                canvas.drawText((String) mTextLines.get(j), mTextPosX + (Math.min(mTextViewMaxWidth, mTextViewWidth) - textPaint.measureText((String) mTextLines.get(j))) / 2.0f, mTextPosY + -textPaint.getFontMetrics().top + j * lineHeight, textPaint);
            }
        }

        if (!text.isEmpty()) {
            // Above-foreground stickers are drawn last so they cover the text.
            drawStickerLayers(canvas, true);
        }
    }

    @Override
    public void onLayout(boolean then, int left, int top, int right, int bottom) {
        super.onLayout(then, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass measure gives the base width; everything else here adds to it and the
        // result replaces it through setMeasuredDimension.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        mLineCount = getTextLines();

        int measuredWidth = getMeasuredWidth();
        double textHeight = getPaint().getFontMetrics().bottom - getPaint().getFontMetrics().top;
        double realTextHeight = (1.0 - mAscent - mDescent) * textHeight;
        LOGD("[before] textHeight = " + textHeight + ", realTextHeight = " + realTextHeight);

        float maxTopExtra = 0;
        float maxBottomExtra = 0;
        for (int i = 0; mStorkeLayerList != null && i < mStorkeLayerList.size(); i++) {
            // Each stroke layer widens the text box by half its stroke width plus the absolute
            // horizontal offset; at size 40, a stroke of 0.1 and dx -0.05 add 2 + 2 px.
            measuredWidth += getTextSize() * mStorkeLayerList.get(i).strokeParams.getStrokeWidth() / 2.0f;
            measuredWidth += Math.abs(getTextSize() * mStorkeLayerList.get(i).strokeParams.getDx());

            float topExtra = getTextSize() * mStorkeLayerList.get(i).strokeParams.getStrokeWidth() / 2.0f;
            float bottomExtra = getTextSize() * mStorkeLayerList.get(i).strokeParams.getStrokeWidth() / 2.0f;
            float dy = mStorkeLayerList.get(i).strokeParams.getDy() * getTextSize();

            maxTopExtra = Math.max(topExtra - dy, maxTopExtra);
            maxBottomExtra = Math.max(bottomExtra + dy, maxBottomExtra);
        }
        mTextViewWidth = measuredWidth;

        // realTextHeight now covers the visible glyphs plus the largest stroke overhang above and
        // below.
        realTextHeight = realTextHeight + maxTopExtra + maxBottomExtra;
        LOGD("[after] maxTopExtra = " + maxTopExtra + ", maxBottomExtra = " + maxBottomExtra + ", realTextHeight = " + realTextHeight);

        double totalLeftMargin = 0;
        double totalRightMargin = 0;
        // The starting top and bottom margins are the font's empty bands, so a sticker only grows
        // the view once it reaches past them.
        double totalTopMargin = textHeight * mAscent;
        double totalBottomMargin = textHeight * mDescent;

        LOGD("[!!!] realTextHeight = " + realTextHeight + ", totalMarginTop = " + totalTopMargin + ", totalMarginBottom = " + totalBottomMargin);

        for (int i = 0; i < mStickerList.size(); i++) {
            // The same scale converts every sticker's template units into pixels for the current
            // text height.
            double scale = realTextHeight / mStickerBaseHeight;

            CaptionStickerLayer stickerLayer = mStickerList.get(i);
            CaptionBgSticker sticker = stickerLayer.getSticker();

            double width = 0, height = 0, x = 0, y = 0,
                    left_margin = 0, right_margin = 0, top_margin = 0, bottom_margin = 0;

            // 1. 计算绘制宽高
            if (sticker.getLayout().getHeight().getType() == 0) {
                // Height type 0 is an absolute template value; any other type adds the scaled
                // value to the text height, so a negative value makes the sticker shorter than the
                // text.
                height = (int) (sticker.getLayout().getHeight().getValue() * scale);
            } else {
                height = realTextHeight + (int) (sticker.getLayout().getHeight().getValue() * scale);
            }

            if (sticker.getLayout().getWidth().getType() == 0) {
                width = (int) (sticker.getLayout().getWidth().getValue() * scale);
            } else {
                // Width works the same way, taking measuredWidth (text plus strokes) as its base.
                width = measuredWidth + (int) (sticker.getLayout().getWidth().getValue() * scale);
            }

            width = Math.max(0, width);
            // Negative sizes from relative values are clamped to zero.
            height = Math.max(0, height);

            // The biases shift the sticker from its anchor and are scaled like the sizes.
            int bias_v = (int) (sticker.getConstraints().getBias().getV() * scale);
            int bias_h = (int) (sticker.getConstraints().getBias().getH() * scale);

            // 2. 计算要绘制的起始坐标
            if (sticker.getConstraints().getTop().equals("top") && sticker.getConstraints().getBottom().equals("bottom")) {
                // 垂直居中，baseline是中心位
                top_margin = Math.max(0, height / 2.0 - bias_v - realTextHeight / 2.0);
                // Here y is how far the sticker's top lies above the text top. With top and bottom
                // both set, the sticker is centred: height 100, text 60 and bias 0 give y = 20 and
                // margins of 20 above and below.
                bottom_margin = Math.max(0, height / 2.0 + bias_v - realTextHeight / 2.0);

                y = height / 2.0 - bias_v - realTextHeight / 2.0;
            } else if (!sticker.getConstraints().getTop().isEmpty()) {
                if (sticker.getConstraints().getTop().equals("top")) {
                    // baseline是top位
                    top_margin = (bias_v < 0) ? Math.abs(bias_v) : 0;
                    bottom_margin = Math.max(0, bias_v + height - realTextHeight);

                    y = 0 - bias_v;
                } else if (sticker.getConstraints().getTop().equals("bottom")) {
                    // baseline是bottom位
                    top_margin = 0;
                    // Sticker placed starting at the text bottom plus bias_v, so all of its height
                    // plus the bias is bottom overhang.
                    bottom_margin = Math.max(0, height + bias_v);

                    y = 0 - (realTextHeight + bias_v);
                }
            } else if (!sticker.getConstraints().getBottom().isEmpty()) {
                if (sticker.getConstraints().getBottom().equals("top")) {
                    // baseline是top位
                    top_margin = Math.max(0, height + bias_v);
                    bottom_margin = 0;

                    y = height + bias_v;
                } else if (sticker.getConstraints().getBottom().equals("bottom")) {
                    // baseline是bottom位
                    top_margin = Math.max(0, bias_v + height - realTextHeight);
                    bottom_margin = (bias_v < 0) ? Math.abs(bias_v) : 0;

                    y = height + bias_v - realTextHeight;
                }
            }

            // The horizontal rules mirror the vertical ones, with x measured leftward from the
            // text's left edge and measuredWidth as the text width. If no constraint matches, x
            // and y stay 0 and the sticker starts at the text's top-left.
            if (sticker.getConstraints().getLeft().equals("left") && sticker.getConstraints().getRight().equals("right")) {
                // 水平居中，baseline是中心位
                left_margin = Math.max(0, width / 2.0 - bias_h - measuredWidth / 2);
                right_margin = Math.max(0, width / 2.0 + bias_h - measuredWidth / 2);

                x = width / 2.0 - bias_h - measuredWidth / 2;
            } else if (!sticker.getConstraints().getLeft().isEmpty()) {
                if (sticker.getConstraints().getLeft().equals("left")) {
                    // baseline是左边linear
                    left_margin = (bias_h < 0) ? Math.abs(bias_h) : 0;
                    right_margin = Math.max(0, bias_h + width - measuredWidth);

                    x = 0 - bias_h;
                } else if (sticker.getConstraints().getLeft().equals("right")) {
                    // baseline是右边
                    left_margin = 0;
                    right_margin = Math.max(0, bias_h + width);

                    x = 0 - (bias_h + measuredWidth);
                }
            } else if (!sticker.getConstraints().getRight().isEmpty()) {
                if (sticker.getConstraints().getRight().equals("left")) {
                    // baseline是左边
                    left_margin = Math.max(0, bias_h + width);
                    right_margin = 0;

                    x = bias_h + width;
                } else if (sticker.getConstraints().getRight().equals("right")) {
                    // baseline是右边
                    left_margin = Math.max(0, bias_h + width - measuredWidth);
                    right_margin = (bias_h < 0) ? Math.abs(bias_h) : 0;

                    x = bias_h + width - measuredWidth;
                }
            }

            stickerLayer.setHeight((int) height);
            stickerLayer.setWidth((int) width);
            stickerLayer.setX((int) x);
            stickerLayer.setY((int) y);

            // Each side keeps the largest overhang of any sticker, so the view grows just enough
            // for the widest sticker on that side.
            totalLeftMargin = Math.max(left_margin, totalLeftMargin);
            totalRightMargin = Math.max(right_margin, totalRightMargin);
            totalTopMargin = Math.max(top_margin, totalTopMargin);
            totalBottomMargin = Math.max(bottom_margin, totalBottomMargin);
        }

        // 更新已绘制的起始xy位
        for (int i = 0; i < mStickerList.size(); i++) {
            CaptionStickerLayer stickerLayer = mStickerList.get(i);
            // Converts the offsets into view coordinates once the final margins are known: with a
            // left margin of 30, a sticker 10 px left of the text is drawn at x = 20.
            stickerLayer.setX((int) totalLeftMargin - stickerLayer.getX());
            stickerLayer.setY((int) totalTopMargin - stickerLayer.getY());
        }

        int totalWidth = (int) (measuredWidth + totalLeftMargin + totalRightMargin);
        mTextPosX = (int) totalLeftMargin;
        // The font's own top band is subtracted so the visible glyph top, not the font box top,
        // lands at the margin: margin 20, box 100 and ascent 0.1 give mTextPosY = 10.
        mTextPosY = (int) (totalTopMargin - textHeight * mAscent);

        LOGD("mTextPosX = " + mTextPosX + ", mTextPosY = " + mTextPosY);

        // The whole single-line box, margins included, is repeated for each line; the cast to int
        // happens before the multiplication.
        int totalHeight = (int) (realTextHeight + totalTopMargin + totalBottomMargin) * mLineCount;

        LOGD("[after] totalWidth = " + totalWidth + ", totalHeight = " + totalHeight);
        // The width is capped at mTextViewMaxWidth, so that value must be positive beforehand or
        // the width becomes 0.
        setMeasuredDimension(Math.min(totalWidth, mTextViewMaxWidth), totalHeight);
    }

    @Override
    public void setMaxWidth(int maxPixels) {
        // The superclass is not called, so the value is used only by this class's wrapping and
        // width cap.
        mTextViewMaxWidth = maxPixels;
    }

    public void setCaptionText(String text) {
        mSrcText = text;
        // The source is always stored and only the displayed copy is converted, so setFontFamily
        // can switch back later.
        setText(mConvert ? ChineseConverter.getInstance().convert(text) : text);
    }

    public void setCaptionStyle(String str) {
        // The template returned here is used straight away and must not be null.
        mTemplateItem = TemplateManager.getInstance().getTemplate(str);

        // Multi-line templates allow up to six lines; getTextLines still decides the wrapping
        // itself.
        setMaxLines(mTemplateItem.isSingleLine() ? 1 : 6);

        // The shader is cleared first so a template without a bitmap shader falls back to a plain
        // colour.
        mBitmapShader = null;

        mTextColor = mTemplateItem.getForeground().getTextColor();

        if (!mTemplateItem.getForeground().getBitmapShader().isEmpty()) {
            mBitmap = BitmapFactory.decodeFile(getContext().getFilesDir().getAbsolutePath() + "/template/" + mTemplateItem.getPackageId() + "/" + mTemplateItem.getId() + "/" + mTemplateItem.getForeground().getBitmapShader());
            mBitmapShader = new BitmapShader(mBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }

        mShadowRadius = mTemplateItem.getForeground().getShadow().getRadius();
        mShadowColor = mTemplateItem.getForeground().getShadow().getShadowColor();
        mShadowDx = mTemplateItem.getForeground().getShadow().getDx();
        mShadowDy = mTemplateItem.getForeground().getShadow().getDy();

        // Both layer lists are rebuilt from the template, which drops the sticker geometry from
        // the last measure; a new measure pass must follow before the next draw.
        mStorkeLayerList.clear();
        for (int i = 0; i < mTemplateItem.getForeground().getStrokeLayers().size(); i++) {
            CaptionFgStrokeLayer strokeParams = mTemplateItem.getForeground().getStrokeLayers().get(i);
            CaptionStrokeLayer strokeLayer = new CaptionStrokeLayer(strokeParams);
            mStorkeLayerList.add(strokeLayer);
        }

        mStickerList.clear();
        for (int i = 0; i < mTemplateItem.getBackground().getStickerList().size(); i++) {
            CaptionBgSticker sticker = mTemplateItem.getBackground().getStickerList().get(i);
            CaptionStickerLayer stickerLayer = new CaptionStickerLayer(sticker);
            mStickerList.add(stickerLayer);
        }

        mStickerBaseHeight = mTemplateItem.getBackground().getBaseHeight();
    }

    /**
     * Conversion is toggled only when the font's need differs from the current state, and it
     * always starts from mSrcText, so repeated calls never convert twice.
     */
    public void setFontFamily(long fontId) {
        if (mConvert != FontManager.getInstance().needsConvert(getContext(), fontId)) {
            if (mConvert) {
                mConvert = false;
                setText(mSrcText);
            } else {
                mConvert = true;
                setText(ChineseConverter.getInstance().convert(mSrcText));
            }
        }

        FontItem item = FontManager.getInstance().getFontItem(getContext(), fontId);

        String path = FontManager.getInstance().getFontPath(Application.instance, fontId);
        // Ascent and descent are assigned only after the typeface loads, and any exception here,
        // including a missing font item, falls back to font id 0 along with its metrics.
        try {
            Typeface typeface = Typeface.createFromFile(path);
            mAscent = item.getAscent();
            mDescent = item.getDescent();
            super.setTypeface(typeface, Typeface.NORMAL);
        } catch (Exception e) {
            FontItem defaultItem = FontManager.getInstance().getFontItem(Application.instance, 0L);

            Typeface defaultTypeface = Typeface.createFromFile(FontManager.getInstance().getFontPath(Application.instance, 0L));
            mAscent = defaultItem.getAscent();
            mDescent = defaultItem.getDescent();
            super.setTypeface(defaultTypeface, Typeface.NORMAL);
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
    }
}
