package ai.ixtero.caption.edit.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import cn.norvofen.caption.R;

/**
 * One word card on the word-card track (WordCardEditView): a box with the card's text, drawn with
 * the selected clip background while it is the selected card.
 */
public class WordCardItemView extends AppCompatTextView {

    public WordCardItemView(Context context) {
        super(context);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
        setGravity(Gravity.CENTER_VERTICAL);
        setTextColor(Color.WHITE);
        setTextSize(10);
        setSelect(false);
    }

    public void setSelect(boolean select) {
        setSelected(select);
        setBackgroundResource(select ? R.drawable.clipbackgroundselected : R.drawable.clipbackground);
    }
}
