/*
 * Declares one unauthenticated, argument-free GET for the recommended template list.
 */
package cn.norvofen.caption.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;

public interface TemplateApi {
    /**
     * 获取推荐模板列表
     */
    @GET("bpcts-reco/list")
    Call<ResponseBody> getRemoteTemplateReco();
}
