/*
 * Hosts the app's three bottom tabs and reacts to launch extras, bus events and results from other
 * screens. initTabs adds three fragments once, and switchFragment swaps them by hiding and
 * showing. currentTab and pendingTab carry the tab choice across restarts and resumes. Files
 * shared into the app arrive as INTENT_KEY_SHARE_PATHS and pass a media permission check; they are
 * then parsed into VideoItem entries and exported through the view model, or parked in videoItems
 * until a login returns, and the resulting edit id opens the editor. Preference flags, login
 * state, pro status and config decide which one-time dialogs, surveys and subscription prompts
 * appear, while stale-order cleanup and disk usage reporting run on background threads.
 */
package ai.ixtero.caption.main;

import cn.norvofen.caption.R;
import binding.ActivityMainBinding;

import app.dialog.QuestionnaireDialog;
import app.dialog.RatingDialog;

import home.HomeFragment;

import app.mine.MineFragment;

import analytics.Analytics;
import analytics.SurveyParams;

import app.remote.ClipEditRepository;

import app.net.JsonCallback;
import app.api.RxSchedulers;
import app.net.WebUrls;

import prefs.PreferenceStore;

import app.home.CaptionViewModel;

import com.alibaba.android.arouter.launcher.ARouter;

import route.RouteHelper;

import androidx.core.content.ContextCompat;

import androidx.core.graphics.Insets;

import ai.ixtero.caption.comm.db.AppDatabase;
import app.caption.db.DownloadRequest;

import com.tbruyelle.rxpermissions2.RxPermissions;

import com.arthenica.ffmpegkit.FFmpegKitConfig;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.base.utils.BpActivityMgr;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.base.utils.ToastUtils;
import ai.ixtero.caption.choose.model.VideoItem;
import ai.ixtero.caption.comm.db.User;
import ai.ixtero.caption.comm.dialog.DismissDialog;
import ai.ixtero.caption.comm.dialog.RatingSurveyDialog;
import ai.ixtero.caption.comm.dialog.PermissionDialog;
import ai.ixtero.caption.comm.dialog.ManageSubscriptionDialog;
import ai.ixtero.caption.comm.dialog.VideoPromoDialog;
import app.events.EventPoster;
import ai.ixtero.caption.comm.manager.FontManager;
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.manager.PermissionManager;
import ai.ixtero.caption.comm.manager.PermissionManager.PermissionType;
import ai.ixtero.caption.comm.manager.UserSessionManager;
import ai.ixtero.caption.comm.manager.ConfigParamsManager;
import ai.ixtero.caption.comm.manager.DialogFactory;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.ClipItemInfo;
import ai.ixtero.caption.comm.model.response.ProUserInfo;
import ai.ixtero.caption.comm.service.IZenreLioService;
import ai.ixtero.caption.comm.utils.DiskUsageUtils;
import ai.ixtero.caption.comm.utils.KeyboardHeightProvider;
import ai.ixtero.caption.comm.utils.GifUtils;
import ai.ixtero.caption.comm.utils.MediaPathUtils;
import ai.ixtero.caption.comm.utils.TimelineUtils;
import ai.ixtero.caption.main.ui.home.BottomNavigationView;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.facebook.AccessToken;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import io.reactivex.Observable;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import base.BaseActivity;

/**
 * ARouter route path used to open this screen; the same id is registered with BpActivityMgr.
 */
@Route(path = "/module_main/MainActivity")
@BpActivityMgr.ActivityId(id = "/module_main/MainActivity")
public class MainActivity extends BaseActivity<ActivityMainBinding, CaptionViewModel> {
    public static final String TAG = "MainActivity";
    /**
     * Intent extra holding the tab index to open at start (0, 1 or 2 as mapped in switchFragment);
     * the event-79 restart also writes the current tab into it.
     */
    public static final String TAB_TYPE_EXTRA = "current_tab_type";
    /**
     * Request codes matched in onActivityResult; REQUEST_LOGIN resumes a share import that had to
     * wait for the user to log in.
     */
    public static final int REQUEST_LOGIN = 700;
    public static final int REQUEST_AI_VIDEO_EXPLORE = 701;

    @Autowired(name = "from")
    public String fromSource;
    /**
     * Filled from the "order_id" extra; initData uses it once for logged-in users and then sets it
     * back to null.
     */
    @Autowired(name = "order_id")
    public String orderId;

    /**
     * Items parsed by parseSharedVideos, kept here so onActivityResult can submit them after the
     * login the import was waiting for.
     */
    public final List<VideoItem> videoItems = new ArrayList<>();
    /**
     * Fragment shown for tab 1; it also receives the order id from initData and the pending tab
     * index carried by event 163.
     */
    public app.home.HomeFragment projectsFragment;
    public PermissionDialog permissionDialog;
    public ManageSubscriptionDialog renewalDialog;
    public QuestionnaireDialog questionnaireDialog;
    public RatingSurveyDialog feedbackDialog;
    public Dialog loadingDialog;
    public RatingDialog autoCaptionSurveyDialog;
    /**
     * Created once in initView; its observer reports a count whose change between zero and
     * non-zero resizes feedbackDialog.
     */
    public KeyboardHeightProvider bottomBarHelper;

