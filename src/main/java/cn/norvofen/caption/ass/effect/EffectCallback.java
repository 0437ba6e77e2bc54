package cn.norvofen.caption.ass.effect;

/**
 * Told when the editor's effect renderer has written its preview.
 */
public interface EffectCallback {
    void onComplete();
}
