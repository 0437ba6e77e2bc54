/*
 * An ARouter injector that, on inject, looks up the SerializationService and copies the Parcelable
 * intent extra "open_video_preview" into the target's videoItem. The target must be an
 * ImagePreviewActivity, or the cast throws ClassCastException.
 */
package ai.ixtero.caption.choose;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class ImagePreviewActivity$$ARouter$$Autowired implements ISyringe{
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ImagePreviewActivity substitute = (ImagePreviewActivity)target;
    substitute.videoItem = substitute.getIntent().getParcelableExtra("open_video_preview");
  }
}
