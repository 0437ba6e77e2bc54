package cn.norvofen.caption.models;

import java.util.ArrayList;
import java.util.List;

public class MusicalTextColorItem {
    private int id;

    private String color;

    public MusicalTextColorItem(int id, String color) {
        this.id = id;
        this.color = color;
    }

    /**
     * wraps each color string of the array into an item whose id is its index
     */
    public static List<MusicalTextColorItem> getMusicalTextColors(String[] colors) {
        // Ids follow array order from 0, so reordering colors changes ids. An empty array yields
        // an empty list, and null throws.
        List<MusicalTextColorItem> ret = new ArrayList<>();
        for (int i = 0; i < colors.length; i++) {
            ret.add(new MusicalTextColorItem(i, colors[i]));
        }
        return ret;
    }

    public String getColor() {
        return color;
    }

    public int getId() {
        return id;
    }
}
