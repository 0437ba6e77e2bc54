/*
 * Holds, in one process-wide instance, the caption project being edited: a ClipEditInfo with its
 * video, audio, word-card, b-roll and caption parts, plus a separate flat list of caption lines
 * and a list of material items. Screens load the project with setEditInfo and the lines with
 * setCaptions, then read and change them through getters that give null, 0, -1 or a new empty list
 * when the project or the part they need is absent. Effects and templates resolve per caption
 * line: a line whose speaker id matches a speaker in the caption info uses that speaker's setting,
 * otherwise the project-wide one. The one-line methods near the end pass straight through to these
 * members under other names.
 */
package ai.ixtero.caption.comm.manager;

import ai.ixtero.caption.comm.model.GarrevoItemInfo;
import ai.ixtero.caption.comm.model.CaptionInfo;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.MaterialItem;
import ai.ixtero.caption.comm.model.ClipInfo;
import ai.ixtero.caption.comm.model.ClipItemInfo;
import ai.ixtero.caption.comm.model.SpeakerItemModel;
import ai.ixtero.caption.comm.model.WordCardTrackInfo;
import ai.ixtero.caption.comm.model.caption.TemplateItem;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局单例，用来缓存字幕编辑数据。
 */
public class CaptionEditStore {

    /**
     * Volatile so that the double-checked creation in getInstance hands other threads a fully
     * built object; the field is public, so code can also read or replace it directly.
     */
    public static volatile CaptionEditStore instance;

    /**
     * setCaptions and clear change this list's contents but keep the same list object, so a list
     * returned by getCaptions stays in step with the store.
     */
    public List<CaptionItemModel> captionItems = new ArrayList<>();
    /**
     * Null until setEditInfo runs and again after clear(); the methods below check it before use.
     */
    public ClipEditInfo editInfo;
    /** The scenes of the AI film being generated, one material item each (see ZenreLioViewModel). */
    public final List<MaterialItem> materialItems = new ArrayList<>();

    /**
     * The first test skips the class lock once the instance exists; the second test, inside the
     * lock, stops two racing threads from each creating one.
     */
    public static CaptionEditStore getInstance() {
        if (instance == null) {
            synchronized (CaptionEditStore.class) {
                if (instance == null) {
                    instance = new CaptionEditStore();
                }
            }
        }
        return instance;
    }

    /**
     * Removes by position: an index outside 0..size-1 throws IndexOutOfBoundsException from
     * ArrayList, and the result is false only when the removed slot held null.
     */
    public boolean removeCaption(int index) {
        return captionItems.remove(index) != null;
    }


    /**
     * Does nothing when no project is loaded, so b-rolls set before setEditInfo are dropped.
     */
    public void setBrolls(List<GarrevoItemInfo> brolls) {
        if (editInfo != null) {
            editInfo.setBrolls(brolls);
        }
    }

    /**
     * Clears, then copies, so the store keeps its own list object and later changes to the
     * caller's list do not reach it; a null argument throws from addAll after the clear has
     * already emptied the list.
     */
    public void setCaptions(List<CaptionItemModel> items) {
        captionItems.clear();
        captionItems.addAll(items);
    }

    public void setEditInfo(ClipEditInfo info) {
        this.editInfo = info;
    }

    /**
     * 应用一个字幕特效
     *
     * @param captionItemModel 需要应用到哪条字幕，null 表示应用到整体
     * @param effectConfig     字幕特效
     */
    public void setEffectConfig(CaptionItemModel captionItemModel, ClipEditInfo.EffectConfig effectConfig) {
        // Returns early when there is no caption info, which also leaves the project-wide effect
        // unchanged; past this point editInfo is non-null because getCaptionInfo requires it.
        CaptionInfo captionInfo = getCaptionInfo();
        if (captionInfo == null) {
            return;
        }
        if (captionItemModel == null) {
            editInfo.setEffectConfig(effectConfig);
            return;
        }

        List<SpeakerItemModel> items = captionInfo.getSpeakers();
        if (TextUtils.isEmpty(captionItemModel.getSpeakerId()) || items.isEmpty()) {
            // 整体字幕, 整体应用字幕特效
            editInfo.setEffectConfig(effectConfig);
        }
        // Sets the effect on each speaker whose id equals the line's speaker id; this loop also
        // runs after the project-wide branch above, because that branch does not return.
        for (SpeakerItemModel item : items) {
            if (item.getId().equals(captionItemModel.getSpeakerId())) {
                item.setEffectConfig(effectConfig);
            }
        }
    }

