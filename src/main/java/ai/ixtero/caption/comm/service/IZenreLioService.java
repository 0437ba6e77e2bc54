/*
 * ARouter provider contract whose only method registers a callback that gets either a string
 * result on success or a bare failure.
 */
package ai.ixtero.caption.comm.service;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IZenreLioService extends IProvider {
    public interface ZenreLioCallback {
        public void onSuccess(String result);

        public void onFailure();
    }

    public void setCallback(ZenreLioCallback zenreLioCallback);
}
