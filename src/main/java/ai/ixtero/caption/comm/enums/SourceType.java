package ai.ixtero.caption.comm.enums;

/**
 * 资源类型
 */
public enum SourceType {
    /**
     * 场景
     */
    TYPE_SCENE,
    /**
     * 视频
     */
    TYPE_VIDEO,
    /**
     * 人声
     */
    TYPE_VOICE,
    /**
     * 音乐
     */
    TYPE_MUSIC,
    /**
     * 选择音乐
     */
    TYPE_CHOOSE_MUSIC;
}
