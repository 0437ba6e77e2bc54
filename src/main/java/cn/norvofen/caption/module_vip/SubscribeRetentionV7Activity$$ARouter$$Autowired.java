/*
 * Copies the launching intent's "from" string extra into the target activity's lastPage field, and
 * keeps the field's current value when there are no extras or no such key. The target is cast, so
 * it must be that activity.
 */
package cn.norvofen.caption.module_vip;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class SubscribeRetentionV7Activity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SubscribeRetentionV7Activity substitute = (SubscribeRetentionV7Activity)target;
    substitute.lastPage = substitute.getIntent().getExtras() == null ? substitute.lastPage : substitute.getIntent().getExtras().getString("from", substitute.lastPage);
  }
}
