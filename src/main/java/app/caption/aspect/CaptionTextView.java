/*
 * Renders one caption as an Android text view in one of two modes: a styled-text mode that draws
 * template backgrounds, sticker bitmaps, stroke layers, shadows and per-word highlight colors
 * itself, and an effect mode that only draws a bitmap prepared in EffectBitmap. Template data
 * arrives through setTemplateItem or an event-bus event. Either path calls applyTemplateStyle to
 * copy colors, sizes, stroke and sticker layers into fields, then setFontFamily, then
 * measureContent. measureContent splits the words into lines and computes sticker positions, the
 * text origin and the view's real size. onMeasure reports that size and onDraw reads the same
 * fields, so measureContent must run again after any change to text, words, template or width and
 * before drawing.
 */
package app.caption.aspect;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.effect.EffectBitmap;
import ai.ixtero.caption.comm.effect.TextEffect;
import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.manager.FontManager;
import ai.ixtero.caption.comm.manager.TemplateManager;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.CaptionItemModel.WordItem;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.WordCardTrackInfo;
import ai.ixtero.caption.comm.model.caption.TemplateItem;
import ai.ixtero.caption.comm.model.caption.style.CaptionBgSticker;
import ai.ixtero.caption.comm.model.caption.style.CaptionFgStrokeLayer;
import ai.ixtero.caption.comm.model.caption.style.CaptionStickerLayer;
import cn.norvofen.caption.models.style.CaptionStrokeLayer;
import org.greenrobot.eventbus.Subscribe;
import ai.ixtero.caption.comm.model.font.FontItem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.Xfermode;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.LruCache;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import analytics.Analytics;
import app.AppContextHolder;
import app.events.EventPoster;

import java.io.File;
import java.text.Bidi;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The view implements LocationHolder by storing its position inside the current template. Most
 * layout fields are only meaningful after measureContent has run for the current text and
 * template, and many are public and may also be written from outside.
 */
public class CaptionTextView extends AppCompatTextView implements LocationHolder {
    public static final String TAG = "G";
    public static final String NEW_LINE = "\n";
    public static final int DEFAULT_PADDING_X = 8;
    public static final int DEFAULT_PADDING_Y = 4;
    public static final int DEFAULT_CACHE_SIZE = 20;
    /**
     * Factor applied to the font size when the first word is marked super size (superSize 1 or 3).
     * breakPhrases also uses it to convert measured widths between normal and super paint sizes.
     */
    public static final float SUPER_SCALE = 1.75F;
    public static final float NORMAL_SCALE = 1F;

    /**
     * lines and lineWords are parallel lists filled by getTextLines. Entry i of lines is the text
     * of line i, and entry i of lineWords holds the WordItems drawn on that line, which onDraw
     * uses for per-word highlighting.
     */
    public List<String> lines = new ArrayList<>();
    public final List<List<WordItem>> lineWords = new ArrayList<>();
    /**
     * True while the view's text is the ChineseConverter result of displayText. Only setFontFamily
     * toggles it, and volatile makes the writes visible across threads.
     */
    public volatile boolean converted = false;
    /**
     * sourceText is the caption as passed to setCaptionText. displayText is sourceText with the
     * template's case rule applied, and it is what setText receives unless conversion is active.
     */
    public String sourceText = "";
    public String displayText = "";
    public List<WordItem> words;
    public TemplateItem template;
    public int lineCount;

    public final Path bgPath = new Path();
    public final RectF bgRect = new RectF();
    /**
     * Corner effects are keyed by their integer radius in pixels, so repeated draws at the same
     * background height reuse one object. The cache holds up to 200 entries.
     */
    public final LruCache<Integer, CornerPathEffect> cornerEffectCache = new LruCache<>(DEFAULT_CACHE_SIZE * 10);
    /**
     * clipRect and baseRect come from setBitmapPixels, and in effect mode the difference between
     * their top-left corners gives offsetX and offsetY. Each custom X/Y field stores the origin of
     * its custom rect relative to baseRect.
     */
    public Rect clipRect;
    public Rect baseRect;
    public Rect fullRect;
    public Rect customTextRect;
    public Rect customDecorationRect;
    public Rect customImageRect;
    public int customTextX = 0;
    public int customTextY = 0;
    public int customDecorationX = 0;
    public int customDecorationY = 0;
    public int customImageX = 0;
    public int customImageY = 0;
    /**
     * Repeating bitmap shader built in applyTemplateStyle from the template's shader image. When
     * it is present, onDraw paints the text with it instead of a fill color and drops the shadow.
     */
    public BitmapShader textShader;
    public Bitmap shaderBitmap;
    public Rect stickerRect = new Rect();

    /**
     * Source and destination rects for the three slices of a tiled sticker: a fixed start, a
     * stretched or repeated middle, and a fixed end. They are held as fields and reset with set on
     * every drawStickers call.
     */
    public Rect tileSrcStartRect = new Rect();
    public Rect tileDstStartRect = new Rect();

    public Rect tileSrcMidRect = new Rect();
    public Rect tileDstMidRect = new Rect();

    public Rect tileSrcEndRect = new Rect();
    public Rect tileDstEndRect = new Rect();

    /**
     * Set by drawStickers whenever a sticker bitmap is drawn. onDraw then takes the branch that
     * draws the whole text as one line and clears the flag after drawing the text.
     */
    public boolean drawPending = false;
    /**
     * Final view size from measureContent, background padding included. onMeasure reports it as
     * the measured dimension.
     */
    public int realWidth;
    public int realHeight;

    /**
     * When true, measureContent and onDraw use effectRenderer's bitmap and size instead of laying
     * out text.
     */
    public boolean effectMode = false;

    public EffectBitmap effectRenderer = new EffectBitmap();
    public WordCardTrackInfo.WordCardItemInfo wordCardInfo;

