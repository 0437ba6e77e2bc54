package app.property;

import org.jetbrains.annotations.NotNull;

import kotlin.SinceKotlin;
import kotlin.reflect.KProperty;

/**
 * Provides the delegate instance for a delegated property.
 *
 * @param <T> the type of the property owner
 * @param <D> the type of the delegate instance
 */
@SinceKotlin(version = "1.4")
public interface PropertyDelegateProvider<T, D> {
    /**
     * Returns the delegate for the given owner and property.
     */
    D provideDelegate(T thisRef, @NotNull KProperty<?> property);
}
