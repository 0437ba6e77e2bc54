/*
 * Hosts the app's three main pages (home, works, mine) in a ViewPager linked to a TabLayout, and
 * runs start-up work in onCreate: window setup, session init, tab setup and a server maintenance
 * check, plus, on a fresh start only, the splash ad check and font registration. Fragments already
 * held by the fragment manager are reused before new ones are made, so the references kept here
 * match the pages the pager shows after a restore. Results from other screens are passed on to
 * WorksFragment, either at once or on the next resume. File deletions posted on EventBus are sent
 * to the server off the main thread while the activity is registered.
 */
package cn.norvofen.caption.activities.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.viewpager.widget.ViewPager;

import cn.norvofen.caption.Application;
import cn.norvofen.caption.R;
import cn.norvofen.caption.activities.BaseActivity;
import cn.norvofen.caption.activities.splash.SplashAdManager;
import cn.norvofen.caption.adapters.FragmentListAdapter;
import cn.norvofen.caption.api.NorvoFenApiCaptionAdminClient;
import cn.norvofen.caption.api.NorvoFenApiClient;
import cn.norvofen.caption.event.DeleteFileEvent;
import cn.norvofen.caption.extendview.CommonDialog;
import cn.norvofen.caption.manager.SessionManager;
import cn.norvofen.caption.utils.AnalyticsTracker;
import cn.norvofen.caption.utils.DeviceUtils;
import cn.norvofen.caption.utils.UserSession;

