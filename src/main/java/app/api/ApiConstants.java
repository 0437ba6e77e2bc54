package app.api;

/**
 * 网络请求常量配置
 */
public interface ApiConstants {

    /**
     * 网络请求超时时间
     */
    int TIMEOUT_SECONDS = 70;

    /**
     * 网络请求重试次数
     */
    int RETRY_COUNT = 2;
}