    public Fragment homeFragment;
    public Fragment exploreFragment;
    /**
     * Fragment currently visible; switchFragment hides it before showing the target, so it must
     * always be one of the three tab fragments.
     */
    public Fragment currentFragment;
    /**
     * Last requested tab index, set even when switchFragment skips the transaction; event 79
     * writes it into the restart intent.
     */
    public int currentTab = 0;
    /**
     * True until the first onResume finishes, so the export promotion check runs only on later
     * resumes.
     */
    public boolean firstResume = true;
    /**
     * Tab to switch to on the next resume, or -1 for none; the posted runnable in onResume clears
     * it after switching.
     */
    public int pendingTab = -1;
    /**
     * Paths from INTENT_KEY_SHARE_PATHS; null or empty means no share import, and the export
     * result observer then ignores results.
     */
    public ArrayList<String> sharePaths;
    /**
     * Count last reported by bottomBarHelper, compared with the next report to detect changes
     * between zero and non-zero.
     */
    public int selectedCount = 0;

    @Override
    public boolean isStatusBarTransparent() {
        return true;
    }

    @Override
    public boolean isImmersive() {
        return true;
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Opens the video chooser with the given source type and open_choose_video set to 1; it is
     * reached directly when some media access exists, or after the permission request succeeds.
     */
    public final void openChooseVideo(int recoFromType) {
        Map<String, Object> params = new HashMap<>();
        params.put("reco_from_type", recoFromType);
        params.put("open_choose_video", 1);
        RouteHelper.navigateWithObjectParams("/module_choose/ChooseVideoActivity", params);
    }

    public final void openZenreLioExplore() {
        RouteHelper.navigate("/module_ai_film/ZenreLioExploreActivity");
    }

    /**
     * Looks up the ARouter service at /service/ai_film and clears its callback by passing null; a
     * missing service is skipped. Runs at creation for logged-in users and again on event 1.
     */
    public final void initZenreLioService() {
        IZenreLioService zenreLioService = (IZenreLioService) ARouter.getInstance().build("/service/ai_film").navigation();
        if (zenreLioService != null) {
            zenreLioService.setCallback(null);
        }
    }

    public final void openMivoViaExplore() {
        RouteHelper.navigate("/module_ai_video/MivoViaExploreActivity");
    }

    @Override
    public void initView() {
        super.initView();
        RouteHelper.inject(this);
        setupInsets();
        try {
            // Registers <files dir>/font as FFmpegKit's font directory so FFmpeg filters that draw
            // text can find fonts stored there; any exception is ignored and startup continues.
            String fontPath = getFilesDir().getAbsolutePath();
            FontManager.getInstance();
            FFmpegKitConfig.setFontDirectoryList(this, Collections.singletonList(fontPath + "/font"), null);
        } catch (Exception e) {
        }

        // This order keeps the two dialogs out of the same launch: while the questionnaire flag is
        // unset the remind check returns early, and only then does showQuestionnaire run and set
        // that flag.
        checkZenreLioFeatureRemind();
        // 是否显示问卷
        if (!PreferenceStore.getInstance().getBoolean("key_has_show_questionnaire", false)) {
            showQuestionnaire();
        }

        initTabs();

        // Guarded so only one helper exists per activity instance; its count and position reports
        // go to onSelectionCountChanged.
        if (bottomBarHelper == null) {
            bottomBarHelper = new KeyboardHeightProvider(this, binding.contentView);
 
            bottomBarHelper.setObserver((count, position) -> onSelectionCountChanged(count, position));
        }
    }

    @Override
    public void initData() {
        super.initData();

        checkFacebookLogin();

        // 清理残留的 YouTube 下载订单
        cleanupStaleYoutubeOrders();

        // Registered for events by BaseActivity.onCreate (isEventBusEnabled), which also unregisters it.
        viewModel.fetchIpInfo(this);
        // Each emission for a logged-in user may show the renewal popup, then 500 ms later runs
        // the startup promotion check, which limits itself through its own 24-hour timestamp.
        viewModel.getProUserInfo().observe(this, new Observer<ProUserInfo>() {
            @Override
            public void onChanged(ProUserInfo proUserInfo) {
                if (UserSessionManager.getInstance().isLogin()) {
                    // 自动续期失败的再续订弹窗
                    if (proUserInfo != null) {
                        int userType = proUserInfo.getUserType();
                        // The renewal popup needs user type 2 in a grace period with the shown
                        // flag unset; showRenewalPopup sets that flag, so it appears at most once
                        // until the preference is cleared.
                        if (userType == 2
                                && proUserInfo.isInGracePeriod()
                                && !PreferenceStore.getInstance().getBoolean("key_has_show_subscribe_renewal", false)
                        ) {
                            showRenewalPopup();
                        }
                    }
                    // 新用户促销购买弹窗
                    binding.bottomNavigation.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            shouldShowNewUserPromotionStartup();
                        }
                    }, 500);
                }
            }
        });
        // Receives the result of viewModel.exportClip from submitVideos: an edit id, or -1 on
        // failure. The loading dialog from parseSharedVideos is closed first in every case.
        viewModel.getExportResult().observe(this, id -> {
            //dismiss dialog
            LogUtils.info(TAG, "orderId onChanged: " + id + ", path=" + sharePaths);
            dismissLoadingDialog();
            // Without share paths the result is dropped after closing the dialog, so there is no
            // toast and no navigation.
            if (sharePaths == null || sharePaths.isEmpty()) {
                return;
            }
            if (id == -1) {
                ToastUtils.getInstance().showError(getString(R.string.create_order_failed));
                return;
            }
            LogUtils.info("后续处理", "创建成功=" + id);
            // 创建成功，跳转到编辑页面
            Map<String, Object> map = new HashMap<>();
            // Opens the editor on the new edit with add_index and caption_template_id both 0.
            map.put("edit_id", id);
            map.put("add_index", 0);
            map.put("caption_template_id", 0);
            RouteHelper.navigateWithObjectParams("/module_edit/EditActivity", map);
        });

        // 带有订单 ID 时跳转到我的项目Tab
        if (UserSessionManager.getInstance().isLogin() && !TextUtils.isEmpty(orderId)) {
            switchFragment(1);
            if (projectsFragment != null) {
                projectsFragment.setOrderId(orderId);
            }
            // Cleared so this instance handles the order id only once.
            orderId = null;
        }
        // Posted to run after the current layout pass, once contentView is in place;
        // bottomBarHelper was created earlier in initView.
        binding.contentView.post(new Runnable() {
            @Override
            public void run() {
                bottomBarHelper.showIfAttached();
            }
        });
    }

    /**
     * 清理本地残留的 YouTube 下载订单：删除数据库记录、临时文件和剪辑信息文件
     */
    public final void cleanupStaleYoutubeOrders() {
        // 使用子线程执行，避免阻塞主线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The login check runs on the worker thread, and logged-out users are skipped
                    // entirely.
                    if (!UserSessionManager.getInstance().isLogin()) {
                        return;
                    }

                    // The thread that runs the callback depends on ClipEditRepository. Exceptions
                    // inside the callback are swallowed silently, while the outer catch only logs
                    // errors thrown before loadAllClipEditInfos returns.
                    new ClipEditRepository().loadAllClipEditInfos(new JsonCallback<List<ClipEditInfo>>() {
                        @Override
                        public void onSuccess(List<ClipEditInfo> videoEdits) {
                            try {
                                if (videoEdits == null || videoEdits.isEmpty()) {
                                    return;
                                }

                                int cleanedCount = 0;

                                // 遍历所有订单，找出下载未完成的 YouTube 订单
                                Iterator<ClipEditInfo> iterator = videoEdits.iterator();
                                while (iterator.hasNext()) {
                                    ClipEditInfo videoEdit = iterator.next();

                                    // 跳过没有轨道信息的订单
                                    if (videoEdit.getVideo() == null
                                            || videoEdit.getVideo().getTracks() == null
                                            || videoEdit.getVideo().getTracks().isEmpty()
                                            || videoEdit.getVideo().getTracks().get(0).getTracks() == null
                                            || videoEdit.getVideo().getTracks().get(0).getTracks().isEmpty()) {
                                        continue;
                                    }

                                    // Only the first clip of the first track is inspected to
                                    // classify the whole edit.
                                    ClipItemInfo clipItemInfo = videoEdit.getVideo().getTracks().get(0).getTracks().get(0);

                                    // 检查是否是 YouTube 订单
                                    if (clipItemInfo.getResourceSource() != 3) {
                                        continue;
                                    }

                                    // 视频状态为 -1、-2、-3 时视为下载未完成
                                    int videoState = clipItemInfo.getVideoState();
                                    if (videoState != -1 && videoState != -2 && videoState != -3) {
                                        continue;
                                    }

                                    LogUtils.info(TAG, "发现残留的 YouTube 下载订单，ID: " + videoEdit.getId());

                                    // 删除数据库中的记录
                                    DownloadRequest request = new DownloadRequest();
                                    // The delete and the json path lookup both use a request that
                                    // carries only the edit id as its id.
                                    request.id = videoEdit.getId();
                                    // The delete matches the stored record by its id, taken from
                                    // the edit.
                                    AppDatabase.getInstance().downloadRequestDao().delete(request);

                                    // 删除临时文件
                                    String downloadPath = clipItemInfo.getDownloadPath();
                                    // Empty paths and files that no longer exist are skipped
                                    // without error.
                                    if (!TextUtils.isEmpty(downloadPath)) {
                                        File tempFile = new File(downloadPath);
                                        if (tempFile.exists()) {
                                            tempFile.delete();
                                            LogUtils.info(TAG, "已删除临时文件: " + downloadPath);
                                        }
                                    }

                                    // 删除剪辑信息文件
                                    String jsonPath = MediaPathUtils.videoWorksJsonPath(request);
                                    if (!TextUtils.isEmpty(jsonPath)) {
                                        File jsonFile = new File(jsonPath);
                                        if (jsonFile.exists()) {
                                            jsonFile.delete();
                                            LogUtils.info(TAG, "已删除剪辑信息文件: " + jsonPath);
                                        }
                                    }

                                    // Counted once per matching edit, whether or not any file was
                                    // found to delete.
                                    cleanedCount++;
                                }

                                if (cleanedCount > 0) {
                                    LogUtils.info(TAG, "清理完成，共清理 " + cleanedCount + " 个残留的 YouTube 下载订单");
                                }
                            } catch (Exception e) {
                            }
                        }

                    });
                } catch (Exception e) {
                    LogUtils.error(TAG, "清理 YouTube 残留下载时出错: " + e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Adds all three fragments in one transaction, tagged "0", "1" and "2" after their tab index,
     * with only tab 0 left visible. switchFragment then moves to the tab from TAB_TYPE_EXTRA
     * (default 0), and the bottom bar is synced to it.
     */
    public final void initTabs() {
        homeFragment = new HomeFragment();
        projectsFragment = new app.home.HomeFragment();
        exploreFragment = new MineFragment();

        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, exploreFragment, String.valueOf(2)).hide(exploreFragment)
                .add(R.id.fragment_container, projectsFragment, String.valueOf(1)).hide(projectsFragment)
                .add(R.id.fragment_container, homeFragment, String.valueOf(0))
                .commit();

        // currentFragment must name the visible fragment before the first switchFragment call,
        // because that call hides it.
        currentFragment = homeFragment;
        int selectedTab = getIntent().getIntExtra(TAB_TYPE_EXTRA, 0);
        switchFragment(selectedTab);
        binding.bottomNavigation.setSelect(selectedTab);
        binding.bottomNavigation.setOnNavClickListener(new BottomNavigationView.OnNavClickListener() {
            @Override
            public void onNavSelected(int position) {
                switchFragment(position);
            }
        });
        // Sets up the blur behind the bottom area with radius 10.
        applyBlurRadius(10.0F);
    }

    /**
     * Positions other than 1 or 2, negatives included, fall back to homeFragment. currentTab is
     * recorded before the guard, so it changes even when no transaction runs.
     */
    public final void switchFragment(int position) {
        currentTab = position;
        Fragment to = position == 2
                ? exploreFragment
                : position == 1 ? projectsFragment : homeFragment;
        // Skips when the target is already shown, and after onSaveInstanceState, where commit
        // would throw IllegalStateException; in both cases currentFragment stays as it was.
        if (currentFragment == to || getSupportFragmentManager().isStateSaved()) {
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .hide(currentFragment)
                .show(to)
                .commit();
        currentFragment = to;
    }

    public final void setupInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(), this::applyWindowInsets);
    }

    /**
     * Moves the bottom system bar inset into the bottom navigation's bottom padding and keeps its
     * other paddings, so a 48 px gesture bar gives 48 px of padding. The insets are returned as
     * received.
     */
    public final WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        binding.bottomNavigation.setPadding(
                binding.bottomNavigation.getPaddingLeft(),
                binding.bottomNavigation.getPaddingTop(),
                binding.bottomNavigation.getPaddingRight(),
                bars.bottom
        );
 
        return insets;
    }

    /**
     * Blurs blurTarget into blurView, clearing each frame with the content view's background
     * before it is drawn.
     */
    public final void applyBlurRadius(float radius) {
        binding.blurView.setupWith(binding.blurTarget)
                .setFrameClearDrawable(binding.contentView.getBackground())
                .setBlurRadius(radius);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A new intent replaces sharePaths, possibly with null, and reruns the permission check
        // and import. getIntent still returns the original intent because setIntent is not called.
        sharePaths = intent.getStringArrayListExtra("INTENT_KEY_SHARE_PATHS");
        LogUtils.info(TAG, "onNewIntent: mVideoPaths=" + sharePaths);
        checkSharePermission();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Share paths are read once and then removed from the launch intent, so the event-79
        // restart, which reuses this intent, does not import the same files again.
        sharePaths = getIntent().getStringArrayListExtra("INTENT_KEY_SHARE_PATHS");
        getIntent().removeExtra("INTENT_KEY_SHARE_PATHS");
        checkSharePermission();
        // Reset at every creation, so checkNewUserPromotionExport acts only if the flag is set to
        // true again after this launch.
        PreferenceStore.getInstance().putBoolean("key_check_showing_promotion_flag", false);
        updateDiskUsageStat();

        FontManager.getInstance().loadFonts(null);

        if (UserSessionManager.getInstance().isLogin()) {
            initZenreLioService();
        }

        // 环境类型不为 3 时加载用户信息
        if (WebUrls.getUrlConfigType() != 3) {
            viewModel.loadProUserInfo();
        }
    }

    public final void checkFacebookLogin() {
        // Facebook 判断登录是否过期
        if (!TextUtils.isEmpty(UserSessionManager.getInstance().getToken()) && UserSessionManager.getInstance().isFacebookLogin()) {
            LogUtils.info("http===>", "fb");
            // Reads the Facebook SDK's current access token; a missing or expired token logs a
            // logout event with zmCode -10002 before the session is logged out.
            AccessToken accessToken = AccessToken.getCurrentAccessToken();

            if (accessToken == null || accessToken.isExpired())//过期 把登录信息清理掉
            {
                Map<String, Object> map = new HashMap<>();
                map.put("zmCode", -10002);
                Analytics.getInstance().logEventWithParams("logout", map);
                UserSessionManager.getInstance().logout();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume but shows the survey only when SurveyParams reports one pending.
        checkAutoCaptionSurvey();
        checkZenreLioFeedback();

        // Skipped on the first resume, so the export promotion is checked only when the user comes
        // back to this screen.
        if (!firstResume) {
            checkNewUserPromotionExport();
        }
        firstResume = false;
        // Posted so the pending tab switch runs after this resume pass. checkZenreLioFeedback above
        // still sees pendingTab before it is cleared.
        binding.getRoot().post(new Runnable() {
            @Override
            public void run() {
                if (pendingTab >= 0) {
                    switchFragment(pendingTab);
                    binding.bottomNavigation.setSelect(pendingTab);
                    pendingTab = -1;
                }
            }
        });
    }


    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        // Event 79 restarts this activity without animation and reopens it on currentTab by
        // writing that tab into the same intent.
        if (event.getType() == 79) {
            // 重新打开页面并保留当前 Tab
            Intent oldIntent = getIntent();
            oldIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            oldIntent.putExtra(TAB_TYPE_EXTRA, currentTab);
            finish();
            overridePendingTransition(0, 0);
            startActivity(oldIntent);
        } else if (event.getType() == 160) {
            onUploadClicked(0);
        } else if (event.getType() == 161) {
            openMivoViaExplore();
        } else if (event.getType() == 162) {
            openZenreLioExplore();
        } else if (event.getType() == 163) {
            if (projectsFragment != null) {
                // Event 163 passes its int data to projectsFragment and queues tab 1 for the next
                // onResume.
                projectsFragment.setPendingTab(event.getIntData());
            }
            pendingTab = 1;
        } else if (event.getType() == 1) {
            // Events 1 and 115 refresh the disk usage report; event 1 also looks up the ai_film
            // service again.
            updateDiskUsageStat();
            initZenreLioService();
        } else if (event.getType() == 115) {
            updateDiskUsageStat();
        } else if (event.getType() == 168) {
            // Event 168 shows or hides the bottom bar according to its boolean data.
            binding.bottomBar.setVisibility(event.isBooleanData()?View.VISIBLE:View.GONE);
        }
    }

    /**
     * Matches an extension anywhere in the path, in all-lowercase or all-uppercase form only.
     * "a.Jpg" is not matched and is parsed as a video, while "x.png.mp4" counts as an image.
     */
    private boolean hasImageExtension(String path) {
        return path.contains(".jpg") || path.contains(".JPG")
                || path.contains(".jpeg") || path.contains(".JPEG")
                || path.contains(".png") || path.contains(".PNG")
                || path.contains(".bmp") || path.contains(".BMP")
                || path.contains(".webp") || path.contains(".WEBP")
                || path.contains(".heif") || path.contains(".HEIF")
                || path.contains(".gif") || path.contains(".GIF");
    }

    @Override
    public ActivityMainBinding createBinding() {
        return ActivityMainBinding.inflate(getLayoutInflater());
    }

    @Override
    public CaptionViewModel createViewModel() {
        return new ViewModelProvider(this).get(CaptionViewModel.class);
    }

    /**
     * Any permission type except DONT_ALLOW counts as access, so limited access opens the chooser
     * without a prompt. Only calls with recoFromType 0 log clickUpload with the album status.
     */
    public final void onUploadClicked(int recoFromType) {
        PermissionType permissionType = PermissionManager.getPermissionType(this);
        boolean hasPermission = permissionType != PermissionType.DONT_ALLOW;
        if (recoFromType == 0) {
            Map<String, Object> params = toAlbumAuthorizationStatus(permissionType);
            Analytics.getInstance().logEventWithParams("clickUpload", params);
        }
        if (hasPermission) {
            openChooseVideo(recoFromType);
        } else {
            // Without access, the permissions are requested; a grant opens the chooser, and a
            // denial shows the permission dialog.
            requestPermissionThen(
                    () -> onUploadPermitted(recoFromType),
                    this::showPermissionDialog
            );
        }
    }

    public final void onUploadPermitted(int recoFromType) {
        openChooseVideo(recoFromType);
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Reacts only when the count crosses between zero and non-zero: 0 to 3 expands feedbackDialog,
     * 3 to 0 shrinks it, and 2 to 5 does nothing. The latest count is stored either way, even when
     * no dialog exists.
     */
    private void onSelectionCountChanged(int count, int position) {
        if (selectedCount > 0 && count == 0) {
            if (feedbackDialog != null) {
                feedbackDialog.adjustHeight(false);
            }
        } else if (selectedCount == 0 && count > 0) {
            if (feedbackDialog != null) {
                feedbackDialog.adjustHeight(true);
            }
        }

        selectedCount = count;
    }

    /**
     * Maps the permission type to an analytics label: ALLOW_ALL gives "Authorized", DONT_ALLOW
     * "Denied", ALLOW_LIMITED_ACCESS "Limited", and anything else an empty string. The result is
     * always a new map with one entry.
     */
    @NonNull
    public static Map<String, Object> toAlbumAuthorizationStatus(PermissionType permissionType) {
        String albumAuthorizationStatus = "";
        if (permissionType == PermissionType.ALLOW_ALL) {
            albumAuthorizationStatus = "Authorized";
        } else if (permissionType == PermissionType.DONT_ALLOW) {
            albumAuthorizationStatus = "Denied";
        } else if (permissionType == PermissionType.ALLOW_LIMITED_ACCESS) {
            albumAuthorizationStatus = "Limited";
        }
        Map<String, Object> params = new HashMap<>();
        params.put("albumAuthorizationStatus", albumAuthorizationStatus);
        return params;
    }

    /**
     * Reports disk usage only for logged-in users with full media access. The size is computed on
     * a new thread and reported on the main thread after two integer divisions by 1024, so
     * 5,767,168 becomes 5.
     */
    public final void updateDiskUsageStat() {
        if (!UserSessionManager.getInstance().isLogin()) {
            return;
        }
        PermissionType permissionType = PermissionManager.getPermissionType(this);
        if (permissionType != PermissionType.ALLOW_ALL) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                long value = DiskUsageUtils.calculate();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Analytics.getInstance().reportLongValue("app_disk_usage_mb", value / 1024 / 1024);
                    }
                });
            }
        }).start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.info(TAG, "onActivityResult: request=" + requestCode + ", result=" + resultCode);
        // After a login started for a share import, the parked videoItems are submitted; if the
        // user is still logged out, the loading dialog left by parseSharedVideos is closed.
        if (requestCode == REQUEST_LOGIN) {
            if (UserSessionManager.getInstance().isLogin()) {
                LogUtils.info(TAG, "onActivityResult: handle share after login");
                submitVideos(videoItems);
            } else {
                dismissLoadingDialog();
            }
        } else if (requestCode == REQUEST_AI_VIDEO_EXPLORE) {
            openMivoViaExplore();
        } else if (requestCode == 9001) {
            RouteHelper.navigateWithString("/module_vip/SubscribeActivity", "from", "homepage");
        }
    }

    /**
     * RxPermissions emits one boolean that is true only when every requested permission is
     * granted. After a denial on API levels above 33, holding READ_MEDIA_VISUAL_USER_SELECTED
     * still counts as granted. The subscription is added to disposables.
     */
    private void requestPermissionThen(Runnable onGranted, Runnable onDenied) {
        String[] permissions = PermissionManager.getRequiredPermissions();
        disposables.add(new RxPermissions(this).request(permissions).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    onGranted.run();
                } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(MainActivity.this,
                        Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED) {
                    //COMPAT:android14选定照片的部分权限（Partial access）
                    onGranted.run();
                } else {
                    onDenied.run();
                }
            }
        }));
    }

    /**
     * The dialog is created on first use and the same instance is reused on later calls.
     */
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = DialogFactory.createTextDialog(this, getString(R.string.loading));
        }
        loadingDialog.show();
    }

    private void showPermissionDialog() {
        if (permissionDialog == null) {
            permissionDialog = new PermissionDialog(this);
        }
        permissionDialog.show();
    }

    /**
     * Creates a new dialog on each call and dismisses it after 3000 ms if it is still showing.
     */
    private void showAutoDismissDialog() {
        DismissDialog dialog = new DismissDialog(this);
        dialog.show();
        binding.getRoot().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, 3000);
    }

    /**
     * 继订弹窗
     */
    public final void showRenewalPopup() {
        // Created lazily and reused; the flag written after show keeps the initData observer from
        // showing the popup again.
        if (renewalDialog == null) {
            renewalDialog = new ManageSubscriptionDialog(this);
        }
        renewalDialog.show();
        PreferenceStore.getInstance().putBoolean("key_has_show_subscribe_renewal", true);
        Analytics.getInstance().logEvent("showAutoRenewFailedPopup");
    }

    /**
     * After showing, sets key_has_show_questionnaire, which initView checks before calling here
     * and which also gates checkZenreLioFeatureRemind.
     */
    public final void showQuestionnaire() {
        if (questionnaireDialog == null) {
            questionnaireDialog = new QuestionnaireDialog(this);
            questionnaireDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
        }
        questionnaireDialog.show();
        PreferenceStore.getInstance().putBoolean("key_has_show_questionnaire", true);
    }

    /**
     * Marks the dialog as shown before it is displayed, so checkZenreLioFeedback will not reopen
     * it even if it is closed without submitting. A new dialog replaces feedbackDialog each time,
     * and onSelectionCountChanged resizes whichever one is current.
     */
    public final void showZenreLioFeedbackDialog() {
        Map<String, Object> params = new HashMap<>();
        if (pendingTab == 1) {
            params.put("send_page", "projects");
        } else {
            params.put("send_page", "home");
        }
        Analytics.getInstance().logEventWithParams("ai_film_invite_survey20251028_send", params);
        PreferenceStore.getInstance().putBoolean("key_has_show_ai_film_feedback_dialog", true);
        feedbackDialog = new RatingSurveyDialog(this);
        feedbackDialog.setListener(new RatingSurveyDialog.RatingListener() {
            @Override
            public void onSubmit(int rate, @Nullable String feedback, int action) {
                // Feedback is submitted for every action, but only action 1 shows the confirmation
                // toast.
                viewModel.submitFeedback(rate, feedback);
                if (action == 1) {
                    ToastUtils.getInstance().show(getString(R.string.feedback_submitted));
                }
            }
        });
        feedbackDialog.show();
    }

    /**
     * Sets its shown flag after display, so the remind appears only once. Confirming logs the
     * click, opens the explore screen and dismisses the dialog; closing does nothing extra.
     */
    public final void showZenreLioFeatureRemind() {
        VideoPromoDialog videoPromoDialog = new VideoPromoDialog(this);
        videoPromoDialog.setCompleteText(getString(R.string.ai_film_promo_action));
        videoPromoDialog.setTitleAndDesc(getString(R.string.ai_film_promo_title), getString(R.string.ai_film_promo_desc));
        videoPromoDialog.showImage(R.drawable.ai_film_promo, 375, 210);
        videoPromoDialog.setListener(new VideoPromoDialog.VideoPromoListener() {
            @Override
            public void onComplete() {
                Analytics.getInstance().logEvent("click_try_ai_video_now");
                openZenreLioExplore();
                videoPromoDialog.dismiss();
            }

            @Override
            public void onClose() {

            }
        });
        videoPromoDialog.show();
        PreferenceStore.getInstance().putBoolean("key_has_show_ai_film_feature_remind", true);
    }

    /**
     * Maps each shared path, in order, to a VideoItem, collects them into one list, then submits
     * them or waits for login. One bad path fails the whole batch: a null bitmap or missing
     * metadata throws, and the error handler only logs and closes the loading dialog.
     */
    public final void parseSharedVideos() {
        showLoadingDialog();
        Disposable disposable = Observable.fromIterable(sharePaths)
                .map(new Function<String, VideoItem>() {
                    @Override
                    public VideoItem apply(String path) throws Exception {
                        VideoItem item = new VideoItem();
                        item.setFileUri(path);

                        // 3种情况，一个mp4，一个jpg，一个gif
                        item.setRealPath(path);
                        // Images use their own path as the thumbnail and a 3000 ms duration. GIFs
                        // then replace that duration with their measured one and get type 3, while
                        // other images get type 1.
                        if (hasImageExtension(path)) {
                            Bitmap bm = BitmapFactory.decodeFile(path);
                            item.setWidth(bm.getWidth());
                            item.setHeight(bm.getHeight());
                            item.setDuration(3 * 1000);
                            item.setThumbnailCachePath(path);

                            // Lower-cased with the English locale, so ".GIF" matches as well.
                            if (path.toLowerCase(Locale.ENGLISH).endsWith(".gif")) {
                                item.setType(3);
                                item.setDuration(GifUtils.getGifDuration(new File(path), getBaseContext()));
                                item.setGifLoadDuration(true);
                            } else {
                                item.setType(1);    //普通图片
                            }
                        } else { //分享视频
                            MediaMetadataRetriever retr = new MediaMetadataRetriever();
                            try {
                            retr.setDataSource(path);
                            // Duration in ms, width and height are parsed from metadata strings; a
                            // null value throws.
                            long duration = Long.parseLong(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                            int width = Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                            int height = Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                            item.setType(0);
                            // A thumbnail is reused only if TimelineUtils already has a cached
                            // file for this path; otherwise it is set to null.
                            File dstFile = new File(TimelineUtils.getCachePath(path));
                            if (dstFile.exists()) {
                                item.setThumbnailCachePath(dstFile.getPath());
                            } else {
                                item.setThumbnailCachePath(null);
                            }
                            item.setDuration(duration);
                            item.setWidth(width);
                            item.setHeight(height);

                            } finally {
                            // 注意需要主动释放，防止内存泄露
                            try {
                                retr.release();
                            } catch (IOException e) {
                                LogUtils.error(TAG, "release exception" + e);
                            }
                            }
                            LogUtils.info(TAG, "SystemShare parse one: " + item);
                        }
                        return item;
                    }
                }).compose(RxSchedulers.ioToMain()).toList().subscribe(new Consumer<List<VideoItem>>() {
                    @Override
                    public void accept(List<VideoItem> items) throws Exception {
                        // videoItems is replaced as a whole, so onActivityResult submits exactly
                        // this batch after login.
                        videoItems.clear();
                        videoItems.addAll(items);
                        if (UserSessionManager.getInstance().isLogin()) {
                            // 创建临时 OrderId
                            submitVideos(items);
                        } else {
                            // 跳转登录界面
                            RouteHelper.navigateForResult(MainActivity.this, "/module_login/LoginActivity", REQUEST_LOGIN);
                        }

                        // Import analytics are logged whether the items were submitted now or
                        // parked until login.
                        reportImportSuccess(items);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.error(TAG, "createOrder fail: " + throwable);
                        dismissLoadingDialog();
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Sums durations in ms: items of 3000 and 12500 log videoNum 2, videoDuration and bpDuration
     * 15 (integer seconds) and bpMsDuration 15500. Null or empty lists log nothing.
     */
    private void reportImportSuccess(List<VideoItem> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        long duration = 0;
        for (VideoItem item : items) {
            duration += item.getDuration();
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("videoNum", items.size());
        map.put("videoDuration", duration / 1000);
        map.put("bpDuration", duration / 1000);
        map.put("bpMsDuration", duration);
        Analytics.getInstance().logEventWithParams("successImport", map);
    }

    /**
     * The export result comes back through the getExportResult observer registered in initData.
     */
    public final void submitVideos(List<VideoItem> items) {
        viewModel.exportClip(items);
    }

    public final void handleSharedPaths() {
        if (sharePaths == null || sharePaths.isEmpty()) {
            return;
        }
        parseSharedVideos();
    }

    /**
     * Follows the same access rule as onUploadClicked: anything but DONT_ALLOW goes straight to
     * the import, and otherwise the permissions are requested first.
     */
    public final void checkSharePermission() {
        if (sharePaths == null || sharePaths.isEmpty()) {
            return;
        }

        PermissionType permissionType = PermissionManager.getPermissionType(this);
        boolean hasPermission = permissionType != PermissionType.DONT_ALLOW;
        LogUtils.info(TAG, "checkPermissionAndShare: " + hasPermission);

        if (hasPermission) {
            handleSharedPaths();
        } else {
            requestPermissionThen(
                    () -> handleSharedPaths(),
                    () -> showPermissionDialog()
            );
        }
    }

    /**
     * Shown at most once, guarded by its flag. A config step of 0 disables it; otherwise it
     * appears once the stored max step reaches the step, for example step 3 with a max step of 3
     * or 4.
     */
    public final void checkZenreLioFeedback() {
        if (PreferenceStore.getInstance().getBoolean("key_has_show_ai_film_feedback_dialog", false)) {
            return;
        }
        int step = ConfigParamsManager.getInstance().getConfigParams().getZenreLioUserInterviewQuestionnairePopStep();
        int maxStep = PreferenceStore.getInstance().getInt("key_ai_film_max_step", 0);
        if (step != 0 && maxStep >= step) {
            showZenreLioFeedbackDialog();
        }
    }

    /**
     * Shown at most once, only after the questionnaire, and only for logged-in users whose first
     * stored user registered at or before the cutoff. The user table is read on the calling
     * thread.
     */
    public final void checkZenreLioFeatureRemind() {
        // 如果没显示过问卷。先不显示
        if (!PreferenceStore.getInstance().getBoolean("key_has_show_questionnaire", false)) {
            return;
        }
        if (PreferenceStore.getInstance().getBoolean("key_has_show_ai_film_feature_remind", false)) {
            return;
        }
        if (!UserSessionManager.getInstance().isLogin()) {
            return;
        }

        // 查询本地DB用户信息
        List<User> users = AppDatabase.getInstance().userDao().getAll();
        if (users == null || users.isEmpty()) {
            return;
        }
        long registerTime = users.get(0).registerTime;
        // 注册时间晚于该时间点的用户不弹出
        if (registerTime > 1762185600000L) {
            return;
        }
        showZenreLioFeatureRemind();
    }

    /**
     * Takes a snapshot of SurveyParams.params before the reset, then consumes the pending flag.
     * Returns true only when the dialog is shown, which needs a pending survey, non-empty params,
     * no earlier dialog in this activity (the field is never cleared) and the persistent shown
     * flag unset; the flag is then set.
     */
    public final boolean checkAutoCaptionSurvey() {
        HashMap<String, Object> identifyParams = new HashMap<>(SurveyParams.params);
        SurveyParams.reset();
        if (!SurveyParams.pending) {
            return false;
        }
        SurveyParams.pending = false;

        if (identifyParams.isEmpty()) {
            LogUtils.info("Survey", "checkShowAutoCaptionSurvey: identify params is empty");
            return false;
        }

        if (autoCaptionSurveyDialog != null) {
            return false;
        }
        if (PreferenceStore.getInstance().getBoolean("key_has_shown_auto_caption_survey", false)) {
            LogUtils.info("Survey", "checkShowAutoCaptionSurvey: has shown");
            return false;
        }
        PreferenceStore.getInstance().putBoolean("key_has_shown_auto_caption_survey", true);

        autoCaptionSurveyDialog = new RatingDialog(this);
        autoCaptionSurveyDialog.show();
        autoCaptionSurveyDialog.setOnSubmitListener(new RatingDialog.OnSubmitListener() {
            @Override
            public void onSubmit(int rating, @Nullable String reason) {
                autoCaptionSurveyDialog.dismiss();
                showAutoDismissDialog();
                // Reasons that are only whitespace are not sent as feedback, but the rating is
                // always reported with the snapshot params.
                if (reason != null && !TextUtils.isEmpty(reason.trim())) {
                    viewModel.submitFeedback(rating, reason);
                }
                sendRecognitionSurvey(rating, identifyParams);
            }
        });
        return true;
    }

    /**
     * Copies the params so the snapshot stays unchanged, then adds the rating as accuracyRate.
     */
    public final void sendRecognitionSurvey(int rating, HashMap<String, Object> identifyParams) {
        Map<String, Object> params = new HashMap<>(identifyParams);
        params.put("accuracyRate", rating);
        Analytics.getInstance().logEventWithParams("submitRecognitionSurvey", params);
    }

    /**
     * Opens the subscription screen with from=appLaunchPrompt when more than 86,400,000 ms have
     * passed since the stored timestamp, the user is not pro and has no free uses left. For
     * example, a non-pro user who entered 25 hours ago with 0 free uses sees it. Returns whether
     * the screen was opened; the timestamp is only read here.
     */
    private boolean shouldShowNewUserPromotionStartup() {
        // 24小时内不重复提示
        long enterTimestamp = PreferenceStore.getInstance().getLong("key_enter_subscription_timestamp");
        if (System.currentTimeMillis() - enterTimestamp > 24 * 60 * 60 * 1000) {
            if (ProUserManager.getInstance().isPro()) {
                LogUtils.info(TAG, "checkShowNewUserPromotionStartup: is PRO");
                return false;
            }
            if (ProUserManager.getInstance().getUserInfo() != null
                    && ProUserManager.getInstance().getUserInfo().getLeftFreeCnt() > 0) {
                LogUtils.info(TAG, "checkShowNewUserPromotionStartup: has free count");
                return false;
            }

            RouteHelper.navigateWithString("/module_vip/SubscribeActivity", "from", "appLaunchPrompt");
            return true;
        } else {
            LogUtils.info(TAG, "checkShowNewUserPromotionStartup: in 24h");
            return false;
        }
    }

    /**
     * Consumes key_check_showing_promotion_flag by resetting it before the pro and promotion
     * checks, so each time the flag is set the prompt is evaluated only once. The subscription
     * screen opens with from=exportReturnPrompt only for non-pro users eligible for the new-user
     * promotion.
     */
    public final boolean checkNewUserPromotionExport() {
        if (!PreferenceStore.getInstance().getBoolean("key_check_showing_promotion_flag", false)) {
            LogUtils.info(TAG, "checkShowNewUserPromotionExport: no need check");
            // pop-ups are not required
            return false;
        } else {
            PreferenceStore.getInstance().putBoolean("key_check_showing_promotion_flag", false);
            if (ProUserManager.getInstance().isPro()) {
                LogUtils.info(TAG, "checkShowNewUserPromotionExport: is pro");
                return false;
            }
            if (!ProUserManager.getInstance().isNewUserPromotion(false)) {
                LogUtils.info(TAG, "checkShowNewUserPromotionExport: not new user promotion");
                return false;
            }
            // export complete and show export finish promotion
            RouteHelper.navigateWithString("/module_vip/SubscribeActivity", "from", "exportReturnPrompt");
            return true;
        }
    }
}
