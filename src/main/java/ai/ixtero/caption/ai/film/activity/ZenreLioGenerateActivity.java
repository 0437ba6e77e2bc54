/*
 * Runs one caption order through its image step (step 0) and its video step (step 1) of scene
 * generation. Scenes page in a ViewPager2, with a horizontal thumbnail strip kept in sync; both
 * adapters share CaptionEditStore's material list and are indexed by currentIndex. On start the
 * screen binds PollOrderDetailService, reads the server task id for editId from the local database
 * and asks the view model to load the clip edit, which leads to an order-detail load.
 * checkGenerationStatus classifies each detail, and the screen then shows a loading or progress
 * overlay or builds the pager once, re-polling every three seconds while generation is running.
 * Generate, regenerate and pick actions pass through dialogs that check remaining credits and then
 * call the view model, whose LiveData results refresh the adapters and trigger further reloads.
 * Progress is mirrored into the CaptionOrder row and CaptionEditStore's edit info through
 * setGenerateState.
 */
package ai.ixtero.caption.ai.film.activity;

import ai.ixtero.caption.comm.utils.CacheFilePaths;
import app.events.EventPoster;

import route.RouteHelper;

import prefs.PreferenceStore;

import cn.norvofen.caption.R;

import ai.ixtero.caption.comm.db.AppDatabase;

import app.caption.db.CaptionOrder;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.ToastUtils;
import ai.ixtero.caption.comm.dialog.InfoDialog;
import ai.ixtero.caption.comm.enums.SourceType;
import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.manager.ConfigParamsManager;
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.model.ZenreLioStoryJson;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.ClipItemInfo;
import ai.ixtero.caption.comm.model.ImageRequestBean;
import ai.ixtero.caption.comm.model.MaterialItem;
import ai.ixtero.caption.comm.model.response.ZenreLioOrderDetailResponse;
import ai.ixtero.caption.comm.model.response.ProUserInfo;
import ai.ixtero.caption.comm.service.PollOrderDetailService;
import ai.ixtero.caption.comm.utils.AssetUtils;
import ai.ixtero.caption.comm.utils.KeyboardHeightProvider;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

import app.zenrelio.FilmRoleManager;
import app.api.ResultCallback;
import app.binding2.SceneSetupBinding;
import app.dialog2.ZenreLioStoryDialog;
import app.dialog2.ConfirmDialog;
import app.dialog2.ContentDialog;
import app.dialog2.CreditsDialog;
import app.dialog2.ImageGridDialog;
import app.dialog2.ImagePickerDialog;
import app.dialog2.ScenePreviewDialog;
import app.dialog2.SelectCountDialog;
import app.film.adapter.ClipSceneAdapter;
import app.film.adapter.SceneListAdapter;
import app.player.VideoPlayerView;
import analytics.Analytics;
import zenrelio.ZenreLioViewModel;

import model.ImageItem;
import app.scene.SceneData;
import base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

@Route(path = "/module_ai_film/ZenreLioGenerateActivity")
public class ZenreLioGenerateActivity extends BaseActivity<SceneSetupBinding, ZenreLioViewModel> {

    /**
     * Filled from the order_id extra by the routing injector, and narrowed to int when it is
     * handed to the view model for the story json.
     */
    @Autowired(name = "order_id")
    public long orderId;

    /**
     * Key for the local CaptionOrder row read by loadTaskId and written by setGenerateState, for
     * the clip edit the view model loads, and for the edit screen opened by navigateToEdit.
     */
    @Autowired(name = "edit_id")
    public long editId;

    /**
     * Holds 0 on the image step and 1 on the video step. switchToImageStep and switchToVideoStep
     * rewrite it, and both adapters receive it through setStep.
     */
    @Autowired(name = "step")
    public int step;

    /**
     * Scene shown by the pager, updated in onPageSelected. It indexes orderDetail's scene list and
     * CaptionEditStore's lists, so those lists must be at least currentIndex + 1 long wherever
     * they are read.
     */
    public int currentIndex = 0;

    public SceneListAdapter pagerAdapter;
    public ClipSceneAdapter thumbnailAdapter;
    public boolean descriptionExpanded = false;
    /**
     * Reports keyboard height changes to updateLoadingState. It is created once in initView and
     * released in onDestroy.
     */
    public KeyboardHeightProvider pageScroller;
    /**
     * Latest order detail delivered by the view model. Most click handlers return early while it
     * is still null, that is, before the first load completes.
     */
    public ZenreLioOrderDetailResponse orderDetail;
    /**
     * Server task id taken from the CaptionOrder row by loadTaskId, or 0 when no row exists. Every
     * reload, batch and video request sends it.
     */
    public long taskId;
    /**
     * Guard that makes initializeContent build the pager and thumbnail list only on the first
     * completed detail, not again on each poll.
     */
    public boolean initialized = false;
    public ZenreLioStoryJson storyJson;
    public InfoDialog loadingDialog;
    public PollOrderDetailService pollService;
    /**
     * Last keyboard height seen by updateLoadingState. It is compared with the next report to
     * detect the keyboard opening or closing.
     */
    public int previousLoadingState = 0;
    /**
     * The dialogs below are created lazily on first use and then reused, so any listener set at
     * creation keeps the values it captured then.
     */
    public SelectCountDialog creditConfirmDialog;
    public ConfirmDialog regenerateConfirmDialog;
    public ZenreLioStoryDialog promptDialog;
    public ScenePreviewDialog videoPickDialog;
    public ContentDialog textDialog;
    public ImagePickerDialog imagePickDialog;
    public ImageGridDialog imageHistoryDialog;
    public CreditsDialog creditDialog;
    /**
     * Banner views for pro and free users, each inflated once by updateCreditBanner and then
     * swapped into flProContainer.
     */
    public View freeView;
    public View proView;

    /**
     * Full-screen loading player that showLoading adds to rootFrame. It is null whenever it is not
     * on screen.
     */
    public VideoPlayerView loadingView;
    /**
     * Main-looper handler that runs the three-second re-polls. All its callbacks are cleared in
     * onDestroy.
     */
    public Handler handler;
    /**
     * Set to true when the detail observer has already scheduled a delayed reload. While it is
     * true, the generation-started and generating-detail observers skip their own immediate
     * reload, so polls do not pile up.
     */
    public boolean suppressRefresh = false;
    /**
     * Counts back-to-back video generations whose prompt was not edited. When it reaches three,
     * generateWithCheck resets it and offers to generate the remaining scenes in one batch.
     */
    public int consecutiveVideoCount = 0;
    /**
     * Copy of orderDetail's scene list, refilled by setupPagerLayout.
     */
    public List<ZenreLioOrderDetailResponse.SceneListBean> scenes = new ArrayList<>();

    @Override
    public SceneSetupBinding createBinding() {
        return SceneSetupBinding.inflate(getLayoutInflater());
    }

    @Override
    public ZenreLioViewModel createViewModel() {
        return new ViewModelProvider(this).get(ZenreLioViewModel.class);
    }

