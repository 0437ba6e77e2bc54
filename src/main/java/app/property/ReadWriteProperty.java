package app.property;

import org.jetbrains.annotations.NotNull;

import kotlin.reflect.KProperty;

/**
 * Delegate of a read-write property.
 *
 * @param <T> the type of the property owner
 * @param <V> the type of the property value
 */
public interface ReadWriteProperty<T, V> extends ReadOnlyProperty<T, V> { 
    /**
     * Returns the value of the property for the given owner.
     *
     * @param thisRef the owner of the property
     * @param property the metadata for the property
     * @return the property value
     */
    @Override
    V getValue(T thisRef, @NotNull KProperty<?> property);

    /**
     * Sets the value of the property for the given owner.
     *
     * @param thisRef the owner of the property
     * @param property the metadata for the property
     * @param value the value to set
     */
    void setValue(T thisRef, @NotNull KProperty<?> property, V value);
}
