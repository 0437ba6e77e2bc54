/*
 * Keeps caption speakers in memory in two lists: account speakers loaded from the database speaker
 * table, and edit speakers supplied by the current editing session. The singleton's constructor
 * fills the five palette entries and reads every stored row, so the first getInstance call does
 * that database read. Lookups search edit speakers before account speakers, and a speaker's index
 * picks its palette entry modulo the palette size. updateSpeaker, saveAccountSpeaker and
 * deleteAccountSpeaker write to the database, and each treats the in-memory lists in its own way.
 */
package ai.ixtero.caption.comm.manager;

import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.SpeakerItemModel;
import ai.ixtero.caption.comm.model.SpeakerResItem;
import ai.ixtero.caption.comm.model.caption.TemplateItem;

import android.text.TextUtils;

import ai.ixtero.caption.comm.db.AppDatabase;
import app.caption.db.Speaker;
import cn.norvofen.caption.R;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

public class SpeakerManager {

    /**
     * Palette of icon and colour entries, filled once by initResItems and indexed by speaker index
     * modulo its size.
     */
    public List<SpeakerResItem> resItems = new ArrayList<>();
    /**
     * Speakers of the current edit; setEditSpeakers replaces the contents but keeps this list
     * object.
     */
    public List<SpeakerItemModel> editSpeakers = new ArrayList<>();
    /**
     * Speakers stored in the database; getAccountSpeakers hands out this live list.
     */
    public List<SpeakerItemModel> accountSpeakers = new ArrayList<>();

    public static volatile SpeakerManager instance;

    public static SpeakerManager getInstance() {
        if (instance == null) {
            synchronized (SpeakerManager.class) {
                if (instance == null) {
                    instance = new SpeakerManager();
                }
            }
        }
        return instance;
    }

    /**
     * Icon resource per speaker id, filled by getIconRes. Nothing in this class removes or
     * refreshes an entry, so a later change to a speaker's index does not change the cached icon.
     */
    public Map<String, Integer> iconCache = new HashMap<>();

    public Gson gson;

    public SpeakerManager() {
        gson = new Gson();
        initResItems();
        // Reads every stored speaker synchronously while the singleton is being built.
        loadAccountSpeakers();
    }

    /**
     * Converts each row into an account model and parses the three JSON columns with Gson; a null
     * column gives a null field, since Gson returns null for null input. Rows are appended without
     * clearing accountSpeakers first.
     */
    public final void loadAccountSpeakers() {
        List<Speaker> allSpeakers = AppDatabase.getInstance().speakerDao().getAll();
        for (Speaker speaker : allSpeakers) {
            SpeakerItemModel speakerItemModel = new SpeakerItemModel();
            speakerItemModel.setId(speaker.id);
            speakerItemModel.setIndex(speaker.sortIndex);
            speakerItemModel.setName(speaker.name);
            speakerItemModel.setDefaultColor(speaker.defaultColor);
            speakerItemModel.setNormalColor(speaker.normalColor);
            speakerItemModel.setTemplateColor(speaker.templateColor);
            TemplateItem templateItem = gson.fromJson(speaker.template, TemplateItem.class);
            speakerItemModel.setTemplate(templateItem);
            TemplateItem transItem = gson.fromJson(speaker.transTemplate, TemplateItem.class);
            speakerItemModel.setAccount(true);
            speakerItemModel.setTransTemplate(transItem);
            speakerItemModel.setEffectConfig(gson.fromJson(speaker.effectConfig, ClipEditInfo.EffectConfig.class));
            accountSpeakers.add(speakerItemModel);
        }
    }

    public void addEditSpeaker(SpeakerItemModel speakerItemModel) {
        editSpeakers.add(speakerItemModel);
    }

