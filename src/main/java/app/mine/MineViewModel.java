/*
 * Fetches pro user info through captionApi and publishes it on a LiveData the profile screen
 * observes, posting null when the request reports a message instead of data; it also clears cache
 * and session on logout.
 */
package app.mine;

import base.BaseViewModel;

import ai.ixtero.caption.base.utils.CacheUtils;
import ai.ixtero.caption.comm.manager.UserSessionManager;
import ai.ixtero.caption.comm.model.response.ProUserInfo;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import app.api.ResultCallback;

public class MineViewModel extends BaseViewModel {
    public final MutableLiveData<ProUserInfo> userInfoLiveData = new MutableLiveData<>();

    /**
     * Skips the request entirely for logged-out users, so observers keep whatever value was last
     * set.
     */
    public void refreshUserInfo() {
        if (!UserSessionManager.getInstance().isLoggedIn()) {
            return;
        }
        captionApi.getProUserInfo(new ResultCallback<ProUserInfo>() {
            @Override
            public void onMessage(String message) {
                super.onMessage(message);
                // Sends null so observers still get a change and redraw after a failed fetch.
                userInfoLiveData.setValue(null);
            }

            @Override
            public void onSuccess(ProUserInfo proUserInfo) {
                userInfoLiveData.setValue(proUserInfo);
            }
        });
    }

    public MutableLiveData<ProUserInfo> getUserInfo() {
        return userInfoLiveData;
    }

    /**
     * A null context returns without clearing anything; otherwise the cache is cleared before the
     * session ends.
     */
    public void logout(Context context) {
        if (context == null) {
            return;
        }
        CacheUtils.clearCache();
        UserSessionManager.getInstance().logout();
    }
}
