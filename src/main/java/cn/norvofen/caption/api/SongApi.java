package cn.norvofen.caption.api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * songReco takes a boxed Long path value. NorvoFenApiClient passes a primitive long, which is
 * autoboxed, so that caller never passes null.
 */
public interface SongApi {
    /**
     * 歌曲搜索
     */
    @POST("song/msr/search")
    Call<ResponseBody> songSearch(@Header("auth-token") String token, @Body RequestBody requestBody);

    /**
     * 歌词搜索
     */
    @POST("song/msr/lyric")
    Call<ResponseBody> songLyric(@Header("auth-token") String token, @Body RequestBody requestBody);

    /**
     * 歌曲识别结果获取
     */
    @GET("song/asr/{orderId}")
    Call<ResponseBody> songReco(@Header("auth-token") String token, @Path("orderId") Long orderId);

    /**
     * Advanced search sends a bpcookie header in addition to the auth-token header.
     */
    @POST("song/msr/advanced-search")
    Call<ResponseBody> songAdvancedSearch(@Header("auth-token") String token, @Header("bpcookie") String bpCookie, @Body RequestBody requestBody);
}
