/*
 * Shows break choices (none, line, page) and a complete button for one word of a caption, and
 * writes the chosen break type straight into that word item. setWordItem has to supply the word
 * and its index before the buttons are used, because the click handlers and updateBreakButtons
 * both read wordItem. A choice click stores a type code on the word, passes the listener a
 * selection code of 0, 1 or 2, and redraws the buttons. The redraw recomputes selectedBreak from
 * the stored type. For the first word of a phrase, all three break choices are disabled.
 */
package app.caption.wordedit;

import ai.ixtero.caption.comm.model.CaptionItemModel;
import cn.norvofen.caption.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Map;

import analytics.Analytics;

public class BreakOptionsView extends RelativeLayout {

    /**
     * onBreakSelected gets the selection code 0, 1 or 2, not the type written to the word (0, 3 or
     * 4). complete comes from the complete button and changes no state here.
     */
    public interface OnBreakHandlerListener {
        void onBreakSelected(int breakType);
        void complete();
    }

    /**
     * Set through setOnBreakHandlerListener. It may stay null, so each call site checks it before
     * use.
     */
    public OnBreakHandlerListener breakListener;
    /**
     * The word being edited, changed in place through setBreakType. It stays null until
     * setWordItem supplies a word, which has to happen before any click or redraw.
     */
    public CaptionItemModel.WordItem wordItem;
    /**
     * A UI selection code that is separate from the stored break types 1 to 4. updateBreakButtons
     * rewrites it from the word's type on every redraw, so it follows the model rather than
     * leading it.
     */
    public int selectedBreak = 0; // 0:无，1:换行，2:分页
    public int wordIndex = 0; // 当前单词在句子中的位置

    public ImageView completeButton;
    public ImageView noBreakButton;
    public ImageView lineBreakButton;
    public ImageView pageBreakButton;

    public BreakOptionsView(Context context) {
        this(context, null);
    }

    public BreakOptionsView(Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflating with this as root attaches the layout's children to this view, and bindViews then
     * finds them by id. If the two steps were swapped, the button fields would be left null.
     */
    public BreakOptionsView(Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.breakoptionslayout, this);
        bindViews();
    }

