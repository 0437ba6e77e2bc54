/*
 * Shows a bottom sheet with four numeric slots plus two fixed entries, and reports the picked
 * number through OnCountSelectedListener before dismissing. showOptions supplies the list that the
 * slots map to by index, and it highlights the slot matching the current count. optionTexts and
 * optionIndicators are parallel lists, so updateHighlight toggles a slot's text color and
 * indicator together. A slot click confirms only if the list has an entry at that index; otherwise
 * it just moves the highlight. The done button closes the sheet without reporting anything.
 */
package ai.ixtero.caption.comm.dialog;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.ScreenUtils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.norvofen.caption.R;

public class QuantityPickerDialog extends Dialog {

    public View contentView;
    /**
     * Set only by showOptions; slot i reports options.get(i).
     */
    public List<Integer> options;
    /**
     * Kept in the same order as optionIndicators, so index i in both lists refers to the same
     * slot.
     */
    public final List<TextView> optionTexts = new ArrayList<>();
    public final List<View> optionIndicators = new ArrayList<>();
    public TextView option1Text;
    public TextView option2Text;
    public TextView option3Text;
    public TextView option4Text;

    public OnCountSelectedListener selectionListener;

    public QuantityPickerDialog(@NonNull Context context) {
        this(context, 0);
    }

    public QuantityPickerDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initViews(context);
        // 设置背景透明
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Anchors the dialog to the bottom of the screen at full screen width.
        getWindow().setGravity(Gravity.BOTTOM);
        layoutParams.width = ScreenUtils.getScreenWidth();
        getWindow().setAttributes(layoutParams);
    }

    public final void initViews(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_quantity_picker, null);
        contentView.findViewById(R.id.btn_done).setOnClickListener(this::onCloseClicked);
        option1Text = contentView.findViewById(R.id.tv_option_first);
        option2Text = contentView.findViewById(R.id.tv_option_second);
        option3Text = contentView.findViewById(R.id.tv_option_third);
        option4Text = contentView.findViewById(R.id.tv_option_fourth);
        
        optionTexts.add(option1Text);
        optionTexts.add(option2Text);
        optionTexts.add(option3Text);
        optionTexts.add(option4Text);
        
        optionIndicators.add(contentView.findViewById(R.id.v_indicator_first));
        optionIndicators.add(contentView.findViewById(R.id.v_indicator_second));
        optionIndicators.add(contentView.findViewById(R.id.v_indicator_third));
        optionIndicators.add(contentView.findViewById(R.id.v_indicator_fourth));
        
        option1Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // confirmSelection dismisses first, and the highlight is updated afterwards, so it
                // is already correct if the same dialog is shown again.
                if(!options.isEmpty())
                    confirmSelection(options.get(0));
                updateHighlight(0);
            }
        });
        option2Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!options.isEmpty() && options.size() > 1)
                    confirmSelection(options.get(1));
                updateHighlight(1);
            }
        });
        option3Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a two-entry list this check fails for index 2 and above. Those slots then
                // only change the highlight and leave the dialog open.
                if(!options.isEmpty() && options.size() > 2)
                    confirmSelection(options.get(2));
                updateHighlight(2);
            }
        });
        option4Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!options.isEmpty() && options.size() > 3)
                    confirmSelection(options.get(3));
                updateHighlight(3);
            }
        });
        // 这两个入口分别回传固定值 Integer.MIN_VALUE 和 -1
        contentView.findViewById(R.id.option_min_value).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These two entries bypass the options list and leave the highlight unchanged.
                confirmSelection(Integer.MIN_VALUE);
            }
        });
        contentView.findViewById(R.id.option_minus_one).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSelection(-1);
            }
        });

        setContentView(contentView);
    }

    public final void onCloseClicked(View view) {
        dismiss();
    }

    public final void updateHighlight(int selectedIndex) {
        // An index outside 0 to 3, such as -1, leaves every slot unselected: unselected text color
        // and a hidden indicator.
        for (int i = 0; i < optionTexts.size(); i++) {
            TextView textView = optionTexts.get(i);
            boolean isSelected = i == selectedIndex;
            textView.setTextColor(getContext().getColor(isSelected ? R.color.option_selected : R.color.option_unselected));
            optionIndicators.get(i).setVisibility(isSelected ? View.VISIBLE : View.GONE);
        }
    }

    public final void confirmSelection(int selectedOption) {
        if (selectionListener != null) {
            // The listener runs before dismiss, so it is called while the dialog is still showing.
            selectionListener.onSelected(selectedOption);
        }
        dismiss();
    }

    @SuppressLint("SetTextI18n")
    public void showOptions(List<Integer> optionsList, int currentCount) {
        options = optionsList;
        // A list with fewer than four entries still replaces options, but the labels and highlight
        // stay as they were.
        if(!optionsList.isEmpty() && optionsList.size() >= 4) {
            // Example: options [1, 5, 10, 20] with currentCount 10 highlights the third slot. A
            // count of 7 gives -1, so no slot is highlighted. Only the first four entries are
            // used, even when the list is longer.
            int defaultSelectedIndex = optionsList.indexOf(currentCount);
            updateHighlight(defaultSelectedIndex);
            option1Text.setText(""+optionsList.get(0));
            option2Text.setText(""+optionsList.get(1));
            option3Text.setText(""+optionsList.get(2));
            option4Text.setText(""+optionsList.get(3));
        }
    }

    /**
     * Null turns off reporting; selections still dismiss the dialog.
     */
    public void setSelectionListener(OnCountSelectedListener listener) {
        this.selectionListener = listener;
    }

    public interface OnCountSelectedListener {
        void onSelected(int selectedVideoCount);
    }
}
