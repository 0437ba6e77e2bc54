/*
 * Binds draft project items into rows with a thumbnail, name, type icon, status overlay, duration
 * and time, plus either a more button or a selection mark depending on edit mode. O drives every
 * bind: it computes a state code once with getItemState, passes it to bindStateViews, and calls
 * loadThumbnail, which computes the same code again to decide between a placeholder, a frame
 * decoded from the clip file or a stored thumbnail. Codes 0 to 5 come from type-0 items and depend
 * on the item state, the first clip's video state and the resource state. Codes 11 to 13 come from
 * all other types. setEditMode rebinds every row when the mode changes.
 */
package app.caption.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.base.utils.DateUtils;
import ai.ixtero.caption.base.utils.TimeFormatUtils;
import ai.ixtero.caption.comm.manager.BitmapManager;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.ClipInfo;
import ai.ixtero.caption.comm.model.ClipItemInfo;
import ai.ixtero.caption.main.ResourceIds;
import ai.ixtero.caption.main.ResourceIds.ViewIds;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import cn.norvofen.caption.R;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.List;

public class ClipEditAdapter extends l5.c<ClipEditInfo, l5.f_2> {

    /**
     * Read on every bind in O; set it through setEditMode, because only that path notifies the
     * adapter so visible rows are redrawn.
     */
    public boolean editMode = false;

    /**
     * data may be null as annotated; layoutResId is the row layout handed to the base adapter.
     */
    public ClipEditAdapter(int layoutResId, @Nullable List<ClipEditInfo> data) {
        super(layoutResId, data);
    }

    @Override
    public void O(@NonNull l5.f_2 helper, ClipEditInfo item) {

        helper.l(ViewIds.viewIdMore);
        // Only the exact literal "Untitled" is replaced by the localised string resource; any
        // other name, null included, is passed on unchanged.
        String projectName = "Untitled".equals(item.getProjectName()) ?
                H.getString(R.string.stringUntitled) : item.getProjectName();

        helper.W(ViewIds.viewIdProjectName, projectName);
        // The overlay gets the semi-transparent black first; loadThumbnail and bindStateViews may
        // set it again later, so this call must stay before them.
        helper.y(ViewIds.viewIdOverlay, Color.parseColor("#90000000"));
        // Type 1 gets its own icon; every other type, including 0, gets the second drawable.
        helper.F(ViewIds.viewIdTypeIcon, item.getType() == 1 ? R.drawable.drawabletypeone : R.drawable.drawabletypeother);
        // Computed once here for bindStateViews; loadThumbnail derives the same value on its own.
        int state = getItemState(item);

        // The thumbnail is loaded before bindStateViews, so the overlay colour chosen for the
        // state replaces any overlay change made while loading the thumbnail.
        loadThumbnail(helper, item);
        bindStateViews(helper, state);
        bindDuration(helper, item);
        helper.W(ViewIds.viewIdTime, getTimeText(item));

        // In edit mode the more button gives way to the selection mark; outside edit mode the mark
        // is hidden whatever isSelect returns.
        if (editMode) {

            helper.a0(ViewIds.viewIdMore, false);
            helper.a0(ViewIds.viewIdSelect, true);

            if (item.isSelect()) {

                helper.F(ViewIds.viewIdSelect, ResourceIds.DrawableIds.drawableSelected);

            } else {

                helper.F(ViewIds.viewIdSelect, ResourceIds.DrawableIds.drawableUnselected);
            }

        } else {

            helper.a0(ViewIds.viewIdMore, true);
            helper.a0(ViewIds.viewIdSelect, false);
        }

    }

