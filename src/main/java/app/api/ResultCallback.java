package app.api;

import org.json.JSONException;

/**
 * 网络请求回调抽象类
 */
public abstract class ResultCallback<T> {

    /**
     * 请求开始
     */
    public void onStart() {
    }

    /**
     * 请求成功
     *
     * @param data 返回的实体对象
     * @throws JSONException
     */
    public abstract void onSuccess(T data) throws JSONException;

    /**
     * 请求失败
     */
    public void onFailure(int code, String msg) {
    }

    /**
     * 请求完成
     */
    public void onComplete() {
    }

    /**
     * 服务端返回其他信息
     */
    public void onMessage(String msg) {
    }
}
