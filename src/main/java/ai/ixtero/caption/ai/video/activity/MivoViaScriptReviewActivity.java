/*
 * Drives a script review screen. initData resolves a scene group id from the history database and
 * loads the clip edit info, whose observer starts polling order info every two seconds until the
 * order's story state reaches 20 or 21. On 20, a worker thread reads the scene JSON from the local
 * cache, or downloads it in up to three attempts, and the page then builds one editable
 * TextLimitView per scene. Edits update scriptTexts and the estimated duration. Next either routes
 * straight to the settings page, or saves the scenes to the cache path, uploads that file,
 * confirms the OSS file id through the view model and routes from the success observer. The order
 * id, scene model and edit info are shared fields filled by observers: saving returns early until
 * sceneModel and aiOrderId are set, and routing needs clipEditInfo.
 */
package ai.ixtero.caption.ai.video.activity;

import ai.ixtero.caption.comm.db.AppDatabase;
import cn.norvofen.caption.R;
import app.net.JsonCallback;
import app.upload.FileUploader;
import upload.UploadListener;
import app.mivovia.ScriptViewModel;
import binding.LoadingPageBinding;
import caption.ui.TextLimitView;
import route.RouteHelper;
import analytics.Analytics;
import base.BaseActivity;

import ai.ixtero.caption.ai.video.MivoViaPingbackModel;
import ai.ixtero.caption.ai.video.MivoViaSceneModel;
import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.base.utils.FileContentCache;
import ai.ixtero.caption.base.utils.FileUtil;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.base.utils.ToastHelper;
import ai.ixtero.caption.comm.dialog.HintDialog;
import ai.ixtero.caption.comm.manager.CountryManager;
import ai.ixtero.caption.comm.manager.LanguageResources;
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.response.AppOrderInfo;
import ai.ixtero.caption.comm.model.response.OssFileVerityResponse;
import ai.ixtero.caption.comm.model.response.ProUserInfo;
import ai.ixtero.caption.comm.utils.CacheFilePaths;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// ============================================================
// 视频脚本审阅页
// 页面理解：
//   1. 轮询订单，等待云端生成脚本（loading 动画）
//   2. 脚本生成完成后，用户可编辑各场景文稿，有修改时保存
//   3. OSS 上传：脚本保存后上传至云端，完成后跳转 MivoViaSettingActivity
// ============================================================

@Route(path = "/module_ai_video/MivoViaScriptReviewActivity")
public class MivoViaScriptReviewActivity extends BaseActivity<LoadingPageBinding, ScriptViewModel> {

    public static final String TAG = MivoViaScriptReviewActivity.class.getSimpleName();

    /**
     * Keyed as "edit_id" in the route; used to look up the history row and fetch the edit info,
     * and passed on to the settings page.
     */
    @Autowired(name = "edit_id")
    public long editId;


    /**
     * Main-looper handler that schedules the two-second order polls; onDestroy clears every
     * pending callback so no poll fires after the page is gone.
     */
    public Handler mainHandler;

    /**
     * One input view per scene in scene order; saveScenes reads text back from here, and entry i
     * matches entry i of scriptTexts.
     */
    public List<TextLimitView> sceneInputs = new ArrayList<>();
    /**
     * Live text of each scene, updated by the input listeners and used for the empty check, the
     * duration estimate and the review report.
     */
    public List<String> scriptTexts = new ArrayList<>();
    /**
     * Scene texts as first loaded, never edited, so the review report can compare them with
     * scriptTexts.
     */
    public List<String> originalTexts = new ArrayList<>();
    public MivoViaSceneModel sceneModel;
    /**
     * Set when any scene text changes; Next uploads when this or the model's modify flag is set,
     * and onDestroy saves while it is still set.
     */
    public boolean contentModified = false;
    /**
     * Zero until an order response that carries a generate-video response arrives; saveScenes does
     * nothing while it is zero.
     */
    public long aiOrderId;
    /**
     * serverId of the first history row for editId, or 0 when there is none; every order-info poll
     * is made with it.
     */
    public long sceneGroupId;
    public int language = 0;
    /**
     * True when CountryManager reports that the language needs no character split; passed with
     * lengthLimit into the duration estimate.
     */
    public boolean overseasFlag = false;
    public int lengthLimit = 0;
    /**
     * Estimated length in seconds from updateDurationText; sent with the review report and passed
     * to the settings page.
     */
    public int videoLength = 0;
    public ClipEditInfo clipEditInfo;

