/*
 * Holds the foreground text style of a caption: colours, shader, shadow, stroke layers,
 * background, spacing, font and highlight settings. isEqual compares instances field by field,
 * matching stroke layers one by one and highlight text by value. deepCopy builds a new instance
 * with its own shadow and stroke layers, and refreshData overwrites this instance with another's
 * references. Gson reads and writes the background radius and padding ratios under the JSON names
 * textBackgroundColorRadius and textBackgroundColorSpace.
 */
package ai.ixtero.caption.comm.model.caption.style;

import androidx.annotation.Nullable;

import ai.ixtero.caption.comm.model.Copyable;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Getters and setters hand out and store field references as they are, so a list or nested style
 * set here stays shared with the caller.
 */
public class CaptionFg implements Copyable<CaptionFg> {
  private static final long serialVersionUID = -3218469680620525639L;
  // 字体颜色
  private String textColor;
  // 着色器
  private String bitmapShader;
  // 阴影
  private CaptionFgShadow shadow;
  // 描边
  private List<CaptionFgStrokeLayer> strokeLayers;
  // 文本对齐方式
  private int textAlignment;
  // 文本背景颜色
  private String textBackgroundColor;
  // 文本背景颜色透明度
  private float textBackgroundColorTransparency;
  // 文本颜色透明度
  private float textColorTransparency;
  // 这里声明文本描边的厚度
  private float strokeThickness;

  /**
   * Zero both here and in the constructor; fontId and fontSize are copied by deepCopy and
   * refreshData but not checked by isEqual.
   */
  private long fontId = 0;

  private int fontSize;

  /** Characters drawn in a highlight colour (random share or fixed positions); null: none. */
  private CaptionFgHighlightText highlightText;

  /**
   * Highlight colour slots that start null; isEqual compares them with TextUtils.equals, which
   * treats two nulls as equal and one null as different.
   */
  private String textHighlightColor = null;

  private String textHighlightColor2 = null;

  private String textHighlightColor3 = null;

  private String textHighlightColor4 = null;

  /**
   * Not checked by isEqual, and both deepCopy and refreshData pass the same list reference on
   * instead of copying it.
   */
  private List<String> activeColors;

  // 字体间隙 , 文本布局中所有文本字符之间的基本间距
  private float textLetterSpacing = 0;

  // 行间距 , 指定文本布局中的垂直线间距。
  private float textLineSpacing = 0;

  // 字体背景圆角率
  @SerializedName("textBackgroundColorRadius")
  private float textBackgroundRadiusRatio = 0;

  // 字体背景间距
  @SerializedName("textBackgroundColorSpace")
  private float textBackgroundPaddingRatio = 0;
  /**
   * Stroke and shadow size numbers start at 0 and take part in isEqual.
   */
  private int strokeSizeNo = 0;
  private int shadowSizeNo = 0;

  /**
   * Both transparencies and the stroke thickness start at 1.0f, while textAlignment and fontSize
   * keep Java's default 0. shadow, strokeLayers, highlightText and activeColors stay null, so set
   * shadow before calling deepCopy, and set shadow and strokeLayers before calling isEqual.
   */
  public CaptionFg() {
    textColor = null;
    bitmapShader = null;

    fontId = 0;

    textBackgroundColor = null;
    textBackgroundColorTransparency = 1.0f;
    textColorTransparency = 1.0f;
    strokeThickness = 1.0f;
    textLetterSpacing = 0;
    textLineSpacing = 0;
    textBackgroundPaddingRatio = 0;
    textBackgroundRadiusRatio = 0;
    strokeSizeNo = 0;
    shadowSizeNo = 0;
    textHighlightColor4 = null;
  }

  public List<String> getActiveColors() {
    return activeColors;
  }

  public String getBitmapShader() {
    return bitmapShader;
  }

  public long getFontId() {
    return fontId;
  }

  public int getFontSize() {
    return fontSize;
  }

  public CaptionFgShadow getShadow() {
    return shadow;
  }

  public int getShadowSizeNo() {
    return shadowSizeNo;
  }



  public List<CaptionFgStrokeLayer> getStrokeLayers() {
    return strokeLayers;
  }

  public int getStrokeSizeNo() {
    return strokeSizeNo;
  }

  public float getStrokeThickness() {
    return strokeThickness;
  }

  public int getTextAlignment() {
    return textAlignment;
  }

  public String getTextBackgroundColor() {
    return textBackgroundColor;
  }

  public float getTextBackgroundColorTransparency() {
    return textBackgroundColorTransparency;
  }

  public float getTextBackgroundPaddingRatio() {
    return textBackgroundPaddingRatio;
  }

  public float getTextBackgroundRadiusRatio() {
    return textBackgroundRadiusRatio;
  }

  public String getTextColor() {
    return textColor;
  }

  public float getTextColorTransparency() {
    return textColorTransparency;
  }

  /**
   * Null until setTextHighlightColor is called, as the constructor leaves it unset.
   */
  public @Nullable
  String getTextHighlightColor() {
    return textHighlightColor;
  }

