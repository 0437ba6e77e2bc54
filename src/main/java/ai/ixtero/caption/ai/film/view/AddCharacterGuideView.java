package ai.ixtero.caption.ai.film.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The "add a character" guide bubble of the story screen: a plain container the screen shows,
 * places above the character row and hides.
 */
public class AddCharacterGuideView extends LinearLayout {

    public AddCharacterGuideView(Context context) {
        super(context);
    }

    public AddCharacterGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
