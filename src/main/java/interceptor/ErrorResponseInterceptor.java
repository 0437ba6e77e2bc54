/*
 * Inspects each HTTP response body after the request completes. When the JSON reports failure with
 * code -1001, it logs an analytics "logout" event, ends the user session and posts event 5. The
 * response itself is always passed back unchanged.
 */
package interceptor;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.net.BaseResponse;

import com.google.gson.Gson;

import app.events.EventPoster;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import analytics.Analytics;
import ai.ixtero.caption.comm.manager.UserSessionManager;

public class ErrorResponseInterceptor implements Interceptor {

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);

        // peekBody copies the body without consuming it, so later readers still get the full
        // original; Long.MAX_VALUE lifts the size cap.
        String bodyString = response.peekBody(Long.MAX_VALUE).string();

        // Any parse failure is swallowed and the response is returned as is, for example a
        // non-JSON body, or an empty body for which Gson yields null.
        try {
            BaseResponse baseResponse = new Gson().fromJson(bodyString, BaseResponse.class);

            if (!baseResponse.isSuccess()) {
                LogUtils.logVerbose("http====>请求失败返回的错误码:", "" + baseResponse.getCode());
                if (baseResponse.getCode() == -1001) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("zmCode", baseResponse.getCode());
                    // This is the token header that HeaderInterceptor sets on outgoing requests.
                    params.put("bpToken", request.header("auth-token"));
                    params.put("bpUrl", request.url());
                    params.put("errorMsg", baseResponse.getMessage());
                    Analytics.getInstance().logEvent("logout", params);
                    UserSessionManager.getInstance().logout();
                    EventPoster.getInstance().postEvent(5);
                }
            }
        } catch (Exception ignored) {
        }

        return response;
    }
}
