/*
 * Copies two int intent extras, language_id and video_duration, into the matching fields of the
 * WriteWithAiActivity passed in. A field whose extra is missing keeps its current value. It also
 * fetches ARouter's SerializationService before reading.
 */
package ai.ixtero.caption.ai.film.activity;

import com.alibaba.android.arouter.launcher.ARouter;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

public class WriteWithAiActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    WriteWithAiActivity substitute = (WriteWithAiActivity)target;
    substitute.languageId = substitute.getIntent().getIntExtra("language_id", substitute.languageId);
    substitute.videoDuration = substitute.getIntent().getIntExtra("video_duration", substitute.videoDuration);
  }
}
