/*
 * Shows the user's saved clip projects as a list or grid and handles opening, renaming, deleting,
 * downloading and bulk selection. Loads from the view model listener reach onClipsLoaded, which
 * replaces items, marks stalled downloads, switches between list and empty view, and posts a count
 * event; the clips LiveData path goes through onSortedList instead. Single-item actions are keyed
 * by selectedPosition, which a long press sets before the action, delete and rename dialogs read
 * it. The same items list object is passed to both adapters and to the bound polling service.
 * Incoming events trigger reloads or in-place duration and thumbnail updates.
 */
package app.caption.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.ToastHelper;
import ai.ixtero.caption.comm.dialog.CustomInputDialog;
import ai.ixtero.caption.comm.dialog.HintDialog;
import ai.ixtero.caption.comm.dialog.PermissionDialog;
import ai.ixtero.caption.comm.download.DownloadService;
import ai.ixtero.caption.comm.event.ThumbEvent;
import ai.ixtero.caption.comm.manager.PermissionManager;
import ai.ixtero.caption.comm.manager.UserSessionManager;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.ClipItemInfo;
import ai.ixtero.caption.comm.service.PollOrderDetailService;
import ai.ixtero.caption.main.ResourceIds;

import app.events.EventPoster;

import dialog.DeleteConfirmDialog;
import dialog.ProjectActionDialog;

import prefs.PreferenceStore;

import app.ui.binding4.EmptyViewBinding;
import app.ui.binding4.HistoryBinding;

import cn.norvofen.caption.R;

import route.RouteHelper;

