/*
 * Copies the routed intent's extras onto a CreateCharacterActivity: the serialized role, plus the
 * from and createCharacterEntrance strings, which keep their current values when the intent has no
 * extras bundle or lacks that key.
 */
package ai.ixtero.caption.ai.film.activity;

import com.alibaba.android.arouter.launcher.ARouter;

import ai.ixtero.caption.comm.model.response.ZenreLioRoleBean;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

public class CreateCharacterActivity$$ARouter$$Autowired implements ISyringe {

  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CreateCharacterActivity substitute = (CreateCharacterActivity)target;
    // Unlike the two strings, role is assigned directly, so it becomes null whenever the role
    // extra is absent.
    substitute.role = (ZenreLioRoleBean)substitute.getIntent().getSerializableExtra("role");
    substitute.fromPage = substitute.getIntent().getExtras() == null ? substitute.fromPage : substitute.getIntent().getExtras().getString("from", substitute.fromPage);
    substitute.createCharacterEntrance = substitute.getIntent().getExtras() == null ? substitute.createCharacterEntrance : substitute.getIntent().getExtras().getString("createCharacterEntrance", substitute.createCharacterEntrance);
  }
}