    /**
     * Turns on event bus delivery, so onEvent receives the credit and scene-error events.
     */
    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        binding.ivBack.setOnClickListener(this::onBackClick);
        binding.tvNext.setOnClickListener(this::onNextClick);
        // The generate button opens the prompt dialog only after an order detail has loaded,
        // because the dialog is bound to the current scene of that detail.
        binding.tvGenerate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderDetail == null) {
                    return;
                }
                showEditPromptDialog();
            }
        });
        binding.tvBack.setOnClickListener(this::onBackToImageClick);
        binding.ivExpand.setOnClickListener(this::onToggleDescription);
        binding.tvHistory.setOnClickListener(this::onGenerateClick);
        binding.flProContainer.setOnClickListener(this::onSubscribeClick);
    }

    @Override
    public void initView() {
        super.initView();
        // Injects the routed intent extras into orderId, editId and step before observeData or any
        // handler reads them.
        RouteHelper.inject(this);
        handler = new Handler(Looper.getMainLooper());
        updateCreditBanner();
        // Created only once even if initView runs again. Keyboard height changes are forwarded to
        // updateLoadingState, which resizes the prompt dialog.
        if (pageScroller == null) {
            pageScroller = new KeyboardHeightProvider(this, binding.rootFrame);
            pageScroller.setObserver(this::updateLoadingState);
        }
    }

    @Override
    public void observeData() {
        super.observeData();

        // Stores 2 as the furthest step reached through the view model before any loading starts.
        // switchToVideoStep and navigateToEdit raise it later.
        viewModel.saveMaxStep(2);
        Intent serviceIntent = new Intent(this, PollOrderDetailService.class);
        // Binding is asynchronous, so pollService stays null until onServiceConnected runs. That
        // is why the clip-edit observer and onDestroy check it before use.
        bindService(serviceIntent, serviceConnection, Service.BIND_AUTO_CREATE);

        // Deferred to the next main-loop turn so rootFrame has been attached before the
        // keyboard-height provider is shown.
        binding.rootFrame.post(new Runnable() {
            @Override
            public void run() {
                pageScroller.showIfAttached();
            }
        });
        viewModel.getClipEditInfo().observe(this, new Observer<ClipEditInfo>() {
            private void reloadWithError() {
                viewModel.loadOrderWithError(taskId);
            }

            // Runs on a background thread: it clears the temp asset directory, then hops back to
            // the UI thread to request the order detail. The detail load therefore starts only
            // after the directory is emptied.
            private void downloadAndRefresh() {
                AssetUtils.clearDir(AssetUtils.getTempDir());
                runOnUiThread(this::reloadWithError);
            }

            @Override
            public void onChanged(ClipEditInfo clipEditInfo) {
                // A null clip edit stops the flow here, and no order-detail load is started.
                if (clipEditInfo == null) {
                    return;
                }

                if (pollService != null) {
                    // Tells the poll service which server order to watch, using the id stored in
                    // the clip edit.
                    pollService.setCurrentOrderId(clipEditInfo.getMivoViaOrderId());
                }

                // Step 1 shows the back-to-image button and sets indicator step 4; step 0 sets
                // indicator step 3.
                if (step == 1) {
                    binding.tvBack.setVisibility(View.VISIBLE);
                    binding.stepIndicatorView.setCurrentStep(4);
                } else {
                    binding.stepIndicatorView.setCurrentStep(3);
                }
                // Publishes the edit info to the shared store. setGenerateState and the detail
                // observer read it back from there.
                CaptionEditStore.getInstance().setClipEditInfo(clipEditInfo);

                new Thread(this::downloadAndRefresh).start();

            }
        });

        // The emitted Boolean is not checked: any submit result moves the screen to the video step
        // and reloads the order.
        viewModel.getSubmitOrderResult().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                switchToVideoStep();
                viewModel.loadOrderWithError(taskId);
            }
        });
        viewModel.getDownloadFinished().observe(this, new Observer<ZenreLioViewModel.DownloadResult>() {
            @Override
            public void onChanged(ZenreLioViewModel.DownloadResult downloadResult) {
                // The view model applies the finished download first, then the thumbnails and the
                // generate button are rebound.
                viewModel.applyDownloadResult(downloadResult);
                // Rebind thumbnails and state
                refreshAdapters();
                updateGenerateButtonState();
            }
        });
        viewModel.getSceneChanged().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                refreshAdapters();
                updateGenerateButtonState();
            }
        });
        // A video generation that has started marks currentIndex's scene as regenerating, with
        // type 1 and the returned image id. The order is then reloaded unless a delayed poll is
        // already pending, and the adapters are redrawn.
        viewModel.getVideoGenerateStarted().observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long imageId) {
                // mark current index as generating
                viewModel.markSceneRegenerating(currentIndex, imageId, 1);
                if(!suppressRefresh){
                    viewModel.loadOrderWithError(taskId);
                }
                refreshAdapters();
            }
        });

        viewModel.getVideoRegenerateStarted().observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long imageId) {
                // mark current index as generating
                viewModel.markSceneRegenerating(currentIndex, imageId, 1);
                if(!suppressRefresh){
                    viewModel.loadOrderWithError(taskId);
                }
                refreshAdapters();
            }
        });

        // Same flow as the video observers, but it marks the scene with type 0 for an image
        // generation.
        viewModel.getImageGenerateStarted().observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long imageId) {
                // mark current index as generating
                viewModel.markSceneRegenerating(currentIndex, imageId, 0);
                if(!suppressRefresh){
                    viewModel.loadOrderWithError(taskId);
                }
                refreshAdapters();
            }
        });

        // In-progress items are updated from the detail and redrawn first. A reload follows only
        // when no delayed poll is pending.
        viewModel.getGeneratingDetail().observe(this, new Observer<ZenreLioOrderDetailResponse>() {
            @Override
            public void onChanged(ZenreLioOrderDetailResponse detailResponse) {
                viewModel.refreshGeneratingItems(detailResponse);
                refreshAdapters();
                if(!suppressRefresh){
                    viewModel.loadOrderWithError(taskId);
                }
            }
        });


        // Fires while the task id is not yet available. It shows the waiting text and retries
        // after three seconds. The retry reads the activity's taskId field, not the emitted
        // string.
        viewModel.getTaskIdPending().observe(this, new Observer<String>() {
            private void reloadWithError() {
                viewModel.loadOrderWithError(taskId);
            }

            @Override
            public void onChanged(String taskId) {
                showLoading(getString(R.string.waiting_for_task_id));
                handler.postDelayed(this::reloadWithError, 3000);
            }
        });

        viewModel.getOrderDetail().observe(this, new Observer<ZenreLioOrderDetailResponse>() {
            private void reloadWithError() {
                viewModel.loadOrderWithError(taskId);
            }

            public void reloadOrder() {
                viewModel.loadOrderWithError(taskId);
            }

            @Override
            public void onChanged(ZenreLioOrderDetailResponse detailResponse) {
                orderDetail = detailResponse;
                viewModel.buildClipsFromScenes();



                // The status picks the path. A negative value shows the progress overlay and stops
                // polling. Values 0, 1 and 4 keep the loading view and re-poll. Values 3 and 6
                // build the content and stop polling. Value 2 and any other value build the
                // content but keep polling every three seconds.
                int status = viewModel.checkGenerationStatus(ZenreLioGenerateActivity.this, detailResponse, step);

                if (status < 0) {
                    // No reload is scheduled on this path, so later started observers may reload
                    // on their own.
                    suppressRefresh = false;
                    showProgressOverlay();
                } else if (status == 0 || status == 1 || status == 4) {
                    // Still waiting: show the loading view and poll again
                    suppressRefresh = true;
                    String statusText;
                    // Status 4 gets the materials-gathering text; statuses 0 and 1 get the
                    // waiting-for-task-id string.
                    if (status == 4) {
                        statusText = "AI is gathering the materials for you.\nGive it some time...";
                    }else{
                        statusText = getString(R.string.waiting_for_task_id);
                    }
                    showLoading(statusText);
                    handler.postDelayed(this::reloadWithError, 3000);
                    // While waiting, state 1 is written to the CaptionOrder row and to the edit
                    // info.
                    setGenerateState(1);
                } else {
                    removeLoadingView();

                    if (status == 3 || status == 6) {
                        suppressRefresh = false;
                        // Finished results record state 2 on the image step and state 3 on the
                        // video step, the same values switchToImageStep and switchToVideoStep
                        // record.
                        if (step == 0) {
                            setGenerateState(2);
                        } else {
                            setGenerateState(3);
                        }

                    } else {
                        suppressRefresh = true;
                        handler.postDelayed(this::reloadOrder, 3000);
                        // Generation is still running after the content is shown: status 2 keeps
                        // state 1, and any other status records state 4.
                        if(status == 2){
                            setGenerateState(1);
                        }else{
                            setGenerateState(4);
                        }


                    }
                    viewModel.fillTimeline(detailResponse);

                    // Builds the pager only once because of the initialized flag. Later polls only
                    // refresh the timeline, the button and the stored credits.
                    initializeContent();

                    updateGenerateButtonState();

                    if(CaptionEditStore.getInstance().getEditInfo() != null){
                        // Copies the order's total used credits into the in-memory edit info, when
                        // that info exists.
                        CaptionEditStore.getInstance().getEditInfo().setCredit(orderDetail.getUseTotalCredits());
                    }

                    // Saves the clip edit with no callback, so the state recorded above is
                    // persisted.
                    setGenerateListener(null);

                }


            }
        });

        // Starts the first load: it reads taskId and requests the clip edit, and that observer
        // then requests the order detail.
        loadTaskId();

        // ViewModelProvider returns the same ZenreLioViewModel instance for this activity, so this
        // is the instance held in viewModel. The long order id is cast to int here.
        ZenreLioViewModel zenreLioViewModel2 = new ViewModelProvider(this).get(ZenreLioViewModel.class);
        zenreLioViewModel2.setOrderId((int) orderId);
        zenreLioViewModel2.getStoryJson().observe(this, new Observer<ZenreLioStoryJson>() {
            @Override
            public void onChanged(ZenreLioStoryJson zenreLioStoryJson) {
                storyJson = zenreLioStoryJson;
            }
        });
    }

    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        // Event 62 refreshes the credit banner. Event 172 carries a scene index in its int data
        // and shows that scene's error message for the current step.
        if (event.getType() == 62) {
            updateCreditBanner();
        } else if (event.getType() == 172) {
            String errorMessage = viewModel.getSceneErrorMessage(orderDetail, event.getIntData(), step);
            showTextDialog(errorMessage);
        }
    }

    // ==================== Event Handlers ====================
    public final void onBackClick(View view) {
        finish();
    }
    public final void onCloseClick(View view){
        finish();
    }
    public final void onSubscribeClick(View view) {
        Map<String, Object> value = new HashMap<String, Object>();
        // The from value tells the subscription screen whether the image step or the video step
        // opened it.
        if (step == 0) {
            value.put("from", "ai_film_step3_image_page");
        } else {
            value.put("from", "ai_film_step4_video_page");
        }
        value.put("subscribe_from", 1);
        RouteHelper.navigate("/module_vip/SubscribeActivity", value);
    }
    public final void onGenerateClick(View view) {
        if (orderDetail == null) {
            return;
        }
        onVideoPreviewClick();
    }
    public final void onToggleDescription(View view) {
        // When collapsed, the text shows one line with the arrow at 0 degrees; when expanded, it
        // allows up to 100 lines with the arrow rotated 180 degrees.
        if (descriptionExpanded) {
            binding.ivExpand.setRotation(0f);
            binding.tvSceneDetail.setMaxLines(1);
        } else {
            binding.ivExpand.setRotation(180f);
            binding.tvSceneDetail.setMaxLines(100);
        }
        descriptionExpanded = !descriptionExpanded;
    }

    public final void onBackToImageClick(View view) {
        Analytics.getInstance().logEvent("ai_film_step4_click_back_to_image");
        // Returns to the image step only when no scene is generating; otherwise it pages to the
        // generating scene and shows a message.
        checkSceneSelected();

    }
    public final void onNextClick(View view) {
        if (orderDetail == null) {
            return;
        }
        // On the image step, findFirstVideoSelection returns {code, index}. Code 0 proceeds; code
        // 1 and any other code page to the scene at index and show a message.
        if (step == 0) {
            int[] result = viewModel.findFirstVideoSelection();
            int code = result[0];
            int index = result[1];
            if (code == 0) {
                // When no scene has a video id yet, the credit dialog offers image-to-video
                // generation. Otherwise the screen switches to the video step and submits the
                // order.
                if (viewModel.isAllVideoIdsEmpty()) {
                    showImageToVideoDialog();
                } else {
                    switchToVideoStep();
                    viewModel.submitOrder(orderDetail.getOrderId());
                }
            } else if (code == 1) {
                binding.viewPager.setCurrentItem(index, true);
                ToastUtils.getInstance().showMessage(getString(R.string.nav_bar_bottom_img_scene_not_selected));
            } else {
                binding.viewPager.setCurrentItem(index, true);
                ToastUtils.getInstance().showMessage(getString(R.string.nav_bar_bottom_img_scene_selected));
            }
        } else {
            // On the video step, code 0 opens the editor; any other code pages to the scene that
            // needs attention.
            int[] result = viewModel.findFirstPlayableSelection();
            int code = result[0];
            int index = result[1];
            if (code == 0) {
                navigateToEdit();
            } else if (code == 1) {
                binding.viewPager.setCurrentItem(index, true);
                ToastUtils.getInstance().showMessage(getString(R.string.nav_bar_vid_scene_not_selected));
            } else {
                binding.viewPager.setCurrentItem(index, true);
                ToastUtils.getInstance().showMessage(getString(R.string.select_scene_msg));
            }
            // The analytics event is logged whatever the code was, after the navigation decision
            // has been made.
            Map<String, Object> nev_step4_click_next_step = new HashMap<String, Object>();
            nev_step4_click_next_step.put("order_id", orderDetail.getOrderId());
            int totalScenes = CaptionEditStore.getInstance().getClipItems().size();
            nev_step4_click_next_step.put("total_scenes", totalScenes);
            int totalImages = viewModel.countReadyImages(orderDetail);
            nev_step4_click_next_step.put("total_image", totalImages);
            int totalVideos = viewModel.countReadyVideos(orderDetail);
            nev_step4_click_next_step.put("total_video", totalVideos);
            Analytics.getInstance().logEventWithParams("ai_film_step4_click_next_step_edit", nev_step4_click_next_step);
        }
    }

    // ==================== Content Loading ====================
    public final void initializeContent() {
        if (initialized) {
            return;
        }
        initialized = true;

        // The order matters: setupPagerLayout resizes pagerAdapter from initScenePager, and the
        // page-change callback uses thumbnailAdapter from initThumbnailList.
        initScenePager();
        initThumbnailList();
        setupPagerLayout();

    }

    // ==================== Adapter Management ====================
    public final void refreshAdapters() {
        // Null until initializeContent has run, so early LiveData updates only post the event and
        // save.
        if (thumbnailAdapter != null) {
            thumbnailAdapter.notifyDataSetChanged();
        }
        // Posts event 152 carrying the current step instead of notifying pagerAdapter directly,
        // then saves the clip edit without a callback.
        EventPoster.getInstance().postIntEvent(152, step);
        this.setGenerateListener(null);
    }

    // ==================== Loading State ====================
    public final void removeLoadingView() {
        if (loadingView != null) {
            // Detaches the view and releases its player before clearing the field, so the next
            // showLoading creates a fresh view.
            binding.rootFrame.removeView(loadingView);
            loadingView.releasePlayer();
            loadingView = null;
        }
    }

    public final void showLoading(String tips) {
        // Reuses an existing loading view and only updates its text, so repeated polls do not
        // stack views.
        if (loadingView == null) {
            loadingView = new VideoPlayerView(this);
            loadingView.setVideoPath(CacheFilePaths.getLoadingVideoPath(true));
            binding.rootFrame.addView(loadingView);
            // Closing the loading view removes it and finishes the whole screen.
            loadingView.setOnCloseListener(new VideoPlayerView.OnCloseListener() {
                @Override
                public void onClose() {
                    removeLoadingView();
                    finish();
                }
            });
        }
        loadingView.setLoadingText(tips);
    }

    public final void showProgressOverlay() {
        // Each call inflates and adds a new overlay whose close button finishes the activity.
        // State 21 is then recorded and saved.
        View progressView = LayoutInflater.from(this).inflate(R.layout.layout_base_progress, null);
        progressView.findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
        binding.rootFrame.addView(progressView);
        setGenerateState(21);
        setGenerateListener(null);
    }

    public final void updateLoadingState(int previousHeight, int remainingHeight) {
        // Calls adjustHeight(false) when the reported height drops from a positive value to 0, and
        // adjustHeight(true) when it rises from 0. Repeated positive values, or repeated zeros,
        // change nothing.
        if (previousLoadingState > 0 && previousHeight == 0) {
            if(promptDialog != null){
                promptDialog.adjustHeight(false);
            }

        } else if (previousLoadingState == 0 && previousHeight > 0) {
            if(promptDialog != null){
                promptDialog.adjustHeight(true);
            }
        }
        previousLoadingState = previousHeight;
    }

    // ==================== Setup Methods ====================
    public final void initScenePager() {
        // The pager and the thumbnail strip share CaptionEditStore's material list, so their
        // positions match one to one.
        List<MaterialItem> clipList = CaptionEditStore.getInstance().getMaterialItems();
        pagerAdapter = new SceneListAdapter(clipList);
        pagerAdapter.setStep(step);
        binding.viewPager.setAdapter(pagerAdapter);
        // Keeps one page built on each side, so the neighbours can show through the padding that
        // setupPagerLayout adds.
        binding.viewPager.setOffscreenPageLimit(1);
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Selecting a page syncs both adapters, centres the matching thumbnail, and
                // updates the title and the generate button.
                currentIndex = position;
                pagerAdapter.setSelectedPosition(currentIndex);
                pagerAdapter.notifyDataSetChanged();
                thumbnailAdapter.setSelectIndex(currentIndex);
                thumbnailAdapter.notifyDataSetChanged();
                scrollToPosition(binding.rvScene, currentIndex);
                updateSceneTitleText();
                updateGenerateButtonState();
            }
        });

        pagerAdapter.setOnItemClickListener(new SceneListAdapter.OnSceneClickListener() {
            @Override
            public void onSceneClick(int position) {
                // Tapping the page that is already selected does nothing; tapping a neighbour
                // pages to it.
                if(pagerAdapter.getSelectedPosition() == position){
                    return;
                }

                binding.viewPager.setCurrentItem(position, true);
            }
        });

    }

    public final void initThumbnailList() {

        List<MaterialItem> materialItems = CaptionEditStore.getInstance().getMaterialItems();
        thumbnailAdapter = new ClipSceneAdapter(R.layout.layout_clip_bottom_item, materialItems);
        thumbnailAdapter.setStep(step);
        // Tapping a thumbnail only moves the pager; the page callback then updates the selection
        // everywhere.
        binding.rvScene.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.rvScene.setAdapter(thumbnailAdapter);
        thumbnailAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                binding.viewPager.setCurrentItem(position, true);
            }
        });
    }

    public final void setupPagerLayout() {
        if (orderDetail == null) {
            return;
        }
        scenes.clear();
        scenes.addAll(orderDetail.getSceneList());


        // Jumps to page 1 without animation when there are scenes. The posted block below later
        // returns to page 0 with animation.
        if(!scenes.isEmpty()){
            binding.viewPager.setCurrentItem(1, false);
        }

        float widthMultiplier;
        float scaleFactor;
        int aspectWidth;
        int aspectHeight;
        int skipMargin = 0;

        // Ratio 1 uses 9:16 pages at 60% of the screen width with a 5 dp margin. Ratio 3 uses 1:1
        // pages at 80%. Any other value uses 16:9 pages at 85%. The scale factor is the height
        // scale of side pages.
        if (orderDetail.getAspectRatio() == 1) {
            skipMargin = DensityUtils.dpToPx(5);
            widthMultiplier = 0.6f;
            scaleFactor = 0.66f;
            aspectWidth = 9;
            aspectHeight = 16;
        } else if (orderDetail.getAspectRatio() == 3) {
            widthMultiplier = 0.8f;
            scaleFactor = 0.6f;
            aspectWidth = 1;
            aspectHeight = 1;
        } else {
            widthMultiplier = 0.85f;
            scaleFactor = 0.66f;
            aspectWidth = 16;
            aspectHeight = 9;
        }

        final float finalWidthMultiplier = widthMultiplier;
        final float finalScaleFactor = scaleFactor;
        final int finalAspectWidth = aspectWidth;
        final int finalAspectHeight = aspectHeight;
        final int finalSkipMargin = skipMargin;

        // Posted so the pager has been measured; before layout its measured height would be 0.
        binding.viewPager.post(new Runnable() {
            @Override
            public void run() {
                int viewPagerHeight = binding.viewPager.getMeasuredHeight();
                int targetViewWidth = (int) (DensityUtils.getScreenWidth(ZenreLioGenerateActivity.this) * finalWidthMultiplier);

                float videoAspectRatio = finalAspectWidth * 1.0f / finalAspectHeight;
                float containerAspectRatio = (targetViewWidth * 1.0f) / viewPagerHeight;
                int adjustedWidth;
                int adjustedHeight;
                // Fit the page into the available width and height while keeping the aspect ratio
                if (videoAspectRatio > containerAspectRatio) {
                    adjustedWidth = targetViewWidth;
                    adjustedHeight = (int) (finalAspectHeight * (targetViewWidth * 1.0f / finalAspectWidth));
                } else {
                    adjustedHeight = viewPagerHeight;
                    adjustedWidth = (int) (finalAspectWidth * (viewPagerHeight * 1.0f / finalAspectHeight));
                }

                // The padding centres one page and lets the neighbours show at the sides; in the
                // example, (1080 - 918) / 2 = 81 px on each side.
                int horizontalPadding = (DensityUtils.getScreenWidth(ZenreLioGenerateActivity.this) - adjustedWidth) / 2;

                CompositePageTransformer pageTransformer = new CompositePageTransformer();
                pageTransformer.addTransformer(new MarginPageTransformer(finalSkipMargin));
                pageTransformer.addTransformer((page, position) -> {
                    // The centre page (position 0) gets scale 1, and a page one step away gets the
                    // factor, for example 0.66. Only the height is scaled.
                    float scale = finalScaleFactor + (1 - finalScaleFactor) * (1 - Math.abs(position));
                    page.setScaleY(scale);
                });
                binding.viewPager.setPageTransformer(pageTransformer);

                // The first child of ViewPager2 is its internal RecyclerView. Padding plus
                // disabled clipping lets the side pages draw outside the centre slot.
                RecyclerView recyclerView = (RecyclerView) binding.viewPager.getChildAt(0);
                recyclerView.setClipToPadding(false);
                recyclerView.setClipChildren(false);
                recyclerView.setPadding(horizontalPadding, 0, horizontalPadding, 0);

                pagerAdapter.setSize(adjustedWidth, adjustedHeight);
                pagerAdapter.setSelectedPosition(0);
                pagerAdapter.notifyDataSetChanged();
                binding.viewPager.setCurrentItem(0, true);
                // The pager is made visible 200 ms after the size and page change have been
                // applied.
                binding.viewPager.postDelayed(() -> {
                    binding.viewPager.setVisibility(View.VISIBLE);
                }, 200);
            }
        });
    }

    // ==================== UI Update Methods ====================
    public final void updateSceneTitleText() {
        // The index is 1-based and followed by a full-width colon. The scene text is rendered with
        // mentions of all known roles.
        String sceneIndexText = getString(R.string.scene_with_index, (currentIndex + 1) + "\uff1a");
        binding.tvSceneIndex.setText(sceneIndexText);
        // Requires orderDetail to be loaded and currentIndex to lie within its scene list.
        ZenreLioOrderDetailResponse.SceneListBean sceneBean = orderDetail.getSceneList().get(currentIndex);
        String sceneContent = sceneIndexText + sceneBean.getSceneContent();
        binding.tvSceneDetail.setMentionText( sceneContent, FilmRoleManager.getInstance().getAllRoles());
    }

    public final void updateGenerateButtonState() {
        List<ClipItemInfo> clips = CaptionEditStore.getInstance().getClipItems();
        // Returns when the clip list has no entry at currentIndex, for example before the clips
        // are built.
        if (clips.size() <= currentIndex) {
            return;
        }
        // Generate states 1 to 19 disable the button; 0 and anything from 20 up enable it.
        if(clips.get(currentIndex).getGenerateState() > 0 && clips.get(currentIndex).getGenerateState() < 20 ){
            binding.tvGenerate.setEnabled(false);
        }else{

            binding.tvGenerate.setEnabled(true);
        }

        if (step == 0) {
            binding.tvGenerate.setText(getString(R.string.generate));
        } else {
            if (clips.size() > currentIndex) {
                // On the video step, a clip with video id 0 gets the generate-video label, and
                // other clips get the plain generate label.
                if (clips.get(currentIndex).getVideoId() == 0) {
                    binding.tvGenerate.setText(getString(R.string.generate_vid));
                } else {
                    binding.tvGenerate.setText(getString(R.string.generate));
                }
            }
        }
    }

    public final void updateCreditBanner() {
        // The pro and free banners are inflated once each and swapped into the container. The
        // credit count is left unset when no user info is loaded.
        if (ProUserManager.getInstance().isPro()) {
            if (proView == null) {
                proView = LayoutInflater.from(this).inflate(R.layout.layout_image_pro, null, false);
            }
            binding.flProContainer.removeAllViews();
            binding.flProContainer.addView(proView);
            TextView creditText = proView.findViewById(R.id.tv_credits);
            ProUserInfo user = ProUserManager.getInstance().getProUserInfo();
            if (user == null) {
                return;
            }
            creditText.setText(String.valueOf(user.getLeftCredits()));
        } else {
            if (freeView == null) {
                freeView = LayoutInflater.from(this).inflate(R.layout.layout_image_free, null, false);
            }
            binding.flProContainer.removeAllViews();
            binding.flProContainer.addView(freeView);
            TextView creditText = freeView.findViewById(R.id.tv_free_credits);
            ProUserInfo user = ProUserManager.getInstance().getProUserInfo();
            if (user == null) {
                return;
            }
            creditText.setText(String.valueOf(user.getLeftCredits()));
        }
    }

    // ==================== Service Connection ====================
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Local binding: the binder is the service's PollBinder, which gives direct access to
            // the service instance.
            PollOrderDetailService.PollBinder binder = (PollOrderDetailService.PollBinder) service;
            pollService = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    // ==================== Generation Helper Methods ====================
    public final void showRegenerateConfirm(int regenerateType, String prompt, int needPay) {
        // When the skip preference is set, regeneration proceeds without the dialog. Confirming
        // with the box checked sets that preference for later calls.
        boolean regenerateTips = PreferenceStore.getInstance().getBoolean("key_ai_film_regenerate_skip_remind", false);
        if (regenerateTips) {
            generateWithCheck(regenerateType, prompt, needPay, false);
            return;
        }

        if (regenerateConfirmDialog == null) {
            regenerateConfirmDialog = new ConfirmDialog(this);
        }
        // The listener is replaced on every call, so it captures the current type, prompt and
        // cost.
        regenerateConfirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(boolean checked) {
                if (checked) {
                    PreferenceStore.getInstance().putBoolean("key_ai_film_regenerate_skip_remind", true);
                }
                generateWithCheck(regenerateType, prompt, needPay, false);
            }
        });
        regenerateConfirmDialog.setMessageType(regenerateType);
        regenerateConfirmDialog.show();
        Analytics.getInstance().logEvent("show_confirm_regenerate_image");
    }

    public final boolean checkSceneSelected() {
        // Index -1 means no scene is generating: the method shows a toast, switches to the image
        // step and returns true. Otherwise it pages to the generating scene and returns false.
        int genId = viewModel.findGeneratingIndex();
        if (viewModel.findGeneratingIndex() == -1) {
            ToastUtils.getInstance().showError(getString(R.string.content_required_toast));
            switchToImageStep();
            return true;
        } else {
            binding.viewPager.setCurrentItem(genId, true);
            ToastUtils.getInstance().showMessage(getString(R.string.scene_being_generated));
        }
        return false;
    }

    public final void regenerateImageWithPrompt(long imageId, String prompt) {
        if (promptDialog != null && promptDialog.isShowing()) {
            promptDialog.dismiss();
        }
        // Image edits reset the consecutive-video counter, so the batch offer counts only
        // back-to-back video requests.
        consecutiveVideoCount = 0;
        viewModel.editImage(imageId, prompt);
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderDetail.getOrderId());
        params.put("use_credits", ConfigParamsManager.getInstance().getConfigParams().getZenreLioEditImageNeedPay());
        params.put("if_regenerate", 0);
        String ratio = viewModel.ratioToLabel(orderDetail.getAspectRatio());
        params.put("image_ratio", ratio);
        params.put("if_edit_image_prompt", 1);
        int totalScenes = orderDetail.getSceneList().size();
        params.put("total_scenes", totalScenes);
        params.put("if_edit", 1);
        Analytics.getInstance().logEventWithParams("ai_film_step3_click_regenerate_image", params);
    }

    public final void showImageToVideoDialog() {
        Map<String, Object> param = new HashMap<>();
        param.put("order_id", orderDetail.getOrderId());
        Analytics.getInstance().logEventWithParams("ai_film_step3_click_next_step_image_to_video", param);
        // The dialog and its listener are built once and reused; the count text is refreshed each
        // time before showing.
        if (creditConfirmDialog == null) {
            creditConfirmDialog = new SelectCountDialog(this);
            creditConfirmDialog.setListener(new SelectCountDialog.SelectCountListener() {
                @Override
                public void onFirstOption(int needPay) {
                    // Generate-all option: with too few credits it opens the subscription screen.
                    // Otherwise it batch-redoes the selected images and switches to the video
                    // step. When no user info is loaded, only the analytics event is logged.
                    ProUserInfo info = ProUserManager.getInstance().getProUserInfo();
                    if (info != null) {
                        int leftCredit = info.getLeftCredits();
                        if (needPay > leftCredit) {
                            Map<String, Object> params = new HashMap<>();
                            params.put("from", "ai_film_step4_all_video_insufficient_credits");
                            params.put("subscribe_from", 1);
                            RouteHelper.navigate("/module_vip/SubscribeActivity", params);
                        } else {
                            List<Long> ids = viewModel.getSelectedImageIds();
                            if (!ids.isEmpty()) {
                                viewModel.batchRedo(ids, orderDetail.getOrderId(), taskId);
                            }
                            switchToVideoStep();
                        }
                    }
                    Map<String, Object> value = new HashMap<String, Object>();
                    value.put("order_id", orderDetail.getOrderId());
                    value.put("use_credits", needPay);
                    int totalScenes = CaptionEditStore.getInstance().getClipItems().size();
                    value.put("total_scenes", totalScenes);
                    Analytics.getInstance().logEventWithParams("ai_film_step3_click_next_step_image_to_video_all", value);
                }

                @Override
                public void onSecondOption(int needPay) {
                    // One-by-one option submits the order, and the submit observer then switches
                    // to the video step.
                    viewModel.submitOrder(orderDetail.getOrderId());
                    Map<String, Object> value = new HashMap<String, Object>();
                    value.put("order_id", orderDetail.getOrderId());
                    value.put("use_credits", needPay);
                    int totalScenes = CaptionEditStore.getInstance().getClipItems().size();
                    value.put("total_scenes", totalScenes);
                    Analytics.getInstance().logEventWithParams("ai_film_step3_click_next_step_image_to_video_onebyone", value);
                }

                @Override
                public void onThirdOption(int needPay) {
                    Map<String, Object> param = new HashMap<>();
                    param.put("order_id", orderDetail.getOrderId());
                    param.put("use_credits", needPay);
                    int totalScenes = CaptionEditStore.getInstance().getClipItems().size();
                    param.put("total_scenes", totalScenes);
                    Analytics.getInstance().logEventWithParams("ai_film_step3_click_next_step_image_to_video_closed", param);
                }
            });
        }
        creditConfirmDialog.updateCountText();
        creditConfirmDialog.show();
    }

    public final void showImageHistory(long currentImageId) {
        if (imageHistoryDialog == null) {
            imageHistoryDialog = new ImageGridDialog(this);
            imageHistoryDialog.setListener(new ImageGridDialog.ImageSelectListener() {
                @Override
                public void onImageSelected(long selectedImageId) {
                    // Picking an image from the history reopens the video picker for that image
                    // with no video selected, using video id 0.
                    showVideoPicker(selectedImageId, 0);
                }

                @Override
                public void onConfirm() {
                    Map<String, Object> param = new HashMap<>();
                    if (orderDetail != null) {
                        param.put("order_id", orderDetail.getOrderId());
                    }
                    Analytics.getInstance().logEventWithParams("ai_film_step4_video_history_generate_new_image", param);
                    // Generate-new-image: when no scene is generating, the screen returns to the
                    // image step and any open video picker is closed.
                    boolean isSelect = checkSceneSelected();
                    if (isSelect && videoPickDialog != null && videoPickDialog.isShowing()) {
                        videoPickDialog.dismiss();
                    }

                }
            });
        }
        List<ZenreLioOrderDetailResponse.SceneListBean.ImageListBean> images = orderDetail.getSceneList().get(currentIndex).getImageList();
        imageHistoryDialog.setData(images, currentImageId);
        imageHistoryDialog.show();
    }


    public final void submitGeneration(int generateType, String editText, int creditCost, boolean isEdited) {
        if (promptDialog != null && promptDialog.isShowing()) {
            promptDialog.dismiss();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderDetail.getOrderId());
        params.put("use_credits", creditCost);

        // Type 0 regenerates the current scene's image. Type 1 generates a video for the current
        // clip's image. Any other type regenerates that video. Only type 1 with an unedited prompt
        // increments consecutiveVideoCount; the other cases reset it.
        if (generateType == 0) {
            viewModel.recreateImage(orderDetail.getOrderId(), orderDetail.getSceneList().get(currentIndex).getId(), editText);
            // A cost of 0 is logged as a first generation rather than a regeneration.
            params.put("if_regenerate", creditCost == 0 ? 0 : 1);
            String ratio = viewModel.ratioToLabel(orderDetail.getAspectRatio());
            params.put("image_ratio", ratio);
            params.put("if_edit_image_prompt", isEdited ? 1 : 0);
            int totalScenes = orderDetail.getSceneList().size();
            params.put("total_scenes", totalScenes);
            params.put("if_edit", 0);
            consecutiveVideoCount = 0;
            Analytics.getInstance().logEventWithParams("ai_film_step3_click_regenerate_image", params);
        } else if (generateType == 1) {
            List<MaterialItem> clipItems = CaptionEditStore.getInstance().getMaterialItems();
            // Returns before any request when the material list has no entry at currentIndex. The
            // analytics map is then discarded.
            if (clipItems.size() <= currentIndex) {
                return;
            }
            long clipId = clipItems.get(currentIndex).getImageId();
            viewModel.recreateVideo(clipId, orderDetail.getOrderId(), editText, taskId);
            String ratio = viewModel.ratioToLabel(orderDetail.getAspectRatio());
            params.put("video_ratio", ratio);
            params.put("if_regenerate", 0);
            params.put("if_edit_video_prompt", isEdited ? 1 : 0);
            Analytics.getInstance().logEventWithParams("ai_film_step4_click_generate_video", params);
            if (!isEdited) {
                consecutiveVideoCount++;
            } else {
                consecutiveVideoCount = 0;
            }
        } else {
            List<MaterialItem> clipItems = CaptionEditStore.getInstance().getMaterialItems();
            if (clipItems.size() <= currentIndex) {
                return;
            }
            long imageId = clipItems.get(currentIndex).getImageId();
            viewModel.recreateVideo(imageId, orderDetail.getOrderId(), editText, taskId);
            String ratio = viewModel.ratioToLabel(orderDetail.getAspectRatio());
            params.put("video_ratio", ratio);
            params.put("if_regenerate", 1);
            params.put("if_edit_video_prompt", isEdited ? 1 : 0);
            Analytics.getInstance().logEventWithParams("ai_film_step4_click_generate_video", params);
            consecutiveVideoCount = 0;
        }

    }

    public final void generateWithCheck(int generateType, String editText, int creditCost, boolean isEdited) {
        // After three unedited video generations in a row, the next type 1 request resets the
        // counter and goes through the remaining-video dialog instead.
        if (consecutiveVideoCount >= 3 && generateType == 1) {
            consecutiveVideoCount = 0;
            showRemainingVideoDialog(generateType, editText, creditCost, isEdited);
        } else {
            submitGeneration(generateType, editText, creditCost, isEdited);
        }
    }

    public final void showRemainingVideoDialog(int generateType, String editText, int creditCost, boolean isEdited) {
        List<Long> ids = viewModel.listPendingImageIds();
        // With one or no pending images there is nothing to batch, so the single request goes
        // straight through.
        if (ids.size() <= 1) {
            submitGeneration(generateType, editText, creditCost, isEdited);
            return;
        }
        int consumeCredit = ConfigParamsManager.getInstance().getConfigParams().getZenreLioOneVideoCreditsNeedPay();
        // The total is the pending count times the per-video price; for example, 4 scenes at 10
        // credits each cost 40.
        int totalCredits = ids.size() * consumeCredit;

        Map<String, Object> params = new HashMap<>();
        params.put("remaining_scenes", ids.size());
        params.put("order_id", orderDetail.getOrderId());
        Analytics.getInstance().logEventWithParams("ai_film_step4_generate_remaining_video_pop_up", params);
        if (creditDialog == null) {
            creditDialog = new CreditsDialog(this);
        }
        creditDialog.setCredits(totalCredits, consumeCredit);
        String info = getString(R.string.generate_remaining_scenes_tips, String.valueOf(ids.size()), String.valueOf(totalCredits));
        creditDialog.setDescription(info);
        creditDialog.setListener(new CreditsDialog.CreditsDialogListener() {
            @Override
            public void onConfirm() {
                // Confirm generates every pending scene in one batch when enough credits remain.
                // Otherwise it opens the subscription screen and leaves the dialog open.
                int leftCredits = ProUserManager.getInstance().getProUserInfo().getLeftCredits();
                if (totalCredits > leftCredits) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("from", "ai_film_step4_generate_remaining_all");
                    params.put("subscribe_from", 1);
                    RouteHelper.navigate("/module_vip/SubscribeActivity", params);

                } else {

                    // The params map is shared by all three callbacks, so a credit entry added
                    // here stays in any later event logged from this dialog.
                    params.put("credit", totalCredits);
                    Analytics.getInstance().logEventWithParams("ai_film_step4_generate_remaining_video", params);
                    if (promptDialog != null && promptDialog.isShowing()) {
                        promptDialog.dismiss();
                    }

                    List<ImageRequestBean> requests = viewModel.buildImageRequests(orderDetail, ids);
                    if (!requests.isEmpty()) {
                        viewModel.batchGenerate(requests, orderDetail.getOrderId(), taskId);
                    }
                    creditDialog.dismiss();
                }
            }

            @Override
            public void onSecondary() {
                // Only-this-one submits the original single request at the per-video price.
                params.put("credit", consumeCredit);
                Analytics.getInstance().logEventWithParams("ai_film_step4_only_this_one_video", params);
                submitGeneration(generateType, editText, creditCost, isEdited);
                creditDialog.dismiss();
            }

            @Override
            public void onClose() {
                Analytics.getInstance().logEventWithParams("ai_film_step4_generate_remaining_video_closed", params);
            }
        });
        creditDialog.show();
    }

    // ==================== Dialog Methods ====================
    public final void showEditPromptDialog() {
        // The dialog and its listener are created on first use, taking storyJson as it is set at
        // that point.
        if(promptDialog == null){
        promptDialog = new ZenreLioStoryDialog(this);
        promptDialog.setStoryJson(storyJson);
        promptDialog.setListener(new ZenreLioStoryDialog.StoryInputListener() {


            @Override
            public void onGenerate(String oriContent, String content, int type, int needCredit) {

                // Content of 2000 characters or more is not generated; the shorten-details dialog
                // is shown instead.
                if (content != null && content.length() >= 2000) {
                    showLoadingDialog();
                } else {
                    ProUserInfo info = ProUserManager.getInstance().getProUserInfo();
                    if (info != null) {
                        int leftCredit = info.getLeftCredits();
                        // With too few credits the user is sent to subscribe, tagged by whether
                        // the request was for an image or a video.
                        if (needCredit > leftCredit) {
                            Map<String, Object> params = new HashMap<>();
                            if(type == 0){
                                params.put("from", "ai_film_step3_image_insufficient_credits");
                            }else{
                                params.put("from", "ai_film_step4_video_insufficient_credits");
                            }
                            params.put("subscribe_from", 1);
                            RouteHelper.navigate("/module_vip/SubscribeActivity", params);
                        } else {
                            // An unchanged prompt of any type other than 1 asks for regeneration
                            // confirmation. A changed prompt, or any type 1 request, goes straight
                            // to the counter check, with isEdited taken from the comparison.
                            if(oriContent.equals(content) && type != 1){
                                showRegenerateConfirm(type, content, needCredit);
                            }else{
                                boolean isEdited = !oriContent.equals(content);
                                generateWithCheck(type, content, needCredit, isEdited);
                            }
                        }
                    }
                }
            }

            @Override
            public void onRoleGenerate(long imageId, String prompt) {
                ProUserInfo info = ProUserManager.getInstance().getProUserInfo();
                if (info != null) {
                    int leftCredits = info.getLeftCredits();
                    // Role-based image edit: it is priced by the edit-image config value and
                    // returns when the config is not loaded.
                    if(ConfigParamsManager.getInstance().getConfigParams() == null) {
                        return;
                    }
                    int needCredits = ConfigParamsManager.getInstance().getConfigParams().getZenreLioEditImageNeedPay();

                    if (needCredits > leftCredits) {
                        Map<String, Object> params = new HashMap<>();

                        params.put("from", "ai_film_step3_image_insufficient_credits");

                        params.put("subscribe_from", 1);
                        RouteHelper.navigate("/module_vip/SubscribeActivity", params);
                    } else {
                        regenerateImageWithPrompt(imageId, prompt);
                    }
                }
            }
        });
        }

        // The dialog is rebound to the current scene and step each time it opens.
        SceneData request = viewModel.buildSceneRequest(orderDetail, currentIndex, step);
        promptDialog.bindScene(request, orderDetail.getAspectRatio());
        promptDialog.show();
    }

    public final void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new InfoDialog(this);
            loadingDialog.setContent(getString(R.string.shorten_details_loading_msg));
        }
        loadingDialog.show();
    }

    public final void onVideoPreviewClick() {
        // The image step opens the image picker; the video step opens the video picker for the
        // current clip's image and video ids.
        if (step == 0) {
            showImagePicker();
        } else {
            List<MaterialItem> clipItems = CaptionEditStore.getInstance().getMaterialItems();
            showVideoPicker(clipItems.get(currentIndex).getImageId(), clipItems.get(currentIndex).getVideoId());
        }
    }

    public final void showImagePicker() {
        if (imagePickDialog == null) {
            imagePickDialog = new ImagePickerDialog(this);
            // The ratio is set only when the dialog is first built.
            imagePickDialog.setItemRatio(orderDetail.getAspectRatio());
            imagePickDialog.setOnSelectListener(new ImagePickerDialog.ImageSelectListener() {
                @Override
                public void onSelect(ImageItem item) {
                    // Only items of type 20 pass. A missing local file is downloaded for the
                    // current scene, and the adapters refresh when applyImageToScene reports a
                    // change.
                    if (item.getType() >= 20 && item.getType() <= 20) {
                        String path = CacheFilePaths.getSceneImagePathByUrl(item.getPath(), false);
                        File resFile = new File(path);
                        if(!resFile.exists()){
                            viewModel.downloadResource(ZenreLioGenerateActivity.this, SourceType.TYPE_SCENE,
                                    item.getId(), currentIndex, item.getPath());
                        }
                        if(viewModel.applyImageToScene(orderDetail, item, currentIndex)){
                            refreshAdapters();
                        }
                    }
                }
            });
        }
        List<ZenreLioOrderDetailResponse.SceneListBean.ImageListBean> imageList =
                orderDetail.getSceneList().get(currentIndex).getImageList();
        List<MaterialItem> clipItems = CaptionEditStore.getInstance().getMaterialItems();
        long clipId = clipItems.get(currentIndex).getImageId();
        imagePickDialog.setImages(imageList, clipId);
        imagePickDialog.show();
    }

    public final void showVideoPicker(long imageId, long videoId) {
        if (videoPickDialog == null) {
            videoPickDialog = new ScenePreviewDialog(this);
            videoPickDialog.setAspectRatio(orderDetail.getAspectRatio());
            videoPickDialog.setListener(new ScenePreviewDialog.VideoSelectListener() {

                @Override
                public void onSceneSelected(List<ZenreLioOrderDetailResponse.SceneListBean.ImageListBean> imageList, long imageId) {

                    // Choosing a scene image from the preview opens the image history for that
                    // image.
                    showImageHistory(imageId);
                }

                @Override
                public void onVideoSelected(ZenreLioOrderDetailResponse.SceneListBean.ImageListBean.VideoListBean videoBean, long imageId) {
                    // Applies the chosen video to the current scene for that image, then redraws.
                    viewModel.applyGeneratedImage(orderDetail, videoBean, imageId, currentIndex);
                    refreshAdapters();
                }
            });
        }
        List<ZenreLioOrderDetailResponse.SceneListBean.ImageListBean> imageList =
                orderDetail.getSceneList().get(currentIndex).getImageList();
        videoPickDialog.setData(imageList, imageId, videoId);
        videoPickDialog.show();
    }

    public final void showTextDialog(String message) {
        if (textDialog == null) {
            textDialog = new ContentDialog(this);
        }
        textDialog.setContent(message);
        textDialog.show();
    }

    // ==================== Step Transition Methods ====================
    public final void loadTaskId() {
        // The first CaptionOrder row for editId supplies the server task id; with no row, taskId
        // falls back to 0.
        List<CaptionOrder> list = AppDatabase.getInstance().getHistoryDao().getById(editId);
        if (list != null && !list.isEmpty()) {
            taskId = list.get(0).serverId;
        } else {
            taskId = 0;
        }

        // Loading the clip edit is what eventually triggers the first order-detail request,
        // through its observer.
        viewModel.loadClipEdit(editId);

    }

    public final void setGenerateListener(ResultCallback<Boolean> listener) {
        // Saves the clip edit through the view model. navigateToEdit passes a callback so the
        // editor opens only after the save succeeds.
        viewModel.saveClipEdit(listener);
    }

    public final void setGenerateState(int state) {
        //update download request
        List<CaptionOrder> list =  AppDatabase.getInstance().getHistoryDao().getById(editId);
        if (list != null && !list.isEmpty()) {
            CaptionOrder download = list.get(0);
            download.captionState = state;
            AppDatabase.getInstance().getHistoryDao().update(download);
        }

        if (CaptionEditStore.getInstance().getEditInfo() != null) {
            CaptionEditStore.getInstance().getEditInfo().setState(state);
        }

    }

    public final void switchToImageStep() {
        if (orderDetail == null) {
            return;
        }
        step = 0;
        // Marks all scenes ready, resets both adapters to step 0, hides the back button and
        // records state 2.
        viewModel.markAllReady();
        thumbnailAdapter.setStep(step);
        pagerAdapter.setStep(step);
        thumbnailAdapter.notifyDataSetChanged();
        binding.tvBack.setVisibility(View.GONE);
        EventPoster.getInstance().postIntEvent(152, step);
        binding.stepIndicatorView.setCurrentStep(3);
        updateGenerateButtonState();
        this.setGenerateState(2);
        this.setGenerateListener(null);
    }

    public final void switchToVideoStep() {
        // Only the image-to-video transition changes the step and the UI. When already on the
        // video step, it just refreshes the button and records state 3 again.
        if (step == 0) {
            step = 1;
            viewModel.syncSelectionState(orderDetail);
            thumbnailAdapter.setStep(step);
            pagerAdapter.setStep(step);
            thumbnailAdapter.notifyDataSetChanged();

            EventPoster.getInstance().postIntEvent(152, step);
            binding.tvBack.setVisibility(View.VISIBLE);
            binding.stepIndicatorView.setCurrentStep(4);
            viewModel.saveMaxStep(3);
        }
        updateGenerateButtonState();
        this.setGenerateState(3);
        this.setGenerateListener(null);

    }

    public final void navigateToEdit() {
        // State 5 is recorded first, so the save carries it. The editor opens, and this screen
        // finishes, only after the save reports success.
        setGenerateState(5);
        setGenerateListener(new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) throws JSONException {
                viewModel.saveMaxStep(4);

                Map<String, Object> value = new HashMap<String, Object>();
                value.put("edit_id", editId);
                value.put("type", 2);
                RouteHelper.navigate("/module_edit/EditActivity", value);
                finish();
            }
        });

    }

    // ==================== Scroll Helper Methods ====================
    public final void scrollToPosition(RecyclerView recyclerView, int targetPosition) {
        recyclerView.scrollToPosition(targetPosition);
        // Jumps first so the target view is laid out, then on the next frame smooth-scrolls it to
        // the centre.
        recyclerView.post(() -> scrollToCenter(recyclerView, targetPosition));
    }

    public static void scrollToCenter(RecyclerView recyclerView, int position) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            // Skips centring for any layout manager other than LinearLayoutManager.
            return;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        View targetView = linearLayoutManager.findViewByPosition(position);
        if (targetView == null) {
            // Returns when the target is not laid out, for example after the jump has not yet
            // produced its view.
            return;
        }
        int rvWidth = recyclerView.getWidth();
        int targetWidth = targetView.getWidth();
        // For example, a 1000 px strip with a 200 px item at left 700 gets an offset of 400, so it
        // scrolls by 700 - 400 = 300.
        int scrollOffset = (rvWidth - targetWidth) / 2;
        int targetOffset = targetView.getLeft();
        recyclerView.smoothScrollBy(targetOffset - scrollOffset, 0);
    }

    // ==================== Lifecycle Methods ====================
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Clears pending re-polls so no reload runs after destruction. The poll service's
            // order id is then reset to 0 before unbinding.
            handler.removeCallbacksAndMessages(null);
        }
        if(pollService != null) {
            pollService.setCurrentOrderId(0L);
        }

        // Pairs with the bindService call in observeData.
        unbindService(serviceConnection);
        setGenerateListener(null);
        if(pageScroller != null) {
            pageScroller.release();
        }
        if (loadingView != null) {
            loadingView.releasePlayer();
        }
    }
}
