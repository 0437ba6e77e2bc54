/*
 * One request fetches the user's time cards, adds up each card's remaining seconds, and posts the
 * total as text. A refusal, missing data or a request error posts null instead. The total is built
 * in a long and formatted only once, after every card has been counted.
 */
package viewmodel;

import androidx.lifecycle.MutableLiveData;

import ai.ixtero.caption.base.utils.TimeFormatUtils;
import ai.ixtero.caption.comm.model.response.HisCardData;
import ai.ixtero.caption.comm.model.response.HisCardResponse;
import ai.ixtero.caption.comm.net.BaseResponse;
import app.api.RxSchedulers;
import base.BaseViewModel;
import io.reactivex.functions.Consumer;

/**
 * Remaining-time screen: the time left on all of the user's time cards, as "HH:mm:ss" text; null
 * when the server refuses or cannot be reached.
 */
public class TimeLeaveViewModel extends BaseViewModel {

    private final MutableLiveData<String> remainingTime = new MutableLiveData<>();

    public MutableLiveData<String> getRemainingTime() {
        return remainingTime;
    }

    public void loadRemainingTime() {
        captionApi.disposables.add(captionApi.api.getWebTimeCard().compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseResponse<HisCardResponse>>() {
                    @Override
                    public void accept(BaseResponse<HisCardResponse> response) {
                        // A missing response body posts null rather than a zero time, so the
                        // screen can tell a failed load from an empty balance.
                        if (!response.isSuccess() || response.getData() == null) {
                            remainingTime.setValue(null);
                            return;
                        }
                        // The total is kept in a long so that summing many cards cannot overflow
                        // an int.
                        long seconds = 0;
                        // A null card list counts as zero seconds and is still formatted, unlike a
                        // null response body.
                        if (response.getData().getUserWebTimeCardList() != null) {
                            for (HisCardData card : response.getData().getUserWebTimeCardList()) {
                                // Cards with no remaining time are skipped rather than unboxed,
                                // which would throw.
                                if (card.getRemainingTime() != null) {
                                    seconds += card.getRemainingTime();
                                }
                            }
                        }
                        // For example, cards with 3600 and 125 seconds left add up to 3725, shown
                        // as 01:02:05 in the HH:mm:ss text.
                        remainingTime.setValue(TimeFormatUtils.formatHms(seconds));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        remainingTime.setValue(null);
                    }
                }));
    }
}
