/*
 * Fills DispatchActivity.webUrl from the "web_url" string extra of its launch intent, leaving the
 * field unchanged when the intent has no extras or lacks that key.
 */
package ai.ixtero.caption.main;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class DispatchActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        DispatchActivity substitute = (DispatchActivity)target;
        // Only a string extra is read here.
        substitute.webUrl = substitute.getIntent().getExtras() == null ? substitute.webUrl : substitute.getIntent().getExtras().getString("web_url", substitute.webUrl);
    }
}
