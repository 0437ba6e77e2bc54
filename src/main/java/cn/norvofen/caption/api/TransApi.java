/*
 * Two authenticated POSTs for transcription and translation: send submits a request and query
 * checks its result, each taking the caller's token and a caller-built body.
 */
package cn.norvofen.caption.api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface TransApi {
    /**
     * 听译转写请求提交
     */
    @POST("trans/send")
    Call<ResponseBody> send(@Header("auth-token") String token, @Body RequestBody requestBody);

    /**
     * 听译转写查询
     */
    @POST("trans/query")
    Call<ResponseBody> query(@Header("auth-token") String token, @Body RequestBody requestBody);
}
