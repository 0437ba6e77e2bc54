/*
 * Holds one caption effect's configuration as a mutable, serializable bean. It covers colors as
 * strings, the font choice and size, alignment and case codes, highlight and emoji switches, an
 * optional placement box, and a nested Elements group of decoration, custom image, custom text and
 * a sticker switch. Each field has exactly one getter that returns it and one setter that
 * overwrites it, so nothing here validates, converts or links values, and callers own the
 * consistency between related fields. The nested Location, CustomDecoration, CustomText and
 * Elements classes also implement Serializable so the whole object graph can go through Java
 * serialization together.
 */
package ai.ixtero.caption.comm.model;

import ai.ixtero.caption.comm.model.font.FontFamilyEntity;

import java.io.Serializable;
import java.util.List;

public class EffectConfigItem implements Serializable {

    /**
     * alignment and textAlignment are two separate int codes that both read 0 until set, and
     * neither setter changes the other.
     */
    private int alignment;
    /**
     * Colors are kept as the exact strings supplied, with no parsing here, so a badly formed color
     * only surfaces where some consumer parses it.
     */
    private String backColor;
    /**
     * Starts at 0f like every unset float here, and the setter accepts any value, including zero
     * or negatives, without a range check.
     */
    private float charMultiples;
    private Elements elements;
    /**
     * fontId and fontItem are stored independently, so nothing keeps the id matching the entity;
     * code that changes one has to update the other itself.
     */
    private int fontId;
    private FontFamilyEntity fontItem;
    private int fontSize;
    private String highlightColor;
    private long id;
    private String name;

    private String outlineColor;
    private String primaryColor;
    private String secondaryColor;

    private int type;
    private int version;
    private int watermarkType;
    /**
     * textCase is an int code and uppercase is a separate boolean; both are kept side by side and
     * neither setter adjusts the other.
     */
    private int textCase;
    private boolean uppercase;
    private boolean modifyHighlightColor;
    /**
     * autoHighlight and hideAutoHighlightSwitch are independent flags, so hiding the switch leaves
     * whatever autoHighlight value was last set.
     */
    private boolean autoHighlight;
    private boolean hideAutoHighlightSwitch;

    private boolean autoPunctuation;
    private boolean autoShowEmoji;

    private int textAlignment;
    private boolean disableMirrorTextAlignmentWhenRTL;
    private boolean nativeLayout;
    /**
     * location stays null until setLocation is called, so readers must handle a missing box rather
     * than assume four zero edges.
     */
    private Location location;
    /**
     * A new instance starts at "top", but the setter stores whatever it is given, including null,
     * with no fallback to this default.
     */
    private String defaultEmojiPosition = "top";
    private int resetLocation;
    private boolean convertToStraightAlpha;

    /**
     * The explicit false equals Java's default for boolean, and the field cannot be final because
     * setShouldCalFontMetrics assigns it.
     */
    @SuppressWarnings("CanBeFinal")
    private boolean shouldCalFontMetrics = false;

    /**
     * The list reference is stored and returned without copying, so changes a caller makes to the
     * list it passed in or got back show up in this object; it is null until set.
     */
    private List<Integer> fontSupportLanguage;

    public int getAlignment() {
        return alignment;
    }

    public String getBackColor() {
        return backColor;
    }

    public float getCharMultiples() {
        return charMultiples;
    }

    public String getDefaultEmojiPosition() {
        return defaultEmojiPosition;
    }

    public Elements getElements() {
        return elements;
    }

    public int getFontId() {
        return fontId;
    }

    public FontFamilyEntity getFontItem() {
        return fontItem;
    }

    public int getFontSize() {
        return fontSize;
    }


    public List<Integer> getFontSupportLanguage() {
        return fontSupportLanguage;
    }

    public String getHighlightColor() {
        return highlightColor;
    }

    public long getId() {
        return id;
    }

    public Location getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public String getOutlineColor() {
        return outlineColor;
    }

    public String getPrimaryColor() {
        return primaryColor;
    }

    public int getResetLocation() {
        return resetLocation;
    }

    public String getSecondaryColor() {
        return secondaryColor;
    }

    public int getTextAlignment() {
        return textAlignment;
    }

    public int getTextCase() {
        return textCase;
    }

    public int getType() {
        return type;
    }

    public int getVersion() {
        return version;
    }

    public int getWatermarkType() {
        return watermarkType;
    }

    public boolean isAutoHighlight() {
        return autoHighlight;
    }

    public boolean isAutoPunctuation() {
        return autoPunctuation;
    }

    public boolean isAutoShowEmoji() {
        return autoShowEmoji;
    }

    public boolean isConvertToStraightAlpha() {
        return convertToStraightAlpha;
    }

    public boolean isDisableMirrorTextAlignmentWhenRTL() {
        return disableMirrorTextAlignmentWhenRTL;
    }

    public boolean isHideAutoHighlightSwitch() {
        return hideAutoHighlightSwitch;
    }

    public boolean isModifyHighlightColor() {
        return modifyHighlightColor;
    }

    public boolean isNativeLayout() {
        return nativeLayout;
    }

    public boolean isShouldCalFontMetrics() {
        return shouldCalFontMetrics;
    }

