/*
 * One request loads the user's time cards and another deletes a card by id. Each result goes to
 * its own LiveData, which the screen observes. The delete result hands back the list position that
 * the caller passed in, so the screen can remove that row without reloading the list.
 */
package viewmodel;

import androidx.lifecycle.MutableLiveData;

import java.util.List;

import ai.ixtero.caption.comm.model.response.HisCardData;
import ai.ixtero.caption.comm.model.response.HisCardResponse;
import ai.ixtero.caption.comm.net.BaseResponse;
import app.api.ResultCallback;
import app.api.RxSchedulers;
import base.BaseViewModel;
import io.reactivex.functions.Consumer;

/**
 * Time-card history screen: the user's time cards (null when loading fails) and the result of
 * deleting one (the row's position, or -1 when the server refuses).
 */
public class TimeHistoryViewModel extends BaseViewModel {

    /**
     * A null value covers a refusal, a request error, and a success with no data or no list.
     */
    private final MutableLiveData<List<HisCardData>> historyCards = new MutableLiveData<>();
    private final MutableLiveData<Integer> deleteResult = new MutableLiveData<>();

    public MutableLiveData<List<HisCardData>> getHistoryCards() {
        return historyCards;
    }

    public MutableLiveData<Integer> getDeleteResult() {
        return deleteResult;
    }

    public void loadHistoryCards() {
        // This uses the same endpoint as TimeLeaveViewModel, which adds up the remaining time of
        // the same cards.
        captionApi.disposables.add(captionApi.api.getWebTimeCard().compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseResponse<HisCardResponse>>() {
                    @Override
                    public void accept(BaseResponse<HisCardResponse> response) {
                        historyCards.setValue(response.isSuccess() && response.getData() != null
                                ? response.getData().getUserWebTimeCardList() : null);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        historyCards.setValue(null);
                    }
                }));
    }

    /**
     * The position is never checked against the id; it is only echoed back on success, so the
     * caller must pass the row that actually holds this card.
     */
    public void deleteCard(final int position, Integer id) {
        captionApi.deleteItem(id, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                // The Boolean data is ignored, so any success callback counts as a deletion.
                deleteResult.setValue(position);
            }

            @Override
            public void onMessage(String msg) {
                // -1 signals failure, so observers must test for it before using the value as an
                // index.
                deleteResult.setValue(-1);
            }
        });
    }
}
