/*
 * Keeps one lazily created RetrofitClient whose Retrofit instance is built by the first init call;
 * createService then uses it to produce API proxies. init configures an OkHttp client with
 * 60-second timeouts, a logging network interceptor and the caller's application interceptors. It
 * adds Gson conversion and RxJava2 call adapters. createService works only after init, since
 * retrofit starts out null.
 */
package app.network;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.JsonUrlUtils;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.base.utils.LogUtils2;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    public static RetrofitClient instance = null;

    public Retrofit retrofit = null;

    public static RetrofitClient getInstance(){
        if (instance == null){
            synchronized (RetrofitClient.class){
                if (instance == null){
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    public <T> T createService(Class<T> tClass){
        // Calling this before init dereferences the null retrofit field and throws
        // NullPointerException.
        return retrofit.create(tClass);
    }

    public void init(String baseUrl, List<Interceptor> interceptors){
        // Only the first init configures the client; later calls with another base URL or
        // interceptor list change nothing.
        if (retrofit != null) return;

        // OkHttpClient
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //set timeout
        builder.readTimeout(60, TimeUnit.SECONDS);
        builder.connectTimeout(60, TimeUnit.SECONDS);
        builder.writeTimeout(60, TimeUnit.SECONDS);
        // callTimeout bounds the whole call, including redirects and retries, on top of the
        // per-phase limits above.
        builder.callTimeout(60, TimeUnit.SECONDS);

        // Buffers log lines from "--> POST" up to "<-- END HTTP" and emits them as one block. Each
        // thread has its own buffer, which is cleared at a POST start and after every emitted block.
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            //  重新定义日志格式
            public StringBuilder mMessage = new StringBuilder();
            private final ThreadLocal<StringBuilder> mBuffer = new ThreadLocal<StringBuilder>() {
                @Override
                protected StringBuilder initialValue() {
                    return new StringBuilder();
                }
            };
            @Override
            public void log(@NonNull String message) {
                StringBuilder mMessage = mBuffer.get();
                // 请求开始
                if (message.startsWith("--> POST")) {
                    mMessage.setLength(0);
                }
                // JSON bodies are pretty-printed before buffering, so they read well in the
                // combined block.
                if (JsonUrlUtils.isValidJson(message)) {
                    message = JsonUrlUtils.prettyPrintJson(message);
                }
                mMessage.append(message.concat("\n"));

                // 响应结束
                if (message.startsWith("<-- END HTTP")) {
                    LogUtils.logVerbose("OkHttpInfo", mMessage.toString());
                    LogUtils2.logDebug("OkHttpInfo", mMessage.toString());
                    mMessage.setLength(0);
                }
            }
        });
        // BODY level logs request and response lines, headers and bodies.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // As a network interceptor it sees each request after the application interceptors below
        // have run, including any headers they add.
        builder.addNetworkInterceptor(interceptor);

        //添加拦截器
        if (interceptors != null && !interceptors.isEmpty()) {
            for (Interceptor iterator : interceptors) {
                // Application interceptors run in list order, so a list holding a header
                // interceptor then an error interceptor runs them in that order.
                builder.addInterceptor(iterator);
            }
        }

        // Retrofit
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
