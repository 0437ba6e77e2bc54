/*
 * Copies intent extras into VideoPreviewActivity's fields: the parcelable under open_video_preview
 * goes into videoItem, and the int under open_choose_video goes into chooseType, which keeps its
 * current value when that extra is absent.
 */
package ai.ixtero.caption.choose;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class VideoPreviewActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VideoPreviewActivity substitute = (VideoPreviewActivity)target;
    substitute.videoItem = substitute.getIntent().getParcelableExtra("open_video_preview");
    substitute.chooseType = substitute.getIntent().getIntExtra("open_choose_video", substitute.chooseType);
  }
}
