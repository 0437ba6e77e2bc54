package cn.norvofen.caption.api.interceptor;

import cn.norvofen.caption.Application;
import cn.norvofen.caption.utils.DeviceUtils;
import cn.norvofen.caption.utils.TimeUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the headers that tell the server which client calls: platform 2 (Android, as the update
 * check's form field says), the package's version, its channel and the device id.
 */
public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder()
                .header("platform", "2")
                .header("version-name", TimeUtils.getVersionName())
                .header("channel", String.valueOf(Application.channel));
        if (Application.instance != null) {
            builder.header("device-id", DeviceUtils.getDeviceId(Application.instance));
        }
        return chain.proceed(builder.build());
    }
}