    /**
     * Builds a new list: edit speakers whose id is absent from the account list come first, each
     * marked non-account on the passed object itself, then every account speaker. For example,
     * edits [A, B] and accounts [B, C] give [A, B, C], where B is the account copy.
     */
    public List<SpeakerItemModel> mergeSpeakers(List<SpeakerItemModel> editSpeakers, List<SpeakerItemModel> accountSpeakers) {
        List<SpeakerItemModel> speakerItemModels = new ArrayList<>();
        for (SpeakerItemModel editSpeaker : editSpeakers) {
            if (!containsId(accountSpeakers, editSpeaker.getId())) {
                editSpeaker.setAccount(false);
                speakerItemModels.add(editSpeaker);
            }
        }

        speakerItemModels.addAll(accountSpeakers);
        return speakerItemModels;
    }

    /**
     * Linear scan comparing each account speaker's id to id with equals.
     */
    public final boolean containsId(List<SpeakerItemModel> accountSpeakers, String id) {
        for (SpeakerItemModel accountSpeaker : accountSpeakers) {
            if (accountSpeaker.getId().equals(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes a full row built from the model through the DAO's update and leaves the in-memory
     * lists as they are. A null template, trans template or effect config leaves that column at
     * the new Speaker object's default instead of the stored value.
     */
    public void updateSpeaker(SpeakerItemModel speakerItemModel) {
        if (speakerItemModel == null) {
            return;
        }

        Speaker speaker = new Speaker();
        speaker.id = speakerItemModel.getId();
        speaker.name = speakerItemModel.getName();
        speaker.sortIndex = speakerItemModel.getIndex();
        speaker.defaultColor = speakerItemModel.getDefaultColor();
        speaker.normalColor = speakerItemModel.getNormalColor();
        speaker.templateColor = speakerItemModel.getTemplateColor();
        if (speakerItemModel.getTemplate() != null) {
            speaker.template = gson.toJson(speakerItemModel.getTemplate());
        }
        if (speakerItemModel.getTransTemplate() != null) {
            speaker.transTemplate = gson.toJson(speakerItemModel.getTransTemplate());
        }
        if (speakerItemModel.getEffectConfig() != null) {
            speaker.effectConfig = gson.toJson(speakerItemModel.getEffectConfig());
        }
        AppDatabase.getInstance().speakerDao().update(speaker);
    }


    /**
     * Drops the model from both lists by equals, without any database change; deleteAccountSpeaker
     * is the method that removes the row.
     */
    public void removeSpeaker(SpeakerItemModel speakerItemModel) {
        accountSpeakers.remove(speakerItemModel);
        editSpeakers.remove(speakerItemModel);
    }

    /**
     * Deletes the row by id and removes the model from accountSpeakers only; an equal edit speaker
     * stays.
     */
    public void deleteAccountSpeaker(SpeakerItemModel speakerItemModel) {
        AppDatabase.getInstance().speakerDao().deleteById(speakerItemModel.getId());
        accountSpeakers.remove(speakerItemModel);
    }

    /**
     * Same field mapping as updateSpeaker, but inserts the row and appends the model to
     * accountSpeakers.
     */
    public void saveAccountSpeaker(SpeakerItemModel speakerItemModel) {
        if (speakerItemModel == null) {
            return;
        }
        Speaker speaker = new Speaker();
        speaker.id = speakerItemModel.getId();
        speaker.name = speakerItemModel.getName();
        speaker.sortIndex = speakerItemModel.getIndex();
        speaker.defaultColor = speakerItemModel.getDefaultColor();
        speaker.normalColor = speakerItemModel.getNormalColor();
        speaker.templateColor = speakerItemModel.getTemplateColor();
        if (speakerItemModel.getTemplate() != null) {
            speaker.template = gson.toJson(speakerItemModel.getTemplate());
        }
        if (speakerItemModel.getTransTemplate() != null) {
            speaker.transTemplate = gson.toJson(speakerItemModel.getTransTemplate());
        }
        if (speakerItemModel.getEffectConfig() != null) {
            speaker.effectConfig = gson.toJson(speakerItemModel.getEffectConfig());
        }

        AppDatabase.getInstance().speakerDao().insert(speaker);
        accountSpeakers.add(speakerItemModel);
    }


    public List<SpeakerItemModel> getAccountSpeakers() {
        return accountSpeakers;
    }

    /**
     * getSpeakers, getSpeakerList and getAllSpeakers each return a newly merged list, so adding to
     * or removing from it does not reach the manager's lists, though the models inside are shared.
     */
    public List<SpeakerItemModel> getSpeakers() {
        return getAllSpeakers();
    }

    public List<SpeakerItemModel> getSpeakerList() {
        return getAllSpeakers();
    }

    public List<SpeakerItemModel> getAllSpeakers() {
        return mergeSpeakers(editSpeakers, accountSpeakers);
    }

    public List<SpeakerItemModel> getEditSpeakers() {
        return editSpeakers;
    }


    /**
     * Palette order fixes which icon each index gets, from white at index 0 to orange at index 4;
     * each entry also carries two colour strings.
     */
    public final void initResItems() {
        resItems.add(new SpeakerResItem(0, R.drawable.speaker_white, "#ffffff", "#ffffff"));
        resItems.add(new SpeakerResItem(1, R.drawable.speaker_yellow, "#fff128", "#fff86a"));
        resItems.add(new SpeakerResItem(2, R.drawable.speaker_green, "#25ff29", "#6dff70"));
        resItems.add(new SpeakerResItem(3, R.drawable.speaker_red, "#f52a2a", "#78e9ff"));
        resItems.add(new SpeakerResItem(4, R.drawable.speaker_orange, "#ff8223", "#ff77f1"));
    }

    /**
     * A non-negative input maps into 0..4, so 7 % 5 gives 2; a negative index stays negative under
     * %, so -1 gives -1.
     */
    public int wrapIndex(int index) {
        return index % resItems.size();
    }

    /**
     * Returns null for a null or empty id or an id found in neither list; otherwise it returns the
     * palette entry for the first match's index, checking edit speakers first.
     */
    public SpeakerResItem findResItem(String speakerId) {
        if (TextUtils.isEmpty(speakerId)) {
            return null;
        }
        for (SpeakerItemModel editSpeaker : editSpeakers) {
            if (speakerId.equals(editSpeaker.getId())) {
                return getResItem(editSpeaker.getIndex());
            }
        }

        for (SpeakerItemModel accountSpeaker : accountSpeakers) {
            if (speakerId.equals(accountSpeaker.getId())) {
                return getResItem(accountSpeaker.getIndex());
            }
        }

        return null;
    }

    /**
     * Uniform pick among the palette entries, with a new Random on each call.
     */
    public SpeakerResItem randomResItem() {
        Random random = new Random();
        return resItems.get(random.nextInt(resItems.size()));
    }

    /**
     * Wraps like wrapIndex, so index 7 returns the entry at 2; a negative index gives a negative
     * position and get throws IndexOutOfBoundsException.
     */
    public SpeakerResItem getResItem(int index) {
        return resItems.get(index % resItems.size());
    }

    /**
     * Returns a cached icon when present. A miss is not cached, so an unknown id returns 0 and is
     * searched again on the next call.
     */
    public Integer getIconRes(String speakerId) {
        if (iconCache.get(speakerId) != null) {
            return iconCache.get(speakerId);
        }
        SpeakerResItem speakerResItem = findResItem(speakerId);
        if (speakerResItem != null) {
            iconCache.put(speakerId, speakerResItem.getIcon());
            return speakerResItem.getIcon();
        }
        return 0;
    }

    public void setEditSpeakers(List<SpeakerItemModel> list) {
        editSpeakers.clear();
        editSpeakers.addAll(list);
    }

    /**
     * Objects.equals lets a null speakerId match a speaker whose id is also null; an edit speaker
     * wins over an account speaker with the same id.
     */
    public SpeakerItemModel findSpeaker(String speakerId) {
        for (SpeakerItemModel item : editSpeakers) {
            if (Objects.equals(item.getId(), speakerId)) {
                return item;
            }
        }

        for (SpeakerItemModel item : accountSpeakers) {
            if (Objects.equals(item.getId(), speakerId)) {
                return item;
            }
        }
        return null;
    }
}
