/*
 * A LinearLayout with two TextViews added in the constructor, first then second; setValue sets
 * both texts and a selected index together, and clearValue empties both and resets the index.
 */
package setting;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Shows a pair of parameter values (e.g. a size as "width height") and which option is selected.
 */
public class ParamSettingView extends LinearLayout {

    private final TextView firstValue;
    private final TextView secondValue;
    /**
     * -1 marks no selection, the state a new view starts in and clearValue returns to.
     */
    private int selectIndex = -1;

    public ParamSettingView(@NonNull Context context) {
        super(context);
        firstValue = new TextView(context);
        secondValue = new TextView(context);
        addView(firstValue);
        addView(secondValue);
    }

    public void setValue(String first, String second, int selectIndex) {
        firstValue.setText(first);
        secondValue.setText(second);
        this.selectIndex = selectIndex;
    }

    public void clearValue() {
        firstValue.setText("");
        secondValue.setText("");
        selectIndex = -1;
    }
}
