/*
 * Draws a horizontal ruler of time labels from zero toward the duration, with dots between labels,
 * shifted by a scroll offset. The duration, interval, auto-interval and zoom setters post a task
 * that clears scaleLabels, reruns recalculateScales and invalidates. recalculateScales fits as
 * many labels as the padded width allows at scaleUnitWidth times zoomFactor per slot, and
 * formatTime writes each tick as mm:ss or, for sub-second intervals, as a frame count with an f
 * suffix at 30 frames per second. onDraw then spaces the measured labels so each slot averages
 * that slot width.
 */
package ai.ixtero.caption.edit.widget;

import androidx.annotation.AttrRes;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import cn.norvofen.caption.R;

/**
 * 时间轴条
 * Func：显示时间轴刻度
 */
public class BlueTimelineView extends View {

    //时间格式化
    public SimpleDateFormat dateFormat = new SimpleDateFormat("mm:ss");
    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    //  总时长
    public long durationMs = 0;
    //  时标尺寸
    public Point labelSize = new Point();
    public Rect labelColors = new Rect();

    /**
     * initPaint replaces this default with 2 dp in pixels; onDraw halves it for the circle radius
     * and also reserves it as the dot's horizontal footprint.
     */
    public float mRectRadius = 3F; //点的直径
    public float baseOffset = 0F;
    public ArrayList<String> scaleLabels = new ArrayList<>();
    /**
     * Slot width per label before zoom, loaded from R.dimen.itemSpacing in initPaint; both
     * recalculateScales and onDraw multiply it by zoomFactor.
     */
    public float scaleUnitWidth = 0F;

    public long timeIntervalMs = 1000L; // 默认1s
    /**
     * Every constructor ends in resetDefaults, which sets this false, so automatic intervals apply
     * only after setAutoInterval(true).
     */
    public boolean autoInterval = true;
    public float zoomFactor = 1F; //缩放因子

    /**
     * Applied as a canvas translation in onDraw, so scrolling moves the drawn labels without
     * rebuilding them.
     */
    public float startOffset = 0f; // 当前滚动偏移量
    public int zoomLevel = 0; // 当前缩放级别索引 0代表第一个 初始时为0

    public float pinchScale = 0f;

  public long getDuration() {
    return durationMs;
  }

  /**
   * Returns 1000 whatever the arguments, so automatic mode always yields one-second ticks.
   */
  public final long computeInterval(long durationMs, int maxLabels) {
    return 1000L;
  }

  /**
   * Intervals under 1 s choose a frame formatter by exact value (66 or 67, 100, 167, 333 or 500). Any
   * other sub-second value falls to formatTickSeconds.
   */
  public final String formatTime(long timeMs) {
    if (timeIntervalMs < 1000) {
      int frameIntervalMs = (int) timeIntervalMs;

      switch (frameIntervalMs) {
        case 66:
        case 67:
          return formatTick66ms(timeMs);
        case 167:
          return formatTick167ms(timeMs);
        case 333:
          return formatTick333ms(timeMs);
        case 500:
          return formatTick500ms(timeMs);
        case 100:
          return formatTick100ms(timeMs);
        default:
          return formatTickSeconds(timeMs);
      }
    }

    // dateFormat is UTC after updateDateFormat, so a tick at 65000 ms prints 01:05 in any device
    // time zone.
    return dateFormat.format(new Date(timeMs));
  }

  public final String formatTick66ms(long timeMs) {
    // 计算总帧数（精确值）
    double preciseFrames = (timeMs / 1000.0) * 30;

    // 转换为秒和帧
    long seconds = (long) (preciseFrames / 30);
    // Example: a tick at 1066 ms gives 31.98 frames, 1 second and round(1.98) = 2 frames; 1990 ms
    // gives 59.7 frames whose remainder rounds to 30, so it carries to 2 seconds and prints 00:02.
    long frames = Math.round(preciseFrames % 30);

    // 四舍五入
    if (frames == 30) {
      frames = 0;
      seconds++;
    }

    if (frames == 0) {
      return dateFormat.format(new Date(seconds * 1000L));
    } else {
      // 66ms相当于每两帧一个刻度，显示的帧数向上取偶数
      // 显示帧而不是秒
      long displayFrame = (frames + 1) / 2 * 2;
      // 如果显示帧达到30，向秒进位
      if (displayFrame == 30) {
        seconds++;
        return dateFormat.format(new Date(seconds * 1000L));
      }
      return displayFrame + "f";
    }
  }

  public final String formatTick100ms(long timeMs) {
    // 按30帧/秒换算成帧数
    long frames = timeMs / 100 * 3;
    long seconds = frames / 30;
    long remainder = frames % 30;
    if (remainder == 0) {
      return dateFormat.format(new Date(seconds * 1000L));
    }
    // 显示帧而不是秒
    return remainder + "f";
  }

  public final String formatTick167ms(long timeMs) {
    // 按30帧/秒换算成帧数
    long frames = timeMs / 167 * 5;
    long seconds = frames / 30;
    long remainder = frames % 30;
    if (remainder == 0) {
      return dateFormat.format(new Date(seconds * 1000L));
    }
    // 显示帧而不是秒
    return remainder + "f";
  }

