/*
 * Hosts the app's three-page main screen and runs two server checks plus a self-update download.
 * onCreate wires three fragments into a ViewPager and TabLayout, asks the server whether it
 * reports maintenance, checks for updates with optional prompts allowed, and copies a bundled font
 * into the cache directory before passing that directory to Config.a. checkUpdate shows
 * UpdateDialog; confirming it queues a DownloadManager job and starts a polling thread that drives
 * downloadDialog and, once the file's MD5 matches, starts a view intent for the APK. The volatile
 * isDownloading flag is shared by that thread, the cancel button, onResume (which skips the check
 * while a download runs) and onDestroy (which stops the loop and removes the download).
 * onActivityResult acts on the works tab and refreshes its local or edited list depending on the
 * request code.
 */
package cn.norvofen.caption.activities;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.content.res.AppCompatResources;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvofen.caption.Application;
import cn.norvofen.caption.R;
import cn.norvofen.caption.adapter.MainPagerAdapter;
import cn.norvofen.caption.api.NorvoFenApiAtAdminClient;
import cn.norvofen.caption.api.NorvoFenApiCaptionAdminClient;
import cn.norvofen.caption.db.DBManager;
import cn.norvofen.caption.db.Works;
import cn.norvofen.caption.extendview.MessageDialog;
import cn.norvofen.caption.extendview.UpdateDialog;
import cn.norvofen.caption.activities.main.HomeFragment;
import cn.norvofen.caption.activities.main.MineFragment;
import cn.norvofen.caption.tabfragments.main.WorksFragment;
import cn.norvofen.caption.tabfragments.works.LocalWorksFragment;
import cn.norvofen.caption.utils.FileUtils2;
import cn.norvofen.caption.util.UriPathUtil;

