/*
 * Memberless marker interface that adds nothing beyond its RootMarker supertype.
 */
package marker;

public interface Marker extends RootMarker {}
