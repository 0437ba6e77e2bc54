/*
 * Plays the picked video in a VideoView that starts once prepared, and hands the next button, the
 * pay result and teardown to VideoPreviewPresenter. The presenter reports upload progress and
 * failure back through showUploadProgress and showUploadFailed. It has to be set before
 * onCreateView for the video to load, and before the next button is tapped.
 */
package cn.norvofen.caption.activities.videopreview;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.norvofen.caption.R;
import cn.norvofen.caption.utils.AnalyticsTracker;

/** Plays the picked video; its next button uploads it and goes on to captions (speech recognition). */
public class VideoPreviewFragment extends Fragment {

    private VideoPreviewPresenter presenter;
    private TextView progressText;

    public static VideoPreviewFragment newInstance() {
        return new VideoPreviewFragment();
    }

    public void setPresenter(VideoPreviewPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_video_preview, container, false);
        progressText = root.findViewById(R.id.tv_upload_progress);
        VideoView player = root.findViewById(R.id.vv_video_preview);
        // Without a presenter the player gets no video.
        if (presenter != null) {
            player.setVideoPath(presenter.getVideo().getPath());
            player.setOnPreparedListener(mp -> player.start());
        }
        root.findViewById(R.id.tv_next).setOnClickListener(v -> {
            AnalyticsTracker.track("clickVideoPreviewNext");
            presenter.startEditing(1);
        });
        return root;
    }

    public void showUploadProgress(int progress) {
        progressText.setVisibility(View.VISIBLE);
        // Progress 42 shows the uploading text followed by " 42%".
        progressText.setText(getString(R.string.text_submit_uploading) + " " + progress + "%");
    }

    public void showUploadFailed() {
        // The progress line is hidden before the failure toast.
        progressText.setVisibility(View.GONE);
        Toast.makeText(requireContext(), getString(R.string.failed), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the pay request's result reaches the presenter; other request codes are ignored
        // here.
        if (requestCode == VideoPreviewPresenter.REQUEST_PAY) {
            presenter.onPayResult(resultCode);
        }
    }

    @Override
    public void onDestroy() {
        // Release runs before the super call, so pending presenter work stops as the fragment is
        // destroyed.
        if (presenter != null) {
            presenter.release();
        }
        super.onDestroy();
    }
}