  public final String formatTick333ms(long timeMs) {
    // 按30帧/秒换算成帧数
    long frames = timeMs / 333 * 10;
    long seconds = frames / 30;
    long remainder = frames % 30;
    if (remainder == 0) {
      return dateFormat.format(new Date(seconds * 1000L));
    }
    // 显示帧而不是秒
    return remainder + "f";
  }

  public final String formatTick500ms(long timeMs) {
    // 按30帧/秒换算成帧数
    long frames = timeMs / 500 * 15;
    long seconds = frames / 30;
    long remainder = frames % 30;
    if (remainder == 0) {
      return dateFormat.format(new Date(seconds * 1000L));
    }
    // 显示帧而不是秒
    return remainder + "f";
  }

  public final String formatTickSeconds(long timeMs) {
    // 分离出整秒部分
    long seconds = timeMs / 1000;
    // 计算毫秒部分
    long milliseconds = timeMs % 1000;

    // 获取原始时间格式
    String format = dateFormat.format(new Date(seconds * 1000));

    // 如果是整秒，直接返回
    if (milliseconds == 0) {
      return format;
    }

    int frameInterval = 33;
    // The remainder counts 33 ms frames with truncation, so 1200 ms prints 6f.
    int frames = (int) (milliseconds / frameInterval);
    return frames + "f";
  }

  public final int recalculateScales() {
    if (durationMs <= 0) {
      scaleLabels.clear();
      return 0;
    }
    int containerWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    long totalSeconds = durationMs / 1000;
    // Example: 1000 px of padded width with 40 px slots at zoom 1 allows 25 labels; at zoom 2 it
    // allows 12.
    int maxLabels = (int) (containerWidth / (scaleUnitWidth * zoomFactor));
    maxLabels = Math.max(maxLabels, 1); // 至少显示1个刻度
    if (autoInterval) {
      timeIntervalMs = computeInterval(totalSeconds, maxLabels);
      updateDateFormat();
    }
    scaleLabels.clear();
    long currentTime = 0;
    int labelCount = 0;
    // 添加刻度标签
    // Callers pass milliseconds to setDuration, which stores them times 1000, so totalSeconds
    // holds the duration in milliseconds, the unit of currentTime.
    while (currentTime <= totalSeconds && labelCount < maxLabels) {
      // If totalSeconds is 3500 at a 1000 ms interval, ticks 0, 1000, 2000 and 3000 give four
      // labels, unless maxLabels is smaller; the end is included only when a tick lands on it
      // exactly.
      scaleLabels.add(formatTime(currentTime));
      currentTime += timeIntervalMs;
      labelCount++;
    }
    return scaleLabels.size();
  }

  public float getScaleFocusX() {
    return 0;
  }

  public float getScaleWidth() {
    return scaleUnitWidth * zoomFactor;
  }

  public int getScaleCount() {
    return scaleLabels.size();
  }

  public String getCurrentZoomDescription() {
    if (timeIntervalMs < 1000) {
      // FRAME_DURATION_MS is 1000 / 30 truncated to 33, so a 66 or 67 ms interval reads as 2帧, and
      // 120000 ms reads as 2分钟.
      return (timeIntervalMs / FRAME_DURATION_MS) + "帧";
    } else if (timeIntervalMs < MS_PER_SECOND * 60) {
      return (timeIntervalMs / MS_PER_SECOND) + "秒";
    } else {
      return (timeIntervalMs / (MS_PER_SECOND * 60)) + "分钟";
    }
  }

  private final static long MS_PER_SECOND = 1000;
  public final static int FRAME_RATE = 30;
  // 每帧的持续时间(毫秒)
  public final static long FRAME_DURATION_MS = MS_PER_SECOND / FRAME_RATE; // 约33ms

  /**
   * Called from initPaint in every constructor, so a new view starts in manual mode at one-second
   * ticks with zoom 1.
   */
  public final void resetDefaults() {
    timeIntervalMs = MS_PER_SECOND;
    autoInterval = false; // 改为手动控制
    updateDateFormat();
    zoomFactor = 1.0f;
  }

  public final void updateDateFormat() {
    // A new formatter is built on each call and set to UTC so that millisecond offsets format as
    // elapsed minutes and seconds rather than clock time.
    dateFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
    dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
  }

  public final float toPixels(int unit, float size) {
    DisplayMetrics metrics;
    if (getContext() == null) {
      metrics = Resources.getSystem().getDisplayMetrics();
    } else {
      metrics = getContext().getResources().getDisplayMetrics();
    }
    return TypedValue.applyDimension(unit, size, metrics);
  }

  public long getTimeInterval() {
    return timeIntervalMs;
  }

  public BlueTimelineView(Context context) {
    super(context);
    initAttributes(context, null, 0, 0);
    initPaint(context);
  }

