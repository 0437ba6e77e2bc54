package ai.ixtero.caption.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import ai.ixtero.caption.comm.model.CaptionInfo;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.ClipInfo;
import ai.ixtero.caption.comm.model.ClipItemInfo;
import ai.ixtero.caption.comm.model.ClipItemWrapInfo;
import ai.ixtero.caption.comm.model.response.AppOrderInfo;
import ai.ixtero.caption.comm.service.PollOrderDetailService;
import ai.ixtero.caption.comm.utils.CacheFilePaths;
import ai.ixtero.caption.edit.widget.EditBottomView;
import ai.ixtero.caption.edit.widget.VideoContent;
import app.api.ResultCallback;
import app.remote.ClipEditRepository;
import testsupport.AppHost;

/** The editor tests' shared steps: a project saved as the picker leaves it, opened in /module_edit/EditActivity. */
public final class EditorProjects {

    private EditorProjects() {
    }

    /** The first view of type under root, depth first; null if none. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A 3 s 320x240 video with a tone, made by Debian's ffmpeg in dir. */
    public static File clip(File dir) throws Exception {
        return clip(dir, "320x240");
    }

    /** As clip(dir), at size (WxH). */
    public static File clip(File dir, String size) throws Exception {
        File video = new File(dir, "clip.mp4");
        Process p = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i",
                "testsrc=duration=3:size=" + size, "-f", "lavfi", "-i", "sine=duration=3", "-shortest",
                video.getAbsolutePath()).redirectErrorStream(true).start();
        assertEquals(0, p.waitFor());
        return video;
    }

    /** The project's caption slot 1 holds the order orderId (language 2, no translation); returns it for the caller to add speakers. */
    public static CaptionInfo withOrder(ClipEditInfo info, long orderId) {
        CaptionInfo captionInfo = new CaptionInfo();
        captionInfo.setIndex(1);
        captionInfo.setOrderId(orderId);
        captionInfo.setLanguageId(2);
        captionInfo.setTransLanguageId(-1);
        HashMap<Integer, CaptionInfo> captions = new HashMap<>();
        captions.put(1, captionInfo);
        info.setCaptions(captions);
        return captionInfo;
    }

    /** The finished order as the editor keeps it on the device (its results JSON), read in as the editor reads it (state 2). */
    public static void readOrder(EditActivity editor, long orderId, String results) throws Exception {
        String json = "{\"orderId\":" + orderId + ",\"hasSplitFinished\":true,\"results\":" + results + "}";
        Files.write(new File(CacheFilePaths.getOrderJsonPath(orderId)).toPath(), json.getBytes(StandardCharsets.UTF_8));
        editor.handleOrderDetail(new Gson().fromJson("{\"orderId\":" + orderId + ",\"orderState\":2,\"lang\":2,\"dstLang\":-1,"
                + "\"msDuration\":3000}", AppOrderInfo.class));
        AppHost.idle();
    }

    /** A 320x240 project of clipCount copies of a 3 s video: as the picker's toClipItemInfo leaves it, the whole file is each clip. */
    public static ClipEditInfo project(long id, File video, int clipCount) {
        List<ClipItemInfo> clips = new ArrayList<>();
        for (int i = 0; i < clipCount; i++) {
            ClipItemInfo clip = new ClipItemInfo();
            clip.setFilePath(video.getAbsolutePath());
            clip.setDuration(3000);
            clip.setClipEndTime(3000);
            clip.setClipDuration(3000);
            clips.add(clip);
        }
        List<ClipInfo> tracks = new ArrayList<>();
        tracks.add(new ClipInfo(clips));
        ClipItemWrapInfo wrap = new ClipItemWrapInfo();
        wrap.setTracks(tracks);
        ClipEditInfo info = new ClipEditInfo();
        info.setId(id);
        info.setVideo(wrap);
        info.setWidth(320);
        info.setHeight(240);
        info.setDuration(3000L * clipCount);
        return info;
    }

    public static void save(ClipEditInfo info) throws InterruptedException {
        AtomicReference<Boolean> saved = new AtomicReference<>();
        new ClipEditRepository().saveClipEditInfo(info, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean ok) {
                saved.set(ok);
            }
        });
        AppHost.waitFor(() -> saved.get() != null);
        assertEquals(Boolean.TRUE, saved.get());
    }

    /** Opens the project through ARouter; Robolectric runs no services, so the order-polling service is bound to a real instance. */
    public static ActivityController<EditActivity> open(long editId) {
        return open(editId, 0);
    }

    /** As open(editId), with the editor's type extra ("type" 2: the AI film flow's editor; 0: none given). */
    public static ActivityController<EditActivity> open(long editId, int type) {
        Application app = RuntimeEnvironment.getApplication();
        PollOrderDetailService poll = Robolectric.setupService(PollOrderDetailService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PollOrderDetailService.class), poll.onBind(null));
        ARouter.getInstance().build("/module_edit/EditActivity").withLong("edit_id", editId).withInt("type", type).navigation();
        Intent intent = testsupport.Screens.next();
        assertNotNull(intent);
        ActivityController<EditActivity> controller = Robolectric.buildActivity(EditActivity.class, intent).setup();
        AppHost.idle();
        return controller;
    }

    /** Lays list out 1080 px wide, as on a phone, and taps the item at position. */
    public static void tap(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        holder.itemView.performClick();
        AppHost.idle();
    }

    /** Taps the entry of the bottom bar's handle strip that hands code to the editor. */
    public static void pressHandle(EditActivity editor, int code) {
        EditBottomView bar = editor.binding.container.menuView;
        int at = -1;
        for (int i = 0; i < bar.currentHandles.size(); i++) {
            if (bar.currentHandles.get(i).getFunType() == code) {
                at = i;
            }
        }
        assertTrue("no handle " + code, at >= 0);
        tap(bar.handleRecycler, at);
    }

    /** Taps the clip at index on track (the clip handles show, its preview plays) and drags the playhead ms into it (the drag pauses). */
    public static void selectClip(VideoContent track, int index, long ms) {
        track.clipViews.get(index).performClick();
        AppHost.idle();
        int x = track.clipViews.get(index).getLeft() - track.offset + (int) (ms * track.timelineWidth / track.timeInterval);
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0);
        track.scrollView.onTouchEvent(event);
        event.setAction(MotionEvent.ACTION_MOVE);
        track.scrollView.onTouchEvent(event);
        track.scrollView.scrollTo(x, 0);
        event.setAction(MotionEvent.ACTION_UP);
        track.scrollView.onTouchEvent(event);
        event.recycle();
        AppHost.idle();
        assertEquals(x, track.scrollView.getScrollX());
    }
}
