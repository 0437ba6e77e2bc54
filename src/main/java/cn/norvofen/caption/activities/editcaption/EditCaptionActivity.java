/*
 * Hosts the caption editing screen. It resolves a saved work by orderId, hands the fragment and
 * the video path to a CaptionEditPresenter, and relays results and lifecycle events to that
 * presenter. The fragment calls back through CaptionDisplayListener to switch the toolbar's
 * content, hide it for full-screen layout and query its bounds. Edited caption lists come back as
 * JSON strings, through activity results or a new intent, and Gson parses them into CaptionItem
 * lists for the presenter.
 */
package cn.norvofen.caption.activities.editcaption;

import androidx.annotation.NonNull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import cn.norvofen.caption.R;
import cn.norvofen.caption.activities.BaseActivity;
import cn.norvofen.caption.activities.FragmentNavigator;
import cn.norvofen.caption.activities.VipActivity;
import cn.norvofen.caption.db.DBManager;
import cn.norvofen.caption.db.Works;
import cn.norvofen.caption.models.CaptionItem;
import cn.norvofen.caption.utils.AnalyticsTracker;
import ai.ixtero.caption.base.utils.DensityUtils;
import cn.norvofen.caption.utils.DynamicLyricSupport;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.List;

public class EditCaptionActivity extends BaseActivity implements EditCaptionFragment.CaptionDisplayListener{

