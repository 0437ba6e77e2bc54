/*
 * Fetches idea categories and explore-page videos through MivoViaRepository and exposes each
 * result in its own LiveData. Both callbacks publish with postValue, which LiveData accepts from
 * any thread. A failure shows the message as a toast and posts null, so observers must treat null
 * as a failed load.
 */
package app.mivovia;

import ai.ixtero.caption.base.utils.ToastUtils;
import ai.ixtero.caption.comm.model.response.ExploreVideoResponse;
import ai.ixtero.caption.comm.model.response.IdeaTypeResponse;

import androidx.lifecycle.MutableLiveData;

import app.net.JsonCallback;

import base.BaseViewModel;

import org.json.JSONException;

public class ExploreViewModel extends BaseViewModel {
    public final MutableLiveData<ExploreVideoResponse> exploreVideoData = new MutableLiveData<>();
    public final MutableLiveData<IdeaTypeResponse> ideaTypeData = new MutableLiveData<>();

    public MutableLiveData<ExploreVideoResponse> getExploreVideoData() {
        return exploreVideoData;
    }

    public MutableLiveData<IdeaTypeResponse> getIdeaTypeData() {
        return ideaTypeData;
    }

    public void fetchIdeaTypes(int langCode) {
        MivoViaRepository.getIdeaTypes(
                langCode,
                new JsonCallback<IdeaTypeResponse>() {
                    @Override
                    public void onMessage(String msg) {
                        // Calls super first, then shows the toast and posts null so observers
                        // don't keep showing an earlier successful result.
                        super.onMessage(msg);
                        ToastUtils.getInstance().showText(msg);
                        ideaTypeData.postValue(null);
                    }

                    @Override
                    public void onSuccess(IdeaTypeResponse data) throws JSONException {
                        ideaTypeData.postValue(data);
                    }
                }
        );
    }

    /**
     * lastPageMaxSeq and categoryType go straight to the repository. Each response replaces the
     * previous value in exploreVideoData rather than adding to it, so any paging accumulation is
     * left to the observer.
     */
    public void fetchExploreVideos(int lastPageMaxSeq,
                                   int categoryType) {
        MivoViaRepository.getExploreVideos(
                lastPageMaxSeq,
                categoryType,
                new JsonCallback<ExploreVideoResponse>() {
                    @Override
                    public void onMessage(String msg) {
                        super.onMessage(msg);
                        ToastUtils.getInstance().showText(msg);
                        exploreVideoData.postValue(null);
                    }

                    @Override
                    public void onSuccess(ExploreVideoResponse data) throws JSONException {
                        exploreVideoData.postValue(data);
                    }
                }
        );
    }
}
