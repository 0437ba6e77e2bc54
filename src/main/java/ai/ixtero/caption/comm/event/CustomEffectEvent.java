/*
 * Event holding one caption item together with the ClipEditInfo.EffectConfig used for it; both
 * start null and are set through the setters. It declares no constructor, so it is built with the
 * implicit no-arg one, which calls BaseEvent's no-arg constructor and passes no event code.
 */
package ai.ixtero.caption.comm.event;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.ClipEditInfo;

/**
 * 记录当前的需要显示自定义效果的字幕片段
 */
public class CustomEffectEvent extends BaseEvent{

    private CaptionItemModel captionItemModel;
    private ClipEditInfo.EffectConfig config;

    public CaptionItemModel getCaptionItemModel() {
        return captionItemModel;
    }

    public ClipEditInfo.EffectConfig getConfig() {
        return config;
    }

    public void setCaptionItemModel(CaptionItemModel captionItemModel) {
        this.captionItemModel = captionItemModel;
    }

    public void setConfig(ClipEditInfo.EffectConfig config) {
        this.config = config;
    }
}
