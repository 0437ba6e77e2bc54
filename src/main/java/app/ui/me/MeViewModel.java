/*
 * Holds the pro-user info LiveData that MeFragment observes and serves its two requests: fetching
 * pro info for a logged-in user and exporting logs.
 */
package app.ui.me;

import app.net.JsonCallback;

import ai.ixtero.caption.base.utils.LogUtils2;
import ai.ixtero.caption.comm.manager.LogExporter;
import ai.ixtero.caption.comm.manager.UserSessionManager;
import ai.ixtero.caption.comm.model.response.ProUserInfo;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import base.BaseViewModel;

public class MeViewModel extends BaseViewModel {

  public final MutableLiveData<ProUserInfo> proUserInfoLiveData = new MutableLiveData<>();

  public void refreshProUserInfo() {
    if (!UserSessionManager.getInstance().isLoggedIn()) {
      return;
    }
    // The message callback publishes null and the success callback publishes the result, so
    // observers hear about both outcomes. Both use setValue, which LiveData accepts only on the
    // main thread.
    MivoViaRepository.getProUserInfo(new JsonCallback<ProUserInfo>() {
      @Override
      public void onMessage(String message) {
        super.onMessage(message);
        proUserInfoLiveData.setValue(null);
      }

      @Override
      public void onSuccess(ProUserInfo proUserInfo) {
        proUserInfoLiveData.setValue(proUserInfo);
      }
    });
  }

  public MutableLiveData<ProUserInfo> getProUserInfo() {
    return proUserInfoLiveData;
  }

  public void exportLogs(Context context) {
    if (context == null) {
      return;
    }
    // LogUtils2.release runs before the export; a null context skips both.
    LogUtils2.release();
    LogExporter.exportAllLogs(context);
  }


}