    /**
     * Sources are tried in order: the item's own thumbnail, then the first clip of the first track
     * of its video, then a fixed literal path with the same placeholder configured.
     */
    public final void loadThumbnail(l5.f_2 helper, ClipEditInfo item) {

        if (!TextUtils.isEmpty(item.getThumbnail())) {

            Glide.with(helper.itemView)
                    .load(item.getThumbnail())
                    .y0(R.drawable.drawableplaceholder)
                    .into((ImageView) helper.s(ViewIds.viewIdThumbnail));

        } else if (item.getVideo() != null && !item.getVideo().isEmpty()) {

            // Only the first track group and its first clip are considered; a non-empty video must
            // hold at least one track group, or get(0) throws.
            List<ClipItemInfo> tracks = item.getVideo().getTracks().get(0).getTracks();

            if (!tracks.isEmpty()) {

                ClipItemInfo clipItemInfo = tracks.get(0);
                // Same code that O passes to bindStateViews, used below to skip frame loading for
                // state 5.
                int state = getItemState(item);

                if (TextUtils.isEmpty(clipItemInfo.getThumbPath())) {

                    // Without a stored thumb path, clips of type 1 or 3 are loaded from the file
                    // itself; other types get a cleared view with the placeholder and overlay
                    // colour 0.
                    if (clipItemInfo.getType() == 3 || clipItemInfo.getType() == 1) {

                        Glide.with(helper.itemView)
                                .m()
                                .load(clipItemInfo.getFilePath())
                                .y0(R.drawable.drawableplaceholder)
                                .into((ImageView) helper.s(ViewIds.viewIdThumbnail));

                    } else {

                        helper.y(ViewIds.viewIdOverlay, 0);
                        // Clearing the Glide request first keeps an earlier load for a recycled
                        // row from replacing the placeholder set next.
                        Glide.with(helper.itemView).clear((ImageView) helper.s(ViewIds.viewIdThumbnail));
                        ((ImageView)helper.s(ViewIds.viewIdThumbnail)).setImageResource(R.drawable.drawableplaceholder);
                    }

                    // A thumbnail is requested in both branches at the clip start time times 1000,
                    // for example 2500 becomes 2500000; the 1000L literal makes the product a long
                    // so large start times cannot overflow int.
                    BitmapManager.getInstance().createVideoThumbnailAt(clipItemInfo.getFilePath(), clipItemInfo.getClipStartTime() * 1000L);

                } else {

                    // State 5 shows only the placeholder even when a thumb path exists.
                    if (state == 5) {

                        helper.y(ViewIds.viewIdOverlay, 0);

                        Glide.with(helper.itemView).clear((ImageView) helper.s(ViewIds.viewIdThumbnail));
                        ((ImageView)helper.s(ViewIds.viewIdThumbnail)).setImageResource(R.drawable.drawableplaceholder);

                    } else {

                        RequestBuilder<?> builder = Glide.with(helper.itemView).m();

                        // A type-0 clip in state 0 is decoded from its file at a frame time of
                        // 1000 * 1000 = 1,000,000 microseconds, one second in; every other case
                        // loads the stored thumb path.
                        if (clipItemInfo.getType() == 0 && state == 0) {
                            builder.frame(1000L * 1000).load(clipItemInfo.getFilePath());
                        } else {
                            builder.load(clipItemInfo.getThumbPath());
                        }

                        builder.y0(R.drawable.drawableplaceholder)
                                .into((ImageView) helper.s(ViewIds.viewIdThumbnail));
                    }
                }
            } else {

                // A video whose first track has no clips shows the placeholder.
                Glide.with(helper.itemView).clear((ImageView) helper.s(ViewIds.viewIdThumbnail));
                ((ImageView)helper.s(ViewIds.viewIdThumbnail)).setImageResource(R.drawable.drawableplaceholder);
            }

        } else {

            Glide.with(helper.itemView)
                    .load("xxx")
                    .y0(R.drawable.drawableplaceholder)
                    .into((ImageView) helper.s(ViewIds.viewIdThumbnail));
        }

    }

