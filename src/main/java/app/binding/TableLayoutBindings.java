/*
 * Parses comma-separated column index strings and applies them to a TableLayout for the collapse,
 * shrink and stretch attributes. All three adapters share parseColumnIndices, and shrink and
 * stretch also accept a leading '*' meaning every column.
 */
package app.binding;

import android.util.SparseBooleanArray;
import android.widget.TableLayout;

import androidx.annotation.RestrictTo;
import androidx.databinding.BindingAdapter;

import java.util.regex.Pattern;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class TableLayoutBindings {
    public static final int MAX_COLUMNS = 20;

    public static Pattern COLUMN_SEPARATOR_PATTERN = Pattern.compile("\\s*,\\s*");

    /**
     * Splits on commas with any whitespace around them, keeps each non-negative integer and drops
     * the rest, so duplicates collapse to one key and "1, 3,x,-2" yields 1 and 3. Null or an empty
     * string yields an empty array. Spaces at the very start or end make that item unparseable, so
     * " 1" is skipped.
     */
    public static SparseBooleanArray parseColumnIndices(CharSequence str) {
        SparseBooleanArray flags = new SparseBooleanArray();
        if (str == null) {
            return flags;
        }
        for (String columnStr : COLUMN_SEPARATOR_PATTERN.split(str)) {
            try {
                int column = Integer.parseInt(columnStr);
                if (column >= 0) {
                    flags.put(column, true);
                }
            } catch (NumberFormatException e) {
            }
        }
        return flags;
    }

    @BindingAdapter(
            value = "android:collapseColumns"
    )

    public static void collapseColumns(TableLayout tableLayout, CharSequence commaDelimitedColumnIndices) {
        SparseBooleanArray collapseFlags = parseColumnIndices(commaDelimitedColumnIndices);
        // Every column from 0 to 19 is visited, so columns missing from the string are
        // un-collapsed, and only states that differ are written. Indices of 20 or more are never
        // applied.
        for (int i = 0; i < 20; i++) {
            boolean shouldCollapse = collapseFlags.get(i, false);
            if (shouldCollapse != tableLayout.isColumnCollapsed(i)) {
                tableLayout.setColumnCollapsed(i, shouldCollapse);
            }
        }
    }

    @BindingAdapter(
            value = "android:shrinkColumns"
    )

    public static void shrinkColumns(TableLayout tableLayout, CharSequence commaDelimitedColumnIndices) {
        // Only the first character is checked, so "*" or "*,2" turns on shrinking for all columns
        // and returns.
        if (commaDelimitedColumnIndices != null && commaDelimitedColumnIndices.length() > 0 && commaDelimitedColumnIndices.charAt(0) == '*') {
            tableLayout.setShrinkAllColumns(true);
            return;
        }
        tableLayout.setShrinkAllColumns(false);
        SparseBooleanArray flags = parseColumnIndices(commaDelimitedColumnIndices);
        int count = flags.size();
        // Only listed columns are set shrinkable, and a column made shrinkable by an earlier value
        // is not cleared here.
        for (int i = 0; i < count; i++) {
            int column = flags.keyAt(i);
            boolean shrinkable = flags.valueAt(i);
            if (shrinkable) {
                tableLayout.setColumnShrinkable(column, shrinkable);
            }
        }
    }

    @BindingAdapter(
            value = "android:stretchColumns"
    )

    public static void stretchColumns(TableLayout tableLayout, CharSequence commaDelimitedColumnIndices) {
        if (commaDelimitedColumnIndices != null && commaDelimitedColumnIndices.length() > 0 && commaDelimitedColumnIndices.charAt(0) == '*') {
            tableLayout.setStretchAllColumns(true);
            return;
        }
        tableLayout.setStretchAllColumns(false);
        SparseBooleanArray flags = parseColumnIndices(commaDelimitedColumnIndices);
        int count = flags.size();
        for (int i = 0; i < count; i++) {
            int column = flags.keyAt(i);
            boolean stretchable = flags.valueAt(i);
            if (stretchable) {
                tableLayout.setColumnStretchable(column, stretchable);
            }
        }
    }
}