import com.arthenica.ffmpegkit.FFmpegKitConfig;
import com.google.android.material.tabs.TabLayout;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends BaseActivity {

    public static final String TAG = "MainActivity";

    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Order matches the tab positions used throughout: 0 home, 1 works, 2 mine.
     */
    private ArrayList<Fragment> fragments;
    private HomeFragment homeFragment;
    private WorksFragment worksFragment;
    private MineFragment mineFragment;
    private FragmentListAdapter fragmentAdapter;

    // restore 标记
    private boolean activityRestored = false;


    /**
     * 展示维护中的对话框
     */
    private void showMaintenanceDialog() {
        NorvoFenApiCaptionAdminClient adminClient = new NorvoFenApiCaptionAdminClient(this);
        // The check is queued asynchronously, so onCreate goes on without waiting; an empty body,
        // a parse error or any other code leaves the screen unchanged.
        adminClient.checkServerMaintaining().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if(response.body() != null){
                    try {
                        // string() reads the whole body in one go; the body cannot be read a
                        // second time after this.
                        JSONObject responseObj = new JSONObject(response.body().string());
                        // optInt returns 0 when "code" is absent, so only an explicit -1004 opens
                        // the dialog, with the "data" text as its message.
                        if(responseObj.optInt("code") == -1004){
                            String msg = responseObj.optString("data");
                            CommonDialog dialog = new CommonDialog(MainActivity.this, R.layout.dialog_common);
                            dialog.setContent(msg);
                            dialog.setRightText(R.string.i_know);
                            // Single-button dialog: only the right button and the close control
                            // remain.
                            dialog.hideLeftButton();

                            // Acknowledging finishes the whole activity, not just the dialog, so
                            // the user leaves the main screen.
                            dialog.setRightOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                            // Unlike the right button, the close control only dismisses the dialog
                            // and keeps the activity open.
                            dialog.setDeleteOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                // A network failure is only logged; no dialog is shown and the check is not
                // repeated.
                Log.e(TAG, "onFailure: ", t);
            }
        });

    }

    /**
     * With a last ad time of 0, a clock reading of 3600001 fetches a new ad, while a reading of
     * 3600000 or less loads the cached one.
     */
    private void checkSplash() {
        // 时间超过1小时，重新获取广告
        if (System.currentTimeMillis() > UserSession.getInstance(this).getLastSplashAdTime() + 3600000) {
            SplashAdManager.getInstance().refreshAd(this);
        } else {
            SplashAdManager.getInstance().loadCachedAd(this);
        }
    }

    /**
     * Builds the three pages and binds them to the tabs; onActivityResult relies on the works page
     * being at position 1.
     */
    private void setupTabs() {
        int[] iconIds = new int[]{R.drawable.icon_tab_homepage, R.drawable.icon_tab_works, R.drawable.icon_tab_personal};
        String[] title = new String[]{
                getString(R.string.homepage),
                getString(R.string.work),
                getString(R.string.mine)
        };

        // Reuse the instances the fragment manager kept, since the pager attaches those.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) {
                homeFragment = (HomeFragment) fragment;
            } else if (fragment instanceof WorksFragment) {
                worksFragment = (WorksFragment) fragment;
            } else if (fragment instanceof MineFragment) {
                mineFragment = (MineFragment) fragment;
            }
        }
        // Any page not found after a restore, and all three on a fresh start, are created new.
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
        }
        if (worksFragment == null) {
            worksFragment = new WorksFragment();
        }
        if (mineFragment == null) {
            mineFragment = new MineFragment();
        }

        fragments = new ArrayList<Fragment>() {{
            add(homeFragment);
            add(worksFragment);
            add(mineFragment);
        }};

        tabLayout = findViewById(R.id.tablayout_main);
        viewPager = findViewById(R.id.viewpager_main);
        fragmentAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(fragmentAdapter);

        tabLayout.setTabRippleColor(null);
        tabLayout.setupWithViewPager(viewPager, true);
        // setupWithViewPager rebuilds the tabs from the adapter, so custom view, icon and text are
        // set after it; the fixed count of 3 relies on the adapter having exactly three pages,
        // since getTabAt returns null past the end.
        for (int i = 0; i < 3; i++) {
            tabLayout.getTabAt(i).setCustomView(R.layout.item_home_tab);
            tabLayout.getTabAt(i).setIcon(iconIds[i]);
            tabLayout.getTabAt(i).setText(title[i]);
        }
        final View dividerView = findViewById(R.id.view_tab_divider);
        // Each selection logs the tab and recolours the bar and divider: home uses the dark home
        // colour for both, works and mine use the normal background and divider colours.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        AnalyticsTracker.trackHomeTabSelected();
                        // Home Tab
                        tabLayout.setBackgroundColor(getResources().getColor(R.color.colorHomeTabBlack, getTheme()));
                        dividerView.setBackgroundColor(getResources().getColor(R.color.colorHomeTabBlack, getTheme()));
                        break;
                    case 1:
                        // Works Tab
                        AnalyticsTracker.trackWorksTabSelected();
                        // Opening the works tab asks for storage permission if it has not been
                        // granted yet.
                        worksFragment.requestPermissionIfNotGrant();
                        tabLayout.setBackgroundColor(getResources().getColor(R.color.colorBackground, getTheme()));
                        dividerView.setBackgroundColor(getResources().getColor(R.color.colorMainDividerLine, getTheme()));
                        break;
                    case 2:
                        // Personal Tab
                        AnalyticsTracker.trackMineTabSelected();
                        tabLayout.setBackgroundColor(getResources().getColor(R.color.colorBackground, getTheme()));
                        dividerView.setBackgroundColor(getResources().getColor(R.color.colorMainDividerLine, getTheme()));
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.getPosition();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Marks the newly shown page as visible to the user; onResume does the same for
                // the current page.
                fragmentAdapter.getFragment(position).setUserVisibleHint(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 999 with RESULT_OK tells the works page a file was deleted; request 999 always
        // returns here, whatever the result.
        if (requestCode == 999) {
            if (resultCode == RESULT_OK) {
                worksFragment.onDeleteFile();
            }
            return;
        }

        // 创建完成之后，切换到作品tab并通知作品页
        getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            public void onResume() {
                if (tabLayout != null) {
                    final @Nullable TabLayout.Tab tab = tabLayout.getTabAt(1);
                    if (tab != null && worksFragment != null) {
                        // Request 2 with RESULT_OK selects the works tab, tells it an order was
                        // created and checks tasks; request 3 with RESULT_OK selects the tab and
                        // reports a new product; any other result does nothing.
                        if (requestCode == 2 && resultCode == RESULT_OK) {
                            tab.select();
                            worksFragment.newOrderCreated();
                            // the new work waits for its captions
                            checkTasks(true);
                        } else if (requestCode == 3 && resultCode == RESULT_OK) {
                            tab.select();
                            worksFragment.newProductCreated();
                        }
                    }
                }
                // Removed on every path, so the observer runs at most once, whatever the result
                // was.
                getLifecycle().removeObserver(this);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_old_main);

        // Lays content out behind a transparent status bar, then clears the light-status-bar flag
        // so the status icons are drawn light.
        int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
        uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR));

        SessionManager.init();
        // Must run before onResume and onActivityResult, which use tabLayout, viewPager,
        // fragmentAdapter and worksFragment; these stay null until it runs.
        setupTabs();

        // maintaining check
        showMaintenanceDialog();

        // A saved state means the activity was recreated, so splash and font setup are skipped and
        // only the restore flag is read.
        if (savedInstanceState != null) {
            Log.e(TAG, "[MainActivity] restored from kill");
            // onSaveInstanceState always stores true, so any restored instance ends up with
            // activityRestored set to true.
            activityRestored = savedInstanceState.getBoolean("ACTIVITY_RESTORED", false);
        } else {

            // 启动页
            checkSplash();

            try {
                // A failure here is logged and start-up continues without the font directory set.
                registerFonts();
            } catch (IOException e) {
                Log.e(TAG, "Font registration failed.", e);
            }
        }

        checkClipboard();

        checkTasks(false);

        // A default channel reports the install without a channel code; any other channel reports
        // it with DeviceUtils.channelCode.
        if (DeviceUtils.isDefaultChannel(Application.channel)) {
            reportInstall(false, false, null);
        } else {
            reportInstall(true, false, DeviceUtils.channelCode);
        }

        // 事件总线
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistered before super so no deletion event reaches an activity being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        // fragmentAdapter is set by setupTabs in onCreate, so it is not null when onResume runs.
        fragmentAdapter.getFragment(viewPager.getCurrentItem()).setUserVisibleHint(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Always written as true; the flag is read back in onCreate after recreation.
        outState.putBoolean("ACTIVITY_RESTORED", true);
        super.onSaveInstanceState(outState);
    }

    /**
     * ASYNC delivers on a background thread, never the main thread, which lets the blocking
     * execute() call run here. Ids of 0 or below are ignored, and an IO error is only printed,
     * with no retry.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onDeleteFileEvent(DeleteFileEvent event) {
        if (event.getFileId() > 0) {
            try {
                NorvoFenApiClient.getInstance().deleteFile(UserSession.getInstance(getApplicationContext()).getToken(), event.getFileId()).execute();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Points FFmpegKit at the "font" folder under the app's private files directory.
     */
    public void registerFonts() throws IOException {
        String fontDir = getFilesDir().getAbsolutePath() + "/font";
        FFmpegKitConfig.setFontDirectory(this, fontDir, null);
    }
}
