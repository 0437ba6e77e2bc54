package marker;

/**
 * Root of the marker interfaces (Marker, NestedMarker).
 */
public interface RootMarker {}
