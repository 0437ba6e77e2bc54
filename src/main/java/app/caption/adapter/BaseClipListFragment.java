/*
 * Base fragment that shows one shared item list in a single RecyclerView through two adapters of
 * the same type: a multi-column grid and a one-column list. initView builds both adapters and the
 * RecyclerView from the subclass factory methods, starts on the grid, and gives one edit, one
 * select and one delete listener to both adapters, so switching layouts keeps the same behaviour.
 * refreshAdapters hands the items list to both adapters through J1. showGridAdapter and
 * showListAdapter swap the layout manager and adapter, record the active one in currentAdapter,
 * and pass the stored edit mode back to the subclass.
 */
package app.caption.adapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.fragment.BaseViewModelFragment;
import base.BaseViewModel;

/**
 * @param <T> 实体类
 * @param <A> Adapter
 */
public abstract class BaseClipListFragment<T, A extends l5.c, VB extends q3.b_2, VM extends BaseViewModel> extends BaseViewModelFragment<VB, VM> {

    // 公共字段
    public RecyclerView recyclerView;
    /**
     * Column count used only when a grid layout manager is built in initView or showGridAdapter,
     * so a new value takes effect on the next such call.
     */
    public int spanCount = 3;

    public A gridAdapter; // 网格adapter
    public A listAdapter; // 列表adapter
    /**
     * Null until initView runs; initView and the two show methods set it to whichever adapter they
     * just attached.
     */
    public A currentAdapter = null; // 当前adapter
    /**
     * Kept on the fragment rather than per adapter so the mode carries over a layout switch, where
     * both show methods pass it to applyEditMode.
     */
    public boolean editMode = false; // 编辑模式

    // 数据列表
    public final List<T> items = new ArrayList<>();

    /**
     * 切换编辑模式
     * @param editMode 是否编辑模式
     */
    public abstract void applyEditMode(boolean editMode);

    /**
     * 批量设置数据
     */
    public void refreshAdapters() {

        // Both adapters get the same items list, so the hidden one is already current when the
        // user switches to it.
        gridAdapter.J1(items);
        listAdapter.J1(items);

        gridAdapter.notifyDataSetChanged();
        listAdapter.notifyDataSetChanged();

    }

    /**
     * 显示网格
     */
    public void showGridAdapter() {

        // The layout manager is replaced before the adapter is attached, so the grid adapter is
        // laid out with spanCount columns.
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), spanCount));

        recyclerView.setAdapter(gridAdapter);

        currentAdapter = gridAdapter;

        // 保持当前模式
        applyEditMode(editMode);
    }

    /**
     * 显示列表
     */
    public void showListAdapter() {

        // The same GridLayoutManager class with a span count of 1 gives a single-column list.
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 1));

        recyclerView.setAdapter(listAdapter);

        currentAdapter = listAdapter;

        applyEditMode(editMode);
    }

    /**
     * 初始化 RecyclerView
     */
    @Override
    public void initView() {

        // Parent setup runs first; refreshAdapters and both show methods use the adapters and
        // recyclerView without null checks, so they must not be called before this method
        // completes.
        super.initView();

        // 创建adapter
        gridAdapter = createGridAdapter();

        listAdapter = createListAdapter();

        // The adapters are created before the RecyclerView exists and are attached only after it
        // has a layout manager.
        recyclerView = createRecyclerView();

        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), spanCount));

        recyclerView.setAdapter(gridAdapter);

        currentAdapter = gridAdapter;

        // One listener instance is shared by both adapters, so an edit event is handled the same
        // way in either layout; the select and delete listeners below follow the same rule.
        l5.c.i_2 editListener = createEditListener();

        gridAdapter.N1(editListener);

        listAdapter.N1(editListener);

        l5.c.l_2 selectLongListener = createSelectListener();

        gridAdapter.S1(selectLongListener);

        listAdapter.S1(selectLongListener);


        l5.c.k_2 deleteListener = createDeleteListener();

        gridAdapter.Q1(deleteListener);

        listAdapter.Q1(deleteListener);

    }

    /**
     * create grid adapter
     * @return A
     */
    public abstract A createGridAdapter();

    /**
     * create list adapter
     * @return A
     */
    public abstract A createListAdapter();

    /**
     * 创建 RecyclerView对象
     * @return RecyclerView
     */
    public abstract RecyclerView createRecyclerView();

    /**
     * 编辑监听
     */
    public abstract l5.c.i_2 createEditListener();

    /**
     * 选中 监听
     */
    public abstract l5.c.l_2 createSelectListener();

    /**
     * 删除监听
     */
    public abstract l5.c.k_2 createDeleteListener();

    /**
     * 数据加载完毕
     */
    public abstract void onDataChanged();

    /**
     * 空列表
     */
    public abstract void onEmptyState();

    /**
     * 空列表布局文件id
     * @return int res id
     */
    public abstract int getEmptyLayoutId();

    /**
     * Resource id of the empty-state text, supplied by the subclass alongside getEmptyLayoutId.
     */
    public abstract int getEmptyTextId();

}
