/*
 * Shows the user's saved caption templates in a three-column grid and applies a tapped template's
 * style to the caption being edited. A shared add tile always comes first in the grid. The view
 * model reads the templates from the database, and the observer rebuilds userTemplates and marks
 * the row whose id matches captionInfo. A tap copies the template's style into selectedItem and
 * posts events for other screens. A long press enters an edit mode that shows delete icons until a
 * tap elsewhere leaves it. selectedItem and captionInfo are set from outside through
 * selectTemplate and updateSelection, and loaded data is ignored until selectedItem is set.
 */
package app.caption.aspect;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.db.UserTemplate;
import ai.ixtero.caption.comm.event.CustomEffectEvent;
import ai.ixtero.caption.comm.model.CaptionInfo;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.caption.TemplateItem;
import ai.ixtero.caption.comm.utils.ClickUtils;
import cn.norvofen.caption.R;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import ai.ixtero.caption.comm.db.AppDatabase;
import app.events.EventPoster;
import app.fragment.BaseViewModelFragment;
import app.ui.binding2.TemplateListBinding;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import analytics.Analytics;
import stats.CaptionStats;

/**
 * 自定义字幕模板列表
 */
public class CaptionMeFragment extends BaseViewModelFragment<TemplateListBinding, CustomTemplateViewModel> {
    public static final String TAG = "CaptionMeFragment";

    public UserTemplateAdapter adapter;
    public final List<UserTemplate> userTemplates = new ArrayList<>();
    /**
     * Shared sentinel kept at position 0 of userTemplates. Every loop and the adapter recognise it
     * by reference rather than by id, and it never gets a delete icon.
     */
    public static final UserTemplate ADD_TEMPLATE = new UserTemplate();
    public CaptionInfo captionInfo;

    /**
     * Adapter position recorded by selectTemplate; saveCustom sends it along with its event.
     */
    public int selectedIndex;
    public TemplateItem selectedItem;
    public boolean editMode = false;

    /**
     * Set on each ACTION_DOWN by handleRvTouch and read on the following ACTION_UP; tempRect is
     * reused for every hit test.
     */
    public boolean touchInsideChild;
    public Rect tempRect = new Rect();

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void initObservers() {
        super.initObservers();
        viewModel.getTemplates().observe(this, userTemplates -> {
            // Loaded lists are dropped while selectedItem is null. Otherwise the list is replaced,
            // with the add sentinel put back in front so positions line up with the grid.
            if (userTemplates != null && selectedItem != null) {
                this.userTemplates.clear();
                this.userTemplates.add(ADD_TEMPLATE);
                this.userTemplates.addAll(userTemplates);

                updateEmptyState();


                // Marks the first template whose row id equals the caption's custom template id
                // and stops there; the templates checked before it are cleared.
                for (UserTemplate userTemplate : this.userTemplates) {
                    if (userTemplate == ADD_TEMPLATE) {
                        continue;
                    }

                    if (captionInfo != null && captionInfo.getCustomTemplateId() == userTemplate.id) {
                        userTemplate.isSelect = true;
                        break;
                    }

                    userTemplate.isSelect = false;
                }

                adapter.notifyDataSetChanged();
            }
        });

        // Triggers the first load; the list arrives through the observer registered above.
        refreshTemplates();
    }

    /**
     * 刷新模板数据
     */
    private void refreshTemplates() {
        viewModel.loadTemplates();
    }

