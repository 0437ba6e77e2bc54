/*
 * Screen for reviewing and editing the scene texts of one order's story before the
 * image-generation step. observeData asks the view model for the story, and each text is shown in
 * an editable RecyclerView row. Insert, delete, clear and blur-after-edit all follow one sequence:
 * copy the typed text into storyJson, take a before-snapshot, change the list, then record the
 * operation with SceneUndoManager, whose up and down buttons report back a replacement list. The
 * next step checks that no scene is empty and none is over 500 characters, then asks the user to
 * confirm the credit cost. Confirming starts saveScript, after which the LiveData observers chain
 * file upload, binding the uploaded file to the order, finishStoryEdit, and finally navigation to
 * the generate screen.
 */
package ai.ixtero.caption.ai.film.activity;

import ai.ixtero.caption.ai.film.bean.GenerateScriptCache;
import ai.ixtero.caption.edit.redoundo.OperationName;
import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.manager.ConfigParamsManager;
import ai.ixtero.caption.comm.manager.DialogFactory;
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.model.ZenreLioStoryJson;
import ai.ixtero.caption.comm.model.response.OssFileVerityResponse;
import ai.ixtero.caption.comm.model.response.ProUserInfo;
import ai.ixtero.caption.comm.net.BaseResponse;
import ai.ixtero.caption.comm.utils.KeyboardHeightProvider;

import app.film.adapter.MentionTextAdapter;

import app.zenrelio.FilmRoleManager;
import app.zenrelio.MakeItScriptLimiter;

import analytics.Analytics;

import base.BaseActivity;
import zenrelio.ZenreLioViewModel;

import app.binding2.CaptionStepEditorBinding;

import cn.norvofen.caption.R;

import ai.ixtero.caption.comm.db.AppDatabase;
import app.caption.db.CaptionOrder;

import app.events.EventPoster;

import prefs.PreferenceStore;

import route.RouteHelper;

import undo.SceneUndoManager;

import app.upload.FileUploader;
import upload.UploadListener;

import ai.ixtero.caption.comm.utils.ClickUtils;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/module_ai_film/ZenreLioPreviewScriptActivity")
public class ZenreLioPreviewScriptActivity extends BaseActivity<CaptionStepEditorBinding, ZenreLioViewModel> {


    /**
     * Working copy of the loaded story; every edit changes getSceneList() in place, and the
     * adapter's typed text reaches it only through syncScenesFromAdapterState.
     */
    public ZenreLioStoryJson storyJson;

    @Autowired(name = "order_id")
    public long orderId;

    @Autowired(name = "edit_id")
    public long editId;

    /**
     * Stays null until the story arrives in observeData, so every method that touches it checks
     * for null first.
     */
    public MentionTextAdapter sceneAdapter;

    /**
     * Aliases for binding.ivUndo and binding.ivRedo, assigned in setupMoveButtons; setUpEnabled
     * and setDownEnabled do nothing while these are null.
     */
    public ImageView upButton;
    public ImageView downButton;

    // UndoManager 相关字段
    public SceneUndoManager sceneEditor;
    /**
     * Before-state for the next recorded operation; commitSceneOperation hands it to the manager
     * and then sets it to null, so ensureSceneSnapshotState copies the list again only when no
     * snapshot is pending.
     */
    public List<String> sceneSnapshot;

    @Autowired(name = "from")
    public String sourcePage = "";
    /**
     * Each is inflated on first use by refreshCredits and reused afterwards, so switching between
     * free and pro states does not inflate again.
     */
    public View freeCreditsView;
    public View proCreditsView;
    // 键盘显示状态
    public int keyboardHeight = 0;
    /**
     * -1 means no row has focus; insertScene then uses the last index, and both delete paths set
     * it back to -1 afterwards.
     */
    public int focusPosition = -1; // 记录当前获得焦点的position
    /**
     * Copied once when the story arrives and not updated after later writes, so
     * hasSceneListChanged always compares against the list as first loaded.
     */
    public List<String> originalScenes; // 原始scenes数据，用于比较是否有修改

    public Dialog generateDialog;

    /**
     * onBlur reads this to skip edit analytics; it is set before the operation and cleared in a
     * posted runnable, so a blur fired while the list relays out still sees true.
     */
    public boolean isInInsertOrDeleteOperation = false; // 标志：是否正在执行插入或删除操作

    @Override
    public boolean isTransparentStatusBar() {
        return true;
    }

    @Override
    public void initView() {
        // The base setup runs first so that binding exists before any view below is touched.
        super.initView();
        // Fills orderId, editId and sourcePage from the intent extras.
        RouteHelper.inject(this);
        binding.stepView.setCurrentStep(2);
        binding.stepView.setShowRightLine(true);
        binding.llInsert.setVisibility(View.GONE); // 只有键盘弹起时才显示
        setupRecyclerView();

        // 初始化上下按钮的 enabled 状态为 false
        setupMoveButtons();
        // 设置键盘监听
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android 11 and later read the IME height from window insets; older versions fall
            // back to a KeyboardHeightProvider measuring the visible area.
            setupWindowInsets();
        } else {
            setupKeyboardListener();
        }
        // Shows the credits badge for the current free or pro state; onEvent calls it again on
        // event 62.
        refreshCredits();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        binding.rlDel.setOnClickListener(this::onDeleteClick);
        binding.ivBack.setOnClickListener(this::onBackClick);
        binding.btnNextStep.setOnClickListener(this::onNextClick);
        binding.llInsertUp.setOnClickListener(this::onInsertUpClick);
        binding.llInsertDown.setOnClickListener(this::onInsertDownClick);
        // The back-to-story action writes the story only if scenes changed, then either finishes
        // or reopens the script-generation screen from its cached state.
        binding.tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackScriptEvent("ai_film_step2_click_back_to_story");
                // Copies typed text into storyJson first, so the change check below sees edits
                // that have not been committed yet.
                syncScenesFromAdapterState();
                // This local is true when the list is unchanged; every use below negates it, so
                // the write, the event payload and scriptCache.isSceneListChanged all carry
                // whether the scenes changed.
                boolean isSceneListChanged = !hasSceneListChanged();

