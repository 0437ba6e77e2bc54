/*
 * Prices the plans for a price screen by joining the V7 server list with the store ProductDetails
 * cached in BillingManager, then posts the store-backed plans to subscriptions. The list is
 * requested with the new-user flag set and the recall flag clear. purchaseOrder and loadUserInfo
 * fill orderInfo, errorMessage and userInfo. The string helpers turn a store price string into a
 * currency symbol and a symbol position for display.
 */
package app.pro.purchase;

import ai.ixtero.caption.comm.manager.UserSessionManager;
import ai.ixtero.caption.comm.model.response.ProInfoResponseV7;
import ai.ixtero.caption.comm.model.response.ProOrderInfo;
import ai.ixtero.caption.comm.model.response.ProUserInfo;
import ai.ixtero.caption.comm.model.response.SubscribeInfo;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.ProductDetails;

import app.billing.BillingManager;
import app.net.JsonCallback;

import base.BaseViewModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProPriceViewModel extends BaseViewModel {
    public final MutableLiveData<String> errorMessage = new MutableLiveData<>();
    public final MutableLiveData<List<SubscribeInfo>> subscriptions = new MutableLiveData<>();
    public MutableLiveData<ProOrderInfo> orderInfo= new MutableLiveData<>();
    public final MutableLiveData<ProUserInfo> userInfo = new MutableLiveData<>();

    public void loadSubscriptions(){
        MivoViaRepository.getProInfoV7(true,false, new JsonCallback<ProInfoResponseV7>() {
            @Override
            public void onMessage(String message) {
                super.onMessage(message);
                subscriptions.setValue(null);
            }

            @Override
            public void onSuccess(ProInfoResponseV7 data) {
                List<SubscribeInfo> subscribeInfoList = new ArrayList<>();
                // A null or empty server list returns without posting, so subscriptions keeps its
                // previous value.
                if(data==null||data.getSubscriptionList()==null||data.getSubscriptionList().isEmpty()){
                    return;
                }
                HashMap<String, ProductDetails> productDetails = BillingManager.getInstance().getProductDetails();
                // With no store details cached the list is cleared to null.
                if(productDetails.isEmpty()){
                    subscriptions.setValue(null);
                }else{
                    for (SubscribeInfo info : data.getSubscriptionList()) {
                        if(productDetails.containsKey(info.getProductId())){
                            ProductDetails productDetail = productDetails.get(info.getProductId());
                            // Each matching base-plan offer overwrites the prices, so the last one
                            // in list order wins; plans with no match are still added with their
                            // old prices.
                            for (ProductDetails.SubscriptionOfferDetails offerDetail : productDetail.getSubscriptionOfferDetails()) {
                                //basePlan维度信息，不包含offer信息
                                if(TextUtils.isEmpty(offerDetail.getOfferId()) && !TextUtils.isEmpty(offerDetail.getBasePlanId()) &&offerDetail.getPricingPhases().getPricingPhaseList().size() !=0 ){
                                        info.setGpPrice(offerDetail.getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice());
                                    info.setCurrency(offerDetail.getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode());
                                    //所有币种一律按/1000000取
                                    float money = offerDetail.getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros() * 1.0f;
                                    // For example, 4990000 micros becomes 4.99.
                                    float temp = money / 1000000f; //单位转换，谷歌按照微单位计算
                                    info.setPrice(temp);
                                }
                            }
                            subscribeInfoList.add(info);
                        }
                    }
                    // An empty join posts null, not an empty list.
                    if(!subscribeInfoList.isEmpty()){
                        subscriptions.setValue(subscribeInfoList);

                    }else{
                        subscriptions.setValue(null);
                    }
                }
            }
        });
    }
    /**
     * Order failures go to errorMessage and the order goes to orderInfo.
     */
    public void purchaseOrder(Context context,int productId,int renewalType){
        MivoViaRepository.getProOrder(context, productId, renewalType, new JsonCallback<ProOrderInfo>() {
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

    public MutableLiveData<List<SubscribeInfo>> getSubscriptions() {
        return subscriptions;
    }

    public MutableLiveData<ProOrderInfo> getOrderInfo() {
        return orderInfo;
    }

    public String formatPrice(float price) {
        // 1200f gives "1,200" and 9.5f gives "9.50", with separators taken from the default
        // locale.
        if(price == (int)price) {
            return new DecimalFormat("#,###").format((int)price);
        }
        return new DecimalFormat("0.00").format(price);
    }

    public boolean endsWithNumber(String input) {
        // The input minus digits, commas, dots and hyphens is compared with the input's tail.
        // "$9.99" strips to "$" and does not end with it, giving true; "9,99 €" strips to " €" and
        // does end with it, giving false. A string of only number characters strips to "", which
        // every string ends with, so it gives false.
        if(input.endsWith(input.replaceAll("[\\d,.-]", ""))){
            return false;
        }else{
            return true;
        }
    }
    public String stripNumbers(String input) {
        // Keeps only the non-number characters, so "NT$1,200" gives "NT$".
        return input.replaceAll("[\\d,.-]", ""); //截取$,nt$,rp等货币符号
    }

    public String formatMonthlyPrice(float price) {
        // Divides by twelve before formatting, so 59.88f gives about 4.99 and prints "4.99".
        return formatPrice(price / 12f);
    }

    public void loadUserInfo(){
        // Logged-out callers get no request, and a message clears userInfo to null.
        if(!UserSessionManager.getInstance().isLoggedIn()){
            return;
        }
        MivoViaRepository.getProUserInfo(new JsonCallback<ProUserInfo>() {
            @Override
            public void onMessage(String message) {
                super.onMessage(message);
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
