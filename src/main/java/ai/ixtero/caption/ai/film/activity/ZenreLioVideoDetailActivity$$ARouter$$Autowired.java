/*
 * Fills the detail activity's videoItem from the video_item Serializable extra of its Intent. The
 * field becomes null when that extra is missing, and a null videoItem makes the detail screen
 * finish in initView.
 */
package ai.ixtero.caption.ai.film.activity;

import com.alibaba.android.arouter.launcher.ARouter;

import ai.ixtero.caption.comm.model.response.ZenreLioExploreBean;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

public class ZenreLioVideoDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ZenreLioVideoDetailActivity substitute = (ZenreLioVideoDetailActivity)target;
    substitute.videoItem = (ZenreLioExploreBean) substitute.getIntent().getSerializableExtra("video_item");
  }
}