                if (!isSceneListChanged) {
                    viewModel.writeStoryJsonFile(orderId, storyJson, false);
                }

                EventPoster.getInstance().postBooleanEvent(155, !isSceneListChanged);

                // When this screen was opened from the script-generation screen, finishing is
                // enough to return to it; otherwise that screen is rebuilt from its cached state.
                if (sourcePage.equals(ZenreLioGenerateScriptActivity.class.getSimpleName())) {
                    finish();
                } else {
                    // Back to ZenreLioGenerateScriptActivity with script_cache
                    String scriptCacheJson = PreferenceStore.getInstance().getString("key_ai_film_cache_script_" + orderId);
                    // With no cache or an unparsable one, the method returns without finishing, so
                    // the user stays on this page.
                    if (TextUtils.isEmpty(scriptCacheJson)) {
                        return;
                    }
                    GenerateScriptCache scriptCache = new Gson().fromJson(scriptCacheJson, GenerateScriptCache.class);
                    if (scriptCache == null) {
                        return;
                    }
                    // The cached object is updated with this page's ids and change flag before it
                    // is passed as the script_cache route parameter.
                    scriptCache.isSceneListChanged = !isSceneListChanged;
                    scriptCache.orderId = orderId;
                    scriptCache.editId = editId;
                    Map<String, Object> mapParams = new HashMap<>();
                    mapParams.put("from", ZenreLioPreviewScriptActivity.class.getSimpleName());
                    mapParams.put("script_cache", scriptCache);
                    RouteHelper.navigateWithObjectParams("/module_ai_film/ZenreLioGenerateScriptActivity", mapParams);
                    finish();
                }
            }
        });
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        binding.recy.setLayoutManager(layoutManager);
        // Lets rows scroll into the bottom padding that the keyboard handlers reserve for the
        // insert bar, instead of being clipped above it.
        binding.recy.setClipToPadding(false);
    }

    /**
     * 设置移动按钮
     */
    public final void setupMoveButtons() {
        // Both buttons start disabled; SceneUndoManager later enables them through the listeners
        // set in prepareSceneEditorState.
        upButton = binding.ivUndo;

        downButton = binding.ivRedo;

        // 初始化 UpButton 和 DownButton 的 enabled 状态
        setUpEnabled(false);
        setDownEnabled(false);

        upButton.setOnClickListener(this::onUpButtonClick);
        downButton.setOnClickListener(this::onDownButtonClick);
    }

    /**
     * UpButton 点击事件
     */
    public final void onUpButtonClick(View v) {
        // sceneEditor is created only after the story loads, so taps before that do nothing.
        if (sceneEditor != null) {
            sceneEditor.moveUp();
        }
    }

    /**
     * DownButton 点击事件
     */
    public final void onDownButtonClick(View v) {
        if (sceneEditor != null) {
            sceneEditor.moveDown();
        }
    }

    /**
     * 设置 DownButton 的 enabled 状态
     */
    public final void setDownEnabled(boolean enabled) {
        // A disabled button is also dimmed to 30% alpha; an enabled one is fully opaque.
        if (downButton != null) {
            downButton.setEnabled(enabled);
            downButton.setAlpha(enabled ? 1.0f : 0.3f);
        }
    }

    /**
     * 设置 UpButton 的 enabled 状态
     */
    public final void setUpEnabled(boolean enabled) {
        if (upButton != null) {
            upButton.setEnabled(enabled);
            upButton.setAlpha(enabled ? 1.0f : 0.3f);
        }
    }

    /**
     * 设置键盘高度监听（Android 11 以下）
     */
    private void setupKeyboardListener() {
        // The provider is created only once, so calling this again reuses the existing observer.
        if (keyboardProvider == null) {
            keyboardProvider = new KeyboardHeightProvider(this, binding.root);
            keyboardProvider.setObserver((height, orientation) -> onKeyboardHeightChanged(height, orientation));
        }
        // 延迟启动
        binding.root.post(new Runnable() {
            @Override
            public void run() {
                keyboardProvider.showIfAttached();
            }
        });
    }


    /**
     * 键盘高度变化回调
     */
    public final void onKeyboardHeightChanged(int keyboardHeight, int orientation) {
        LogUtils.log("KeyboardHeightProvider", "height: " + keyboardHeight);
        // Only open and close transitions change the layout; a height change while the keyboard
        // stays open (for example 600 to 650) is only stored at the end.
        if (this.keyboardHeight > 0 && keyboardHeight == 0) {
            // 键盘关闭
            binding.llInsert.setVisibility(View.GONE);
            binding.root.setPadding(binding.root.getPaddingLeft(), binding.root.getPaddingTop(), binding.root.getPaddingRight(), 0);
            binding.recy.setPadding(binding.recy.getPaddingLeft(), binding.recy.getPaddingTop(), binding.recy.getPaddingRight(), 0);
        } else if (this.keyboardHeight == 0 && keyboardHeight > 0) {
            // 键盘打开，显示插入布局
            binding.llInsert.setVisibility(View.VISIBLE);
            int itemHeight = binding.llInsert.getHeight();
            // 如果布局还没有高度，使用默认值（约50dp）
            int cacheH = itemHeight == 0 ? (int) (50 * getResources().getDisplayMetrics().density) : itemHeight;
            // The root's bottom padding equals the keyboard height, which lifts the content and
            // the insert bar above the keyboard; the list only reserves room for the bar.
            binding.root.setPadding(binding.root.getPaddingLeft(), binding.root.getPaddingTop(), binding.root.getPaddingRight(), keyboardHeight);

            binding.recy.setPadding(binding.recy.getPaddingLeft(), binding.recy.getPaddingTop(), binding.recy.getPaddingRight(), cacheH);
        }
        // Stored after the comparison above, because the next callback needs this value as its
        // "previous" height.
        this.keyboardHeight = keyboardHeight;
    }

    /**
     * 设置 WindowInsets（Android 11+）
     */
    private void setupWindowInsets() {
        // 确保 insets 可以分发到内容区域
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        ViewCompat.setOnApplyWindowInsetsListener(binding.root, (view, insets) -> {
            // 获取 IME 和系统栏的 insets
            Insets imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime());
            Insets systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());

            // 判断 IME 是否显示（键盘是否打开）
            boolean isImeVisible = insets.isVisible(WindowInsetsCompat.Type.ime());

            LogUtils.log("WindowInsets", "IME visible: " + isImeVisible + ", bottom: " + imeInsets.bottom);

            // Both visibility and a positive bottom inset are required, so a reported IME of zero
            // height counts as closed.
            if (isImeVisible && imeInsets.bottom > 0) {
                // 键盘打开：显示插入布局，并将其推到键盘上方
                binding.llInsert.setVisibility(View.VISIBLE);

                // 通过 padding 让 llInsert 位于键盘上方
                // 先测量 llInsert 的实际高度
                int llInsertHeight = binding.llInsert.getHeight();
                // When the bar was GONE until now it has no laid-out height yet, so it is measured
                // with no limits to get its natural height.
                if (llInsertHeight == 0) {
                    // 如果高度还未计算，先测量
                    binding.llInsert.measure(
                            View.MeasureSpec.UNSPECIFIED,
                            View.MeasureSpec.UNSPECIFIED
                    );
                    llInsertHeight = binding.llInsert.getMeasuredHeight();
                }
                // 如果高度仍然为 0，使用默认值（约 50dp）
                if (llInsertHeight == 0) {
                    llInsertHeight = (int) (50 * getResources().getDisplayMetrics().density);
                }

                // 设置根布局的 padding：顶部和左右系统栏 + 键盘高度
                view.setPadding(
                        systemBarInsets.left,
                        systemBarInsets.top,
                        systemBarInsets.right,
                        imeInsets.bottom // 键盘高度作为底部 padding
                );

                // 让 RecyclerView 的 padding 避开 llInsert
                // llInsert 会显示在键盘上方，所以底部需要预留空间
                binding.recy.setPadding(
                        binding.recy.getPaddingLeft(),
                        binding.recy.getPaddingTop(),
                        binding.recy.getPaddingRight(),
                        llInsertHeight
                );
            } else {
                // 键盘关闭：隐藏插入布局，恢复原始 padding
                binding.llInsert.setVisibility(View.GONE);

                // On close, the bottom padding goes back to the system bar inset and the list's
                // reserved space drops to 0.
                view.setPadding(
                        systemBarInsets.left,
                        systemBarInsets.top,
                        systemBarInsets.right,
                        systemBarInsets.bottom
                );

                binding.recy.setPadding(
                        binding.recy.getPaddingLeft(),
                        binding.recy.getPaddingTop(),
                        binding.recy.getPaddingRight(),
                        0
                );
            }

            return insets;
        });
    }

    public KeyboardHeightProvider keyboardProvider;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 退出页面时，确保所有数据都已同步到 storyJson
        syncScenesFromAdapterState();
        // 清理 UndoManager
        if (sceneEditor != null) {
            // Releases the manager's resources; it is recreated only when a new story arrives.
            sceneEditor.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // 页面暂停时，确保数据已同步
        syncScenesFromAdapterState();
    }
    /*
     * 删除按钮的点击事件: 删除当前获取焦点的scene
     * */
    private void onDeleteClick(View v) {
        // 设置标志：正在执行操作
        isInInsertOrDeleteOperation = true;
        LogUtils.log("ZenreLioPreviewScript", "删除按钮点击 - 设置标志: isInInsertOrDeleteOperation = true");

        trackScriptEvent("ai_film_step2_delete_script");
        deleteCurrentFocusScene();
    }

    /*
     * 返回按钮的点击事件
     * */
    private void onBackClick(View v) {
        EventPoster.getInstance().postEvent(167);
        // Copy typed text first, otherwise unsaved edits in a focused row would not count as
        // changes.
        syncScenesFromAdapterState();

        // 检查是否有修改
        boolean hasChanges = hasSceneListChanged();

        if (hasChanges) {
            // 有修改，写入脚本文件
            viewModel.writeStoryJsonFile(orderId, storyJson, false);
        }

        // Finishes whether or not anything was written.
        finish();
    }

    /*
     * 下一步按钮的点击事件
     * */
    private void onNextClick(View v) {
        // Validation reads storyJson, so the latest typed text must be copied into it first.
        syncScenesFromAdapterState();
        // 检查空 Scene
        int emptyIndex = findFirstEmptySceneIndex();
        if (emptyIndex >= 0) {
            // 显示提示
            showToast(getString(R.string.empty_scene_tip));
            binding.recy.scrollToPosition(emptyIndex);
            // 延迟请求焦点，确保滚动完成后再请求焦点
            binding.recy.post(new FocusItemRunnable(this, emptyIndex));
            return; // 不执行保存
        }

        // 检查长 Scene（>500字符）
        List<Integer> longSceneIndices = collectLongSceneIndexes();
        if (!longSceneIndices.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < longSceneIndices.size(); i++) {
                // Indexes are shown 1-based: long scenes at indexes 2 and 5 produce "3, 6"
                // followed by a trailing space.
                sb.append(longSceneIndices.get(i) + 1);
                if (i < longSceneIndices.size() - 1) {
                    sb.append(", ");
                }
            }
            String scenes = sb.append(" ").toString();
            String template = getString(R.string.long_scene_tip, scenes);
            // Both checks block the next step; only a list with no empty and no over-long scene
            // reaches the confirmation dialog.
            DialogFactory.showTipDialog(this, template + "\n" + getString(R.string.scene_length_limit_tip, "500"));
            return;
        }

        trackScriptEvent("ai_film_step2_click_next_step_script_to_image");
        showGenerateDialog();
    }

    /**
     * 收集所有长度超过 500 字符的 scene 的索引
     */
    public final List<Integer> collectLongSceneIndexes() {
        List<Integer> longSceneIndices = new ArrayList<>();
        if (storyJson == null || storyJson.getSceneList() == null) {
            return longSceneIndices;
        }
        List<String> sceneList = storyJson.getSceneList();
        for (int i = 0; i < sceneList.size(); i++) {
            String sceneText = sceneList.get(i);
            if (sceneText != null && sceneText.length() > 500) {
                longSceneIndices.add(i);
            }
        }
        return longSceneIndices;
    }

    /**
     * Builds a non-cancelable confirmation dialog, so only its close and generate-all buttons
     * dismiss it.
     */
    public final void showGenerateDialog() {
        generateDialog = new Dialog(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_generate_all, null);
        dialogView.findViewById(R.id.iv_close).setOnClickListener(this::onGenerateCancelClick);
        dialogView.findViewById(R.id.tv_generate_all).setOnClickListener(this::onGenerateAllClick);
        TextView needCredits = dialogView.findViewById(R.id.tv_need_credits);
        if (ConfigParamsManager.getInstance().getConfigParams() != null) {
            // Cost is the per-image credit price times the scene count, e.g. 10 credits × 6 scenes
            // shows 60; without config params the layout's default text stays.
            needCredits.setText(String.valueOf(ConfigParamsManager.getInstance().getConfigParams().getZenreLioOneImageCreditsNeedPay() * storyJson.getSceneList().size()));
        }
        generateDialog.setContentView(dialogView);
        generateDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        generateDialog.setCanceledOnTouchOutside(false);
        generateDialog.setCancelable(false);
        generateDialog.show();
    }

    private void dismissGenerateDialog() {
        if (generateDialog != null) {
            generateDialog.dismiss();
        }
    }


    /*
     * 向上插入按钮的点击事件
     * */
    private void onInsertUpClick(View v) {
        LogUtils.log("ZenreLioPreviewScript", "向上插入按钮点击");
        trackScriptEvent("ai_film_step2_insertup_script");
        insertScene(true);
    }

    /*
     * 向下插入按钮的点击事件
     * */
    private void onInsertDownClick(View v) {
        LogUtils.log("ZenreLioPreviewScript", "向下插入按钮点击");
        trackScriptEvent("ai_film_step2_insertdown_script");
        insertScene(false);
    }

    /**
     * 在当前焦点位置的上方或下方插入一个空 scene，并滚动到该位置请求焦点
     */
    public final void insertScene(boolean isUp) {
        LogUtils.log("ZenreLioPreviewScript", "insertScene() 开始执行 - isInsertUp=" + isUp);
        if (storyJson == null || sceneAdapter == null) {
            LogUtils.log("ZenreLioPreviewScript", "insertScene() - 数据为空，提前返回");
            return;
        }
        // 如果没有焦点位置，默认插入到末尾
        if (focusPosition == -1) {
            // With no focus, the last index is used: with 4 scenes focusPosition becomes 3, so
            // insert-up places the new scene at 3 and insert-down appends at 4.
            focusPosition = storyJson.getSceneList().size() - 1;
            LogUtils.log("ZenreLioPreviewScript", "insertScene() - 无焦点，设置为末尾: " + focusPosition);
        }
        int insertPosition;
        OperationName operation;
        if (isUp) {
            insertPosition = focusPosition;
            operation = OperationName.OPERATION_INSERT_UP;
        } else {
            insertPosition = focusPosition + 1;
            operation = OperationName.OPERATION_INSERT_DOWN;
        }

        LogUtils.log("ZenreLioPreviewScript", "insertScene() - 插入位置: " + insertPosition);

        // 设置标志：正在执行插入操作
        isInInsertOrDeleteOperation = true;
        LogUtils.log("ZenreLioPreviewScript", "insertScene() - 设置标志: isInInsertOrDeleteOperation = true");
        // Syncing before the snapshot makes the before-state include text typed in the focused
        // row.
        syncScenesFromAdapterState();
        ensureSceneSnapshotState();
        // 在数据层插入
        storyJson.getSceneList().add(insertPosition, "");

        // 通知Adapter刷新UI
        sceneAdapter.onItemInserted(insertPosition);

        // 确保Adapter数据同步
        sceneAdapter.setList(storyJson.getSceneList());
        // Focus moves to the new row before commit, so the operation is recorded with the new
        // row's position.
        focusPosition = insertPosition;

        commitSceneOperation(operation);
        LogUtils.log("ZenreLioPreviewScript", "insertScene() - 插入完成，准备滚动并请求焦点");

        // 自动滚动到该位置，使其显示在可视区域
        binding.recy.scrollToPosition(insertPosition);

        // 自动聚焦到该位置
        final int finalInsertPosition = insertPosition;
        // Runs after the scroll has been laid out so the new row's holder can be found; the flag
        // is cleared here even when no holder is found.
        binding.recy.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.log("ZenreLioPreviewScript", "insertScene() - post runnable 执行");
                RecyclerView.ViewHolder holder = binding.recy.findViewHolderForAdapterPosition(finalInsertPosition);
                if (holder != null) {
                    View itemView = holder.itemView;
                    View editView = itemView.findViewById(R.id.et_scene);
                    if (editView != null) {
                        editView.requestFocus();
                        LogUtils.log("ZenreLioPreviewScript", "insertScene() - 请求焦点成功");
                    }
                }
                // 重置标志：插入操作完成
                isInInsertOrDeleteOperation = false;
                LogUtils.log("ZenreLioPreviewScript", "insertScene() - post runnable 重置标志: isInInsertOrDeleteOperation = false");
            }
        });
    }

    public final void deleteCurrentFocusScene() {
        try {
            LogUtils.log("ZenreLioPreviewScript", "deleteCurrentFocusScene() 开始执行");
            // Each early return clears the flag itself, because the caller set it before calling.
            if (storyJson == null || sceneAdapter == null || storyJson.getSceneList() == null) {
                LogUtils.log("ZenreLioPreviewScript", "deleteCurrentFocusScene() - 数据为空，提前返回");
                isInInsertOrDeleteOperation = false; // 重置标志
                return;
            }

            // Requires a focused row inside the list; after a delete focusPosition is -1, so a
            // second tap with no new focus does nothing.
            if (focusPosition < 0 || focusPosition >= storyJson.getSceneList().size()) {
                LogUtils.log("ZenreLioPreviewScript", "deleteCurrentFocusScene() - 无焦点位置，提前返回");
                isInInsertOrDeleteOperation = false; // 重置标志
                return;
            }

            // At least one scene must remain, so deleting the last one only shows a tip.
            if (storyJson.getSceneList().size() == 1) {
                LogUtils.log("ZenreLioPreviewScript", "deleteCurrentFocusScene() - 只有一个场景，提前返回");
                showToast(getString(R.string.keep_one_scene_tip));
                isInInsertOrDeleteOperation = false; // 重置标志
                return;
            }

            LogUtils.log("ZenreLioPreviewScript", "deleteCurrentFocusScene() - 执行删除场景: position=" + focusPosition);
            // 在删除操作前同步当前状态
            syncScenesFromAdapterState();
            ensureSceneSnapshotState();
            // 直接删除
            storyJson.getSceneList().remove(focusPosition);

            // 通知Adapter该位置已移除
            sceneAdapter.onItemRemoved(focusPosition);
            // 通知Adapter更新数据
            sceneAdapter.setList(storyJson.getSceneList());
            focusPosition = -1;
            commitSceneOperation(OperationName.OPERATION_DELETE_SCENE);
            LogUtils.log("ZenreLioPreviewScript", "deleteCurrentFocusScene() - 删除完成");
            // 重置标志：删除操作完成
            binding.recy.post(new Runnable() {
                @Override
                public void run() {
                    isInInsertOrDeleteOperation = false;
                    LogUtils.log("ZenreLioPreviewScript", "deleteCurrentFocusScene() - post延迟重置标志: isInInsertOrDeleteOperation = false");
                }
            });
        } catch (Exception e) {
            // 捕获异常，确保标志被重置
            LogUtils.log("ZenreLioPreviewScript", "deleteCurrentFocusScene() - 发生异常，重置标志");
            isInInsertOrDeleteOperation = false;
        }
    }

    @Override
    public void observeData() {
        super.observeData();
        // Records step 1 with the view model before loading the story for this order.
        viewModel.saveMaxStep(1);
        showLoading();
        EventPoster.getInstance().postEvent(163);
        // The order id is narrowed to int for this call.
        viewModel.loadStoryJson((int) orderId);

        viewModel.getStoryJsonLiveData().observe(this, new Observer<ZenreLioStoryJson>() {
            @Override
            public void onChanged(ZenreLioStoryJson res) {
                dismissLoading();
                if (res == null) return;
                storyJson = res;
                // The manager and the first snapshot are set up before the adapter exists, so the
                // first recorded operation has a before-state.
                prepareSceneEditorState();

                if (storyJson.getSceneList() != null) {
                    // A separate copy is taken so that later edits to the live list do not also
                    // change this baseline.
                    originalScenes = new ArrayList<>(storyJson.getSceneList());
                }

                // Initialize RecyclerView with mentions
                sceneAdapter = new MentionTextAdapter(storyJson.getRoleList());

                // 设置删除监听器, 直接删除
                sceneAdapter.setMentionClickListener(new MentionTextAdapter.OnMentionClickListener() {
                    @Override
                    public void onMentionClick(int position) {
                        // 设置标志：正在执行删除操作
                        isInInsertOrDeleteOperation = true;
                        LogUtils.log("ZenreLioPreviewScript", "适配器删除监听器 - 设置标志: isInInsertOrDeleteOperation = true, position=" + position);

                        // 异常保护，确保标志被重置
                        try {
                            if (storyJson == null || sceneAdapter == null || storyJson.getSceneList() == null) {
                                LogUtils.log("ZenreLioPreviewScript", "适配器删除监听器 - 数据为空，提前返回");
                                isInInsertOrDeleteOperation = false; // 重置标志
                                return;
                            }

                            if (storyJson.getSceneList().size() == 1) {
                                LogUtils.log("ZenreLioPreviewScript", "适配器删除监听器 - 只有一个场景，提前返回");
                                showToast(getString(R.string.keep_one_scene_tip));
                                isInInsertOrDeleteOperation = false; // 重置标志
                                return;
                            }

                            LogUtils.log("ZenreLioPreviewScript", "适配器删除监听器 - 执行删除");
                            // 在删除操作前同步当前状态
                            syncScenesFromAdapterState();
                            ensureSceneSnapshotState();
                            // 直接删除
                            storyJson.getSceneList().remove(position);

                            // 通知Adapter该位置已移除
                            sceneAdapter.onItemRemoved(position);
                            // 通知Adapter更新数据
                            sceneAdapter.setList(storyJson.getSceneList());
                            focusPosition = -1;
                            commitSceneOperation(OperationName.OPERATION_DELETE_SCENE);
                            LogUtils.log("ZenreLioPreviewScript", "适配器删除监听器 - 删除完成");
                            // 重置标志：删除操作完成
                            binding.recy.post(new Runnable() {
                                @Override
                                public void run() {
                                    isInInsertOrDeleteOperation = false;
                                    LogUtils.log("ZenreLioPreviewScript", "适配器删除监听器 - post延迟重置标志: isInInsertOrDeleteOperation = false");
                                }
                            });
                        } catch (Exception e) {
                            // 捕获异常，确保标志被重置
                            LogUtils.log("ZenreLioPreviewScript", "适配器删除监听器 - 发生异常，重置标志");
                            isInInsertOrDeleteOperation = false;
                        }
                    }
                });

                // 设置 clear click listener 来更新内存中的数据
                sceneAdapter.setDeleteListener(new MentionTextAdapter.OnClearListener() {
                    @Override
                    public void onClear(int position) {
                        // When clear is clicked, update the Scene content to empty in storyJson
                        if (storyJson != null && sceneAdapter != null && storyJson.getSceneList() != null
                                && position >= 0 && position < storyJson.getSceneList().size()) {
                            // 在清除操作前同步当前状态
                            syncScenesFromAdapterState();
                            ensureSceneSnapshotState();
                            // 将Scene内容设为空字符串
                            storyJson.getSceneList().set(position, "");
                            // 刷新Adapter数据
                            sceneAdapter.setList(storyJson.getSceneList());
                            commitSceneOperation(OperationName.OPERATION_CLEAR_SCENE);
                        }
                    }
                });

                sceneAdapter.setFocusListener(new MentionTextAdapter.OnFocusListener() {
                    @Override
                    public void onFocus(int position) {
                        // 记录当前获得焦点的位置
                        focusPosition = position;

                        LogUtils.log("ZenreLioPreviewScript", "焦点获取 - position: " + position);

                    }

                    @Override
                    public void onBlur() {
                        // 输入框失去焦点时上报编辑事件
                        LogUtils.log("ZenreLioPreviewScript", "焦点失去 - isInInsertOrDeleteOperation = " + isInInsertOrDeleteOperation);

                        // 如果是插入或删除操作，不上报编辑事件
                        if (!isInInsertOrDeleteOperation) {
                            LogUtils.log("ZenreLioPreviewScript", "上报编辑事件: AI_FILM_STEP2_EDIT_SCRIPT");
                            trackScriptEvent("ai_film_step2_edit_script");
                        } else {
                            LogUtils.log("ZenreLioPreviewScript", "跳过上报编辑事件（正在执行插入/删除操作）");
                        }
                        ensureSceneSnapshotState();
                        syncScenesFromAdapterState();
                        commitSceneOperation(OperationName.OPERATION_EDIT_SCENE);
                    }
                });

                // 设置 Adapter 到 RecyclerView
                binding.recy.setAdapter(sceneAdapter);

                // The list is set after the adapter is attached, so the RecyclerView shows it on
                // the next layout.
                sceneAdapter.setList(storyJson.getSceneList());

            }
        });

        viewModel.getUpdateSuccessLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean res) {
                dismissLoading();
                // On success the block counter is cleared, the cached script state is removed, and
                // the local history row for editId is updated before moving on.
                if (res) {
                    MakeItScriptLimiter.getInstance().clearBlockTimes();

                    PreferenceStore.getInstance().remove("key_ai_film_cache_script_" + orderId);

                    List<CaptionOrder> downloadRequests = AppDatabase.getInstance().getHistoryDao().getById(editId);
                    if (downloadRequests != null && !downloadRequests.isEmpty()) {
                        CaptionOrder downloadRequest = downloadRequests.get(0);
                        // Sets the first matching history row's captionState to 1 and posts event
                        // 51 only when such a row exists.
                        downloadRequest.captionState = 1;
                        AppDatabase.getInstance().getHistoryDao().update(downloadRequest);
                        EventPoster.getInstance().postEvent(51);
                    }
                    PreferenceStore.getInstance().remove("key_ai_film_cache_script_" + orderId);
                    // Navigation waits 200 ms, then opens the generate screen at step 0 with both
                    // ids and finishes this one.
                    binding.root.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventPoster.getInstance().postEvent(165);
                            Map<String, Object> mapParams = new HashMap<>();
                            mapParams.put("edit_id", editId);
                            mapParams.put("step", 0);
                            mapParams.put("order_id", orderId);
                            LogUtils.log("mapParams", mapParams.toString());
                            RouteHelper.navigateWithObjectParams("/module_ai_film/ZenreLioGenerateActivity", mapParams);
                            finish();
                        }
                    }, 200);
                }
            }
        });

        viewModel.getBindStoryLiveData().observe(this, new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse res) {
                if(res==null){
                    // The view model has already shown the failure message.
                    dismissLoading();
                    return;
                }
                // A successful bind of the uploaded story file goes on to finishStoryEdit; loading
                // stays visible until the update result arrives.
                if(res.isSuccess()) {
                    viewModel.finishStoryEdit((int) orderId);
                } else {
                    dismissLoading();
                    showToast(getString(R.string.upload_failed));
                }
            }
        });
        viewModel.getStoryFileLiveData().observe(this, new Observer<File>() {
            @Override
            public void onChanged(File file) {
                if (file != null) {
                    LogUtils.log("UploadHelper--", file.getAbsolutePath());
                    // Upload type 43 is sent for the story file; the listener set next replaces
                    // the one on the shared uploader each time a file is emitted.
                    FileUploader.getInstance().setFileInfo(43, file.getAbsolutePath());
                    FileUploader.getInstance().setUploadListener(new UploadListener() {
                        @Override
                        public void onParamsReady() {

                        }

                        @Override
                        public void onUploadSuccess(OssFileVerityResponse data) {
                            // The id returned by the upload is bound to this order, which leads to
                            // the bind observer above.
                            viewModel.bindStoryJsonFile(orderId, data.getOssFileId());
                        }

                        @Override
                        public void onFailed() {
                            dismissLoading();
                            showToast(getString(R.string.upload_failed));
                        }

                        @Override
                        public void onProgress(int progress) {

                        }

                        public void onCancel() {
                            dismissLoading();
                            showToast("上传失败");
                        }
                    });
                    FileUploader.getInstance().startUpload();
                } else {
                    // The story file could not be written, so there is nothing to upload.
                    dismissLoading();
                    showToast(getString(R.string.upload_failed));
                }
            }
        });
        // Requested after all observers are registered.
        viewModel.loadClipEditInfo(editId);
    }

    /**
     * 查找第一个空的 Scene，返回其索引
     * 如果找不到空 Scene，返回 -1
     */
    public final int findFirstEmptySceneIndex() {
        if (storyJson == null || storyJson.getSceneList() == null) {
            return -1;
        }
        List<String> sceneList = storyJson.getSceneList();
        for (int i = 0; i < sceneList.size(); i++) {
            String text = sceneList.get(i);
            if (TextUtils.isEmpty(text)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A new manager is built for every loaded story, so an earlier manager and its recorded
     * operations are replaced.
     */
    public final void prepareSceneEditorState() {
        if (storyJson == null || storyJson.getSceneList() == null) {
            return;
        }
        sceneEditor = new SceneUndoManager();
        sceneEditor.setResultListener(new SceneUndoManager.DirectOperationResultListener() {
            @Override
            public void onOperationApplied(int messageRes, List<String> updatedScenes, int updatedFocusPosition) {
                applyOperationResult(messageRes, updatedScenes, updatedFocusPosition);
            }
        });
        // The manager drives both buttons' enabled state; applyOperationResult handles the lists
        // it reports.
        sceneEditor.onUpEnabledChanged = new SceneUndoManager.Listener<Boolean>() {
            @Override
            public void onChanged(Boolean enabled) {
                setUpEnabled(enabled);
            }
        };
        sceneEditor.onDownEnabledChanged = new SceneUndoManager.Listener<Boolean>() {
            @Override
            public void onChanged(Boolean enabled) {
                setDownEnabled(enabled);
            }
        };
        sceneSnapshot = new ArrayList<>(storyJson.getSceneList());
    }

    /**
     * An existing snapshot is kept, so an operation's before-state is not overwritten by a later,
     * already-changed list.
     */
    public final void ensureSceneSnapshotState() {
        if (storyJson == null) {
            return;
        }
        if (sceneSnapshot == null) {
            sceneSnapshot = new ArrayList<>(storyJson.getSceneList());
        }
    }

    /**
     * Copies every adapter text into storyJson by index; if the counts differ (for example 5 texts
     * against 6 scenes during an insert) nothing is copied at all.
     */
    public final void syncScenesFromAdapterState() {
        if (sceneAdapter == null || storyJson == null) {
            return;
        }
        List<String> texts = sceneAdapter.getAllTexts();
        if (texts.size() != storyJson.getSceneList().size()) {
            return;
        }
        for (int i = 0; i < texts.size(); i++) {
            storyJson.getSceneList().set(i, texts.get(i));
        }
    }

    /**
     * Without a manager, snapshot or story nothing is recorded and the pending snapshot stays.
     */
    public final void commitSceneOperation(OperationName operationName) {
        if (sceneEditor == null || sceneSnapshot == null || storyJson == null) {
            return;
        }
        // Copies the latest text first so the after-state holds what the rows show.
        syncScenesFromAdapterState();
        // The same focusPosition is passed for both focus arguments of the operation.
        sceneEditor.recordOperation(
                operationName,
                sceneSnapshot,
                storyJson.getSceneList(),
                focusPosition,
                focusPosition
        );
        // Cleared so the next operation takes a fresh snapshot in ensureSceneSnapshotState.
        sceneSnapshot = null;
    }

    /**
     * The list is replaced in place, so storyJson and the adapter keep sharing the same list
     * object; a toast shows the manager's message.
     */
    public final void applyOperationResult(int messageRes, List<String> updatedScenes, int updatedFocusPosition) {
        storyJson.getSceneList().clear();
        storyJson.getSceneList().addAll(updatedScenes);
        focusPosition = updatedFocusPosition;
        if (sceneAdapter != null) {
            sceneAdapter.setList(storyJson.getSceneList());
        }
        showToast(getString(messageRes));
    }

    /**
     * Returns false when there is no baseline; otherwise a count difference, a null on one side
     * only, or any unequal text counts as a change.
     */
    public final boolean hasSceneListChanged() {
        if (originalScenes == null || storyJson == null || storyJson.getSceneList() == null) {
            return false;
        }
        List<String> currentScenes = storyJson.getSceneList();
        if (originalScenes.size() != currentScenes.size()) {
            return true;
        }
        for (int i = 0; i < originalScenes.size(); i++) {
            String original = originalScenes.get(i);
            String current = currentScenes.get(i);
            if (original == null && current == null) {
                continue;
            }
            if (original == null || current == null) {
                return true;
            }
            if (!original.equals(current)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every analytics event from this page carries the order id as its only parameter.
     */
    public final void trackScriptEvent(String eventName) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        Analytics.getInstance().logEventWithParams(eventName, params);
    }

    /**
     * Changed scenes go through saveStoryJson; unchanged ones skip straight to finishStoryEdit,
     * whose success continues through the update observer.
     */
    public final void saveScript() {
        showLoading();

        // 有修改时保存脚本，否则直接完成编辑
        if (hasSceneListChanged()) {
            viewModel.saveStoryJson(orderId, storyJson);
        } else {
            viewModel.finishStoryEdit(orderId);
        }
    }

    /**
     * Looks up the row's holder when run and focuses its text field, updating focusPosition only
     * when that field is found; if the holder is not laid out yet, nothing happens.
     */
    private static class FocusItemRunnable implements Runnable {
        private final ZenreLioPreviewScriptActivity activity;
        private final int position;

        FocusItemRunnable(ZenreLioPreviewScriptActivity activity, int position) {
            this.activity = activity;
            this.position = position;
        }

        @Override
        public void run() {
            RecyclerView.ViewHolder holder = activity.binding.recy.findViewHolderForAdapterPosition(position);
            if (holder != null) {
                View itemView = holder.itemView;
                View editView = itemView.findViewById(R.id.et_scene);
                if (editView != null) {
                    editView.requestFocus();
                    activity.focusPosition = position;
                }
            }
        }
    }

    @Override
    public CaptionStepEditorBinding createBinding() {
        return CaptionStepEditorBinding.inflate(getLayoutInflater());
    }

    @Override
    public ZenreLioViewModel createViewModel() {
        // Obtained from a ViewModelProvider scoped to this activity, so it is reused while this
        // activity's ViewModelStore lasts.
        return new ViewModelProvider(this).get(ZenreLioViewModel.class);
    }

    public final void onGenerateAllClick(View view) {
        // Fast repeated taps are ignored before any analytics or navigation happen.
        if (ClickUtils.isFastClick()) return;
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", orderId);
        map.put("total_scenes", storyJson.getSceneList().size());
        if (ConfigParamsManager.getInstance().getConfigParams() != null) {
            map.put("use_credits", ConfigParamsManager.getInstance().getConfigParams().getZenreLioOneImageCreditsNeedPay() * storyJson.getSceneList().size());
        }
        Analytics.getInstance().logEventWithParams("ai_film_step2_click_script_to_image_generate_all", map);
        ProUserInfo proUserInfo = ProUserManager.getInstance().getProUserInfo();
        // With fewer left credits than price × scene count, the subscribe page opens and the
        // dialog stays up; when user info or config is missing the check is skipped and generation
        // goes on.
        if (proUserInfo != null && ConfigParamsManager.getInstance().getConfigParams() != null
                && proUserInfo.getLeftCredits() < ConfigParamsManager.getInstance().getConfigParams().getZenreLioOneImageCreditsNeedPay() * storyJson.getSceneList().size()) {
            Map<String, Object> mapParams = new HashMap<>();
            mapParams.put("from", "ai_film_step3_all_image_insufficient_credits");
            mapParams.put("subscribe_from", 1);
            RouteHelper.navigateWithObjectParams("/module_vip/SubscribeActivity", mapParams);
            return;
        }
        // Closing the dialog and starting the save happen only after the credit check passes.
        generateDialog.dismiss();
        saveScript();
    }

    public final void onGenerateCancelClick(View view) {
        Analytics.getInstance().logEvent("ai_film_step2_click_script_to_image_closed");
        generateDialog.dismiss();
    }


    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        // Only event type 62 is handled here; it refreshes the credits badge.
        switch (event.getType()) {
            case 62:
                refreshCredits();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opened from the script-generation screen, event 159 is posted with the order id; opened
        // from elsewhere, roles are refreshed instead.
        if (sourcePage.equals(ZenreLioGenerateScriptActivity.class.getSimpleName())) {
            EventPoster.getInstance().postLongEvent(159, orderId);
        } else {
            FilmRoleManager.getInstance().refreshRoles(null);
        }
    }

    /**
     * Shows the pro or the free badge in the container and puts the user's left credits in it when
     * user info exists.
     */
    private void refreshCredits() {
        if (ProUserManager.getInstance().isPro()) {
            if (proCreditsView == null) {
                proCreditsView = LayoutInflater.from(this).inflate(R.layout.view_pro_credits, null, false);
            }
            binding.flProContainer.removeAllViews();
            binding.flProContainer.addView(proCreditsView);
            TextView proTextView = proCreditsView.findViewById(R.id.tv_pro_credits);
            ProUserInfo proUserInfo = ProUserManager.getInstance().getProUserInfo();
            if (proUserInfo != null) proTextView.setText(String.valueOf(proUserInfo.getLeftCredits()));
        } else {
            if (freeCreditsView == null) {
                freeCreditsView = LayoutInflater.from(this).inflate(R.layout.view_free_credits, null, false);
            }
            binding.flProContainer.removeAllViews();
            binding.flProContainer.addView(freeCreditsView);
            TextView proTextView = freeCreditsView.findViewById(R.id.tv_free_credits);
            ProUserInfo proUserInfo = ProUserManager.getInstance().getProUserInfo();
            if (proUserInfo != null) proTextView.setText(String.valueOf(proUserInfo.getLeftCredits()));
        }
        // Tapping the badge opens the subscribe page in either state.
        binding.flProContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> map = new HashMap<>();
                map.put("from", "ai_film_step2_script_page");
                map.put("subscribe_from", 1);
                RouteHelper.navigateWithObjectParams("/module_vip/SubscribeActivity", map);
            }
        });

    }
}