    /**
     * 状态显示处理
     * @param helper l5.f_2
     * @param state int
     */
    public final void bindStateViews(l5.f_2 helper, int state) {

        // States 1 and 12 both show the progress view with the waiting text, but 1 sets the dark
        // overlay colour and 12 a transparent one; state 2 also shows progress, with the failed
        // text. States 3, 4, 5, 11 and 13 show a state icon instead of progress, each with its own
        // drawable, text and text colour.
        if (state == 1) {

            helper.a0(ViewIds.viewIdOverlay,true);
            helper.a0(ViewIds.viewIdStateProgress,true);
            helper.a0(ViewIds.viewIdStateIcon,false);

            helper.V(ViewIds.viewIdStateText, R.string.stringStatusWaiting);

            helper.y(ViewIds.viewIdOverlay, Color.parseColor("#90000000"));
            helper.X(ViewIds.viewIdStateText, H.getColor(R.color.colorStateHighlight));

        } else if (state == 2) {

            helper.a0(ViewIds.viewIdOverlay, true);
            helper.a0(ViewIds.viewIdStateProgress, true);
            helper.a0(ViewIds.viewIdStateIcon, false);

            helper.V(ViewIds.viewIdStateText, R.string.stringStatusFailed);

            helper.y(ViewIds.viewIdOverlay, Color.parseColor("#00000000"));
            helper.X(ViewIds.viewIdStateText, H.getColor(R.color.colorStateHighlight));

        } else if (state == 3) {

            helper.a0(ViewIds.viewIdOverlay,true);
            helper.a0(ViewIds.viewIdStateProgress,false);
            helper.a0(ViewIds.viewIdStateIcon,true);
            helper.F(ViewIds.viewIdStateIcon, ResourceIds.DrawableIds.drawableStatePaused);

            helper.V(ViewIds.viewIdStateText, R.string.stringStatusPaused);

            helper.y(ViewIds.viewIdOverlay, Color.parseColor("#00000000"));
            helper.X(ViewIds.viewIdStateText, H.getColor(R.color.colorStateWarning));

        } else if (state == 4) {

            helper.a0(ViewIds.viewIdOverlay, true);
            helper.a0(ViewIds.viewIdStateProgress, false);
            helper.a0(ViewIds.viewIdStateIcon, true);
            helper.F(ViewIds.viewIdStateIcon, ResourceIds.DrawableIds.drawableStateExporting);

            helper.V(ViewIds.viewIdStateText, R.string.stringStatusExporting);

            helper.y(ViewIds.viewIdOverlay, Color.parseColor("#00000000"));
            helper.X(ViewIds.viewIdStateText, H.getColor(R.color.colorStateError));

        } else if (state == 5) {

            helper.a0(ViewIds.viewIdOverlay, true);
            helper.a0(ViewIds.viewIdStateProgress, false);
            helper.a0(ViewIds.viewIdStateIcon, true);
            helper.F(ViewIds.viewIdStateIcon, ResourceIds.DrawableIds.drawableStateInactive);

            helper.V(ViewIds.viewIdStateText, R.string.stringStatusCancelled);

            helper.X(ViewIds.viewIdStateText, H.getColor(R.color.colorStateMuted));
            helper.y(ViewIds.viewIdOverlay, Color.parseColor("#00000000"));

        } else if (state == 11) {

            helper.a0(ViewIds.viewIdOverlay, true);
            helper.a0(ViewIds.viewIdStateProgress, false);
            helper.a0(ViewIds.viewIdStateIcon, true);
            helper.F(ViewIds.viewIdStateIcon, ResourceIds.DrawableIds.drawableStateQueued);

            helper.V(ViewIds.viewIdStateText, R.string.stringStatusQueued);

            helper.X(ViewIds.viewIdStateText, H.getColor(R.color.colorStatePending));
            helper.y(ViewIds.viewIdOverlay, Color.parseColor("#00000000"));

        } else if (state == 12) {

            helper.a0(ViewIds.viewIdOverlay, true);
            helper.a0(ViewIds.viewIdStateProgress, true);
            helper.a0(ViewIds.viewIdStateIcon, false);

            helper.V(ViewIds.viewIdStateText, R.string.stringStatusWaiting);

            helper.X(ViewIds.viewIdStateText, H.getColor(R.color.colorStateHighlight));
            helper.y(ViewIds.viewIdOverlay, Color.parseColor("#00000000"));

        } else if (state == 13) {

            helper.a0(ViewIds.viewIdOverlay, true);
            helper.a0(ViewIds.viewIdStateProgress, false);
            helper.a0(ViewIds.viewIdStateIcon, true);
            helper.F(ViewIds.viewIdStateIcon, ResourceIds.DrawableIds.drawableStateInactive);

            helper.V(ViewIds.viewIdStateText, R.string.stringStatusCompleted);

            helper.X(ViewIds.viewIdStateText, H.getColor(R.color.colorStateMuted));
            helper.y(ViewIds.viewIdOverlay, Color.parseColor("#00000000"));

        } else {

            // Any other code, state 0 included, only hides the overlay; progress, icon and text
            // views keep whatever visibility and content they had.
            helper.a0(ViewIds.viewIdOverlay, false);
        }

    }

