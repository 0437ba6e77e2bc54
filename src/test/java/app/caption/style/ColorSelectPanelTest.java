/*
 * Binds a template with a fully set foreground (colors, an empty stroke list and a shadow) to the
 * color panel in two modes. In background mode, moving each of the three bars must write its value
 * into the foreground. In size mode, binding alone must leave a stored font size unchanged.
 */
package app.caption.style;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ai.ixtero.caption.comm.model.caption.TemplateItem;
import ai.ixtero.caption.comm.model.caption.style.CaptionFg;
import ai.ixtero.caption.comm.model.caption.style.CaptionFgShadow;
import cn.norvofen.caption.R;

/**
 * B15 caption style: the Background tab (ColorSelectPanel with its background panel) writes the
 * text background's opacity, corner radius and size from its three bars into the template.
 */
@RunWith(RobolectricTestRunner.class)
public class ColorSelectPanelTest {

    private Activity activity;
    private TemplateItem template;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        template = new TemplateItem();
        CaptionFg fg = new CaptionFg();
        fg.setTextColor("#FFFFFF");
        fg.setFontSize(12);
        fg.setTextBackgroundColor("#000000");
        fg.setStrokeLayers(new java.util.ArrayList<>());
        CaptionFgShadow shadow = new CaptionFgShadow();
        shadow.setShadowColor("#000000");
        fg.setShadow(shadow);
        template.setForeground(fg);
    }

    /**
     * Every row of the panel holds its seek bar under the same id. The row is found first by its
     * own id, and then the bar inside it.
     */
    private static SeekBar bar(View panel, int rowId) {
        return panel.findViewById(rowId).findViewById(R.id.cut_type_swithc);
    }

    @Test
    public void backgroundTabSetsOpacityCornersAndSize() {
        ColorSelectPanel panel = new ColorSelectPanel(activity);
        panel.setUseCase(ColorSelectPanel.MODE_BACKGROUND);
        panel.bindTemplate(template, 0);

        bar(panel, R.id.import_face_btn).setProgress(40);
        bar(panel, R.id.import_rev).setProgress(30);
        bar(panel, R.id.impoert_cur).setProgress(70);
        CaptionFg fg = template.getForeground();
        // Opacity is stored as a fraction, so progress 40 becomes 0.4. Corner radius and size keep
        // the raw progress, 30 and 70.
        assertEquals(0.4f, fg.getTextBackgroundColorTransparency(), 0.001);
        assertEquals(30, fg.getTextBackgroundRadiusRatio(), 0.001);
        assertEquals(70, fg.getTextBackgroundPaddingRatio(), 0.001);
    }

    @Test
    public void sizeTabKeepsAStoredSizeBetweenBarSteps() {
        // 29 is chosen to fall between the bar's steps. Binding must leave it at 29 and not move
        // it to a step.
        template.getForeground().setFontSize(29);
        ColorSelectPanel panel = new ColorSelectPanel(activity);
        panel.setUseCase(ColorSelectPanel.MODE_SIZE);
        panel.bindTemplate(template, 0);
        assertEquals(29, template.getForeground().getFontSize(), 0.001);
    }
}
