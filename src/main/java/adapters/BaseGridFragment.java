package adapters;

import B5.c;
import androidx.viewbinding.ViewBinding;
import base.BaseBindingFragment;
import base.BaseViewModel;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * One item list is shown through two adapters: a spanCount-column grid and a single-column list.
 */
public abstract class BaseGridFragment<T, A extends c, VB extends ViewBinding, VM extends BaseViewModel> extends BaseBindingFragment<VB, VM> {
    public int spanCount = 3;

    public A currentAdapter = null;
    public boolean editMode = false;

    public final List<T> items = new ArrayList<>();
    public abstract A createPrimaryAdapter();
    public abstract A createSecondaryAdapter();
    public A primaryAdapter;

    public A secondaryAdapter;


    public abstract void loadData();

    public abstract RecyclerView createRecyclerView();

    public RecyclerView recyclerView;



    /**
     * Call only after setupViews. Both adapters get the same list and both are refreshed, so
     * switching layouts shows current data.
     */
    public void updateData() {
        primaryAdapter.J1(items);
        secondaryAdapter.J1(items);

        primaryAdapter.notifyDataSetChanged();
        secondaryAdapter.notifyDataSetChanged();
    }

    public abstract c.i_2 createItemClickListener();

    public abstract c.l_2 createItemLongClickListener();

    public abstract c.k_2 createChildClickListener();



    public abstract void onEditModeChanged(boolean isEditMode);

    public abstract int getLayoutId();

    public abstract int getColumnCount();

    public abstract void initView();



    /**
     * Layout manager, adapter and currentAdapter change together, and edit mode is re-applied to
     * the adapter now shown.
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

        // Adapters are created before the view so it can be given one right away.
        primaryAdapter = createPrimaryAdapter();
        secondaryAdapter = createSecondaryAdapter();
        recyclerView = createRecyclerView();
        // 设置布局管理器
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 3));

        // 初始设置
        recyclerView.setAdapter(primaryAdapter);
        currentAdapter = primaryAdapter;

        // 设置点击事件
        c.i_2 itemChildListener = createItemClickListener();
        // Each listener goes to both adapters so clicks keep working after a layout switch.
        primaryAdapter.N1(itemChildListener);
        secondaryAdapter.N1(itemChildListener);

        c.l_2 itemLongClickListener = createItemLongClickListener();
        primaryAdapter.S1(itemLongClickListener);
        secondaryAdapter.S1(itemLongClickListener);

        c.k_2 childClickListener = createChildClickListener();
        primaryAdapter.Q1(childClickListener);
        secondaryAdapter.Q1(childClickListener);
    }
}
