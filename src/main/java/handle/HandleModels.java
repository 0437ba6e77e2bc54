/*
 * Supplies the menu entries for each kind of selected item as lazily built, cached lists of
 * HandleModel. Each list is static and is filled only by the first call that finds it empty. Later
 * calls return that same mutable list, so changes made by any caller are seen by all.
 * getModelsByType routes types 1, 2, 3, 5 and 6 to their own lists and any other value to one
 * shared fallback list, while getTypeSevenModels fills the type-seven list separately.
 */
package handle;

import ai.ixtero.caption.comm.manager.EffectManager;
import ai.ixtero.caption.edit.NumericCodes;
import cn.norvofen.caption.R;
import ai.ixtero.caption.edit.handle.HandleModel;


import prefs.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

public class HandleModels {


    /**
     * One list per menu kind. The fields are final but the lists are not, and emptying one makes
     * the next getter call rebuild it.
     */
    public final static List<HandleModel> typeOneModels = new ArrayList<>();
    public final static List<HandleModel> typeTwoModels = new ArrayList<>();
    public final static List<HandleModel> typeThreeModels = new ArrayList<>();
    public final static List<HandleModel> typeFourModels = new ArrayList<>();
    public final static List<HandleModel> typeFiveModels = new ArrayList<>();
    public final static List<HandleModel> typeSixModels = new ArrayList<>();
    public final static List<HandleModel> typeSevenModels = new ArrayList<>();

