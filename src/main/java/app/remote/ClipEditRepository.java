/*
 * Loads and saves video-editing projects as JSON files, each located through MediaFilePaths from a
 * CaptionOrder that carries the project's id. The load and save methods build an Observable that
 * does the file and database work. Each Observable passes through
 * SchedulerUtils.ioToMainTransformer and reports through a ResultCallback with onSuccess or
 * onMessage. Every such subscription is added to the shared disposables container. When a single
 * project can't be located, its history row is deleted and event 6 is posted before the error.
 */
package app.remote;

import ai.ixtero.caption.comm.db.AppDatabase;
import app.caption.db.CaptionOrder;

import app.events.EventPoster;

import app.api.ResultCallback;
import app.net.SchedulerUtils;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observable;

import ai.ixtero.caption.base.utils.FileContentCache;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.manager.UserSessionManager;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.ClipInfo;
import ai.ixtero.caption.comm.model.ClipItemInfo;
import ai.ixtero.caption.comm.model.ClipItemWrapInfo;
import ai.ixtero.caption.comm.utils.MediaFilePaths;

import android.text.TextUtils;

import io.reactivex.functions.Consumer;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ClipEditRepository {
    /**
     * Tag passed to every LogUtils call in this class.
     */
    public String  tag = ClipEditRepository.class.getSimpleName();
    /**
     * Holds the subscriptions made by loadClipEditInfo, loadAllClipEditInfos and saveClipEditInfo.
     * Disposing it cancels whatever work is pending, and the callbacks of those requests are then
     * not called.
     */
    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    /**
     * Reads one project by database id and gives the parsed ClipEditInfo to callback.onSuccess.
     * Any error raised inside the stream reaches callback.onMessage as the throwable's localized
     * message, for example "path is null".
     */
    public void loadClipEditInfo(final long id, final ResultCallback<ClipEditInfo> callback) {
        disposables.add(Observable.create(new ObservableOnSubscribe<ClipEditInfo>() {
            @Override
            public void subscribe(ObservableEmitter<ClipEditInfo> emitter) throws Exception {
                // Only the id is set; the same object is used both for the path lookup and for the
                // history delete.
                CaptionOrder order = new CaptionOrder();
                order.id = id;
                String path = MediaFilePaths.videoWorksJsonPath(order);
                // With no path the project file can't be found, so the stale history row is
                // removed and event 6 posted before failing.
                if (path == null) {
                    AppDatabase.getInstance().getHistoryDao().delete(order);
                    EventPoster.getInstance().postEvent(6);
                    emitter.onError(new Exception("path is null"));
                    return;
                }

                String json = FileContentCache.getInstance().readWithCache(path);
                if (TextUtils.isEmpty(json)) {
                    AppDatabase.getInstance().getHistoryDao().delete(order);
                    EventPoster.getInstance().postEvent(6);
                    emitter.onError(new Exception("json is empty"));
                }

                // Gson returns null when the text holds no JSON value, which the next check turns
                // into an error.
                ClipEditInfo editInfo = new Gson().fromJson(json, ClipEditInfo.class);
                if (editInfo == null) {
                    // An emitter ignores events after a terminal one, so the onComplete that
                    // follows onError has no effect.
                    if (!emitter.isDisposed()) {
                        emitter.onError(new Exception("null"));
                    }
                    emitter.onComplete();
                    return;
                }
                // Projects of type 1 skip the file check. For every other type, each clip on the
                // first video track must still exist on disk, or the load fails and
                // callback.onMessage receives "删了".
                if (editInfo.getType() != 1) {
                    for (ClipItemInfo info : editInfo.getVideo().getTracks().get(0).getTracks()) {
                        File file = new File(info.getFilePath());
                        if (!file.exists()) {
                            //删了
                            emitter.onError(new Throwable("删了"));
                            emitter.onComplete();
                            return;
                        }
                    }
                }
                // Unlike loadAllClipEditInfos, state, clip order id and path are not copied onto
                // the result here.
                emitter.onNext(editInfo);
                emitter.onComplete();
            }
        })
                        .compose(SchedulerUtils.ioToMainTransformer())
                        .subscribe(new Consumer<ClipEditInfo>() {
                            @Override
                            public void accept(ClipEditInfo clipEditInfo) throws Exception {
                                // A null callback is allowed; the result is then dropped.
                                if (callback != null) {
                                    callback.onSuccess(clipEditInfo);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (callback != null) {
                                    callback.onMessage(throwable.getLocalizedMessage());
                                }
                            }
                        })
        );
    }

    /**
     * Builds a list of every project that can be read for the current user. Rows whose path is
     * null, whose file is empty, or whose JSON fails to parse are skipped. The list may therefore
     * be shorter than the row count, or empty, but it is a new list rather than null. No rows are
     * deleted and no event is posted here.
     */
    public void loadAllClipEditInfos(final ResultCallback<List<ClipEditInfo>> callback) {

        disposables.add(Observable.create(new ObservableOnSubscribe<List<ClipEditInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ClipEditInfo>> emitter) throws Exception {
                List<CaptionOrder> orders;
                // A user id of 0 selects every history row regardless of owner.
                if (UserSessionManager.getInstance().getUserId() != 0) {
                    orders = AppDatabase.getInstance().getHistoryDao().getByUserId(UserSessionManager.getInstance().getUserId());
                } else {
                    orders = AppDatabase.getInstance().getHistoryDao().getAll();
                }
                // An exception outside the per-row try, such as from the query, ends the stream
                // through onError and reaches callback.onMessage.
                LogUtils.logVerbose(tag, "查询数据库 ：" + orders.size());
                List<ClipEditInfo> clipEditInfos = new ArrayList<>();
                Gson gson = new Gson();
                for (CaptionOrder captionOrder : orders) {
                    String path = MediaFilePaths.videoWorksJsonPath(captionOrder);
                    if (path == null) {
                        continue;
                    }
                    // The try also covers the setters, so a null result from fromJson is caught
                    // and logged instead of failing the whole list.
                    try {
                        String json = FileContentCache.getInstance().readWithCache(path);
                        if (TextUtils.isEmpty(json)) {
                            continue;
                        }
                        ClipEditInfo editInfo = gson.fromJson(json, ClipEditInfo.class);
                        // State, server order id and file path come from the database row and the
                        // computed path, overriding whatever the JSON held.
                        editInfo.setState(captionOrder.captionState);
                        editInfo.setClipOrderId(captionOrder.serverId);
                        editInfo.setPath(path);
                        clipEditInfos.add(editInfo);
                    } catch (Exception e) {
                        LogUtils.logVerbose(tag, "查询数据库文件出错:" + e.getLocalizedMessage());
                    }
                }
                LogUtils.logVerbose(tag, "查询数据库结果:" + clipEditInfos.size());
                emitter.onNext(clipEditInfos);
                emitter.onComplete();
            }
        })
                        .compose(SchedulerUtils.ioToMainTransformer())
                        .subscribe(new Consumer<List<ClipEditInfo>>() {
                            @Override
                            public void accept(List<ClipEditInfo> clipEditInfo) throws Exception {
                                if (callback != null) {
                                    callback.onSuccess(clipEditInfo);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (callback != null) {
                                    callback.onMessage(throwable.getLocalizedMessage());
                                }
                            }
                        })
        );

    }

    /**
     * Same as saveClipEditInfo, including the callback contract.
     */
    public void update(ClipEditInfo clipEditInfo, ResultCallback<Boolean> callback) {
        saveClipEditInfo(clipEditInfo, callback);
    }

    /**
     * Whether the project can still be edited and exported: it exists and the source file of each
     * of its video clips is still on the device.
     */
    public void checkCanExport(ClipEditInfo clipEditInfo, ResultCallback<Boolean> callback) {
        // canExport starts false for a null info or null video. The &= keeps it false once any
        // clip on any video track has a null path or a missing file. For example, three clips with
        // the second file deleted give true, then false, then false.
        boolean canExport = clipEditInfo != null && clipEditInfo.getVideo() != null;
        if (canExport) {
            for (ClipInfo track : clipEditInfo.getVideo().getTracks()) {
                for (ClipItemInfo item : track.getTracks()) {
                    canExport &= item.getFilePath() != null && new File(item.getFilePath()).exists();
                }
            }
        }
        // The editor asks with a null callback after each change (checkUnsavedChanges(null)): no one to tell.
        if (callback == null) {
            return;
        }
        // Runs synchronously on the caller's thread; an exception thrown by onSuccess is passed to
        // onMessage instead.
        try {
            callback.onSuccess(canExport);
        } catch (Exception e) {
            callback.onMessage(e.getMessage());
        }
    }

    /**
     * Deletes the history row for id synchronously on the calling thread, with no callback and no
     * event.
     */
    public void deleteClip(long id) {
        CaptionOrder order = new CaptionOrder();
        order.id = id;
        MediaFilePaths.videoWorksJsonPath(order);
        AppDatabase.getInstance().getHistoryDao().delete(order);
    }

    /**
     * Normalizes clip timing, then writes the project as JSON to the path derived from its id. The
     * callback gets onSuccess(true), or onMessage("失败") when nothing was written or an error
     * occurred.
     */
    public void saveClipEditInfo(final ClipEditInfo clipEditInfo, final ResultCallback<Boolean> callback) {
        disposables.add(Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                ClipItemWrapInfo video = clipEditInfo.getVideo();
                if (video != null) {
                    for (ClipInfo clipInfo : video.getTracks()) {
                        for (ClipItemInfo item : clipInfo.getTracks()) {
                            // For every video item, duration is end minus start and the in-clip
                            // offset is the start. For example, start 1000 and end 4500 give
                            // duration 3500 and btInClip 1000.
                            item.setClipDuration(item.getClipEndTime() - item.getClipStartTime());
                            item.setBtInClip(item.getClipStartTime());
                        }
                    }
                }
                ClipItemWrapInfo audio = clipEditInfo.getAudio();
                if (audio != null) {
                    for (ClipInfo clipInfo : audio.getTracks()) {
                        for (ClipItemInfo item : clipInfo.getTracks()) {
                            item.setClipDuration(item.getClipEndTime() - item.getClipStartTime());
                            item.setBtInClip(item.getClipStartTime());
                            // Only audio items also copy getCurrentStartInTotalTime into btInFile.
                            item.setBtInFile(item.getCurrentStartInTotalTime());
                        }
                    }
                }


                // The path is derived from the id exactly as in loadClipEditInfo, so a save
                // followed by a load with the same id reaches the same file.
                CaptionOrder order = new CaptionOrder();
                order.id = clipEditInfo.getId();
                String path = MediaFilePaths.videoWorksJsonPath(order);
                if (path == null) {
                    AppDatabase.getInstance().getHistoryDao().delete(order);
                    EventPoster.getInstance().postEvent(6);
                    emitter.onError(new Exception("path is null"));
                }
                boolean result = false;
                String json = new Gson().toJson(clipEditInfo);
                LogUtils.logVerbose(tag, "id = " + clipEditInfo.getId() + " info = " + json);
                // result stays false when the path is null or empty, which sends "失败" to the
                // callback.
                if (!TextUtils.isEmpty(path) && json != null) {
                    FileContentCache.getInstance().writeIfChanged(path, json);
                    result = true;
                }
                emitter.onNext(result);
                emitter.onComplete();
            }
        })
                        .compose(SchedulerUtils.ioToMainTransformer())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean saved) throws Exception {
                                // A false result and a thrown error both give the callback the
                                // same "失败" message, so callers can't tell them apart.
                                if (saved) {
                                    LogUtils.logVerbose(tag, "保存数据成功");
                                    if (callback != null) {
                                        callback.onSuccess(saved);
                                    }
                                } else {
                                    LogUtils.logVerbose(tag, "保存数据失败");
                                    if (callback != null) {
                                        callback.onMessage("失败");
                                    }
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                LogUtils.logVerbose(tag, "保存数据失败 " + throwable.getLocalizedMessage());
                                if (callback != null) {
                                    callback.onMessage("失败");
                                }
                            }
                        }));
    }
}
