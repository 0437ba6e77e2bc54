/*
 * Copies route arguments into MivoViaScriptReviewActivity: inject casts the target and sets editId
 * from the intent's "edit_id" long extra, keeping the field's current value when the extra is
 * absent.
 */
package ai.ixtero.caption.ai.video.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class MivoViaScriptReviewActivity$$ARouter$$Autowired implements ISyringe {
	private SerializationService serializationService;

	@Override
	public void inject(Object target) {
		serializationService = ARouter.getInstance().navigation(SerializationService.class);
		MivoViaScriptReviewActivity substitute = (MivoViaScriptReviewActivity) target;
		substitute.editId = substitute.getIntent().getLongExtra("edit_id", substitute.editId);
	}
}
