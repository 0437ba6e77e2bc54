package ai.ixtero.caption.comm.utils;

import ai.ixtero.caption.comm.model.CaptionInfo;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Helpers for an edit's caption map (caption slot index to caption info).
 */
public final class CaptionMapUtils {

    private CaptionMapUtils() {
    }

    /**
     * Applies update to the caption info stored under index. A null map or an empty slot is left
     * alone.
     */
    public static void updateCaptions(Map<Integer, CaptionInfo> captions, int index, Function1<CaptionInfo, Unit> update) {
        if (captions == null) {
            return;
        }
        CaptionInfo info = captions.get(index);
        if (info != null) {
            update.invoke(info);
        }
    }
}
