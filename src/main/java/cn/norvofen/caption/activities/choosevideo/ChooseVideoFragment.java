/*
 * Inflates two lists: the videos, whose rows show file names, and the albums, whose rows show
 * album names. The presenter fills both, and a tap on a video row maps back to a MediaFile by
 * position, because the videos list is kept in the same order as the adapter's rows.
 */
package cn.norvofen.caption.activities.choosevideo;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import cn.norvofen.caption.R;
import cn.norvofen.caption.activities.videopreview.VideoPreviewActivity;
import cn.norvofen.caption.models.MediaFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The picker's list of videos and its album list. A tap on a video opens its preview: request 2
 * when the picker was opened to start a caption job (purpose 0), request 8 when another screen
 * only wants a file (purpose 1); ChooseVideoActivity answers both.
 */
public class ChooseVideoFragment extends Fragment {

    private ChooseVideoPresenter presenter;
    /**
     * Kept row-for-row with videoAdapter, so a tapped position indexes this list.
     */
    private final List<MediaFile> videos = new ArrayList<>();
    private ArrayAdapter<String> videoAdapter;
    private ArrayAdapter<String> albumAdapter;
    private ListView albumList;

    public static ChooseVideoFragment newInstance() {
        return new ChooseVideoFragment();
    }

    public void setPresenter(ChooseVideoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_choose_video, container, false);
        ListView videoList = root.findViewById(R.id.lv_videos);
        videoList.setEmptyView(root.findViewById(R.id.tv_videos_empty));
        videoAdapter = new ArrayAdapter<>(requireContext(), R.layout.item_choose_video, R.id.tv_video_name);
        videoList.setAdapter(videoAdapter);
        videoList.setOnItemClickListener((parent, view, position, id) -> openPreview(videos.get(position)));

        albumList = root.findViewById(R.id.lv_albums);
        albumAdapter = new ArrayAdapter<>(requireContext(), R.layout.item_choose_video, R.id.tv_video_name);
        albumList.setAdapter(albumAdapter);
        albumList.setOnItemClickListener((parent, view, position, id) ->
                presenter.selectAlbum(position == 0 ? null : albumAdapter.getItem(position)));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must be set before the view is created, or no videos are ever loaded.
        if (presenter != null) {
            presenter.start(requireContext().getContentResolver());
        }
    }

    public void showVideos(List<MediaFile> list) {
        videos.clear();
        videos.addAll(list);
        // Before the views exist the list is still stored, but no rows are shown.
        if (videoAdapter == null) {
            return;
        }
        videoAdapter.clear();
        for (MediaFile video : videos) {
            // Only the file name is shown, not the full path.
            videoAdapter.add(new File(video.getPath()).getName());
        }
    }

    public void showAlbumNames(List<String> names) {
        // getString needs the fragment to be attached, hence the isAdded check.
        if (albumAdapter == null || !isAdded()) {
            return;
        }
        albumAdapter.clear();
        albumAdapter.add(getString(R.string.old_all_videos));
        albumAdapter.addAll(names);
    }

    public void setAlbumListVisible(boolean visible) {
        if (albumList != null) {
            albumList.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void openPreview(MediaFile video) {
        // Without the extra the purpose is 0, and the tap starts a caption job.
        int purpose = requireActivity().getIntent().getIntExtra("EXTRA_PURPOSE", 0);
        Intent intent = new Intent(getActivity(), VideoPreviewActivity.class);
        intent.putExtra(VideoPreviewActivity.EXTRA_VIDEO_FILE, video);
        intent.putExtra("EXTRA_PURPOSE", purpose);
        // started from the activity so that its onActivityResult sees the request code as it is
        requireActivity().startActivityForResult(intent, purpose == 1 ? 8 : 2);
    }
}
