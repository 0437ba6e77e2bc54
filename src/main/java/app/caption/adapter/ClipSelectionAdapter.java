/*
 * Binds saved videos to list rows and keeps a multi-select state keyed by each video's uid.
 * convert fills in a row's duration, cover, title and date. In edit mode it shows a selected or
 * unselected mark, read from selectedMap, in place of the more button. toggleSelection,
 * toggleSelectAll and setEditMode change selectedMap and then redraw the whole list, and leaving
 * edit mode clears every selection.
 */
package app.caption.adapter;

import ai.ixtero.caption.base.utils.DateUtils;
import ai.ixtero.caption.base.utils.FileUtil;
import ai.ixtero.caption.base.utils.TimeFormatUtils;
import ai.ixtero.caption.comm.manager.BitmapManager;
import ai.ixtero.caption.comm.utils.UtilExtensionFunctionsKt;
import cn.norvofen.caption.R;

import analytics.Analytics;
import app.caption.db.ReleaseVideo;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClipSelectionAdapter extends BaseQuickAdapter<ReleaseVideo, BaseViewHolder> {

    public boolean editMode = false;
    /**
     * A uid with no entry counts as unselected. Once toggled, an entry holds true or false.
     */
    public Map<Integer, Boolean> selectedMap = new HashMap<>();

    public ClipSelectionAdapter(int layoutResId, @Nullable List<ReleaseVideo> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, final ReleaseVideo video) {

        // The status tag is always hidden. The duration below divides video.duration by 1,000,000
        // and rounds up, so 2,500,000 shows as 3 seconds.
        holder.setGone(R.id.status_tag, true);

        /* 时长 */
        holder.setText(R.id.tv_duration, TimeFormatUtils.formatShortDuration((long) Math.ceil(video.duration * 1.0f / 1000 / 1000)));

        // Uses the cached thumbnail when its file exists. Otherwise Glide loads the video path
        // itself, and the path is passed to BitmapManager.createVideoThumbnail.
        if (!TextUtils.isEmpty(video.thumbPath) && FileUtil.isExistingFile(video.thumbPath)) {
            Glide.with(holder.itemView)
                    .asBitmap()
                    .load(video.thumbPath)
                    .placeholder(R.drawable.default_empty_2)
                    .into((ImageView) holder.getView(R.id.iv_cover));
        } else {
            Glide.with(holder.itemView)
                    .asBitmap()
                    .load(video.url)
                    .placeholder(R.drawable.default_empty_2)
                    .into((ImageView) holder.getView(R.id.iv_cover));
            BitmapManager.getInstance().createVideoThumbnail(video.url);
        }

        /* 标题 */
        if (!TextUtils.isEmpty(video.url)) {
            File uploadFile = new File(video.url);
            // The title is the file name without its extension, cut at the first '_': clip_20.mp4
            // shows as clip. A name with no '_' is shown whole.
            holder.setText(R.id.tv_name, UtilExtensionFunctionsKt.getNameWithoutExtension(uploadFile).split("_")[0]);
        }

        /* 日期 */
        addChildClickViewIds(R.id.btn_more);
        holder.setText(R.id.tv_date, formatCreateTime(video));

        // 选中
        if (editMode) {
            holder.setGone(R.id.btn_more, true);
            holder.setGone(R.id.iv_select, false);

            // A missing entry and a false entry both show the unselected icon.
            if (selectedMap.get(video.uid) != null && Boolean.TRUE.equals(selectedMap.get(video.uid))) {
                holder.setImageResource(R.id.iv_select, R.drawable.ic_selected);
            } else {
                holder.setImageResource(R.id.iv_select, R.drawable.ic_unselected);
            }
        } else {
            holder.setGone(R.id.btn_more, false);
            holder.setGone(R.id.iv_select, true);
        }

    }

    @SuppressLint("NotifyDataSetChanged")
    public void toggleSelection(int uid) {

        // A uid never toggled becomes selected; otherwise its flag flips.
        if (selectedMap.get(uid) == null) {   // 选中
            selectedMap.put(uid, true);
        } else { // 状态转换
            if (Boolean.TRUE.equals(selectedMap.get(uid))) {
                selectedMap.put(uid, false);
            } else {
                selectedMap.put(uid, true);
            }
        }
        // Redraws every row, because the selection mark is read during convert.
        this.notifyDataSetChanged();
    }

    public void setEditMode(boolean isEditMode) {
        this.editMode = isEditMode;

        if (!isEditMode) {
            selectedMap.clear();
        }

        notifyDataSetChanged();
    }

    /* 获取创建时间 */
    public final String formatCreateTime(ReleaseVideo video) {
        // A video with no url gets an empty date. From API 26 the file's creation time is used and
        // any read error gives an empty string; older devices use the file's last-modified time
        // instead.
        if (TextUtils.isEmpty(video.url)) {
            return "";
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            BasicFileAttributes attrs = null;
            try {
                attrs = Files.readAttributes(Paths.get(video.url), BasicFileAttributes.class);
            } catch (Exception e) {
            }

            if (attrs != null) {
                return DateUtils.formatTime(attrs.creationTime().toInstant().toEpochMilli(), "MM-dd HH:mm");
            }
            return "";

        } else {
            File uploadFile = new File(video.url);
            return DateUtils.formatTime(uploadFile.lastModified(), "MM-dd HH:mm");
        }

    }

    public int getSelectedCount() {
        int count = 0;
        for (int key : selectedMap.keySet()) {
            // Counts only true entries. False entries left by toggling off stay in the map.
            if (selectedMap.get(key)) {
                count++;
            }
        }
        return count;
    }

    public Map<Integer, Boolean> getSelectedMap() {
        return selectedMap;
    }

    public void toggleSelectAll() {
        // Selects every row unless every row in the current data is already selected, in which
        // case all of them are set to false. Entries for uids that are not in getData are left
        // untouched.
        boolean allSelected = true;

        for (ReleaseVideo video : getData()) {
            Object flag = selectedMap.get(video.uid);
            if (flag == null || Boolean.FALSE.equals(selectedMap.get(video.uid))) {
                allSelected = false;
                break;
            }
        }

        if (allSelected) {
            // The event name records whether this call deselects or selects all rows.
            Analytics.getInstance().logEvent("clickHomePageDeselectAll");
        } else {
            Analytics.getInstance().logEvent("clickHomePageSelectAll");
        }
        for (ReleaseVideo item : getData()) {
            selectedMap.put(item.uid, !allSelected);
        }
        notifyDataSetChanged();
    }
}