    /**
     * Uses the first time available: a positive stored create time, then the file's creation time
     * on API 26 and later or its last-modified time below that, and an empty string when none of
     * these applies.
     */
    public final String getTimeText(ClipEditInfo item) {

        if (item.getCreateTime() > 0) {

            return DateUtils.formatDate(item.getCreateTime(), "MM-dd HH:mm");

        } else if (!TextUtils.isEmpty(item.getPath())) {

            // java.nio.file is available only from API 26, hence the split by version.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

                BasicFileAttributes fileAttributes = null;

                try {

                    // Any failure, such as a missing file, leaves fileAttributes null, so the
                    // method falls through to the empty string.
                    fileAttributes = Files.readAttributes(Paths.get(item.getPath()), BasicFileAttributes.class);

                } catch (Exception ignored) {

                }

                if (fileAttributes != null) {

                    return DateUtils.formatDate(fileAttributes.creationTime().toInstant().toEpochMilli(), "MM-dd HH:mm");
                }

            } else {

                File file = new File(item.getPath());

                // File.lastModified returns 0 for a missing file, so on older versions that case
                // is formatted as the epoch instead of giving an empty string.
                return DateUtils.formatDate(file.lastModified(), "MM-dd HH:mm");
            }

        }

        return "";
    }

    public void setEditMode(boolean editMode) {

        this.editMode = editMode;
        // Rebinds every row so O can show or hide the selection marks and more buttons.
        notifyDataSetChanged();
    }

    /**
     * Null gives 5. For type 0, a missing or empty video gives 5; item state 1 gives 1; a
     * first-clip video state of -1, -2 or -3 gives 2, 3 or 4; otherwise resource state 0 or 3
     * gives 0 and anything else 5. For example, a type-0 item with state 0 whose first clip has
     * video state -2 gives 3. Other types give 11, 12 or 13 for item state 0, 1 or 3, and 0
     * otherwise.
     */
    public int getItemState(ClipEditInfo item) {

        if (item == null) {
            return 5;
        }

        if (item.getType() == 0) {

            if (item.getVideo() == null || item.getVideo().isEmpty()) {
                return 5;
            }

            List<ClipItemInfo> clipItems = item.getVideo().getTracks().get(0).getTracks();

            final int curState;

            // Item state 1 takes precedence over any clip state; each clip check reads only the
            // first clip and is skipped when the clip list is empty.
            if (item.getState() == 1) {
                curState = 1;
            } else if (!clipItems.isEmpty() && clipItems.get(0).getVideoState() == -1) {
                curState = 2;
            } else if (!clipItems.isEmpty() && clipItems.get(0).getVideoState() == -2) {
                curState = 3;
            } else if (!clipItems.isEmpty() && clipItems.get(0).getVideoState() == -3) {
                curState = 4;
            } else {

                if (item.getResourceState() == 0 || item.getResourceState() == 3) {
                    curState = 0;
                } else {
                    return 5;
                }

            }

            return curState;

        } else {

            if (item.getState() == 0) {
                return 11;
            }
            if (item.getState() == 1) {
                return 12;
            }
            if (item.getState() == 3) {
                return 13;
            }

            // An unlisted state on a non-zero type, e.g. 2, gives 0, which bindStateViews shows
            // with the overlay hidden.
            return 0;
        }

    }

    public final void bindDuration(l5.f_2 helper, ClipEditInfo draft) {

        // With no video or no track groups nothing is written to the duration view.
        if (draft.getVideo() != null && draft.getVideo().getTracks() != null && !draft.getVideo().getTracks().isEmpty()) {

            ClipInfo clipInfo = draft.getVideo().getTracks().get(0);
            // The first track group's duration is divided by 1000 and rounded up, e.g. 61001 gives
            // ceil(61.001) = 62; the 1f factor keeps the division from being integer division,
            // which would discard the fraction before ceil.
            helper.W(ViewIds.viewIdDuration, TimeFormatUtils.formatShortDuration((long) (Math.ceil(clipInfo.getDuration() * 1f / 1_000))));
        }

    }

}
