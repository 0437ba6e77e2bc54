/*
 * Shows two horizontal rows of background images, one of local imports and one of popular images
 * fetched from the server, with a blur slider, and reports each choice to a
 * BackgroundHandlerListener. The constructor inflates the layout and wires the adapters and
 * handlers in initViews, then loadData requests the popular list and reads the saved import list
 * from preferences. Both rows share one selection state, and each pick calls clearSelection before
 * marking its bean. Images chosen elsewhere arrive through onEvent while the view is attached, and
 * the import list is saved as JSON after each add or delete. syncWithClipConfig derives selection
 * and blur again from the stored clip background config.
 */
package ai.ixtero.caption.edit.function.background;

import org.greenrobot.eventbus.Subscribe;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.base.utils.ToastUtils;
import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.response.BackgroundListResponse;
import ai.ixtero.caption.comm.utils.Md5Utils;
import cn.norvofen.caption.R;

import app.events.EventPoster;
import app.net.JsonCallback;
import app.caption.api.CaptionApiRepository;
import prefs.PreferenceStore;
import route.RouteHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;

public class VideoBackgroundImageView extends LinearLayout {
    /**
     * Sentinel filePath of the fixed entry at index 0 of the import list, which stands for "no
     * background".
     */
    public static final String NONE_FILE_PATH = "NONE";

    /**
     * Sentinel filePath of the fixed entry at index 1, the tile that opens the image chooser.
     */
    public static final String IMPORT_FILE_PATH = "IMPORT";

    /**
     * Compared against the whole import list, fixed entries included, so the chooser opens only
     * while the list has fewer than 12 entries. Through that path the list can grow to 12 entries,
     * which is ten imports beside the two fixed ones.
     */
    public static final int MAX_IMPORT_COUNT = 12;

    public CaptionApiRepository request;

    public SeekBar blurSeekBar;

    public RecyclerView popularRecyclerView;

    public LinearLayoutManager popularLayoutManager;

    public BackgroundListAdapter popularAdapter;

    public RecyclerView importRecyclerView;

    public LinearLayoutManager importLayoutManager;

    public BackgroundImportAdapter importAdapter;

    public TextView progressText;

    public VideoBackgroundLayout.BackgroundHandlerListener backgroundHandlerListener;

    public List<BackgroundListResponse.BackgroundBean> popularBackgroundList = new ArrayList<>();
    /**
     * Last blur level that updateBlur acted on. It is compared so that slider moves that don't
     * change the level send no callback.
     */
    public int blurLevel = 0;
    /**
     * Layout the click handlers rely on: index 0 is the NONE entry, index 1 is the IMPORT entry,
     * and real imports start at index 2.
     */
    public List<BackgroundImportBean> importBackgroundList = new ArrayList<>();

    public Gson gson = new Gson();

    public VideoBackgroundImageView(Context context) {
        this(context, null);
    }