    public void setSpeakers(List<SpeakerItemModel> speakers) {
        CaptionInfo captionInfo = getCaptionInfo();
        if (captionInfo != null) {
            captionInfo.setSpeakers(speakers);
        }
    }

    public void setVideoDuration(long duration) {
        // The duration lives on the first track (index 0) of the video part, so that part must
        // exist and be non-empty.
        if (editInfo != null && editInfo.getVideo() != null && !editInfo.getVideo().isEmpty()) {
            editInfo.getVideo().getTracks().get(0).setDuration(duration);
        }
    }

    /**
     * Clamps the position: a negative index inserts at the front and one past the end appends, so
     * with three lines index -2 goes to 0 and index 7 goes to 3.
     */
    public void addCaption(CaptionItemModel captionItemModel, int index) {
        if (index < 0) {
            captionItems.add(0, captionItemModel);
        } else if (index > captionItems.size()) {
            captionItems.add(captionItemModel);
        } else {
            captionItems.add(index, captionItemModel);
        }
    }

    /**
     * Whether the export dialog has subtitle options to offer: only a project with caption info
     * has subtitles to export.
     */
    public boolean hasExportOptions() {
        return getCaptionInfo() != null;
    }

    public boolean isCaptionListEmpty() {
        return captionItems.isEmpty();
    }

    /**
     * Resets the project and the caption lines but leaves materialItems as they are.
     */
    public void clear() {
        editInfo = null;
        captionItems.clear();
    }

    /**
     * The project-wide effect is cleared first, so it is removed even when there is no caption
     * info or speaker list; speaker effects are then cleared one by one.
     */
    public void clearEffectConfig() {
        if (editInfo == null) {
            return;
        }
        editInfo.setEffectConfig(null);
        CaptionInfo captionInfo = getCaptionInfo();
        if (captionInfo == null) {
            return;
        }
        if (captionInfo.getSpeakers() == null) {
            return;
        }
        List<SpeakerItemModel> items = captionInfo.getSpeakers();
        for (SpeakerItemModel item : items) {
            item.setEffectConfig(null);
        }
    }

