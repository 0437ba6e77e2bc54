/*
 * Rewrites each outgoing request with a fixed set of client headers describing the app, device
 * locale, user session and cached IP data, then sends the rebuilt request down the chain. The
 * headers are logged before sending.
 */
package interceptor;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.AppUtil;
import ai.ixtero.caption.base.utils.DateUtils;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.manager.CountryManager;
import ai.ixtero.caption.comm.manager.UserSessionManager;
import ai.ixtero.caption.comm.utils.RequestInfoUtils;

import app.AppContextHolder;
import prefs.PreferenceStore;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();

        // addHeader appends rather than replaces, so a header already on the incoming request
        // keeps its old value beside the new one. OkHttp rejects a null header value, so each
        // getter here must return non-null, including the token and the stored preference.
        Request newRequest =
                request
                        .newBuilder()
                        .addHeader("Content-Type", "application/json;charset=utf-8")
                        .addHeader("source", String.valueOf(2))
                        .addHeader("product", String.valueOf(70))
                        .addHeader("bpcookie", RequestInfoUtils.getQueryParams(AppContextHolder.getContext()))
                        // 语言
                        .addHeader("hycaption-lang", CountryManager.getInstance().getCurrentLanguageCode())
                        // 国家
                        .addHeader("hycaption-area", Locale.getDefault().getCountry())
                        // 版本
                        .addHeader(
                                "hycaption-vc", String.valueOf(AppUtil.getVersionCode(AppContextHolder.getContext())))
                        // 头部token
                        .addHeader("auth-token", UserSessionManager.getInstance().getToken())
                        // 时区
                        .addHeader("zmh-tzint", String.valueOf(DateUtils.getTimeZoneOffset()))
                        .addHeader(
                                "zmh-ipapi-info",
                                PreferenceStore.getInstance().getString("key_get_ip_api_data"))
                        .removeHeader("User-Agent")
                        .addHeader(
                                "User-Agent", RequestInfoUtils.buildUserAgent(AppContextHolder.getContext()))
                        .build();

        // the auth token is masked before logging
        LogUtils.logVerbose("http====>请求的headers",
                newRequest.headers().newBuilder().set("auth-token", "***").build().toString());
        // The masking edited only a copy built from newRequest.headers(), so the request sent here
        // still carries the real token.
        return chain.proceed(newRequest);
    }
}
