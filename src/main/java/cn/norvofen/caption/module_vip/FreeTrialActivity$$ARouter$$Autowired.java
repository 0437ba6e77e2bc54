/*
 * Fills FreeTrialActivity's subscribeInfo from the "subscribe_info" serializable extra, which is
 * null when absent. It fills source from the "from" string extra, keeping the field's current
 * value when there are no extras or no such key. The target must be a FreeTrialActivity, because
 * the cast fails for any other type.
 */
package cn.norvofen.caption.module_vip;

import ai.ixtero.caption.comm.model.response.SubscribeInfo;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class FreeTrialActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FreeTrialActivity substitute = (FreeTrialActivity)target;
    substitute.subscribeInfo = (SubscribeInfo)substitute.getIntent().getSerializableExtra("subscribe_info");
    substitute.source = substitute.getIntent().getExtras() == null ? substitute.source : substitute.getIntent().getExtras().getString("from", substitute.source);
  }
}
