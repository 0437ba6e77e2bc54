/*
 * Copies the "from" extra of the launching intent into SubscribeProActivity.sourcePage, keeping
 * the field's current value when there are no extras or no such key; before that it looks up a
 * SerializationService through the router.
 */
package cn.norvofen.caption.module_vip;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SubscribeProActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SubscribeProActivity substitute = (SubscribeProActivity)target;
    substitute.sourcePage = substitute.getIntent().getExtras() == null ? substitute.sourcePage : substitute.getIntent().getExtras().getString("from", substitute.sourcePage);
  }
}
