/*
 * Binds each ClipEditInfo into a project card: title, type icon, cover, status overlay, duration
 * and date, plus either a more button or a selection mark. convert computes a status code with
 * getItemState and passes it to bindStatus, which draws the overlay. bindThumbnail recomputes the
 * same code to choose the cover source. Codes 1 to 5 come from clip projects, 11 to 13 from type 1
 * and 21 to 23 from type 2, with 0 meaning no overlay. setEditMode flips editMode and rebinds
 * every row, swapping the more button for the selection mark.
 */
package adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.base.utils.DateUtils;
import ai.ixtero.caption.base.utils.TimeFormatUtils;
import ai.ixtero.caption.comm.manager.ThumbnailManager;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.ClipItemInfo;
import cn.norvofen.caption.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.List;

public class ClipEditAdapter extends BaseQuickAdapter<ClipEditInfo, BaseViewHolder> {

    /**
     * Read on each bind by convert; change it through setEditMode so that visible rows are
     * rebound.
     */
    public boolean editMode = false;

    public ClipEditAdapter(int layoutResId, @Nullable List<ClipEditInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ClipEditInfo item) {
        // Registers the more button so its taps reach the item-child-click listener instead of the
        // whole-item click.
        addChildClickViewIds(R.id.more);

        // Only a name exactly equal to "Untitled" is swapped for the localized untitled string;
        // every other name is shown as stored.
        helper.setText(R.id.name,
                "Untitled".equals(item.getProjectName()) ? getContext().getString(R.string.untitled) : item.getProjectName()
        );

        // Default mask colour for the row; bindThumbnail and bindStatus run after this and may
        // replace it.
        helper.setBackgroundColor(R.id.mask, Color.parseColor("#90000000"));

        // Type 2 gets the video icon, type 1 the image icon, and any other type the clip icon.
        if (item.getType() == 2) {
            helper.setImageResource(R.id.typeIcon, R.drawable.ictypeaigcvideo);
        } else if (item.getType() == 1) {
            helper.setImageResource(R.id.typeIcon, R.drawable.ictypeaigcimage);
        } else {
            helper.setImageResource(R.id.typeIcon, R.drawable.ictypeclip);
        }


        int status = getItemState(item);

        // bindStatus runs after bindThumbnail, so for any non-zero code its mask colour replaces
        // the transparent one bindThumbnail may set.
        bindThumbnail(helper, item);
        bindStatus(helper, status);
        bindDuration(helper, item);

        helper.setText(R.id.time, formatTime(item));

        // In edit mode the select icon replaces the more button and reflects item.isSelect();
        // otherwise the select icon is hidden.
        if (editMode) {
            helper.setVisible(R.id.more, false);
            helper.setVisible(R.id.select, true);
            if (item.isSelect()) {
                helper.setImageResource(R.id.select, R.drawable.icselected);
            } else {
                helper.setImageResource(R.id.select, R.drawable.icunselected);
            }
        } else {
            helper.setVisible(R.id.more, true);
            helper.setVisible(R.id.select, false);
        }
    }

