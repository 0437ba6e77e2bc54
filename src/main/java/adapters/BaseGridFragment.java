/*
 * Shows one shared item list in a RecyclerView through one of two adapters: a grid of spanCount
 * columns (primary) or a single-column list (secondary). setupViews builds both adapters and takes
 * the recycler view from the subclass. It starts on the primary grid and gives both adapters the
 * same three listeners, so taps work the same after a switch. notifyDataChanged pushes items into
 * both adapters, so the hidden one is current when shown. setupViews must run before
 * notifyDataChanged or the show methods, because the adapters and recyclerView stay null until
 * then.
 */
package adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;

import androidx.viewbinding.ViewBinding;
import base.BaseFragment;
import base.BaseViewModel;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseGridFragment<T, A extends BaseQuickAdapter, VB extends ViewBinding, VM extends BaseViewModel> extends BaseFragment<VB, VM> {
    /**
     * Column count of the primary grid, read by setupViews and showPrimaryLayout; a change only
     * takes effect the next time one of them builds a layout manager.
     */
    public int spanCount = 3;

    /**
     * Null until setupViews runs; afterwards it always names the adapter attached to recyclerView.
     */
    public A currentAdapter = null;
    /**
     * Not changed here; each layout switch passes it to onEditModeChanged so the adapter just
     * attached shows the same mode.
     */
    public boolean editMode = false;

    /**
     * One list handed to both adapters, so after each notifyDataChanged both layouts show the same
     * items.
     */
    public final List<T> items = new ArrayList<>();
    public abstract A createPrimaryAdapter();
    public abstract A createSecondaryAdapter();
    public A primaryAdapter;

    public A secondaryAdapter;


    /** Deletes the selected items (the pager's delete button, after its confirm dialog). */
    public abstract void deleteSelected();

    public abstract RecyclerView getRecyclerView();

    public RecyclerView recyclerView;



    /**
     * A is bound to the raw BaseQuickAdapter type, so setList(items) is an unchecked call.
     */
    @SuppressWarnings("unchecked")
    public void notifyDataChanged() {
        primaryAdapter.setList(items);
        secondaryAdapter.setList(items);

        primaryAdapter.notifyDataSetChanged();
        secondaryAdapter.notifyDataSetChanged();
    }

    public abstract OnItemChildClickListener createItemClickListener();

    public abstract OnItemLongClickListener createItemLongClickListener();

    public abstract OnItemClickListener createChildClickListener();



    public abstract void onEditModeChanged(boolean isEditMode);

    /** Number of selected items. */
    public abstract int getSelectedCountInList();

    /** Number of items the page holds. */
    public abstract int getColumnCount();

    /** Selects every item, or clears the selection when all are selected. */
    public abstract void onEditAllClicked();



    /**
     * Builds a fresh layout manager on every switch because the two layouts differ in column
     * count: spanCount here, 1 in showSecondaryLayout.
     */
    public void showPrimaryLayout() {
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), spanCount));
        recyclerView.setAdapter(primaryAdapter);
        currentAdapter = primaryAdapter;
        onEditModeChanged(editMode);
    }

    public void showSecondaryLayout() {
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 1));
        recyclerView.setAdapter(secondaryAdapter);
        currentAdapter = secondaryAdapter;
        onEditModeChanged(editMode);
    }

    @Override
    public void setupViews() {
        super.setupViews();

        primaryAdapter = createPrimaryAdapter();
        secondaryAdapter = createSecondaryAdapter();
        recyclerView = getRecyclerView();
        // 设置布局管理器
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), spanCount));

        // 初始设置
        recyclerView.setAdapter(primaryAdapter);
        currentAdapter = primaryAdapter;

        // 设置点击事件
        OnItemChildClickListener itemChildListener = createItemClickListener();
        // The listener from createItemClickListener is registered for child-view clicks, while the
        // one from createChildClickListener goes to whole-item clicks; each instance is shared by
        // both adapters.
        primaryAdapter.setOnItemChildClickListener(itemChildListener);
        secondaryAdapter.setOnItemChildClickListener(itemChildListener);

        OnItemLongClickListener itemLongClickListener = createItemLongClickListener();
        primaryAdapter.setOnItemLongClickListener(itemLongClickListener);
        secondaryAdapter.setOnItemLongClickListener(itemLongClickListener);

        OnItemClickListener childClickListener = createChildClickListener();
        primaryAdapter.setOnItemClickListener(childClickListener);
        secondaryAdapter.setOnItemClickListener(childClickListener);
    }
}
