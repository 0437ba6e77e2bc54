/*
 * Copies the "from", "from_type" and "subscribe_from" extras from the launch intent into the
 * matching fields of the target activity. A field keeps its current value when its extra is
 * absent.
 */
package cn.norvofen.caption.module_vip;

import com.alibaba.android.arouter.launcher.ARouter;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

public class SubscribeV7Activity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SubscribeV7Activity substitute = (SubscribeV7Activity)target;
    // getString is reached only through a non-null extras bundle, while getIntExtra falls back to
    // the default by itself.
    substitute.fromPage = substitute.getIntent().getExtras() == null ? substitute.fromPage : substitute.getIntent().getExtras().getString("from", substitute.fromPage);
    substitute.fromType = substitute.getIntent().getIntExtra("from_type", substitute.fromType);
    substitute.subscribeFrom = substitute.getIntent().getIntExtra("subscribe_from", substitute.subscribeFrom);
  }
}
