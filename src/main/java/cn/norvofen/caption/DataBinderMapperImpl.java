/*
 * Answers data-binding lookups for this module, which has no generated bindings of its own. Layout
 * and tag lookups come back as null or 0, binding-id names come from a two-entry table, and two
 * other mappers are returned as dependencies.
 */
package cn.norvofen.caption;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * A layout id mapped to a count above zero requires a tagged root view. The array is built
     * empty, so get returns 0 for every id.
     */
    public static final SparseIntArray layoutTagRequired = new SparseIntArray(0);

    public static class LocalIdNames {
        public static final SparseArray<String> localIdToName;

        public LocalIdNames() {
        }

        static {
            SparseArray<String> sparseArray = new SparseArray<>(2);
            localIdToName = sparseArray;
            sparseArray.put(0, "_all");
            sparseArray.put(1, "curTab");
        }
    }

    public static class TagIds {
        public static final HashMap<String, Integer> tagToLocalId;

        public TagIds() {
        }

        static {
            HashMap<String, Integer> hashMap = new HashMap<>(0);
            tagToLocalId = hashMap;
        }
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Fresh mapper instances are created on each call.
        ArrayList<DataBinderMapper> arrayList = new ArrayList<>(2);
        arrayList.add(new ai.ixtero.caption.edit.DataBinderMapperImpl());
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arrayList;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Id 0 gives "_all" and id 1 gives "curTab"; any other id gives null from the SparseArray.
        return LocalIdNames.localIdToName.get(localId);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int layoutId) {
        // The method returns null unless the layout requires a tag and the view has none; only
        // that case throws.
        if (layoutTagRequired.get(layoutId) <= 0 || view.getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] views, int layoutId) {
        // A null or empty array returns null before views[0] is read; otherwise only the first
        // view's tag is checked.
        if (views == null || views.length == 0 || layoutTagRequired.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // The map starts empty, so an unknown tag also falls through to 0.
        Integer num = TagIds.tagToLocalId.get(tag);
        return num != null ? num.intValue() : 0;
    }
}
