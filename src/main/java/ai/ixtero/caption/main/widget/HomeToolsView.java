/*
 * Hosts four home tool tiles and turns each tap into either a video-picker route or a link dialog.
 * Every handler returns at once while the editing provider reports editing. When PermissionManager
 * reports anything but DONT_ALLOW, the handler acts directly. Otherwise it asks through
 * RxPermissions, and onPermissionResult picks the accept or reject callback. The activity captured
 * at construction is needed by every permission, dialog and picker path, and the
 * CompositeDisposable holds pending permission subscriptions until dispose is called.
 */
package ai.ixtero.caption.main.widget;

import cn.norvofen.caption.R;

import androidx.core.content.ContextCompat;

import analytics.Analytics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.comm.dialog.PermissionDialog;
import ai.ixtero.caption.comm.dialog.TiktokLinkDialog;
import ai.ixtero.caption.comm.dialog.YoutubeLinkCheckDialog;
import ai.ixtero.caption.comm.manager.PermissionManager;
import ai.ixtero.caption.comm.model.ClipEditInfo;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import io.reactivex.disposables.CompositeDisposable;

import com.tbruyelle.rxpermissions2.RxPermissions;

import route.RouteHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeToolsView extends RelativeLayout {
    
    /**
     * Supplies the clip list handed to the TikTok and YouTube dialogs each time one is built; a
     * null result from getClips leaves the dialog's list unset.
     */
    public interface ClipInfoProvider {
        List<ClipEditInfo> getClips();
    }

    /**
     * Reports whether the host is editing; while it returns true, every tool tap is ignored.
     */
    public interface EditingStateProvider {
        boolean isEditing();
    }
    
    public HomeToolItemView translateItem;
    public HomeToolItemView alignItem;
    public HomeToolItemView tikTokItem;
    public HomeToolItemView youTubeItem;
    public FragmentActivity activity;
    /**
     * Collects permission subscriptions so that dispose can cancel them; after dispose, RxJava
     * disposes anything added at once, so later requests deliver no result.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    public PermissionDialog permissionDialog;
    public TiktokLinkDialog clipSelectDialog;
    public YoutubeLinkCheckDialog clipEditDialog;
    public ClipInfoProvider clipInfoProvider;
    public EditingStateProvider editingStateProvider;
    
    public HomeToolsView(@NonNull Context context) {
        this(context, null);
    }
    
    public HomeToolsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public HomeToolsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // If the context is not an Activity, activity stays null and the permission, dialog and
        // picker paths all return early.
        if (context instanceof Activity) {
            this.activity = (FragmentActivity) context;
        }
        initViews();
    }
    
    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_home_tools, this, true);
        
        translateItem = findViewById(R.id.tool_translate);
        alignItem = findViewById(R.id.tool_align_script);
        tikTokItem = findViewById(R.id.tool_tiktok_link);
        youTubeItem = findViewById(R.id.tool_youtube_link);
        
        bindClickListeners();
    }
    
    public final void bindClickListeners() {
        if (translateItem != null) {
            translateItem.setOnClickListener(this::onTranslateClick);
        }
        if (alignItem != null) {
            alignItem.setOnClickListener(this::onAlignScriptClick);
        }
        if (tikTokItem != null) {
            tikTokItem.setOnClickListener(this::onTikTokClick);
        }
        if (youTubeItem != null) {
            youTubeItem.setOnClickListener(this::onYouTubeClick);
        }
    }
    
    public void setClipInfoProvider(ClipInfoProvider provider) {
        this.clipInfoProvider = provider;
    }

    public void setEditingStateProvider(EditingStateProvider provider) {
        this.editingStateProvider = provider;
    }
    
    public final boolean isEditingState() {
        // With no provider set, taps are never blocked.
        return editingStateProvider != null && editingStateProvider.isEditing();
    }
    
    /**
     * Passes 3 as reco_from_type; the analytics event is still logged when the picker does not
     * open, for example when activity is null.
     */
    public final void onTranslateClick(View view) {
        if (isEditingState()) return;
        requestChooseVideo(3);

        if(Analytics.getInstance() != null) {
            Analytics.getInstance().logEvent("clickHomePageTranslate");
        }
    }

    public final void onAlignScriptClick(View view) {
        if (isEditingState()) return;
        requestChooseVideo(4);

        if(Analytics.getInstance() != null) {
            Analytics.getInstance().logEvent("clickHomePageAlignScript");
        }
    }

    /**
     * Unlike the translate and align tiles, this returns before logging when activity is null; a
     * permission grant opens the TikTok dialog, and a denial shows the permission dialog.
     */
    public final void onTikTokClick(View view) {
        if (isEditingState()) return;
        if(activity == null) return;
        if (PermissionManager.getPermissionType(activity) != PermissionManager.PermissionType.DONT_ALLOW) {
            showClipSelectDialog();
        } else {
            requestStoragePermission(this::showClipSelectDialog, this::showPermissionDialog);
        }

        if(Analytics.getInstance() != null) {
            Analytics.getInstance().logEvent("clickHomePageTikTokLink");
        }
    }

    /**
     * Same flow as onTikTokClick, but a grant opens the YouTube link dialog.
     */
    public final void onYouTubeClick(View view) {
        if (isEditingState()) return;
        if(activity == null) return;
        if (PermissionManager.getPermissionType(activity) != PermissionManager.PermissionType.DONT_ALLOW) {
            showClipEditDialog();
        } else {
            requestStoragePermission(this::showClipEditDialog, this::showPermissionDialog);
        }

        if(Analytics.getInstance() != null) {
            Analytics.getInstance().logEvent("clickHomePageYouTubeLink");
        }
    }
    
    /**
     * Runs as the deferred action after a permission grant; it skips the permission check that
     * requestChooseVideo has already made.
     */
    public final void openChooseVideo(int bizScenes){
        launchChooseVideoActivity(bizScenes);
    }
    
    public void setTiktokIconType(int iconType) {}
    
    /**
     * Takes a View visibility constant such as VISIBLE or GONE, not the 1-or-other flag that
     * HomeItemView uses.
     */
    public void setYoutubeVisibility(int visibility) {
        if (youTubeItem != null) {
            youTubeItem.setVisibility(visibility);
        }
    }
    
    /**
     * Builds a new dialog on every call and stores it in clipSelectDialog, so the back-key handler
     * dismisses the latest one; any exception while building or showing it is printed rather than
     * thrown into the click handler.
     */
    public final void showClipSelectDialog() {
        if(activity == null) return;
        try {
            clipSelectDialog = new TiktokLinkDialog(activity);

            if (clipInfoProvider != null) {
                List<ClipEditInfo> clipInfoList = clipInfoProvider.getClips();
                if (clipInfoList != null) {
                    clipSelectDialog.setClipInfoList(clipInfoList);
                }
            }

            clipSelectDialog.setOnKeyListener(this::onClipSelectKey);

            // For a finishing activity the dialog is not shown, but it is still built and kept in
            // the field.
            if (!activity.isFinishing()) {
                clipSelectDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public final void showClipEditDialog() {
        if(activity == null) return;
        try {
            clipEditDialog = new YoutubeLinkCheckDialog(activity);

            if (clipInfoProvider != null) {
                List<ClipEditInfo> clipInfoList = clipInfoProvider.getClips();
                if (clipInfoList != null) {
                    clipEditDialog.setClipInfoList(clipInfoList);
                }
            }

            clipEditDialog.setOnKeyListener(this::onClipEditKey);

            if (!activity.isFinishing()) {
                clipEditDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public final void showPermissionDialog() {
        if(activity == null) return;
        try {
            // Built once and reused on later denials, unlike the clip dialogs, which are rebuilt
            // on each call.
            if(permissionDialog == null) permissionDialog = new PermissionDialog(activity);
            if (permissionDialog != null && !activity.isFinishing()) permissionDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * A null or false result counts as denied, unless partial media access is granted on API 34
     * and later (SDK_INT > 33).
     */
    public final void onPermissionResult(Runnable successCallback, Runnable failureCallback, Boolean granted) throws Exception {
        // The null check before unboxing keeps a missing result on the denied branch instead of
        // throwing; the throws clause fits the RxJava consumer that calls this method.
        if (granted != null && granted) {
            if (successCallback != null) successCallback.run();
        } else {
            // Partial media access (Android 14+) still counts as granted
            if (this.activity != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU && 
                    ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED) {
                if (successCallback != null) successCallback.run();
            } else {
                if (failureCallback != null) failureCallback.run();
            }
        }
    }
    
    /**
     * Consumes only the release of the back key and dismisses the current TikTok dialog; the key
     * press and every other key return false, so the dialog handles them itself.
     */
    public final boolean onClipSelectKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (clipSelectDialog != null) clipSelectDialog.dismiss();
            return true;
        }
        return false;
    }
    
    public final boolean onClipEditKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (clipEditDialog != null) clipEditDialog.dismiss();
            return true;
        }
        return false;
    }
    
    public void dispose() {
        if (this.disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    /**
     * Example: a translate tap with permission already allowed routes at once with reco_from_type
     * 3. With DONT_ALLOW, the route waits for the permission result, and a denial shows the
     * permission dialog instead.
     */
    public final void requestChooseVideo(int bizScenes){
        if (activity == null) return;
        if (PermissionManager.getPermissionType(activity) != PermissionManager.PermissionType.DONT_ALLOW) {
            launchChooseVideoActivity(bizScenes);
        } else {
            requestStoragePermission(() -> openChooseVideo(bizScenes),HomeToolsView.this::showPermissionDialog);
        }
    }

    /**
     * Routes by path with a map of object values: reco_from_type carries the scene number, and
     * open_choose_video is always 1.
     */
    public final void launchChooseVideoActivity(int bizScenes){
        Map<String, Object> params = new HashMap<>();
        params.put("reco_from_type", bizScenes);
        params.put("open_choose_video", 1);
        RouteHelper.navigateWithObjectParams("/module_choose/ChooseVideoActivity",params);
    }

    public final void requestStoragePermission(final Runnable onAccept, final Runnable onReject) {
        // Without an activity or disposables no request can be made, so the reject callback runs
        // at once; a null or empty permission list below is handled the same way.
        if (this.activity == null || this.disposables == null) {
            if (onReject != null) onReject.run();
            return;
        }

        String[] permissions = PermissionManager.getRequiredPermissions();
        if (permissions == null || permissions.length == 0) {
            if (onReject != null) onReject.run();
            return;
        }

        // RxPermissions emits one Boolean for the whole array, true only when every permission is
        // granted, and the subscription is added so that dispose can cancel it.
        RxPermissions rxPermissions = new RxPermissions(this.activity);
        disposables.add(rxPermissions.request(permissions)
                .subscribe(granted -> {
                    onPermissionResult(onAccept, onReject, granted);
                })
        );
    }
}
