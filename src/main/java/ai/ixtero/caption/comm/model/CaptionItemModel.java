/*
 * Holds one caption entry: its timing strings, its text s and its text ts, several word lists,
 * emoji animation settings, stickers and a speaker id. Gson reads and writes the fields marked
 * @SerializedName under the short keys shown. The transient fields hold on-screen state such as
 * play state, selection and row position. There are three ways to duplicate an item: copy() builds
 * a partial copy with freshly rebuilt word lists, deepCopy() hands off to the shared utility, and
 * refreshData overwrites this object in place from another item. Each nested type follows the same
 * deepCopy/refreshData pair.
 */
package ai.ixtero.caption.comm.model;

import ai.ixtero.caption.comm.utils.UtilExtensionFunctionsKt;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CaptionItemModel implements Copyable<CaptionItemModel> {

    /**
     * These are the values emojiAnimationType can take, matching the field's own comment; its
     * default of -1 matches none of them.
     */
    public static final int EMOJI_ANIM_COMBINATION = 3;//组合入出场
    public static final int EMOJI_ANIM_ONLY_IN = 1;//仅入场
    public static final int EMOJI_ANIM_ONLY_OUT = 2;//仅出场

    /**
     * This is a fixed value, so Java serialization stays compatible when fields change; changing
     * it makes earlier serialized forms unreadable.
     */
    private static final long serialVersionUID = 7426844417189098289L;
    /**
     * Gson uses the annotation's key, not the Java field name, so renaming the field leaves the
     * JSON unchanged, but editing the annotation breaks existing data.
     */
    @SerializedName("bt")
    private String bt;
    /**
     * Java serialization and default Gson both skip transient fields, so imagePath and the other
     * transient fields are lost in any such round trip; only copy() and refreshData carry them
     * over.
     */
    private transient String imagePath;
    /**
     * 是否处于播放中状态
     */
    private transient boolean isPlay = false;
    private transient boolean initSelect = false;
    /**
     * 表示当前句子需要翻译
     */
    private transient boolean needTrans = false;
    /**
     * This is a boxed Integer and may be null; copy() and refreshData pass it through as is.
     */
    @SerializedName("seq")
    private Integer seq;
    /**
     * A new item starts with "" rather than null, so toString and readers see empty text until it
     * is set.
     */
    @SerializedName("s")
    private String s = "";
    @SerializedName("et")
    private String et;
    /**
     * left and right are transient screen-side values, copied by both copy() and refreshData.
     */
    private transient int left;
    private transient int right;
    @SerializedName("ts")
    private String ts = "";
    private transient String transImagePath;
    /**
     * index is transient but is one of the few fields toString prints.
     */
    private transient int index;
    /**
     * copy() rebuilds this list from only bt, et and s of each entry, while refreshData shares the
     * other item's list.
     */
    private List<WordItem> words;

    /**
     * copy() leaves stickers null; refreshData shares the other item's list object.
     */
    private List<Sticker> stickers;

    /**
     * highlight功能使用的分词数据
     */
    private List<UnitWord> unitWordArray;
    private List<UnitWord> transUnitWordArray;

    /**
     * copy() does not carry either punctuation string, so a copy has both null.
     */
    private String deletePunctuation;
    private String deleteTsPunctuation;
    private String emoji;
    /**
     * 识别出来的原始词数据
     */
    private List<WordItem> asrDstWords;
    /**
     * 断句后的数据
     */
    private List<WordItem> phrases;
    private List<WordItem> transPhrases;
    /**
     * 1：仅入场，2：仅出场，3：组合入出场
     */
    private int emojiAnimationType = -1;
    /**
     * 入场动效
     */
    private int emojiInAnimation = -1;
    /**
     * 出场动效
     */
    private int emojiOutAnimation = -1;
    /**
     * 组合动效编号
     */
    private int emojiCombinationAnimation = -1;
    /**
     * 说话者ID
     */
    private String speakerId;

    /**
     * 被选中的特效按钮
     */
    private transient int chooseEffectIndex = -1;
    /**
     * ts 分词数据
     */
    private List<String> tsSplit = new ArrayList<>();


    /**
     * Builds a new item field by field instead of cloning, so some fields are left out. Scalars
     * and strings are copied directly, and each word list is rebuilt entry by entry so the copy's
     * lists can be edited without touching this item. Fields not handled here keep their defaults
     * in the copy: ts and tsSplit stay empty, the four emoji animation ints and chooseEffectIndex
     * stay -1, and emoji, stickers, phrases, transPhrases, asrDstWords and both punctuation
     * strings stay null.
     */
    public CaptionItemModel copy() {
        CaptionItemModel item = new CaptionItemModel();
        item.setBt(getBt());
        item.setS(getS());
        item.setSeq(getSeq());
        item.setEt(getEt());
        item.setLeft(getLeft());
        item.setRight(getRight());
        item.setImagePath(getImagePath());
        item.setTransImagePath(getTransImagePath());
        item.setPlay(isPlay());
        item.setIndex(getIndex());
        item.setInitSelect(isInitSelect());
        item.setNeedTrans(isNeedTrans());
        // A null source list still yields an empty list, so the copy's words is never null even
        // when this item's is.
        List<WordItem> tempAudios = new ArrayList<>();
        if (getWords() != null) {
            for (WordItem audio : getWords()) {
                // Only bt, et and s are carried over. emoji, ai_emoji, ai_element, highlight,
                // highlightColorNo, breakType and superSize take WordItem defaults, and createTime
                // is the moment of copying.
                WordItem audioItem = new WordItem();
                audioItem.setBt(audio.getBt());
                audioItem.setEt(audio.getEt());
                audioItem.setS(audio.getS());
                tempAudios.add(audioItem);
            }
        }
        item.setWords(tempAudios);
        List<UnitWord> tempUnits = new ArrayList<>();
        if (getUnitWordArray() != null) {
            for (UnitWord word : getUnitWordArray()) {
                // highlightColorNo is not copied, so every copied unit gets the UnitWord default
                // of 1. A word colored 3 here comes back as 1 in the copy.
                UnitWord unit = new UnitWord();
                unit.isHighlight = word.isHighlight;
                unit.bt = word.bt;
                unit.et = word.et;
                unit.unitWord = word.unitWord;
                tempUnits.add(unit);
            }
        }
        item.setUnitWordArray(tempUnits);

        // This is the same rebuild as above for the second unit list, with the same rule that null
        // becomes an empty list.
        List<UnitWord> values = new ArrayList<>();
        if (getTransUnitWordArray() != null) {
            for (UnitWord word : getTransUnitWordArray()) {
                UnitWord unit = new UnitWord();
                unit.isHighlight = word.isHighlight;
                unit.bt = word.bt;
                unit.et = word.et;
                unit.unitWord = word.unitWord;
                values.add(unit);
            }
        }
        item.setTransUnitWordArray(values);
        // speakerId is copied after the lists, but ts is not, so a copy of an item with ts "abc"
        // has ts "".
        item.setSpeakerId(getSpeakerId());
        return item;
    }

    public List<WordItem> getAsrDstWords() {
        return asrDstWords;
    }

    public String getBt() {
        return this.bt;
    }

    public int getChooseEffectIndex() {
        return chooseEffectIndex;
    }

    public String getDeletePunctuation() {
        return deletePunctuation;
    }

    public String getDeleteTsPunctuation() {
        return deleteTsPunctuation;
    }

    public String getEmoji() {
        return emoji;
    }

    public int getEmojiAnimationType() {
        return emojiAnimationType;
    }

    public int getEmojiCombinationAnimation() {
        return emojiCombinationAnimation;
    }

    public int getEmojiInAnimation() {
        return emojiInAnimation;
    }

    public int getEmojiOutAnimation() {
        return emojiOutAnimation;
    }

    public String getEt() {
        return this.et;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getIndex() {
        return index;
    }

    public int getLeft() {
        return left;
    }

    public List<WordItem> getPhrases() {
        return phrases;
    }

    public int getRight() {
        return right;
    }

    public String getS() {
        return s;
    }

    public Integer getSeq() {
        return seq;
    }

    public String getSpeakerId() {
        return speakerId;
    }

    public List<Sticker> getStickers() {
        return stickers;
    }

    public String getTransImagePath() {
        return transImagePath;
    }

    public List<WordItem> getTransPhrases() {
        return transPhrases;
    }

    public List<UnitWord> getTransUnitWordArray() {
        return transUnitWordArray;
    }

    public String getTs() {
        return ts;
    }

    public List<String> getTsSplit() {
        return tsSplit;
    }

    public List<UnitWord> getUnitWordArray() {
        return unitWordArray;
    }

    public List<WordItem> getWords() {
        return words;
    }

    public boolean isInitSelect() {
        return initSelect;
    }

    public boolean isNeedTrans() {
        return needTrans;
    }

    public boolean isPlay() {
        return isPlay;
    }

    /**
     * Overwrites only the emoji string and the four emoji animation ints with the values from
     * currentData, leaving text, timing and word lists alone. currentData must not be null;
     * dereferencing it would throw a NullPointerException.
     */
    public void refreshUndoUnSupportData(CaptionItemModel currentData) {
        emojiAnimationType = currentData.emojiAnimationType;
        emojiInAnimation = currentData.emojiInAnimation;
        emojiOutAnimation = currentData.emojiOutAnimation;
        emojiCombinationAnimation = currentData.emojiCombinationAnimation;
        emoji = currentData.emoji;
    }

    public void setAsrDstWords(List<WordItem> asrDstWords) {
        this.asrDstWords = asrDstWords;
    }

    public void setBt(String bt) {
        this.bt = bt;
    }

    public void setChooseEffectIndex(int chooseEffectIndex) {
        this.chooseEffectIndex = chooseEffectIndex;
    }

    public void setDeletePunctuation(String deletePunctuation) {
        this.deletePunctuation = deletePunctuation;
    }

    public void setDeleteTsPunctuation(String deleteTsPunctuation) {
        this.deleteTsPunctuation = deleteTsPunctuation;
    }

    public void setEmoji(String emoji) {
        this.emoji = emoji;
    }

    public void setEmojiAnimationType(int emojiAnimationType) {
        this.emojiAnimationType = emojiAnimationType;
    }

    public void setEmojiCombinationAnimation(int emojiCombinationAnimation) {
        this.emojiCombinationAnimation = emojiCombinationAnimation;
    }

    public void setEmojiInAnimation(int emojiInAnimation) {
        this.emojiInAnimation = emojiInAnimation;
    }

    public void setEmojiOutAnimation(int emojiOutAnimation) {
        this.emojiOutAnimation = emojiOutAnimation;
    }

    public void setEt(String et) {
        this.et = et;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setInitSelect(boolean initSelect) {
        this.initSelect = initSelect;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setNeedTrans(boolean needTrans) {
        this.needTrans = needTrans;
    }

    public void setPhrases(List<WordItem> phrases) {
        this.phrases = phrases;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public void setS(String s) {
        this.s = s;
    }

    public void setSeq(Integer seq) {
        this.seq = seq;
    }

    public void setSpeakerId(String speakerId) {
        this.speakerId = speakerId;
    }

    public void setStickers(List<Sticker> stickers) {
        this.stickers = stickers;
    }

    public void setTransImagePath(String transImagePath) {
        this.transImagePath = transImagePath;
    }

    public void setTransPhrases(List<WordItem> transPhrases) {
        this.transPhrases = transPhrases;
    }

    public void setTransUnitWordArray(List<UnitWord> transUnitWordArray) {
        this.transUnitWordArray = transUnitWordArray;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public void setTsSplit(List<String> tsSplit) {
        this.tsSplit = tsSplit;
    }

    public void setUnitWordArray(List<UnitWord> unitWordArray) {
        this.unitWordArray = unitWordArray;
    }

    public void setWords(List<WordItem> words) {
        this.words = words;
    }

    /**
     * Prints only s, ts, emoji and index, so timing, seq and the word lists do not appear in logs.
     */
    @Override
    public String toString() {
        return "CaptionItemModel{" +
                ", s='" + s + '\'' +
                ", ts='" + ts + '\'' +
                ", emoji='" + emoji + '\'' +
                ", index=" + index +
                '}';
    }

    /**
     * The whole copy is done by the shared utility; what it includes depends on that function, not
     * on copy() above.
     */
    @Override
    public CaptionItemModel deepCopy() {
        return UtilExtensionFunctionsKt.deepCopy(this);
    }

    /**
     * Overwrites every field of this item, transient ones included, with the other item's values.
     * No null check is made, so a null argument throws a NullPointerException.
     */
    @Override
    public void refreshData(CaptionItemModel other) {
        bt = other.bt;
        s = other.s;
        seq = other.seq;

        et = other.et;
        left = other.left;
        right = other.right;
        imagePath = other.imagePath;
        transImagePath = other.transImagePath;
        index = other.index;
        isPlay = other.isPlay;
        initSelect = other.initSelect;
        needTrans = other.needTrans;

        // The lists are assigned by reference, not rebuilt. After this call, both items share the
        // same list objects, so adding to or removing from one shows up in the other.
        words = other.words;

        unitWordArray = other.unitWordArray;
        transUnitWordArray = other.transUnitWordArray;
        ts = other.ts;
        tsSplit = other.tsSplit;


        emojiAnimationType = other.emojiAnimationType;
        emojiInAnimation = other.emojiInAnimation;
        emojiOutAnimation = other.emojiOutAnimation;
        emojiCombinationAnimation = other.emojiCombinationAnimation;

        emoji = other.emoji;
        stickers = other.stickers;
        speakerId = other.speakerId;
        // chooseEffectIndex is also taken from other here, even though copy() leaves it at -1.
        chooseEffectIndex = other.chooseEffectIndex;
        deletePunctuation = other.deletePunctuation;
        deleteTsPunctuation = other.deleteTsPunctuation;
        phrases = other.phrases;
        transPhrases = other.transPhrases;
        asrDstWords = other.asrDstWords;
    }

    /**
     * This is a plain data holder for an element with an id, type, size and two image addresses;
     * WordItem refers to one through ai_element.
     */
    public static class AiElement implements Copyable<AiElement> {

        private static final long serialVersionUID = 7896881637603362222L;
        private int elementType;
        private String gifUrl;
        private int height;
        private String id;
        private String webpUrl;
        private int width;

        public int getElementType() {
            return elementType;
        }

        public String getGifUrl() {
            return gifUrl;
        }

        public int getHeight() {
            return height;
        }

        public String getId() {
            return id;
        }

        public String getWebpUrl() {
            return webpUrl;
        }

        public int getWidth() {
            return width;
        }

        public void setElementType(int elementType) {
            this.elementType = elementType;
        }

        public void setGifUrl(String gifUrl) {
            this.gifUrl = gifUrl;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setWebpUrl(String webpUrl) {
            this.webpUrl = webpUrl;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        @Override
        public AiElement deepCopy() {
            return UtilExtensionFunctionsKt.deepCopy(this);
        }

        /**
         * Copies all six fields from other, with no null check on the argument.
         */
        @Override
        public void refreshData(AiElement other) {
            id = other.id;
            elementType = other.elementType;
            gifUrl = other.gifUrl;
            height = other.height;
            width = other.width;
            webpUrl = other.webpUrl;
        }

    }

    /**
     * This is a sticker attached to a caption item, holding id, type, url, size, scale and offset.
     * CaptionItemModel.copy() does not carry stickers at all.
     */
    public static class Sticker implements Copyable<Sticker> {
        private static final long serialVersionUID = 695271785961630843L;
        private int height;
        private String id;
        /**
         * scale starts at 0, not 1, so an untouched sticker has zero scale until it is set.
         */
        private float scale = 0;
        private int type;
        private String url;
        private int width;

        /**
         * Both offsets start at Float.MAX_VALUE rather than 0, so an offset that was never set can
         * be told apart from an explicit 0.
         */
        private float translationX = Float.MAX_VALUE;
        private float translationY = Float.MAX_VALUE;


        public int getHeight() {
            return height;
        }

        public String getId() {
            return id;
        }

        public float getScale() {
            return scale;
        }

        public float getTranslationX() {
            return translationX;
        }

        public float getTranslationY() {
            return translationY;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setScale(float scale) {
            this.scale = scale;
        }

        public void setTranslationX(float translationX) {
            this.translationX = translationX;
        }

        public void setTranslationY(float translationY) {
            this.translationY = translationY;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        @Override
        public Sticker deepCopy() {
            return UtilExtensionFunctionsKt.deepCopy(this);
        }

        /**
         * Copies all eight fields, including both offsets and scale, with no null check on other.
         */
        @Override
        public void refreshData(Sticker other) {
            id = other.id;
            scale = other.scale;
            translationX = other.translationX;
            translationY = other.translationY;
            width = other.width;
            height = other.height;
            url = other.url;
            type = other.type;
        }
    }




    /**
     * This is one unit of the split text used for highlighting, with its own bt/et, its text and
     * its highlight flag and color number. CaptionItemModel.copy() builds these through direct
     * field access.
     */
    public static class UnitWord implements Copyable<UnitWord> {
        private static final long serialVersionUID = 4585509781683183213L;
        private String bt;
        private String et;
        //是否为高亮关键词
        private boolean isHighlight;

        /**
         * The default here is 1, while WordItem's highlightColorNo defaults to 0, so a fresh unit
         * and a fresh word differ on this field.
         */
        private int highlightColorNo = 1;//关键词高亮颜色编号
        private String unitWord;

        public String getBt() {
            return bt;
        }

        public int getHighlightColorNo() {
            return highlightColorNo;
        }

        public String getEt() {
            return et;
        }

        public String getUnitWord() {
            return unitWord;
        }

        public boolean isHighlight() {
            return isHighlight;
        }

        public void setBt(String bt) {
            this.bt = bt;
        }

        public void setEt(String et) {
            this.et = et;
        }

        public void setHighlight(boolean highlight) {
            isHighlight = highlight;
        }

        public void setHighlightColorNo(int highlightColorNo) {
            this.highlightColorNo = highlightColorNo;
        }

        public void setUnitWord(String unitWord) {
            this.unitWord = unitWord;
        }

        @Override
        public UnitWord deepCopy() {
            return UtilExtensionFunctionsKt.deepCopy(this);
        }

        /**
         * Copies all five stored fields from other, highlightColorNo included, unlike
         * CaptionItemModel.copy().
         */
        @Override
        public void refreshData(UnitWord other) {
            bt = other.bt;
            et = other.et;
            unitWord = other.unitWord;
            isHighlight = other.isHighlight;
            highlightColorNo = other.highlightColorNo;
        }
    }

    /**
     * This is one word or phrase entry, used for words, phrases, transPhrases and asrDstWords. It
     * carries timing, text, emoji data, highlight settings, a break type and superSize.
     */
    public static class WordItem implements Copyable<WordItem> {
        private static final long serialVersionUID = 906383222019224410L;

        private AiElement ai_element;
        private String ai_emoji;
        private String bt;
        private String et;
        private String s;
        /**
         * createTime is set when the object is built and is never taken over by copy() or
         * refreshData, so each copy gets its own creation time.
         */
        public long createTime = System.currentTimeMillis();
        private String emoji;
        private boolean isHighlight;//是否为高亮关键词

        /**
         * highlightColorNo defaults to 0 here, not 1 as in UnitWord.
         */
        private int highlightColorNo;//关键词高亮颜色编号

        private int breakType;//切句类型
        private int superSize;

        /**
         * Copies every field except createTime. ai_element is shared rather than duplicated, so
         * changes to that AiElement through the copy also show in the original.
         */
        public WordItem copy() {
            WordItem item = new WordItem();
            item.setBt(getBt());
            item.setEt(getEt());
            item.setS(getS());
            item.setEmoji(getEmoji());
            item.setAi_emoji(getAi_emoji());
            item.setAi_element(getAi_element());
            item.setHighlight(isHighlight());
            item.setHighlightColorNo(getHighlightColorNo());
            item.setBreakType(getBreakType());
            item.setSuperSize(getSuperSize());
            return item;
        }


        public AiElement getAi_element() {
            return ai_element;
        }

        public String getAi_emoji() {
            return this.ai_emoji;
        }

        public int getBreakType() {
            return breakType;
        }

        public String getBt() {
            return bt;
        }

        public String getEmoji() {
            return emoji;
        }

        public String getEt() {
            return et;
        }

        public int getHighlightColorNo() {
            return highlightColorNo;
        }

        public String getS() {
            return s;
        }

        public int getSuperSize() {
            return superSize;
        }

        public boolean isHighlight() {
            return isHighlight;
        }

        public void setAi_element(AiElement ai_element) {
            this.ai_element = ai_element;
        }

        public void setAi_emoji(String aiEmoji) {
            this.ai_emoji = aiEmoji;
        }

        public void setBreakType(int breakType) {
            this.breakType = breakType;
        }

        public void setBt(String bt) {
            this.bt = bt;
        }

        public void setEmoji(String emoji) {
            this.emoji = emoji;
        }

        public void setEt(String et) {
            this.et = et;
        }

        public void setHighlight(boolean highlight) {
            isHighlight = highlight;
        }

        public void setHighlightColorNo(int highlightColorNo) {
            this.highlightColorNo = highlightColorNo;
        }

        public void setS(String s) {
            this.s = s;
        }

        public void setSuperSize(int superSize) {
            this.superSize = superSize;
        }

        /**
         * This copy is made by the shared utility rather than by copy(), so whether ai_element and
         * createTime are duplicated depends on that function.
         */
        @Override
        public WordItem deepCopy() {
            return UtilExtensionFunctionsKt.deepCopy(this);
        }

        /**
         * Takes all fields but createTime from other, sharing ai_element by reference; a null
         * other throws a NullPointerException.
         */
        @Override
        public void refreshData(WordItem other) {
            bt = other.bt;
            et = other.et;
            s = other.s;
            emoji = other.emoji;
            ai_emoji = other.ai_emoji;
            ai_element = other.ai_element;
            isHighlight = other.isHighlight;
            highlightColorNo = other.highlightColorNo;
            breakType = other.breakType;
            superSize = other.superSize;
        }
    }
}
