/*
 * Copies launch extras from the target activity's Intent into its public fields, one extra key per
 * field. The int and String fields fall back to their current value when an extra is missing. The
 * two Serializable fields come straight from getSerializableExtra and so become null when absent.
 */
package ai.ixtero.caption.ai.film.activity;

import com.alibaba.android.arouter.launcher.ARouter;

import ai.ixtero.caption.ai.film.bean.GenerateScriptCache;
import ai.ixtero.caption.comm.model.response.ZenreLioExploreBean;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

public class ZenreLioGenerateScriptActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast means inject must only be given a ZenreLioGenerateScriptActivity.
    ZenreLioGenerateScriptActivity substitute = (ZenreLioGenerateScriptActivity)target;
    substitute.exploreItem = (ZenreLioExploreBean) substitute.getIntent().getSerializableExtra("AI_FILM_ITEM");
    substitute.languageId = substitute.getIntent().getIntExtra("language_id", substitute.languageId);
    substitute.videoDuration = substitute.getIntent().getIntExtra("video_duration", substitute.videoDuration);
    substitute.videoRatio = substitute.getIntent().getIntExtra("video_ratio", substitute.videoRatio);
    // getExtras() is null when the Intent carries no extras at all, so the String fields check it
    // before reading with a default.
    substitute.videoIdea = substitute.getIntent().getExtras() == null ? substitute.videoIdea : substitute.getIntent().getExtras().getString("video_idea", substitute.videoIdea);
    substitute.scriptCache = (GenerateScriptCache) substitute.getIntent().getSerializableExtra("script_cache");
    substitute.from = substitute.getIntent().getExtras() == null ? substitute.from : substitute.getIntent().getExtras().getString("from", substitute.from);
  }
}
