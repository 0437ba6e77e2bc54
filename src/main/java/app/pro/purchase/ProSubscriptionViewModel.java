/*
 * Backs the V7 subscription screens. loadProInfo fetches the regular and discount plan lists,
 * prices each plan the store knows from the phase BillingManager.getFirstPricingPhase returns,
 * marks it as existing, and posts both lists. purchaseOrder creates an order, loadUserInfo reloads
 * the user's Pro state and fetchSubscriptionState asks for a purchase token's state, while the
 * offer, currency and level helpers support choosing and showing a plan. The later block of
 * methods only forwards to these under other names, so several getters return the same LiveData
 * and several actions run the same request.
 */
package app.pro.purchase;

import ai.ixtero.caption.comm.manager.UserSessionManager;
import ai.ixtero.caption.comm.model.response.GoogleSubscriptionState;
import ai.ixtero.caption.comm.model.response.ProInfoResponseV7;
import ai.ixtero.caption.comm.model.response.ProOrderInfo;
import ai.ixtero.caption.comm.model.response.ProUserInfo;
import ai.ixtero.caption.comm.model.response.SubscribeInfo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.ProductDetails;

import app.billing.BillingManager;
import app.net.JsonCallback;

import base.BaseViewModel;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class ProSubscriptionViewModel extends BaseViewModel {
    public final MutableLiveData<String> errorMessage = new MutableLiveData<>();
    public final MutableLiveData<List<SubscribeInfo>> subscriptions = new MutableLiveData<>();
    public final MutableLiveData<List<SubscribeInfo>> discountSubscriptions = new MutableLiveData<>();
    public final MutableLiveData<String> orderErrorMessage = new MutableLiveData<>();
    public MutableLiveData<ProOrderInfo> orderInfo= new MutableLiveData<>();
    public final MutableLiveData<ProUserInfo> userInfo = new MutableLiveData<>();
    public final MutableLiveData<String> subscriptionState = new MutableLiveData<>();

    public void loadProInfo(boolean newUser,boolean recallUser){
        MivoViaRepository.getProInfoV7(newUser,recallUser, new JsonCallback<ProInfoResponseV7>() {
            @Override
            public void onMessage(String message) {
                super.onMessage(message);
                subscriptions.setValue(null);
                discountSubscriptions.setValue(null);
            }

            @Override
            public void onSuccess(ProInfoResponseV7 data) {
                // Both lists are changed in place and posted as the same objects, so the priced
                // fields live on the server's SubscribeInfo instances.
                List<SubscribeInfo> subscribeInfoList = data.getSubscriptionList();
                List<SubscribeInfo> discountList = data.getDiscountPriceList();
                // One snapshot of the store cache prices both lists.
                HashMap<String, ProductDetails> productDetails2 = BillingManager.getInstance().getProductDetails();
                // A missing or empty list, or an empty store cache, posts null for that list; the
                // two lists are handled independently.
                if(subscribeInfoList==null ||subscribeInfoList.isEmpty()||productDetails2.isEmpty()){
                    subscriptions.setValue(null);
                }else{
                    for (SubscribeInfo info : subscribeInfoList) {
                        // Unlike the other plan view models, plans the store lacks stay in the
                        // list without setExist(true) being called, so screens must check isExist
                        // before showing a price.
                        if(productDetails2.containsKey(info.getProductId())){
                            // A null phase leaves the plan unpriced and not marked as existing.
                            ProductDetails.PricingPhase singlePricingPhase = BillingManager.getInstance().getFirstPricingPhase(info.getProductId());
                            if(singlePricingPhase!=null){
                                info.setGpPrice(singlePricingPhase.getFormattedPrice());
                                info.setCurrency(singlePricingPhase.getPriceCurrencyCode());
                                float money = singlePricingPhase.getPriceAmountMicros() * 1.0f;
                                // For example, 9990000 micros becomes 9.99.
                                float temp = money / 1000000f; //单位转换，谷歌按照微单位计算
                                info.setPrice(temp);
                                info.setExist(true);
                            }
                        }

                    }
                    subscriptions.setValue(subscribeInfoList);

                }
                if(discountList==null ||discountList.isEmpty()||productDetails2.isEmpty()){
                    discountSubscriptions.setValue(null);
                }else{
                    // Discount plans go through the same getFirstPricingPhase lookup as regular
                    // ones.
                    for (SubscribeInfo info : discountList) {
                        if(productDetails2.containsKey(info.getProductId())){
                            ProductDetails.PricingPhase singlePricingPhase = BillingManager.getInstance().getFirstPricingPhase(info.getProductId());
                            if(singlePricingPhase!=null){
                                info.setGpPrice(singlePricingPhase.getFormattedPrice());
                                info.setCurrency(singlePricingPhase.getPriceCurrencyCode());
                                float money = singlePricingPhase.getPriceAmountMicros() * 1.0f;
                                float temp = money / 1000000f; //单位转换，谷歌按照微单位计算
                                info.setPrice(temp);
                                info.setExist(true);
                            }
                        }

                    }
                    discountSubscriptions.setValue(discountList);

                }
            }
        });
    }
    public void purchaseOrder(Context context,int productId,int renewalType){
        MivoViaRepository.getProOrder(context, productId, renewalType, new JsonCallback<ProOrderInfo>() {
            @Override
            public void onMessage(String message) {
                super.onMessage(message);
                // Order failures go to orderErrorMessage rather than errorMessage.
                orderErrorMessage.setValue(message);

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

    public MutableLiveData<List<SubscribeInfo>> getDiscountSubscriptions() {
        return discountSubscriptions;
    }

    public MutableLiveData<String> getOrderErrorMessage() {
        return orderErrorMessage;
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
        // "$9.99" strips to "$", which is not its tail, so the result is true. "9,99 €" strips to
        // " €", which is its tail, so the result is false. A string with no symbol gives false.
        if(input.endsWith(input.replaceAll("[\\d,.-]", ""))){
            return false;
        }else{
            return true;
        }
    }
    public String stripNumbers(String input) {
        // Keeps the non-number characters, so "Rp 15.000" gives "Rp ".
        return input.replaceAll("[\\d,.-]", ""); //截取$,nt$,rp等货币符号
    }

    public String formatMonthlyPrice(float price) {
        // 59.88f spread over twelve months gives about 4.99 and prints "4.99".
        return formatPrice(price / 12f);
    }

    public void loadUserInfo(){
        // Logged-out callers get no request and userInfo keeps its value; a message clears it to
        // null.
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

    public String getPlayStoreVersion(Context context) {
        String PLAY_STORE_PACKAGE_NAME = "com.android.vending";
        try {
            // Returns the store app's versionName, or the literal "Not Installed" when the package
            // is not found, so callers compare against that text.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(PLAY_STORE_PACKAGE_NAME, 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Play Store is not installed on the device
            return "Not Installed";
        }
    }

    /**
     * First offer in list order wins: with isDiscount false, the first without an offer id; with
     * true, the first with one. Returns "" for a null list or no match, so callers
     * must check for an empty token.
     */
    public String findOfferToken(ProductDetails productDetails,boolean isDiscount){
        List<ProductDetails.SubscriptionOfferDetails> detailsOfferDetailsList = productDetails.getSubscriptionOfferDetails();
        if (detailsOfferDetailsList == null) {
            return "";
        }
        for (ProductDetails.SubscriptionOfferDetails offerDetail : detailsOfferDetailsList) {
            if(!isDiscount &&  TextUtils.isEmpty(offerDetail.getOfferId())){
                return offerDetail.getOfferToken();
            }
            if(isDiscount && !TextUtils.isEmpty(offerDetail.getOfferId())){
                return offerDetail.getOfferToken();
            }
        }
        return "";
    }

    /**
     * The state string is posted to subscriptionState. Failures are not reported here since
     * onMessage is not overridden.
     */
    public void fetchSubscriptionState(Context context,String token){
        MivoViaRepository.getGoogleSubscriptionState(context.getPackageName(),token, new JsonCallback<GoogleSubscriptionState>() {
            @Override
            public void onSuccess(GoogleSubscriptionState data) throws JSONException {
                    // setValue replaces the previous state, so observers see only the latest
                    // answer.
                    subscriptionState.setValue(data.getSubscriptionState());
            }
        });
    }

    public int compareProLevel(int useProType,int useProLevel,SubscribeInfo config){
        // The checks run in order, the user's pro type first and the levels second. Type 1 against
        // a type-2 plan gives 3, type 2 against a type-1 plan gives -2, and any other user type
        // gives -3.
        int subscribeType = config.getSubscribeType();
        int proLevel = config.getProductLevel();
        if(useProType==1){
            if(subscribeType==2){ return 3;}
        }else if(useProType==2){
            if (subscribeType == 1) {
                return -2;
            }
        }else{
            return -3;
        }
        // Otherwise the levels decide: user level 1 against plan level 2 gives 1, user 3 against 2
        // gives 2, and equal levels give -1. Plan types other than the two cross cases, including
        // ones outside 1 and 2, reach this comparison.
        if(useProLevel<proLevel){
            return 1;
        }else if(useProLevel>proLevel){
            return 2;
        }else{
            return -1;
        }
    }

    // The names the subscription screens (SubscribeV7Activity, SubscribeDiscountV7Activity,
    // SubscribeRetentionV7Activity) call the members above by.

    public MutableLiveData<String> getSubscriptionState() {
        return subscriptionState;
    }

    /**
     * Both this and getSubscribes return the regular list; the discount list is reachable only
     * through getDiscountSubscriptions or the public field.
     */
    public MutableLiveData<List<SubscribeInfo>> getSubscribeList() {
        return subscriptions;
    }

    public MutableLiveData<List<SubscribeInfo>> getSubscribes() {
        return subscriptions;
    }

    /**
     * Returns errorMessage, while order failures are posted to orderErrorMessage instead.
     */
    public MutableLiveData<String> getErrorEvent() {
        return errorMessage;
    }

    public MutableLiveData<ProOrderInfo> getOrderLiveData() {
        return orderInfo;
    }

    /**
     * getOrderLiveData and getOrderEvent share orderInfo, so an observer on either one sees every
     * order.
     */
    public MutableLiveData<ProOrderInfo> getOrderEvent() {
        return orderInfo;
    }

    /**
     * getUserLiveData and getUserInfoEvent share userInfo with getUserInfo.
     */
    public MutableLiveData<ProUserInfo> getUserLiveData() {
        return userInfo;
    }

    public MutableLiveData<ProUserInfo> getUserInfoEvent() {
        return userInfo;
    }

    /** Loads the plans; the two flags are the new-user and recall-user lists. */
    public void setLoading(boolean newUser, boolean recallUser) {
        loadProInfo(newUser, recallUser);
    }

    /**
     * Another name for loadProInfo, like setLoading.
     */
    public void loadSubscribeList(boolean newUser, boolean recallUser) {
        loadProInfo(newUser, recallUser);
    }

    public void request(Context context, int productId, int renewalType) {
        purchaseOrder(context, productId, renewalType);
    }

    public void createOrder(Context context, int productId, int renewalType) {
        purchaseOrder(context, productId, renewalType);
    }

    /**
     * request, createOrder and pay all create an order the same way, passing renewalType through
     * unchanged.
     */
    public void pay(Context context, int productId, int renewalType) {
        purchaseOrder(context, productId, renewalType);
    }

    /** After a payment the user's Pro state is fetched again; its arrival closes the screen. */
    public void finishPayment() {
        loadUserInfo();
    }

    /**
     * refreshUserInfo, refreshUser and finishPayment all run loadUserInfo, so each one is skipped
     * when the user is logged out.
     */
    public void refreshUserInfo() {
        loadUserInfo();
    }

    public void refreshUser() {
        loadUserInfo();
    }

    /**
     * queryPurchase and querySubscriptionState both post to subscriptionState.
     */
    public void queryPurchase(Context context, String token) {
        fetchSubscriptionState(context, token);
    }

    public void querySubscriptionState(Context context, String token) {
        fetchSubscriptionState(context, token);
    }

    /**
     * Returns compareProLevel's codes unchanged.
     */
    public int getPlanState(int useProType, int useProLevel, SubscribeInfo config) {
        return compareProLevel(useProType, useProLevel, config);
    }

    public String getOfferToken(ProductDetails productDetails, boolean isDiscount) {
        return findOfferToken(productDetails, isDiscount);
    }

    /**
     * Returns the offer token string itself, the same as getOfferToken, not a params object.
     */
    public String buildProductDetailsParams(ProductDetails productDetails, boolean isDiscount) {
        return findOfferToken(productDetails, isDiscount);
    }

    /** A price string that ends with its number has the currency symbol first ("$9.99"). */
    public boolean isSymbolFirst(String price) {
        return endsWithNumber(price);
    }

    public boolean isCurrencySymbolFirst(String price) {
        return endsWithNumber(price);
    }

    /**
     * getSymbol and getCurrencySymbol both return stripNumbers' result, so "$9.99" gives "$".
     */
    public String getSymbol(String price) {
        return stripNumbers(price);
    }

    public String getCurrencySymbol(String price) {
        return stripNumbers(price);
    }

    /** The first plan of the list that the store offers, or 0. */
    public int findSelectedIndex(List<SubscribeInfo> plans) {
        // An empty list also gives 0, so callers must check the size before indexing with the
        // result.
        for (int i = 0; i < plans.size(); i++) {
            if (plans.get(i).isExist()) {
                return i;
            }
        }
        return 0;
    }
}
