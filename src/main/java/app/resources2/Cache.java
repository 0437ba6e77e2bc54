/*
 * Generic key-value cache contract; get and remove may return null.
 */
package app.resources2;

import androidx.annotation.Nullable;

public interface Cache<K, V> {
    void clear();

    @Nullable
    V get(K key);

    int getSize();

    @Nullable
    V remove(K key);

    void set(K key, V value);
}