    public VideoBackgroundImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoBackgroundImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must run before initViews, because findViewById only finds children of the inflated
        // layout.
        LayoutInflater.from(context).inflate(R.layout.view_video_background_image, this);
        initViews(context);
        loadData();
    }

    public final void loadData() {
        // Creates a new repository on every call, before getBackgroundList uses it.
        request = new CaptionApiRepository();
        getBackgroundList();
        getUserImportBackgroundList();
    }

    private void getUserImportBackgroundList() {
        String json = PreferenceStore.getInstance().getString("key_user_import_background_json");
        // An empty preference means nothing has been saved yet, so the two fixed entries are
        // created. Saved JSON already holds them, because persistImportBackgroundList serializes
        // the whole list.
        if (TextUtils.isEmpty(json)) {
            // 默认添加none
            BackgroundImportBean none = new BackgroundImportBean();
            none.setFilePath(NONE_FILE_PATH);
            importBackgroundList.add(none);
            // 默认添加导入
            BackgroundImportBean importFile = new BackgroundImportBean();
            importFile.setFilePath(IMPORT_FILE_PATH);
            importBackgroundList.add(importFile);
        } else {
            // The anonymous TypeToken keeps the generic element type, which erasure would
            // otherwise lose, so Gson builds BackgroundImportBean objects.
            List<BackgroundImportBean> list = gson.fromJson(json, new TypeToken<List<BackgroundImportBean>>() {
            }.getType());
            // Appends to the current contents rather than replacing them.
            importBackgroundList.addAll(list);
        }
    }

    /**
     * Looks up the slider and its text, builds both horizontal rows over the field lists, and
     * installs every click, long-click, child-click and slider handler. It must run after
     * inflation and before the lists are filled, and the adapters must exist before loadData's
     * callbacks refresh them.
     */
    public final void initViews(Context context) {
        progressText = findViewById(R.id.blur_progress_text);
        blurSeekBar = findViewById(R.id.blur_seek_bar);

        importRecyclerView = findViewById(R.id.import_recycler_view);
        importLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        importRecyclerView.setLayoutManager(importLayoutManager);
        importAdapter = new BackgroundImportAdapter(R.layout.item_background_import, importBackgroundList);
        importRecyclerView.setAdapter(importAdapter);

        popularRecyclerView = findViewById(R.id.popular_recycler_view);
        popularLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        popularRecyclerView.setLayoutManager(popularLayoutManager);
        popularAdapter = new BackgroundListAdapter(R.layout.item_background_popular, popularBackgroundList);
        popularRecyclerView.setAdapter(popularAdapter);

        importAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Any tap in the import row leaves delete mode.
                setImportEdit(false);
                if (position == 0) {
                    clearSelection();
                    blurSeekBar.setEnabled(false);
                    // This fires onProgressChanged only if the progress actually changes.
                    // Selection was just cleared, so updateBlur finds no selected bean, sends no
                    // transform, and only updates the text.
                    blurSeekBar.setProgress(0);
                    if (backgroundHandlerListener != null) {
                        backgroundHandlerListener.onNoneSelected();
                    }
                } else if (position == 1) {
                    // 跳转选择视频
                    if (importBackgroundList.size() >= MAX_IMPORT_COUNT) {
                        ToastUtils.getInstance().showText(getContext().getString(R.string.import_background_limit));
                    } else {
                        // The result isn't handled here. onEvent adds or reselects images whose
                        // path is posted as event type 138.
                        RouteHelper.navigateWithInt("/module_choose/ChooseVideoActivity", "open_choose_video", 7);
                    }
                } else {
                    clearSelection();
                    importBackgroundList.get(position).setSelect(true);
                    blurSeekBar.setEnabled(true);
                    // Resetting to 0 with the new bean already selected may make updateBlur send a
                    // level-0 transform with the last flag false, if the level was above zero. The
                    // call below then repeats it with true.
                    blurSeekBar.setProgress(0);
                    if (backgroundHandlerListener != null) {
                        // Original and displayed path are both the unblurred file, with no name,
                        // progress 0 and type 4. Type 4 is the import type, as in
                        // syncWithClipConfig, and popular picks use 3.
                        backgroundHandlerListener.onImageTransformed(importBackgroundList.get(position).getFilePath(), importBackgroundList.get(position).getFilePath(), null, 0, 4, true);
                    }
                }
                // Both adapters are refreshed because clearSelection changed beans in both lists.
                importAdapter.notifyDataSetChanged();
                popularAdapter.notifyDataSetChanged();
                centerImportItem(position);
            }
        });

        importAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Only the edit_button child acts, and it deletes the entry.
                if (view.getId() == R.id.edit_button) {
                    // 删除
                    boolean isSelect = importBackgroundList.get(position).isSelect();
                    importBackgroundList.remove(position);
                    if (backgroundHandlerListener != null) {
                        // Deleting the selected image sends the new list with false and then
                        // onNoneSelected. Deleting any other image sends the list with true and
                        // leaves the background as it is.
                        if (isSelect) {
                            backgroundHandlerListener.onImageSelected(gson.toJson(importBackgroundList), false);
                            backgroundHandlerListener.onNoneSelected();
                        } else {
                            backgroundHandlerListener.onImageSelected(gson.toJson(importBackgroundList), true);
                        }
                    }
                    // Saves the shortened list so the deletion survives a reload.
                    persistImportBackgroundList();
                    importAdapter.notifyDataSetChanged();
                }
            }
        });

        importAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Positions 0 and 1 are the fixed entries and never enter delete mode.
                if (position > 1) {
                    // 进入编辑状态
                    setImportEdit(true);
                    importAdapter.notifyDataSetChanged();
                }
                return false;
            }
        });

        popularAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Level 0 asks about the unblurred image. If it is cached, it is selected at once,
                // and otherwise it is downloaded first.
                if (BackgroundHelper.isRemoteBackgroundCached(popularBackgroundList.get(position), 0)) {
                    clearSelection();
                    popularBackgroundList.get(position).setSelect(true);
                    blurSeekBar.setEnabled(true);
                    blurSeekBar.setProgress(0);
                    importAdapter.notifyDataSetChanged();
                    popularAdapter.notifyDataSetChanged();
                    String imagePath = BackgroundHelper.resolveRemoteBackground(getContext(), popularBackgroundList.get(position), 0);
                    if (backgroundHandlerListener != null) {
                        backgroundHandlerListener.onImageTransformed(imagePath, imagePath, popularBackgroundList.get(position).getName(), 0, 3, true);
                    }
                } else {
                    // Marks only this item as downloading and redraws just that row item.
                    popularBackgroundList.get(position).setDownloading(true);
                    adapter.notifyItemChanged(position);
                    BackgroundHelper.loadBackgroundAsync(getContext(), popularBackgroundList.get(position), new BackgroundHelper.BackgroundLoadCallback() {
                        @Override
                        public void onSuccess(String localPath) {
                            // Same steps as the cached branch, run once the download completes.
                            clearSelection();
                            popularBackgroundList.get(position).setDownloading(false);
                            popularBackgroundList.get(position).setSelect(true);
                            blurSeekBar.setEnabled(true);
                            blurSeekBar.setProgress(0);
                            importAdapter.notifyDataSetChanged();
                            popularAdapter.notifyDataSetChanged();
                            String resolvePath = BackgroundHelper.resolveRemoteBackground(getContext(), popularBackgroundList.get(position), 0);
                            if (backgroundHandlerListener != null) {
                                backgroundHandlerListener.onImageTransformed(resolvePath, resolvePath, popularBackgroundList.get(position).getName(), 0, 3, true);
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            // On failure the flag is cleared and a toast is shown. Current
                            // selection and slider are left untouched.
                            popularBackgroundList.get(position).setDownloading(false);
                            popularAdapter.notifyDataSetChanged();
                            ToastUtils.getInstance().showText(getContext().getString(R.string.background_download_failed));
                        }
                    });
                }
                // Runs right after the tap in both branches, without waiting for a download.
                centerPopularItem(position);
            }
        });

        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for every change, programmatic setProgress calls included. Its last flag is
                // false, so only a blur-level change sends a callback.
                updateBlur(progress, false);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The release always sends a final callback with isEnd true, even when the level
                // didn't change.
                updateBlur(seekBar.getProgress(), true);
            }
        });
    }

    /**
     * Flags every entry, the two fixed ones included. The adapter decides how the flag is drawn.
     */
    private void setImportEdit(boolean isEdit) {
        for (BackgroundImportBean backgroundImportBean : importBackgroundList) {
            backgroundImportBean.setEdit(isEdit);
        }
    }

    /**
     * 清除选中状态
     */
    public final void clearSelection() {
        // Only resets flags and doesn't notify adapters, so each caller refreshes both rows
        // itself.
        for (BackgroundImportBean backgroundImportBean : importBackgroundList) {
            backgroundImportBean.setSelect(false);
        }
        for (BackgroundListResponse.BackgroundBean backgroundBean : popularBackgroundList) {
            backgroundBean.setSelect(false);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration lasts from attach to detach, so onEvent only receives events while the view
        // is in a window.
        EventPoster.getInstance().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventPoster.getInstance().unregister(this);
    }

    @Subscribe
    public void onEvent(BaseEvent event) {
        // Type 138 carries the chosen image's path in its string data.
        if (event.getType() == 138) {
            String imagePath = event.getStringData();
            LogUtils.logVerbose("add background", "choose image");
            if (TextUtils.isEmpty(imagePath)) {
                return;
            }
            int selectIndex = -1;
            // The loop doesn't break, so when several entries share the path the last one is
            // selected.
            for (int i = 0; i < importBackgroundList.size(); i++) {
                if (imagePath.equals(importBackgroundList.get(i).getLocalPath())) {
                    selectIndex = i;
                }
            }
            // An image already imported is just reselected. It is neither added again nor saved.
            if (selectIndex != -1) {
                clearSelection();
                importBackgroundList.get(selectIndex).setSelect(true);
                if (backgroundHandlerListener != null) {
                    backgroundHandlerListener.onImageTransformed(importBackgroundList.get(selectIndex).getFilePath(), importBackgroundList.get(selectIndex).getFilePath(), null, 0, 4, true);
                }
            } else {
                // Prepares the file the import entry will point to. An empty result drops the
                // image without feedback.
                String filePath = BackgroundHelper.prepareImportImage(imagePath);
                if (TextUtils.isEmpty(filePath)) {
                    return;
                }
                BackgroundImportBean importBackgroundBean = new BackgroundImportBean();
                importBackgroundBean.setLocalPath(imagePath);
                importBackgroundBean.setFilePath(filePath);
                importBackgroundBean.setSelect(true);
                importBackgroundBean.setCreateTime(System.currentTimeMillis());
                importBackgroundBean.setUseTime(System.currentTimeMillis());
                // Inserts at index 2 so the newest import comes first after the fixed entries.
                // With a five-entry list it lands at 2 and the rest shift right. A list of two
                // entries reaches index 2 through the append.
                if (importBackgroundList.size() > 2) {
                    importBackgroundList.add(2, importBackgroundBean);
                } else {
                    importBackgroundList.add(importBackgroundBean);
                }
                // clearSelection also clears the flag set on the new bean above, so the next line
                // sets it again.
                clearSelection();
                importBackgroundBean.setSelect(true);
                persistImportBackgroundList();
                if (backgroundHandlerListener != null) {
                    // The listener gets the full list as JSON before the new image is applied.
                    backgroundHandlerListener.onImageSelected(gson.toJson(importBackgroundList), false);
                    backgroundHandlerListener.onImageTransformed(importBackgroundBean.getFilePath(), importBackgroundBean.getFilePath(), null, 0, 4, true);
                }
            }
            // 清空模糊
            blurSeekBar.setEnabled(true);
            // Through the slider listener, this reset calls updateBlur for the newly selected
            // bean.
            blurSeekBar.setProgress(0);

            importAdapter.notifyDataSetChanged();
            popularAdapter.notifyDataSetChanged();
        }
    }

    public void refresh() {
        syncWithClipConfig();
    }

    /**
     * Replaces the import list only when the config holds import JSON, and otherwise keeps the
     * current list. The result isn't written to preferences here.
     */
    public void restoreFromClipConfig() {
        ClipEditInfo.ClipEditBackgroundConfig config = CaptionEditStore.getInstance().getBackgroundConfig();
        if (config != null && !TextUtils.isEmpty(config.getImportImagesJson())) {
            List<BackgroundImportBean> list = gson.fromJson(config.getImportImagesJson(), new TypeToken<List<BackgroundImportBean>>() {
            }.getType());
            importBackgroundList.clear();
            importBackgroundList.addAll(list);
        }
        syncWithClipConfig();
    }

    /**
     * 同步配置
     */
    public void syncWithClipConfig() {
        ClipEditInfo.ClipEditBackgroundConfig config = CaptionEditStore.getInstance().getBackgroundConfig();
        // Selection is always rebuilt from scratch. When the config is null, nothing stays
        // selected and the slider is left unchanged.
        clearSelection();
        if (config != null) {
            int backgroundType = config.getBackgroundType();
            if (backgroundType == 3) {
                for (BackgroundListResponse.BackgroundBean backgroundBean : popularBackgroundList) {
                    // A popular bean is matched when the configured image path contains the MD5
                    // string of its remote path.
                    if (config.getImagePath().contains(Md5Utils.md5String(backgroundBean.getRemotePath()))) {
                        backgroundBean.setSelect(true);
                    }
                }
                blurSeekBar.setEnabled(true);
                blurSeekBar.setProgress(config.getBlurRadius());
            } else if (backgroundType == 4) {
                for (BackgroundImportBean backgroundBean : importBackgroundList) {
                    // Entries without a local path, the two fixed entries among them, are skipped
                    // before matching by MD5 of the local path.
                    if (!TextUtils.isEmpty(backgroundBean.getLocalPath())) {
                        if (config.getImagePath().contains(Md5Utils.md5String(backgroundBean.getLocalPath()))) {
                            backgroundBean.setSelect(true);
                        }
                    }
                }
                blurSeekBar.setEnabled(true);
                // Restoring the stored radius goes through the slider listener, so updateBlur runs
                // with the restored value.
                blurSeekBar.setProgress(config.getBlurRadius());
            } else {
                // Any other background type has no image to blur, so the slider is disabled and
                // reset.
                blurSeekBar.setEnabled(false);
                blurSeekBar.setProgress(0);
            }
        }
        importAdapter.notifyDataSetChanged();
        popularAdapter.notifyDataSetChanged();
    }

    /**
     * 居中当前项（仅在可见范围内）
     */
    public final void centerImportItem(int adapterPosition) {
        int firstVisiblePosition = importLayoutManager.findFirstVisibleItemPosition();
        int lastVisiblePosition = importLayoutManager.findLastVisibleItemPosition();

        // A target outside the visible range can't be measured, so the row only scrolls to it
        // smoothly.
        if (adapterPosition < firstVisiblePosition || adapterPosition > lastVisiblePosition) {
            importRecyclerView.smoothScrollToPosition(adapterPosition);
            return;
        }

        View selectedChild = importLayoutManager.findViewByPosition(adapterPosition);
        if (selectedChild != null) {
            int childWidth = selectedChild.getWidth();
            int parentWidth = importRecyclerView.getWidth();
            // Offset that puts the child's center at the row's center. With a 1080 px row and a
            // 200 px child it is 540 - 100 = 440.
            int offset = parentWidth / 2 - childWidth / 2;

            importLayoutManager.scrollToPositionWithOffset(adapterPosition, offset);
        }
    }

    /**
     * 更新模糊
     */
    @SuppressLint("SetTextI18n")
    public final void updateBlur(int progress, boolean isEnd) {
        // The label shows the raw progress, not the blur level.
        progressText.setText(progress + "");
        // 将进度换算为模糊级别
        int blurLevel = (int) ((float) (progress / 8) * 2);
        if (blurLevel != this.blurLevel || isEnd) {
            this.blurLevel = blurLevel;
            BackgroundListResponse.BackgroundBean selectPopularBackground = getSelectPopularBean();
            BackgroundImportBean selectImportBackground = getSelectImportBean();
            // The popular row is checked first, so it wins if beans in both lists are flagged.
            if (selectPopularBackground != null) {
                String filePath = BackgroundHelper.resolveRemoteBackground(getContext(), selectPopularBackground, 0);
                // The unblurred path is sent as the original and the path for the computed level
                // as the displayed image.
                String resolvePath = BackgroundHelper.resolveRemoteBackground(getContext(), selectPopularBackground, blurLevel);
                if (backgroundHandlerListener != null) {
                    // Passes the raw progress, not the level, so the listener can restore the
                    // slider position.
                    backgroundHandlerListener.onImageTransformed(filePath, resolvePath, selectPopularBackground.getName(), progress, 3, isEnd);
                }
            } else if (selectImportBackground != null) {
                // An import's stored filePath is its unblurred original, and
                // resolveImportBackground supplies the blurred version.
                String filePath = selectImportBackground.getFilePath();
                String resolvePath = BackgroundHelper.resolveImportBackground(getContext(), selectImportBackground, blurLevel);
                if (backgroundHandlerListener != null) {
                    backgroundHandlerListener.onImageTransformed(filePath, resolvePath, null, progress, 4, isEnd);
                }
            }
        }
    }

    /**
     * Returns the first flagged bean, or null when none is selected.
     */
    private BackgroundListResponse.BackgroundBean getSelectPopularBean() {
        for (int i = 0; i < popularBackgroundList.size(); i++) {
            if (popularBackgroundList.get(i).isSelect()) {
                return popularBackgroundList.get(i);
            }
        }
        return null;
    }

    private BackgroundImportBean getSelectImportBean() {
        for (int i = 0; i < importBackgroundList.size(); i++) {
            if (importBackgroundList.get(i).isSelect()) {
                return importBackgroundList.get(i);
            }
        }
        return null;
    }

    public final void persistImportBackgroundList() {
        // Serializes the whole list, fixed entries included, under the same key
        // getUserImportBackgroundList reads.
        PreferenceStore.getInstance().putString("key_user_import_background_json", gson.toJson(importBackgroundList));
    }

    /**
     * 居中当前项（仅在可见范围内）
     */
    public final void centerPopularItem(int adapterPosition) {
        int firstVisiblePosition = popularLayoutManager.findFirstVisibleItemPosition();
        int lastVisiblePosition = popularLayoutManager.findLastVisibleItemPosition();

        // Same centering as centerImportItem, applied to the popular row.
        if (adapterPosition < firstVisiblePosition || adapterPosition > lastVisiblePosition) {
            popularRecyclerView.smoothScrollToPosition(adapterPosition);
            return;
        }

        View selectedChild = popularLayoutManager.findViewByPosition(adapterPosition);
        if (selectedChild != null) {
            int childWidth = selectedChild.getWidth();
            int parentWidth = popularRecyclerView.getWidth();
            int offset = parentWidth / 2 - childWidth / 2;

            popularLayoutManager.scrollToPositionWithOffset(adapterPosition, offset);
        }
    }

    private void getBackgroundList() {
        request.getBackgrounds(new JsonCallback<List<BackgroundListResponse.BackgroundBean>>() {

            @Override
            public void onSuccess(List<BackgroundListResponse.BackgroundBean> data) throws JSONException {
                // The server data replaces the popular list, which is then sorted by ascending
                // seq.
                popularBackgroundList.clear();
                popularBackgroundList.addAll(data);
                popularBackgroundList.sort(new Comparator<BackgroundListResponse.BackgroundBean>() {
                    @Override
                    public int compare(BackgroundListResponse.BackgroundBean model1, BackgroundListResponse.BackgroundBean model2) {
                        // Integer.compare avoids the overflow that subtracting seq values could
                        // cause.
                        return Integer.compare(model1.getSeq(), model2.getSeq());
                    }
                });
                // Selection is synced again because the new beans carry no flags and the config
                // may name one of them.
                syncWithClipConfig();
            }

            @Override
            public void onMessage(String message) {
                // Only defers to the base callback. The popular list is left unchanged.
                super.onMessage(message);
            }
        });
    }

    /**
     * Until this is set, every listener call in the view is skipped.
     */
    public void setOnBackgroundHandlerListener(VideoBackgroundLayout.BackgroundHandlerListener backgroundHandlerListener) {
        this.backgroundHandlerListener = backgroundHandlerListener;
    }
}
