/*
 * Declares two authenticated GETs, general config and video-collection config, each taking the
 * caller's token for the auth-token header.
 */
package cn.norvofen.caption.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface ConfigApi {
    @GET("config")
    Call<ResponseBody> getConfig(@Header("auth-token") String token);

    /**
     * 视频收集配置
     */
    @GET("video-collection/config")
    Call<ResponseBody> getVideoCollectionConfig(@Header("auth-token") String token);
}
