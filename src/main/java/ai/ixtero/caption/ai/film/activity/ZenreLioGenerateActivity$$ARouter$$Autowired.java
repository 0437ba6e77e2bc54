/*
 * Injects intent extras into a ZenreLioGenerateActivity: order_id and edit_id are read as longs
 * and step as an int, each falling back to the field's current value when the extra is missing. It
 * first fetches the routing library's SerializationService.
 */
package ai.ixtero.caption.ai.film.activity;

import com.alibaba.android.arouter.launcher.ARouter;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

public class ZenreLioGenerateActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ZenreLioGenerateActivity substitute = (ZenreLioGenerateActivity)target;
    substitute.orderId = substitute.getIntent().getLongExtra("order_id", substitute.orderId);
    substitute.editId = substitute.getIntent().getLongExtra("edit_id", substitute.editId);
    substitute.step = substitute.getIntent().getIntExtra("step", substitute.step);
  }
}
