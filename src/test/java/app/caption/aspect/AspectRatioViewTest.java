/*
 * Builds the aspect-ratio panel inside a bare activity and records what its listener receives.
 * Tapping the row at adapter position 2 must report the 16:9 ratio.
 */
package app.caption.aspect;

import static org.junit.Assert.assertEquals;
import android.app.Activity;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import ai.ixtero.caption.comm.model.VideoRatio;
import cn.norvofen.caption.R;

@RunWith(RobolectricTestRunner.class)
/**
 * B22 aspect ratio: the editor's ratio panel lists the five ratios; tapping one hands that ratio to
 * the panel's listener (the editor then changes the video's ratio).
 */
public class AspectRatioViewTest {
    @Test
    public void tappingARatioReportsIt() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        AspectRatioView v = new AspectRatioView(a);
        a.setContentView(v);
        final VideoRatio[] got = new VideoRatio[1];
        v.setActionListener(new AspectRatioView.ActionListener() {
            public void onRatioSelected(AspectRatioView.RatioModel m) { got[0] = m.getRatio(); }
            public void onBack() {}
        });
        // A current ratio is set first. The tap below must report the tapped row's ratio, not this
        // one.
        v.setCurrentRatio(VideoRatio.RATIO_1_1_instagram);
        RecyclerView list = v.findViewById(R.id.list);
        // Exact 1080x600 specs and a layout give the list a size. Idling the main looper then runs
        // posted updates, so the row's holder exists when it is requested.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 600);
        ShadowLooper.idleMainLooper();
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(VideoRatio.RATIO_16_9_youtube, got[0]);
    }
}
