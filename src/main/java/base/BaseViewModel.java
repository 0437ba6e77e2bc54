package base;

import androidx.lifecycle.ViewModel;

import app.caption.api.CaptionApiRepository;
import app.remote.ClipEditRepository;

/**
 * Base of the app's view models; the screens' BaseActivity and fragments take any subclass.
 * captionApi is the view model's server client; its requests end when the view model is cleared.
 */
public class BaseViewModel extends ViewModel {

    public final CaptionApiRepository captionApi = new CaptionApiRepository();

    /** The same client under the name the purchase, home and picker view models read. */
    public final CaptionApiRepository MivoViaRepository = captionApi;

    /** The same client under the name the AI video editor's view model reads. */
    public final CaptionApiRepository captionRepository = captionApi;

    /** The local store of projects' clip edit files (the AI video view models read and write it). */
    public final ClipEditRepository clipEditRepository = new ClipEditRepository();

    @Override
    protected void onCleared() {
        super.onCleared();
        captionApi.release();
    }
}
