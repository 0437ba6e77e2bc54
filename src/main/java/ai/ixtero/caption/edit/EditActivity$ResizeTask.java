/*
 * Holds a width, height and frame rate captured at construction. When run, it hands them to the
 * preview view reached through the activity's binding, then shows the panel.
 */
package ai.ixtero.caption.edit;

import app.ui.binding2.EditTitleBarBinding;

public class EditActivity$ResizeTask implements Runnable {
    public final int width;

    public final EditActivity activity;

    public final int height;

    public final int fps;

    public EditActivity$ResizeTask(final EditActivity activity, final int v, final int v1, final int v2) {
        this.activity = activity;
        this.width = v;
        this.height = v1;
        this.fps = v2;
    }

    @Override
    public void run() {
        ((EditTitleBarBinding)EditActivity.getEmojiBinding(this.activity)).container.previewView.setVideoSize(this.width, this.height, this.fps);
        // The panel is shown only after the preview already has its new size.
        EditActivity.setPanelShown(this.activity, true);
    }
}
