/*
 * Defines the copy contract for model types: deepCopy duplicates, refreshData overwrites in place,
 * and the defaults compare or restore state through Gson JSON snapshots, which leave out transient
 * and static fields.
 */
package ai.ixtero.caption.comm.model;

import android.text.TextUtils;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import java.io.Serializable;
import java.lang.reflect.Type;

public interface Copyable<T extends Copyable<T>> extends Serializable {
    T deepCopy();

    void refreshData(T t);


    default boolean isEmpty() {
        return false;
    }

    /**
     * Returns true when the JSON snapshots differ, and false for a null old copy.
     */
    default boolean hasDataChanged(T oldCopy) {
        if (oldCopy == null) return false;
        return !trans2SnapShot().equals(oldCopy.trans2SnapShot());
    }

    default String trans2SnapShot() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    default void refreshFromSnapshot(String snapshot) {
        if (TextUtils.isEmpty(snapshot)) return;
        Gson gson = new Gson();
        // Resolving T against the runtime class lets Gson parse the snapshot as that concrete type
        // before refreshData applies it.
        Type type = new TypeToken<T>(getClass()) {
        }.getType();
        T t = gson.fromJson(snapshot, type);
        this.refreshData(t);
    }
}
