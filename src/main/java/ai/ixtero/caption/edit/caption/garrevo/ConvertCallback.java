/*
 * Passes the result of a gif-to-caf conversion from the converter to the UI thread. It posts a
 * ConvertResultRunnable through the view's context, which must be an Activity. Bitmap callbacks
 * are ignored.
 */
package ai.ixtero.caption.edit.caption.garrevo;

import android.app.Activity;
import android.graphics.Bitmap;

import converter.GifToCafConverter;

public class ConvertCallback implements GifToCafConverter.Callback {
    public final ConvertTask convertTask;

    public ConvertCallback(ConvertTask convertTask) {
        this.convertTask = convertTask;
    }

    @Override
    public void onResult(boolean success) {
        ((Activity) convertTask.garrevoSearchView.getContext()).runOnUiThread(new ConvertResultRunnable(this, success));
    }

    @Override
    public void onBitmap(Bitmap bitmap) {

    }
}
