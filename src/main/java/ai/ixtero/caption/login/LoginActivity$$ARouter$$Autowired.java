/*
 * Copies the "from" extra from a LoginActivity's launching intent into its from field. The ARouter
 * injection step calls inject with that activity as target, and an absent extra leaves the field
 * unchanged.
 */
package ai.ixtero.caption.login;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class LoginActivity$$ARouter$$Autowired implements ISyringe {

  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LoginActivity substitute = (LoginActivity) target;
    // With no extras bundle, or no "from" key, the current value of from is kept, because it is
    // also passed as the getString default.
    substitute.from = substitute.getIntent().getExtras() == null ? substitute.from : substitute.getIntent().getExtras().getString("from", substitute.from);
  }
}
