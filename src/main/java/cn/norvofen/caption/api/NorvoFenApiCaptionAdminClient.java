package cn.norvofen.caption.api;

import android.content.Context;

import cn.norvofen.caption.api.interceptor.HeaderInterceptor;
import cn.norvofen.caption.manager.AppManager;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * Client of the server's admin calls (maintenance state) at the base URL AppManager names. It
 * has no token-expiry interceptor: its callers read the answer's code themselves.
 */
public class NorvoFenApiCaptionAdminClient {

    private final CaptionAdminApi api;

    public NorvoFenApiCaptionAdminClient(Context context) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new HeaderInterceptor())
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        api = new Retrofit.Builder()
                .client(client)
                .baseUrl(AppManager.getInstance().getBaseUrl())
                .build()
                .create(CaptionAdminApi.class);
    }

    public Call<ResponseBody> checkServerMaintaining() {
        return api.checkServerMaintaining();
    }
}