    public boolean isUppercase() {
        return uppercase;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void setAutoHighlight(boolean autoHighlight) {
        this.autoHighlight = autoHighlight;
    }

    public void setAutoPunctuation(boolean autoPunctuation) {
        this.autoPunctuation = autoPunctuation;
    }

    public void setAutoShowEmoji(boolean autoShowEmoji) {
        this.autoShowEmoji = autoShowEmoji;
    }

    public void setBackColor(String backColor) {
        this.backColor = backColor;
    }

    public void setCharMultiples(float charMultiples) {
        this.charMultiples = charMultiples;
    }

    public void setConvertToStraightAlpha(boolean convertToStraightAlpha) {
        this.convertToStraightAlpha = convertToStraightAlpha;
    }

    public void setDefaultEmojiPosition(String defaultEmojiPosition) {
        this.defaultEmojiPosition = defaultEmojiPosition;
    }

    public void setDisableMirrorTextAlignmentWhenRTL(boolean disableMirrorTextAlignmentWhenRTL) {
        this.disableMirrorTextAlignmentWhenRTL = disableMirrorTextAlignmentWhenRTL;
    }

    public void setElements(Elements elements) {
        this.elements = elements;
    }

    public void setFontId(int fontId) {
        this.fontId = fontId;
    }

    public void setFontItem(FontFamilyEntity fontItem) {
        this.fontItem = fontItem;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setFontSupportLanguage(List<Integer> fontSupportLanguage) {
        this.fontSupportLanguage = fontSupportLanguage;
    }

    public void setHideAutoHighlightSwitch(boolean hideAutoHighlightSwitch) {
        this.hideAutoHighlightSwitch = hideAutoHighlightSwitch;
    }

    public void setHighlightColor(String highlightColor) {
        this.highlightColor = highlightColor;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setModifyHighlightColor(boolean modifyHighlightColor) {
        this.modifyHighlightColor = modifyHighlightColor;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNativeLayout(boolean nativeLayout) {
        this.nativeLayout = nativeLayout;
    }

    public void setOutlineColor(String outlineColor) {
        this.outlineColor = outlineColor;
    }

    public void setPrimaryColor(String primaryColor) {
        this.primaryColor = primaryColor;
    }

    public void setResetLocation(int resetLocation) {
        this.resetLocation = resetLocation;
    }

    public void setSecondaryColor(String secondaryColor) {
        this.secondaryColor = secondaryColor;
    }

    public void setShouldCalFontMetrics(boolean shouldCalFontMetrics) {
        this.shouldCalFontMetrics = shouldCalFontMetrics;
    }

    public void setTextAlignment(int textAlignment) {
        this.textAlignment = textAlignment;
    }

    public void setTextCase(int textCase) {
        this.textCase = textCase;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUppercase(boolean uppercase) {
        this.uppercase = uppercase;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setWatermarkType(int watermarkType) {
        this.watermarkType = watermarkType;
    }

    /**
     * Four float edges that all default to 0f; nothing checks that left is below right or top
     * below bottom, and no unit conversion happens here.
     */
    public static class Location implements Serializable {
        private float bottom;
        private float left;
        private float right;
        private float top;

        public float getBottom() {
            return bottom;
        }

        public float getLeft() {
            return left;
        }

        public float getRight() {
            return right;
        }

        public float getTop() {
            return top;
        }

        public void setBottom(float bottom) {
            this.bottom = bottom;
        }

        public void setLeft(float left) {
            this.left = left;
        }

        public void setRight(float right) {
            this.right = right;
        }

        public void setTop(float top) {
            this.top = top;
        }

    }
    /**
     * Carries a single color string, and it is a separate type from the same-shaped
     * EffectJsModel.CustomDecoration, so values move between them only by copying the field.
     */
    public static class CustomDecoration implements Serializable {
        private String color;

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }

    public static class CustomText implements Serializable {
        private String text;
        private String textColor;
        /**
         * The only non-zero numeric default in this file: a new CustomText holds 0.78f until the
         * setter replaces it, and the setter performs no range check.
         */
        private float textSizeScaleFactor = 0.78f;

        public String getText() {
            return text;
        }

        public String getTextColor() {
            return textColor;
        }

        public float getTextSizeScaleFactor() {
            return textSizeScaleFactor;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTextColor(String textColor) {
            this.textColor = textColor;
        }

        public void setTextSizeScaleFactor(float textSizeScaleFactor) {
            this.textSizeScaleFactor = textSizeScaleFactor;
        }
    }

    /**
     * Every reference field here is null and drawSticker is false until set, so each extra is
     * optional for readers.
     */
    public static class Elements implements Serializable {
        private CustomDecoration customDecoration;
        /**
         * Declared as Object so any value can be stored; because Java serialization walks this
         * field, serializing the config throws NotSerializableException if the stored value is not
         * itself Serializable.
         */
        private Object customImage;
        private CustomText customText;
        private boolean drawSticker;

        public CustomDecoration getCustomDecoration() {
            return customDecoration;
        }

        public Object getCustomImage() {
            return customImage;
        }

        public CustomText getCustomText() {
            return customText;
        }

        public boolean isDrawSticker() {
            return drawSticker;
        }

        public void setCustomDecoration(CustomDecoration customDecoration) {
            this.customDecoration = customDecoration;
        }

        public void setCustomImage(Object customImage) {
            this.customImage = customImage;
        }

        public void setCustomText(CustomText customText) {
            this.customText = customText;
        }

        public void setDrawSticker(boolean drawSticker) {
            this.drawSticker = drawSticker;
        }

    }

}
