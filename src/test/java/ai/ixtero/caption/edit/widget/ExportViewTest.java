package ai.ixtero.caption.edit.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.norvofen.caption.R;

/**
 * The export screen of the editor (ExportView): while exporting, a "success" whose output file is
 * missing leaves the exporting state as it was; a failed export shows the error state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ExportViewTest {

    @Test
    public void failedExportShowsTheErrorAndAMissingOutputChangesNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExportView view = new ExportView(activity);
        activity.setContentView(view);
        View errorIcon = view.findViewById(R.id.iv_error);
        TextView title = view.findViewById(R.id.titleText);
        view.showExportingState();

        view.onExportResult(0, activity.getCacheDir() + "/no-such-export.mp4");
        assertEquals(View.GONE, errorIcon.getVisibility());
        assertEquals(activity.getString(R.string.export_text2), title.getText().toString());

        view.onExportResult(1, null);
        assertEquals(View.VISIBLE, errorIcon.getVisibility());
        assertEquals(activity.getString(R.string.export_text5), title.getText().toString());
    }
}
