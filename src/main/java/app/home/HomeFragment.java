/*
 * Runs the home works screen: a ViewPager2 with a drafts page at position 0 and a templates page
 * at position 1, plus edit, layout, delete and new-project controls. Tab clicks go through
 * selectTab and swipes go through the page callback; both set currentTab and currentFragment,
 * which select-all, delete and edit mode then act on. Bus events of type 63 feed the two counts,
 * and those counts decide whether the edit and layout icons show and whether edit mode is forced
 * off. A tab stored with setPendingTab is applied shortly after the next onResume.
 */
package app.home;

import app.dialog.ActionSheetDialog;
import app.dialog.ConfirmDialog;

import adapters.FragmentListAdapter;
import adapters.BaseGridFragment;
import adapters.ClipListFragment;
import adapters.TemplatesFragment;

import androidx.core.graphics.Insets;

import ai.ixtero.caption.base.event.BaseEvent;

import analytics.Analytics;
import app.ui.binding.WorksPanelBinding;

import app.events.EventPoster;
import cn.norvofen.caption.R;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import base.BaseFragment;

public class HomeFragment extends BaseFragment<WorksPanelBinding, HomeViewModel> {

    /**
     * Tab constants double as pager positions, because setupViewPager adds the drafts fragment
     * first and the templates fragment second.
     */
    public static final int TAB_DRAFTS = 0;
    public static final int TAB_TEMPLATES = 1;

    /**
     * Kept equal to the pager page by both selectTab and onPageSelected.
     */
    public int currentTab = TAB_DRAFTS;
    /**
     * Target of select-all, delete, edit mode and the selection header; it is null until
     * setupViewPager has run.
     */
    public BaseGridFragment currentFragment;
    public ClipListFragment draftsFragment;
    public TemplatesFragment templatesFragment;
    public ActionSheetDialog newProjectDialog;
    /**
     * While true, tab clicks are ignored and pager swiping is off, so currentFragment cannot
     * change during a selection.
     */
    public boolean editMode = false;
    public boolean listLayout = true;
    /**
     * Both counts change only through type 63 events.
     */
    public int draftCount = 0;
    public int templateCount = 0;
    public ConfirmDialog deleteDialog;
    /**
     * Held as a string and turned into a number with Long.parseLong when applied; a non-numeric
     * value throws NumberFormatException.
     */
    public String orderId;
    /**
     * A value of -1 means no tab is waiting to be restored.
     */
    public int pendingTab = -1;

    @Override
    public boolean registerEvents() {
        return true;
    }

    @Override
    public void setupData() {
        super.setupData();
    }

