/*
 * Copies the "email" and "from" string extras from a VerifyCodeActivity's launch intent into its
 * fields of the same name, keeping each field's current value when the intent has no extras or the
 * key is missing.
 */
package ai.ixtero.caption.login;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class VerifyCodeActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        VerifyCodeActivity substitute = (VerifyCodeActivity)target;
        // The null check on getExtras() comes first so a launch with no extras leaves email
        // unchanged instead of throwing.
        substitute.email = substitute.getIntent().getExtras() == null ? substitute.email : substitute.getIntent().getExtras().getString("email", substitute.email);
        substitute.from = substitute.getIntent().getExtras() == null ? substitute.from : substitute.getIntent().getExtras().getString("from", substitute.from);
    }
}
