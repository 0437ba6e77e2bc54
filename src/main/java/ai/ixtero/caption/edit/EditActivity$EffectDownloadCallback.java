package ai.ixtero.caption.edit;

import ai.ixtero.caption.comm.effect.common.CaptionEffectUtils;
import ai.ixtero.caption.comm.manager.EffectManager;
import ai.ixtero.caption.comm.model.response.EffectResponse;

import app.binding3.EditStepBinding;
import app.m3u8.DownloadListener;

/**
 * Listener tied to one activity and one effect item. On success it refreshes that effect's config
 * and the panel's selected effect.
 */
public class EditActivity$EffectDownloadCallback implements DownloadListener {
  public final EditActivity activity;

  public final EffectResponse.EffectItem effectItem;

  public EditActivity$EffectDownloadCallback(final EditActivity activity, final EffectResponse.EffectItem effectItem) {
    this.activity = activity;
    this.effectItem = effectItem;
  }

  @Override
  public void onFailure(String msg) {
    DownloadListener.super.onFailure(msg);
    // The activity is notified after the default failure handling.
    EditActivity.onEffectDownloadFailed(activity);
  }

  @Override
  public void onSuccess(String localPath) {
    // Any exception here is caught, so a throw in an earlier step also skips onEffectDownloaded.
    try {
      DownloadListener.super.onSuccess(localPath);
      // The config is pushed only when EffectManager already knows this id. The panel update runs
      // either way.
      if (EffectManager.getInstance().findEffect(effectItem.getId()) != null) {
        CaptionEffectUtils.updateEffectConfig(activity, EffectManager.getInstance().getEffectConfig(effectItem.getId()));
      }
      ((EditStepBinding) EditActivity.getBinding(activity)).container.effectPanel.setEffectId(EditActivity.getSelectedEffectId(activity));
      EditActivity.onEffectDownloaded(activity);
    } catch (Exception e) {
    }
  }
}
