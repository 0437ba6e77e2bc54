package cn.norvofen.caption.utils;

import android.content.Context;
import android.graphics.Color;

import cn.norvofen.caption.models.MusicalDanceElementItem;
import cn.norvofen.caption.models.MusicalTextColorItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The musical effect's choices of the caption editor: text colours, down (beat) colours and dance
 * elements, with the defaults a new caption config gets.
 */
public class CaptionConfigManager {

    public static final int DEFAULT_MUSICAL_COLOR = Color.parseColor("#FFFFFF");
    public static final int DEFAULT_MUSICAL_DOWN_COLOR = Color.parseColor("#FFE100");

    private static final String[] TEXT_COLORS = {"#FFFFFF", "#FFE100", "#00E5FF", "#FF4D6D", "#7CFF4D", "#B388FF", "#FF8A00", "#1E1E1E"};
    private static final String[] DOWN_COLORS = {"#FFE100", "#FFFFFF", "#00E5FF", "#FF4D6D", "#7CFF4D", "#B388FF", "#FF8A00", "#1E1E1E"};
    /**
     * Dance elements: id 0 is "none", the others are the element pictures the first run copies to
     * filesDir/effect/musical_dance (1.png, 2.png, ...: id n is the picture n).
     */
    private int danceElementCount = 1;

    private static final CaptionConfigManager INSTANCE = new CaptionConfigManager();

    private int selectedDanceElement;

    public static CaptionConfigManager getInstance() {
        return INSTANCE;
    }

    public List<MusicalTextColorItem> getMusicalTextColors() {
        return MusicalTextColorItem.getMusicalTextColors(TEXT_COLORS);
    }

    public List<MusicalTextColorItem> getMusicalDownColors() {
        return MusicalTextColorItem.getMusicalTextColors(DOWN_COLORS);
    }

    public List<MusicalDanceElementItem> getMusicalDanceElements(Context context) {
        List<MusicalDanceElementItem> items = new ArrayList<>();
        File dir = new File(context.getFilesDir(), "effect/musical_dance");
        for (int i = 0; i == 0 || new File(dir, i + ".png").isFile(); i++) {
            MusicalDanceElementItem item = new MusicalDanceElementItem();
            item.setId(i);
            if (i > 0) {
                item.setIconPath(new File(dir, i + ".png").getAbsolutePath());
            }
            items.add(item);
        }
        danceElementCount = items.size();
        return items;
    }

    /** Position in the dance element list of the element with this id (0, "none", when unknown). */
    public int getDanceElementPosition(int id) {
        return id >= 0 && id < danceElementCount ? id : 0;
    }
}
