/*
 * Hosts the OCR screen. It styles the status bar, places an OcrFragment built from the MediaFile
 * passed under EXTRA_VIDEO_FILE into contentFrame, and wires a video-course link that opens a web
 * page and then reports the click.
 */
package cn.norvofen.caption.activities.ocr;

import androidx.annotation.Nullable;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.norvofen.caption.R;
import cn.norvofen.caption.activities.BaseActivity;
import cn.norvofen.caption.activities.FragmentNavigator;
import cn.norvofen.caption.activities.webview.BannerWebViewActivity;
import cn.norvofen.caption.models.MediaFile;
import cn.norvofen.caption.utils.AnalyticsTracker;
import cn.norvofen.caption.utils.UrlConfig;

public class OcrActivity extends BaseActivity {
    public static final String EXTRA_VIDEO_FILE = "video_file";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ocr);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorBackground));
        View view = getWindow().getDecorView();
        // Clearing only the light-status-bar bit keeps the other system UI flags and requests
        // light status bar icons over the background colour.
        view.setSystemUiVisibility(view.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        OcrFragment ocrFragment = (OcrFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);

        MediaFile file = getIntent().getParcelableExtra(EXTRA_VIDEO_FILE);

        // After recreation the fragment manager restores the earlier fragment, so a new one is
        // built only when none is found, and the intent extra then goes unused.
        if (ocrFragment == null) {
            ocrFragment = OcrFragment.newInstance(file);
            FragmentNavigator.addFragment(getSupportFragmentManager(), ocrFragment, R.id.contentFrame);
        }

        View videoCourseView = findViewById(R.id.tv_video_course);
        videoCourseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(OcrActivity.this, BannerWebViewActivity.class);
                intent.putExtra("URL", UrlConfig.getVideoCourseUrl());
                startActivity(intent);
                AnalyticsTracker.reportVideoCourseClick();
            }
        });
    }
}
