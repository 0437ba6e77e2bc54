/*
 * Fills SubscribeDiscountActivity's source from the "from" string extra. It keeps the field's
 * current value when the intent has no extras or no such key, and the target must be a
 * SubscribeDiscountActivity for the cast to succeed.
 */
package cn.norvofen.caption.module_vip;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class SubscribeDiscountActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SubscribeDiscountActivity substitute = (SubscribeDiscountActivity)target;
    substitute.source = substitute.getIntent().getExtras() == null ? substitute.source : substitute.getIntent().getExtras().getString("from", substitute.source);
  }
}
