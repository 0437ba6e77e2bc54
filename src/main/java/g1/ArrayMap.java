/*
 * A Map built on the l_2 base class that adds java.util.Map's view and bulk methods. The view
 * collections come from a single k_2 object, made on first use and kept in the collections field.
 * Its callbacks route back to this map's put and clear and to the inherited g, i, l and m.
 * entrySet, keySet and values return views from that object, and containsAll, removeAll and
 * retainAll pass this map to static k_2 helpers.
 */
package g1;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class ArrayMap<K, V> extends l_2<K, V> implements Map<K, V> {
    @Nullable
    public k_2<K, V> collections;

    public ArrayMap() {
    }

    public ArrayMap(l_2 simpleArrayMap) {
        super(simpleArrayMap);
    }

    public ArrayMap(int capacity) {
        super(capacity);
    }

    /**
     * Each callback forwards to this map rather than to a copy of its contents.
     */
    public final k_2<K, V> getCollections() {
        if (this.collections == null) {
            this.collections = new k_2<K, V>() {
                @Override
                public void a() {
                    ArrayMap.this.clear();
                }

                @Override
                public Object b(int index, int offset) {
                    // Slots are read in pairs: the index is doubled and the offset added, so index
                    // 3 with offset 1 reads e[7].
                    return ArrayMap.this.e[(index << 1) + offset];
                }

                @Override
                public Map<K, V> c() {
                    return ArrayMap.this;
                }

                @Override
                public int d() {
                    return ArrayMap.this.f;
                }

                @Override
                public int e(Object obj) {
                    return ArrayMap.this.g(obj);
                }

                @Override
                public int f(Object obj) {
                    return ArrayMap.this.i(obj);
                }

                @Override
                public void g(K key, V value) {
                    ArrayMap.this.put(key, value);
                }

                @Override
                public void h(int index) {
                    ArrayMap.this.l(index);
                }

                @Override
                public V i(int index, V value) {
                    return ArrayMap.this.m(index, value);
                }
            };
        }
        return this.collections;
    }

    @Override // java.util.Map
    public Set<Map.Entry<K, V>> entrySet() {
        return getCollections().l();
    }

    @Override // java.util.Map
    public Set<K> keySet() {
        return getCollections().m();
    }

    @Override // java.util.Map
    public void putAll(Map<? extends K, ? extends V> map) {
        // c is called once with f plus the incoming map's size before any entry is added, and the
        // entries then go in one by one through put.
        c(this.f + map.size());
        for (Map.Entry<? extends K, ? extends V> entry : map.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    @Override // java.util.Map
    public Collection<V> values() {
        return getCollections().n();
    }

    public boolean containsAll(@NonNull Collection<?> collection) {
        // Each of these bulk methods hands this map and the given collection to a static k_2
        // helper and returns its result.
        return k_2.j(this, collection);
    }

    public boolean removeAll(@NonNull Collection<?> collection) {
        return k_2.o(this, collection);
    }

    public boolean retainAll(@NonNull Collection<?> collection) {
        return k_2.p(this, collection);
    }
}
