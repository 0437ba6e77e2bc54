/*
 * Carries the display settings for one caption group: its list index, group id, language ids,
 * original and translated templates, speakers and layout flags. deepCopy builds a separate
 * instance and also copies both templates and the speaker list. refreshData instead overwrites
 * this instance in place by plain reference assignment. A copy can be edited without touching its
 * source, but after refreshData the two objects share the same templates and speaker list.
 */
package ai.ixtero.caption.comm.model;

import ai.ixtero.caption.comm.model.caption.TemplateItem;

import java.util.ArrayList;
import java.util.List;

public class CaptionInfo implements Copyable<CaptionInfo> {
    private static final long serialVersionUID = 4989590959177959913L;

    // 列表index
    private int index;
    // 这里标识字幕的分组
    private long orderId;
    // 字幕是否高亮
    private boolean highlightOn;
    // 语言ID
    private int languageId;
    // 翻译语言ID
    private int transLanguageId;
    // 原文模板
    private TemplateItem templateItem;
    // 翻译模板
    private TemplateItem transTemplateItem;
    // 模板ID
    private long customTemplateId = -1;
    // 文件名称
    private String fileName;
    // 角色
    private List<SpeakerItemModel> speakers = new ArrayList<>();
    /**
     * Starts false. deepCopy carries it over, but refreshData leaves it alone, so it keeps this
     * instance's own value after a refresh.
     */
    private boolean isLocationChange = false;

    // 原文和翻译哪个在上面
    private boolean isOriginalTop = true;
    // 字幕显示方式
    private int captionShowType = 0;
    // emoji 位置
    private int emojiPosition = -1;

    /**
     * Appends to the current list, which starts empty. After setSpeakers or refreshData it is
     * whatever list was assigned, so the addition is seen by every other holder of that list, and
     * it throws NullPointerException if null was assigned.
     */
    public void addSpeakers(SpeakerItemModel speakers) {
        this.speakers.add(speakers);
    }

    public int getCaptionShowType() {
        return captionShowType;
    }

    public long getCustomTemplateId() {
        return customTemplateId;
    }

    public int getEmojiPosition() {
        return emojiPosition;
    }

    public String getFileName() {
        return fileName;
    }

    public int getIndex() {
        return index;
    }

    public int getLanguageId() {
        return languageId;
    }

    public long getOrderId() {
        return orderId;
    }

    public List<SpeakerItemModel> getSpeakers() {
        return speakers;
    }

    public TemplateItem getTemplateItem() {
        return templateItem;
    }

    public int getTransLanguageId() {
        return transLanguageId;
    }

    public TemplateItem getTransTemplateItem() {
        return transTemplateItem;
    }

    public boolean isHighlightOn() {
        return highlightOn;
    }

    public boolean isLocationChange() {
        return isLocationChange;
    }

    public boolean isOriginalTop() {
        return isOriginalTop;
    }

    public void setCaptionShowType(int captionShowType) {
        this.captionShowType = captionShowType;
    }

    public void setCustomTemplateId(long customTemplateId) {
        this.customTemplateId = customTemplateId;
    }

    public void setEmojiPosition(int emojiPosition) {
        this.emojiPosition = emojiPosition;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setHighlightOn(boolean highlightOn) {
        this.highlightOn = highlightOn;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLanguageId(int languageId) {
        this.languageId = languageId;
    }

    public void setLocationChange(boolean locationChange) {
        isLocationChange = locationChange;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setOriginalTop(boolean originalTop) {
        isOriginalTop = originalTop;
    }

    /**
     * Stores the given list itself, not a copy, so later changes through either reference are
     * shared.
     */
    public void setSpeakers(List<SpeakerItemModel> speakers) {
        this.speakers = speakers;
    }

    public void setTemplateItem(TemplateItem templateItem) {
        this.templateItem = templateItem;
    }

    public void setTransLanguageId(int transLanguageId) {
        this.transLanguageId = transLanguageId;
    }

    public void setTransTemplateItem(TemplateItem transTemplateItem) {
        this.transTemplateItem = transTemplateItem;
    }

    @Override
    public String toString() {
        // Only index and emojiPosition appear; every other field is left out of the text.
        return "CaptionInfo{" +
                "index=" + index +
                ", emojiPosition=" + emojiPosition +
                '}';
    }

    @Override
    public CaptionInfo deepCopy() {
        // Templates are copied through their own deepCopy, and the speaker list is rebuilt as a
        // new ArrayList, so adding or removing speakers on the copy leaves the source list alone.
        // The SpeakerItemModel objects inside are the same instances in both lists. A null
        // template or list stays null.
        CaptionInfo captionInfo = new CaptionInfo();
        captionInfo.index = this.index;
        captionInfo.orderId = this.orderId;
        captionInfo.fileName = this.fileName;
        captionInfo.languageId = this.languageId;
        captionInfo.transLanguageId = this.transLanguageId;
        captionInfo.highlightOn = this.highlightOn;
        captionInfo.customTemplateId = this.customTemplateId;
        captionInfo.templateItem = this.templateItem == null ? null : this.templateItem.deepCopy();
        captionInfo.transTemplateItem = this.transTemplateItem == null ? null : this.transTemplateItem.deepCopy();
        captionInfo.speakers = this.speakers == null ? null : new ArrayList<>(this.speakers);
        captionInfo.isLocationChange = this.isLocationChange;
        captionInfo.isOriginalTop = this.isOriginalTop;
        captionInfo.captionShowType = this.captionShowType;
        captionInfo.emojiPosition = this.emojiPosition;
        return captionInfo;
    }

    @Override
    public void refreshData(CaptionInfo captionInfo) {
        // A null source is ignored and this instance keeps its current state.
        if (captionInfo == null) {
            return;
        }
        this.index = captionInfo.index;
        this.orderId = captionInfo.orderId;
        this.fileName = captionInfo.fileName;
        this.languageId = captionInfo.languageId;
        this.transLanguageId = captionInfo.transLanguageId;
        this.highlightOn = captionInfo.highlightOn;
        this.customTemplateId = captionInfo.customTemplateId;
        // Unlike deepCopy, this assigns references, so the templates and speaker list become
        // shared with the source. emojiPosition and isLocationChange are not copied and keep their
        // current values.
        this.templateItem = captionInfo.templateItem;
        this.transTemplateItem = captionInfo.transTemplateItem;
        this.speakers = captionInfo.speakers;
        this.isOriginalTop = captionInfo.isOriginalTop;
        this.captionShowType = captionInfo.captionShowType;
    }

}
