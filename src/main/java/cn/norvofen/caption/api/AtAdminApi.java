/*
 * Declares two update-check POSTs. checkUpdate sends only the caller's body with no auth-token
 * header, while checkUserUpdate sends the token header as well.
 */
package cn.norvofen.caption.api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface AtAdminApi {
    @POST("app/check-app-update")
    Call<ResponseBody> checkUpdate(@Body RequestBody requestBody);

    @POST("app/check-userId-update")
    Call<ResponseBody> checkUserUpdate(@Header("auth-token") String token, @Body RequestBody requestBody);
}
