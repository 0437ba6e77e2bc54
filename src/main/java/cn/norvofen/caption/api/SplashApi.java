/*
 * Declares one authenticated GET returning the splash-screen ad list as a raw response body.
 */
package cn.norvofen.caption.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface SplashApi {
    /**
     * 获取开屏广告列表
     */
    @GET("splash/list")
    Call<ResponseBody> getSplashAdList(@Header("auth-token") String token);
}