    // 计算条目的显示状态码，0 表示不显示蒙层
    public int getItemState(ClipEditInfo item) {

        // A null item is reported as failed (5).
        if (item == null) {
            return 5;
        }

        // Type 1 maps state 0, 1 and 3 to 11, 12 and 13; any other state, for example 2, gives 0
        // and no overlay.
        if (item.getType() == 1) {
            if (item.getState() == 0) {
                return 11;
            } else if (item.getState() == 1) {
                return 12;
            } else if (item.getState() == 3) {
                return 13;
            } else {
                return 0;
            }
        } else if (item.getType() == 2) {
            // Type 2 maps state 0 to 21, states 1 and 4 both to 22, and state 21 to 23; other
            // states give 0.
            if (item.getState() == 0) {
                return 21;
            } else if (item.getState() == 1 || item.getState() == 4) {
                return 22;
            } else if (item.getState() == 21) {
                return 23;
            } else {
                return 0;
            }
        } else {
            // Any other type is treated as a clip project; without video data it counts as failed
            // (5).
            if (item.getVideo() == null || item.getVideo().isEmpty()) {
                return 5;
            }
            // Takes the clip list of the first track group; only its first clip is examined below.
            List<ClipItemInfo> videoTracks = item.getVideo().getTracks().get(0).getTracks();

            // State 1 is checked before the clip list, so a processing project with no clips still
            // shows processing rather than failed.
            if (item.getState() == 1) {
                return 1;
            }
            if (videoTracks.isEmpty()) {
                return 5;
            }
            ClipItemInfo clipItem = videoTracks.get(0);
            // The first clip's videoState of -1, -2 or -3 maps to 2, 3 or 4.
            if (clipItem.getVideoState() == -1) {
                return 2;
            }
            if (clipItem.getVideoState() == -2) {
                return 3;
            }
            if (clipItem.getVideoState() == -3) {
                return 4;
            }
            // resourceState 0 or 3 gives 0, anything else gives 5. Trace: type 0, state 2, first
            // clip videoState 0, resourceState 3 gives 0, so no overlay.
            if (item.getResourceState() != 0 && item.getResourceState() != 3) {
                return 5;
            } else {
                return 0;
            }
        }
    }

