/*
 * Copies the "email", "code" and "from" extras of a SetPasswordActivity's launching intent into
 * its matching public fields; a field keeps its current value when the intent has no extras or
 * lacks that key.
 */
package ai.ixtero.caption.login;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class SetPasswordActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        SetPasswordActivity substitute = (SetPasswordActivity)target;
        // getString is given the field's own value as the default, so a null extras bundle and an
        // absent key both leave the field unchanged.
        substitute.email = substitute.getIntent().getExtras() == null ? substitute.email : substitute.getIntent().getExtras().getString("email", substitute.email);
        substitute.code = substitute.getIntent().getExtras() == null ? substitute.code : substitute.getIntent().getExtras().getString("code", substitute.code);
        substitute.from = substitute.getIntent().getExtras() == null ? substitute.from : substitute.getIntent().getExtras().getString("from", substitute.from);
    }
}
