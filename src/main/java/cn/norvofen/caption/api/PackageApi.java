/*
 * A Retrofit interface with a GET to the maintenance-check path and a POST that sends a
 * caller-built body to the update-check path; both return raw, unparsed response bodies.
 */
package cn.norvofen.caption.api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface PackageApi {
    @GET("admin/app/check-server-maintaining")
    Call<ResponseBody> checkServerMaintaining();

    @POST("app/check-app-update")
    Call<ResponseBody> checkUpdate(@Body RequestBody param);
}
