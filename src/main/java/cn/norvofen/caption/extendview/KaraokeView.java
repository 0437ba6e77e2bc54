/*
 * Shows karaoke-style captions by drawing each text line twice under clips: the top paint covers
 * the sung part from the left, and the bottom paint covers the rest. onMeasure calls computeLines,
 * which splits the text into lines and gives each line a start and end fraction of the whole
 * text's measured width. onDraw maps the single progress value onto those fractions per line.
 * setPlayingTime turns a time into progress using the stored start and end times, so those should
 * be set first, and text or font changes need a new layout before the line lists match.
 */
package cn.norvofen.caption.extendview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import cn.norvofen.caption.Application;
import cn.norvofen.caption.R;
import cn.norvofen.caption.utils.FontManager;
import cn.norvofen.caption.utils.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class KaraokeView extends AppCompatTextView {
    private int mColorBottom = Color.WHITE;//默认字体颜色
    private int mColorTop = Color.RED;//默认字体颜色

    private Paint mPaintTop;//画笔
    private Paint mPaintBottom;//画笔

    /**
     * Fraction of the whole text's width already sung; values at or past a line's end fraction
     * draw that line fully in the top color.
     */
    private float mCurrentProgress = 0;

    // 上轨 下轨，真正的颜色交替的文字是这两个文字的混合
    private String mText;//文字

    /**
     * Set in onMeasure; onDraw reads this many entries from each of the three parallel lists,
     * which computeLines fills.
     */
    private int mLineCnt;
    private List<String> mLineTexts = new ArrayList<>();
    private int mPlayingTime;
    private int mStartTime;
    private int mEndTime;
    private List<Float> mLineProgressStart = new ArrayList<>();
    private List<Float> mLineProgressEnd = new ArrayList<>();

    public KaraokeView(Context context) {
        this(context, null);
    }

    /**
     * It returns 1 without touching the lists when no max width is set; otherwise it rebuilds the
     * lines and their progress fractions and returns the line count.
     */
    private int computeLines() {
        int width = getMaxWidth();
        if (width <= 0) {
            return 1;
        }
        mLineTexts.clear();
        mLineProgressStart.clear();
        mLineProgressEnd.clear();

        int lines = 0;
        // Explicit newlines take precedence, so wrapping by width is not applied to any of the
        // pieces.
        if (getText().toString().contains("\n")) {
            mLineTexts = StringUtils2.split(getText().toString(), "\n");
            lines = mLineTexts.size();
        }
        else if (mPaintTop.measureText(getText().toString()) <= width) {
            mLineTexts.add(getText().toString());
            mLineProgressStart.add(0F);
            mLineProgressEnd.add(1.0F);

            return 1;
        }
        else {
            StringBuilder builder = new StringBuilder();
            String text = getText().toString();
            String[] words = text.split(" ");
            for (String word : words) {
                // Over-wide words are broken by character: when an added character overflows, the
                // line is emitted without it and the builder keeps only that character.
                if (mPaintTop.measureText(word) > width) {
                    for (int i = 0; i < word.length(); i++) {
                        builder.append(word.substring(i, i + 1));
                        if (mPaintTop.measureText(builder.toString()) > width) {
                            lines++;
                            mLineTexts.add(builder.subSequence(0, builder.length() - 1).toString());
                            builder.delete(0, builder.length() - 1);
                        }
                    }
                }
                else {
                    // Greedy word wrap: when a word overflows, the text before it, including its
                    // trailing space, becomes a line and the builder keeps only the word.
                    builder.append(word);
                    if (mPaintTop.measureText(builder.toString()) > width) {
                        lines++;
                        mLineTexts.add(builder.subSequence(0, builder.length() - word.length()).toString());
                        builder.delete(0, builder.length() - word.length());
                    }
                }
                builder.append(" ");
            }

            // The final line drops the single space appended after the last word.
            if (builder.length() > 0) {
                lines++;
                mLineTexts.add(builder.subSequence(0, builder.length() - 1).toString());
            }
        }

        // Fractions are cumulative widths over the full text's width: lines of 300 and 100 px out
        // of 400 give [0, 0.75] and [0.75, 1.0].
        float total = mPaintTop.measureText(getText().toString());
        float start = 0;
        for (int i = 0; i < mLineTexts.size(); i++) {
            if (mLineTexts.size() == 1) {
                mLineProgressStart.add(0.0F);
                mLineProgressEnd.add(1.0F);
            }
            else {
                float lineWidth = mPaintTop.measureText(mLineTexts.get(i));
                mLineProgressStart.add(start / total);
                start += lineWidth;
                mLineProgressEnd.add(start / total);
            }
        }

        return lines;
    }

    /**
     * The clip starts drawWidth pixels into the centered line, so only the part not yet sung shows
     * in the bottom color.
     */
    private void drawBottom(int line, String text, Canvas canvas, int drawWidth) {
        // 从上越下画，从左往右画。看左边坐标是否是线条的开始。  top bottom N/line
        int left = (int) ((getMeasuredWidth() - mPaintTop.measureText(text)) / 2f);
        int right = (int) (left + 0.5f + mPaintTop.measureText(text));
        drawText(line, text, canvas, mPaintBottom, left + drawWidth, right);
    }

    /**
     * The clip covers the first drawWidth pixels of the centered line, which is the sung part.
     */
    private void drawTop(int line, String text, Canvas canvas, int drawWidth) {
        int left = (int) ((getMeasuredWidth() - mPaintTop.measureText(text)) / 2f);
        drawText(line, text, canvas, mPaintTop, left, left + drawWidth);
    }

    private Paint getPaintByColor(int color) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(color);
        paint.setTextSize(getTextSize());
        return paint;
    }

    public void drawText(int line, String text, Canvas canvas, Paint paint, int left, int right) {
        canvas.save();// 方便在Canvas上画
        int top = (int) (getHeight() * 1.0f / mLineCnt * line), bottom = (int) (getHeight
                () * 1.0f / mLineCnt * (line + 1));
        canvas.clipRect(left, top, right, bottom);

        Rect bounds = new Rect();// 获取字符串长宽，用来设置居中和y坐标

        paint.getTextBounds(text, 0, text.length(), bounds);

        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // The baseline places the font's full top-to-bottom extent in the middle of the band.
        int baseline = (top + (bottom - top) / 2 + (fontMetrics.bottom - fontMetrics.top) / 2 -
                fontMetrics.bottom);
        canvas.drawText(text, getMeasuredWidth() / 2 - bounds.width() / 2, baseline, paint);
        canvas.restore();// 没画完，退回去
    }

    public int getColorBottom() {
        return mColorBottom;
    }

    public int getColorTop() {
        return mColorTop;
    }

    @Override
    public void onDraw(Canvas canvas) {
        mText = getText().toString();
        int drawWidth;
        int allWidth = getWidth();
        float allWidthPixel = (mPaintTop.measureText(mText));

        for (int line = 0; line < mLineCnt; line++) {
            String text = mLineTexts.get(line);
            if (mCurrentProgress < mLineProgressStart.get(line)) {
                drawBottom(line, text, canvas, 0);
            }
            else if (mLineProgressStart.get(line) <= mCurrentProgress &&
                    mCurrentProgress < mLineProgressEnd.get(line)) {
                // Progress inside the line is scaled to pixels: a 300 px line spanning 0.25 to
                // 0.75 at progress 0.5 gives 150 px.
                drawWidth = (int) (mPaintTop.measureText(text) * (mCurrentProgress -
                        mLineProgressStart.get(line)) / (mLineProgressEnd.get(line) -
                        mLineProgressStart.get(line)));
                drawBottom(line, text, canvas, drawWidth);
                drawTop(line, text, canvas, drawWidth);
            }
            else if (mCurrentProgress >= mLineProgressEnd.get(line)) {
                drawTop(line, text, canvas, (int) (mPaintTop.measureText(text)));
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mLineCnt = computeLines();

        int width = getMeasuredWidth();
        // Height is one font line (metrics bottom minus top) per computed line, while the width
        // comes from the TextView's own measurement.
        int height = (int) (mPaintTop.getFontMetrics().bottom - mPaintTop.getFontMetrics()
                .top);
        setMeasuredDimension(width, height * mLineCnt);
    }

    /**
     * Only the field is stored; the paints change color only through setColors.
     */
    public void setColorBottom(int color) {
        mColorBottom = color;
    }

    public void setColorTop(int color) {
        mColorTop = color;
    }

    public void setColors(int topColor, int bottomColor) {
        mColorTop = topColor;
        mPaintTop.setColor(topColor);
        mColorBottom = bottomColor;
        mPaintBottom.setColor(bottomColor);
    }

    public void setEndTime(int end) {
        mEndTime = end;
    }

    /**
     * If loading the requested font throws, the font for id 0 is loaded instead, and an exception
     * from that fallback reaches the caller.
     */
    public void setFontFamily(long fontId) {
        String fontPath = FontManager.getInstance().getFontPath(Application.instance, fontId);
        try {
            Typeface typeface = Typeface.createFromFile(fontPath);
            mPaintTop.setTypeface(typeface);
            mPaintBottom.setTypeface(typeface);
            super.setTypeface(typeface, Typeface.NORMAL);
        } catch (Exception e) {
            String defaultPath = FontManager.getInstance()
                    .getFontPath(Application.instance, 0L);
            Typeface typeface = Typeface.createFromFile(defaultPath);
            mPaintTop.setTypeface(typeface);
            mPaintBottom.setTypeface(typeface);
            super.setTypeface(typeface, Typeface.NORMAL);
        }
    }

    public void setFontSize(int tpUnit, float textSize) {
        // getTextSize returns pixels after the unit conversion, which keeps both paints in step,
        // and the layout request recomputes the lines.
        setTextSize(tpUnit, textSize);
        mPaintTop.setTextSize(getTextSize());
        mPaintBottom.setTextSize(getTextSize());
        requestLayout();
    }

    public void setPlayingTime(int playingTime) {
        mPlayingTime = playingTime;
        // Durations over 300 are shortened by 300: start 1000 and end 3000 give 1700, so playing
        // time 1850 gives progress 0.5. Times before the start give 0.
        int diff = mEndTime - mStartTime;

        if (diff > 300) {
            diff -= 300;
        }

        if (diff > 0 && mPlayingTime >= mStartTime) {
            int percent = (mPlayingTime - mStartTime);
            setProgress(percent * 1.0f / diff);
        }
        else {
            setProgress(0);
        }
    }

    public void setProgress(float progress) {
        mCurrentProgress = progress;
        invalidate();
    }

    public void setStartTime(int start) {
        mStartTime = start;
    }

    public KaraokeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KaraokeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Styleable entries 0 and 1 override the default bottom and top colors.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.KaraokeView);
        mColorBottom = a.getColor(0, mColorBottom);
        mColorTop = a.getColor(1, mColorTop);
        a.recycle();
        // The paints are built after the colors are read so they use the styled values.
        mPaintTop = getPaintByColor(mColorTop);
        mPaintBottom = getPaintByColor(mColorBottom);
    }
}
