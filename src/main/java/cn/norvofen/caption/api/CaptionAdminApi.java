/*
 * Declares a single unauthenticated GET that queries server maintenance status and returns the raw
 * body.
 */
package cn.norvofen.caption.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;

public interface CaptionAdminApi {
    /**
     * 服务器维护状态获取
     */
    @GET("admin/app/check-server-maintaining-new")
    Call<ResponseBody> checkServerMaintaining();
}
