/*
 * Static helpers that build label arrays for menus, colours, animations, styles and font sizes.
 * Every array is new on each call; the label text comes from string resources through the given
 * Context, except for the font sizes, which are fixed literals.
 */
package ai.ixtero.caption.comm.manager;

import android.content.Context;

import cn.norvofen.caption.R;

/**
 * String Array管理类
 */
public class StringArrays {

    /**
     * 二级菜单
     *
     * @return 二级菜单
     */
    public static String[] getSecondaryMenuItems(Context context) {
        // Seven entries in display order, with default_name fifth between menu_item_4 and
        // menu_item_5; any index-based use shifts if an entry is inserted.
        return new String[]{
                context.getString(R.string.menu_item_1),
                context.getString(R.string.menu_item_2),
                context.getString(R.string.menu_item_3),
                context.getString(R.string.menu_item_4),
                context.getString(R.string.default_name),
                context.getString(R.string.menu_item_5),
                context.getString(R.string.menu_item_6),
        };
    }

    /**
     * Ten colour labels, color_name_1 through color_name_10 in order.
     */
    public static String[] getColorNames(Context context) {
        return new String[]{
                context.getString(R.string.color_name_1),
                context.getString(R.string.color_name_2),
                context.getString(R.string.color_name_3),
                context.getString(R.string.color_name_4),
                context.getString(R.string.color_name_5),
                context.getString(R.string.color_name_6),
                context.getString(R.string.color_name_7),
                context.getString(R.string.color_name_8),
                context.getString(R.string.color_name_9),
                context.getString(R.string.color_name_10),
        };
    }

    /**
     * 获取主菜单
     */
    public static String[] getPrimaryMenuItems(Context context) {
        // Five entries: the secondary list without menu_item_1 and menu_item_4, kept in the same
        // relative order.
        return new String[]{
                context.getString(R.string.menu_item_2),
                context.getString(R.string.menu_item_3),
                context.getString(R.string.default_name),
                context.getString(R.string.menu_item_5),
                context.getString(R.string.menu_item_6),
        };
    }

    /**
     * Two entries, the second reusing the first style label.
     */
    public static String[] getAnimationNames(Context context) {
        return new String[]{
                context.getString(R.string.animation_name),
                context.getString(R.string.style_name_1),
        };
    }

    /**
     * Seven style labels in resource order.
     */
    public static String[] getStyleNames(Context context) {
        return new String[]{
                context.getString(R.string.style_name_1),
                context.getString(R.string.style_name_2),
                context.getString(R.string.style_name_3),
                context.getString(R.string.style_name_4),
                context.getString(R.string.style_name_5),
                context.getString(R.string.style_name_6),
                context.getString(R.string.style_name_7),
        };
    }

    /**
     * Single-element array holding the default label.
     */
    public static String[] getDefaultNames(Context context) {
        return new String[]{
                context.getString(R.string.default_name),
        };
    }

    /**
     * Literal labels from 8 to 48 in steps of 8, not read from resources, so they are the same in
     * every locale.
     */
    public static CharSequence[] getFontSizeLabels(Context context) {
        return new CharSequence[]{"8", "16", "24", "32", "40", "48"};

    }
}
