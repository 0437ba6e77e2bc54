/*
 * Declares one authenticated GET for the home banner list, returned as an unparsed response body.
 */
package cn.norvofen.caption.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface ActivityApi {
    /**
     * 获取主页顶部广告列表
     */
    @GET("activity/list")
    Call<ResponseBody> getHomePageBannerList(@Header("auth-token") String authToken);
}
