/*
 * Shows a full-width dialog pinned to the bottom of the screen with four count options, a cancel
 * button and an "all" button, and reports the user's choice through OnCountSelectedListener. The
 * caller passes the list of counts and a default to setCounts, which labels the options and
 * highlights the default. Tapping option i reports counts.get(i) and dismisses, cancel reports
 * Integer.MIN_VALUE, "all" reports -1, and the close view dismisses without any report. The option
 * text views and their circle markers sit in two parallel lists that selectOption walks together.
 */
package ai.ixtero.caption.comm.dialog;

import androidx.annotation.NonNull;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import ai.ixtero.caption.base.utils.ScreenUtils;
import cn.norvofen.caption.R;

import java.util.ArrayList;
import java.util.List;

public class CountPickerDialog extends Dialog {
    public View rootView;
    public TextView option1;
    public TextView option2;
    public TextView option3;
    public TextView option4;
    
    /**
     * Parallel to circleViews: index i in both lists belongs to option i+1, because initViews adds
     * them in the same order, and selectOption relies on the two lists having the same size.
     */
    public final List<TextView> optionViews = new ArrayList<>();

    public final List<View> circleViews = new ArrayList<>();
    public OnCountSelectedListener listener;

    /**
     * Assigned only by setCounts. The option click handlers read it, so setCounts has to run
     * before any option can be tapped. Entry i labels option i+1.
     */
    public List<Integer> counts;

    public interface OnCountSelectedListener {
        void onCountSelected(int count);
    }

    public void setOnCountSelectListener(OnCountSelectedListener listener) {
        this.listener = listener;
    }

    public CountPickerDialog(@NonNull Context context) {
        this(context, 0);
    }

    /**
     * Content is inflated first, then the window is made transparent, anchored to the bottom and
     * stretched to the full screen width.
     */
    public CountPickerDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initViews(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // 设置对话框位置和宽度
        getWindow().setGravity(Gravity.BOTTOM);
        params.width = ScreenUtils.getScreenWidth();
        getWindow().setAttributes(params);
    }

    public final void initViews(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_count_picker, null);
        
        View close = rootView.findViewById(R.id.close);
        close.setOnClickListener(this::onDismissClick);
        
        option1 = rootView.findViewById(R.id.option_1);
        option2 = rootView.findViewById(R.id.option_2);
        option3 = rootView.findViewById(R.id.option_3);
        option4 = rootView.findViewById(R.id.option_4);

        optionViews.add(option1);
        optionViews.add(option2);
        optionViews.add(option3);
        optionViews.add(option4);
        circleViews.add(rootView.findViewById(R.id.iv_circle1));
        circleViews.add(rootView.findViewById(R.id.iv_circle2));
        circleViews.add(rootView.findViewById(R.id.iv_circle3));
        circleViews.add(rootView.findViewById(R.id.iv_circle4));
        
        // Reports the first count if the list is non-empty, then moves the highlight. The
        // highlight changes after dismiss, so it shows the next time the dialog is opened.
        option1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!counts.isEmpty()) {
                    notifyAndDismiss(counts.get(0));
                }
                selectOption(0);
            }
        });
        option2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!counts.isEmpty()) {
                    // The size check skips the report for a list that is too short. With a
                    // two-entry list and option 3 tapped, nothing is reported and the dialog stays
                    // open; only the highlight moves.
                    if(counts.size() > 1) {
                        notifyAndDismiss(counts.get(1));
                    }
                }
                selectOption(1);
            }
        });
        option3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!counts.isEmpty()) {
                    if(counts.size() > 2) {
                        notifyAndDismiss(counts.get(2));
                    }
                }
                selectOption(2);
            }
        });
        option4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!counts.isEmpty()) {
                    if(counts.size() > 3) {
                        notifyAndDismiss(counts.get(3));
                    }
                }
                selectOption(3);
            }
        });
        
        // 取消按钮
        rootView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Integer.MIN_VALUE marks a cancel. It differs from the -1 that btn_all sends and
                // from the listed counts.
                notifyAndDismiss(Integer.MIN_VALUE);
            }
        });

        rootView.findViewById(R.id.btn_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyAndDismiss(-1);
            }
        });

        setContentView(rootView);
    }

    public final void onDismissClick(View view) {
        dismiss();
    }

    /**
     * The chosen position gets white text and a visible circle, and every other option gets
     * sub-text colour and a hidden circle. A position outside 0..3, such as -1, leaves no option
     * highlighted.
     */
    public final void selectOption(int position) {
        for (int i = 0; i < optionViews.size(); i++) {
            optionViews.get(i).setTextColor(getContext().getColor(i == position ? 
                R.color.white : R.color.attr_sub_text));

            circleViews.get(i).setVisibility(i == position ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The listener is optional, and the dialog is dismissed whether or not one is set.
     */
    public final void notifyAndDismiss(int result) {
        if (listener != null) {
            listener.onCountSelected(result);
        }
        dismiss();
    }

    @SuppressLint("SetTextI18n")
    public void setCounts(List<Integer> counts, int defaultCount) {
        this.counts = counts;
        if(counts.isEmpty() || counts.size() < 4) {
            return;
        }

        int defaultIndex = counts.indexOf(defaultCount);

        // 更新选项文本
        selectOption(defaultIndex);

        option1.setText("" + counts.get(0));
        option2.setText("" + counts.get(1));
        option3.setText("" + counts.get(2));
        option4.setText("" + counts.get(3));
    }

    /**
     * Sets the same field as setOnCountSelectListener, so whichever is called last wins.
     */
    public void setListener(OnCountSelectedListener listener) {
        this.listener = listener;
    }
}