    /**
     * Created in onCreate only after the work and its video file are found, so it stays null when
     * the activity finishes early.
     */
    private CaptionEditPresenter presenter;
    private EditCaptionFragment fragment;
    private TextView toolbarTitle;
    private LinearLayout  buyVipLayout;
    /**
     * Database key of the work; kept across recreation through onSaveInstanceState.
     */
    private long              orderId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_caption);

        getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.colorBackground));
        // Clearing the light-status-bar flag gives light status icons against the background color
        // set above.
        getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        if (savedInstanceState == null) {
            // A first launch reads orderId from the intent, defaulting to Long.MIN_VALUE; a
            // recreated activity reads the value it saved.
            orderId = getIntent().getExtras().getLong("orderId", Long.MIN_VALUE);
        } else {
            orderId = savedInstanceState.getLong("orderId");
        }

        Works works = DBManager.getInstance().queryWorksById(orderId);
        // A missing work record or a missing video file shows a toast and finishes before any
        // presenter or listeners are set up.
        if (works == null) {
            Toast.makeText(this, "文件不存在", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        if (!new File(works.getVideoPath()).exists()) {
            Toast.makeText(this, "文件不存在", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // After recreation the fragment manager already holds the fragment in contentFrame, so it
        // is reused rather than added a second time.
        fragment = (EditCaptionFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = EditCaptionFragment.newInstance();
            FragmentNavigator.addFragment(getSupportFragmentManager(),fragment ,R.id.contentFrame);
        }
        // Set on both new and reused fragments, so callbacks reach this activity instance.
        fragment.setEditorListener(this);

        toolbarTitle = findViewById(R.id.toolbar_title);

        presenter = new CaptionEditPresenter(fragment,
                                             orderId,
                                             works.getVideoPath());

        findViewById(R.id.toolbar_export).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackExportClick();
                // Uses getFragment to reach the fragment field from inside the anonymous listener.
                getFragment(EditCaptionActivity.this).checkExportWatermark();
            }
        });

        buyVipLayout = findViewById(R.id.layout_buy_vip);
        buyVipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackEvent("clickBuyVipFromEditCaptionActivity");
                Intent intent = new Intent();
                intent.putExtra("extra_source_page", "edit_caption_activity");
                intent.setClass(EditCaptionActivity.this, VipActivity.class);
                EditCaptionActivity.this.startActivity(intent);
            }
        });

        AnalyticsTracker.trackEditCaptionShown();
    }

    @Override
    public void showToolbar() {
        findViewById(R.id.layout_toolbar).setVisibility(View.VISIBLE);
    }

    @Override
    public void onHide() {
        findViewById(R.id.toolbar_export).setVisibility(View.GONE);
        toolbarTitle.setText(R.string.label_edit_video);
    }

    @Override
    public void onEditSaved() {
        findViewById(R.id.toolbar_export).setVisibility(View.VISIBLE);
        toolbarTitle.setText(R.string.caption_editing);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1: the result carries the edited list as JSON plus a currentTime extra, which is
        // -1 if absent; the presenter both stores and redraws the list.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                String captionListStr = data.getStringExtra("captionListStr");
                Gson gson = new Gson();
                List<CaptionItem> list = gson.fromJson(captionListStr, new TypeToken<List<CaptionItem>>(){}.getType());

                int currentTime = data.getIntExtra("currentTime", -1);
                presenter.updateCaptionList(list, currentTime);
                presenter.refreshCaptions(list);
            }
        } else if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        } else if (requestCode == 4) {
            if (resultCode == Activity.RESULT_OK) {
                String id = data.getStringExtra("ID");
                if (id != null) {
                    presenter.onTemplateSelected(id);
                }
            }
        } else if (requestCode == 6) {
            if (resultCode == Activity.RESULT_OK) {
                // Request 6 updates the list with time -1 and does not call refreshCaptions; any
                // result other than OK is reported as a cancelled edit.
                if (data != null) {
                    String captionListStr = data.getStringExtra("captionListStr");
                    Gson gson = new Gson();
                    List<CaptionItem> list = gson.fromJson(captionListStr, new TypeToken<List<CaptionItem>>(){}.getType());

                    presenter.updateCaptionList(list, -1);
                }
            } else {
                presenter.onCaptionEditCancelled();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When handleBackPress returns true, the work is auto-saved, a toast is shown and the
        // activity closes; otherwise the press goes no further.
        if (fragment.handleBackPress()) {
            presenter.autoSave();
            Toast.makeText(getApplicationContext(), getResources().getText(R.string.toast_auto_save_to_stash), Toast.LENGTH_SHORT).show();
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The null check covers the early finish in onCreate, where no presenter is made.
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation takes the same back path, auto-save included.
        onBackPressed();
        return true;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putLong("orderId", orderId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();

        presenter.setActive(false);
    }

    @Override
    public void onPause() {
        super.onPause();

        // The screen stays on only while the activity is resumed: onResume adds the flag and
        // onPause clears it.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        presenter.setActive(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Checked on each resume, so the buy-VIP entry hides once DynamicLyricSupport reports VIP,
        // for example after returning from VipActivity.
        buyVipLayout.setVisibility(DynamicLyricSupport.isVip() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent == null) {
            return;
        }
        // Parsed the same way as request 1, but the time passed to the presenter is always -1.
        if (intent.hasExtra("captionListStr")) {
            String captionListStr = intent.getStringExtra("captionListStr");
            Gson gson = new Gson();
            List<CaptionItem> list = gson.fromJson(captionListStr, new TypeToken<List<CaptionItem>>(){}.getType());

            presenter.updateCaptionList(list, -1);
            presenter.refreshCaptions(list);
        }
    }

    @Override
    public Rect getCaptionBounds() {
        final int[] locations = new int[2];
        View captionPanel = findViewById(R.id.toolbar);
        captionPanel.getLocationInWindow(locations);
        // The Rect is anchored at the toolbar's top-left in window coordinates; right and bottom
        // are offset from it by the toolbar height.
        return new Rect(locations[0], locations[1], locations[0] + captionPanel.getHeight(), locations[1] + captionPanel.getHeight());
    }

    @Override
    public void onEditFinished() {
        final View toolbarLayout = findViewById(R.id.layout_toolbar);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) toolbarLayout.getLayoutParams();
        // A top margin equal to the status bar height keeps the toolbar below the status bar once
        // the layout draws behind it.
        params.topMargin = DensityUtils.getStatusBarHeight(this);
        toolbarLayout.setLayoutParams(params);

        getWindow().setStatusBarColor(Color.TRANSPARENT);

        int vi = getWindow().getDecorView().getSystemUiVisibility();
        // LAYOUT_FULLSCREEN together with LAYOUT_STABLE lets content draw under the now
        // transparent status bar.
        vi |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        vi |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        getWindow().getDecorView().setSystemUiVisibility(vi);

        // The hide is posted, so it runs on a later pass of the main thread, after the margin and
        // window flags above are applied.
        toolbarLayout.post(new Runnable() {
            @Override
            public void run() {
                toolbarLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Static accessor for the fragment field, used by the export click listener.
     */
    public static EditCaptionFragment getFragment(EditCaptionActivity vm) {
        return vm.fragment;
    }
}
