/*
 * Static helpers that convert colour text between "#RRGGBB" or "#AARRGGBB", CSS rgb()/rgba(), ASS
 * "&H" strings and NvsColor, build a rounded-rectangle outline as a string of m, l and b commands,
 * and split caption text into lines by character count, word count or width measured with a Paint.
 * Two methods copy an EffectConfigItem into a ClipEditInfo.EffectConfig and write it into the
 * shared CaptionEditStore singleton, which is the only state these helpers touch. Most colour
 * helpers return opaque white or 1.0 instead of throwing on input they cannot parse. Each line
 * splitter first cuts the text at "\n" and puts the newline back on every piece except the last.
 */
package ai.ixtero.caption.comm.effect.common;

import cn.norvofen.caption.R;

import ai.ixtero.caption.base.utils.StringUtils;
import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.EffectConfigItem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import com.meicam.sdk.NvsColor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CaptionEffectUtils {

    // 十六进制转 RGBA
    public static String hexToRgba(String hex) {
        // Turns "#RRGGBB" into rgba() with alpha 1, and "#AARRGGBB" into rgba() with alpha AA/255.
        // For example, "#80FF0000" gives "rgba(255,0,0,0.5019608)". The builder is returned only
        // when one of the two length branches finishes without an exception.
        StringBuilder sb = new StringBuilder();
        // Length 7 is read as '#' followed by RR, GG and BB. The first character is not checked,
        // so any leading character is accepted.
        if (hex.length() == 7) {
            try {
                sb.append("rgba(")
                        .append(Integer.parseInt(hex.substring(1, 3), 16))
                        .append(",")
                        .append(Integer.parseInt(hex.substring(3, 5), 16))
                        .append(",")
                        .append(Integer.parseInt(hex.substring(5, 7), 16))
                        .append(",")
                        .append(1)
                        .append(")");
            } catch (Exception e) {
                return "rgba(255, 255, 255, 1)";
            }
        } else if (hex.length() == 9) { //带alpha
            try {
                // With length 9 the alpha byte comes right after '#', so every colour substring
                // starts two characters later than in the 7-character branch.
                sb.append("rgba(")
                        .append(Integer.parseInt(hex.substring(3, 5), 16))
                        .append(",")
                        .append(Integer.parseInt(hex.substring(5, 7), 16))
                        .append(",")
                        .append(Integer.parseInt(hex.substring(7, 9), 16))
                        .append(",")
                        .append(Integer.parseInt(hex.substring(1, 3), 16) * 1.0f / 255)
                        .append(")");
            } catch (Exception e) {
                return "rgba(255, 255, 255, 1)";
            }
        } else {
            // Any other length falls back to opaque white. This includes shorthand "#RGB" and the
            // empty string.
            return "rgba(255, 255, 255, 1)";
        }
        return sb.toString();
    }

    // 十六进制转 RGBA（可设置透明度）
    public static String hexToRgbaWithAlpha(String hex, float alpha) {
        // Parses the same two layouts as hexToRgba, but the caller's alpha always replaces the
        // input's. The AA byte of a 9-character colour is skipped, not combined with it. The float
        // is appended unclamped, so ("#FF0000", 0.5f) gives "rgba(255,0,0,0.5)".
        StringBuilder sb = new StringBuilder();
        if (hex.length() == 7) {
            try {
                sb.append("rgba(")
                        .append(Integer.parseInt(hex.substring(1, 3), 16))
                        .append(",")
                        .append(Integer.parseInt(hex.substring(3, 5), 16))
                        .append(",")
                        .append(Integer.parseInt(hex.substring(5, 7), 16))
                        .append(",")
                        .append(alpha)
                        .append(")");
            } catch (Exception e) {
                return "rgba(255, 255, 255, 1)";
            }
        } else if (hex.length() == 9) {
            try {
                sb.append("rgba(")
                        .append(Integer.parseInt(hex.substring(3, 5), 16))
                        .append(",")
                        .append(Integer.parseInt(hex.substring(5, 7), 16))
                        .append(",")
                        .append(Integer.parseInt(hex.substring(7, 9), 16))
                        .append(",")
                        .append(alpha)
                        .append(")");
            } catch (Exception e) {
                return "rgba(255, 255, 255, 1)";
            }
        } else {
            return "rgba(255, 255, 255, 1)";
        }
        return sb.toString();
    }

    /**
     * Null or empty input returns null rather than a colour, so callers can tell "no colour" apart
     * from white. Any other string goes to Color.parseColor, which throws IllegalArgumentException
     * on a format it does not recognise, and nothing here catches it.
     */
    public static NvsColor toNvsColor(String hexColor) {
        if (hexColor == null || hexColor.isEmpty()) {
            return null;
        }
        NvsColor nvsColor = new NvsColor(1.0f, 1.0f, 1.0f, 1.0f);
        int irgb = Color.parseColor(hexColor);
        // The unsigned shift keeps the alpha byte of a negative packed int in 0..255. The other
        // channels are masked first, so a signed shift is enough for them. For example, 0x80FF0000
        // gives a ≈ 0.502, r = 1, g = 0 and b = 0.
        nvsColor.a = (float) ((irgb & 0xff000000) >>> 24) / 255;
        nvsColor.r = (float) ((irgb & 0x00ff0000) >> 16) / 255;
        nvsColor.g = (float) ((irgb & 0x0000ff00) >> 8) / 255;
        nvsColor.b = (float) (irgb & 0x000000ff) / 255;
        return nvsColor;
    }

    /**
     * Reads the fourth comma-separated field of a CSS rgba() string. For example,
     * "rgba(10,20,30,0.4)" yields the field "0.4)", which becomes 0.4. An rgb() string or any
     * input with fewer than four fields gives 1.0.
     */
    public static float parseCssAlpha(String rgba) {
        if (rgba == null || TextUtils.isEmpty(rgba)) {
            return 1.0f;
        }
        String[] params = rgba.split(",");
        if (params.length < 4) {
            return 1.0f;
        }
        try {
            //去掉除了数字和小数点以外的所有字符
            String alpha = params[3].replaceAll("[^0-9.]", "");
            // Stripping can leave an empty string or more than one dot. parseFloat rejects both,
            // and the catch then returns 1.0.
            return Float.parseFloat(alpha);
        } catch (Exception e) {
            return 1.0f;
        }
    }

    //rgb(r, g, b) -->#ffffff
    public static String cssRgbToHex(String rgb) {
        // Accepts rgb() or rgba(), but only the first three fields are read, so any alpha is
        // ignored. Null, empty or short input returns upper-case white.
        if (rgb == null || TextUtils.isEmpty(rgb)) {
            return "#FFFFFF";
        }
        String[] params = rgb.split(",");
        if (params.length < 3) {
            return "#FFFFFF";
        }
        //去掉除了数字以外的所有字符
        String r = params[0].replaceAll("[^0-9]", "");
        String g = params[1].replaceAll("[^0-9]", "");
        String b = params[2].replaceAll("[^0-9]", "");
        try {
            // Each channel is written as lower-case hex and left-padded to two digits, so
            // "rgb(255, 8, 0)" gives "#ff0800". Values are not range-checked: 256 becomes "100". A
            // field with no digits makes parseInt throw, which returns "#FFFFFF".
            return "#" + (Integer.toHexString(Integer.parseInt(r)).length() == 1 ? "0" + Integer.toHexString(Integer.parseInt(r)) : Integer.toHexString(Integer.parseInt(r)))
                    + (Integer.toHexString(Integer.parseInt(g)).length() == 1 ? "0" + Integer.toHexString(Integer.parseInt(g)) : Integer.toHexString(Integer.parseInt(g)))
                    + (Integer.toHexString(Integer.parseInt(b)).length() == 1 ? "0" + Integer.toHexString(Integer.parseInt(b)) : Integer.toHexString(Integer.parseInt(b)));
        } catch (Exception e) {
            return "#FFFFFF";
        }
    }

    //#a313f0 ----> f013a3
    public static String reverseHexByteOrder(String hex) {
        // Only a string of exactly seven characters is accepted; anything else returns "FFFFFF".
        // The result drops the '#' and swaps the first and third byte pairs, turning RRGGBB into
        // BBGGRR.
        if (hex == null || hex.length() != 7) {
            return "FFFFFF";
        }
        return String.valueOf(hex.charAt(5)) + hex.charAt(6) + hex.charAt(3) + hex.charAt(4) + hex.charAt(1) + hex.charAt(2);
    }

    /**
     * 生成svg格式的圆角矩形的path
     *
     * @param width        宽度
     * @param height       高度
     * @param radiusWidth  圆角宽度
     * @param radiusHeight 圆角高度
     * @param x            坐标x
     * @param y            坐标y
     * @return path
     */
    @SuppressLint("DefaultLocale")
    public static String buildRoundRectPath(int width, int height, int radiusWidth, int radiusHeight, int x, int y) {
        // A zero or negative radius in either direction draws a plain rectangle. It moves to the
        // top-left corner, then four absolute line commands run clockwise back to the start.
        if (radiusWidth <= 0 || radiusHeight <= 0) {
            //没有圆角，直接用矩形
            return String.format("m %d %d l %d %d l %d %d l %d %d l %d %d ",
                    x, y,
                    x + width, y,
                    x + width, y + height,
                    x, y + height,
                    x, y);
        } else {
            // 用bezier曲线模拟圆角，控制点取半径的0.44倍

            String arcFormat = "b %d %d %d %d %d %d ";
            String lineFormat = "l %d %d ";
            // This is how far each Bezier control point sits from its corner along the edge. For
            // example, a radius of 20 gives Math.round(8.8f) = 9.
            int radiusWidthBezier = Math.round(radiusWidth * 0.44f);
            int radiusHeightBezier = Math.round(radiusHeight * 0.44f);

            // width / 2 and height / 2 are integer divisions, so an odd width of 41 checks the
            // radius against 20. In the normal case the path starts on the left edge below the
            // top-left corner and runs clockwise. Each 'b' takes two control points and an end
            // point, and each 'l' draws the straight edge up to the next corner. For example,
            // width 100, height 60, radii 20 and 10 at the origin start with "m 0 10 b 0 4 9 0 20
            // 0 l 80 0".
            if (radiusWidth < width / 2 && radiusHeight < height / 2) {
                // 常规情况

                return String.format("m %d %d " +
                                arcFormat +
                                lineFormat +
                                arcFormat +
                                lineFormat +
                                arcFormat +
                                lineFormat +
                                arcFormat +
                                lineFormat
                        , x, y + radiusHeight,

                        x, y + radiusHeightBezier,
                        x + radiusWidthBezier, y,
                        x + radiusWidth, y,

                        x + width - radiusWidth, y,

                        x + width - radiusWidthBezier, y,
                        x + width, y + radiusHeightBezier,
                        x + width, y + radiusHeight,

                        x + width, y + height - radiusHeight,

                        x + width, y + height - radiusHeightBezier,
                        x + width - radiusWidthBezier, y + height,
                        x + width - radiusWidth, y + height,

                        x + radiusWidth, y + height,

                        x + radiusWidthBezier, y + height,
                        x, y + height - radiusHeightBezier,
                        x, y + height - radiusHeight,

                        x, y + radiusHeight);

            } else if (radiusWidth >= width / 2 && radiusHeight < height / 2) {
                // 左右两侧的圆角在水平中点相遇

                radiusWidth = Math.round(width / 2f);
                // The radius is clamped to half the width, rounded up for odd widths, and its
                // control offset is recomputed. The top and bottom curves then meet at the
                // horizontal midpoint, so the output has no horizontal line segments, only the two
                // vertical 'l' commands.
                radiusWidthBezier = Math.round(radiusWidth * 0.44f);

                return String.format("m %d %d " +
                                arcFormat +
                                arcFormat +
                                lineFormat +
                                arcFormat +
                                arcFormat +
                                lineFormat
                        , x, y + radiusHeight,

                        x, y + radiusHeightBezier,
                        x + radiusWidthBezier, y,
                        x + radiusWidth, y,

                        x + width - radiusWidthBezier, y,
                        x + width, y + radiusHeightBezier,
                        x + width, y + radiusHeight,

                        x + width, y + height - radiusHeight,

                        x + width, y + height - radiusHeightBezier,
                        x + width - radiusWidthBezier, y + height,
                        x + radiusWidth, y + height,

                        x + radiusWidthBezier, y + height,
                        x, y + height - radiusHeightBezier,
                        x, y + height - radiusHeight,

                        x, y + radiusHeight);


            } else if (radiusWidth < width / 2 && radiusHeight >= height / 2) {
                // 上下两侧的圆角在垂直中点相遇

                radiusHeight = Math.round(height / 2f);
                // This mirrors the case above with the height clamped instead. The two 'l'
                // commands are the top and bottom edges, and each side goes straight from one
                // curve into the next through the vertical midpoint.
                radiusHeightBezier = Math.round(radiusHeight * 0.44f);

                return String.format("m %d %d " +
                                arcFormat +
                                lineFormat +
                                arcFormat +
                                arcFormat +
                                lineFormat +
                                arcFormat
                        , x, y + radiusHeight,

                        x, y + radiusHeightBezier,
                        x + radiusWidthBezier, y,
                        x + radiusWidth, y,

                        x + width - radiusWidth, y,

                        x + width - radiusWidthBezier, y,
                        x + width, y + radiusHeightBezier,
                        x + width, y + radiusHeight,

                        x + width, y + height - radiusHeightBezier,
                        x + width - radiusWidthBezier, y + height,
                        x + width - radiusWidth, y + height,

                        x + radiusWidth, y + height,

                        x + radiusWidthBezier, y + height,
                        x, y + height - radiusHeightBezier,
                        x, y + radiusHeight);

            } else {
                // 两个方向的圆角都在中点相遇，形成椭圆

                radiusWidth = Math.round(width / 2f);
                // Both radii are clamped to the half sizes. Four curves alone then trace an
                // ellipse through the midpoints of the edges, with no 'l' command, and the last
                // curve ends at the starting point.
                radiusHeight = Math.round(height / 2f);
                radiusWidthBezier = Math.round(radiusWidth * 0.44f);
                radiusHeightBezier = Math.round(radiusHeight * 0.44f);

                return String.format("m %d %d " +
                                arcFormat +
                                arcFormat +
                                arcFormat +
                                arcFormat
                        , x, y + radiusHeight,

                        x, y + radiusHeightBezier,
                        x + radiusWidthBezier, y,
                        x + radiusWidth, y,

                        x + width - radiusWidthBezier, y,
                        x + width, y + radiusHeightBezier,
                        x + width, y + radiusHeight,

                        x + width, y + height - radiusHeightBezier,
                        x + width - radiusWidthBezier, y + height,
                        x + radiusWidth, y + height,

                        x + radiusWidthBezier, y + height,
                        x, y + height - radiusHeightBezier,
                        x, y + radiusHeight);
            }

        }
    }

    /**
     * A null config clears this caption item's effect config in the store. Otherwise a new
     * EffectConfig gets the id and primary colour, plus whichever optional element parts are
     * present, and is stored for this item.
     */
    public static void applyEffectConfig(Context context, CaptionItemModel item, EffectConfigItem effectConfigItem) {
        if (effectConfigItem == null) {
            CaptionEditStore.getInstance().setEffectConfig(item, null);
        } else {
            ClipEditInfo.EffectConfig effectConfig = new ClipEditInfo.EffectConfig();
            effectConfig.setId(effectConfigItem.getId());
            effectConfig.setEffectColor(effectConfigItem.getPrimaryColor());
            // Without elements, only the id and effect colour are set. The other fields keep
            // whatever the EffectConfig constructor gives them.
            if (effectConfigItem.getElements() != null) {
                if (effectConfigItem.getElements().getCustomImage() != null) {
                    // Only the presence of a custom image is recorded, using the literal
                    // "placeholder". No image data is copied from the config.
                    effectConfig.setCustomImage("placeholder");
                }
                if (effectConfigItem.getElements().getCustomText() != null) {
                    // The text comes from a localized string resource, not from the config. Only
                    // the text colour and the size scale factor are copied.
                    effectConfig.setCustomText(context.getString(R.string.st_0324_106));
                    effectConfig.setCustomTextColor(effectConfigItem.getElements().getCustomText().getTextColor());
                    effectConfig.setTextSizeScaleFactor(effectConfigItem.getElements().getCustomText().getTextSizeScaleFactor());
                }
                if (effectConfigItem.getElements().getCustomDecoration() != null) {
                    effectConfig.setCustomDecorationColor(effectConfigItem.getElements().getCustomDecoration().getColor());
                }
            }
            CaptionEditStore.getInstance().setEffectConfig(item, effectConfig);
        }
    }

    public static void updateEffectConfig(Context context, EffectConfigItem effectConfigItem) {
        // This uses the same mapping as applyEffectConfig, but the result goes onto the store's
        // current ClipEditInfo rather than onto a given caption item. When the store has no
        // ClipEditInfo the call returns without doing anything, even for a null config.
        ClipEditInfo clipEditInfo = CaptionEditStore.getInstance().getClipEditInfo();
        if (clipEditInfo == null)
            return;
        if (effectConfigItem == null) {
            clipEditInfo.setEffectConfig(null);
        } else {
            ClipEditInfo.EffectConfig effectConfig = new ClipEditInfo.EffectConfig();
            effectConfig.setId(effectConfigItem.getId());
            effectConfig.setEffectColor(effectConfigItem.getPrimaryColor());
            if (effectConfigItem.getElements() != null) {
                if (effectConfigItem.getElements().getCustomImage() != null) {
                    effectConfig.setCustomImage("placeholder");
                }
                if (effectConfigItem.getElements().getCustomText() != null) {
                    effectConfig.setCustomText(context.getString(R.string.st_0324_106));
                    effectConfig.setCustomTextColor(effectConfigItem.getElements().getCustomText().getTextColor());
                    effectConfig.setTextSizeScaleFactor(effectConfigItem.getElements().getCustomText().getTextSizeScaleFactor());
                }
                if (effectConfigItem.getElements().getCustomDecoration() != null) {
                    effectConfig.setCustomDecorationColor(effectConfigItem.getElements().getCustomDecoration().getColor());
                }
            }
            clipEditInfo.setEffectConfig(effectConfig);
        }
    }

    //text按宽度换行
    public static List<String> wrapTextByWidth(Paint paint, int maxWidth, String text) {

        // A new list is always returned. Null or empty text gives an empty list.
        List<String> lines = new ArrayList<>();
        // 处理空字符串
        if (TextUtils.isEmpty(text)) {
            return lines;
        }
        //如果有换行符
        if (text.contains("\n")) {
            // 根据换行符分割字符串
            List<String> groups = StringUtils.split(text, "\n");
            // Once the text contains a line break, it is cut only at the breaks and returned. No
            // piece is measured against maxWidth, and the width check below is never reached.
            for (int j = 0; j < groups.size(); j++) {
                //除最后一段外，重新加上\n
                if (j != groups.size() - 1) {
                    lines.add(groups.get(j) + "\n");
                } else {
                    lines.add(groups.get(j));
                }
            }
            return lines;
        }
        // 处理最大宽度小于等于0的情况
        if (maxWidth <= 0) {
            // A zero or negative width returns an empty list instead of placing one character per
            // line.
            return lines;
        }
        // 计算整个字符串的宽度
        float stringWidth = paint.measureText(text);
        // 如果整个字符串的宽度小于等于最大宽度，则直接返回整个字符串
        if (stringWidth <= maxWidth) {
            lines.add(text);
            return lines;
        }
        // 初始化变量
        StringBuilder currentLine = new StringBuilder();
        // 分割字符串为单词数组
        String[] words = text.split(" ");
        // Words are split on single spaces, so consecutive spaces produce empty words. Each word
        // is followed by one appended space, and the last line has that space stripped.
        for (String word : words) {
            //单个单词就大于最大宽度
            if (paint.measureText(word) > maxWidth) {
                // 逐个字符添加到当前行中
                for (int i = 0; i < word.length(); i++) {
                    // Characters of an over-wide word are appended to whatever the current line
                    // already holds. On overflow, all but the newest character are emitted, and
                    // that character starts the next line. With every character 10 wide and
                    // maxWidth 30, "abcdefg" becomes "abc", "def" and "g".
                    currentLine.append(word.substring(i, i + 1));
                    // 计算添加当前字符后的宽度
                    float lineWidth = paint.measureText(currentLine.toString());
                    // 如果当前字符串的宽度超过最大宽度，则将当前行添加到结果列表中，并重置当前行
                    if (lineWidth > maxWidth) {
                        lines.add(currentLine.subSequence(0, currentLine.length() - 1).toString());
                        //切走前面的一部分字符，保留最后一个字符串重新开启新的一行
                        currentLine.delete(0, currentLine.length() - 1);
                    }
                }
            } else {
                // 将当前单词添加到当前行中
                currentLine.append(word);
                // 计算添加当前单词后的宽度
                float lineWidth = paint.measureText(currentLine.toString());
                // 如果当前字符串的宽度超过最大宽度，则将当前行添加到结果列表中，并重置当前行
                if (lineWidth > maxWidth) {
                    // For a word that fits, overflow emits the line without this word, keeping the
                    // space before it, and the line restarts with the word alone. With characters
                    // 10 wide and maxWidth 70, "foo bar baz" gives "foo bar " and then "baz".
                    lines.add(currentLine.subSequence(0, currentLine.length() - word.length()).toString());
                    currentLine.delete(0, currentLine.length() - word.length());
                }
            }
            // 将每个单词后添加一个空格
            currentLine.append(" ");
        }

        // 在循环结束后，将最后一个当前行添加到结果列表中
        if (currentLine.length() > 0) {
            // The current line always ends with the appended space here, so removing one character
            // strips it. Lines emitted inside the loop keep their trailing space.
            lines.add(currentLine.subSequence(0, currentLine.length() - 1).toString());
        }

        return lines;
    }

    /**
     * Here length counts characters, not pixels. In English mode, whole words that keep their
     * trailing space are packed into lines. Other text goes to StringUtils.splitByLength for each
     * newline-separated sentence.
     */
    public static List<String> splitTextByLength(int length, String text, boolean isEnCharacter) {
        List<String> lines = new ArrayList<>();
        // 处理空字符串
        if (TextUtils.isEmpty(text)) {
            return lines;
        }
        List<String> sentences = new ArrayList<>();
        //如果有换行符
        if (text.contains("\n")) {
            // 根据换行符分割字符串
            List<String> groups = StringUtils.split(text, "\n");
            for (int j = 0; j < groups.size(); j++) {
                //除最后一段外，重新加上\n
                if (j != groups.size() - 1) {
                    sentences.add(groups.get(j) + "\n");
                } else {
                    sentences.add(groups.get(j));
                }
            }
        } else {
            sentences.add(text);
        }
        for (String sentence : sentences) {
            if (isEnCharacter) {
                // For example, length 8 with "hi there friend" gives the elements "hi ", "there "
                // and "friend". Since 3 + 6 > 8, the result is "hi ", "there ", "friend".
                String[] elements = sentence.split(" ");
                for (int i = 0; i < elements.length; i++) {
                    if (i != elements.length - 1) {
                        elements[i] = elements[i] + " ";
                    }
                }
                StringBuilder line = new StringBuilder();
                for (int i = 0; i < elements.length; i++) {
                    // A word longer than length is never cut and goes on a line of its own. If it
                    // is the first word of the sentence, an empty line is added before it, because
                    // the empty builder is flushed.
                    if (line.length() + elements[i].length() <= length) {
                        line.append(elements[i]);
                    } else {
                        lines.add(line.toString());
                        line = new StringBuilder();
                        line.append(elements[i]);
                    }
                    // The last element always flushes the line, so every sentence ends with its
                    // own line. A sentence's trailing "\n" stays attached to that last element.
                    if (i == elements.length - 1) {
                        lines.add(line.toString());
                    }
                }
            } else {
                // The pieces returned by StringUtils.splitByLength are appended in order after the
                // lines of earlier sentences.
                List<String> temLines = StringUtils.splitByLength(sentence, length);
                lines.addAll(temLines);
            }
        }
        return lines;
    }

    /**
     * This works like splitTextByLength, but a piece joins the current line only if both limits
     * hold: the character count stays within length, and the Paint-measured width of the joined
     * text stays within width.
     */
    public static List<String> splitTextByLengthAndWidth(int length, int width, String text, boolean isEnCharacter, Paint paint) {
        List<String> lines = new ArrayList<>();
        // 处理空字符串
        if (TextUtils.isEmpty(text)) {
            return lines;
        }
        List<String> sentences = new ArrayList<>();
        //如果有换行符
        if (text.contains("\n")) {
            // 根据换行符分割字符串
            List<String> groups = StringUtils.split(text, "\n");
            for (int j = 0; j < groups.size(); j++) {
                //除最后一段外，重新加上\n
                if (j != groups.size() - 1) {
                    sentences.add(groups.get(j) + "\n");
                } else {
                    sentences.add(groups.get(j));
                }
            }
        } else {
            sentences.add(text);
        }
        for (String sentence : sentences) {
            if (isEnCharacter) {
                String[] elements = sentence.split(" ");
                for (int i = 0; i < elements.length; i++) {
                    if (i != elements.length - 1) {
                        elements[i] = elements[i] + " ";
                    }
                }
                StringBuilder line = new StringBuilder();
                for (int i = 0; i < elements.length; i++) {
                    // The candidate is measured with the word's trailing space included, so that
                    // space counts toward the width.
                    String temLine = (line + elements[i]);
                    if (line.length() + elements[i].length() <= length && paint.measureText(temLine) <= width) {
                        line.append(elements[i]);
                    } else {
                        // When even the first piece of a sentence breaks a limit, the empty
                        // builder is emitted as an empty line before it.
                        lines.add(line.toString());
                        line = new StringBuilder();
                        line.append(elements[i]);
                    }
                    if (i == elements.length - 1) {
                        lines.add(line.toString());
                    }
                }
            } else {
                StringBuilder line = new StringBuilder();
                for (int i = 0; i < sentence.length(); i++) {
                    // Non-English text is packed one char at a time under the same two limits.
                    // With length 4 and enough width, "abcdefghij" gives "abcd", "efgh" and "ij".
                    String temLine = line.toString() + sentence.charAt(i);
                    if (line.length() + 1 <= length && paint.measureText(temLine) <= width) {
                        line.append(sentence.charAt(i));
                    } else {
                        lines.add(line.toString());
                        line = new StringBuilder();
                        line.append(sentence.charAt(i));
                    }
                    if (i == sentence.length() - 1) {
                        lines.add(line.toString());
                    }
                }
            }
        }
        return lines;
    }

    /**
     * 转换为ASS颜色格式
     *
     * @param color 颜色
     * @param alpha 透明度
     * @return ASS颜色 &H（透明：00-ff）（BGR）
     */
    public static String toAssColor(String color, float alpha) {
        // Expects "#RRGGBB". The output is "&H", then the inverted alpha as two lower-case hex
        // digits, then the bytes in BB GG RR order. For example, ("#FF8000", 0.25f) gives 255 -
        // 63.75 = 191.25, cast to 191 ("bf"), so the result is "&Hbf0080FF". A colour shorter than
        // seven characters makes substring throw.
        return "&H" + String.format("%02x", (int) (255 - alpha * 255)) + color.substring(5, 7) + color.substring(3, 5) + color.substring(1, 3);
    }

    /**
     * 重新计算每行字幕的起始位置\n
     * 0：startX   1：startY \n
     * 2：textWidth   3：textHeight \n
     *
     * @param maxTextWidth              文本最大行宽度
     * @param maxTextHeight             文本最大行高度
     * @param startBias                 横排文字的偏移
     * @param verticalBias              竖排文字偏移
     * @param horizontalLineMarginLeft  横排文字每行距离左边的偏移
     * @param verticalLineMarginTop     竖排文字每行距离上边的偏移
     * @param subTitleAge               字幕对齐方式
     * @param lineMarginTop             横排文字距离上边的偏移
     * @param marginLeft                文字距离左边的偏移
     * @param isHorizontalText          是否横排
     * @return 文字的x坐标、y坐标、宽度、高度
     */
    public static Map<Integer, Integer> computePositionMap(
            int maxTextWidth, int maxTextHeight,
            int startBias, int verticalBias,
            int horizontalLineMarginLeft, int verticalLineMarginTop,
            int subTitleAge, int lineMarginTop, int marginLeft, boolean isHorizontalText
    ) {
        // Keys 0 to 3 hold x, y, width and height. Horizontal text always reports a height of 0,
        // and vertical text a width of 0.
        Map<Integer, Integer> positionMap = new HashMap<>();
        if (isHorizontalText) {
            int offsetX;

            // Alignment codes 3 and 2 shift the x start by the whole and half of maxTextWidth; any
            // other code adds nothing. For example, marginLeft 10, horizontalLineMarginLeft 5,
            // startBias 2, maxTextWidth 100 and code 2 give x = 10 + 5 + 2 + 50 = 67 and width =
            // 102.
            switch (subTitleAge) {
                case 3:
                    offsetX = maxTextWidth;
                    break;
                case 2:
                    offsetX = maxTextWidth / 2;
                    break;
                default:
                    offsetX = 0;
                    break;
            }

            positionMap.put(0, marginLeft + horizontalLineMarginLeft + startBias + offsetX);
            // lineMarginTop is passed through unchanged as y.
            positionMap.put(1, lineMarginTop);
            positionMap.put(2, startBias + maxTextWidth);
            positionMap.put(3, 0);
        } else {

            int offsetY;
            // Codes 4 to 6 set the offset to half of maxTextHeight. The second switch then sets
            // codes 1 to 3 to the full height, and any other code keeps 0.
            switch (subTitleAge) {
                case 4:
                case 5:
                case 6:
                    offsetY = maxTextHeight / 2;
                    break;
                default:
                    offsetY = 0;
                    break;
            }
            switch (subTitleAge) {
                case 1:
                case 2:
                case 3:
                    offsetY = maxTextHeight;
                    break;
            }

            // x is marginLeft alone, while y adds the margin, the bias and the offset. For
            // example, verticalLineMarginTop 4, verticalBias 6, maxTextHeight 80 and code 5 give y
            // = 4 + 6 + 40 = 50 and height = 86.
            positionMap.put(0, marginLeft);
            positionMap.put(1, verticalLineMarginTop + verticalBias + offsetY);
            positionMap.put(2, 0);
            positionMap.put(3, verticalBias + maxTextHeight);
        }
        return positionMap;
    }

    /** A "#RRGGBB" colour with the given opacity (0..1) as the effect scripts read it: rgba(r,g,b,a). */
    public static String applyTransparency(String color, float transparency) {
        // transparency is written as given, without clamping. A 9-character colour has its own
        // alpha replaced, and any other length falls back to white.
        return hexToRgbaWithAlpha(color, transparency);
    }

    /**
     * The opacity carried by an effect colour: "#AARRGGBB" gives AA / 255, a plain number is the
     * opacity itself; anything else (or none) is fully opaque.
     */
    public static float parseTransparency(String effectColor) {
        if (effectColor == null || effectColor.isEmpty()) {
            return 1f;
        }
        try {
            // For example, "#80FFFFFF" gives 128/255 ≈ 0.502, and a 7-character "#FFFFFF" gives 1.
            if (effectColor.startsWith("#")) {
                return effectColor.length() == 9 ? Integer.parseInt(effectColor.substring(1, 3), 16) / 255f : 1f;
            }
            // A plain number is returned as it is, without clamping to 0..1. The catch covers
            // NumberFormatException from either parse call.
            return Float.parseFloat(effectColor);
        } catch (NumberFormatException e) {
            return 1f;
        }
    }
}
