package home;

import androidx.lifecycle.MutableLiveData;

import ai.ixtero.caption.comm.model.response.HomeFeaturedResponse;
import app.api.ResultCallback;
import app.caption.api.CaptionApiRepository;
import base.BaseViewModel;

/**
 * View model of the home page: which AI entries the server features there.
 */
public class HomeViewModel extends BaseViewModel {
    public final MutableLiveData<HomeFeaturedResponse> homeFeaturedLiveData = new MutableLiveData<>();
    public final CaptionApiRepository repository = new CaptionApiRepository();

    public MutableLiveData<HomeFeaturedResponse> getHomeFeatured() {
        return homeFeaturedLiveData;
    }

    /** A failed request leaves the last value, so the entries keep their state. */
    public void loadData() {
        repository.getHomeFeatured(new ResultCallback<HomeFeaturedResponse>() {
            @Override
            public void onSuccess(HomeFeaturedResponse data) {
                homeFeaturedLiveData.setValue(data);
            }
        });
    }
}
