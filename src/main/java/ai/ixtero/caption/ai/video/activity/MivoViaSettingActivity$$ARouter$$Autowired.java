/*
 * Copies launch extras into a settings activity: inject casts the target, looks up the
 * SerializationService, then reads edit_id, video_length and order_id from the Intent. Each field
 * keeps its current value when its extra is absent.
 */
package ai.ixtero.caption.ai.video.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class MivoViaSettingActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MivoViaSettingActivity substitute = (MivoViaSettingActivity)target;
    substitute.editId = substitute.getIntent().getLongExtra("edit_id", substitute.editId);
    substitute.videoLength = substitute.getIntent().getIntExtra("video_length", substitute.videoLength);
    substitute.orderId = substitute.getIntent().getLongExtra("order_id", substitute.orderId);
  }
}
