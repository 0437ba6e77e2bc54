/*
 * Copies the "url", "type" and "video_duration" intent extras into a ComVideoPlayActivity's
 * fields. Any extra that is missing leaves its field at the value it already held.
 */
package ai.ixtero.caption.comm.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class ComVideoPlayActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ComVideoPlayActivity substitute = (ComVideoPlayActivity)target;
    // The bundle is checked for null before getString; without it, videoUrl keeps its old value.
    substitute.videoUrl = substitute.getIntent().getExtras() == null ? substitute.videoUrl : substitute.getIntent().getExtras().getString("url", substitute.videoUrl);
    substitute.playType = substitute.getIntent().getIntExtra("type", substitute.playType);
    substitute.videoDuration = substitute.getIntent().getLongExtra("video_duration", substitute.videoDuration);
  }
}
