/*
 * Declares the file endpoints, each sending the caller's token as the auth-token header and
 * returning an unparsed body. Upload state and deletion put the numeric fileId into the URL path,
 * with GET and DELETE respectively. The three OSS endpoints POST a RequestBody the caller has
 * already built. uploadSimpleFile is multipart: the int businessType is turned into a part by the
 * registered converter, and the file part carries its own name and headers.
 */
package cn.norvofen.caption.api;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface FileApi {
    /**
     * 文件上传进度查询
     */
    @GET("file/upload-state/{fileId}")
    Call<ResponseBody> checkUploadState(@Header("auth-token") String token, @Path("fileId") long fileId);

    /**
     * 文件删除
     */
    @DELETE("file/delete-file/{fileId}")
    Call<ResponseBody> deleteFile(@Header("auth-token") String token, @Path("fileId") long fileId);

    /**
     * 获取OSS链接
     */
    @POST("oss-file/oss-params")
    Call<ResponseBody> getOSSParams(@Header("auth-token") String token, @Body RequestBody requestBody);

    /**
     * 提交OSS文件链接
     */
    @POST("file/direct-upload2")
    Call<ResponseBody> postOSSUrl(@Header("auth-token") String token, @Body RequestBody requestBody);

    /**
     * 简单文件上传
     */
    @Multipart
    @POST("file/simple/upload")
    Call<ResponseBody> uploadSimpleFile(
            @Header("auth-token") String token,
            @Part("businessType") int businessType,
            @Part MultipartBody.Part file);

    /**
     * 验证OSS上传文件成功与否
     */
    @POST("oss-file/verify")
    Call<ResponseBody> verifyOSSFile(@Header("auth-token") String token, @Body RequestBody requestBody);
}
