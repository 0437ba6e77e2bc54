/*
 * Copies the template_info intent extra into TemplatePreviewActivity's effectItem when inject is
 * called with that activity. The target must be a TemplatePreviewActivity, a missing extra leaves
 * effectItem null, and an extra of another type throws at the cast.
 */
package ai.ixtero.caption.template;

import ai.ixtero.caption.comm.model.response.EffectResponse;

import com.alibaba.android.arouter.launcher.ARouter;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

public class TemplatePreviewActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TemplatePreviewActivity substitute = (TemplatePreviewActivity)target;
    substitute.effectItem = (EffectResponse.EffectItem) substitute.getIntent().getSerializableExtra("template_info");
  }
}
