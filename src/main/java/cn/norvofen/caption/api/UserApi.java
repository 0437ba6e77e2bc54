package cn.norvofen.caption.api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 用户接口
 */

public interface UserApi {

    // 获取ImgKey
    @GET("user/img-code/get-img-key")
    Call<ResponseBody> getGraphicCodeKey(@Query("mobile") String mobile);

    // 获取验证码
    @GET("user/img-code")
    Call<ResponseBody> getGraphicCode(@Query("imgKey") String imgKey);

    // 发送短信验证码
    @POST("user/sendsms")
    Call<ResponseBody> sendSMS(@Body RequestBody body);

    // 注册
    @POST("user/reg")
    Call<ResponseBody> register(@Body RequestBody body);

    // 登陆
    @POST("user/login")
    Call<ResponseBody> login(@Body RequestBody body);

    // 一键登录
    @POST("user/pnvs-login")
    Call<ResponseBody> oneKeyLogin(@Body RequestBody body);

    // 短信验证码登录
    @POST("user/sms-code-login")
    Call<ResponseBody> smsCodeLogin(@Body RequestBody body);

    // 重置密码
    @POST("user/reset-pwd")
    Call<ResponseBody> resetPassword(@Body RequestBody body);

    // 手机绑定
    @POST("user/phone-bind")
    Call<ResponseBody> bindPhone(@Header("auth-token") String authToken, @Body RequestBody body);

    // 微信登陆
    @POST("user/wechat-login")
    Call<ResponseBody> wxLogin(@Body RequestBody body);

    // QQ登陆
    @POST("user/qq-login")
    Call<ResponseBody> qqLogin(@Body RequestBody body);

    // 查询用户VIP信息
    @POST("user/app-vip-info")
    Call<ResponseBody> userVipInfo(@Header("auth-token") String authToken);

    // 查询用户多音轨免费识别时长
    @GET("user/multi-free-time")
    Call<ResponseBody> multiFreeTime(@Header("auth-token") String authToken);

    // 查询用户官方极速版免费识别时长
    @GET("user/free-fast-asr")
    Call<ResponseBody> freeFastAsr(@Header("auth-token") String authToken);

    // 查询用户OCR免费识别时长
    @GET("user/ocr-free-time")
    Call<ResponseBody> ocrFreeTime(@Header("auth-token") String authToken);

    // 记录封面安装
    @POST("user/cover-install")
    Call<ResponseBody> coverInstall(@Header("auth-token") String authToken);

    // 记录用户使用歌词同步免费次数
    @POST("user/free-song")
    Call<ResponseBody> freeSong(@Header("auth-token") String authToken, @Body RequestBody body);

    // 记录用户免费识别次数
    @POST("user/free-time")
    Call<ResponseBody> freeTime(@Header("auth-token") String authToken, @Body RequestBody body);

    // 退出登录
    @GET("user/logout")
    Call<ResponseBody> logout(@Header("auth-token") String authToken);
}
