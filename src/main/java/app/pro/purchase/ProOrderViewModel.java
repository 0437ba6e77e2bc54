/*
 * Wraps two requests for a purchase screen and exposes their results as LiveData. purchaseOrder
 * asks the repository for an order on the given product, passing a constant 0 where
 * ProPlanViewModel passes a renewalType, and posts the order to orderInfo or the message to
 * errorMessage. loadUserInfo fetches the user's Pro info into userInfo, and screens read every
 * result by observing the getters.
 */
package app.pro.purchase;

import ai.ixtero.caption.comm.manager.UserSessionManager;
import ai.ixtero.caption.comm.model.response.ProOrderInfo;
import ai.ixtero.caption.comm.model.response.ProUserInfo;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import app.net.JsonCallback;

import base.BaseViewModel;

public class ProOrderViewModel extends BaseViewModel {

    public final MutableLiveData<String> errorMessage = new MutableLiveData<>();
    public MutableLiveData<ProOrderInfo> orderInfo= new MutableLiveData<>();
    public final MutableLiveData<ProUserInfo> userInfo = new MutableLiveData<>();


    public void purchaseOrder(Context context,int productId){
        MivoViaRepository.getProOrder(context, productId, 0, new JsonCallback<ProOrderInfo>() {
            @Override
            public void onMessage(String message) {
                super.onMessage(message);
                errorMessage.setValue(message);

            }

            @Override
            public void onSuccess(ProOrderInfo data) {
                orderInfo.setValue(data);
            }
        });
    }

    public MutableLiveData<String> getErrorMessage() {
        return errorMessage;
    }

    public MutableLiveData<ProOrderInfo> getOrderInfo() {
        return orderInfo;
    }

    public void loadUserInfo(){
        // Without a logged-in session no request is made and userInfo keeps its previous value.
        if(!UserSessionManager.getInstance().isLoggedIn()){
            return;
        }
        MivoViaRepository.getProUserInfo(new JsonCallback<ProUserInfo>() {
            @Override
            public void onMessage(String message) {
                super.onMessage(message);
                // A message clears userInfo to null, so observers must accept null.
                userInfo.setValue(null);

            }

            @Override
            public void onSuccess(ProUserInfo data) {
                userInfo.setValue(data);
            }
        });
    }

    public MutableLiveData<ProUserInfo> getUserInfo() {
        return userInfo;
    }
}
