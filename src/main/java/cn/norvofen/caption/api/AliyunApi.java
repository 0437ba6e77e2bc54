/*
 * Two GETs: getSts sends the auth-token header, while getConfig takes no arguments and sends no
 * header.
 */
package cn.norvofen.caption.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface AliyunApi {
    @GET("sts/sts-params")
    Call<ResponseBody> getSts(@Header("auth-token") String token);

    @GET("aliyun/config2")
    Call<ResponseBody> getConfig();
}
