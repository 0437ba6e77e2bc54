/*
 * Lists every entry of the current user's export folder by name and opens the tapped file's detail
 * screen. The rows and videos lists are filled together in the same order, so a row's position
 * indexes its file, and both are refilled on each load.
 */
package cn.norvofen.caption.activities.main.works;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import cn.norvofen.caption.R;
import cn.norvofen.caption.activities.ProductDetailActivity;
import cn.norvofen.caption.manager.SessionManager;
import cn.norvofen.caption.models.MediaFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The videos the user exported (files under DCIM/huiying/<userId>/, where the export writes them). */
public class FinishedWorksFragment extends Fragment {

    /**
     * Labels shown by the adapter; the entry at the same index in videos is the file behind the
     * label.
     */
    private final List<String> rows = new ArrayList<>();
    private final List<File> videos = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_works_list, container, false);
        ListView listView = root.findViewById(R.id.lv_works);
        listView.setEmptyView(root.findViewById(R.id.tv_works_empty));
        adapter = new ArrayAdapter<>(requireContext(), R.layout.item_works, R.id.tv_works_title, rows);
        listView.setAdapter(adapter);
        // A finished video opens its detail screen, where it plays and is shared.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            File video = videos.get(position);
            startActivity(new Intent(requireContext(), ProductDetailActivity.class)
                    .putExtra("video_file", new MediaFile(Uri.fromFile(video), video.getAbsolutePath())));
        });
        loadVideos();
        return root;
    }

    /** Called after a finished video was deleted: the list is read again. */
    public void onDeleteFile() {
        loadVideos();
    }

    private void loadVideos() {
        // Before the view exists, or after detach, there is nothing to fill.
        if (adapter == null || getContext() == null) {
            return;
        }
        rows.clear();
        videos.clear();
        // The path contains the current userId, so each account reads its own folder.
        File[] files = new File(Environment.getExternalStorageDirectory().getPath() + "/" + Environment.DIRECTORY_DCIM
                + "/huiying/" + SessionManager.userId).listFiles();
        // listFiles gives null when the folder is missing or unreadable; the list then shows its
        // empty view. No entry is filtered out.
        if (files != null) {
            for (File f : files) {
                rows.add(f.getName());
                videos.add(f);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
