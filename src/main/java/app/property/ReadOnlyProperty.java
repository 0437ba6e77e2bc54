package app.property;

import org.jetbrains.annotations.NotNull;

import kotlin.reflect.KProperty;

/**
 * Delegate of a read-only property.
 *
 * @param <T> the type of the property owner
 * @param <V> the type of the property value
 */
public interface ReadOnlyProperty<T, V> { 
    /**
     * Returns the value of the property for the given owner.
     *
     * @param thisRef the owner of the property
     * @param property the metadata for the property
     * @return the property value
     */
    V getValue(T thisRef, @NotNull KProperty<?> property);
}
