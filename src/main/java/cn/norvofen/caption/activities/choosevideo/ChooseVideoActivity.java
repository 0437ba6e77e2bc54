/*
 * Hosts the video-picking fragment in contentFrame and wraps it in a ChooseVideoPresenter, reusing
 * a fragment already in the fragment manager instead of adding a second one. The toolbar's select
 * bar toggles an album list through the presenter, and the arrow icon's rotation doubles as the
 * record of whether that list is shown: 90 degrees when shown, 270 when hidden. When request 2 or
 * 8 returns RESULT_OK, the activity finishes with its own OK result; for request 8 it forwards
 * four extras from the returned data.
 */
package cn.norvofen.caption.activities.choosevideo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import cn.norvofen.caption.R;
import cn.norvofen.caption.activities.BaseActivity;
import cn.norvofen.caption.activities.FragmentNavigator;
import cn.norvofen.caption.models.MediaFile;
import cn.norvofen.caption.utils.AnalyticsTracker;

public class ChooseVideoActivity extends BaseActivity {

    private ChooseVideoPresenter presenter;

    private TextView titleText;
    private ImageView arrowIcon;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    public void showAlbumList() {
        // The 90-degree target rotation is what the select bar's click handler later reads to
        // decide the list is shown.
        arrowIcon.animate().rotation(90).setDuration(200).start();
        presenter.showAlbums();
    }

    public void hideAlbumList() {
        // Rotating to 270 marks the list as hidden for the next toggle.
        arrowIcon.animate().rotation(270).setDuration(200).start();
        presenter.hideAlbums();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_video);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorCaptionBlack));
        Window window = getWindow();
        View decorView = window.getDecorView();
        // Clears only bit 0x00002000 of the current system UI visibility and keeps all other
        // flags.
        int option = decorView.getSystemUiVisibility() & ~(0x00002000);
        decorView.setSystemUiVisibility(option);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The native title is blanked because titleText shows the title; the up button is routed
        // through onSupportNavigateUp to onBackPressed.
        actionBar.setTitle("");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        titleText = findViewById(R.id.toolbar_title);
        arrowIcon = findViewById(R.id.iv_album_arrow);

        // A fragment already in the container is reused, so recreating the activity does not stack
        // a second one.
        ChooseVideoFragment fragment = (ChooseVideoFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = ChooseVideoFragment.newInstance();
            FragmentNavigator.addFragment(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
        presenter = new ChooseVideoPresenter(fragment);

        View selectBar = findViewById(R.id.layout_select_album);
        selectBar.setOnClickListener(v -> {
            AnalyticsTracker.trackSelectAlbumClick();
            // A rotation of 90 degrees means the album list is currently shown
            if (arrowIcon.getRotation() == 90) {
                hideAlbumList();
            } else {
                showAlbumList();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 2 && resultCode == RESULT_OK) {
            // Request 2 finishes with RESULT_OK and no data.
            setResult(RESULT_OK);
            finish();
        } else if (requestCode == 8 && resultCode == RESULT_OK) {
            // For request 8, data must be non-null; a missing file id is forwarded as 0 and
            // missing string or parcelable extras as null.
            Intent result = new Intent();
            result.putExtra("extra_file_id", data.getLongExtra("extra_file_id", 0));
            result.putExtra("extra_video_name", data.getStringExtra("extra_video_name"));
            result.putExtra("extra_video_file", (MediaFile) data.getParcelableExtra("extra_video_file"));
            result.putExtra("extra_video_md5", data.getStringExtra("extra_video_md5"));
            setResult(RESULT_OK, result);
            finish();
        }
    }
}
