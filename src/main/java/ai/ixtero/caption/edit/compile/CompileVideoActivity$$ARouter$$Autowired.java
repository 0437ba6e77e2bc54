/*
 * Copies two string extras from the launching intent into CompileVideoActivity's routed fields.
 */
package ai.ixtero.caption.edit.compile;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CompileVideoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CompileVideoActivity substitute = (CompileVideoActivity)target;
    // When there are no extras, or the key is absent, the field keeps its current value, which is
    // null unless set beforehand.
    substitute.filePath = substitute.getIntent().getExtras() == null ? substitute.filePath : substitute.getIntent().getExtras().getString("file_path", substitute.filePath);
    substitute.fromOpen = substitute.getIntent().getExtras() == null ? substitute.fromOpen : substitute.getIntent().getExtras().getString("from_open", substitute.fromOpen);
  }
}
