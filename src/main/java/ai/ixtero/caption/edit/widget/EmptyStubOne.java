/*
 * Declares an empty final class with no fields or methods.
 */
package ai.ixtero.caption.edit.widget;

public final class EmptyStubOne {
}
