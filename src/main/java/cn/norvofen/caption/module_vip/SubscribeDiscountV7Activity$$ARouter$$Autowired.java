/*
 * Fills SubscribeDiscountV7Activity.lastPage from the launching intent's "from" extra through
 * ARouter's ISyringe hook. If the intent carries no such value, the field keeps the value it
 * already had.
 */
package cn.norvofen.caption.module_vip;

import com.alibaba.android.arouter.launcher.ARouter;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

public class SubscribeDiscountV7Activity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SubscribeDiscountV7Activity substitute = (SubscribeDiscountV7Activity)target;
    // The null check handles an intent with no extras at all. The getString default handles a
    // bundle that lacks the "from" key.
    substitute.lastPage = substitute.getIntent().getExtras() == null ? substitute.lastPage : substitute.getIntent().getExtras().getString("from", substitute.lastPage);
  }
}
