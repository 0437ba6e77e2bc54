/*
 * Supplies a scene item's resource IDs to the ViewConfig base class: one layout plus primary,
 * secondary and tertiary view IDs, each returned as a fixed constant.
 */
package app.player;

import adapter.ViewConfig;

import cn.norvofen.caption.R;

/**
 * 场景Item的配置类，提供视图元素的ID和布局资源。
 */
public class SceneItemConfig extends ViewConfig {

    /** 获取布局资源ID */
    @Override
    public int getLayoutId() {
        return R.layout.scene_item_config;
    }

    @Override
    public int getPrimaryViewId() {
        return R.id.scene_item_primary;
    }

    @Override
    public int getSecondaryViewId() {
        return R.id.scene_item_secondary;
    }

    @Override
    public int getTertiaryViewId() {
        return R.id.scene_item_tertiary;
    }
}
