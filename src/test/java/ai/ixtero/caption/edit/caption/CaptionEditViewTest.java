/*
 * Sets up a caption template in CaptionEditStore first and then binds a CaptionEditView to it
 * inside a bare Activity. It opens the Size tab and lays the view out so the pager builds its
 * pages. It drags that page's seek bar by touch and reads the font size back through the store.
 */
package ai.ixtero.caption.edit.caption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;

import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.model.CaptionInfo;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.caption.TemplateItem;
import ai.ixtero.caption.comm.model.caption.style.CaptionFg;
import ai.ixtero.caption.comm.model.caption.style.CaptionFgShadow;
import app.caption.style.ColorSelectPanel;
import cn.norvofen.caption.R;

/**
 * B15 caption style: the style panel of a caption shows its style tabs; choosing the Size tab and
 * dragging its bar changes the font size of the caption's template in the store.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptionEditViewTest {

    @Test
    public void sizeTabChangesTheCaptionsFontSize() {
        // The template starts at font size 12, well away from the 48 expected at the end, so the
        // final check shows that the drag wrote a new value.
        TemplateItem template = new TemplateItem();
        CaptionFg fg = new CaptionFg();
        fg.setTextColor("#FFFFFF");
        fg.setFontSize(12);
        fg.setStrokeLayers(new ArrayList<>());
        CaptionFgShadow shadow = new CaptionFgShadow();
        shadow.setShadowColor("#000000");
        fg.setShadow(shadow);
        template.setForeground(fg);
        CaptionInfo info = new CaptionInfo();
        info.setTemplateItem(template);
        HashMap<Integer, CaptionInfo> captions = new HashMap<>();
        captions.put(1, info);
        ClipEditInfo editInfo = new ClipEditInfo();
        editInfo.setCaptions(captions);
        // The store has to hold the project before the view is bound, because the final assertion
        // reads the template back through the store's getCaptionInfo.
        CaptionEditStore.getInstance().setEditInfo(editInfo);
        CaptionItemModel item = new CaptionItemModel();
        item.setS("hello");

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CaptionEditView view = new CaptionEditView(activity);
        activity.setContentView(view);
        view.bind(0, info, item, 1, 0);
        assertEquals(7, view.tabLayout.getTabCount());

        // The Size tab's index is looked up in the view's tab list instead of being written in, so
        // the test still works if the tab order changes.
        int sizeTab = view.tabs.indexOf(StyleTab.Size);
        view.tabLayout.getTabAt(sizeTab).select();
        // Robolectric lays nothing out by itself, so the view gets a fixed 1080x1200 size and
        // layout. The pager can then make its pages once the main looper runs its posted work.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1200);
        ShadowLooper.idleMainLooper();

        // This relies on the pager's pages having the same adapter positions as the tabs.
        RecyclerView pages = (RecyclerView) view.viewPager.getChildAt(0);
        View page = pages.findViewHolderForAdapterPosition(sizeTab).itemView;
        assertTrue(page instanceof ColorSelectPanel);
        SeekBar sizeBar = page.findViewById(R.id.import_face_btn).findViewById(R.id.cut_type_swithc);
        // A touch to the bar's end, as a user drags it; a programmatic setProgress is a refresh and
        // writes nothing.
        long now = SystemClock.uptimeMillis();
        sizeBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Releasing at the bar's full width moves the thumb to the bar's end.
        sizeBar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, sizeBar.getWidth(), 1, 0));

        // The delta makes this a floating-point comparison of the font size.
        assertEquals(48, CaptionEditStore.getInstance().getCaptionInfo().getTemplateItem().getForeground().getFontSize(), 0.001);
    }
}
