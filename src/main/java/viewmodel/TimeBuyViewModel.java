/*
 * Each of the three loaders sends one Rx request through captionApi.api, composed with
 * RxSchedulers.ioToMain, and adds the subscription to captionApi.disposables, so it shares that
 * container with the other requests made through captionApi. Every request ends by writing one
 * LiveData, either from the server's response or from its error consumer. The screen runs
 * buyTimeCard and waits for buyResponse before opening the store. It then runs verifyPurchase with
 * that order's id and the store's purchase token. Nothing here enforces that order.
 */
package viewmodel;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import ai.ixtero.caption.comm.model.response.BuyTimeCardResponse;
import ai.ixtero.caption.comm.model.response.TimeCard;
import ai.ixtero.caption.comm.model.response.TimeCardResponse;
import ai.ixtero.caption.comm.net.BaseResponse;
import app.api.RxSchedulers;
import base.BaseViewModel;
import io.reactivex.functions.Consumer;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Time-card buy screen: the cards for sale, the server order for the chosen card (before the
 * store's purchase sheet opens) and the server's check of the store's purchase. Each result is
 * null (or false) when the server refuses or cannot be reached.
 */
public class TimeBuyViewModel extends BaseViewModel {

    /**
     * Null after a refusal or a failed request, but also after a successful response whose list
     * itself is null; observers cannot tell these cases apart.
     */
    private final MutableLiveData<List<TimeCard>> timeCardList = new MutableLiveData<>();
    /**
     * Holds the order data of a successful response. Null means a refusal, an error, or a success
     * that carried no data.
     */
    private final MutableLiveData<BuyTimeCardResponse> buyResponse = new MutableLiveData<>();
    /**
     * True only when the server reports success. A network or parse error gives false, the same as
     * a refusal.
     */
    private final MutableLiveData<Boolean> verifyResult = new MutableLiveData<>();

    public MutableLiveData<List<TimeCard>> getTimeCardList() {
        return timeCardList;
    }

    public MutableLiveData<BuyTimeCardResponse> getBuyResponse() {
        return buyResponse;
    }

    public MutableLiveData<Boolean> getVerifyResult() {
        return verifyResult;
    }

    public void loadTimeCards() {
        captionApi.disposables.add(captionApi.api.getTimeCardList().compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseResponse<TimeCardResponse>>() {
                    @Override
                    public void accept(BaseResponse<TimeCardResponse> response) {
                        // Both the success flag and the data are checked before the list is read,
                        // so a success with no data posts null instead of throwing.
                        timeCardList.setValue(response.isSuccess() && response.getData() != null
                                ? response.getData().getLangAllWebTimeCardList() : null);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Errors land here instead of reaching the Rx error path, and posting null
                        // lets the screen stop waiting.
                        timeCardList.setValue(null);
                    }
                }));
    }

    /** Makes the server's order for the store item of the chosen card. */
    public void buyTimeCard(String itemId) {
        Map<String, Object> params = new HashMap<>();
        // The server reads the store item id under the JSON key productId.
        params.put("productId", itemId);
        captionApi.disposables.add(captionApi.api.buyTimeCardGooglePlay(jsonBody(params)).compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseResponse<BuyTimeCardResponse>>() {
                    @Override
                    public void accept(BaseResponse<BuyTimeCardResponse> response) {
                        // Only the success flag is checked here; a success without data simply
                        // passes null through.
                        buyResponse.setValue(response.isSuccess() ? response.getData() : null);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        buyResponse.setValue(null);
                    }
                }));
    }

    /** Asks the server to check the store's purchase (its token) against the order. */
    public void verifyPurchase(long orderId, String purchaseInfo) {
        Map<String, Object> params = new HashMap<>();
        // orderId is boxed as a Long, so the JSON body carries it as a number; the purchase token
        // goes as a string.
        params.put("orderId", orderId);
        params.put("purchaseToken", purchaseInfo);
        captionApi.disposables.add(captionApi.api.checkGooglePlayPurchase(jsonBody(params)).compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseResponse<String>>() {
                    @Override
                    public void accept(BaseResponse<String> response) {
                        // Only the success flag counts; the response's string data is not read.
                        verifyResult.setValue(response.isSuccess());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        verifyResult.setValue(false);
                    }
                }));
    }

    /**
     * Turns the map into a JSON object text, for example {"productId":"card1"}, and sends it as
     * application/json. OkHttp adds a UTF-8 charset because the media type names none.
     */
    static RequestBody jsonBody(Map<String, Object> params) {
        return RequestBody.create(MediaType.parse("application/json"), new JSONObject(params).toString());
    }
}
