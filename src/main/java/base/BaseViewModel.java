package base;

import androidx.lifecycle.ViewModel;

import app.remote.CaptionApiRepository;

/**
 * Base of the app's view models; the screens' BaseActivity and fragments take any subclass.
 * captionApi is the view model's server client; its requests end when the view model is cleared.
 */
public class BaseViewModel extends ViewModel {

    public final CaptionApiRepository captionApi = new CaptionApiRepository();

    @Override
    protected void onCleared() {
        super.onCleared();
        captionApi.clearDisposables();
    }
}
