/*
 * Previews one video file passed as a parcelable extra, and closes at once with a toast if the
 * file cannot be found. It reuses or adds the preview fragment in contentFrame and builds a
 * presenter from the fragment, the video and the purpose extra. The direct-edit button, which
 * starts editing through that presenter, is shown only for purpose 0.
 */
package cn.norvofen.caption.activities.videopreview;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import cn.norvofen.caption.R;
import cn.norvofen.caption.activities.BaseActivity;
import cn.norvofen.caption.activities.FragmentNavigator;
import cn.norvofen.caption.models.MediaFile;
import cn.norvofen.caption.utils.AnalyticsTracker;

import java.io.File;

public class VideoPreviewActivity extends BaseActivity {

    public static final String EXTRA_VIDEO_FILE = "video_file";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_preview);

        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorBackground));
        View decor = getWindow().getDecorView();
        // Clearing SYSTEM_UI_FLAG_LIGHT_STATUS_BAR keeps the status bar icons light against the
        // background colour set just above.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        MediaFile video = new MediaFile();
        // The extra is read when the new MediaFile has no uri. The activity then finishes if the
        // extra is absent, has no uri, or names a path with no file on disk.
        if (video.getUri() == null) {
            video = this.getIntent().getExtras().getParcelable(EXTRA_VIDEO_FILE);
            if (video == null || video.getUri() == null) {
                Toast.makeText(this, getString(R.string.cannot_load_video), Toast.LENGTH_SHORT).show();
                finish();
                return;
            } else {
                File file = new File(video.getPath());

                if (!file.exists()) {
                    Toast.makeText(this, getString(R.string.cannot_load_video), Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
            }
        }

        // After recreation the fragment manager still holds the earlier fragment, so a new one is
        // added only when none is found.
        VideoPreviewFragment videoPreviewFragment = (VideoPreviewFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (videoPreviewFragment == null) {
            videoPreviewFragment = VideoPreviewFragment.newInstance();
            FragmentNavigator.addFragment(getSupportFragmentManager(), videoPreviewFragment, R.id.contentFrame);
        }

        // Defaults to 0, so a caller that sets no purpose gets the direct-edit button.
        int purpose = getIntent().getIntExtra("EXTRA_PURPOSE", 0);

        // Create the presenter
        VideoPreviewPresenter presenter = new VideoPreviewPresenter(videoPreviewFragment, video, purpose);

        // Values other than 0 and 1 leave the button as the layout declares it.
        if (purpose == 0) {

            findViewById(R.id.direct_edit).setVisibility(View.VISIBLE);
        } else if (purpose == 1) {
            findViewById(R.id.direct_edit).setVisibility(View.GONE);
        }

        findViewById(R.id.direct_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.track("clickDirectEditWin");
                // The listener captures the presenter built above, so each click goes to that one
                // instance.
                presenter.startEditing(2);
            }
        });

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 预览视频时保持屏幕常亮
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
