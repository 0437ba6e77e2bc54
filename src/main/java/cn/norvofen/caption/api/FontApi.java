/*
 * Declares one POST, with no header or body, that fetches font JSON.
 */
package cn.norvofen.caption.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.POST;

public interface FontApi {
    /**
     * 获取字体json
     */
    @POST("fonts/fonts-json")
    Call<ResponseBody> checkFile();
}
