/*
 * Concrete binding for the emoji picker. The constructor gathers the layout's views into a
 * six-slot array through mapBindings, passes them to the base, and then marks the binding dirty.
 * setVariable accepts and stores the CurTab variable. executeBindings only clears the dirty flags,
 * so no view is updated from the variable here.
 */
package app.ui.binding2;

import ai.ixtero.caption.edit.BR;
import ai.ixtero.caption.edit.caption.EmojisPickerView;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvofen.caption.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class EmojiPickerBindingImpl extends EmojiPickerBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps four view ids to their slots in the bindings array. Slots 0 and 1, which the
     * constructor below reads as the root layout and the picker, are not listed in this table.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tvTabEmoji, 2);
        sViewsWithIds.put(R.id.vEmoji, 3);
        sViewsWithIds.put(R.id.ivGif, 4);
        sViewsWithIds.put(R.id.ivClose, 5);
    }
    @NonNull
    public final ConstraintLayout mboundView0;

    public EmojiPickerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] root) {
        // The 6 given to mapBindings sizes the array for slots 0 through 5, matching the highest
        // index read in the next constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public EmojiPickerBindingImpl(DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
        // Each cast picks a slot by index, so it must agree with sViewsWithIds. For example,
        // ivClose is read from slot 5 because its id maps to 5. The local field count passed here
        // is 0.
        super(bindingComponent, root[0], 0
            , (EmojisPickerView) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[3]
            );
        this.emojiPicker.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last, so every field is set before a rebind is requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the all-ones initial value with a nonzero one, so hasPendingBindings
                // reports true until executeBindings runs.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.CurTab == variableId) {
            // A value that is not an Integer throws ClassCastException, and a null value fails
            // when unboxed to int.
            setCurTab((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCurTab(int CurTab) {
        this.mCurTab = CurTab;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always returns false, whatever field changes.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flags under the same lock that hasPendingBindings takes makes it return
            // false afterwards.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