    /**
     * Matches by value rather than identity: two lines count as the same when the strings from
     * getBt, getEt, getS and getTs are all equal, and TextUtils.equals treats two nulls as equal.
     */
    public boolean containsCaption(CaptionItemModel captionItemModel) {
        for (CaptionItemModel item : captionItems) {
            if (TextUtils.equals(item.getBt(), captionItemModel.getBt())
                    && TextUtils.equals(item.getEt(), captionItemModel.getEt())
                    && TextUtils.equals(item.getS(), captionItemModel.getS())
                    && TextUtils.equals(item.getTs(), captionItemModel.getTs())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks only at the last video clip item and is true only when its role is 2; there is no
     * project or no items gives false.
     */
    public boolean isLastClipRoleTwo() {
        List<ClipItemInfo> tracks = getVideoTracks();
        if (tracks == null || tracks.isEmpty()) {
            return false;
        }
        ClipItemInfo clipItemInfo = tracks.get(tracks.size() - 1);
        return clipItemInfo.getRoleInTheme() == 2;
    }

    /**
     * Never returns null: any missing level gives a new empty list that the store does not keep,
     * so adding to that list changes nothing.
     */
    public List<ClipInfo> getAudioTracks() {
        if (editInfo != null && editInfo.getAudio() != null && editInfo.getAudio().getTracks() != null) {
            return editInfo.getAudio().getTracks();
        } else {
            return new ArrayList<>();
        }
    }

    public ClipEditInfo.ClipEditBackgroundConfig getBackgroundConfig() {
        if (editInfo == null) {
            return null;
        } else {
            return editInfo.getBackgroundConfig();
        }
    }

    public List<GarrevoItemInfo> getBrolls() {
        // Unlike the track getters, this gives null rather than an empty list when no project is
        // loaded.
        return editInfo == null ? null : editInfo.getBrolls();
    }

    /**
     * Bounds-checked: any index outside 0..size-1 gives null instead of throwing, so with two
     * lines index 2 returns null.
     */
    public CaptionItemModel getCaption(int index) {
        if (index < 0 || index >= captionItems.size()) {
            return null;
        }
        return captionItems.get(index);
    }

    public CaptionInfo getCaptionInfo() {
        // The caption info is the element at index 1 of the project's captions list; null comes
        // back when the project or that list is missing or empty, or when the element there is
        // null, and the caption-dependent methods below reach it through this.
        if (editInfo != null && editInfo.getCaptions() != null && !editInfo.getCaptions().isEmpty() && editInfo.getCaptions().get(1) != null) {
            return editInfo.getCaptions().get(1);
        }
        return null;
    }

    /**
     * 返回字幕的显示模式
     *
     * @return 0: 不显示, 1: 原文, 2: 原文+翻译 3. 翻译 4. 双语字幕
     */
    public int getCaptionShowMode() {
        CaptionInfo info = getCaptionInfo();
        if (info == null) {
            return 0;
        } else {
            // Show type 0 with translation language -1 maps to 1, show type 0 with any other
            // language maps to 2, show type 1 maps to 4, and any other type maps to 3; for
            // example, type 0 with language 5 gives 2.
            if (info.getCaptionShowType() == 0 && info.getTransLanguageId() == -1) {
                return 1;
            } else if (info.getCaptionShowType() == 0 && info.getTransLanguageId() != -1) {
                return 2;
            } else if (info.getCaptionShowType() == 1) {
                return 4;
            } else {
                return 3;
            }
        }
    }

    public List<CaptionItemModel> getCaptions() {
        // The field is public, so it is null only if outside code assigns null to it; in that case
        // a fresh empty list comes back.
        return captionItems == null ? new ArrayList<>() : captionItems;
    }

    public TemplateItem getTemplate(boolean isOrigin) {
        CaptionInfo info = getCaptionInfo();
        if (info == null) {
            return null;
        }
        // isOrigin true picks the original-language template, false picks the translation
        // template.
        return isOrigin ? info.getTemplateItem() : info.getTransTemplateItem();
    }

    public ClipEditInfo getEditInfo() {
        return editInfo;
    }

    /**
     * Reads back in the same way setEffectConfig stores: a null line, a line with no speaker id,
     * or no speakers gives the project-wide effect, a matching speaker gives its own, and a
     * speaker id that matches no speaker gives null.
     */
    public ClipEditInfo.EffectConfig getEffectConfig(CaptionItemModel captionItemModel) {
        if (editInfo == null) {
            return null;
        }
        CaptionInfo captionInfo = getCaptionInfo();
        if (captionInfo == null) {
            return null;
        }
        if (captionItemModel == null) {
            return editInfo.getEffectConfig();
        }
        List<SpeakerItemModel> items = captionInfo.getSpeakers();
        if (TextUtils.isEmpty(captionItemModel.getSpeakerId()) || items.isEmpty()) {
            return editInfo.getEffectConfig();
        }

        for (SpeakerItemModel item : items) {
            if (item.getId().equals(captionItemModel.getSpeakerId())) {
                return item.getEffectConfig();
            }
        }
        return null;
    }

    /**
     * 获取当前字幕所应用的特效ID
     *
     * @param captionItemModel 字幕项
     * @return id 0 表示没有应用特效
     */
    public long getEffectId(CaptionItemModel captionItemModel) {
        if (editInfo == null) {
            return 0;
        }
        CaptionInfo captionInfo = getCaptionInfo();
        if (captionInfo == null) {
            return 0;
        }
        // Unlike getEffectConfig, a null line gives 0 rather than the project-wide id; 0 also
        // comes back when no speaker matches or the matching speaker has no effect.
        if (captionItemModel == null) {
            return 0;
        }
        List<SpeakerItemModel> items = captionInfo.getSpeakers();
        if (TextUtils.isEmpty(captionItemModel.getSpeakerId()) || items.isEmpty()) {
            return editInfo.getEffectId();
        }

        for (SpeakerItemModel item : items) {
            // A speaker with a null id is skipped here rather than compared.
            if (item.getId() != null && item.getId().equals(captionItemModel.getSpeakerId())) {
                return item.getEffectConfig() == null ? 0 : item.getEffectConfig().getId();
            }
        }
        return 0;
    }

    /**
     * 当前项目所使用的特效ID
     *
     * @return id列表, 去重, 包含最底部影响所有字幕
     */
    public List<Long> getEffectIds() {
        // Speaker effect ids come first, in speaker order, then the project-wide id, each id at
        // most once; for example, speakers with effect ids 7, 7 and none plus a project effect 3
        // give [7, 3].
        List<Long> ids = new ArrayList<>();
        if (editInfo == null) {
            return ids;
        }
        List<SpeakerItemModel> speakers = getSpeakers();
        if (!speakers.isEmpty()) {
            for (SpeakerItemModel item : speakers) {
                if (item.getEffectConfig() == null || ids.contains(item.getEffectConfig().getId())) {
                    continue;
                }
                ids.add(item.getEffectConfig().getId());
            }
        }
        if (editInfo.getEffectConfig() != null && !ids.contains(editInfo.getEffectConfig().getId())) {
            ids.add(editInfo.getEffectConfig().getId());
        }
        return ids;
    }

    /**
     * Gives -1 without caption info, the same value getCaptionShowMode compares the translation
     * language against.
     */
    public int getLanguageId(boolean isOrigin) {
        CaptionInfo info = getCaptionInfo();
        if (info == null) {
            return -1;
        }
        return isOrigin ? info.getLanguageId() : info.getTransLanguageId();
    }

    public List<SpeakerItemModel> getSpeakers() {
        CaptionInfo captionInfo = getCaptionInfo();
        if (captionInfo == null) {
            return new ArrayList<>();
        } else {
            return captionInfo.getSpeakers();
        }
    }

    /**
     * Per-line form of getTemplate: it falls back to the project templates for a null line, a line
     * with no speaker id, or an empty speaker list, and gives null when the speaker id matches no
     * speaker.
     */
    public TemplateItem getTemplateFor(CaptionItemModel captionItemModel, boolean isOrigin) {
        CaptionInfo captionInfo = getCaptionInfo();
        if (captionInfo == null) {
            return null;
        }
        if (captionItemModel == null) {
            return isOrigin ? captionInfo.getTemplateItem() : captionInfo.getTransTemplateItem();
        }
        List<SpeakerItemModel> speakers = captionInfo.getSpeakers();
        if (TextUtils.isEmpty(captionItemModel.getSpeakerId()) || speakers.isEmpty()) {
            return isOrigin ? captionInfo.getTemplateItem() : captionInfo.getTransTemplateItem();
        }

        for (SpeakerItemModel item : speakers) {
            if (item.getId() != null && item.getId().equals(captionItemModel.getSpeakerId())) {
                return isOrigin ? item.getTemplate() : item.getTransTemplate();
            }
        }
        return null;
    }

    /**
     * @return 视频clip
     */
    public ClipInfo getVideoClip() {
        // The video clip is the first entry of the video part's tracks; getVideoDuration and
        // getVideoTracks read the same entry.
        if (editInfo != null && editInfo.getVideo() != null && !editInfo.getVideo().isEmpty()) {
            return editInfo.getVideo().getTracks().get(0);
        }
        return null;
    }

    public long getVideoDuration() {
        if (editInfo != null && editInfo.getVideo() != null && !editInfo.getVideo().isEmpty()) {
            return editInfo.getVideo().getTracks().get(0).getDuration();
        }
        return 0;
    }

    public List<ClipItemInfo> getVideoTracks() {
        if (editInfo != null && editInfo.getVideo() != null && !editInfo.getVideo().isEmpty()) {
            // The clip items are the nested tracks of that first video clip, not the video part's
            // own track list.
            return editInfo.getVideo().getTracks().get(0).getTracks();
        }
        return new ArrayList<>();
    }

    public List<WordCardTrackInfo> getWordCardTracks() {
        // Only the word-card part is checked, so whatever its getTracks returns is passed through
        // unchanged.
        if (editInfo != null && editInfo.getWordCard() != null) {
            return editInfo.getWordCard().getTracks();
        }
        return new ArrayList<>();
    }

    // The names the callers use for the members above (one store, several names).

    public ClipEditInfo getClipEditInfo() {
        return getEditInfo();
    }

    public ClipEditInfo getProjectInfo() {
        return getEditInfo();
    }

    public ClipEditInfo getCurrentInfo() {
        return getEditInfo();
    }

    public ClipEditInfo getCurrentProject() {
        return getEditInfo();
    }

    public void setClipEditInfo(ClipEditInfo info) {
        setEditInfo(info);
    }

    public List<CaptionItemModel> getCaptionList() {
        return getCaptions();
    }

    public List<CaptionItemModel> getCaptionItems() {
        return getCaptions();
    }

    public List<CaptionItemModel> getItemModels() {
        return getCaptions();
    }

    public List<CaptionItemModel> getCaptionData() {
        return getCaptions();
    }

    public CaptionItemModel getCaptionItem(int index) {
        return getCaption(index);
    }

    public CaptionItemModel getCaptionItemModel(int index) {
        return getCaption(index);
    }

    public boolean isEmptyCaptions() {
        return isCaptionListEmpty();
    }

    public boolean isCaptionEmpty() {
        return isCaptionListEmpty();
    }

    public CaptionInfo getSelectedCaption() {
        return getCaptionInfo();
    }

    public CaptionInfo getCurrentCaption() {
        return getCaptionInfo();
    }

    public TemplateItem getTemplateItem(boolean isOrigin) {
        return getTemplate(isOrigin);
    }

    public void applyEffectConfig(CaptionItemModel captionItemModel, ClipEditInfo.EffectConfig effectConfig) {
        setEffectConfig(captionItemModel, effectConfig);
    }

    public List<ClipItemInfo> getCurrentTracks() {
        return getVideoTracks();
    }

    public List<MaterialItem> getMaterialItems() {
        // Returns the final list itself, so callers fill and empty the store's material items
        // through it.
        return materialItems;
    }

    public List<ClipItemInfo> getClipItems() {
        return getVideoTracks();
    }

    public List<ClipItemInfo> getVideoClipItems() {
        return getVideoTracks();
    }

    public List<ClipItemInfo> getVideoClipList() {
        return getVideoTracks();
    }

    public List<ClipItemInfo> getVideoClips() {
        return getVideoTracks();
    }

    public ClipInfo getCurrentClip() {
        return getVideoClip();
    }

    public ClipInfo getVideoClipInfo() {
        return getVideoClip();
    }

    public ClipInfo getClipTrack() {
        return getVideoClip();
    }

    public ClipInfo getVoiceSettings() {
        return getVideoClip();
    }

    public ClipInfo getVoiceInfo() {
        return getVideoClip();
    }

    public List<ClipInfo> getAudioClips() {
        return getAudioTracks();
    }

    public List<ClipInfo> getAudioTrackList() {
        return getAudioTracks();
    }

    public List<ClipInfo> getClipInfos() {
        return getAudioTracks();
    }

    public List<ClipInfo> getAudioClipInfos() {
        return getAudioTracks();
    }

    public List<GarrevoItemInfo> getGarrevoItems() {
        return getBrolls();
    }

    public List<GarrevoItemInfo> getGarrevoList() {
        return getBrolls();
    }

    public void setGarrevoItems(List<GarrevoItemInfo> items) {
        setBrolls(items);
    }

    public ClipEditInfo getCurrentDraft() {
        return getEditInfo();
    }

    public List<ClipItemInfo> getClipList() {
        return getVideoTracks();
    }

    public boolean hasEndingClip() {
        return isLastClipRoleTwo();
    }

    public boolean hasIxteroEnding() {
        return isLastClipRoleTwo();
    }

    public long getStyleId(CaptionItemModel captionItemModel) {
        return getEffectId(captionItemModel);
    }

    public long getTotalDuration() {
        return getVideoDuration();
    }

    public void setTotalDuration(long duration) {
        setVideoDuration(duration);
    }

    /** True for a project made by the AI film flow (edit type 2), whose editor steps are reported as such. */
    public boolean isZenreLioEnabled() {
        ClipEditInfo info = getClipEditInfo();
        return info != null && info.getType() == 2;
    }
}
