/*
 * Two authenticated POSTs for feedback. One has no body and fetches the first unread message; the
 * other submits a caller-built body. Both return the raw response body.
 */
package cn.norvofen.caption.api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface FeedbackApi {
    /**
     * 获取反馈未查看过的message
     */
    @POST("feedback/plus/first-unread-msg")
    Call<ResponseBody> getFistUnreadFeedbackMsg(@Header("auth-token") String token);

    /**
     * 意见反馈提交
     */
    @POST("feedback")
    Call<ResponseBody> feedback(@Header("auth-token") String token, @Body RequestBody requestBody);
}
