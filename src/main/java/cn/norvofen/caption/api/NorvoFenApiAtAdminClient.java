/*
 * Builds one Retrofit service over an OkHttp client that adds the client headers and waits up to
 * 20 s both to connect and to read. With no converter added, calls take and return raw OkHttp
 * bodies. The token is read once, when the client is made.
 */
package cn.norvofen.caption.api;

import android.content.Context;

import cn.norvofen.caption.api.interceptor.HeaderInterceptor;
import cn.norvofen.caption.manager.AppManager;
import cn.norvofen.caption.utils.UserSession;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * Client of the app-update calls at the base URL AppManager names. checkUserUpdate sends the token
 * stored for the given context's user.
 */
public class NorvoFenApiAtAdminClient {

    private final AtAdminApi api;
    private final String token;

    public NorvoFenApiAtAdminClient(Context context) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new HeaderInterceptor())
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        api = new Retrofit.Builder()
                .client(client)
                .baseUrl(AppManager.getInstance().getBaseUrl())
                .build()
                .create(AtAdminApi.class);
        token = UserSession.getInstance(context).getToken();
    }

    public Call<ResponseBody> checkUpdate(RequestBody requestBody) {
        return api.checkUpdate(requestBody);
    }

    public Call<ResponseBody> checkUserUpdate(RequestBody requestBody) {
        // Uses the token read at construction; a login made after that is only seen by a new
        // client.
        return api.checkUserUpdate(token, requestBody);
    }
}
