/*
 * Marker type with no members, placed under Marker and so under RootMarker.
 */
package marker;

public interface BaseMarker extends Marker {}