import analytics.Analytics;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ClipListFragment extends BaseClipListFragment<ClipEditInfo, ClipEditAdapter, HistoryBinding, ClipDownloadViewModel> {
    /**
     * Built on the first delete and reused; its listener reads selectedPosition when the user
     * confirms, not when the dialog was built.
     */
    public DeleteConfirmDialog deleteDialog;
    public CustomInputDialog renameDialog;
    /**
     * Long-press action sheet, built once; the third option is hidden and its callback does
     * nothing.
     */
    public ProjectActionDialog guideDialog;
    /**
     * Shown when a permission request is refused and the permission type is DONT_ALLOW.
     */
    public PermissionDialog loadingDialog;
    public HintDialog messageDialog;
    /**
     * Order to open once a loaded clip carries it; 0 or less means none, and it is reset to 0
     * after navigating.
     */
    public long pendingOrderId;
    public EmptyViewBinding emptyBinding;
    /**
     * Stays null until serviceConnection is connected, so every use checks for null first.
     */
    public PollOrderDetailService pollService;
    /**
     * Index into items for the single-item dialogs; reset to 0 after a delete.
     */
    public int selectedPosition = 0;

    /**
     * Sorts newest edit first. The sign is returned instead of the raw long difference, because
     * casting a large gap to int could flip its sign. For example, other at 5000 and info at 3000
     * gives 2000, so 1 is returned and info goes after other.
     */
    public static int compareByEditTime(ClipEditInfo info, ClipEditInfo other) {
        long timeDiff = other.getLastEditTime() - info.getLastEditTime();
        if (timeDiff == 0) return 0;
        return (timeDiff > 0) ? 1 : -1;
    }

    /**
     * Bound to swipe-to-refresh; results come back through onClipsLoaded, which also stops the
     * spinner.
     */
    private void refreshList() {
        viewModel.loadClips();
    }

    private void showDeleteDialog() {
        if (deleteDialog == null) {
            deleteDialog = new DeleteConfirmDialog(getActivity());
            deleteDialog.setDeleteClickListener(new DeleteConfirmDialog.DeleteListener() {
                @Override
                public void onClick() {
                    // Items can be reloaded between the long press and the confirm, so an index
                    // past the end cancels the delete silently.
                    if (items.size() <= selectedPosition) return;
                    viewModel.cancelDownload(items.get(selectedPosition).getId());
                    ClipEditInfo edit = items.get(selectedPosition);
                    // Only the first item of the first track is inspected: states -2 and -3 remove
                    // the file at its download path, while -1 stores a cancel flag and the clip id
                    // in preferences instead.
                    if (edit.getVideo() != null && !edit.getVideo().getTracks().isEmpty()) {
                        if (edit.getVideo().getTracks().get(0).getTracks().get(0).getVideoState() == -2 || edit.getVideo().getTracks().get(0).getTracks().get(0).getVideoState() == -3) {
                            File targetFile = new File(edit.getVideo().getTracks().get(0).getTracks().get(0).getDownloadPath());
                            // The isFile check keeps a directory at that path from being deleted.
                            if (targetFile.isFile() && targetFile.exists()) {
                                targetFile.delete();
                            }
                        } else if (edit.getVideo().getTracks().get(0).getTracks().get(0).getVideoState() == -1) {
                            PreferenceStore.getInstance().putBoolean("key_is_cancel_download", true);
                            PreferenceStore.getInstance().putLong("key_cancel_download_id", edit.getId());
                        }
                    }
                    items.remove(selectedPosition);
                    refreshAdapter();
                    // With nothing left the list is hidden and the empty container shown, the same
                    // switch onClipsLoaded makes.
                    if (items.isEmpty()) {
                        binding.swipeRefresh.setVisibility(View.GONE);
                        emptyBinding.emptyContainer.setVisibility(View.VISIBLE);
                    }
                    selectedPosition = 0;
                    // Event type 63 carries the remaining clip count as long data; onClipsLoaded
                    // and onDataChanged post the same shape, followed here by event -64.
                    BaseEvent event = new BaseEvent();
                    event.setType(63);
                    event.setIntData(0);
                    event.setLongData(items.size());
                    EventPoster.getInstance().post(event);
                    EventPoster.getInstance().postEvent(-64);
                }
            });
        }
        deleteDialog.show();
    }

    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new PermissionDialog(getContext());
        }
        loadingDialog.show();
    }

    /**
     * getString throws when the fragment is not attached to a context, so callers get an empty
     * string instead of a crash.
     */
    @NonNull
    private String getStringSafe(int resId) {
        try {
            return getString(resId);
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Returning true consumes the long press.
     */
    public final boolean onItemLongClick(l5.c adapter, View view, int position) {
        selectedPosition = position;
        showGuideDialog();
        return true;
    }

    @Override
    public void initObservers() {
        super.initObservers();
        // Only a true value forces a full redraw; false is ignored.
        viewModel.getCompletedLiveData().observe(this, isReset -> {
            if (isReset) {
                currentAdapter.notifyDataSetChanged();
            }
        });
        // Listener results take the merge path that keeps selection flags.
        viewModel.setListener(info -> onClipsLoaded(info));
        // LiveData results take the path that sorts newest first and drops selection merging.
        viewModel.getClipsLiveData().observe(this, info -> onSortedList(info));
    }

    public final void onClipsLoaded(List<ClipEditInfo> editInfos) {
        // The refresh spinner stops whether or not any clips came back.
        binding.swipeRefresh.setRefreshing(false);
        if (editInfos != null && !editInfos.isEmpty()) {
            // Same ids in the same order count as the same list. The selection flags are then
            // copied onto the incoming list before it replaces items.
            if (isSameClipList(editInfos, items)) {
                copySelectState(editInfos, items);
                items.clear();
                items.addAll(editInfos);
            } else {
                items.clear();
                items.addAll(editInfos);
            }

            List<DownloadService.DownloadTask> downloadInfos = new ArrayList<>();
            downloadInfos.addAll(DownloadService.getDownloadList());
            List<ClipEditInfo> dirtyClips = new ArrayList<>();
            // Collects clips whose first track item has state -1 and resource source 3 so
            // markMissingDownloads can check them against the download queue.
            for (ClipEditInfo clip : items) {
                if (clip.getVideo() != null && (!clip.getVideo().isEmpty()
                        && (clip.getVideo().getTracks().get(0).getTracks().get(0).getVideoState() == -1
                        && clip.getVideo().getTracks().get(0).getTracks().get(0).getResourceSource() == 3))) {
                    dirtyClips.add(clip);
                }
            }
            if (!dirtyClips.isEmpty()) {
                markMissingDownloads(dirtyClips);
            }

            // The list is shown before openNotifiedOrder runs, and openNotifiedOrder needs items
            // already filled to find the pending order.
            currentAdapter.notifyDataSetChanged();
            binding.swipeRefresh.setVisibility(View.VISIBLE);
            emptyBinding.emptyContainer.setVisibility(View.GONE);
            openNotifiedOrder();
            refreshResourceStates();
        } else {
            items.clear();
            currentAdapter.notifyDataSetChanged();
            binding.swipeRefresh.setVisibility(View.GONE);
            emptyBinding.emptyContainer.setVisibility(View.VISIBLE);
        }

        // The count event is posted on both branches, so listeners always learn the new size, 0
        // included.
        BaseEvent event = new BaseEvent();
        event.setType(63);
        event.setIntData(0);
        event.setLongData(items.size());
        EventPoster.getInstance().post(event);
    }

    @Override
    public ClipDownloadViewModel createViewModel() {
        return new ViewModelProvider(this).get(ClipDownloadViewModel.class);
    }

    /**
     * Sorts the incoming list in place, newest edit first: edit times 3000 and 5000 end up as 5000
     * then 3000. A null list leaves items empty.
     */
    public final void onSortedList(List<ClipEditInfo> editInfos) {
        items.clear();
        if (editInfos != null) {
            editInfos.sort((o1, o2) -> compareByEditTime(o1, o2));
            items.addAll(editInfos);
        }
        refreshAdapter();
    }

    @Override
    public l5.c.i_2 createEditListener() {
        return (adapter, view, position) -> onItemLongPress(adapter, view, position);
    }

    public final void refreshResourceStates() {
        // The polling service, when bound, gets the current items each time states are refreshed.
        if (pollService != null) {
            pollService.setClipEditInfos(items);
        }
        if (viewModel != null) {
            for (ClipEditInfo info : items) {
                // Only type 0 clips are checked, and their first item of the first track is read
                // without null checks, so type 0 clips must have a video with at least one track
                // and item.
                if (info.getType() == 0) {
                    if (info.getVideo().getTracks().get(0).getTracks().get(0).getVideoState() == -1
                            && info.getVideo().getTracks().get(0).getTracks().get(0).getResourceSource() == 2) {
                        // State -1 with resource source 2 asks the view model to check that
                        // download.
                        viewModel.checkTiktokDownload(info);
                    }
                    // A time scale of 0 becomes 2000 whatever the duration, and the change is
                    // persisted through notifyClipChanged.
                    if (info.getTimeScale() == 0) {
                        if (info.getVideo().getTracks().get(0).getDuration() < 180000) {
                            info.setTimeScale(2000);
                        } else {
                            info.setTimeScale(2000);
                        }
                        viewModel.notifyClipChanged(info);
                    }
                    // Only resource states 0 and 3 are recomputed by checkClipStatus; any other
                    // state is left as it is.
                    if (info.getResourceState() == 0) {
                        info.setResourceState(viewModel.checkClipStatus(info, getActivity()));
                    } else if (info.getResourceState() == 3) {
                        info.setResourceState(viewModel.checkClipStatus(info, getActivity()));
                    }
                }
            }
        }
    }

    @Override
    public l5.c.l_2 createSelectListener() {
        return (adapter, view, position) -> onItemLongClick(adapter, view, position);
    }

    /**
     * Copies each flag from target onto source at the same index, so target must be at least as
     * long as source; isSameClipList guarantees equal sizes before this is called.
     */
    public final void copySelectState(List<ClipEditInfo> source, List<ClipEditInfo> target) {
        for (int i = 0; i < source.size(); i++) {
            ClipEditInfo src = source.get(i);
            ClipEditInfo dst = target.get(i);
            src.setSelect(dst.isSelect());
        }
    }

    @Override
    public l5.c.k_2 createDeleteListener() {
        return (adapter, view, position) -> onItemClick(adapter, view, position);
    }

    /**
     * Scans every item of each clip's first track and matches on both file path and clip start
     * time; each match sets the thumbnail, redraws that row and persists the clip, so a clip with
     * several matching items is notified more than once. videoPath must be non-null because equals
     * is called on it.
     */
    public final void updateThumbnail(String videoPath, String thumbnailCachePath, long time) {
        for (int i = 0; i < items.size(); i++) {
            List<ClipItemInfo> tracks = items.get(i).getVideo().getTracks().get(0).getTracks();
            if (tracks.size() > 0) {
                for (ClipItemInfo trackInfo : tracks) {
                    if (videoPath.equals(trackInfo.getFilePath()) && time == trackInfo.getClipStartTime()) {
                        trackInfo.setThumbPath(thumbnailCachePath);
                        currentAdapter.notifyItemChanged(i);
                        viewModel.notifyClipChanged(items.get(i));
                    }
                }
            }
        }
    }

    /**
     * Removes every selected clip and cancels its download. Walking backwards keeps unvisited
     * indices valid: with items at 1 and 2 selected out of 3, removing 2 first leaves index 1
     * pointing at the right clip.
     */
    @Override
    public void onDataChanged() {
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).isSelect()) {
                viewModel.cancelDownload(items.get(i).getId());
                items.remove(i);
            }
        }
        refreshAdapter();
        if (items.isEmpty()) {
            binding.swipeRefresh.setVisibility(View.GONE);
            emptyBinding.emptyContainer.setVisibility(View.VISIBLE);
        }

        // Posts the new count and event -64 even when nothing was selected.
        BaseEvent event = new BaseEvent();
        event.setType(63);
        event.setIntData(0);
        event.setLongData(items.size());
        EventPoster.getInstance().post(event);
        EventPoster.getInstance().postEvent(-64);
    }

    @SuppressLint("CheckResult")
    public final void requestPermissionAndOpen(int position) {
        String[] permissions = PermissionManager.getRequiredPermissions();
        new B6.d_2(this).q(permissions).subscribe(new b7.g_2<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    // Granted opens the edit screen for the clip id.
                    RouteHelper.navigateWithLong("/module_edit/EditActivity", "edit_id", items.get(position).getId());
                } else {
                    // A refusal shows loadingDialog only when the permission type is DONT_ALLOW;
                    // other refusals do nothing.
                    PermissionManager.PermissionType type = PermissionManager.getPermissionType(getActivity());
                    if (type == PermissionManager.PermissionType.DONT_ALLOW) {
                        showLoadingDialog();
                    }
                }
            }
        });
    }

    @Override
    public RecyclerView createRecyclerView() {
        return binding.recyclerView;
    }

    /**
     * Kept until a later load contains a clip with this order id, see openNotifiedOrder.
     */
    public void setPendingOrderId(long curOrderId) {
        this.pendingOrderId = curOrderId;
    }

    /**
     * Counts the clips whose select flag is set.
     */
    @Override
    public int getLayoutId() {
        int length = 0;
        for (ClipEditInfo clip : items) {
            if (clip.isSelect()) {
                length += 1;
            }
        }
        return length;
    }

    public final void setupTutorialLink() {
        // A separating space is only added for texts that use spaces between words
        String tutorialPromptText = getString(R.string.tutorial_prompt_text)
                + (!getString(R.string.tutorial_prompt_text).contains(" ") ? "" : " ");
        String clickableText = getString(R.string.click_here);
        // Builds one string from the prompt and the link text so that only the trailing link part
        // is clickable: a 10-char prompt containing a space becomes 11 chars, and a 5-char link
        // then spans 11 to 16.
        SpannableString ss = new SpannableString(tutorialPromptText + clickableText);
        
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                RouteHelper.navigate("/module_other/TutorialsActivity");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // The link is drawn in the link colour with no underline.
                ds.setColor(getContext().getColor(R.color.link_text));
                ds.setUnderlineText(false);
            }
        }, tutorialPromptText.length(), (tutorialPromptText + clickableText).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        
        // Without LinkMovementMethod, taps on the ClickableSpan would not reach onClick.
        emptyBinding.emptyText.setMovementMethod(LinkMovementMethod.getInstance());
        emptyBinding.emptyText.setText(ss);
    }

    @Override
    public int getEmptyLayoutId() {
        // Returns the item count for a logged-in user and 0 otherwise.
        return UserSessionManager.getInstance().isLoggedIn() ? items.size() : 0;
    }

    /**
     * Toggles select-all: if every clip is selected all are cleared, otherwise all are set. An
     * empty list counts as all selected, so only the deselect event is logged.
     */
    @Override
    public void onEmptyState() {
        boolean isSelect = true;
        for (ClipEditInfo info : items) {
            if (!info.isSelect()) {
                isSelect = false;
                break;
            }
        }

        if (isSelect) {
            Analytics.getInstance().logEvent("clickHomePageDeselectAll");
        } else {
            Analytics.getInstance().logEvent("clickHomePageSelectAll");
        }
        for (ClipEditInfo info : items) {
            info.setSelect(!isSelect);
        }
        if (currentAdapter != null) {
            currentAdapter.notifyDataSetChanged();
        }
        // Event -64 is posted after every selection change in this class.
        EventPoster.getInstance().postEvent(-64);
    }

    public final void showGuideDialog() {
        if (guideDialog == null) {
            guideDialog = new ProjectActionDialog(getActivity());
            guideDialog.setListener(new ProjectActionDialog.ProjectActionListener() {
                @Override
                public void onLastAction() {
                    // Adapter item states 1 and 12 block deletion with a hint dialog; any other
                    // state goes on to the delete confirmation.
                    if (currentAdapter.getItemState(items.get(selectedPosition)) == 1) {
                        String hint = getStringSafe(R.string.delete_blocked_hint);
                        showContentDialog(hint);
                    } else if (currentAdapter.getItemState(items.get(selectedPosition)) == 12) {
                        String hint = getStringSafe(R.string.tv_magic_render_timeout_hint);
                        showContentDialog(hint);
                    } else {
                        showDeleteDialog();
                    }
                }

                @Override
                public void onFirstAction() {
                    // The first action opens the clip exactly as a normal tap does.
                    handleItemClick(selectedPosition);
                }

                @Override
                public void onThirdAction() {
                }

                @Override
                public void onRename() {
                    showRenameDialogView();
                }
            });
            guideDialog.hideThirdOption();
        }
        guideDialog.show();
    }

    public void showContentDialog(String hint) {
        // The dialog is created only while an activity exists; without one nothing is shown.
        if (messageDialog == null && getActivity() != null) {
            messageDialog = new HintDialog(getActivity());
        }
        if (messageDialog != null) {
            messageDialog.setContent(hint);
            messageDialog.show();
        }
    }

    /**
     * The dialog is built once and filled again with the clip's current name on each show.
     */
    public final void showRenameDialogView() {
        if (renameDialog == null) {
            renameDialog = new CustomInputDialog(getActivity());
            renameDialog.setTitle(getString(R.string.rename_title));
            renameDialog.setCancelText(getString(R.string.cancel_button));
            renameDialog.setHint(getString(R.string.rename_hint));
            renameDialog.setListener(new CustomInputDialog.InputCallback() {
                @Override
                public void onSubmit(@NonNull String text) {
                    super.onSubmit(text);
                    // Guards against a list that shrank while the dialog was open.
                    if (selectedPosition >= items.size()) return;
                    ClipEditInfo editInfo = items.get(selectedPosition);
                    // Empty input names the project "Untitled". Longer than 218 chars is cut to
                    // the first 217: 300 chars becomes 217, while exactly 218 is kept whole.
                    if (TextUtils.isEmpty(text)) {
                        editInfo.setProjectName("Untitled");
                    } else {
                        String resultText = text;
                        if (text.length() > 218) {
                            resultText = text.substring(0, 217);
                        }
                        editInfo.setProjectName(resultText);
                    }
                    // The name is persisted through the view model before the row is updated and
                    // the success toast shown.
                    viewModel.notifyClipChanged(editInfo);
                    currentAdapter.i1(selectedPosition);
                    showToastRes(R.string.rename_success);
                    Analytics.getInstance().logEvent("click_save_project_name");
                }
            });
        }
        // Reads items at selectedPosition without a bounds check, so the index must be valid when
        // the dialog opens.
        renameDialog.setInputText(items.get(selectedPosition).getProjectName());
        renameDialog.show();
    }

    /**
     * Entering edit mode passes a full-width 64dp blank view to the adapter; leaving clears every
     * select flag. Either way event -64 is posted.
     */
    @Override
    public void applyEditMode(boolean edit) {
        isEditMode = edit;
        if (currentAdapter != null) {
            currentAdapter.setEditMode(isEditMode);
            currentAdapter.k1();
            if (isEditMode) {
                View footerView = new View(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(64));
                footerView.setLayoutParams(params);
                currentAdapter.y(footerView);
            }
        }
        if (!edit) {
            for (ClipEditInfo info : items) {
                info.setSelect(false);
            }
        }
        EventPoster.getInstance().postEvent(-64);
    }

    /**
     * Type 1 clips open the script review when their state is 0 and the edit screen, tagged as
     * from MainActivity, otherwise. Other clips are routed by their first track item's video
     * state.
     */
    @SuppressLint("CheckResult")
    public final void handleItemClick(int position) {
        ClipEditInfo clipEditInfo = items.get(position);
        if (clipEditInfo.getType() == 1) {
            if (clipEditInfo.getState() == 0) {
                RouteHelper.navigateWithLong("/module_ai_video/MivoViaScriptReviewActivity", "edit_id", items.get(position).getId());
            } else {
                Map<String, Object> params = new HashMap<>();
                params.put("edit_id", items.get(position).getId());
                params.put("from", "MainActivity");
                RouteHelper.navigateWithObjectParams("/module_ai_video/MivoViaEditActivity", params);
            }
        } else {
            // States -1 and -2 only show a hint toast; -3 starts the download again.
            if (clipEditInfo.getVideo().getTracks().get(0).getTracks().get(0).getVideoState() == -1) {
                ToastHelper.getInstance().showText(getStringSafe(R.string.downloading_hint));
                return;
            }
            if (clipEditInfo.getVideo().getTracks().get(0).getTracks().get(0).getVideoState() == -2) {
                ToastHelper.getInstance().showText(getStringSafe(R.string.tv_load_detail));
                return;
            }
            if (clipEditInfo.getVideo().getTracks().get(0).getTracks().get(0).getVideoState() == -3) {
                viewModel.downloadClip(clipEditInfo);
            } else {
                PermissionManager.PermissionType permissionType = PermissionManager.getPermissionType(getActivity());
                // The edit screen opens through the permission request when the permission type is
                // DONT_ALLOW or the resource state is 3, and directly otherwise.
                if (permissionType == PermissionManager.PermissionType.DONT_ALLOW) {
                    requestPermissionAndOpen(position);
                } else {
                    if (clipEditInfo.getResourceState() == 3) {
                        requestPermissionAndOpen(position);
                    } else {
                        RouteHelper.navigateWithLong("/module_edit/EditActivity", "edit_id", items.get(position).getId());
                    }
                }
            }
        }
    }

    // Clips whose download URL is not in the download queue are marked as discontinued
    public final void markMissingDownloads(List<ClipEditInfo> clips) {
        // Builds a set of URLs from the download queue; each given clip whose first item's
        // download URL is missing from it gets state -3, is flagged discontinued and is persisted.
        // With URLs a and b queued, a clip waiting on c is marked.
        List<ClipEditInfo> resetClips = new ArrayList<>();
        List<DownloadService.DownloadTask> downloadInfos = new ArrayList<>();
        downloadInfos.addAll(DownloadService.getDownloadList());
        Set<String> downloadUrls = new HashSet<>();
        if (downloadInfos.size() > 0) {
            for (DownloadService.DownloadTask info : downloadInfos) {
                downloadUrls.add(info.url);
            }

            for (ClipEditInfo clip : clips) {
                if (!downloadUrls.contains(clip.getVideo().getTracks().get(0).getTracks().get(0).getDownloadUrl())) {
                    resetClips.add(clip);
                }
            }

            if (!resetClips.isEmpty()) {
                for (ClipEditInfo clip : resetClips) {
                    clip.getVideo().getTracks().get(0).getTracks().get(0).setVideoState(-3);
                    clip.getVideo().getTracks().get(0).getTracks().get(0).setDiscontinue(true);
                    viewModel.notifyClipChanged(clip);
                }
            }
        } else {
            for (ClipEditInfo clip : clips) {
                clip.getVideo().getTracks().get(0).getTracks().get(0).setVideoState(-3);
                clip.getVideo().getTracks().get(0).getTracks().get(0).setDiscontinue(true);
                viewModel.notifyClipChanged(clip);
            }
        }
    }

    /**
     * Same as onItemLongClick, for the edit listener, with no return value.
     */
    public final void onItemLongPress(l5.c adapter, View view, int position) {
        selectedPosition = position;
        showGuideDialog();
    }

    @Override
    public void handleEvent(BaseEvent baseEvent) {
        super.handleEvent(baseEvent);
        // Event types 6, 5, 1, 22, 51 and 105 all reload the clips.
        if (baseEvent.getType() == 6) {
            viewModel.loadClips();
        } else if (baseEvent.getType() == 5 || baseEvent.getType() == 1) {
            viewModel.loadClips();
        } else if (baseEvent.getType() == 20) {
            // Type 20 carries a clip id as long data and the new duration as a numeric string;
            // Long.parseLong throws on anything else. Only the first clip with that id is updated.
            long id = baseEvent.getLongData();
            for (int i = 0; i < items.size(); i++) {
                ClipEditInfo clipEditInfo = items.get(i);
                if (clipEditInfo.getId() == id) {
                    clipEditInfo.getVideo().getTracks().get(0).setDuration(Long.parseLong(baseEvent.getStringData()));
                    currentAdapter.notifyItemChanged(i);
                    break;
                }
            }
        } else if (baseEvent.getType() == 22) {
            viewModel.loadClips();
        } else if (baseEvent.getType() == 51) {
            viewModel.loadClips();
        } else if (baseEvent.getType() == 2) {
            // Type 2 updates thumbnails only when the event is a ThumbEvent, whose long data is
            // the clip start time to match.
            if (baseEvent instanceof ThumbEvent) {
                ThumbEvent thumbEvent = (ThumbEvent) baseEvent;
                updateThumbnail(thumbEvent.getVideoPath(), thumbEvent.getThumbnailCachePath(), thumbEvent.getLongData());
            }
        } else if (baseEvent.getType() == 105) {
            viewModel.loadClips();
            refreshAdapter();
            // The spinner set here is stopped by onClipsLoaded when the reload returns.
            binding.swipeRefresh.setRefreshing(true);
        }
    }

    public final void onItemClick(l5.c adapter, View view, int position) {
        // In edit mode a tap toggles the clip's selection; otherwise it opens the clip.
        if (isEditMode) {
            items.get(position).setSelect(!items.get(position).isSelect());
            EventPoster.getInstance().postEvent(-64);
            currentAdapter.notifyDataSetChanged();
        } else {
            handleItemClick(position);
        }
    }

    @Override
    public void initView() {
        super.initView();
        // emptyBinding must be assigned before setupTutorialLink writes to its text view.
        emptyBinding = binding.emptyView;
        // The list stays hidden until the first load shows it.
        binding.swipeRefresh.setVisibility(View.GONE);
        binding.swipeRefresh.setOnRefreshListener(() -> refreshList());
        setupTutorialLink();
    }

    public List<ClipEditInfo> getClips() {
        // Returns the live list, not a copy; callers share it with the adapters.
        return items;
    }

    /**
     * Counts selected clips whose adapter state is 1 or 12, the same states that block a single
     * delete.
     */
    public int getSelectedEditableCount() {
        int length = 0;
        for (ClipEditInfo clip : items) {
            if ((clip.isSelect() && currentAdapter.getItemState(clip) == 1)
                    || (clip.isSelect() && currentAdapter.getItemState(clip) == 12)) {
                length += 1;
            }
        }
        return length;
    }

    /**
     * Order matters: ids [1, 2] and [2, 1] are not the same list, while equal sizes with matching
     * ids pairwise are.
     */
    public final boolean isSameClipList(List<ClipEditInfo> first, List<ClipEditInfo> second) {
        if (first.size() != second.size()) {
            return false;
        }
        for (int i = 0; i < first.size(); i++) {
            if (first.get(i).getId() != second.get(i).getId()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public ClipEditAdapter createGridAdapter() {
        // Both adapters are built on the same items list, so changes to items only need a notify
        // call.
        return new ClipEditAdapter(ResourceIds.LayoutIds.clipGridItem, items);
    }

    @Override
    public ClipEditAdapter createListAdapter() {
        return new ClipEditAdapter(ResourceIds.LayoutIds.clipListItem, items);
    }

    @Override
    public HistoryBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return HistoryBinding.inflate(inflater, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bound with BIND_AUTO_CREATE here and unbound in onDestroy, so the binding lasts as long
        // as the fragment.
        Intent pollOrder = new Intent(getContext(), PollOrderDetailService.class);
        getContext().bindService(pollOrder, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getContext().unbindService(serviceConnection);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (viewModel != null) {
            // Clips are reloaded on every resume so changes made on other screens appear.
            viewModel.loadClips();
        }
    }

    /**
     * On connect the service receives the current items; a disconnect leaves pollService holding
     * its last reference.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            PollOrderDetailService.LocalBinder binder = (PollOrderDetailService.LocalBinder) iBinder;
            pollService = binder.getService();
            if (pollService != null) {
                pollService.setClipEditInfos(items);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };

    /**
     * Opens the first clip whose order id equals pendingOrderId and then resets it, so a
     * notification opens its clip once; without a match the id is kept for the next load.
     */
    public final void openNotifiedOrder() {
        if (pendingOrderId <= 0) return;
        for (ClipEditInfo clipEditInfo : items) {
            if (pendingOrderId == clipEditInfo.getMivoViaOrderId()) {
                Map<String, Object> params = new HashMap<>();
                params.put("edit_id", clipEditInfo.getId());
                params.put("from", "Notification");
                RouteHelper.navigateWithObjectParams("/module_ai_video/MivoViaEditActivity", params);
                pendingOrderId = 0;
                break;
            }
        }
    }
}
