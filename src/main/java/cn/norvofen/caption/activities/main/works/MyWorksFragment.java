/*
 * Lists the works from DBManager.queryAllWorks and opens the tapped one in the caption editor. The
 * list is reread when the view is made, on each resume and when a new order is paid. rows holds
 * the labels the adapter shows and works the Works at the same index, so the click position picks
 * the work.
 */
package cn.norvofen.caption.activities.main.works;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import cn.norvofen.caption.R;
import cn.norvofen.caption.activities.editcaption.EditCaptionActivity;
import cn.norvofen.caption.db.DBManager;
import cn.norvofen.caption.db.Works;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The user's caption works (the Works rows stored when an order was paid), newest first. */
public class MyWorksFragment extends Fragment {

    private ListView listView;
    private final List<String> rows = new ArrayList<>();
    private final List<Works> works = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_works_list, container, false);
        listView = root.findViewById(R.id.lv_works);
        listView.setEmptyView(root.findViewById(R.id.tv_works_empty));
        adapter = new ArrayAdapter<>(requireContext(), R.layout.item_works, R.id.tv_works_title, rows);
        listView.setAdapter(adapter);
        // Positions match because loadWorks fills works and rows together.
        listView.setOnItemClickListener((parent, view, position, id) -> openWork(works.get(position)));
        loadWorks();
        return root;
    }

    /**
     * A work whose captions have arrived opens in the caption editor (request 3: MainActivity shows
     * the finished videos when an export closes it); one still being recognised says so.
     */
    private void openWork(Works work) {
        String captions = work.getSrtJsonLocalPath();
        // A null caption path, or a file not yet on disk, means recognition has not finished.
        if (captions == null || !new File(captions).isFile()) {
            Toast.makeText(requireContext(), R.string.old_works_recognising, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(requireContext(), EditCaptionActivity.class);
        // The editor finds the work by this orderId extra.
        intent.putExtra("orderId", work.getOrderId());
        // Started from the activity so that MainActivity receives request code 3 unchanged.
        requireActivity().startActivityForResult(intent, 3);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadWorks();
    }

    /** Called when an order was just paid: the list is read again. */
    public void newOrderCreated() {
        loadWorks();
    }

    private void loadWorks() {
        // Before onCreateView there is no adapter, so a call from newOrderCreated or onResume does
        // nothing.
        if (adapter == null) {
            return;
        }
        rows.clear();
        works.clear();
        List<Works> stored = DBManager.getInstance().queryAllWorks();
        if (stored != null) {
            works.addAll(stored);
            for (Works w : stored) {
                String path = w.getVideoPath();
                // The label is the video's file name, or the order id when the work has no video
                // path.
                rows.add(path == null ? String.valueOf(w.getOrderId()) : new File(path).getName());
            }
        }
        adapter.notifyDataSetChanged();
    }
}
