/*
 * Copies launch values from the activity's intent into a ZenreLioPreviewScriptActivity when inject
 * is called: the longs under "order_id" and "edit_id" and the string under "from". Each field
 * keeps its current value when its extra is absent. When the intent has no extras bundle at all,
 * "from" keeps its current value too.
 */
package ai.ixtero.caption.ai.film.activity;

import com.alibaba.android.arouter.launcher.ARouter;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

public class ZenreLioPreviewScriptActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ZenreLioPreviewScriptActivity substitute = (ZenreLioPreviewScriptActivity)target;
    substitute.orderId = substitute.getIntent().getLongExtra("order_id", substitute.orderId);
    substitute.editId = substitute.getIntent().getLongExtra("edit_id", substitute.editId);
    substitute.sourcePage = substitute.getIntent().getExtras() == null ? substitute.sourcePage : substitute.getIntent().getExtras().getString("from", substitute.sourcePage);
  }
}