  public final void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
  }

  public final void initPaint(Context context) {
    textPaint.setStrokeWidth(3);
    textPaint.setColor((context.getColor(R.color.timelineText)));
    textPaint.setTextSize(toPixels(TypedValue.COMPLEX_UNIT_SP, 10));
    Rect rect = new Rect();
    // Measuring the sample 00:00 sets labelSize, whose height drives onMeasure.
    textPaint.getTextBounds("00:00", 0, 5, rect);
    labelSize.x = rect.width();
    labelSize.y = rect.height();
    scaleUnitWidth = getResources().getDimensionPixelOffset(R.dimen.itemSpacing);
    mRectRadius = toPixels(TypedValue.COMPLEX_UNIT_DIP, 2);
    labelColors.set(0, 0, labelSize.x / 2, (int) mRectRadius);
    // 初始化默认值
    resetDefaults();
  }

  public void setAutoInterval(boolean auto) {
    autoInterval = auto;
    // Posting runs the rebuild later on the UI thread instead of inside the caller.
    post(new Runnable() {
      @Override
      public void run() {
        scaleLabels.clear();
        recalculateScales();
        invalidate();
      }
    });
  }

  public void setTimeInterval(long intervalMs) {
    if (intervalMs > 0) {
      this.timeIntervalMs = intervalMs;
      this.autoInterval = false;
      updateDateFormat();
      post(new Runnable() {
        @Override
        public void run() {
          scaleLabels.clear();
          recalculateScales();
          invalidate();
        }
      });
    }
  }

  public void setDuration(long durationUs) {
    // Skips non-positive values and repeats of the stored duration, so only real changes trigger a
    // rebuild.
    if (durationUs > 0 && this.durationMs != durationUs * 1000) {
      this.durationMs = durationUs * 1000;
      post(new Runnable() {
        @Override
        public void run() {
          scaleLabels.clear();
          recalculateScales();
          invalidate();
        }
      });
    }
  }

  // 设置时间轮滚动偏移量
  public void setStartOffSet(float offset) {
    startOffset = offset;
    invalidate();
  }

  public void setTimeIntervalSeconds(int seconds) {
    setTimeInterval(seconds * MS_PER_SECOND);
  }

  public void setTimeIntervalFrames(int frames) {
    //帧率的话必须最少取两帧
    if (frames >= 2) {
      // Frame counts map onto the cases in formatTime: 2 gives 67 ms, 3 gives 100, 5 gives 167, 10
      // gives 333 and 15 gives 500; other counts below 30 fall to formatTickSeconds.
      setTimeInterval(Math.round(frames * (double) MS_PER_SECOND / FRAME_RATE));
    }
  }

  public void setScaleGestureEnabled(boolean enabled) {
  }

  public void setScaleSensitivity(float sensitivity) {
  }

  public void setZoomLevel(int level) {
    this.post(new Runnable() {
      @Override
      public void run() {
        scaleLabels.clear();
        recalculateScales();
        invalidate();
      }
    });
  }

  public BlueTimelineView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initAttributes(context, attrs, 0, 0);
    initPaint(context);
  }

  public BlueTimelineView(Context context, AttributeSet attrs, @AttrRes int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initAttributes(context, attrs, defStyleAttr, 0);
    initPaint(context);
  }

  public void setZoomFactor(float zoomFactor) {
    this.post(new Runnable() {
      @Override
      public void run() {
        scaleLabels.clear();
        recalculateScales();
        invalidate();
      }
    });
  }

  public void onReset() {
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), labelSize.y + getPaddingTop() + getPaddingBottom());

  }

  @Override
  public void onDraw(Canvas c) {
    super.onDraw(c);

    if (c != null)
      c.translate(startOffset, 0);

    int size = scaleLabels.size();
    float scale = scaleUnitWidth * zoomFactor;

    // 在这里打印预期总宽度
    Log.d("AlTimelineView", "onDraw: textVec.size=" + size + ", scaledWidth=" + scale + ", totalContentWidth=" + (size - 1) * scale + ", offset=" + startOffset);
    float totalTick = .0f;
    float[] textTick = new float[size];
    for (int i = 0; i < size; ++i) {
      String text = scaleLabels.get(i);
      Rect rect = new Rect();
      textPaint.getTextBounds(text, 0, text.length(), rect);
      textTick[i] = rect.width();
      totalTick += textTick[i];
    }
    float average = totalTick / size;
    // Each step adds a label, a gap, a dot and a gap, so gap = (slot - average label - dot) / 2;
    // slot 60, average 20 and dot 6 give a gap of 17, and a label of average width advances x by
    // exactly 60.
    float width = (scale - average - mRectRadius) / 2;
    // Putting the baseline at (height + text height) / 2 places the text's middle roughly at the
    // view's vertical centre.
    float offsetY = (getMeasuredHeight() + labelSize.y) / 2f; //文本刻度的中心
    float x = getPaddingLeft();
    for (int i = 0; i < size; ++i) {
      String text = scaleLabels.get(i);
      float textWidth = textTick[i];
      if (c != null)
        c.drawText(text, x, offsetY, textPaint); //处理文字
      x += textWidth + width;
      if (i < size - 1) { //最后一个不绘制点
        if (c != null)
          c.drawCircle(x, getMeasuredHeight() / 2f, mRectRadius / 2f, textPaint);
        x += mRectRadius + width;
      }
    }
  }
}