    public HintDialog errorDialog;
    public View footerView;


    @Override
    public void initListener() {
        super.initListener();
        binding.backIcon.setOnClickListener(v -> {
            Analytics.getInstance().track("click_close_review_script");
            finish();
        });
        binding.nextText.setOnClickListener(v -> {
            // 校验各场景文稿
            String indices = viewModel.buildSelectedSceneIndices(sceneInputs);
            if (!TextUtils.isEmpty(indices)) {
                showErrorDialog(indices);
                return;
            }


            // Reported on every Next that passes the check, before the branch, so it is sent
            // whether or not an upload follows.
            viewModel.reportScriptReview((int) aiOrderId, contentModified, scriptTexts, originalTexts, videoLength);

            // saveScenes sets the model's modify flag and writes it into the JSON, so a script
            // saved in an earlier visit and read back from the cache still counts as changed.
            if (!contentModified && !sceneModel.isModify()) {
                // 无修改：直接进入下一步，不上传
                LogUtils.logVerbose(TAG, "scene date unchanged");
                // The order id comes from clipEditInfo; when the edit-info observer delivered
                // null there is none to hand on, so the page stays.
                if (clipEditInfo == null) return;
                Map<String, Object> params = new HashMap<>();
                params.put("edit_id", editId);
                params.put("video_length", videoLength);
                params.put("order_id", clipEditInfo.getMivoViaOrderId());
                RouteHelper.navigateWithObjectParams("/module_ai_video/MivoViaSettingActivity", params);
            } else {
                // 有修改：保存脚本并上传至 OSS
                LogUtils.logVerbose(TAG, "scene date changed");
                // The upload starts only after the async write succeeds, so it sends the new file;
                // both outcomes clear contentModified, which also stops onDestroy from saving
                // again.
                saveScenes(new FileContentCache.FileWriteCallback() {
                    @Override
                    public void onSuccess() {
                        LogUtils.logVerbose(TAG, "scene has saved");
                        startUpload();
                        contentModified = false;
                    }

                    @Override
                    public void onError(String message) {
                        LogUtils.logVerbose(TAG, "scene save failed");
                        contentModified = false;
                    }
                });
            }

        });
    }

    /**
     * Uploads the scene JSON from the same path saveScenes writes. On success the path is
     * confirmed through the view model, and the success observer then navigates. On failure the
     * loading view is hidden and a toast is shown.
     */
    public final void startUpload() {
        LogUtils.logVerbose(TAG, "start upload");
        binding.loadingView.setVisibility(View.VISIBLE);
        binding.loadingView.setLoadingText(getString(R.string.uploading));

        String sceneJsonPath = CacheFilePaths.getSceneJsonPath(aiOrderId);
        // The shared uploader is configured in the order setFileInfo, setUploadListener,
        // startUpload; the file is the one saveScenes just wrote.
        FileUploader.getInstance().setFileInfo(36, sceneJsonPath);
        FileUploader.getInstance().setUploadListener(new UploadListener() {
            @Override
            public void onParamsReady() {
                LogUtils.logVerbose(TAG, "upload begin");
            }

            @Override
            public void onTransferComplete() {
                LogUtils.logVerbose(TAG, "upload finish");
            }

            @Override
            public void onProgress(int percent) {
                LogUtils.logVerbose(TAG, "upload progress  " + percent);
            }

            @Override
            public void onUploadSuccess(OssFileVerityResponse fileVerityResponse) {
                LogUtils.logVerbose(TAG, "upload success  " + fileVerityResponse.getOssFileId() + " data " + fileVerityResponse.toString());
                // The loading view stays visible here; the success observer hides it once the
                // confirmation answers.
                viewModel.confirmOssFile(aiOrderId, fileVerityResponse.getOssFileId());
            }

            @Override
            public void onFailed() {
                LogUtils.logVerbose(TAG, "upload failed");
                binding.loadingView.setVisibility(View.GONE);
                ToastHelper.getInstance().showText(getString(R.string.upload_failed));
            }
        });
        FileUploader.getInstance().startUpload();
    }

