/*
 * When ARouter injects a FeedBackActivity, this copies the feed_back_id string from the launching
 * intent's extras into the activity. The field keeps its current value when the intent has no
 * extras or no such key, because that value is passed to getString as the default.
 */
package ai.ixtero.caption.other;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class FeedBackActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FeedBackActivity substitute = (FeedBackActivity)target;
    substitute.feedBackId = substitute.getIntent().getExtras() == null ? substitute.feedBackId : substitute.getIntent().getExtras().getString("feed_back_id", substitute.feedBackId);
  }
}