    /**
     * Reused buffer that collects consecutive words sharing a highlight state in
     * drawHighlightedWords.
     */
    public final StringBuilder unitBuffer = new StringBuilder();
    /**
     * Stack of x,y pairs for the left edge of a multi-line background. addBgSegment pushes them
     * line by line from the top, and they are popped after the last line so the path returns
     * upward along the left side.
     */
    public final LinkedList<Float> pathPoints = new LinkedList<>();
    /**
     * DST_OVER draws the source beneath what is already on the canvas, so a background path
     * painted after the text ends up behind it.
     */
    public final PorterDuffXfermode bgXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OVER);
    /**
     * Fractions of the font-metrics height (bottom minus top), taken from the FontItem.
     * measureContent removes them from the text height and uses them as the top and bottom
     * margins.
     */
    public double ascentRatio;
    public double descentRatio;

    public Paint effectPaint = new Paint();
    public int offsetX = 0;
    public int offsetY = 0;
    /**
     * In text mode these mirror realWidth and realHeight. In effect mode they hold the base rect
     * size or, without one, the effect bitmap size.
     */
    public int textWidth;
    public int textHeight;
    /**
     * A value of 1 aligns every line to the first line's left edge, 2 aligns every line to its
     * right edge, and any other value centers each line.
     */
    public int textAlignment;
    /**
     * maxWidth, set by setMaxWidth, is the wrapping width and caps realWidth; a value of zero or
     * less makes getTextLines return one line. layoutWidth is the single-line text width plus
     * stroke extras and is used for centering.
     */
    public int maxWidth;
    public int layoutWidth;

    /**
     * When true, words are joined with no separator. Otherwise one space goes between words, and
     * the offset arithmetic in drawHighlightedWords counts one space after every word but the
     * last.
     */
    public boolean splitByCharacter = false;
    /**
     * The font size in pixels is baseFontSize * superScale * textScale, recomputed by setFontSize,
     * setWords and applyTemplateStyle.
     */
    public float superScale = NORMAL_SCALE;
    public float textScale = 1.0F;
    public float baseFontSize = 0;
    /**
     * False for translated captions. getTextLines takes its break-type-only split path only for
     * original text.
     */
    public boolean originalText = true;
    /**
     * Id of the last font given to setFontFamily, -1 before any. onEvent compares against it and
     * reloads the font only when the template's id differs.
     */
    public long fontId = -1;
    public String textColor = "#ffffff";
    public String highlightColor = "#ffff00";
    /**
     * Shadow values are multipliers of the text size, not pixels; onDraw multiplies each by
     * getTextSize.
     */
    public float shadowRadius = 1.6F;
    public float shadowDx = 1.5F;
    public float shadowDy = 1.3F;
    public String shadowColor = "#000000";
    public List<CaptionStrokeLayer> strokeLayers;
    public List<CaptionStickerLayer> stickerLayers;

    /**
     * Alpha from 0 to 255 derived from the template transparency. It is reapplied after each
     * setColor because setColor replaces the alpha.
     */
    public int textAlpha;
    public Paint bgPaint;
    /**
     * Reference height of the template background. measureContent scales sticker sizes and margins
     * by realTextHeight / baseHeight.
     */
    public int baseHeight;
    /**
     * Background padding in pixels. applyTemplateStyle sets it from dp values, or to 0 when the
     * template has no background color, and onDraw translates the canvas by it.
     */
    public float bgPaddingY = 4;
    public float bgPaddingX = 8;
    public float backgroundRadius;
    public float textX;
    public float textY;
    /**
     * Text x offset produced by the sticker margins in the last measureContent. It is kept apart
     * from textX because onDraw overwrites textX when the canvas is wider than realWidth.
     */
    private float measuredTextX;

    public CaptionTextView(Context context) {
        this(context, null);
    }

    public CaptionTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CaptionTextView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Both layer lists start empty, so measureContent and onDraw can iterate them before any
        // template is applied.
        strokeLayers = new ArrayList<>();
        stickerLayers = new ArrayList<>();
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setStyle(Paint.Style.FILL_AND_STROKE);

    }

    /**
     * Returns the base font size in pixels and requires a non-null template. A template size of 0
     * is derived from the target frame: 1920x1080 (wide or square) gives 1080 * 0.07 = 75.6, and
     * 1080x1920 gives 1920 * 0.04375 = 84. Any other template size is converted through
     * DensityUtils.fontSizeToPx.
     */
    private float getOriTextSize() {
        ClipEditInfo editInfo = CaptionEditStore.getInstance().getEditInfo();
        float textSize;
        if (template.getForeground().getFontSize() == 0) {
            if (editInfo.getTargetWidth() >= editInfo.getTargetHeight()) {
                textSize = editInfo.getTargetHeight() * 0.07f;
            } else {
                textSize = editInfo.getTargetHeight() * 0.04375f;
            }

        } else {
            textSize = DensityUtils.fontSizeToPx(getContext(), template.getForeground().getFontSize());
        }

        return textSize;
    }


    /**
     * Splits the caption into lines, refills lines and lineWords, and returns the line count. The
     * returns for no width, a single-line template or a loadable sticker bitmap happen before the
     * lists are cleared, so those lists keep their earlier contents. After clearing, there are
     * three paths: a split on break types alone, a single line or break-type split when the text
     * fits maxWidth, and greedy wrapping by measured width.
     */
    private int getTextLines() {

        if (maxWidth <= 0) return 1;
        if (template == null || template.isSingleLine()) {
            return 1;
        }
        // Any sticker layer whose bitmap loads forces a single line.
        for (int i = 0; i < stickerLayers.size(); i++) {

            CaptionStickerLayer stickerLayer = stickerLayers.get(i);
            Bitmap stickerBitmap = TemplateManager.getInstance().getTemplateBitmap(template, stickerLayer.getSticker().getDrawable().getFile());
            if (stickerBitmap != null) {
                //有背景贴图时不支持多行字幕
                return 1;
            }
        }
        lines.clear();
        lineWords.clear();
        if (words == null || words.isEmpty()) {
            return 1;
        }
        // Show mode read from CaptionEditStore. For original text in modes 1 and 3, lines follow
        // break types alone, with no width check.
        int x = CaptionEditStore.getInstance().getCaptionShowMode();
        if (originalText && (x == 1 || x == 3)) {
            int textLines = 1;
            StringBuffer sb = new StringBuffer();
            List<WordItem> wordItemList = new ArrayList<>();
            int i = 0;
            for (; i < words.size(); i++) {
                // A word with break type 1 or 3 closes the current line and goes into the next
                // line's word list, so every list after the first begins with the word that broke
                // it.
                if (words.get(i).getBreakType() == 1 || words.get(i).getBreakType() == 3) {
                    lines.add(sb.toString());
                    lineWords.add(wordItemList);
                    wordItemList = new ArrayList<>();
                    sb = new StringBuffer();
                    wordItemList.add(words.get(i));
                    textLines++;

                } else {
                    wordItemList.add(words.get(i));
                }
                // The last word and character-split text get no trailing space, so the words "a"
                // and "b" join to "a b".
                if (splitByCharacter || i == words.size() - 1) {
                    sb.append(words.get(i).getS());
                } else {
                    sb.append(words.get(i).getS());
                    sb.append(" ");
                }
            }
            lines.add(sb.toString());
            lineWords.add(wordItemList);
            return textLines;
        }
        //判断是否有回车
        boolean hasLineBreak = getText().toString().contains(NEW_LINE);

        // The fit test measures the case-applied view text with the current paint, so both the
        // case rule and the font size affect whether wrapping happens. The newline check above
        // looks at the view text, but the split below follows the words' break types.
        if (getPaint().measureText(applyCase(getText().toString())) <= maxWidth) {

            //没有超宽且无回车的情况
            if (!hasLineBreak) {
                lines.add(getText().toString());
                // The one-line case stores the words list itself as the line's word list.
                lineWords.add(words);
                return 1;
            }

            StringBuffer sb = new StringBuffer();
            int textLines = 1;
            List<WordItem> wordItemList = new ArrayList<>();
            //没有超宽但有回车的情况，按换行类型分行
            for (int i = 0; i < words.size(); i++) {
                //检测换行符
                if (words.get(i).getBreakType() == 1 || words.get(i).getBreakType() == 3) {
                    lines.add(sb.toString());
                    lineWords.add(wordItemList);
                    wordItemList = new ArrayList<>();
                    sb = new StringBuffer();
                    wordItemList.add(words.get(i));
                    textLines++;

                } else {
                    wordItemList.add(words.get(i));
                }
                if (splitByCharacter || i == words.size() - 1) {
                    sb.append(words.get(i).getS());
                } else {
                    sb.append(words.get(i).getS());
                    sb.append(" ");
                }
            }
            lines.add(sb.toString());
            lineWords.add(wordItemList);
            return textLines;
        }
        //单行文本已经超宽的情况
        StringBuffer sb = new StringBuffer();
        // Greedy wrap: each word is tried against the current line. For example, with maxWidth
        // 100, a line measuring 80 and a next piece of 30, the word starts a new line. Break type
        // 3 also forces a new line, but a word never breaks away from an empty line.
        List<WordItem> wordItemList = new ArrayList<>();
        for (int i = 0; i < words.size(); i++) {
            String space;
            //按字符分割或最后一个单词，不用加空格
            if (splitByCharacter || i == words.size() - 1) {
                space = "";
            } else {
                space = " ";
            }
            WordItem word = words.get(i);
            //用“空格+(words.get(i))”计算宽度
            if ((getPaint().measureText(sb + space + word.getS()) > maxWidth || word.getBreakType() == 3) && !wordItemList.isEmpty()) {
                lineWords.add(wordItemList);

                lines.add(sb.toString());

                //另起一行
                wordItemList = new ArrayList<>();
                sb = new StringBuffer();
            }
            wordItemList.add(word);
            sb.append(word.getS());
            sb.append(space);
        }
        lineWords.add(wordItemList);
        lines.add(sb.toString());
        // Every line here except the last keeps a trailing space.
        return lines.size();
    }

    /**
     * Sets the paint's corner effect as a percentage of half the background height. A
     * backgroundRadius of 50 with a height of 40 gives (int)(50 / 100 * 40 / 2) = 10 pixels. A
     * zero radius or height clears the effect, so corners stay square.
     */
    private void setBgRadius(float bgHeight) {
        if (backgroundRadius > 0 && bgHeight > 0) {
            int radius = (int) (backgroundRadius / 100 * bgHeight / 2);
            CornerPathEffect effect = cornerEffectCache.get(radius);
            if (effect == null) {
                effect = new CornerPathEffect(radius);
                cornerEffectCache.put(radius, effect);
            }
            bgPaint.setPathEffect(effect);
        } else {
            bgPaint.setPathEffect(null);
        }
    }

    /**
     * Stores the new position in the template, with y truncated to an int, and posts event type 26
     * through EventPoster. Without a template the call does nothing.
     */
    @Override
    public void update(int x, float y) {
        if (null != template) {
            template.setLocationX(x);
            template.setLocationY((int) y);
            EventPoster.getInstance().postEvent(26);
        }
    }

    public final void logDraw(String log) {
        LogUtils.logVerbose("绘制", log);
    }

    /**
     * Returns displayText (the unconverted, case-applied text) while conversion is active,
     * otherwise the view's current text. hasBackground and onDraw test the result for emptiness.
     */
    public CharSequence getCaptionText() {
        if (converted)
            return displayText;
        else
            return getText();
    }

    /**
     * 获取相对自身的位置
     */
    public Rect getCustomDecorationRelativeRect() {
        // Returns the custom rect at its stored offset from baseRect, keeping its size. It is null
        // until setBitmapPixels supplies that rect.
        if (customDecorationRect == null) return null;
        return new Rect(customDecorationX, customDecorationY, customDecorationX + customDecorationRect.width(), customDecorationY + customDecorationRect.height());
    }


    /**
     * 获取相对自身的位置
     */
    public Rect getCustomImageRelativeRect() {
        // Same translation for the custom image rect; null when setBitmapPixels gave none.
        if (customImageRect == null) return null;
        return new Rect(customImageX, customImageY, customImageX + customImageRect.width(), customImageY + customImageRect.height());
    }

    /**
     * 获取相对自身的位置
     */
    public Rect getCustomTextRelativeRect() {
        // Same translation for the custom text rect; null when setBitmapPixels gave none.
        if (customTextRect == null) return null;
        return new Rect(customTextX, customTextY, customTextX + customTextRect.width(), customTextY + customTextRect.height());
    }

    /**
     * Overrides TextView's count with the value from the last measureContent instead of the
     * framework layout's.
     */
    @Override
    public int getLineCount() {
        return lineCount;
    }

    @Override
    public int getLocationX() {
        // Location lives in the template, so it is 0,0 when there is no template.
        if (template != null) {
            return template.getLocationX();
        }
        return 0;
    }

    @Override
    public int getLocationY() {
        if (template != null) {
            return template.getLocationY();
        }
        return 0;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public int getRealHeight() {
        return realHeight;
    }

    public int getRealWidth() {
        return realWidth;
    }

    public boolean getSplitByCharacter() {
        return splitByCharacter;
    }

    public int getTextHeight() {
        return textHeight;
    }

    public int getTextWidth() {
        return textWidth;
    }

    public WordCardTrackInfo.WordCardItemInfo getWordCardData() {
        return wordCardInfo;
    }

    public List<WordItem> getWords() {
        return words;
    }

    /**
     * Draws each sticker layer whose above-foreground flag equals aboveFg, at the x, y, width and
     * height computed by measureContent. Tile mode 0 stretches the whole bitmap. Mode 1 keeps the
     * start and end slices at scaled width and stretches the middle. Mode 2 repeats the middle
     * slice and crops the last copy. Any other mode draws nothing but still sets drawPending.
     */
    public final void drawStickers(Canvas canvas, boolean aboveFg) {

        for (int i = 0; i < stickerLayers.size(); i++) {

            if (stickerLayers.get(i).getSticker().isAboveFg() != aboveFg) {
                continue;
            }
            CaptionStickerLayer stickerLayer = stickerLayers.get(i);
            Bitmap stickerBitmap = TemplateManager.getInstance().getTemplateBitmap(template, stickerLayer.getSticker().getDrawable().getFile());
            if (stickerBitmap != null) {
                int mode = stickerLayer.getSticker().getDrawable().getTileMode();
                double tileStart = stickerLayer.getSticker().getDrawable().getTileStart();
                double tileEnd = stickerLayer.getSticker().getDrawable().getTileEnd();
                // Scale from bitmap height to layer height, also applied to slice widths. With a
                // 100x50 bitmap, a 200x25 layer, tileStart 0.2 and tileEnd 0.8: drawRatio is 0.5,
                // and the middle gets tileWidth = 200 - (int)(100 * 0.4 * 0.5) = 180.
                double drawRatio = (double) stickerLayer.getHeight() / (double) stickerBitmap.getHeight();
                int tileWidth = stickerLayer.getWidth() - (int) (stickerBitmap.getWidth() * (tileStart + 1 - tileEnd) * drawRatio);
                LogUtils.logVerbose(TAG, "tileWidth:" + tileWidth);
                drawPending = true;
                switch (mode) {
                    case 0:
                        stickerRect.set(stickerLayer.getX(), stickerLayer.getY(), stickerLayer.getX() + stickerLayer.getWidth(), stickerLayer.getY() + stickerLayer.getHeight());
                        canvas.drawBitmap(stickerBitmap, null, stickerRect, null);
                        break;
                    case 1:
                        // In the example, source x 0–20 maps to a 10-pixel start, source 20–80
                        // stretches over 180 pixels, and source 80–100 fills the last 10 pixels of
                        // the layer.
                        tileSrcStartRect.set(0, 0, (int) (stickerBitmap.getWidth() * tileStart), stickerBitmap.getHeight());
                        tileDstStartRect.set(stickerLayer.getX(), stickerLayer.getY(), stickerLayer.getX() + (int) (stickerBitmap.getWidth() * tileStart * drawRatio), stickerLayer.getY() + stickerLayer.getHeight());
                        tileSrcMidRect.set((int) (stickerBitmap.getWidth() * tileStart), 0, (int) (stickerBitmap.getWidth() * tileEnd), stickerBitmap.getHeight());
                        tileDstMidRect.set(stickerLayer.getX() + (int) (stickerBitmap.getWidth() * tileStart * drawRatio), stickerLayer.getY(), stickerLayer.getX() + (int) (stickerBitmap.getWidth() * tileStart * drawRatio) + tileWidth, stickerLayer.getY() + stickerLayer.getHeight());
                        tileSrcEndRect.set((int) (stickerBitmap.getWidth() * tileEnd), 0, stickerBitmap.getWidth(), stickerBitmap.getHeight());
                        tileDstEndRect.set(stickerLayer.getX() + (int) (stickerBitmap.getWidth() * tileStart * drawRatio) + tileWidth, stickerLayer.getY(), stickerLayer.getX() + stickerLayer.getWidth(), stickerLayer.getY() + stickerLayer.getHeight());
                        canvas.drawBitmap(stickerBitmap, tileSrcStartRect, tileDstStartRect, null);
                        canvas.drawBitmap(stickerBitmap, tileSrcMidRect, tileDstMidRect, null);
                        canvas.drawBitmap(stickerBitmap, tileSrcEndRect, tileDstEndRect, null);
                        break;
                    case 2:
                        // Width of one middle copy: in the example 100 * 0.6 * 0.5 = 30. The loop
                        // then draws full copies while more than 30 pixels remain (180, 150, 120,
                        // 90, 60) and leaves 30 for the cropped draw.
                        int RepeatWidth = (int) (stickerBitmap.getWidth() * (tileEnd - tileStart) * drawRatio);
                        int j = 0;
                        tileSrcStartRect.set(0, 0, (int) (stickerBitmap.getWidth() * tileStart), stickerBitmap.getHeight());
                        tileDstStartRect.set(stickerLayer.getX(), stickerLayer.getY(), stickerLayer.getX() + (int) (stickerBitmap.getWidth() * tileStart * drawRatio), stickerLayer.getY() + stickerLayer.getHeight());
                        canvas.drawBitmap(stickerBitmap, tileSrcStartRect, tileDstStartRect, null);
                        tileSrcMidRect.set((int) (stickerBitmap.getWidth() * tileStart), 0, (int) (stickerBitmap.getWidth() * tileEnd), stickerBitmap.getHeight());
                        int surface = tileWidth;
                        // Because the comparison is strict, a remainder equal to RepeatWidth goes
                        // to the cropped draw below. If tileWidth is no larger than one copy, the
                        // loop is skipped entirely.
                        while (surface > RepeatWidth) {
                            tileDstMidRect.set(stickerLayer.getX() + (int) (stickerBitmap.getWidth() * tileStart * drawRatio) + RepeatWidth * j, stickerLayer.getY(), stickerLayer.getX() + (int) (stickerBitmap.getWidth() * tileStart * drawRatio) + RepeatWidth * (++j), stickerLayer.getY() + stickerLayer.getHeight());
                            canvas.drawBitmap(stickerBitmap, tileSrcMidRect, tileDstMidRect, null);
                            surface = surface - RepeatWidth;
                        }
                        // The cropped copy's source width is the remainder mapped back to bitmap
                        // pixels: tileStart + surface / (bitmap width * drawRatio). In the example
                        // that is 0.2 + 30/50 = 0.8, so the last copy uses the whole middle slice.
                        tileSrcMidRect.set((int) (stickerBitmap.getWidth() * tileStart), 0, (int) (stickerBitmap.getWidth() * (tileStart + (double) surface / (stickerBitmap.getWidth() * drawRatio))), stickerBitmap.getHeight());
                        tileDstMidRect.set(stickerLayer.getX() + (int) (stickerBitmap.getWidth() * tileStart * drawRatio) + RepeatWidth * j, stickerLayer.getY(), stickerLayer.getX() + (int) (stickerBitmap.getWidth() * tileStart * drawRatio) + RepeatWidth * j + surface, stickerLayer.getY() + stickerLayer.getHeight());
                        canvas.drawBitmap(stickerBitmap, tileSrcMidRect, tileDstMidRect, null);
                        tileSrcEndRect.set((int) (stickerBitmap.getWidth() * tileEnd), 0, stickerBitmap.getWidth(), stickerBitmap.getHeight());
                        tileDstEndRect.set(stickerLayer.getX() + (int) (stickerBitmap.getWidth() * tileStart * drawRatio) + tileWidth, stickerLayer.getY(), stickerLayer.getX() + stickerLayer.getWidth(), stickerLayer.getY() + stickerLayer.getHeight());
                        canvas.drawBitmap(stickerBitmap, tileSrcEndRect, tileDstEndRect, null);
                        break;
                }
            }
        }
    }

    /**
     * Draws the text once per stroke layer before the fill, so the fill drawn afterwards sits on
     * top. Each layer's own paint is synced with textPaint's size, flags, alpha, typeface and
     * spacing, then set to FILL_AND_STROKE so the outline grows the glyphs outward. Width and
     * dx/dy are fractions of the text size: size 50, layer width 0.1 and thickness 2 give a
     * 10-pixel stroke. Fully transparent "#00000000" layers are skipped, and the template must be
     * non-null when any layer exists.
     */
    public final void drawStrokes(Canvas canvas, TextPaint textPaint, String text, float x, float y) {
        for (int i = 0; i < strokeLayers.size(); i++) {

            CaptionStrokeLayer strokeLayer = strokeLayers.get(i);
            String strokeColor = strokeLayer.strokeParams.getTextColor();
            if ("#00000000".equals(strokeColor)) {
                continue;
            }
            Paint strokePaint = strokeLayer.strokePaint;
            strokePaint.setAntiAlias(true);
            strokePaint.setDither(true);
            strokePaint.setTextSize(textPaint.getTextSize());
            strokePaint.setFlags(textPaint.getFlags());
            strokePaint.setAlpha(textPaint.getAlpha());
            strokePaint.setTypeface(textPaint.getTypeface());
            strokePaint.setLetterSpacing(textPaint.getLetterSpacing());
            strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            strokePaint.setColor(Color.parseColor(strokeColor));
            strokePaint.setStrokeWidth(getTextSize() * strokeLayer.strokeParams.getStrokeWidth() * template.getForeground().getStrokeThickness());
            float dx = strokeLayer.strokeParams.getDx() * getTextSize();
            float dy = strokeLayer.strokeParams.getDy() * getTextSize();
            Paint.FontMetrics metrics = strokePaint.getFontMetrics();
            logDraw(metrics.top + "," + metrics.bottom + "|" + metrics.ascent + "," + metrics.descent);
            canvas.drawText(text, x + dx, y + dy, strokePaint);
        }

    }

    /**
     * Reports whether the text's base direction is right-to-left, judged from its first strong
     * character with left-to-right as the default. Null or empty text gives false.
     */
    public final boolean isRtl(String text) {
        if (!TextUtils.isEmpty(text)) {
            Bidi bidi = new Bidi(text, Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT);
            return !bidi.baseIsLeftToRight();
        } else {
            return false;
        }
    }

    /**
     * Applies the template's case type with the default locale. Type 1 lowercases and type 2
     * uppercases. Type 3 capitalizes the first character after whitespace and lowercases the rest,
     * so "hELLO wORLD" becomes "Hello World". Other types return the input unchanged. Without a
     * template the input is returned as is, even null; with one, null becomes "".
     */
    public final String applyCase(String input) {
        if (template == null) {
            return input;
        }
        int caseType = template.getCaseType();
        if (input == null) {
            return "";
        }
        if (caseType == 1) {
            return input.toLowerCase(Locale.getDefault());
        } else if (caseType == 2) {
            return input.toUpperCase(Locale.getDefault());
        } else if (caseType == 3) {
            StringBuilder sb = new StringBuilder();
            char[] value = input.toCharArray();
            boolean capitalizeNext = true;
            for (char c : value) {
                if (Character.isWhitespace(c)) {
                    sb.append(c);
                    capitalizeNext = true;
                } else if (capitalizeNext) {
                    sb.append(Character.toUpperCase(c));
                    capitalizeNext = false;
                } else {
                    sb.append(Character.toLowerCase(c));
                }
            }
            input = sb.toString();
        }
        return input;
    }

    /**
     * 绘制高亮单词
     */
    public final void drawHighlightedWords(Canvas canvas, TextPaint paint, String text, float x, float y, List<WordItem> words) {
        // Draws the text as runs of consecutive words sharing a highlight state, each run in
        // highlightColor or textColor at textAlpha. Left-to-right runs start at x and advance by
        // each run's measured width. Right-to-left runs start from the right end (x plus the full
        // text width) and move leftward, each run's width taken from getRunAdvance at its
        // character offset. A failure there is reported to Analytics and that run is skipped.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        //没有单词信息就直接画
        if (words == null || words.isEmpty()) {
            canvas.drawText(text, x, y, paint);
            return;
        }
        //文本结束位置
        float startX;
        startX = x + paint.measureText(text);
        //当前单词之前的文本长度
        int count = 0;
        //初始状态取第一个单词
        boolean isHighlight = words.get(0).isHighlight();
        // Runs begin in the first word's state, so nothing is drawn until the state changes or the
        // words run out.
        unitBuffer.delete(0, unitBuffer.length());
        for (int i = 0; i < words.size(); i++) {
            // Recomputes from zero the character offset where word i begins: each earlier word's
            // length plus one separator. For "ab", "cd", "ef", word 2 starts at 3 + 3 = 6.
            for (int j = 0; j < i; j++) {
                WordItem word = words.get(j);
                count = count + word.getS().length();
                //计算单词间空格
                if (j < words.size() - 1) {
                    count = count + 1;
                }
            }
            WordItem word = words.get(i);
            //修改了染黄状态
            if (word.isHighlight() != isHighlight) {
                //先画当前buffer当中的单词
                if (unitBuffer.length() > 0) {
                    // Color is set first and alpha second, because setColor replaces the alpha.
                    if (isHighlight) {
                        paint.setColor(Color.parseColor(highlightColor));
                    } else {
                        paint.setColor(Color.parseColor(textColor));
                    }
                    //画之前设置透明度
                    paint.setAlpha(textAlpha);
                    String unitWord = applyCase(unitBuffer.toString());
                    if (!isRtl(text)) {
                        canvas.drawText(unitWord, x, y, paint);
                        x = x + paint.measureText(unitWord);
                    } else {
                        try {
                            // Width of the run ending at count. With runs "ab " and "cd ef", the
                            // first spans characters 0–3 and is drawn at the right end minus its
                            // advance.
                            float advanced = paint.getRunAdvance(applyCase(text), count - unitWord.length(), count, 0, text.length(), true, count);
                            startX = startX - advanced;
                            canvas.drawText(unitWord, startX, y, paint);
                        } catch (Exception e) {
                            String record = "highlightChanged text = " + text +
                                    " count = " + count +
                                    " unitWordLength = " + unitWord.length() +
                                    " textLength = " + text.length();
                            Map<String, Object> params = new HashMap<>();
                            params.put("zm_record", record);
                            Analytics.getInstance().track("dev_draw_caption_failed", params);
                        }
                    }

                }
                //清空buffer
                unitBuffer.delete(0, unitBuffer.length());
                //改变染黄状态
                if (i < words.size()) {
                    // The new run takes this word's state; the word itself is appended to the
                    // now-empty buffer just below.
                    isHighlight = word.isHighlight();
                }
            }
            //如果不分词就不需要加空格
            if (!splitByCharacter && i != words.size() - 1) {
                unitBuffer.append(word.getS()).append(" ");
            } else {
                unitBuffer.append(word.getS());
            }
            // Reset so the next iteration's inner loop sums offsets from zero.
            count = 0;
        }
        //画buffer里的剩余单词
        if (unitBuffer.length() > 0) {
            if (isHighlight) {
                paint.setColor(Color.parseColor(highlightColor));
            } else {
                paint.setColor(Color.parseColor(textColor));
            }

            paint.setAlpha(textAlpha);
            String unitWord = applyCase(unitBuffer.toString());
            if (!isRtl(text)) {
                canvas.drawText(unitWord, x, y, paint);
            } else {
                // For the last run, count is rebuilt as the full text length under the
                // one-separator rule. "ab", "cd", "ef" gives 3 + 3 + 2 = 8, so "cd ef" spans 3–8.
                for (int j = 0; j < words.size(); j++) {
                    WordItem word = words.get(j);
                    count = count + word.getS().length();
                    //计算单词间空格
                    if (j < words.size() - 1) {
                        count = count + 1;
                    }
                }
                try {
                    float advanced = paint.getRunAdvance(applyCase(text), count - unitWord.length(), count, 0, text.length(), true, count);
                    startX = startX - advanced;
                    canvas.drawText(unitWord, startX, y, paint);
                } catch (Exception e) {
                    String record = "remaining text = " + text
                            + " count = " + count +
                            " unitWordLength = " + unitWord.length() +
                            " textLength = " + text.length();
                    Map<String, Object> params = new HashMap<>();
                    params.put("zm_record", record);
                    Analytics.getInstance().track("dev_draw_caption_failed", params);
                }
            }
            unitBuffer.delete(0, unitBuffer.length());
        }

    }

    /**
     * Rewrites break types in place on the caption's original or translated phrases, using the
     * current paint and maxWidth. Types 1 and 2 are cleared first. Type 2 then marks each phrase
     * whose super-size group (1 or 3 versus 0 or 2) differs from the previous phrase's, unless the
     * phrase has type 4. Finally, phrases still at type 0 are accumulated; the one that pushes the
     * width past maxWidth gets type 1 and starts a new accumulation. Phrases of any other type are
     * neither added nor reset the accumulation.
     */
    public void breakPhrases(CaptionItemModel captionItem, boolean original) {
        if (captionItem == null) return;

        List<CaptionItemModel.WordItem> phrases;
        if (original) {
            phrases = captionItem.getPhrases();
        } else {
            phrases = captionItem.getTransPhrases();
        }
        if (phrases == null) return;
        for (int i = 0; i < phrases.size(); i++) {
            CaptionItemModel.WordItem phrase = phrases.get(i);
            if (phrase.getBreakType() == 1 || phrase.getBreakType() == 2) {
                phrase.setBreakType(0);
            }
        }
        for (int i = 0; i < phrases.size(); i++) {
            CaptionItemModel.WordItem phrase = phrases.get(i);
            if (phrase.getSuperSize() == 1 || phrase.getSuperSize() == 3) {
                if (i > 0) {
                    if ((phrases.get(i - 1).getSuperSize() == 0 || phrases.get(i - 1).getSuperSize() == 2) && phrase.getBreakType() != 4) {
                        phrase.setBreakType(2);
                    }
                }

            } else {
                if (i > 0) {
                    if ((phrases.get(i - 1).getSuperSize() == 1 || phrases.get(i - 1).getSuperSize() == 3) && phrase.getBreakType() != 4) {
                        phrase.setBreakType(2);
                    }
                }
            }

        }


        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < phrases.size(); i++) {
            CaptionItemModel.WordItem p = phrases.get(i);
            if (p.getBreakType() == 0) {
                if (splitByCharacter || i == phrases.size() - 1) {
                    sb.append(p.getS());
                } else {
                    sb.append(p.getS());
                    sb.append(" ");
                }
                float w = getPaint().measureText(applyCase(sb.toString()));
                // Converts the measured width to the phrase's own scale, since the paint may be
                // sized for the other group. A super phrase measured at normal scale is multiplied
                // (100 becomes 175), and a normal phrase measured at super scale is divided (175
                // becomes 100).
                if (p.getSuperSize() != 1 && p.getSuperSize() != 3 || superScale != NORMAL_SCALE) {
                    if ((p.getSuperSize() == 0 || p.getSuperSize() == 2) && superScale == SUPER_SCALE) {
                        w = w / SUPER_SCALE;
                    }
                } else {
                    w = w * SUPER_SCALE;
                }

                if (w > maxWidth) {
                    //宽度超过
                    p.setBreakType(1);
                    sb = new StringBuffer();
                    sb.append(p.getS());
                }
            }
        }
    }

    /**
     * Splits any word containing "\n" into one copy per piece via copy() and setS. Pieces after
     * the first get break type 3, so getTextLines starts a new line there; the first piece keeps
     * the original type. The -1 limit keeps empty pieces: "a\nb\n" yields "a", "b" and "". Words
     * without a newline pass through as the same objects, and null input returns null.
     */
    public final List<WordItem> expandNewlineWords(List<WordItem> input) {
        if (input == null) return null;
        List<WordItem> output = new ArrayList<>();
        for (int i = 0; i < input.size(); i++) {
            WordItem wordItem = input.get(i);
            String s = wordItem.getS();
            if (TextUtils.isEmpty(s) || !s.contains("\n")) {
                output.add(wordItem);
                continue;
            }

            String[] split = s.split("\n", -1);
            for (int l = 0; l < split.length; l++) {
                String newLine = split[l];
                WordItem item = wordItem.copy();
                item.setS(newLine);
                if (l > 0) {
                    item.setBreakType(3);
                }
                output.add(item);
            }
        }
        return output;
    }


    public void setEffectMode(Boolean effectMode) {
        this.effectMode = effectMode;
    }


    @Override
    public void onAttachedToWindow() {
        // The view is registered with the event bus only while attached, so onEvent runs only for
        // views in a window; detaching unregisters it.
        super.onAttachedToWindow();
        EventPoster.getInstance().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventPoster.getInstance().unregister(this);
    }

    /**
     * Text mode draws back stickers, then the background, then strokes and highlighted text, then
     * front stickers. For one line the background is a rect drawn before the text; for several
     * lines it is a path painted under the text afterward. Effect mode only draws the effect
     * bitmap at its stored left and top.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (!effectMode) {
            // All coordinates below are relative to the inside of the background padding.
            canvas.translate(bgPaddingX, bgPaddingY);
            // When the canvas is wider than the measured view, textX is recomputed from
            // measuredTextX. A canvas of 300, realWidth 200 and measuredTextX 10 give (300 - 200)
            // / 2 - 10 = 40.
            if (canvas.getWidth() > realWidth) {
                textX = (canvas.getWidth() - realWidth) / 2F - measuredTextX;
            }
            TextPaint textPaint = getPaint();
            textPaint.setAntiAlias(true);
            textPaint.setDither(true);
            String text = applyCase(getText().toString());


            //用于描边流程跟随大小的变化
            float textSize = getTextSize();

            // Stickers are drawn only when there is text. Drawing any sticker sets drawPending,
            // which selects the pending branches below in this same frame.
            if (!text.isEmpty()) {
                drawStickers(canvas, false);
            }

            // Same stroke extents as measureContent: half the stroke width above and below,
            // shifted by dy. Text size 100, stroke 0.1 and dy 0.02 give 3 above and 7 below.
            // maxXExtra is the largest dx and widens the backgrounds.
            float maxTopExtra = 0;
            float maxBottomExtra = 0;
            float maxXExtra = 0;
            int i = 0;
            while (strokeLayers != null && i < strokeLayers.size()) {
                CaptionStrokeLayer strokeLayer = strokeLayers.get(i);
                float topExtra = textSize * strokeLayer.strokeParams.getStrokeWidth() / 2f;
                float bottomExtra = textSize * strokeLayer.strokeParams.getStrokeWidth() / 2f;
                float dy = strokeLayer.strokeParams.getDy() * textSize;
                maxTopExtra = Math.max(topExtra - dy, maxTopExtra);
                maxBottomExtra = Math.max(bottomExtra + dy, maxBottomExtra);
                maxXExtra = Math.max(maxXExtra, strokeLayer.strokeParams.getDx() * textSize);
                i++;
            }
            // Step between line baselines: font height plus the stroke extents plus the template's
            // line spacing.
            float lineHeight = getPaint().getFontMetrics().bottom - getPaint().getFontMetrics().top + (maxTopExtra + maxBottomExtra);
            if (template != null) {
                //行距
                lineHeight = lineHeight + template.getForeground().getTextLineSpacing();
            }

            // The shadow goes on the view's paint, so the fill text carries it; the stroke layers
            // draw with their own paints.
            if (!TextUtils.isEmpty(shadowColor)) {
                getPaint().setShadowLayer(textSize * shadowRadius, textSize * shadowDx, textSize * shadowDy, Color.parseColor(shadowColor));
            }


            // The shader is cleared on every frame, so a template without one draws with plain
            // color. With a shader, the shadow is removed and no fill color is set here.
            getPaint().setShader(null);
            if (textShader != null) {
                getPaint().clearShadowLayer();
                getPaint().setShader(textShader);
            } else {
                textPaint.setColor(Color.parseColor(textColor));
                textPaint.setAlpha(textAlpha);
            }
            boolean hasBg = hasBackground();
            if (lineCount == 1) {
                if (drawPending) {
                    try {
                        if (!TextUtils.isEmpty(text)) {
                            // Starts the text centered within layoutWidth, offset by textX.
                            int startX = (int) (textX + (layoutWidth - textPaint.measureText(text)) / 2);
                            //超出边界时截断背景对应的文本
                            String visibleText = text;
                            // Trims characters from the end until the text ends within realWidth.
                            // Only the background uses the trimmed text; the full text is still
                            // drawn. An exception anywhere in this branch, including one from
                            // trimming an empty string, is swallowed and the text is skipped for
                            // this frame.
                            while (startX + textPaint.measureText(visibleText) > realWidth) {
                                visibleText = visibleText.substring(0, visibleText.length() - 1);
                            }

                            if (hasBg) {
                                Paint.FontMetrics metrics = textPaint.getFontMetrics();
                                // top minus ascent is negative, so startY lies below textY by the
                                // gap between the font's top and its ascent, placing the rect over
                                // the band from ascent to descent.
                                int startY = (int) (textY - (metrics.top - metrics.ascent));
                                setBgRect(startX, startY, startX + textPaint.measureText(visibleText) + maxXExtra, startY + (metrics.descent - metrics.ascent));
                                setBgRadius(bgRect.height());

                                canvas.drawRect(bgRect, bgPaint);
                            }
                            if (!TextUtils.isEmpty(getCaptionText())) {
                                // Baseline is textY minus metrics.top, which is negative, so textY
                                // marks the top of the font box.
                                float startY = textY - getPaint().getFontMetrics().top;
                                drawStrokes(canvas, textPaint, text, startX, startY);
                                drawHighlightedWords(canvas, textPaint, text, startX, startY, words);
                                drawPending = false;
                            }
                        }
                    } catch (Exception e) {
                        //ignore
                    }
                } else {
                    if (hasBg) {
                        Paint.FontMetrics metrics = textPaint.getFontMetrics();
                        int startX = (int) (textX + (layoutWidth - textPaint.measureText(text)) / 2);
                        int startY = (int) (textY - (metrics.top - metrics.ascent));
                        setBgRect(startX, startY, startX + textPaint.measureText(text) + maxXExtra, startY + (metrics.descent - metrics.ascent));
                        setBgRadius(bgRect.height());
                        canvas.drawRect(bgRect, bgPaint);

                    }
                    //画文本
                    float startX = textX + (layoutWidth - textPaint.measureText(text)) / 2;
                    float startY = textY - getPaint().getFontMetrics().top;
                    drawStrokes(canvas, textPaint, text, startX, startY);
                    drawHighlightedWords(canvas, textPaint, text, startX, startY, words);
                }


            } else {
                // With a sticker drawn, the whole text is drawn as one line at index 0, and the
                // lines split is ignored.
                if (drawPending) {

                    Paint.FontMetrics metrics = textPaint
                            .getFontMetrics();
                    int index = 0;
                    // Centering uses the smaller of maxWidth and layoutWidth.
                    int startX = (int) (textX + (Math.min(maxWidth, layoutWidth) - textPaint.measureText(text)) / 2);
                    if (hasBg) {
                        int startY = (int) (textY + index * lineHeight - (metrics.top - metrics.ascent));
                        setBgRect(startX, startY, startX + textPaint.measureText(text) + maxXExtra, startY + (metrics.descent - metrics.ascent));
                        setBgRadius(bgRect.height());

                        canvas.drawRect(bgRect, bgPaint);
                    }
                    float startY = textY - getPaint().getFontMetrics().top + index * lineHeight;
                    drawStrokes(canvas, textPaint, text, startX, startY);
                    drawHighlightedWords(canvas, textPaint, text, startX, startY, words);
                    drawPending = false;
                } else {
                    // The background outline is built while the lines are drawn and painted once
                    // afterwards, so one shape covers all lines.
                    bgPath.reset();
                    //第一行的左右位置，左对齐和右对齐时各行以它为基准
                    int lineLeft;
                    int lineRight;
                    // Extent of the centered first line. A width of 100 in a 300-pixel box at
                    // textX 0 gives 100 to 200, and the left and right alignments anchor every
                    // line to this extent.
                    if (!lines.isEmpty()) {
                        float firstLineWidth = textPaint.measureText(applyCase(lines.get(0)));
                        lineLeft = (int) (textX + (Math.min(maxWidth, layoutWidth) - firstLineWidth) / 2);
                        lineRight = (int) (lineLeft + firstLineWidth);
                    } else {
                        lineLeft = 0;
                        lineRight = 0;
                    }
                    //上一行背景的底部和左右，最后一行完成后用来添加右下和左下
                    float bgBottom = 0;
                    float lastLeft = 0;
                    float lastRight = 0;
                    for (int index = 0; index < lines.size(); index++) {
                        String line = applyCase(lines.get(index));
                        List<WordItem> words = null;
                        // A line without a word list is drawn by drawHighlightedWords in a single
                        // call, with the paint as it stands.
                        if (!lineWords.isEmpty() && index < lineWords.size()) {
                            words = lineWords.get(index);
                        }
                        //左对齐
                        if (textAlignment == 1) {
                            // Left alignment: every line starts at lineLeft, and its background
                            // segment runs to the line's own end plus maxXExtra.
                            if (hasBg) {
                                Paint.FontMetrics metrics = textPaint
                                        .getFontMetrics();
                                float startY = (int) (textY + index * lineHeight - (metrics.top - metrics.ascent));
                                float startX = lineLeft;
                                float textEnd = textPaint.measureText(line) + startX + maxXExtra;
                                bgBottom = startY + (metrics.descent - metrics.ascent);
                                addBgSegment(startY, textEnd, startX, index == 0, lastLeft, lastRight);
                                lastRight = textEnd;
                                lastLeft = startX;
                            }
                            float startY = textY - getPaint().getFontMetrics().top + index * lineHeight;
                            float startX = lineLeft;

                            drawStrokes(canvas, textPaint, line, startX, startY);
                            drawHighlightedWords(canvas, textPaint, line, startX, startY, words);
                            //右对齐
                        } else if (textAlignment == 2) {
                            // Right alignment: every line ends at lineRight and its background
                            // starts where the text starts.
                            if (hasBg) {
                                Paint.FontMetrics metrics = textPaint
                                        .getFontMetrics();
                                float startY = textY + index * lineHeight - (metrics.top - metrics.ascent);
                                float lineEnd = lineRight;
                                float startX = lineEnd - textPaint.measureText(line);
                                float textEnd = lineEnd + maxXExtra;
                                bgBottom = startY + (metrics.descent - metrics.ascent);
                                addBgSegment(startY, textEnd, startX, index == 0, lastLeft, lastRight);
                                lastLeft = startX;
                                lastRight = textEnd;
                            }

                            float startX = lineRight - textPaint.measureText(line);
                            float startY = textY - getPaint().getFontMetrics().top + index * lineHeight;
                            drawStrokes(canvas, textPaint, line, startX, startY);
                            drawHighlightedWords(canvas, textPaint, line, startX, startY, words);
                            //居中
                        } else {
                            // Each centered line is centered on its own. The text start is clamped
                            // at 0, but the background segment uses the unclamped start.
                            if (hasBg) {

                                Paint.FontMetrics metrics = textPaint
                                        .getFontMetrics();
                                float startX = textX + (Math.min(maxWidth, layoutWidth) - textPaint.measureText(line)) / 2;
                                float startY = textY + index * lineHeight - (metrics.top - metrics.ascent);
                                float textEnd = startX + textPaint.measureText(line) + maxXExtra;
                                bgBottom = startY + (metrics.descent - metrics.ascent);
                                addBgSegment(startY, textEnd, startX, index == 0, lastLeft, lastRight);
                                lastLeft = startX;
                                lastRight = textEnd;
                            }
                            float startX = textX + (Math.min(maxWidth, layoutWidth) - textPaint.measureText(line)) / 2;
                            if (startX < 0) {
                                startX = 0;
                            }
                            float startY = textY - getPaint().getFontMetrics().top + index * lineHeight;
                            drawStrokes(canvas, textPaint, line, startX, startY);
                            drawHighlightedWords(canvas, textPaint, line, startX, startY, words);
                        }

                    }
                    //最后一行绘制完毕，栈内弹出
                    if (hasBg) {
                        //右下，左下
                        bgPath.lineTo(lastRight + bgPaddingX, bgPaddingY + bgBottom);
                        // Together with the previous point, this closes the last line's bottom.
                        // The loop then climbs back up through the stacked left points in reverse
                        // order.
                        bgPath.lineTo(lastLeft - bgPaddingX, bgBottom + bgPaddingY);
                        //左侧向上依次连回各行的左侧顶点
                        while (!pathPoints.isEmpty()) {
                            // y was pushed after x, so it comes off the stack first.
                            Float pointY = pathPoints.pop();
                            Float pointX = pathPoints.pop();
                            bgPath.lineTo(pointX, pointY);
                        }
                        bgPath.close();

                        //记录当前混合模式
                        Xfermode xfermode = bgPaint.getXfermode();
                        //使用目标上方模式，该模式表现为：绘制在原图下方
                        bgPaint.setXfermode(bgXfermode);

                        // Corner radius is based on one line's height plus padding. The DST_OVER
                        // mode set just before makes the path paint beneath the text already
                        // drawn, and the saved mode is restored right after.
                        setBgRadius(lineHeight + bgPaddingY);
                        //画背景path
                        canvas.drawPath(bgPath, bgPaint);
                        //切换回原来的混合模式
                        bgPaint.setXfermode(xfermode);
                    }


                }
            }

            if (!text.isEmpty()) {
                drawStickers(canvas, true);
            }

        } else {
            // In effect mode nothing is drawn until the renderer holds valid pixels.
            if (effectRenderer.isValid()) {
                int effectOffsetX = effectRenderer.getLeft();
                int effectOffsetY = effectRenderer.getTop();
                canvas.drawBitmap(effectRenderer.getBitmap(), effectOffsetX, effectOffsetY, effectPaint);
            }
        }

    }


    /**
     * On event type 27 with a template, reapplies the case rule and style, reloads the font if its
     * id changed, re-measures, and requests layout and a redraw. Other event types are ignored.
     */
    @Subscribe
    public void onEvent(BaseEvent event) {
        if (event.getType() == 27) {
            if (template == null) {
                return;
            }
            // displayText is recomputed from sourceText because the template's case type may have
            // changed.
            displayText = applyCase(sourceText);
            setText(displayText);
            applyTemplateStyle();

            if (fontId != template.getForeground().getFontId()) {
                // Loading the font also switches Chinese conversion when the new font's flag
                // differs.
                setFontFamily(template.getForeground().getFontId());
            }
            measureContent();
            requestLayout();
            invalidate();
        }
    }

    @Override
    public boolean onHoverEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Lets the superclass measure, then replaces its result with measureContent's realWidth and
     * realHeight. The full layout therefore runs on every measure pass.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureContent();
        setMeasuredDimension(realWidth, realHeight);
        LogUtils.logVerbose(TAG, "onMeasure: " + realWidth + " x " + realHeight);
    }

    /**
     * Returns true for any input, so setCaptionText keeps the current words.
     */
    public final boolean isTextMatched(String curCaptionText) {
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Computes the text-mode layout: line split, text and stroke extents, sticker sizes and
     * positions, the text origin and the final size. Example: a metrics height of 100 with ascent
     * and descent ratios 0.1 and 0.2 gives realTextHeight 70 and margins of 10 and 20 before
     * strokes and stickers. In effect mode it takes the renderer's size and the clip offset
     * instead. The offsets are reset first in both modes.
     */
    public void measureContent() {
        offsetX = 0;
        offsetY = 0;
        if (!effectMode) {
            lineCount = getTextLines();
            String text = applyCase(getText().toString());
            // Width of the whole text on one line; wrapping only changes lineCount here.
            int textWidth = (int) getPaint().measureText(text);
            double textHeight = getPaint().getFontMetrics().bottom - getPaint().getFontMetrics().top;

            double realTextHeight = textHeight * (1 - ascentRatio - descentRatio);

            logDraw("[before] textHeight = " + textHeight + ", realTextHeight = " + realTextHeight);

            float maxTopExtra = 0;
            float maxBottomExtra = 0;
            int i = 0;
            while (strokeLayers != null && i < strokeLayers.size()) {
                // Each stroke adds half its stroke width plus the absolute dx: text size 100,
                // width 0.1 and dx 0.03 add 5 + 3.
                textWidth = textWidth + (int) (getTextSize() * strokeLayers.get(i).strokeParams.getStrokeWidth() / 2f) +
                        (int) Math.abs(strokeLayers.get(i).strokeParams.getDx() * getTextSize());
                float topExtra = getTextSize() * strokeLayers.get(i).strokeParams.getStrokeWidth() / 2f;
                float bottomExtra = getTextSize() * strokeLayers.get(i).strokeParams.getStrokeWidth() / 2f;
                float dy = strokeLayers.get(i).strokeParams.getDy() * getTextSize();
                maxTopExtra = Math.max(topExtra - dy, maxTopExtra);
                maxBottomExtra = Math.max(bottomExtra + dy, maxBottomExtra);
                i++;
            }
            layoutWidth = textWidth;
            realTextHeight = realTextHeight + maxTopExtra + maxBottomExtra;

            logDraw("[after] maxTopExtra = " + maxTopExtra + ", maxBottomExtra = " + maxBottomExtra + ", realTextHeight = " + realTextHeight);


            double totalMarginTop = textHeight * ascentRatio;
            double totalMarginBottom = textHeight * descentRatio;

            logDraw("[!!!] realTextHeight = " + realTextHeight + ", totalMarginTop = " + totalMarginTop + ", totalMarginBottom = " + totalMarginBottom);

            double maxXt = 0;
            double maxXb = 0;
            for (int layerIndex = 0; layerIndex < stickerLayers.size(); layerIndex++) {
                // Sticker values in the template are in baseHeight units, and ratio maps them to
                // this text height. realTextHeight 80 over baseHeight 40 gives 2.
                double ratio = realTextHeight / baseHeight;
                CaptionStickerLayer stickerLayer = stickerLayers.get(layerIndex);
                CaptionBgSticker bgSticker = stickerLayer.getSticker();
                double stickerY;
                // Type 0 is an absolute size. Other types add the scaled value to the text height
                // (or to the width below), so a value of 0 matches the text exactly.
                if (bgSticker.getLayout().getHeight().getType() == 0) {
                    stickerY = (int) (bgSticker.getLayout().getHeight().getValue() * ratio);
                } else {
                    stickerY = (int) (bgSticker.getLayout().getHeight().getValue() * ratio) + realTextHeight;
                }

                int stickerX;
                if (bgSticker.getLayout().getWidth().getType() == 0) {
                    stickerX = (int) (bgSticker.getLayout().getWidth().getValue() * ratio);
                } else {
                    stickerX = (int) (bgSticker.getLayout().getWidth().getValue() * ratio) + textWidth;
                }

                //绘制区域长宽
                double drawWidth = Math.max(0, stickerX);
                double drawHeight = Math.max(0, stickerY);
                // Margins come from the constraint bias, vertical v and horizontal h, in the same
                // scaled units.
                int marginTop = (int) (bgSticker.getConstraints().getBias().getV() * ratio);
                int marginLeft = (int) (bgSticker.getConstraints().getBias().getH() * ratio);

                double top = 0;
                double bottom = 0;
                double left = 0;
                double right = 0;
                double x = 0;
                double y = 0;

                //上下包含
                if (bgSticker.getConstraints().getTop().equals("top") && bgSticker.getConstraints().getBottom().equals("bottom")) {
                    // Both vertical edges are tied to the text, so the sticker is centered on it
                    // and shifted by marginTop. With drawHeight 120, text 80 and margin 0, it
                    // overhangs 20 above and below, and y is 20. Here y is the distance from the
                    // sticker's top down to the text's top.
                    bottom = Math.max(0, drawHeight / 2 + marginTop - realTextHeight / 2);
                    y = drawHeight / 2 - marginTop - realTextHeight / 2;
                    top = Math.max(0, y);

                    //上下对齐
                } else if (!bgSticker.getConstraints().getTop().isEmpty()) {
                    //顶部对顶部
                    if (bgSticker.getConstraints().getTop().equals("top")) {
                        // Top to top: the sticker's top sits marginTop below the text's top, and
                        // only a negative margin makes it overhang above. A margin of -10 with
                        // heights 100 and 80 gives 10 above, 10 below and y 10.
                        if (marginTop < 0) {
                            top = Math.abs(marginTop);
                            bottom = Math.max(0, marginTop + drawHeight - realTextHeight);
                        } else {
                            bottom = Math.max(0, marginTop + drawHeight - realTextHeight);
                        }
                        y = 0 - marginTop;
                        //顶部对底部
                    } else if (bgSticker.getConstraints().getTop().equals("bottom")) {
                        // Top to bottom: the sticker starts marginTop below the text's bottom, so
                        // all its height extends the bottom margin.
                        bottom = Math.max(0, drawHeight + marginTop);
                        y = 0 - (marginTop + realTextHeight);
                    }
                } else if (!bgSticker.getConstraints().getBottom().isEmpty()) {
                    //底部对顶部
                    if (bgSticker.getConstraints().getBottom().equals("top")) {
                        // Bottom to top: the sticker ends marginTop above the text's top, so its
                        // height extends the top margin.
                        y = marginTop + drawHeight;
                        top = Math.max(0, y);
                    }
                    //底部对底部
                    else if (bgSticker.getConstraints().getBottom().equals("bottom")) {
                        // Bottom to bottom mirrors top to top, with a negative margin overhanging
                        // below.
                        if (marginTop < 0) {
                            bottom = Math.abs(marginTop);
                            top = Math.max(0, marginTop + drawHeight - realTextHeight);
                        } else {
                            top = Math.max(0, marginTop + drawHeight - realTextHeight);
                            bottom = 0;

                        }
                        y = marginTop + drawHeight - realTextHeight;
                    }
                } else {
                    //居中，不用处理
                }

                //左右包含
                if (bgSticker.getConstraints().getLeft().equals("left") && bgSticker.getConstraints().getRight().equals("right")) {
                    // The horizontal constraints mirror the vertical ones, with marginLeft,
                    // textWidth and x in place of marginTop, realTextHeight and y.
                    x = drawWidth / 2 - marginLeft - (textWidth / 2);
                    left = Math.max(0, x);
                    right = Math.max(0, drawWidth / 2 + marginLeft - (textWidth / 2));
                } else if (!bgSticker.getConstraints().getLeft().isEmpty()) {
                    //左对左
                    if (bgSticker.getConstraints().getLeft().equals("left")) {
                        // Left to left: a negative margin overhangs on the left, and the rest of
                        // the width extends to the right.
                        if (marginLeft < 0) {
                            left = Math.abs(marginLeft);
                            right = Math.max(0, marginLeft + drawWidth - textWidth);
                        } else {
                            right = Math.max(0, marginLeft + drawWidth - textWidth);
                        }
                        x = 0 - marginLeft;
                        //左对右
                    } else if (bgSticker.getConstraints().getLeft().equals("right")) {
                        // Left to right: the sticker starts after the text, so its width extends
                        // the right margin.
                        right = Math.max(0, marginLeft + drawWidth);
                        x = 0 - (marginLeft + textWidth);
                    }
                } else if (!bgSticker.getConstraints().getRight().isEmpty()) {
                    //右对左
                    if (bgSticker.getConstraints().getRight().equals("left")) {
                        // Right to left: the sticker ends before the text, so its width extends
                        // the left margin.
                        x = marginLeft + drawWidth;
                        left = Math.max(0, x);
                    }
                    //右对右
                    else if (bgSticker.getConstraints().getRight().equals("right")) {
                        // Right to right mirrors left to left, with a negative margin overhanging
                        // on the right.
                        if (marginLeft < 0) {
                            right = Math.abs(marginLeft);
                            left = Math.max(0, marginLeft + drawWidth - textWidth);
                        } else {
                            left = Math.max(0, marginLeft + drawWidth - textWidth);
                        }
                        x = marginLeft + drawWidth - textWidth;
                    }
                } else {
                    //居中，不用处理
                }

                // Width is capped at maxWidth. At this point x and y are offsets from the
                // sticker's origin to the text's origin.
                stickerLayer.setHeight((int) drawHeight);
                stickerLayer.setWidth(drawWidth > maxWidth ? maxWidth : (int) drawWidth);
                stickerLayer.setX((int) x);
                stickerLayer.setY((int) y);
                // The largest overhang on each side becomes a margin shared by the text and all
                // stickers.
                maxXt = Math.max(left, maxXt);
                maxXb = Math.max(right, maxXb);
                totalMarginTop = Math.max(top, totalMarginTop);
                totalMarginBottom = Math.max(bottom, totalMarginBottom);
            }
            //间距调整
            for (int layerIndex = 0; layerIndex < stickerLayers.size(); layerIndex++) {
                CaptionStickerLayer stickerLayer = stickerLayers.get(layerIndex);
                // Converts each stored offset into a position from the content's top-left. With a
                // 20-pixel top margin and y 20, the sticker goes to 0 and the text sits 20 lower.
                stickerLayer.setX((int) maxXt - stickerLayer.getX());
                stickerLayer.setY((int) totalMarginTop - stickerLayer.getY());
            }


            textWidth = (int) (textWidth + maxXt + maxXb);
            // measuredTextX keeps this value for onDraw's recentering.
            textX = (int) (maxXt);
            measuredTextX = textX;

            // textY is where the font box's top goes: the top margin minus the part of the box
            // above the visible glyphs (ascentRatio).
            textY = (int) (totalMarginTop - ascentRatio * textHeight);
            logDraw("mTextPosX = " + textX + ", mTextPosY = " + textY);


            // The cast applies to the sum. The whole per-line height, margins included, is then
            // multiplied by lineCount, and line spacing is added once per gap between lines.
            int totalHeight = (int) (realTextHeight + totalMarginTop + totalMarginBottom) * lineCount;
            if (template != null && lineCount > 1) {
                totalHeight = (int) (totalHeight + template.getForeground().getTextLineSpacing() * (lineCount - 1));
            }

            logDraw("[after] totalWidth = " + textWidth + ", totalHeight = " + totalHeight);

            // Width is capped at maxWidth, then padding is added on both sides. The textWidth and
            // textHeight fields mirror the final size.
            realWidth = (int) (Math.min(textWidth, maxWidth) + bgPaddingX * 2);
            realHeight = (int) (totalHeight + bgPaddingY * 2);
            this.textWidth = realWidth;
            this.textHeight = realHeight;

        } else {
            int width = effectRenderer.getWidth();
            int height = effectRenderer.getHeight();
            realWidth = width;
            realHeight = height;
            // Offsets and size are taken relative to baseRect when both rects exist; otherwise the
            // effect bitmap's size is used.
            if (baseRect != null && clipRect != null) {
                offsetX = clipRect.left - baseRect.left;
                offsetY = clipRect.top - baseRect.top;
                textWidth = baseRect.width();
                textHeight = baseRect.height();
            } else {
                textWidth = effectRenderer.getWidth();
                textHeight = effectRenderer.getHeight();
            }
        }
    }

    /**
     * Clears the base and custom rects and their offsets. clipRect and fullRect are left
     * unchanged.
     */
    public final void resetCustomRects() {
        baseRect = null;
        customTextRect = null;
        customTextX = 0;
        customTextY = 0;
        customDecorationRect = null;
        customDecorationX = 0;
        customDecorationY = 0;
        customImageRect = null;
        customImageX = 0;
        customImageY = 0;
    }

    /**
     * Expands a text box into bgRect by the background padding on every side.
     */
    public final void setBgRect(int left, int top, float textEnd, float bottom) {
        bgRect.set(left - bgPaddingX, top - bgPaddingY, textEnd + bgPaddingX, bottom + bgPaddingY);
    }


    /**
     * Toggles Chinese conversion when the font's traditional flag differs from the current state,
     * then loads the font file and its ascent and descent ratios. Any exception, including one
     * from a missing FontItem, falls back to font id 0 when that item exists and its file is
     * present; otherwise the typeface is left as it was. fontId records the requested id unless
     * the fallback finds no default item.
     */
    public void setFontFamily(long fontId) {
        if (converted != FontManager.getInstance().isChineseTraditional(getContext(), fontId)) {
            if (converted) {
                converted = false;
                // Turning conversion off restores displayText; turning it on sets the converted
                // form of displayText.
                setText(displayText);
            } else {
                converted = true;
                setText(ChineseConverter.getInstance().convert(displayText));
            }
        }

        FontItem fontItem = FontManager.getInstance().getFontItemById((int) fontId);
        LogUtils.logVerbose("setFontFamily", "setFontFamily:" + fontId);
        String path = FontManager.getInstance().getFontFilePathById(AppContextHolder.getContext(), fontId);
        try {
            Typeface font = Typeface.createFromFile(path);
            ascentRatio = fontItem.getAscent();
            descentRatio = fontItem.getDescent();
            setTypeface(font, Typeface.NORMAL);
        } catch (Exception e) {
            //加载失败时使用默认字体
            LogUtils.logVerbose("setFontFamily", "setFontFamily:Exception:" + fontId);
            FontItem defaultFont = FontManager.getInstance().getFontItemById(0);
            if (defaultFont == null) return;
            String defaultFontPath = FontManager.getInstance().getFontFilePathById(AppContextHolder.getContext(), 0L);
            if (new File(defaultFontPath).exists()) {
                Typeface font = Typeface.createFromFile(defaultFontPath);
                ascentRatio = defaultFont.getAscent();
                descentRatio = defaultFont.getDescent();
                setTypeface(font, Typeface.NORMAL);
            }
        }
        this.fontId = fontId;

    }

    public void setFontSize(float fontScale) {
        baseFontSize = fontScale;

        // With base 40, super scale 1.75 and scale 1, the size is 70 px.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, baseFontSize * superScale * textScale);
    }

    @Override
    public void setMaxWidth(int maxWidth) {
        // Only stores the wrapping width, which takes effect at the next measureContent. The
        // superclass is not called, so TextView's own max width is unchanged.
        this.maxWidth = maxWidth;
    }


    public void setScale(float scale) {
        // Only stored here; it is applied at the next setFontSize, setWords or applyTemplateStyle.
        textScale = scale;
    }


    public void setSplitByCharacter(boolean splitByCharacter) {
        this.splitByCharacter = splitByCharacter;
    }


    /**
     * Applies a template in the order the later steps need: the case rule for displayText, then
     * the style (sizes, layers, paddings), then the font and its metric ratios, then the layout.
     * It does not request layout or a redraw.
     */
    public void setTemplateItem(TemplateItem template) {
        this.template = template;
        displayText = applyCase(sourceText);
        setText(displayText);
        applyTemplateStyle();
        if (this.template != null) {
            setFontFamily(this.template.getForeground().getFontId());
        }
        measureContent();
    }

    public void setWordCardData(WordCardTrackInfo.WordCardItemInfo cardInfo) {
        this.wordCardInfo = cardInfo;
    }

    /**
     * Resets to normal scale, expands embedded newlines, and switches the whole view to super
     * scale when the first word has superSize 1 or 3. Later words do not affect the size.
     */
    public void setWords(List<WordItem> phrases) {
        superScale = NORMAL_SCALE;
        words = expandNewlineWords(phrases);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, baseFontSize * superScale * textScale);

        if (words != null && !words.isEmpty() && (words.get(0).getSuperSize() == 1 || words.get(0).getSuperSize() == 3)) {
            superScale = SUPER_SCALE;
            setTextSize(TypedValue.COMPLEX_UNIT_PX, baseFontSize * superScale * textScale);
        }
    }

    /**
     * Switches the content to effect pixels. It stores clipRect, picks fullRect and baseRect from
     * textEffect (the entire rect first, falling back to the text rect), and records each custom
     * rect's offset from baseRect; custom rects are only taken when a baseRect exists. The pixels
     * are loaded with rect.right and rect.bottom as width and height, so rect must be non-null.
     * When textEffect has neither rect, baseRect stays null and fullRect keeps its earlier value.
     */
    public void setBitmapPixels(int[] pixels, Rect rect, float scale, TextEffect textEffect) {
        resetCustomRects();
        clipRect = rect;
        if (textEffect != null) {
            if (textEffect.getEntirePositionRect() != null) {
                fullRect = textEffect.getEntirePositionRect();
                if (textEffect.getTextPositionRect() != null) {
                    baseRect = textEffect.getTextPositionRect();
                } else {
                    baseRect = fullRect;
                }
            } else if (textEffect.getTextPositionRect() != null) {
                baseRect = textEffect.getTextPositionRect();
                fullRect = textEffect.getTextPositionRect();
            }

            if (textEffect.getCustomTextPositionRect() != null && baseRect != null) {
                customTextRect = textEffect.getCustomTextPositionRect();
                customTextX = customTextRect.left - baseRect.left;
                customTextY = customTextRect.top - baseRect.top;
            }

            if (textEffect.getCustomDecorationPositionRect() != null && baseRect != null) {
                customDecorationRect = textEffect.getCustomDecorationPositionRect();
                customDecorationX = customDecorationRect.left - baseRect.left;
                customDecorationY = customDecorationRect.top - baseRect.top;
            }

            if (textEffect.getCustomImagePositionRect() != null && baseRect != null) {
                customImageRect = textEffect.getCustomImagePositionRect();
                customImageX = customImageRect.left - baseRect.left;
                customImageY = customImageRect.top - baseRect.top;
            }

        } else {
            fullRect = null;
            baseRect = null;
        }
        effectRenderer.loadPixels(pixels, rect.right, rect.bottom, scale);
        LogUtils.logVerbose(TAG, "setBitmapPixels: " + rect);
        requestLayout();
        invalidate();
    }


    /**
     * Copies the template's style into fields and paints. It must run before measureContent, which
     * reads the layers, paddings, size and baseHeight set here. Stroke and sticker layers are
     * rebuilt as new objects, so positions from earlier measurements are lost.
     */
    public void applyTemplateStyle() {
        if (template == null) {
            return;
        }
        // A single-line template allows 1 line, any other allows 6.
        setMaxLines(template.isSingleLine() ? 1 : 6);

        textShader = null;
        // superScale and textScale keep their values from earlier calls.
        baseFontSize = getOriTextSize();

        setTextSize(TypedValue.COMPLEX_UNIT_PX, baseFontSize * superScale * textScale);
        setLetterSpacing(template.getForeground().getTextLetterSpacing());
        textColor = template.getForeground().getTextColor();
        highlightColor = template.getForeground().getTextHighlightColor();
        if (TextUtils.isEmpty(highlightColor)) {
            // A missing highlight color gets a default, which is also written back into the
            // template.
            template.getForeground().setTextHighlightColor("#FFFB47");
            highlightColor = "#FFFB47";
        }
        // Converts the transparency fraction to 0–255; 0.5 gives 127.
        textAlpha = (int) (template.getForeground().getTextColorTransparency() * 255);
        if (!template.getForeground().getBitmapShader().isEmpty()) {
            // Shader image path under the app's files directory, by package and template id. A
            // decode failure leaves textShader null.
            String path = getContext().getFilesDir().getAbsolutePath() + "/template/" + template.getPackageId() + "/" + template.getId() + "/" + template.getForeground().getBitmapShader();
            shaderBitmap = BitmapFactory.decodeFile(path);
            if (shaderBitmap != null) {
                textShader = new BitmapShader(shaderBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            }
        }


        textAlignment = template.getForeground().getTextAlignment();


        // Size number 2 scales the shadow radius and offsets by 1.5 and 3 scales them by 2; any
        // other value leaves them unscaled.
        int shadowSizeNo = template.getForeground().getShadowSizeNo();
        float shadowSizeRate = 1.0F;
        if (shadowSizeNo == 2) {
            shadowSizeRate = 1.5F;
        } else if (shadowSizeNo == 3) {
            shadowSizeRate = 2F;
        }
        shadowRadius = template.getForeground().getShadow().getRadius() * shadowSizeRate;
        shadowColor = template.getForeground().getShadow().getShadowColor();
        shadowDx = template.getForeground().getShadow().getDx() * shadowSizeRate;
        shadowDy = template.getForeground().getShadow().getDy() * shadowSizeRate;

        //描边
        strokeLayers.clear();
        for (int i = 0; i < template.getForeground().getStrokeLayers().size(); i++) {
            CaptionFgStrokeLayer fgStrokeLayer = template.getForeground().getStrokeLayers().get(i);
            CaptionStrokeLayer strokeLayer = new CaptionStrokeLayer(fgStrokeLayer);
            strokeLayers.add(strokeLayer);
        }
        //贴纸
        stickerLayers.clear();
        for (int i = 0; i < template.getBackground().getStickerList().size(); i++) {
            CaptionBgSticker bgSticker = template.getBackground().getStickerList().get(i);
            CaptionStickerLayer stickerLayer = new CaptionStickerLayer(bgSticker);
            stickerLayers.add(stickerLayer);
        }
        baseHeight = template.getBackground().getBaseHeight();


        //文本背景
        if (!TextUtils.isEmpty(template.getForeground().getTextBackgroundColor())) {
            int backgroundColor = Color.parseColor(template.getForeground().getTextBackgroundColor());
            bgPaint.setColor(backgroundColor);
            bgPaint.setAlpha((int) (template.getForeground().getTextBackgroundColorTransparency() * 255));
            // Padding grows with the ratio: 50% gives 4 + 16 * 0.5 = 12 dp vertically and 8 + 6 =
            // 14 dp horizontally.
            float rate = template.getForeground().getTextBackgroundPaddingRatio() / 100F;
            bgPaddingY = DensityUtils.dpToPx(DEFAULT_PADDING_Y + DEFAULT_PADDING_Y * 4 * rate);
            bgPaddingX = DensityUtils.dpToPx(DEFAULT_PADDING_X + 12 * rate);
            //背景圆角百分比
            backgroundRadius = template.getForeground().getTextBackgroundRadiusRatio();

        } else {
            //文本背景色设置为透明
            bgPaint.setAlpha(0);
            //背景圆角百分比
            backgroundRadius = 0;
            // With no background color, the zero alpha just set makes hasBackground false, and
            // padding and radius drop to zero.
            bgPaddingY = 0;
            bgPaddingX = 0;
            bgPaint.setPathEffect(null);
        }


    }

    /**
     * Updates the source text, display text and origin flag, then re-measures and redraws. The
     * text set here does not pass through the converter, even while conversion is active.
     */
    public void setCaptionText(String text, boolean isOrigin) {

        displayText = applyCase(text);
        sourceText = text;
        originalText = isOrigin;
        if (!isTextMatched(converted ? ChineseConverter.getInstance().convert(text) : text)) {
            words = null;
            logDraw("Highlight---setCaptionText---unit words not matched, clear");
        }

        setText(displayText);
        measureContent();
        requestLayout();
        invalidate();
    }

    public final boolean hasBackground() {
        // False when the background is fully transparent or there is no caption text.
        return !(bgPaint.getAlpha() == 0 || TextUtils.isEmpty(getCaptionText()));
    }

    public final void addBgSegment(float startY, float textEnd, float startX, boolean first, float lastLeft, float lastRight) {
        if (first) {
            bgPath.moveTo((textEnd + bgPaddingX), startY - bgPaddingY);
            pathPoints.push(startX - bgPaddingX);
            pathPoints.push(startY - bgPaddingY);
        } else {
            bgPath.lineTo(lastRight + bgPaddingX, startY);
            pathPoints.push(lastLeft - bgPaddingX);
            pathPoints.push(startY);
            bgPath.lineTo((textEnd + bgPaddingX), startY);
            pathPoints.push(startX - bgPaddingX);
            pathPoints.push(startY);
        }
    }

}