import com.arthenica.mobileffmpeg.Config;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends BaseActivity {

    public static final String LOG_TAG = "MainActivity";

    /**
     * Passed to MainPagerAdapter in onCreate; its order of home, works, mine matches the icon and
     * title arrays that the tab loop indexes by the same position.
     */
    private ArrayList<Fragment> fragmentList;

    TabLayout tabLayout;
    MainPagerAdapter pagerAdapter;
    private ViewPager viewPager;

    /**
     * onActivityResult reaches through this reference into its tabLayout, localWorksFragment and
     * editedWorksFragment.
     */
    public WorksFragment worksFragment;
    HomeFragment homeFragment;
    MineFragment mineFragment;

    /**
     * Built once in onCreate and reused for every download; it is not cancelable and ignores
     * outside touches, so it closes through the cancel text, a finished, mismatched or failed
     * download, or onDestroy.
     */
    Dialog downloadDialog;
    ProgressBar downloadProgressBar;
    TextView downloadProgressText;
    TextView cancelText;
    /**
     * Written by the polling thread and read or written on the UI thread (cancel click, onResume,
     * onDestroy); volatile makes each side see the other's writes, so the loop stops on its next
     * check after a cancel.
     */
    volatile boolean isDownloading = false;
    DownloadManager downloadManager;
    /**
     * Id returned by DownloadManager.enqueue; the polling query, the cancel handler and onDestroy
     * all use it to address the same download.
     */
    long downloadId;

    UpdateDialog updateDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // Lets the content lay out behind a transparent status bar; the two layout flags are OR-ed
        // into the current visibility bits so flags already set are kept.
        View decorView = getWindow().getDecorView();
        int option = decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(option);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        // Both arrays are indexed by the tab loop below, so each must keep three entries in the
        // same order as fragmentList.
        final int[] tabIcons = {R.drawable.icon_tab_homepage, R.drawable.icon_tab_works, R.drawable.icon_tab_personal};
        final String[] tabTitles = {getString(R.string.homepage), getString(R.string.work), getString(R.string.mine)};

        //三个主 Fragment 的初始化
        homeFragment = new HomeFragment();
        worksFragment = new WorksFragment();
        mineFragment = new MineFragment();

        // Double-brace initialization creates an anonymous ArrayList subclass whose initializer
        // adds the fragments; the add order fixes each fragment's page index.
        fragmentList = new ArrayList<Fragment>(){{
            add(homeFragment);
            add(worksFragment);
            add(mineFragment);
        }};

        tabLayout = (TabLayout) findViewById(R.id.tablayout_main);
        viewPager = (ViewPager) findViewById(R.id.viewpager_main);

        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), fragmentList);

        viewPager.setAdapter(pagerAdapter);

        tabLayout.setTabRippleColor(null); //ripple setting
        tabLayout.a(viewPager, false);
        // The bound of 3 matches the three fragments and the two arrays; each pass hands
        // item_home_tab, the icon drawable and the title for index i to the tab returned by
        // tabLayout.a(i).
        for (int i = 0; i < 3; i++) {
            tabLayout.a(i).a(R.layout.item_home_tab);
            TabLayout.f tab = tabLayout.a(i);
            // The check guards the next line, which needs tab.g to obtain the context used to load
            // the icon drawable.
            if (tab.g == null) {
                throw new IllegalArgumentException("Tab not attached to a TabLayout");
            }
            tab.a(AppCompatResources.getDrawable(tab.g.getContext(), tabIcons[i]));
            tabLayout.a(i).a(tabTitles[i]);
        }
        final View view = findViewById(R.id.view_tab_divider);
        // Both callbacks switch on tab.e: the first logs a MobclickAgent event for 0, 1 and 2 and
        // paints the tab bar and divider black for 0; the second restores the white bar and
        // divider colour for 0. Other values leave everything unchanged.
        tabLayout.a(new TabLayout.c() {
            @Override
            public void a(TabLayout.f tab) {
                switch (tab.e) {
                    case 0:
                        MobclickAgent.onEvent(Application.appContext, "clickHome");
                        tabLayout.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.colorHomeTabBlack));
                        view.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.colorHomeTabBlack));
                        break;
                    case 1:
                        MobclickAgent.onEvent(Application.appContext, "clickProduction");
                        break;
                    case 2:
                        MobclickAgent.onEvent(Application.appContext, "clickMine");
                        break;
                }
            }

            @Override
            public void b(TabLayout.f tab) {
                switch (tab.e) {
                    case 0:
                        tabLayout.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.colorBackgroundWhite));
                        view.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.colorToolBarDivider));
                        break;
                }
            }
        });

        // Only the single-int callback b does work: it calls b(true) on whatever pagerAdapter.a
        // returns for that position; onResume repeats the same call for the current item.
        viewPager.a(new ViewPager.f() {
            @Override
            public void a(int position, float positionOffset) {

            }

            @Override
            public void b(int position) {
                pagerAdapter.a(position).b(true);
            }

            @Override
            public void a(int state) {

            }
        });

        // The dialogs are created before checkUpdate(true) because its response handler uses
        // cancelText and updateDialog.
        updateDialog = new UpdateDialog(this);

        downloadDialog = new Dialog(this);
        downloadDialog.setContentView(R.layout.dialog_app_download);
        downloadDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.setCancelable(false);
        downloadProgressBar = downloadDialog.findViewById(R.id.pb_download_progress);
        downloadProgressText = downloadDialog.findViewById(R.id.tv_download_progress);
        cancelText = downloadDialog.findViewById(R.id.tv_cancel);
        checkUpdate(true);

        //检测服务器是否在维护中
        new cn.norvofen.caption.api.NorvoFenApiCaptionAdminClient(this).checkServerMaintaining().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Retrofit leaves body() null for unsuccessful responses, so those are ignored
                // without any dialog.
                if (response.body() == null) {
                    return;
                }
                try {
                    JSONObject bJO = new JSONObject(response.body().string());
                    // Only code -1004 shows the dialog; any other code, or a missing one that
                    // optInt turns into 0, leaves the screen unchanged.
                    if (bJO.optInt("code") == -1004) {
                        String content = bJO.optString("message");
                        final MessageDialog dialog = new MessageDialog(MainActivity.this);
                        dialog.setMessage((CharSequence) content);
                        dialog.setConfirmText(R.string.i_know);
                        // The cancel text is set to an empty string; confirm dismisses and calls
                        // finish(), while the cancel and close listeners only dismiss and leave
                        // the activity running.
                        dialog.setCancelText("");
                        dialog.setConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                finish(); //客户端退出
                            }
                        });
                        dialog.setCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.setCloseListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                } catch (IOException e) {
                    // IOException from reading the body and JSONException from parsing are only
                    // printed, so a malformed reply shows nothing.
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(LOG_TAG, "onFailure: ", t);
            }
        });

        // The font is written before Config.a receives the cache directory path, so the file is
        // present when that call runs; if the copy throws, Config.a is skipped and the failure is
        // only logged.
        try {
            File cacheDir = getCacheDir();
            File fontFile = new File(cacheDir, "fandolhei_regular.otf");
            saveRawResource(fontFile);
            Config.a(this, cacheDir.getAbsolutePath());
            Log.d(LOG_TAG, "Application fonts registered.");
        } catch (IOException e) {
            Log.e(LOG_TAG, "Font registration failed.", e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 2 with RESULT_OK acts on tab 1 here and tab 0 of the works fragment, then
        // puts the first row of queryAllWorks() at the front of the local list and refreshes its
        // adapter and view.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            tabLayout.a(1).a();
            worksFragment.tabLayout.a(0).a();
            //最新的作品插入到列表顶部
            LocalWorksFragment localWorksFragment = worksFragment.localWorksFragment;
            // Requires queryAllWorks() to return at least one row; element 0 is taken as the work
            // to show first.
            Works works = DBManager.getInstance().queryAllWorks().get(0);
            localWorksFragment.worksList.add(0, works);
            localWorksFragment.worksAdapter.e.b(1);
            localWorksFragment.worksAdapter.c(localWorksFragment.worksList.size());
            localWorksFragment.worksListView.c();
            localWorksFragment.promptDialog.show();
            localWorksFragment.onWorksInserted();
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            tabLayout.a(1).a();
            worksFragment.tabLayout.a(1).a();
            worksFragment.editedWorksFragment.new LoadWorksTask().execute();
        }
    }

    /**
     * Copies the raw font resource into file, deleting any existing file first; errors propagate
     * to onCreate.
     */
    private void saveRawResource(File file) throws IOException {
        Resources appResource = getResources();
        InputStream input = appResource.openRawResource(R.raw.fandolhei_regular);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream output = new FileOutputStream(file);
        try {
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream, which the > 0 test stops on; e.g. a 3000-byte font
            // is written as 1024, 1024 and 952 bytes.
            while ((len = input.read(buf)) > 0) {
                output.write(buf, 0, len);
            }
        } catch (IOException e) {
            // The exception is logged and rethrown so the caller's catch also sees it.
            Log.e(LOG_TAG, "Saving raw resource failed.", e);
            throw e;
        } finally {
            // Runs whether copying succeeds or fails, so both streams are closed in either case.
            input.close();
            output.flush();
            output.close();
        }
    }

    /**
     * Posts platform, package name and a versionCode field whose value is TimeUtils.currentStamp()
     * as a string. promptOptionalUpdate decides whether a non-forced update is offered: onCreate
     * passes true and onResume false, so a forced update can appear on any check while an optional
     * one appears only from onCreate.
     */
    private void checkUpdate(final boolean promptOptionalUpdate) {
        //检测服务器是否有新版
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("platform", "2")
                .addFormDataPart("packageName", "cn.norvofen.caption")
                .addFormDataPart("versionCode", "" + cn.norvofen.caption.utils.TimeUtils.currentStamp())
                .build();
        // Retrofit on Android delivers these callbacks on the main thread, which is why the
        // dialogs and views are touched directly here.
        new NorvoFenApiAtAdminClient(this).checkUpdate(requestBody).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() == null) {
                    return;
                }
                try {
                    JSONObject bJO = new JSONObject(response.body().string());
                    if (bJO.optInt("code") == 0) {
                        Log.d(LOG_TAG, "onResponse: " + bJO.opt("data"));
                        final JSONObject dataJO = bJO.optJSONObject("data");
                        boolean isNeedUpdate = dataJO.optInt("isNeedUpdate") == 1;
                        boolean isForceUpdate = dataJO.optInt("isForceUpdate") == 1;
                        // Example: isForceUpdate 0 with isNeedUpdate 1 shows the dialog only when
                        // promptOptionalUpdate is true; isForceUpdate 1 shows it either way; both
                        // 0 shows nothing.
                        if (isForceUpdate || (isNeedUpdate && promptOptionalUpdate)) { // 两种弹窗条件
                            boolean force = dataJO.optInt("isForceUpdate") == 1;
                            // A forced update hides the download dialog's cancel text, and since
                            // that dialog is not cancelable, it stays up until the download ends.
                            cancelText.setVisibility(force ? View.GONE : View.VISIBLE);

                            updateDialog.setUpdateInfo(dataJO);
                            updateDialog.setCancelListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    updateDialog.dismiss();
                                }
                            });
                            updateDialog.setConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The URL and expected MD5 come from the same data object the
                                    // dialog was filled from; the APK is queued into the public
                                    // Downloads folder as the app_name string plus .apk, with a
                                    // system notification on completion.
                                    String downloadUrl = dataJO.optString("downloadUrl");
                                    final String md5 = dataJO.optString("md5"); //md5 to verify the file.
                                    DownloadManager.Request mRqRequest = new DownloadManager.Request(Uri.parse(downloadUrl));
                                    mRqRequest.setDescription(getString(R.string.app_name));
                                    mRqRequest.setTitle("Download");
                                    mRqRequest.allowScanningByMediaScanner();
                                    mRqRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                    mRqRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS.toString(), getString(R.string.app_name) + ".apk");
                                    // Kept in fields so the cancel handler and onDestroy can
                                    // remove the same download.
                                    downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                                    downloadId = downloadManager.enqueue(mRqRequest);
                                    // Polling runs off the UI thread because each pass queries
                                    // DownloadManager through a Cursor; progress and failure UI
                                    // are posted back with runOnUiThread.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            isDownloading = true;
                                            // Poll to get file download status, so we can get progress.
                                            while (isDownloading) {
                                                DownloadManager.Query query = new DownloadManager.Query();
                                                query.setFilterById(downloadId);
                                                Cursor c = downloadManager.query(query);
                                                // An empty cursor means the download no longer
                                                // exists, for example after the cancel handler
                                                // removed it, so the loop ends.
                                                if (!c.moveToFirst()) {
                                                    c.close();
                                                    isDownloading = false;
                                                    break;
                                                }
                                                final int so_far = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                                                int total = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                                                // On success the flag is cleared first, making this
                                                // the last pass; the local URI is turned into a
                                                // File, using UriPathUtil when the URI has no path.
                                                if (c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                                                    isDownloading = false;
                                                    Uri downloadedFileUri = Uri.parse(c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)));

                                                    //path 为 null 时从 uri 解析文件路径
                                                    File downloadedFile = new File(downloadedFileUri.getPath() != null ? downloadedFileUri.getPath() : UriPathUtil.getPath(MainActivity.this, downloadedFileUri));
                                                    // The APK is opened only when the file's MD5 equals
                                                    // the md5 string from the server; otherwise the
                                                    // failure toast is shown and the dialog closed.
                                                    if (FileUtils2.getFileMd5(downloadedFile).equals(md5)) {
                                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                            Uri contentUri = FileProvider.getUriForFile(Application.appContext, "cn.norvofen.caption.provider", downloadedFile);
                                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                                                        } else {
                                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                            intent.setDataAndType(downloadedFileUri, "application/vnd.android.package-archive");
                                                        }
                                                        startActivity(intent);
                                                        downloadDialog.dismiss();
                                                    } else {
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                Toast.makeText(MainActivity.this, "下载更新失败", Toast.LENGTH_SHORT).show();
                                                                downloadDialog.dismiss();
                                                            }
                                                        });
                                                    }
                                                }
                                                // A failed download shows the same toast, closes the
                                                // dialog and clears the flag, so the loop ends after
                                                // this pass's progress update.
                                                if (c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_FAILED) {
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Toast.makeText(MainActivity.this, "下载更新失败", Toast.LENGTH_SHORT).show();
                                                            downloadDialog.dismiss();
                                                        }
                                                    });
                                                    isDownloading = false;
                                                }
                                                // Percentage rounded to the nearest integer; e.g.
                                                // 512 of 2048 bytes gives round(25.0) = 25, and 1000
                                                // of 3000 gives round(33.33) = 33.
                                                final int progress = (int) Math.round((so_far * 100.0) / total);
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        downloadProgressBar.setProgress(progress);
                                                        downloadProgressText.setText(progress + "%");
                                                    }
                                                });
                                                // Each pass closes its own cursor before the loop
                                                // re-checks isDownloading.
                                                c.close();
                                            }
                                        }
                                    }).start();
                                    // Cancel clears the flag so the thread exits, closes the
                                    // dialog and removes the download, after which any later query
                                    // returns an empty cursor.
                                    cancelText.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            isDownloading = false;
                                            downloadDialog.dismiss();
                                            downloadManager.remove(downloadId);
                                        }
                                    });
                                    // Once the download is queued, the update dialog gives way to
                                    // the progress dialog.
                                    updateDialog.dismiss();
                                    downloadDialog.show();
                                }
                            });
                            // onCreate and onResume both call checkUpdate when the activity
                            // starts, so two responses can arrive; this check keeps the second
                            // from calling show on a dialog already visible.
                            if (!updateDialog.isShowing()) {
                                updateDialog.show();
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(LOG_TAG, "onFailure: ", t);
            }
        });
    }

    /**
     * Re-checks on each resume with optional prompts off, and skips the check while a download is
     * polling so its dialogs are left alone; then repeats the page-change call for the current
     * item.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isDownloading) {
            checkUpdate(false);
        }
        pagerAdapter.a(viewPager.getCurrentItem()).b(true);
    }

    /**
     * Stops an active poll and removes its download so the thread does not keep running after the
     * activity is gone, then dismisses both dialogs, which are tied to this activity's window.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isDownloading) {
            isDownloading = false;
            downloadDialog.dismiss();
            downloadManager.remove(downloadId);
        }
        if (downloadDialog != null) {
            downloadDialog.dismiss();
        }
        if (updateDialog != null) {
            updateDialog.dismiss();
        }
    }
}