    @Override
    public void initView() {
        super.initView();
        RouteHelper.inject(this);
        mainHandler = new Handler(Looper.getMainLooper());


        // The loading video plays while the order is polled; the view is hidden once scenes are
        // applied and shown again for the upload.
        binding.loadingView.setVisibility(View.VISIBLE);
        String videoPath = CacheFilePaths.getLoadingVideoPath(true);
        binding.loadingView.setVideoPath(videoPath);

        updateFooterCredits();
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void initData() {
        super.initData();
        // Any non-empty history list for editId gives the first row's serverId; otherwise polling
        // uses 0.
        if (AppDatabase.getInstance().getHistoryDao().getById(editId) != null && !AppDatabase.getInstance().getHistoryDao().getById(editId).isEmpty()) {
            sceneGroupId = AppDatabase.getInstance().getHistoryDao().getById(editId).get(0).serverId;
        } else {
            sceneGroupId = 0L;
        }
        // The edit-info observer below starts polling, so order info is first requested only after
        // this fetch answers, whether with data or with null.
        viewModel.fetchClipEditInfo(editId);


        viewModel.getEditInfoLiveData().observe(this, new Observer<ClipEditInfo>() {
            @Override
            public void onChanged(ClipEditInfo clipEditInfo1) {
                clipEditInfo = clipEditInfo1;
                if (clipEditInfo != null) {
                    // The edit time is refreshed and written back through syncClipEditInfo before
                    // polling begins.
                    clipEditInfo.setLastEditTime(System.currentTimeMillis());
                    syncClipEditInfo();
                }
                viewModel.fetchOrderInfo(sceneGroupId);
            }
        });

        viewModel.getStatusLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Every emission schedules another poll in two seconds and tracks
                // dev_failed_get_order_detail, so polling continues with no retry limit.
                mainHandler.postDelayed(() -> viewModel.fetchOrderInfo(sceneGroupId), 2000);
                Map<String, Object> params = new HashMap<>();
                params.put("fail_type", 0);
                Analytics.getInstance().trackWithParams("dev_failed_get_order_detail", params);
            }
        });


        viewModel.getOrderInfoLiveData().observe(this, appOrderInfo -> {
            // On such a response the observer neither sets aiOrderId nor schedules another poll,
            // so polling stops there.
            if (appOrderInfo.getAiGenerateVideoOrderResponse() == null) {
                return;
            }
            int state = appOrderInfo.getAiGenerateVideoOrderResponse().getStoryGenerateState();

            aiOrderId = appOrderInfo.getOrderId();

            // Only states 20 and 21 end the polling; every other value reschedules a fetch, so
            // each response leads to at most one further request.
            if (state == 20) {
                // The script download is network work, so it runs off the main thread; the scenes
                // are applied back on the main thread.
                String sceneJsonPath = CacheFilePaths.getSceneJsonPath(aiOrderId);
                new Thread(() -> {
                    String sceneData=null;
                    // 脚本 JSON 本地缓存优先；缓存无效或不存在时重新下载
                    if (new File(sceneJsonPath).exists()) {
                        sceneData = FileContentCache.getInstance().readWithCache(sceneJsonPath);
                        // A cached file that is neither a JSON object nor a JSON array is dropped
                        // from the cache and fetched again, which deletes and rewrites the file.
                        if (!isValidJson(sceneData)) {
                            FileContentCache.getInstance().remove(sceneJsonPath);
                            sceneData =  fetchScriptWithRetry(appOrderInfo.getAiGenerateVideoOrderResponse().getAiStoryScriptRemotePath(), sceneJsonPath);
                        }
                    } else {
                        sceneData = fetchScriptWithRetry(appOrderInfo.getAiGenerateVideoOrderResponse().getAiStoryScriptRemotePath(), sceneJsonPath);
                    }
                    // Copied into an effectively final local so the UI lambda can capture it.
                    String script = sceneData;
                    runOnUiThread(() -> {
                        // If every download attempt fails, script is null. Gson then returns null,
                        // and applySceneModel shows no scenes.
                        sceneModel = new Gson().fromJson(script, MivoViaSceneModel.class);
                        // The language values are set before the scenes are applied and the
                        // duration is first estimated, because the estimate reads them.
                        language = appOrderInfo.getLang();
                        overseasFlag = !CountryManager.getInstance().needsCharSplit(language);
                        lengthLimit = LanguageResources.getLanguageImageWidth(language);

                        applySceneModel(sceneModel);
                        updateDurationText();
                        binding.loadingView.setVisibility(View.GONE);

                        if (clipEditInfo != null && sceneModel != null) {
                            // The project name follows the script's name and is written back with
                            // the edit info.
                            clipEditInfo.setProjectName(sceneModel.getName());
                            syncClipEditInfo();
                        }

                        // 从文件中获取漏斗打点信息，如果有且没有上报过，就上报一次
                        String fileStr = FileContentCache.getInstance().readWithCache(CacheFilePaths.getPingbackPath(appOrderInfo.getOrderId()));
                        if (!TextUtils.isEmpty(fileStr)) {
                            MivoViaPingbackModel model = new Gson().fromJson(fileStr, MivoViaPingbackModel.class);
                            if (!model.isReport_script_generate_finish()) {
                                viewModel.reportScriptGenerateSuccess(model);
                            }
                        }
                    });
                }).start();
            } else if (state == 21) {
                // 生成脚本失败，上报并关闭页面
                Map<String, Object> params = new HashMap<>();
                params.put("order_id", appOrderInfo.getOrderId());
                params.put("idea_description", appOrderInfo.getAiGenerateVideoOrderResponse().getIdea());
                Analytics.getInstance().trackWithParams("fail_generate_script_from_client", params);
                finish();
            } else {
                // 脚本还在生成中（storyGenerateState 非终态），2s 后继续轮询
                mainHandler.postDelayed(() -> viewModel.fetchOrderInfo(sceneGroupId), 2000);
            }
        });

        // Fires after confirmOssFile answers, false when it failed. Navigates only on success and
        // with clipEditInfo non-null; otherwise the page stays.
        viewModel.getSuccessLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Hidden on both outcomes, ending the loading state that startUpload began.
                binding.loadingView.setVisibility(View.GONE);
                if (!aBoolean) {
                    ToastHelper.getInstance().showText(getString(R.string.upload_failed));
                    return;
                }
                if (clipEditInfo == null) return;
                Map<String, Object> params = new HashMap<>();
                params.put("edit_id", editId);
                params.put("video_length", videoLength);
                // Same route and parameters as the unchanged branch of Next, so both paths open
                // the settings page the same way.
                params.put("order_id", clipEditInfo.getMivoViaOrderId());
                RouteHelper.navigateWithObjectParams("/module_ai_video/MivoViaSettingActivity", params);
            }
        });


    }

    @Override
    public LoadingPageBinding getViewBinding() {
        return LoadingPageBinding.inflate(getLayoutInflater());
    }

    @Override
    public ScriptViewModel getViewModel() {
        return new ViewModelProvider(this).get(ScriptViewModel.class);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Analytics.getInstance().track("click_close_review_script");
    }

    @Override
    public void onDestroy() {
        // Pending polls are removed first so none fires after the view is torn down.
        mainHandler.removeCallbacksAndMessages(null);
        binding.loadingView.releasePlayer();
        // 页面销毁时若有未保存的修改，自动保存
        if (contentModified) saveScenes(null);
        super.onDestroy();
    }

    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        // Event type 78 closes the page; other types go only to the base handler.
        if (event.getType() == 78) {
            finish();
        }
    }

    /**
     * Accepts text that parses as a JSON object or, failing that, as a JSON array; null, empty or
     * other text returns false, so "[]" is valid and "abc" is not.
     */
    public boolean isValidJson(String jsonStr) {
        if (jsonStr == null || jsonStr.isEmpty()) return false;
        try {
            new JSONObject(jsonStr);
            return true;
        } catch (Exception e) {
            try {
                new JSONArray(jsonStr);
                return true;
            } catch (Exception ex) {
                return false;
            }
        }
    }

    /**
     * The credits footer is inflated and attached only on the first call and reused after that;
     * its click opens the subscribe page, and the count keeps its old text when getProUserInfo
     * returns null.
     */
    public final void updateFooterCredits() {
        if (footerView == null) {
            footerView = LayoutInflater.from(this).inflate(R.layout.layout_credits, null, false);
            binding.proContainer.addView(footerView);

            binding.proContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteHelper.navigateWithString("/module_vip/SubscribeActivity", "from", "review_script_page");
                }
            });
        }


        TextView creditText = footerView.findViewById(R.id.tv_credits);
        ProUserInfo proUserInfo = ProUserManager.getInstance().getProUserInfo();
        if (proUserInfo != null) {
            creditText.setText(String.valueOf(proUserInfo.getLeftCredits()));
        }
    }

    public final void updateDurationText() {
        // Next is enabled only when the view model finds no empty scene.
        boolean hasEmptyScenes = viewModel.isEmptyScenes(scriptTexts);

        binding.nextText.setEnabled(!hasEmptyScenes);

        videoLength = viewModel.estimateScriptDuration(scriptTexts, overseasFlag, lengthLimit, language);
        String durationDisplay;
        String durationUnit;
        String secondUnit;
        // Example: 45 gives "45 seconds", 120 gives "2 minutes", 61 gives "1 minute 1 second"; 0
        // and 1 both use the singular second.
        if (videoLength < 60) {
            durationUnit = videoLength <= 1 ? getString(R.string.second) : getString(R.string.seconds);
            durationDisplay = videoLength + " " + durationUnit;
        } else if (videoLength % 60 == 0) {
            durationUnit = videoLength / 60 == 1 ? getString(R.string.minute) : getString(R.string.minutes);
            durationDisplay = videoLength / 60 + " " + durationUnit;
        } else {
            durationUnit = videoLength / 60 == 1 ? getString(R.string.minute) : getString(R.string.minutes);
            secondUnit = videoLength % 60 == 1 ? getString(R.string.second) : getString(R.string.seconds);
            durationDisplay = videoLength / 60 + " " + durationUnit + " " + videoLength % 60 + " " + secondUnit;
        }
        // The whole display is lowercased before it is placed into the estimated_duration string.
        binding.timeText.setText(getString(R.string.estimated_duration, durationDisplay.toLowerCase()));
    }


    /**
     * A null model leaves the page without scenes; otherwise each scene gets an input view
     * numbered from 1, and its listener's captured index ties it to the matching scriptTexts
     * entry.
     */
    public final void applySceneModel(MivoViaSceneModel model) {
        if (model == null) return;
        binding.titleText.setText(model.getName());
        scriptTexts.addAll(model.getContent());
        originalTexts.addAll(model.getContent());

        for (int i = 0; i < scriptTexts.size(); i++) {
            TextLimitView textLimitView = new TextLimitView(this);
            int index = i;
            textLimitView.setOnTextChangeListener(new TextLimitView.OnTextChangeListener() {
                @Override
                public void onTextChanged(String newText) {
                    // Null text is compared as empty; only a real change marks the page modified
                    // and re-estimates the duration.
                    if (newText == null) newText = "";
                    if (!newText.equals(scriptTexts.get(index))) {
                        scriptTexts.set(index, newText);
                        contentModified = true;
                        updateDurationText();
                    }
                }
            });
            // The listener is attached before setText, so any callback from the initial text meets
            // the equality check above and changes nothing.
            textLimitView.setText(scriptTexts.get(i));
            textLimitView.setIndex(i + 1);
            binding.container.addView(textLimitView);
            sceneInputs.add(textLimitView);
        }
    }

    public final void saveScenes(FileContentCache.FileWriteCallback callback) {
        // Nothing is saved until both the script and the order id exist.
        if (sceneModel == null || aiOrderId == 0) return;

        List<String> contentList = new ArrayList<>();
        // 提取所有 TextLimitView 的文本，过滤空文本
        for (TextLimitView textLimitView : sceneInputs) {
            if (!TextUtils.isEmpty(textLimitView.getText())) {
                contentList.add(textLimitView.getText());
            }
        }
        // Empty scenes are dropped, so three scenes with an empty middle one are saved as two
        // entries and later indices shift.
        sceneModel.setContent(contentList);
        // Setting modify makes later Next presses upload even when no text changed during that
        // visit.
        sceneModel.setModify(true);
        String jsonData = new Gson().toJson(sceneModel);
        String scenePath = CacheFilePaths.getSceneJsonPath(aiOrderId);
        // The write is asynchronous; when a callback is given, it runs after the write and is what
        // starts the upload.
        FileContentCache.getInstance().writeFileAsync(scenePath, jsonData, callback);
    }

    /**
     * The dialog is created once and reused; its text joins the failing scene indices with the
     * character limit message.
     */
    public final void showErrorDialog(String indices) {
        if (errorDialog == null) {
            errorDialog = new HintDialog(this);
        }
        String dialogContent = getString(R.string.scene_too_long, indices);
        // The limit shown is the fixed text "200", not a value read from the check that produced
        // the indices.
        String desc = getString(R.string.max_characters, "200");
        errorDialog.setContent(dialogContent + "\n" + desc);
        errorDialog.show();
    }

    public void syncClipEditInfo() {
        if(clipEditInfo!=null) {
            // The save result is not used; the callback body is empty.
            viewModel.saveClipEditInfo(clipEditInfo, new JsonCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) throws JSONException {

                }
            });
        }
    }


    /**
     * Tries up to three times: each attempt deletes any old file, downloads it again and reads it
     * back; the first content that passes isValidJson is returned, and after three failures the
     * result is null.
     */
    public final String fetchScriptWithRetry(String downloadUrl, String savePath) {
        for (int attempt = 0; attempt < 3; attempt++) {
            File scriptFile = new File(savePath);
            if (scriptFile.exists()) {
                scriptFile.delete();
            }
           downloadFile(downloadUrl, savePath);
            String scriptContent = FileContentCache.getInstance().readWithCache(savePath);
            if (isValidJson(scriptContent)) {
                return scriptContent;
            }
        }
        return null;
    }

    /**
     * Runs on the worker thread started by the order observer. A non-200 code is tracked, and the
     * body is still read and saved; the caller's JSON check decides whether that content is used.
     */
    public final void downloadFile(String urlStr, String savePath) {
        HttpURLConnection conn = null;
        int responseCode = 0;
        try {
            conn = (HttpURLConnection) new URL(urlStr).openConnection();
            conn.connect();
            responseCode = conn.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                Map<String, Object> httpError = new HashMap<>();
                httpError.put("zm_responseCode", responseCode);
                httpError.put("zm_path", urlStr);
                Analytics.getInstance().trackWithParams("dev_http_connect_failed", httpError);
            }
            FileUtil.saveStreamToFile(conn.getInputStream(), savePath);
        } catch (Exception e) {
            ToastHelper.getInstance().showText(getString(R.string.script_download_failed));

            Map<String, Object> errorInfo = new HashMap<>();
            errorInfo.put("zm_responseCode", responseCode);
            errorInfo.put("zm_path", urlStr);
            errorInfo.put("zm_error", e.getMessage());
            Analytics.getInstance().trackWithParams("dev_http_connect_failed", errorInfo);
        } finally {
            // The connection is closed whether the download succeeded or failed.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }


}