  public CaptionFgHighlightText getHighlightText() {
    return highlightText;
  }

  public String getTextHighlightColor2() {
    return textHighlightColor2;
  }

  public String getTextHighlightColor3() {
    return textHighlightColor3;
  }

  public String getTextHighlightColor4() {
    return textHighlightColor4;
  }

  public float getTextLetterSpacing() {
    return textLetterSpacing;
  }

  public float getTextLineSpacing() {
    return textLineSpacing;
  }

  /**
   * Expects non-null strokeLayers on both instances and a non-null shadow on this one; otherwise
   * the dereferences throw NullPointerException.
   */
  public boolean isEqual(CaptionFg other) {
    // Stroke layers are checked first and in order. For example, 2 layers against 3 gives false at
    // once and skips the loop, and the first pair that differs stops the loop.
    boolean strokeLayers = this.strokeLayers.size() == other.strokeLayers.size();
    if (strokeLayers) {
      for (int i = 0; i < this.strokeLayers.size(); i++) {
        if (!this.strokeLayers.get(i).isEqual(other.strokeLayers.get(i))) {
          strokeLayers = false;
          break;
        }
      }
    }
    // The && chain stops at the first mismatch. Floats use exact ==, so 0.1f + 0.2f against 0.3f
    // counts as different. fontId, fontSize and activeColors are not part of the comparison.
    return strokeLayers
            && TextUtils.equals(textColor, other.textColor)
            && TextUtils.equals(bitmapShader, other.bitmapShader)
            && shadow.isEqual(other.shadow)
            && TextUtils.equals(textBackgroundColor, other.textBackgroundColor)
            && textBackgroundColorTransparency == other.textBackgroundColorTransparency
            && textColorTransparency == other.textColorTransparency
            && strokeThickness == other.strokeThickness
            && textAlignment == other.textAlignment
            && textBackgroundRadiusRatio == other.textBackgroundRadiusRatio
            && textBackgroundPaddingRatio == other.textBackgroundPaddingRatio
            && textLetterSpacing == other.textLetterSpacing
            && textLineSpacing == other.textLineSpacing
            && TextUtils.equals(textHighlightColor, other.textHighlightColor)
            && TextUtils.equals(textHighlightColor2, other.textHighlightColor2)
            && TextUtils.equals(textHighlightColor3, other.textHighlightColor3)
            && TextUtils.equals(textHighlightColor4, other.textHighlightColor4)
            && sameHighlightText(highlightText, other.highlightText)
            && strokeSizeNo == other.strokeSizeNo
            && shadowSizeNo == other.shadowSizeNo;
  }

  /** Highlight texts match by value (colour, positions, random share and type), not by identity. */
  private static boolean sameHighlightText(CaptionFgHighlightText a, CaptionFgHighlightText b) {
    // Two nulls match and a single null does not, which keeps the getters below from running on
    // null.
    if (a == null || b == null) {
      return a == b;
    }
    // Objects.equals on the index lists compares elements in order, so [1, 3] and [3, 1] differ
    // and two null lists match.
    return TextUtils.equals(a.getColor(), b.getColor())
            && Objects.equals(a.getIndex(), b.getIndex())
            && a.getRandom() == b.getRandom()
            && a.getType() == b.getType();
  }

  public void setActiveColors(List<String> activeColors) {
    this.activeColors = activeColors;
  }

  public void setBitmapShader(String bitmapShader) {
    this.bitmapShader = bitmapShader;
  }

  public void setFontId(long fontId) {
    this.fontId = fontId;
  }

  public void setFontSize(int fontSize) {
    this.fontSize = fontSize;
  }

  public void setShadow(CaptionFgShadow shadow) {
    this.shadow = shadow;

  }

  public void setShadowSizeNo(int shadowSizeNo) {
    this.shadowSizeNo = shadowSizeNo;
  }

  public void setStrokeLayers(List<CaptionFgStrokeLayer> strokeLayers) {
    this.strokeLayers = strokeLayers;
  }

  public void setStrokeSizeNo(int strokeSizeNo) {
    this.strokeSizeNo = strokeSizeNo;
  }

  public void setStrokeThickness(float strokeThickness) {
    this.strokeThickness = strokeThickness;
  }

  public void setTextAlignment(int textAlignment) {
    this.textAlignment = textAlignment;
  }

  public void setTextBackgroundColor(String textBackgroundColor) {
    this.textBackgroundColor = textBackgroundColor;
  }

  public void setTextBackgroundColorTransparency(float textBackgroundColorTransparency) {
    this.textBackgroundColorTransparency = textBackgroundColorTransparency;
  }

  public void setTextBackgroundPaddingRatio(float textBackgroundPaddingRatio) {
    this.textBackgroundPaddingRatio = textBackgroundPaddingRatio;
  }

  public void setTextBackgroundRadiusRatio(float textBackgroundRadiusRatio) {
    this.textBackgroundRadiusRatio = textBackgroundRadiusRatio;
  }

  public void setTextColor(String textColor) {
    this.textColor = textColor;
  }

