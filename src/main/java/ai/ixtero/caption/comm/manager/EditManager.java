/*
 * Stores and looks up caption-style history in one JSON file, caption_history_list.json, under the
 * app's external files directory. Each entry is keyed by an integer aspect ratio (width times 100
 * divided by height, truncated), whether a translation is present, and whether AI speaker is on.
 * saveCaptionHistory builds an entry from the current CaptionEditStore state and rewrites the file
 * asynchronously. The two lookups read the file through FileContentCache and stop at the first
 * match. All three methods are static and share only the file.
 */
package ai.ixtero.caption.comm.manager;

import ai.ixtero.caption.base.utils.FileContentCache;
import ai.ixtero.caption.comm.model.CaptionInfo;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.StorageCaptionInfo;
import ai.ixtero.caption.comm.model.VideoRatio;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.AppContextHolder;

public class EditManager {

    public static final String historyListName = "caption_history_list";

    /**
     * Matches on ratio and aiSpeaker only; the translation flag is not compared. For width 1080
     * and height 1920, ratio is 108000 / 1920 = 56. If either string is not a number, or height is
     * zero, the exception is caught and ratio stays 1.
     */
    public static boolean hasMatchingHistory(String width, String height, boolean speaker) {
        int ratio = 1;
        try {
            ratio = Integer.parseInt(width) * 100 / Integer.parseInt(height);
        } catch (Exception e) {
            // keep the default ratio when the size is not a number
        }

        String path = AppContextHolder.getContext().getExternalFilesDir(null).getAbsolutePath() + File.separatorChar + historyListName + ".json";
        String json = FileContentCache.getInstance().readWithCache(path);

        // An empty or missing file means there is no history.
        if (TextUtils.isEmpty(json)) {
            return false;
        } else {
            Gson gson = new Gson();
            List<StorageCaptionInfo> list = gson.fromJson(json,
                    new TypeToken<List<StorageCaptionInfo>>() {
                    }.getType());
            if (list != null) {
                for (StorageCaptionInfo storageCaptionInfo : list) {
                    if (storageCaptionInfo.getRatio() == ratio && storageCaptionInfo.isAiSpeaker() == speaker) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the first entry that matches the current edit's ratio, translation flag (any transId
     * other than -1) and speaker flag. It returns null when nothing matches or when the file is
     * empty, since Gson returns null for empty input.
     */
    public static StorageCaptionInfo findCaptionHistory(int transId) {
        ClipEditInfo editInfo = CaptionEditStore.getInstance().getEditInfo();
        int ratio;
        if (editInfo.getVideoRatio() != null) {
            if (editInfo.getVideoRatio() != VideoRatio.ORIGINAL) {
                // A preset ratio is its value times 100, truncated, so a value of 0.75 gives 75.
                // ORIGINAL, or no ratio at all, falls back to the pixel size, the same way
                // saveCaptionHistory computes it.
                ratio = (int) (editInfo.getVideoRatio().value * 100);
            } else {
                ratio = editInfo.getWidth() * 100 / editInfo.getHeight();
            }
        } else {
            ratio = editInfo.getWidth() * 100 / editInfo.getHeight();
        }

        boolean hasTrans = transId != -1;
        boolean aiSpeaker = editInfo.isSpeaker();

        String path = AppContextHolder.getContext().getExternalFilesDir(null).getAbsolutePath() + File.separatorChar + historyListName + ".json";
        String json = FileContentCache.getInstance().readWithCache(path);


        Gson gson = new Gson();
        List<StorageCaptionInfo> list = gson.fromJson(json,
                new TypeToken<List<StorageCaptionInfo>>() {
                }.getType());
        if (list != null) {
            for (StorageCaptionInfo storageCaptionInfo : list) {
                if (storageCaptionInfo.getRatio() == ratio && storageCaptionInfo.isHasTrans() == hasTrans && storageCaptionInfo.isAiSpeaker() == aiSpeaker) {
                    return storageCaptionInfo;
                }
            }
        }
        return null;
    }

    /**
     * Does nothing without a caption template. The file is read asynchronously and then rewritten.
     * An existing entry with the same ratio, hasTrans and aiSpeaker is replaced. The new entry
     * always goes to the end. If the read fails, the history is left
     * unchanged.
     */
    public static void saveCaptionHistory() {
        //保存到历史
        ClipEditInfo editInfo = CaptionEditStore.getInstance().getEditInfo();
        CaptionInfo captionInfo = CaptionEditStore.getInstance().getCaptionInfo();
        if (captionInfo != null && captionInfo.getTemplateItem() != null) {
            int ratio;
            // A language id of -1 means no translation, which matches the transId check in
            // findCaptionHistory.
            boolean hasTrans = captionInfo.getTransLanguageId() != -1;
            if (editInfo.getVideoRatio() != null) {
                if (editInfo.getVideoRatio() != VideoRatio.ORIGINAL) {
                    ratio = (int) (editInfo.getVideoRatio().value * 100);
                } else {
                    ratio = editInfo.getWidth() * 100 / editInfo.getHeight();
                }
            } else {
                ratio = editInfo.getWidth() * 100 / editInfo.getHeight();
            }

            StorageCaptionInfo storageCaptionInfo = new StorageCaptionInfo();
            storageCaptionInfo.setCaptions(editInfo.getCaptions());
            storageCaptionInfo.setRatio(ratio);
            storageCaptionInfo.setHasTrans(hasTrans);
            storageCaptionInfo.setAiSpeaker(editInfo.isSpeaker());
            storageCaptionInfo.setWidth(editInfo.getWidth());
            storageCaptionInfo.setHeight(editInfo.getHeight());
            storageCaptionInfo.setEffectConfig(editInfo.getEffectConfig());

            String path = AppContextHolder.getContext().getExternalFilesDir(null).getAbsolutePath() + File.separatorChar + historyListName + ".json";
            // The read and rewrite happen inside this callback, so the method returns before the
            // file changes. A lookup made right after it may not see the new entry.
            FileContentCache.getInstance().readFileAsyncByPath(path, new FileContentCache.FileReadCallback() {
                @Override
                public void onSuccess(String json) {
                    Gson gson = new Gson();
                    List<StorageCaptionInfo> list = gson.fromJson(json,
                            new TypeToken<List<StorageCaptionInfo>>() {
                            }.getType());

                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    int index = -1;
                    // The loop keeps the last matching index, so if the file already holds several
                    // matches, only the last one is removed.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getRatio() == ratio && list.get(i).isHasTrans() == hasTrans
                                && list.get(i).isAiSpeaker() == storageCaptionInfo.isAiSpeaker()) {
                            index = i;
                        }
                    }
                    if (index >= 0) {
                        list.remove(index);
                    }
                    list.add(storageCaptionInfo);

                    String newJson = gson.toJson(list);
                    // newJson is the whole list, so the file is replaced as a whole rather than
                    // appended to.
                    FileContentCache.getInstance().writeIfChanged(path, newJson);
                }

                @Override
                public void onError(String error) {

                }
            });

        }
    }
}
