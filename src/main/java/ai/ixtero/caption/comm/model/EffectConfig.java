package ai.ixtero.caption.comm.model;

/**
 * Marks a caption effect configuration (EffectConfigListItem: an effect list with its layout settings).
 */
public interface EffectConfig {
}