    public final String formatTime(ClipEditInfo item) {
        // A positive stored creation time wins over any file date.
        if (item.getCreateTime() > 0) {
            return DateUtils.formatDate(item.getCreateTime(), "MM-dd HH:mm");
        }
        if (!TextUtils.isEmpty(item.getPath())) {
            // Files.readAttributes needs API 26, so older devices use File.lastModified instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                BasicFileAttributes attr = null;
                try {
                    attr = Files.readAttributes(Paths.get(item.getPath()), BasicFileAttributes.class);
                } catch (Exception ignored) {
                    // ignored
                }
                // If reading failed, attr stays null and the method falls through to the empty
                // string; this branch has no lastModified fallback.
                if (attr != null) {
                    return DateUtils.formatDate(attr.creationTime().toInstant().toEpochMilli(), "MM-dd HH:mm");
                }
            } else {
                // File.lastModified returns 0 for a missing file, and that 0 is still passed to
                // formatDate.
                File file = new File(item.getPath());
                return DateUtils.formatDate(file.lastModified(), "MM-dd HH:mm");
            }
        }
        return "";
    }

    /**
     * Returns the first non-empty thumb path in list order: for clips with paths "", "a.jpg" and
     * "b.jpg" it returns "a.jpg"; a null or empty list, or no path at all, gives "".
     */
    public final String getThumbnailPath(List<ClipItemInfo> clipItemInfo) {
        if (clipItemInfo == null || clipItemInfo.isEmpty()) {
            return "";
        }
        for (ClipItemInfo itemInfo : clipItemInfo) {
            if (!TextUtils.isEmpty(itemInfo.getThumbPath())) {
                return itemInfo.getThumbPath();
            }
        }
        return "";
    }

    public void setEditMode(boolean isEditMode) {
        editMode = isEditMode;
        // Rebinds all rows so every visible card switches between the more button and the
        // selection mark.
        notifyDataSetChanged();
    }

    /**
     * Picks the cover in priority order: the project's own thumbnail, then a source derived from
     * the first clip of the first track group; status is recomputed here with getItemState.
     */
    public final void bindThumbnail(BaseViewHolder helper, ClipEditInfo item) {
        if (!TextUtils.isEmpty(item.getThumbnail())) {
            Glide.with(helper.itemView)
                    .load(item.getThumbnail())
                    .placeholder(R.drawable.placeholder)
                    .into((ImageView) helper.getView(R.id.cover));
            return;
        }

        if (item.getVideo() == null || item.getVideo().isEmpty()) {
            // Without video data a fixed string is passed as the Glide model together with the
            // placeholder.
            Glide.with(helper.itemView)
                    .load("xxx")
                    .placeholder(R.drawable.placeholder)
                    .into((ImageView) helper.getView(R.id.cover));
            return;
        }

        List<ClipItemInfo> videoTracks = item.getVideo().getTracks().get(0).getTracks();
        // An empty clip list returns without touching the cover.
        if (videoTracks.isEmpty()) {
            return;
        }

        ClipItemInfo mainClip = videoTracks.get(0);
        int status = getItemState(item);

        // When no clip has a thumb path, types 3 and 1 load the first clip's file as a bitmap;
        // other types clear the mask and show the placeholder.
        if (TextUtils.isEmpty(getThumbnailPath(videoTracks))) {
            if (mainClip.getType() == 3 || mainClip.getType() == 1) {
                Glide.with(helper.itemView)
                        .asBitmap()
                        .load(mainClip.getFilePath())
                        .placeholder(R.drawable.placeholder)
                        .into((ImageView) helper.getView(R.id.cover));
            } else {
                helper.setBackgroundColor(R.id.mask, Color.TRANSPARENT);
                ((ImageView) helper.getView(R.id.cover)).setImageResource(R.drawable.placeholder);
            }

            // Asks ThumbnailManager for a thumbnail of the first clip, passing its clip start time
            // multiplied by 1000 as a long; this repeats on every bind while no clip has a thumb
            // path.
            ThumbnailManager.getInstance().generateThumbnail(
                    mainClip.getFilePath(),
                    mainClip.getClipStartTime() * 1000L
            );
        } else {
            // A failed project (5) shows the placeholder on a transparent mask even though a thumb
            // path exists.
            if (status == 5) {
                helper.setBackgroundColor(R.id.mask, Color.TRANSPARENT);
                ((ImageView) helper.getView(R.id.cover)).setImageResource(R.drawable.placeholder);
            } else {
                RequestBuilder glide = Glide.with(helper.itemView)
                        .asBitmap();

                // Glide's frame takes microseconds, so 1000 * 1000L asks for the frame at one
                // second of a type 0 clip with no overlay. Other cases load the first clip's own
                // thumb path. The raw RequestBuilder makes frame and placeholder return the erased
                // options type, hence the casts.
                if (mainClip.getType() == 0 && status == 0) {
                    ((RequestBuilder) glide.frame(1000 * 1000L)).load(mainClip.getFilePath());
                } else {
                    glide.load(mainClip.getThumbPath());
                }

                ((RequestBuilder) glide.placeholder(R.drawable.placeholder))
                        .into((ImageView) helper.getView(R.id.cover));
            }
        }
    }

    /**
     * Turns a code from getItemState into the overlay. Codes 1, 12 and 22 show a progress view
     * with processing text on the darker mask. Code 2 shows progress with waiting text on a clear
     * mask. Codes 3, 4, 5, 11, 13, 23 and 21 show an icon and text on a clear mask.
     */
    public final void bindStatus(BaseViewHolder helper, int status) {
        if (status == 1) {
            helper.setVisible(R.id.mask, true);
            helper.setVisible(R.id.progress, true);
            helper.setVisible(R.id.statusIcon, false);
            helper.setText(R.id.statusText, R.string.statusProcessing);
            helper.setBackgroundColor(R.id.mask, Color.parseColor("#90000000"));
            helper.setTextColor(R.id.statusText, getContext().getColor(R.color.statusProcessingText));
        } else if (status == 2) {
            helper.setVisible(R.id.mask, true);
            helper.setVisible(R.id.progress, true);
            helper.setVisible(R.id.statusIcon, false);
            helper.setText(R.id.statusText, R.string.statusWaiting);
            helper.setBackgroundColor(R.id.mask, Color.parseColor("#00000000"));
            helper.setTextColor(R.id.statusText, getContext().getColor(R.color.statusProcessingText));
        } else if (status == 3) {
            helper.setVisible(R.id.mask, true);
            helper.setVisible(R.id.progress, false);
            helper.setVisible(R.id.statusIcon, true);
            helper.setImageResource(R.id.statusIcon, R.drawable.icstatuspending);
            helper.setText(R.id.statusText, R.string.statusPending);
            helper.setBackgroundColor(R.id.mask, Color.parseColor("#00000000"));
            helper.setTextColor(R.id.statusText, getContext().getColor(R.color.statusPendingText));
        } else if (status == 4) {
            helper.setVisible(R.id.mask, true);
            helper.setVisible(R.id.progress, false);
            helper.setVisible(R.id.statusIcon, true);
            helper.setImageResource(R.id.statusIcon, R.drawable.icstatuspaused);
            helper.setText(R.id.statusText, R.string.statusPaused);
            helper.setBackgroundColor(R.id.mask, Color.parseColor("#00000000"));
            helper.setTextColor(R.id.statusText, getContext().getColor(R.color.statusPausedText));
        } else if (status == 5) {
            helper.setVisible(R.id.mask, true);
            helper.setVisible(R.id.progress, false);
            helper.setVisible(R.id.statusIcon, true);
            helper.setImageResource(R.id.statusIcon, R.drawable.icstatusfailed);
            helper.setText(R.id.statusText, R.string.statusFailed);
            helper.setTextColor(R.id.statusText, getContext().getColor(R.color.statusFailedText));
            helper.setBackgroundColor(R.id.mask, Color.parseColor("#00000000"));
        } else if (status == 11) {
            helper.setVisible(R.id.mask, true);
            helper.setVisible(R.id.progress, false);
            helper.setVisible(R.id.statusIcon, true);
            helper.setImageResource(R.id.statusIcon, R.drawable.icstatusidle);
            helper.setText(R.id.statusText, R.string.statusIdle);
            helper.setTextColor(R.id.statusText, getContext().getColor(R.color.statusIdleText));
            helper.setBackgroundColor(R.id.mask, Color.parseColor("#00000000"));
        } else if (status == 12 || status == 22) {
            helper.setVisible(R.id.mask, true);
            helper.setVisible(R.id.progress, true);
            helper.setVisible(R.id.statusIcon, false);
            helper.setText(R.id.statusText, R.string.statusProcessing);
            helper.setTextColor(R.id.statusText, getContext().getColor(R.color.statusProcessingText));
            helper.setBackgroundColor(R.id.mask, Color.parseColor("#90000000"));
        } else if (status == 13 || status == 23) {
            helper.setVisible(R.id.mask, true);
            helper.setVisible(R.id.progress, false);
            helper.setVisible(R.id.statusIcon, true);
            helper.setImageResource(R.id.statusIcon, R.drawable.icstatusfailed);
            helper.setText(R.id.statusText, R.string.statusGenerateFailed);
            helper.setTextColor(R.id.statusText, getContext().getColor(R.color.statusFailedText));
            helper.setBackgroundColor(R.id.mask, Color.parseColor("#00000000"));
        } else if (status == 21) {
            helper.setVisible(R.id.mask, true);
            helper.setVisible(R.id.progress, false);
            helper.setVisible(R.id.statusIcon, true);
            helper.setImageResource(R.id.statusIcon, R.drawable.icstatusvideoidle);
            helper.setText(R.id.statusText, R.string.statusVideoIdle);
            helper.setBackgroundColor(R.id.mask, Color.parseColor("#00000000"));
            helper.setTextColor(R.id.statusText, getContext().getColor(R.color.statusFailedText));
        } else {

            // Code 0 and any code not listed above only hide the mask; progress, icon and text are
            // left as they were.
            helper.setVisible(R.id.mask, false);
        }
    }

    public final void bindDuration(BaseViewHolder helper, ClipEditInfo item) {
        // Type 2 items hide the duration unless their state is 5; every other item shows it.
        if (item.getType() == 2 && item.getState() != 5) {
            helper.setVisible(R.id.duration, false);
        } else {
            helper.setVisible(R.id.duration, true);
        }


        // The first track's duration is divided by 1000 and rounded up: 1500 gives 2, 2000 gives
        // 2, 2001 gives 3. Without tracks the text is left unchanged.
        if (item.getVideo() != null && item.getVideo().getTracks() != null && !item.getVideo().getTracks().isEmpty()) {
            helper.setText(R.id.duration,
                    TimeFormatUtils.formatDuration((long) Math.ceil((item.getVideo().getTracks().get(0).getDuration() * (float) 1 / 1000))));
        }
    }
}