    public final void bindViews() {
        completeButton = findViewById(R.id.breakCompleteButton);
        noBreakButton = findViewById(R.id.noBreakButton);
        lineBreakButton = findViewById(R.id.lineBreakButton);
        pageBreakButton = findViewById(R.id.pageBreakButton);

        // Finishing only notifies the listener, since each break choice was already written to the
        // word when it was picked.
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (breakListener != null) {
                    breakListener.complete();
                }
            }
        });
        
        noBreakButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the current choice again does nothing. selectedBreak is not assigned
                // here: writing type 0 and redrawing sends updateBreakButtons into its last
                // branch, and that branch sets it to 0.
                if (selectedBreak != 0) {
                    wordItem.setBreakType(0);
                    if (breakListener != null) {
                        breakListener.onBreakSelected(0);
                    }
                    updateBreakButtons();
                }
            }
        });
        
        lineBreakButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedBreak != 1) {
                    // A line break chosen here is stored as type 3 while the listener receives 1.
                    // After this tap, updateBreakButtons takes the type 3 branch and enables all
                    // three buttons, so the break can later be removed.
                    wordItem.setBreakType(3);
                    selectedBreak = 1;
                    if (breakListener != null) {
                        breakListener.onBreakSelected(1);
                    }
                    // The type is written before the redraw because updateBreakButtons reads it
                    // back from the word. An analytics event is sent only when the choice actually
                    // changes, and none is sent for choosing no break.
                    updateBreakButtons();
                    final Map<String, Object> map = new HashMap<>();
                    map.put("break_type", "line_break");
                    Analytics.getInstance().trackEvent("click_break_options", map);
                }
            }
        });
        
        pageBreakButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedBreak != 2) {
                    // Page breaks are stored as type 4 and reported to the listener as 2,
                    // following the same steps as the line-break handler.
                    wordItem.setBreakType(4);
                    selectedBreak = 2;
                    if (breakListener != null) {
                        breakListener.onBreakSelected(2);
                    }
                    updateBreakButtons();
                    final Map<String, Object> map = new HashMap<>();
                    map.put("break_type", "page_break");
                    Analytics.getInstance().trackEvent("click_break_options", map);
                }
            }
        });
    }

    /**
     * Every branch sets the background, icon and enabled state of all three buttons, so nothing
     * carries over from the word shown before. A disabled button does not fire its click listener,
     * which is how types 1 and 2 keep the no-break button unreachable.
     */
    public void updateBreakButtons() {
        // The first word of a phrase cannot take a break. All three choices are disabled and
        // selectedBreak is forced to 0, whatever type the word stores; the word itself is left
        // untouched.
        if (wordIndex == 0) {
            selectedBreak = 0;
            noBreakButton.setBackgroundResource(R.drawable.breakoptiondisabledbg);
            noBreakButton.setImageResource(R.drawable.nobreakdisabledicon);
            noBreakButton.setEnabled(false);

            lineBreakButton.setBackgroundResource(R.drawable.breakoptiondisabledbg);
            lineBreakButton.setImageResource(R.drawable.linebreakdisabledicon);
            lineBreakButton.setEnabled(false);

            pageBreakButton.setBackgroundResource(R.drawable.breakoptiondisabledbg);
            pageBreakButton.setImageResource(R.drawable.pagebreakdisabledicon);
            pageBreakButton.setEnabled(false);
        } else {
            // 断句类型：1、3 为换行，2、4 为分页；3、4 可取消
            if (wordItem.getBreakType() == 1) {
                // Type 1 shows line break as selected but keeps no-break disabled. The break can
                // still be switched to a page break, which stores type 4.
                selectedBreak = 1;

                noBreakButton.setBackgroundResource(R.drawable.breakoptiondisabledbg);
                noBreakButton.setImageResource(R.drawable.nobreakdisabledicon);
                noBreakButton.setEnabled(false);

                lineBreakButton.setBackgroundResource(R.drawable.breakoptionselectedbg);
                lineBreakButton.setImageResource(R.drawable.linebreakicon);
                lineBreakButton.setEnabled(true);

                pageBreakButton.setBackgroundResource(R.drawable.breakoptionbg);
                pageBreakButton.setImageResource(R.drawable.pagebreakicon);
                pageBreakButton.setEnabled(true);
            } else if (wordItem.getBreakType() == 2) {
                selectedBreak = 2;

                noBreakButton.setBackgroundResource(R.drawable.breakoptiondisabledbg);
                noBreakButton.setImageResource(R.drawable.nobreakdisabledicon);
                noBreakButton.setEnabled(false);

                lineBreakButton.setBackgroundResource(R.drawable.breakoptionbg);
                lineBreakButton.setImageResource(R.drawable.linebreakicon);
                lineBreakButton.setEnabled(true);

                pageBreakButton.setBackgroundResource(R.drawable.breakoptionselectedbg);
                pageBreakButton.setImageResource(R.drawable.pagebreakicon);
                pageBreakButton.setEnabled(true);
            } else if (wordItem.getBreakType() == 3) {
                // Types 3 and 4 differ from types 1 and 2 only in that the no-break button is
                // enabled.
                selectedBreak = 1;

                noBreakButton.setBackgroundResource(R.drawable.breakoptionbg);
                noBreakButton.setImageResource(R.drawable.nobreakicon);
                noBreakButton.setEnabled(true);

                lineBreakButton.setBackgroundResource(R.drawable.breakoptionselectedbg);
                lineBreakButton.setImageResource(R.drawable.linebreakicon);
                lineBreakButton.setEnabled(true);

                pageBreakButton.setBackgroundResource(R.drawable.breakoptionbg);
                pageBreakButton.setImageResource(R.drawable.pagebreakicon);
                pageBreakButton.setEnabled(true);
            } else if (wordItem.getBreakType() == 4) {
                selectedBreak = 2;

                noBreakButton.setBackgroundResource(R.drawable.breakoptionbg);
                noBreakButton.setImageResource(R.drawable.nobreakicon);
                noBreakButton.setEnabled(true);

                lineBreakButton.setBackgroundResource(R.drawable.breakoptionbg);
                lineBreakButton.setImageResource(R.drawable.linebreakicon);
                lineBreakButton.setEnabled(true);

                pageBreakButton.setBackgroundResource(R.drawable.breakoptionselectedbg);
                pageBreakButton.setImageResource(R.drawable.pagebreakicon);
                pageBreakButton.setEnabled(true);
            } else {
                selectedBreak = 0;
                noBreakButton.setBackgroundResource(R.drawable.breakoptiondisabledbg);
                noBreakButton.setImageResource(R.drawable.nobreakdisabledicon);
                noBreakButton.setEnabled(false);

                lineBreakButton.setBackgroundResource(R.drawable.breakoptionbg);
                lineBreakButton.setImageResource(R.drawable.linebreakicon);
                lineBreakButton.setEnabled(true);

                pageBreakButton.setBackgroundResource(R.drawable.breakoptionbg);
                pageBreakButton.setImageResource(R.drawable.pagebreakicon);
                pageBreakButton.setEnabled(true);
            }
        }
    }

    /**
     * Despite the name, this sets the view's height: while the keyboard is open the options take
     * its height.
     */
    public void setBackground(int viewHeight) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // If the view has no layout parameters yet, for example before it is added to a parent,
        // the height request is dropped rather than deferred.
        if (params != null) {
            params.height = viewHeight;
            setLayoutParams(params);
        }
    }

    /**
     * Stores the word and its index even when the item is null. A null item skips the redraw, so
     * the buttons keep the look drawn for the previous word.
     */
    public void setWordItem(CaptionItemModel.WordItem item, int indexInPhrase) {
        this.wordItem = item;
        this.wordIndex = indexInPhrase;
        
        if (item == null) {
            return;
        }
        
        updateBreakButtons();
    }


    
    /**
     * Child buttons still receive their taps first through normal dispatch. Only touches that
     * reach this layout itself are consumed, so they never pass through to views underneath.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true; // 拦截触摸事件
    }

    public void setOnBreakHandlerListener(OnBreakHandlerListener listener) {
        this.breakListener = listener;
    }

    /** The editor's name for redrawing the break buttons of the current word. */
    public void refresh() {
        updateBreakButtons();
    }
}
