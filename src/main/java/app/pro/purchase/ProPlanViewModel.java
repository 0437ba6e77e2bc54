/*
 * Builds the plan list for a subscription screen by joining the server's plan list with the store
 * ProductDetails cached in BillingManager, so each shown plan carries the store's formatted price,
 * currency and numeric price. loadProInfo posts the joined list to subscriptions and the first
 * trial plan to trialInfo. loadSubscriptions does the same join for the regular list but hands it
 * to a caller's Observer instead. purchaseOrder and loadUserInfo fill orderInfo, errorMessage and
 * userInfo. The remaining methods format prices or read one product's base-plan price straight
 * from the store cache, returning empty or zero when the product is missing there.
 */
package app.pro.purchase;

import ai.ixtero.caption.comm.manager.UserSessionManager;
import ai.ixtero.caption.comm.model.response.ProInfoResponse;
import ai.ixtero.caption.comm.model.response.ProOrderInfo;
import ai.ixtero.caption.comm.model.response.ProUserInfo;
import ai.ixtero.caption.comm.model.response.SubscribeInfo;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.android.billingclient.api.ProductDetails;

import app.billing.BillingManager;
import app.net.JsonCallback;

import base.BaseViewModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProPlanViewModel extends BaseViewModel {
    public final MutableLiveData<String> errorMessage = new MutableLiveData<>();
    public final MutableLiveData<List<SubscribeInfo>> subscriptions = new MutableLiveData<>();
    public final MutableLiveData<SubscribeInfo> trialInfo = new MutableLiveData<>();
    public MutableLiveData<ProOrderInfo> orderInfo= new MutableLiveData<>();
    public final MutableLiveData<ProUserInfo> userInfo = new MutableLiveData<>();

    public void loadProInfo(boolean isNewUser,boolean isRecallUser){
        MivoViaRepository.getProInfo(isNewUser,isRecallUser,false ,new JsonCallback<ProInfoResponse>() {
            @Override
            public void onMessage(String message) {
                super.onMessage(message);
                subscriptions.setValue(null);
            }

            @Override
            public void onSuccess(ProInfoResponse data) {
                List<SubscribeInfo> subscribeInfoList = new ArrayList<>();
                // A null or empty server list returns without touching subscriptions or trialInfo,
                // so observers see no change rather than null.
                if(data==null||data.getSubscriptionList()==null||data.getSubscriptionList().isEmpty()){
                    return;
                }
                HashMap<String, ProductDetails> productDetails = BillingManager.getInstance().getProductDetails();
                // With no store details cached nothing can be priced, so the list is cleared to
                // null and the trial list is skipped as well.
                if(productDetails.isEmpty()){
                    subscriptions.setValue(null);
                }else{
                    for (SubscribeInfo info : data.getSubscriptionList()) {
                        // Server plans the store does not know are dropped, so the posted list
                        // holds only store-backed products.
                        if(productDetails.containsKey(info.getProductId())){
                            ProductDetails productDetail = productDetails.get(info.getProductId());
                            // Every matching base-plan offer overwrites the prices in turn, so if
                            // a product has several, the last one in list order wins.
                            for (ProductDetails.SubscriptionOfferDetails offerDetail : productDetail.getSubscriptionOfferDetails()) {

                                //basePlan维度信息，不包含offer信息
                                if(TextUtils.isEmpty(offerDetail.getOfferId()) && !TextUtils.isEmpty(offerDetail.getBasePlanId()) &&offerDetail.getPricingPhases().getPricingPhaseList().size() !=0 ){
                                    info.setGpPrice(offerDetail.getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice());
                                    info.setCurrency(offerDetail.getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode());
                                    // Store amounts are in micros, so 9990000 becomes 9.99; a
                                    // float keeps about seven significant digits, so very large
                                    // amounts may round.
                                    float money = offerDetail.getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros() * 1.0f;
                                    float temp = money / 1000000f; //单位转换，谷歌按照微单位计算
                                    info.setPrice(temp);
                                }
                            }
                            // The plan is kept even if no offer matched, and in that case its
                            // prices stay whatever SubscribeInfo already held.
                            subscribeInfoList.add(info);
                        }
                    }
                    // An empty join posts null instead of an empty list, so observers only need to
                    // test for null.
                    if(!subscribeInfoList.isEmpty()){
                        subscriptions.setValue(subscribeInfoList);
                    }else{
                        subscriptions.setValue(null);
                    }
                    if(data.getTrialSubscriptionList()!=null &&!data.getTrialSubscriptionList().isEmpty()){
                        //试用商品取第一个方案的第二个价格阶段
                        SubscribeInfo subscriptionSingle = data.getTrialSubscriptionList().get(0);
                        // Only the first trial plan is used, and only if the store has details for
                        // it.
                        if(BillingManager.getInstance().getProductDetails().containsKey(subscriptionSingle.getProductId())){
                            ProductDetails productDetail = BillingManager.getInstance().getProductDetails().get(subscriptionSingle.getProductId());
                            // Index 1 requires the first offer to have at least two pricing
                            // phases, and the first offer is taken whether or not it is a base
                            // plan.
                            ProductDetails.PricingPhase pricingPhase = productDetail.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(1);
                            if(pricingPhase!=null){
                                // Only the display price and currency are copied; setPrice is not
                                // called, so the trial's numeric price is left as it was.
                                subscriptionSingle.setGpPrice(pricingPhase.getFormattedPrice());
                                subscriptionSingle.setCurrency(pricingPhase.getPriceCurrencyCode());
                                trialInfo.setValue(subscriptionSingle);
                            }
                        }

                    }


                }
            }
        });
    }
    /**
     * renewalType is passed to the repository unchanged, and the result lands in orderInfo or
     * errorMessage.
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


    public MutableLiveData<SubscribeInfo> getTrialInfo() {
        return trialInfo;
    }

    public MutableLiveData<ProOrderInfo> getOrderInfo() {
        return orderInfo;
    }

    public String formatPrice(float price) {
        // Whole amounts use grouping and no decimals, so 1200f gives "1,200"; other amounts get
        // two decimals, so 9.5f gives "9.50". DecimalFormat uses the default locale's symbols, so
        // the separators follow the device locale.
        if(price == (int)price) {
            return new DecimalFormat("#,###").format((int)price);
        }
        return new DecimalFormat("0.00").format(price);
    }

    public String stripNumbers(String input) {
        // Digits, commas, dots and hyphens are removed and everything else is kept, so "NT$1,200"
        // gives "NT$" and "9,99 €" gives " €" with its space.
        return input.replaceAll("[\\d,.-]", ""); //截取$,nt$,rp等货币符号
    }

    public String formatMonthlyPrice(float price) {
        // Spreads a yearly price over twelve months: 119.88f gives about 9.99 and prints "9.99",
        // while 120f gives "10".
        return formatPrice(price / 12f);
    }

    /**
     * Runs the same join as loadProInfo with both user flags false, but with no trial handling and
     * no LiveData: the observer is called directly with the list or null. On a null or empty
     * server list the observer is never called.
     */
    public void loadSubscriptions(Observer<List<SubscribeInfo>> observer){
        MivoViaRepository.getProInfo(false,false,false ,new JsonCallback<ProInfoResponse>() {
            @Override
            public void onMessage(String message) {
                super.onMessage(message);
                observer.onChanged(null);
            }

            @Override
            public void onSuccess(ProInfoResponse data) {
                List<SubscribeInfo> subscribeInfoList = new ArrayList<>();
                if(data==null||data.getSubscriptionList()==null||data.getSubscriptionList().isEmpty()){
                    return;
                }
                HashMap<String, ProductDetails> productDetails = BillingManager.getInstance().getProductDetails();
                if(productDetails.isEmpty()){
                    observer.onChanged(null);
                }else{
                    for (SubscribeInfo info : data.getSubscriptionList()) {
                        if(productDetails.containsKey(info.getProductId())){
                            ProductDetails productDetail = productDetails.get(info.getProductId());
                            for (ProductDetails.SubscriptionOfferDetails offerDetail : productDetail.getSubscriptionOfferDetails()) {
                                //basePlan维度信息，不包含offer信息
                                if(TextUtils.isEmpty(offerDetail.getOfferId()) && !TextUtils.isEmpty(offerDetail.getBasePlanId()) &&!offerDetail.getPricingPhases().getPricingPhaseList().isEmpty() ){
                                    info.setGpPrice(offerDetail.getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice());
                                    info.setCurrency(offerDetail.getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode());
                                    float money = offerDetail.getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros() * 1.0f;
                                    float temp = money / 1000000f; //单位转换，谷歌按照微单位计算
                                    info.setPrice(temp);
                                }
                            }
                            subscribeInfoList.add(info);
                        }
                    }
                    if(!subscribeInfoList.isEmpty()){
                        observer.onChanged(subscribeInfoList);
                    }else{
                        observer.onChanged(null);
                    }
                }
            }
        });
    }

    /**
     * Returns the first base-plan offer's formatted price; unlike the loops in the loaders, the
     * first match wins here. An empty id, an unknown product, no offers or no base-plan offer all
     * give "".
     */
    public String getPriceText(String productId){
        if(TextUtils.isEmpty(productId)){
            return "";
        }
        HashMap<String, ProductDetails> productDetailMap = BillingManager.getInstance().getProductDetails();
        ProductDetails productDetails = productDetailMap.get(productId);

        if(productDetails == null ){
            return "";
        }
        if(productDetails.getSubscriptionOfferDetails()==null){
            return "";
        }
        for (ProductDetails.SubscriptionOfferDetails offerDetail : productDetails.getSubscriptionOfferDetails()) {

            if(TextUtils.isEmpty(offerDetail.getOfferId()) &&!TextUtils.isEmpty(offerDetail.getBasePlanId()) &&offerDetail.getPricingPhases().getPricingPhaseList().size() !=0 ){
                return offerDetail.getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
            }
        }
        return "";
    }

    /**
     * Returns the first base-plan offer's price converted from micros, so 4990000 gives 4.99,
     * without dividing by twelve; formatMonthlyPrice does that division. A null or unknown id, no
     * offers or no match give 0f.
     */
    public float getMonthlyPrice(String productId){

        HashMap<String, ProductDetails> productDetailMap = BillingManager.getInstance().getProductDetails();
        ProductDetails productDetails = productDetailMap.get(productId);

        if(productDetails == null ){
            return 0f;
        }
        if(productDetails.getSubscriptionOfferDetails()==null){
            return 0f;
        }
        for (ProductDetails.SubscriptionOfferDetails offerDetail : productDetails.getSubscriptionOfferDetails()) {

            if(TextUtils.isEmpty(offerDetail.getOfferId()) &&!TextUtils.isEmpty(offerDetail.getBasePlanId()) &&offerDetail.getPricingPhases().getPricingPhaseList().size() !=0 ){
                return offerDetail.getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros()*1f/1000_000f;
            }
        }
        return 0f;
    }

    public void loadUserInfo(){
        // Logged-out callers get no request and no update, and a message clears userInfo to null.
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
