/*
 * Declares the order endpoints. Every method except captionBrandText sends the auth-token header.
 * Most are POSTs carrying a caller-built RequestBody. getAllOrders and getAllPaidOrders are POSTs
 * with no body parameter, so Retrofit sends an empty body. All return the raw response body.
 */
package cn.norvofen.caption.api;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Three endpoints place ids in the path: order/cost/{fileId} by GET, order/delete/{orderId} by
 * DELETE, and order/{orderId}/upload by multipart PUT. The boxed Long ids must be non-null.
 * captionBrandText passes orderId and wordMaxCnt as query parameters instead.
 */
public interface OrderApi {
    /**
     * 创建订单
     */
    @POST("order/create")
    Call<ResponseBody> createOrder(@Header("auth-token") String token, @Body RequestBody requestBody);

    /**
     * 订单详情
     */
    @POST("order/detail")
    Call<ResponseBody> detail(@Header("auth-token") String token, @Body RequestBody requestBody);

    /**
     * 使用免费额度下单
     */
    @POST("order/free-pay")
    Call<ResponseBody> freePay(@Header("auth-token") String token, @Body RequestBody requestBody);

    /**
     * 获取当前用户的所有订单数据
     */
    @POST("order/get-all-orders")
    Call<ResponseBody> getAllOrders(@Header("auth-token") String token);

    /**
     * 获取当前用户的所有订单数据,只有已支付的订单
     */
    @POST("order/get-all-paid-orders")
    Call<ResponseBody> getAllPaidOrders(@Header("auth-token") String token);

    /**
     * 分页获取当前用户已支付的订单
     */
    @POST("order/get-app-paid-orders")
    Call<ResponseBody> getOrdersByPages(@Header("auth-token") String token, @Body RequestBody requestBody);

    /**
     * 根据订单id获取订单数据
     */
    @POST("order/get-app-orders-by-ids")
    Call<ResponseBody> getOrderDetailByIds(@Header("auth-token") String token, @Body RequestBody requestBody);

    /**
     * 更新订单数据
     */
    @POST("order/update-order")
    Call<ResponseBody> updateOrder(@Header("auth-token") String token, @Body RequestBody requestBody);

    /**
     * 主应用下单
     */
    @POST("order/app-pay")
    Call<ResponseBody> appPay(@Header("auth-token") String token, @Body RequestBody requestBody);

    /**
     * 支付状态查询
     */
    @POST("order/pay-state")
    Call<ResponseBody> payState(@Header("auth-token") String token, @Body RequestBody requestBody);

    /**
     * 获取字幕文案
     */
    @GET("order/get-caption-brand-text")
    Call<ResponseBody> captionBrandText(@Query("orderId") long orderId, @Query("wordMaxCnt") int wordMaxCnt);

    /**
     * 获取订单大概需要的时间
     */
    @GET("order/cost/{fileId}")
    Call<ResponseBody> getOrderEstimatedTime(@Header("auth-token") String token, @Path("fileId") long fileId);

    /**
     * 订单删除
     */
    @DELETE("order/delete/{orderId}")
    Call<ResponseBody> deleteOrder(@Header("auth-token") String token, @Path("orderId") Long orderId);

    /**
     * 订单金额获取
     */
    @POST("order/prices")
    Call<ResponseBody> orderPrice(@Header("auth-token") String token, @Body RequestBody requestBody);

    /**
     * 上传json结果文件
     */
    @Multipart
    @PUT("order/{orderId}/upload")
    Call<ResponseBody> uploadJsonResult(
            @Header("auth-token") String token,
            @Path("orderId") Long orderId,
            @Part MultipartBody.Part file);

    /**
     * 歌词下单
     */
    @POST("order/lyric-2-voice")
    Call<ResponseBody> lyric2Voice(@Header("auth-token") String token, @Body RequestBody requestBody);

}
