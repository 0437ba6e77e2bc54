package cn.norvofen.caption.api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * VIP接口: products, promotion text, buying by WeChat or Alipay, the order's pay state and redeem
 * codes. Every call carries the auth-token header.
 */
public interface VipApi {

    // VIP商品列表
    @GET("vip/product-list")
    Call<ResponseBody> vipProductList(@Header("auth-token") String authToken);

    // 促销文案
    @GET("vip/promotion-text")
    Call<ResponseBody> getPromotionText(@Header("auth-token") String authToken);

    // 购买VIP
    @POST("vip/buy")
    Call<ResponseBody> buyVip(@Header("auth-token") String authToken, @Body RequestBody body);

    // 查询支付状态
    @POST("vip/pay-state")
    Call<ResponseBody> payStatus(@Header("auth-token") String authToken, @Body RequestBody body);

    // 兑换码
    @POST("vip/redeem-code")
    Call<ResponseBody> verifyRedeemCode(@Header("auth-token") String authToken, @Body RequestBody body);
}
