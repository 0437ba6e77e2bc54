/*
 * Copies launch extras from the activity's Intent into five EditActivity fields. Each read passes
 * the field's current value as the default, so a missing extra leaves that field as it was.
 */
package ai.ixtero.caption.edit;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class EditActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be an EditActivity, otherwise the cast throws ClassCastException.
    EditActivity substitute = (EditActivity)target;
    // Bundle getters return the default when the stored extra has another type. An "edit_id" put
    // as an int therefore leaves editId unchanged.
    substitute.editId = substitute.getIntent().getLongExtra("edit_id", substitute.editId);
    substitute.editType = substitute.getIntent().getIntExtra("type", substitute.editType);
    substitute.captionTemplateId = substitute.getIntent().getLongExtra("caption_template_id", substitute.captionTemplateId);
    substitute.captionTemplateType = substitute.getIntent().getIntExtra("caption_template_type", substitute.captionTemplateType);
    substitute.recoFromType = substitute.getIntent().getIntExtra("reco_from_type", substitute.recoFromType);
  }
}
