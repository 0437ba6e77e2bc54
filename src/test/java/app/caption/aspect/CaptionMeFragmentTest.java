/*
 * Saves one user template in the app database and attaches the caption fragment with a current
 * template that is white and size 12. It then taps the saved row. The assertions check three
 * things: the red color is copied, the size 12 is kept, and the caption info records the saved
 * row's database id.
 */
package app.caption.aspect;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import ai.ixtero.caption.comm.db.AppDatabase;
import ai.ixtero.caption.comm.db.UserTemplate;
import ai.ixtero.caption.comm.model.CaptionInfo;
import ai.ixtero.caption.comm.model.caption.TemplateItem;
import ai.ixtero.caption.comm.model.caption.style.CaptionFg;

/**
 * B16 caption templates: a template the user saved is listed after the add entry; tapping it gives
 * the caption that style but keeps the caption's own font size, and the caption remembers which
 * saved template it uses.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptionMeFragmentTest {

    /**
     * Builds a template whose foreground sets only text color and font size. These two values are
     * enough to tell a copied style from a kept size.
     */
    private static TemplateItem template(String color, int size) {
        TemplateItem t = new TemplateItem();
        CaptionFg fg = new CaptionFg();
        fg.setTextColor(color);
        fg.setFontSize(size);
        t.setForeground(fg);
        return t;
    }

    @Test
    public void tappingASavedTemplateAppliesItsStyleAndKeepsTheFontSize() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserTemplate saved = new UserTemplate();
        saved.templateId = 7;
        saved.name = "red";
        saved.content = new Gson().toJson(template("#FF0000", 30));
        saved.createTime = System.currentTimeMillis();
        // The id returned by the insert is stored back, because the caption must remember this
        // database id and not templateId 7.
        saved.id = AppDatabase.getInstance().getUserTemplateDao().insert(saved);

        TemplateItem current = template("#FFFFFF", 12);
        CaptionMeFragment fragment = new CaptionMeFragment();
        fragment.captionInfo = new CaptionInfo();
        // current is selected before the fragment is attached. It is the object that the tap must
        // change in place.
        fragment.selectTemplate(current, 0);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();

        RecyclerView list = fragment.binding.rv;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1200);
        // There are two rows: the add entry at position 0 and the saved template at position 1,
        // which is the row tapped next.
        assertEquals(2, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        assertEquals("#FF0000", current.getForeground().getTextColor());
        // The size stays 12 rather than the saved 30, because the tap copies the style but keeps
        // the caption's own size.
        assertEquals(12, current.getForeground().getFontSize(), 0.001);
        // The value compared is the row id from the insert, not the template's own templateId.
        assertEquals(saved.id, fragment.captionInfo.getCustomTemplateId());
    }
}
