/*
 * getInvitationCode is a GET with three caller-supplied headers: auth-token, source and bpcookie.
 * commitEnabled is a bodyless POST with only auth-token.
 */
package cn.norvofen.caption.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface InvitationApi {
    @GET("invitation/inviter/get-my-code")
    Call<ResponseBody> getInvitationCode(@Header("auth-token") String token, @Header("source") String source, @Header("bpcookie") String bpcookie);

    @POST("invitation/invitee/commit-enabled")
    Call<ResponseBody> commitEnabled(@Header("auth-token") String token);
}