    /**
     * Every branch checks for an empty list before adding, so repeated calls never duplicate
     * entries. Example: calling getModelsByType(2) twice returns the same three-entry list.
     */
    public static List<HandleModel> getModelsByType(int type) {
        if (type == 1) {
            if (typeOneModels.isEmpty()) {
                typeOneModels.add(new HandleModel(R.drawable.moveup, R.string.moveUp, false, type, 0, NumericCodes.TYPE_ONE_MOVE_UP));
                typeOneModels.add(new HandleModel(R.drawable.movedown, R.string.moveDown, false, type, 1, NumericCodes.TYPE_ONE_MOVE_DOWN));
                typeOneModels.add(new HandleModel(R.drawable.delete, R.string.delete, false, type, 2, NumericCodes.TYPE_ONE_DELETE));
            }
            return typeOneModels;
        } else if (type == 5) {

            if (typeFiveModels.isEmpty()) {
                // Type five shows the same three entries and codes as type one, but move up and
                // move down are disabled, so the adapter greys them out and blocks clicks. Only
                // delete stays usable.
                HandleModel up = new HandleModel(R.drawable.moveup, R.string.moveUp, false, type, 0, NumericCodes.TYPE_ONE_MOVE_UP);
                up.setEnable(false);
                HandleModel down = new HandleModel(R.drawable.movedown, R.string.moveDown, false, type, 1, NumericCodes.TYPE_ONE_MOVE_DOWN);
                down.setEnable(false);
                HandleModel delete = new HandleModel(R.drawable.delete, R.string.delete, false, type, 2, NumericCodes.TYPE_ONE_DELETE);
                delete.setEnable(true);
                typeFiveModels.add(up);
                typeFiveModels.add(down);
                typeFiveModels.add(delete);
            }
            return typeFiveModels;
        } else if (type == 2) {

            if (typeTwoModels.isEmpty()) {
                typeTwoModels.add(new HandleModel(R.drawable.moveup, R.string.moveUp, false, type, 0, NumericCodes.TYPE_TWO_MOVE_UP));
                typeTwoModels.add(new HandleModel(R.drawable.movedown, R.string.moveDown, false, type, 1, NumericCodes.TYPE_TWO_MOVE_DOWN));
                typeTwoModels.add(new HandleModel(R.drawable.delete, R.string.delete, false, type, 2, NumericCodes.TYPE_TWO_DELETE));
            }
            return typeTwoModels;
        } else if (type == 3) {
            // The fifth constructor argument does not follow list position here: effect sits third
            // with 8, and the third action sits fourth with 2.
            if (typeThreeModels.isEmpty()) {
                typeThreeModels.add(new HandleModel(R.drawable.firstaction, R.string.firstAction, false, type, 0, NumericCodes.TYPE_THREE_FIRST_ACTION));
                typeThreeModels.add(new HandleModel(R.drawable.secondaction, R.string.secondAction, false, type, 1, NumericCodes.TYPE_THREE_SECOND_ACTION));
                // Tip flags are read from preferences only when the list is first built, so later
                // preference changes do not show until the list is cleared. Example: with five
                // effect items and the stored value still 0, 0 != 5 and the effect tip shows. Once
                // the stored value equals 5, the tip is hidden.
                int ie = PreferenceStore.getInstance().getIntWithDefault("key_click_effect", 0);
                boolean showTip = ie != EffectManager.getInstance().getEffectItems().size();
                typeThreeModels.add(new HandleModel(R.drawable.effect, R.string.effect, showTip, type, 8, NumericCodes.TYPE_THREE_EFFECT));
                typeThreeModels.add(new HandleModel(R.drawable.thirdaction, R.string.thirdAction, false, type, 2, NumericCodes.TYPE_THREE_THIRD_ACTION));
                // The emoji tip shows until key_click_emoji is stored as true. A missing key
                // counts as false, so in that case the tip shows.
                boolean showEmojiTip = PreferenceStore.getInstance().getBooleanWithDefault("key_click_emoji", false);
                typeThreeModels.add(new HandleModel(R.drawable.emoji, R.string.emoji, !showEmojiTip, type, 4, NumericCodes.TYPE_THREE_EMOJI));
                typeThreeModels.add(new HandleModel(R.drawable.fourthaction, R.string.fourthAction, false, type, 3, NumericCodes.TYPE_THREE_FOURTH_ACTION));
                typeThreeModels.add(new HandleModel(R.drawable.sixthaction, R.string.sixthAction, false, type, 5, NumericCodes.TYPE_THREE_SIXTH_ACTION));
                typeThreeModels.add(new HandleModel(R.drawable.seventhaction, R.string.seventhAction, false, type, 6, NumericCodes.TYPE_THREE_SEVENTH_ACTION));
                typeThreeModels.add(new HandleModel(R.drawable.delete, R.string.delete, false, type, 7, NumericCodes.TYPE_THREE_DELETE));
            }
            return typeThreeModels;
        } else if (type == 6) {
            if (typeSixModels.isEmpty()) {
                typeSixModels.add(new HandleModel(R.drawable.typesixaction, R.string.typeSixAction, false, type, 0, NumericCodes.TYPE_SIX_ACTION));
                typeSixModels.add(new HandleModel(R.drawable.delete, R.string.delete, false, type, 1, NumericCodes.TYPE_SIX_DELETE));
            }
            return typeSixModels;
        } else {
            if (typeFourModels.isEmpty()) {
                typeFourModels.add(new HandleModel(R.drawable.firstaction, R.string.firstAction, false, type, 0, NumericCodes.DEFAULT_FIRST_ACTION));
                typeFourModels.add(new HandleModel(R.drawable.effect, R.string.effect, false, type, 1, NumericCodes.DEFAULT_EFFECT));
                typeFourModels.add(new HandleModel(R.drawable.thirdaction, R.string.thirdAction, false, type, 2, NumericCodes.DEFAULT_THIRD_ACTION));
                typeFourModels.add(new HandleModel(R.drawable.delete, R.string.delete, false, type, 3, NumericCodes.DEFAULT_DELETE));
            }
            return typeFourModels;
        }
    }

    /**
     * Type seven entries are reachable only here, because getModelsByType(7) returns the fallback
     * list instead. The value 7 is passed literally to each model.
     */
    public static List<HandleModel> getTypeSevenModels() {
        if (typeSevenModels.isEmpty()) {
            typeSevenModels.add(new HandleModel(R.drawable.typesevenfirst, R.string.typeSevenFirst, false, 7, 0, NumericCodes.TYPE_SEVEN_FIRST));
            typeSevenModels.add(new HandleModel(R.drawable.typesevensecond, R.string.typeSevenSecond, false, 7, 1, NumericCodes.TYPE_SEVEN_SECOND));
            typeSevenModels.add(new HandleModel(R.drawable.typeseventhird, R.string.typeSevenThird, false, 7, 2, NumericCodes.TYPE_SEVEN_THIRD));
            typeSevenModels.add(new HandleModel(R.drawable.typesevenfourth, R.string.typeSevenFourth, false, 7, 3, NumericCodes.TYPE_SEVEN_FOURTH));
        }
        return typeSevenModels;
    }
}
