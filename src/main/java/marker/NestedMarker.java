/*
 * NestedMarker and its inner NestedChildMarker each extend RootMarker directly, not each other.
 */
package marker;

public interface NestedMarker extends RootMarker {
    interface NestedChildMarker extends RootMarker {}
}