  public void setTextColorTransparency(float textColorTransparency) {
    this.textColorTransparency = textColorTransparency;
  }


  public void setTextHighlightColor(String color) {
    this.textHighlightColor = color;
  }

  public void setTextHighlightColor2(String color) {
    this.textHighlightColor2 = color;
  }

  public void setTextHighlightColor3(String color) {
    this.textHighlightColor3 = color;
  }

  public void setTextHighlightColor4(String color) {
    this.textHighlightColor4 = color;
  }

  public void setTextLetterSpacing(float textLetterSpacing) {
    this.textLetterSpacing = textLetterSpacing;
  }

  public void setTextLineSpacing(float textLineSpacing) {
    this.textLineSpacing = textLineSpacing;
  }

  /**
   * Shows only textColor, fontId and fontSize, so two styles can print the same yet fail isEqual.
   */
  @Override
  public String toString() {
    return "CaptionFg{" +
            "textColor='" + textColor + '\'' +
            ", fontId=" + fontId +
            ", fontSize=" + fontSize +
            '}';
  }

  /**
   * Goes through the no-argument constructor, then overwrites every field. Strings and primitives
   * are copied by value, and shadow and each stroke layer get their own deepCopy.
   */
  @Override
  public CaptionFg deepCopy() {

    CaptionFg copyData = new CaptionFg();

    copyData.textColor = this.textColor;

    copyData.fontId = this.fontId;
    copyData.fontSize = this.fontSize;
    copyData.bitmapShader = this.bitmapShader;
    // Throws NullPointerException if this instance has no shadow.
    copyData.shadow = this.shadow.deepCopy();

    // A null stroke list stays null in the copy; otherwise the new list is made first so the loop
    // below can fill it in the same order.
    copyData.strokeLayers = this.strokeLayers == null ? null : new ArrayList<>();
    if (this.strokeLayers != null) {
      for (CaptionFgStrokeLayer strokeLayer : this.strokeLayers) {
        copyData.strokeLayers.add(strokeLayer.deepCopy());
      }
    }
    copyData.textBackgroundColor = this.textBackgroundColor;
    copyData.textBackgroundColorTransparency = this.textBackgroundColorTransparency;
    copyData.textColorTransparency = this.textColorTransparency;
    copyData.strokeThickness = this.strokeThickness;
    copyData.textAlignment = this.textAlignment;

    copyData.textHighlightColor = this.textHighlightColor;
    copyData.textHighlightColor2 = this.textHighlightColor2;
    copyData.textHighlightColor3 = this.textHighlightColor3;
    copyData.textHighlightColor4 = this.textHighlightColor4;
    // These two are shared with the copy, so changing the highlight text object or the colour list
    // through one instance also changes the other.
    copyData.highlightText = this.highlightText;
    copyData.activeColors = this.activeColors;

    copyData.textLetterSpacing = this.textLetterSpacing;
    copyData.textLineSpacing = this.textLineSpacing;
    copyData.textBackgroundRadiusRatio = this.textBackgroundRadiusRatio;
    copyData.textBackgroundPaddingRatio = this.textBackgroundPaddingRatio;
    copyData.strokeSizeNo = this.strokeSizeNo;
    copyData.shadowSizeNo = this.shadowSizeNo;
    return copyData;
  }

  /**
   * Does nothing when given null. Otherwise it assigns every field from copyData, including fontId
   * and fontSize, and nested objects are shared, not copied. Pass copyData.deepCopy() if this
   * instance must not change when copyData's shadow or stroke list changes later.
   */
  @Override
  public void refreshData(CaptionFg copyData) {
    if (copyData == null) {
      return;
    }
    this.textColor = copyData.textColor;
    this.fontId = copyData.fontId;
    this.fontSize = copyData.fontSize;
    this.bitmapShader = copyData.bitmapShader;
    this.shadow = copyData.shadow;
    this.strokeLayers = copyData.strokeLayers;
    this.textBackgroundColor = copyData.textBackgroundColor;
    this.textBackgroundColorTransparency = copyData.textBackgroundColorTransparency;
    this.textColorTransparency = copyData.textColorTransparency;
    this.strokeThickness = copyData.strokeThickness;
    this.textAlignment = copyData.textAlignment;
    this.textHighlightColor = copyData.textHighlightColor;
    this.textHighlightColor2 = copyData.textHighlightColor2;
    this.textHighlightColor3 = copyData.textHighlightColor3;
    this.textHighlightColor4 = copyData.textHighlightColor4;
    this.highlightText = copyData.highlightText;
    this.activeColors = copyData.activeColors;
    this.textLetterSpacing = copyData.textLetterSpacing;
    this.textLineSpacing = copyData.textLineSpacing;
    this.textBackgroundRadiusRatio = copyData.textBackgroundRadiusRatio;
    this.textBackgroundPaddingRatio = copyData.textBackgroundPaddingRatio;
    this.strokeSizeNo = copyData.strokeSizeNo;
    this.shadowSizeNo = copyData.shadowSizeNo;
  }

}
