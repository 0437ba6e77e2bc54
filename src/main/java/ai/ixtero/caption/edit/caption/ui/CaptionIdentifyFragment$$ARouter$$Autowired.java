/*
 * Copies the route arguments from a CaptionIdentifyFragment's argument bundle into its public
 * String fields, one bundle key per field. Each read passes the field's current value as the
 * default. A missing key or a null value therefore leaves the field unchanged instead of clearing
 * it. The fragment runs this injection in both onCreate and initData, so the same bundle values
 * are written twice.
 */
package ai.ixtero.caption.edit.caption.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class CaptionIdentifyFragment$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        // The target must be a CaptionIdentifyFragment, or the cast throws ClassCastException. Its
        // argument bundle must be non-null, because every line below calls getString on it.
        CaptionIdentifyFragment substitute = (CaptionIdentifyFragment) target;
        // Example: if the bundle has no "clip_order_id" entry, getString returns the current
        // clipOrderId and an earlier value survives. Numeric arguments such as audio_length or
        // video_width arrive as text and are parsed later by the fragment.
        substitute.clipOrderId = substitute.getArguments().getString("clip_order_id", substitute.clipOrderId);
        substitute.recoType = substitute.getArguments().getString("reco_type", substitute.recoType);
        substitute.audioLength = substitute.getArguments().getString("audio_length", substitute.audioLength);
        substitute.isHorizontal = substitute.getArguments().getString("is_horizontal", substitute.isHorizontal);
        substitute.refText = substitute.getArguments().getString("ref_text", substitute.refText);
        substitute.videoWidth = substitute.getArguments().getString("video_width", substitute.videoWidth);
        substitute.videoHeight = substitute.getArguments().getString("video_height", substitute.videoHeight);
        substitute.captionTemplateId = substitute.getArguments().getString("caption_template_id", substitute.captionTemplateId);
        substitute.fromTranslate = substitute.getArguments().getString("from_translate", substitute.fromTranslate);
        substitute.resourceSource = substitute.getArguments().getString("resource_source", substitute.resourceSource);
        substitute.tiktokLink = substitute.getArguments().getString("tiktok_link", substitute.tiktokLink);
        substitute.videoNum = substitute.getArguments().getString("video_num", substitute.videoNum);
        substitute.videoClipNum = substitute.getArguments().getString("video_clip_num", substitute.videoClipNum);
        substitute.ifHasIxteroEnding = substitute.getArguments().getString("if_has_ixtero_ending", substitute.ifHasIxteroEnding);
        substitute.ifHasLegalVoice = substitute.getArguments().getString("if_has_legal_voice", substitute.ifHasLegalVoice);
    }
}
