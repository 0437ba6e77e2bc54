/*
 * Memberless marker interface whose only content is its ViewMarkerBase supertype.
 */
package marker;

public interface ViewMarker extends ViewMarkerBase {}
