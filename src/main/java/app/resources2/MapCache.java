/*
 * Implements Cache by delegating each call to one HashMap. The map is also exposed through a
 * public field and getEntries, so callers can change it without going through the Cache methods.
 * Because this is a HashMap, get returns null both for a missing key and for a key stored with a
 * null value.
 */
package app.resources2;

import org.jetbrains.annotations.NotNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

public class MapCache<K, V> implements Cache<K, V> {
    @NotNull
    public final HashMap<K, V> entries;

    public MapCache() {
        this.entries = new HashMap();
    }

    @NotNull
    public final HashMap<K, V> getEntries() {
        return this.entries;
    }

    @Override
    public void clear() {
        this.entries.clear();
    }

    @Override
    @Nullable
    public V get(K key) {
        return entries.get(key);
    }

    @Override
    public int getSize() {
        return this.entries.size();
    }

    @Override
    @Nullable
    public V remove(K key) {
        return entries.remove(key);
    }

    @Override
    public void set(K key, V value) {
        entries.put(key, value);
    }
}