    @Override
    public WorksPanelBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return WorksPanelBinding.inflate(inflater, container, false);
    }

    @Override
    public HomeViewModel createViewModel() {
        return new ViewModelProvider(this).get(HomeViewModel.class);
    }

    @Override
    public void setupListeners() {
        super.setupListeners();
        binding.llDraft.setOnClickListener(this::onDraftsTabClick);
        binding.llCompleted.setOnClickListener(this::onTemplatesTabClick);
        binding.ivEdit.setOnClickListener(this::onEditClick);
        binding.ivLayoutChange.setOnClickListener(this::onViewToggleClick);
        binding.tvSelectAll.setOnClickListener(this::onSelectAllClick);
        binding.tvDelete.setOnClickListener(this::onDeleteClick);
        binding.llNewProject.setOnClickListener(this::onNewClick);
    }

    @Override
    public void setupViews() {
        super.setupViews();
        // The pager is set up before the inset listener is installed, so insets reach both child
        // fragments once they exist.
        setupViewPager();
        setupInsets();
    }

    private void onDraftsTabClick(View v) {
        if (editMode) return;
        selectTab(TAB_DRAFTS);
    }

    private void onTemplatesTabClick(View v) {
        if (editMode) return;
        selectTab(TAB_TEMPLATES);
    }

    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        // 63: item count of a tab changed (int data = tab, long data = count); -64: selection changed
        if (event.getType() == 63) {
            // An int data of 0 means drafts and any other value means templates; the long count is
            // narrowed to int.
            if (event.getIntData() == 0) {
                draftCount = (int) event.getLongData();
            } else {
                templateCount = (int) event.getLongData();
            }
            updateCountLabels();
        } else if (event.getType() == -64) {
            updateSelectionHeader();
        }
    }

    private void onEditClick(View v) {
        if (editMode) {
            exitEditMode();
        } else {
            enterEditMode();
        }
    }

    private void onViewToggleClick(View v) {
        if (listLayout) {
            showGridLayout();
        } else {
            showListLayout();
        }
        HashMap<String, Object> data = new HashMap<>();
        data.put("view_type", listLayout ? "List" : "Grid");
        Analytics.getInstance().logEventWithParams("click_view_icon", data);
        listLayout = !listLayout;
    }

    private void onSelectAllClick(View v) {
        currentFragment.onEditAllClicked();
    }

    private void onDeleteClick(View v) {
        // A positive count from the drafts fragment blocks the delete dialog even when the
        // templates tab is current. The analytics event below is logged in both branches.
        if (draftsFragment.countSelectedReady() > 0) {
            draftsFragment.showToast(getString(R.string.delete_blocked_tip));
        } else {
            showDeleteDialog();
        }
        Map<String, Object> data = new HashMap<>();
        data.put("videoNum", currentFragment.getSelectedCountInList());
        Analytics.getInstance().logEventWithParams("clickHomePageDelete", data);
    }

    private void onNewClick(View v) {
        showNewProjectDialog();
    }

    public final void selectTab(int position) {
        // Returns without any change when the fragment is detached or its child fragment manager has saved its state.
        if (!isAdded() || getChildFragmentManager().isStateSaved()) {
            return;
        }
        // Any position other than 0 selects templates.
        if (position == TAB_DRAFTS) {
            currentTab = TAB_DRAFTS;
            currentFragment = draftsFragment;
            // When the page really changes, setCurrentItem also fires onPageSelected, which sets
            // the same fields again and refreshes the highlight and counts.
            showDraftsTab();
        } else {
            currentTab = TAB_TEMPLATES;
            currentFragment = templatesFragment;
            showTemplatesTab();
        }
    }

    private void setupViewPager() {
        // Fragments already held by the child fragment manager, such as ones restored with saved
        // state, are reused so that no second instance is made.
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof ClipListFragment) {
                draftsFragment = (ClipListFragment) fragment;
            }
            if (fragment instanceof TemplatesFragment) {
                templatesFragment = (TemplatesFragment) fragment;
            }
        }
        if (draftsFragment == null) {
            draftsFragment = new ClipListFragment();
            // Only a newly created drafts fragment gets the order id here; setOrderId covers a
            // fragment that already exists.
            if (!TextUtils.isEmpty(orderId)) {
                draftsFragment.setCurOrderId(Long.parseLong(orderId));
            }
        }
        if (templatesFragment == null) {
            templatesFragment = new TemplatesFragment();
        }
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(draftsFragment);
        fragments.add(templatesFragment);
        // Matches the default currentTab of TAB_DRAFTS.
        currentFragment = draftsFragment;
        FragmentListAdapter adapter = new FragmentListAdapter(getChildFragmentManager(),
                getLifecycle(),
                fragments);
        binding.vpWorks.setAdapter(adapter);
        // A limit of 3 exceeds the two pages, so both stay alive while the other one is shown.
        binding.vpWorks.setOffscreenPageLimit(3);
        binding.vpWorks.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The position is stored directly as the tab, which works only because the
                // fragment order matches the tab constants.
                currentTab = position;
                if (currentTab == TAB_TEMPLATES) {
                    currentFragment = templatesFragment;
                } else {
                    currentFragment = draftsFragment;
                }

                setTabHighlight(position);
                updateCountLabels();
            }
        });
    }

    private void updateSelectionHeader() {
        int selectedCount = currentFragment.getSelectedCountInList();
        // The label reads "deselect all" only when every item is selected.
        if (currentFragment.getSelectedCountInList() == currentFragment.getColumnCount()) {
            binding.tvSelectAll.setText(R.string.deselect_all);
        } else {
            binding.tvSelectAll.setText(R.string.select_all);
        }
        binding.tvSelectCount.setText(getString(R.string.selected_count, "" + selectedCount));
        // With nothing selected, delete is disabled and greyed out; any selection enables it.
        if (selectedCount == 0) {
            binding.tvDelete.setEnabled(false);
            binding.tvDelete.setTextColor(getContext().getColor(R.color.text_inactive));
        } else {
            binding.tvDelete.setEnabled(true);
            binding.tvDelete.setTextColor(getContext().getColor(R.color.text_active));
        }
    }

    private void setTabHighlight(int position) {
        // Position 0 highlights drafts and any other position highlights templates. The inactive
        // underline is INVISIBLE rather than GONE, so the tab layout keeps its size.
        if (position == 0) {
            binding.tvDraft.setTextColor(getContext().getColor(R.color.text_active));
            binding.tvDraftNum.setTextColor(getContext().getColor(R.color.text_active));
            binding.tvCompleted.setTextColor(getContext().getColor(R.color.text_inactive));
            binding.tvCompletedNum.setTextColor(getContext().getColor(R.color.text_inactive));
        } else {
            binding.tvDraft.setTextColor(getContext().getColor(R.color.text_inactive));
            binding.tvDraftNum.setTextColor(getContext().getColor(R.color.text_inactive));
            binding.tvCompleted.setTextColor(getContext().getColor(R.color.text_active));
            binding.tvCompletedNum.setTextColor(getContext().getColor(R.color.text_active));
        }
        binding.vDraftLine.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
        binding.vCompletedLine.setVisibility(position != 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @SuppressLint("SetTextI18n")
    private void updateCountLabels() {
        // Each label updates only once its fragment exists, although the count fields may already
        // hold values from earlier events.
        if (draftsFragment != null) {
            binding.tvDraftNum.setText("" + draftCount);
        }
        if (templatesFragment != null) {
            binding.tvCompletedNum.setText("" + templateCount);
        }
        // Only the current tab's count matters. A count of 0 hides both icons and calls
        // exitEditMode even when edit mode is off, which still posts event 168 with true and
        // resets the bottom bar.
        if (currentTab == TAB_DRAFTS) {
            if (draftCount == 0) {
                binding.ivEdit.setVisibility(View.GONE);
                binding.ivLayoutChange.setVisibility(View.GONE);
                exitEditMode();
            } else {
                binding.ivEdit.setVisibility(View.VISIBLE);
                binding.ivLayoutChange.setVisibility(View.VISIBLE);
            }
        } else {
            if (templateCount == 0) {
                binding.ivEdit.setVisibility(View.GONE);
                binding.ivLayoutChange.setVisibility(View.GONE);
                exitEditMode();
            } else {
                binding.ivEdit.setVisibility(View.VISIBLE);
                binding.ivLayoutChange.setVisibility(View.VISIBLE);
            }
        }
    }

    private void enterEditMode() {
        // Boolean event 168 is posted with false here and with true in exitEditMode. Delete starts
        // disabled with a count of 0 until a type -64 event refreshes the header.
        Analytics.getInstance().logEvent("clickHomePageEdit");
        binding.ivEdit.setImageResource(R.drawable.ic_edit_done);
        editMode = true;
        currentFragment.onEditModeChanged(true);
        EventPoster.getInstance().postBooleanEvent(168, false);
        binding.llOperate.setVisibility(View.VISIBLE);
        // Swiping is disabled so the user stays on the fragment whose items are being selected.
        binding.vpWorks.setUserInputEnabled(false);
        binding.tvDelete.setEnabled(false);
        binding.tvSelectCount.setText(getString(R.string.selected_count, "0"));
        binding.llNewProject.setVisibility(View.GONE);
    }

    private void exitEditMode() {
        binding.ivEdit.setImageResource(R.drawable.ic_edit);
        editMode = false;
        currentFragment.onEditModeChanged(false);
        EventPoster.getInstance().postBooleanEvent(168, true);
        binding.llOperate.setVisibility(View.GONE);
        binding.vpWorks.setUserInputEnabled(true);
        binding.llNewProject.setVisibility(View.VISIBLE);
    }

    private void showListLayout() {
        binding.ivLayoutChange.setImageResource(R.drawable.ic_layout_list);
        // Both fragments switch together, so the two tabs always show the same layout.
        draftsFragment.showPrimaryLayout();
        templatesFragment.showPrimaryLayout();
    }

    private void showGridLayout() {
        binding.ivLayoutChange.setImageResource(R.drawable.ic_layout_grid);
        draftsFragment.showSecondaryLayout();
        templatesFragment.showSecondaryLayout();
    }

    private void showDraftsTab() {
        // The underline is set here as well as in onPageSelected, because that callback does not
        // fire when the page is already current.
        binding.vpWorks.setCurrentItem(0);
        binding.vDraftLine.setVisibility(View.VISIBLE);
        binding.vCompletedLine.setVisibility(View.INVISIBLE);
    }

    private void showTemplatesTab() {
        binding.vpWorks.setCurrentItem(1);
        binding.vDraftLine.setVisibility(View.INVISIBLE);
        binding.vCompletedLine.setVisibility(View.VISIBLE);
    }

    private void showDeleteDialog() {
        if (getContext() == null) {
            return;
        }
        // The dialog and its listener are built once. deleteSelected() runs on whichever fragment is
        // current at click time.
        if (deleteDialog == null) {
            deleteDialog = new ConfirmDialog(getContext());
            deleteDialog.setOnDeleteClickListener(new ConfirmDialog.OnDeleteClickListener() {
                @Override
                public void onClick() {
                    currentFragment.deleteSelected();
                }
            });
        }
        deleteDialog.show();
    }

    public final void showNewProjectDialog() {
        if (getContext() == null) {
            return;
        }
        // The dialog and its two listeners are built once. Opening the dialog hides llNewProject,
        // and dismissing it brings the button back after 100 ms.
        if (newProjectDialog == null) {
            newProjectDialog = new ActionSheetDialog(getContext());
            newProjectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    binding.llNewProject.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            binding.llNewProject.setVisibility(View.VISIBLE);
                        }
                    }, 100);
                }
            });
            newProjectDialog.setOnActionListener(new ActionSheetDialog.ActionListener() {
                @Override
                public void onOptionSelected(int id) {
                    Map<String, Object> data = new HashMap<>();
                    // Option id 2 posts event 162, id 1 posts 161 and any other id posts 160, each
                    // with its own project_type value for analytics.
                    if (id == 2) {
                        EventPoster.getInstance().postEvent(162);
                        data.put("project_type","AI Film");
                    } else if (id == 1){
                        EventPoster.getInstance().postEvent(161);
                        data.put("project_type","AI Story");
                    }else {
                        EventPoster.getInstance().postEvent(160);
                        data.put("project_type","AI Captions");
                    }
                    Analytics.getInstance().logEventWithParams("drafts_click_new_project", data);
                    // Dismissing the dialog triggers the dismiss listener, which restores
                    // llNewProject.
                    newProjectDialog.dismiss();
                }
            });
        }
        newProjectDialog.show();
        binding.llNewProject.setVisibility(View.GONE);
    }

    private void setupInsets() {
        // Base paddings are read once, outside the listener, so repeated inset dispatches do not
        // stack. With a base of 16 and bars.bottom of 48, the result is 64 every time, never 112 on the
        // second pass.
        int newBottom = binding.llNew.getPaddingBottom();
        int editBottom = binding.llEdit.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(), (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            binding.llNew.setPadding(
                    binding.llNew.getPaddingLeft(),
                    binding.llNew.getPaddingTop(),
                    binding.llNew.getPaddingRight(),
                    newBottom + bars.bottom
            );
            binding.llEdit.setPadding(
                    binding.llEdit.getPaddingLeft(),
                    binding.llEdit.getPaddingTop(),
                    binding.llEdit.getPaddingRight(),
                    editBottom + bars.bottom
            );
            // The drafts and templates fragments take the same bottom inset through different
            // method names.
            if (draftsFragment != null) {
                draftsFragment.setBottomInset(bars.bottom);
            }
            if (templatesFragment != null) {
                templatesFragment.applyBottomInset(bars.bottom);
            }
            // The insets are returned unconsumed, so child views still receive them.
            return insets;
        });
    }

    /**
     * Called before setupViewPager, the id is only stored and is applied when the drafts fragment
     * is created; otherwise it is applied at once. With an existing fragment, a null or
     * non-numeric id throws NumberFormatException.
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
        if (draftsFragment != null) {
            draftsFragment.setCurOrderId(Long.parseLong(orderId));
        }
    }

    public void setPendingTab(int tab) {
        pendingTab = tab;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a non-negative pending tab is scheduled, 200 ms after resume.
        if (pendingTab >= 0) {
            binding.getRoot().postDelayed(this::restorePendingTab, 200);
        }
    }

    public final void restorePendingTab() {
        try {
            // If selectTab returns early because the fragment is detached or its state is saved,
            // the tab is not applied. Because pendingTab is cleared either way, each request is
            // attempted only once.
            selectTab(pendingTab);
        } catch (Exception e) {
            // ignore
        }
        pendingTab = -1;
    }
}
