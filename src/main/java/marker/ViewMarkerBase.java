package marker;

/**
 * Base of ViewMarker.
 */
public interface ViewMarkerBase {}
