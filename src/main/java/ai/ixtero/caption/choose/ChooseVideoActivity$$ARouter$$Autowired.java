/*
 * Copies intent extras into the matching fields of a ChooseVideoActivity when ARouter injects it.
 * Each extra is read with the field's current value as its default, so a missing extra keeps the
 * field's initializer; for example, openChooseVideo stays 1.
 */
package ai.ixtero.caption.choose;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ChooseVideoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ChooseVideoActivity substitute = (ChooseVideoActivity)target;
    substitute.openChooseVideo = substitute.getIntent().getIntExtra("open_choose_video", substitute.openChooseVideo);
    substitute.editId = substitute.getIntent().getIntExtra("edit_id", substitute.editId);
    substitute.addIndex = substitute.getIntent().getIntExtra("add_index", substitute.addIndex);
    // Only this key is read as a long. An int-typed extra stored under it would not be picked up,
    // and the field would keep its prior value.
    substitute.captionTemplateId = substitute.getIntent().getLongExtra("caption_template_id", substitute.captionTemplateId);
    substitute.captionTemplateType = substitute.getIntent().getIntExtra("caption_template_type", substitute.captionTemplateType);
    substitute.recoFromType = substitute.getIntent().getIntExtra("reco_from_type", substitute.recoFromType);
  }
}