    public final void saveCustom() {
        // Logged before the debounce, so rapid repeated taps are still counted.
        Analytics.getInstance().logEvent("clickSaveCustom");
        if (ClickUtils.isFastClick()) {
            return;
        }

        // Nothing is stored here; the current selectedIndex is posted for a listener elsewhere to
        // act on.
        BaseEvent saveCustom = new BaseEvent(30);
        saveCustom.setIntData(selectedIndex);
        EventPoster.getInstance().post(saveCustom);
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void handleEvent(BaseEvent event) {
        super.handleEvent(event);
        // 刷新模板数据
        if (event.getType() == 31) {
            refreshTemplates();
        } else if (event.getType() == 117) {
            // Unlike the observer's loop, this one visits every entry, so only templates whose id
            // matches captionInfo stay selected.
            for (UserTemplate userTemplate : userTemplates) {
                if (userTemplate == ADD_TEMPLATE) {
                    continue;
                }

                if (captionInfo.getCustomTemplateId() == userTemplate.id) {
                    userTemplate.isSelect = true;
                    continue;
                }

                userTemplate.isSelect = false;
            }

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void onRootClick(View view) {
        exitEditMode();
    }

    public final void exitEditMode() {
        // Repeated calls do nothing, so root clicks, blank-area taps and item taps can all call
        // this freely.
        if (!editMode) {
            return;
        }
        editMode = false;

        for (UserTemplate userTemplate : userTemplates) {
            if (userTemplate == ADD_TEMPLATE) {
                continue;
            }

            // Clearing isEdit makes the adapter hide each delete icon when the grid redraws.
            userTemplate.isEdit = false;
        }
        adapter.notifyDataSetChanged();
    }

    public final boolean onRecyclerTouch(View view, MotionEvent event) {
        return handleRvTouch(view, event);
    }

    /**
     * 根据 captionInfo 设置当前选中状态
     */
    public void updateSelection(CaptionInfo captionInfo) {
        // Stored so later loads and type-117 events can re-apply the selection; it must not be
        // null, because its id is read below.
        this.captionInfo = captionInfo;

        for (UserTemplate userTemplate : userTemplates) {
            if (userTemplate == ADD_TEMPLATE) {
                continue;
            }

            if (captionInfo.getCustomTemplateId() == userTemplate.id) {
                userTemplate.isSelect = true;
                continue;
            }

            userTemplate.isSelect = false;
        }

        // adapter is null until initView runs.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 根据 模板 ID 设置当前选中状态
     */
    public void selectTemplate(TemplateItem item, int adapterPosition) {
        selectedItem = item;
        selectedIndex = adapterPosition;
        for (UserTemplate userTemplate : userTemplates) {
            if (userTemplate == ADD_TEMPLATE) {
                continue;
            }

            // Each stored template is parsed from its JSON content so that styles are compared,
            // not just ids. A user item selects the row with the same templateId whose content
            // isEqual to it.
            TemplateItem otherTemplate = new Gson().fromJson(userTemplate.content, TemplateItem.class);

            if (selectedItem.isUser && userTemplate.templateId == selectedItem.getId()
                    && selectedItem.isEqual(otherTemplate)) {
                userTemplate.isSelect = true;
                break;
            }

            userTemplate.isSelect = false;
        }
    }

    public final void updateEmptyState() {
        // Size 1 means only the add sentinel is present, as after deleting the last saved
        // template, so the empty view replaces both the grid and the tip.
        if (userTemplates.size() <= 1) {
            binding.llEmpty.setVisibility(View.VISIBLE);
            binding.rv.setVisibility(View.GONE);
            binding.tvTip.setVisibility(View.GONE);
        } else {
            binding.llEmpty.setVisibility(View.GONE);
            binding.rv.setVisibility(View.VISIBLE);
            binding.tvTip.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public TemplateListBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return TemplateListBinding.inflate(inflater, container, false);
    }

    @Override
    public CustomTemplateViewModel createViewModel() {
        // Scoped to this fragment, so the view model and its LiveData last as long as the
        // fragment.
        return new ViewModelProvider(this).get(CustomTemplateViewModel.class);
    }

    @Override
    public void initData() {
        super.initData();

        // adapter is created in initView, so this must run after it.
        binding.llAddTemplate.addTemplate.setOnClickListener(view -> {
            saveCustom();
        });

        // The first long press puts every real template into edit mode and consumes the press.
        // While edit mode is on, long presses return false and change nothing.
        adapter.setOnItemLongClickListener((adapter1, view, position) -> {
            // 进入编辑模式
            if (!editMode) {
                editMode = true;
                for (UserTemplate userTemplate : userTemplates) {
                    if (userTemplate == ADD_TEMPLATE) {
                        continue;
                    }

                    userTemplate.isEdit = true;
                }
                adapter.notifyDataSetChanged();
                return true;
            }
            return false;
        });

        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            // Delete icons appear only on real templates, so position is at least 1 and indexes
            // the same list the adapter shows. The row leaves the database and the list before the
            // grid is told.
            if (view.getId() == R.id.templateDelete) {
                AppDatabase.getInstance().getUserTemplateDao().delete(userTemplates.remove(position));
                adapter.notifyItemRemoved(position);
                updateEmptyState();
            }
        });
    }


    @Override
    public void initView() {
        super.initView();
        binding.rv.setLayoutManager(new GridLayoutManager(requireContext(), 3));
        // The adapter shares the userTemplates list itself, so every change to that list must be
        // followed by a notify call.
        adapter = new UserTemplateAdapter(R.layout.templateitemlayout, userTemplates);
        binding.rv.setAdapter(adapter);

        // A tap on the root outside the grid leaves edit mode.
        binding.getRoot().setOnClickListener(this::onRootClick);

        binding.rv.setOnTouchListener(this::onRecyclerTouch);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                UserTemplate userTemplate = userTemplates.get(position);
                // In edit mode a tap only leaves edit mode; tapping the add tile also starts a
                // save.
                if (editMode) {
                    // 退出编辑模式
                    exitEditMode();
                    // 如果是新增，则做新增
                    if (userTemplate == ADD_TEMPLATE) {
                        saveCustom();
                    }
                    return;
                }

                if (userTemplate == ADD_TEMPLATE) {
                    saveCustom();
                    return;
                }

                TemplateItem item = new Gson().fromJson(userTemplate.content, TemplateItem.class);

                // Tapping the template already in use does nothing.
                if (userTemplates.get(position).isSelect) {
                    LogUtils.logVerbose(TAG, "onItemClick: click same template");
                    return;
                }

                // The template's style and id go into selectedItem, and captionInfo records the
                // row id so the selection is re-applied after reloads.
                CaptionStats.INSTANCE.setEffectSource(0);
                selectedItem.copyStyleFrom(item, true);
                selectedItem.setId(userTemplate.templateId);
                captionInfo.setCustomTemplateId(userTemplates.get(position).id);
                EventPoster.getInstance().postEvent(27);

                long usingEffectIdForSave = item.getUsingEffectIdForSave();
                ClipEditInfo.EffectConfig config = item.getUsingEffectConfigForSave();
                // A template with a stored effect id posts that id, its config and the row id
                // narrowed to int, then copies the style again with the flag false. Without one,
                // only the analytics event is logged.
                if (usingEffectIdForSave != 0) {
                    CustomEffectEvent event = new CustomEffectEvent();
                    event.setType(93);
                    event.setLongData(usingEffectIdForSave);
                    event.setIntData((int) userTemplates.get(position).id);
                    event.setConfig(config);
                    EventPoster.getInstance().post(event);
                    selectedItem.copyStyleFrom(item, false);
                    EventPoster.getInstance().postIntEvent(69, 0);
                } else {
                    EventPoster.getInstance().postIntEvent(69, 2);

                    Map<String, Object> params = new HashMap<>();
                    params.put("effectId", selectedItem.getId());
                    params.put("effectName", selectedItem.getName());
                    params.put("effectTab", 0);
                    CaptionStats.INSTANCE.setEffectSource(-1);
                    Analytics.getInstance().logEvent("clickEffectItem", params);
                }

                EventPoster.getInstance().postEvent(29);
                adapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * 处理空白区域点击
     */
    public final boolean handleRvTouch(View v, MotionEvent event) {
        // Returns false for every event so the RecyclerView still scrolls and dispatches item
        // clicks; this method only watches. The hit test covers just the children currently
        // attached, which are the laid-out item views.
        int action = event.getAction();

        LogUtils.logVerbose(TAG, "handleRVTouch: " + event);
        if (action == MotionEvent.ACTION_DOWN) {
            touchInsideChild = false;
            ViewGroup listView = binding.rv;
            int listItemCount = listView.getChildCount();
            // 判断点击位置是否在某个item内
            for (int i = 0; i < listItemCount; i++) {
                View listItem = listView.getChildAt(i);
                listItem.getHitRect(tempRect);
                // The event is in the list's coordinates, the same space getHitRect fills
                // tempRect in.
                if (tempRect.contains((int) event.getX(), (int) event.getY())) {
                    touchInsideChild = true;
                    break;
                }
            }
        } else if (action == MotionEvent.ACTION_UP) {
            // 点击空白区域退出编辑模式
            if (!touchInsideChild) {
                // Only a quick tap counts. For example, with a 100 ms tap timeout, a press held 80
                // ms leaves edit mode, while a 300 ms press or a longer drag does not.
                if (event.getEventTime() - event.getDownTime() < ViewConfiguration.getTapTimeout()) {
                    exitEditMode();
                    LogUtils.logVerbose(TAG, "handleRVTouch: click none of children");
                }
            }
        }

        return false;
    }
}
