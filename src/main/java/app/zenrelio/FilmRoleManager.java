/*
 * Keeps an in-memory cache of roles fetched from the caption API, split into system, user and
 * combined lists, and wraps the server calls that create, update, delete and generate images for
 * roles. Each create or update call goes to the server first and, on success, reloads the whole
 * list through refreshRoles before reporting to the RoleCallback, while deletion edits the cached
 * lists directly. Image generation chains two requests: generateRoleImage starts a job and
 * queryRoleImage fetches its result for an ImageCallback. The lists, the stored story response and
 * the generating flag are shared state on one lazily created instance.
 */
package app.zenrelio;

import app.caption.api.CaptionApiRepository;

import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.base.utils.ToastUtils;
import ai.ixtero.caption.comm.model.response.ZenreLioRoleBean;
import ai.ixtero.caption.comm.model.response.ZenreLioRoleCreateResponse;
import ai.ixtero.caption.comm.model.response.ZenreLioRoleResponse;
import ai.ixtero.caption.comm.model.response.AiGenRoleImage;
import ai.ixtero.caption.comm.model.response.GenRoleImageResponse;
import ai.ixtero.caption.comm.model.response.GetAiStoryResponse;
import ai.ixtero.caption.comm.model.response.QueryRoleImageResponse;
import ai.ixtero.caption.comm.net.BaseResponse;

import android.text.TextUtils;

import app.api.ResultCallback;

import app.events.EventPoster;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class FilmRoleManager {
    public static FilmRoleManager instance;

    /**
     * Double-checked lazy creation: the outer check skips locking once the instance exists, and
     * the inner check stops two threads that both saw null from each building one.
     */
    public static FilmRoleManager getInstance() {
        if (instance == null) {
            synchronized (FilmRoleManager.class) {
                if (instance == null) {
                    instance = new FilmRoleManager();
                }
            }
        }
        return instance;
    }

    /**
     * Rebuilt by populateRoles with user roles first, then system roles. The getters below return
     * these same list objects, so callers see later reloads and any change a caller makes alters
     * the cache.
     */
    public List<ZenreLioRoleBean> allRoles = new ArrayList<>();
    public List<ZenreLioRoleBean> systemRoles = new ArrayList<>();
    public List<ZenreLioRoleBean> userRoles = new ArrayList<>();

    public GetAiStoryResponse getStoryResponse() {
        return storyResponse;
    }

    /**
     * Only stored and returned here; nothing else in this class reads it.
     */
    public GetAiStoryResponse storyResponse;

    public void setStoryResponse(GetAiStoryResponse getAiStoryResponse) {
        this.storyResponse = getAiStoryResponse;
    }

    public List<ZenreLioRoleBean> getAllRoles() {
        return allRoles;
    }

    public List<ZenreLioRoleBean> getSystemRoles() {
        return systemRoles;
    }

    public List<ZenreLioRoleBean> getUserRoles() {
        return userRoles;
    }

    /**
     * Set true when the image query starts and reset to false only when a query result reaches a
     * non-null ImageCallback; the query's error path leaves it unchanged.
     */
    public boolean generating = false;
    public CaptionApiRepository api = new CaptionApiRepository();

    /**
     * 同步角色到本地缓存
     */
    public final void populateRoles(ZenreLioRoleResponse data) {
        // The lists are cleared before the null check, so a null response leaves an empty cache
        // rather than the previous roles.
        allRoles.clear();
        systemRoles.clear();
        userRoles.clear();
        if (data == null) {
            return;
        }
        if (data.getSystemRoleList() != null) {
            systemRoles.addAll(data.getSystemRoleList());
        }
        if (data.getUserRoleList() != null) {
            userRoles.addAll(data.getUserRoleList());
        }
        // Only system roles are flagged here; user roles keep whatever flag value the parsed
        // response gave them.
        for (ZenreLioRoleBean systemRole : systemRoles) {
            systemRole.setSystem(true);
        }
        // Order matters to readers of allRoles: 2 user and 3 system roles give [u1, u2, s1, s2,
        // s3].
        allRoles.addAll(userRoles);
        allRoles.addAll(systemRoles);
    }

    /**
     * Reports success only after populateRoles has run, so the callback always sees current lists;
     * a server or network message goes to onError instead. The callback may be null.
     */
    public void refreshRoles(RoleCallback callback) {
        api.getZenreLioRoles(new ResultCallback<ZenreLioRoleResponse>() {
            @Override
            public void onMessage(String message) {
                super.onMessage(message);
                if (callback != null) {
                    callback.onError(message);
                }
            }

            @Override
            public void onSuccess(ZenreLioRoleResponse data) throws JSONException {
                populateRoles(data);
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * An empty or null name is rejected before any request is made. On success the same callback
     * is passed to refreshRoles, so the caller's onSuccess fires only once the role list has been
     * reloaded.
     */
    public void saveAiGenRole(String name, long aiGenRoleImageId, RoleCallback callback) {
        if (TextUtils.isEmpty(name)) {
            if (callback != null) {
                callback.onError("role name is empty");
            }
            return;
        }
        api.createAiRole(name, aiGenRoleImageId, new ResultCallback<BaseResponse>() {
            @Override
            public void onMessage(String message) {
                super.onMessage(message);
                if (callback != null) {
                    callback.onError(message);
                }
            }

            @Override
            public void onSuccess(BaseResponse data) throws JSONException {
                if (data.isSuccess()) {
                    FilmRoleManager.this.refreshRoles(callback);
                } else if (callback != null) {
                    callback.onError(data.getMessage());
                }

            }
        });
    }

    /**
     * Success is judged by the presence of the returned role rather than by a response code; a
     * missing role gives the fixed message "create failed".
     */
    public void createRoleFromFile(String name, long fileId, RoleCallback callback) {
        if (TextUtils.isEmpty(name)) {
            if (callback != null) {
                callback.onError("role name is empty");
            }
            return;
        }
        api.createRoleWithFile(name, fileId, new ResultCallback<ZenreLioRoleCreateResponse>() {
            @Override
            public void onMessage(String message) {
                super.onMessage(message);
                if (callback != null) {
                    callback.onError(message);
                }
            }

            @Override
            public void onSuccess(ZenreLioRoleCreateResponse data) throws JSONException {
                if (data.getRole() != null) {
                    refreshRoles(callback);
                } else if (callback != null) {
                    callback.onError("create failed");
                }
            }
        });
    }

    /**
     * No input check is made here; only code 0 counts as success, and a null response is reported
     * as "update failed".
     */
    public void updateRoleFile(long roleId, long fileId, RoleCallback callback) {
        api.updateRoleImage(roleId, fileId, new ResultCallback<BaseResponse>() {
            @Override
            public void onMessage(String message) {
                super.onMessage(message);
                if (callback != null) {
                    callback.onError(message);
                }
            }

            @Override
            public void onSuccess(BaseResponse res) throws JSONException {
                if (res != null && res.getCode() == 0) {
                    refreshRoles(callback);
                } else {
                    if (callback != null) {
                        callback.onError(res != null ? res.getMessage() : "update failed");
                    }
                }

            }
        });
    }

    /**
     * Unlike the create and update calls, this does not reload from the server: it drops the role
     * from the cache and reports success. Any non-zero code gives the fixed "delete failed" rather
     * than the server's message.
     */
    public void deleteRole(long roleId, RoleCallback callback) {
        api.deleteRole(roleId, new ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse res) throws JSONException {
                if (res != null && res.getCode() == 0) {
                    removeRole(roleId);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    if (callback != null) {
                        callback.onError("delete failed");
                    }
                }
            }

            @Override
            public void onMessage(String message) {
                super.onMessage(message);
                if (callback != null) {
                    callback.onError(message);
                }
            }
        });
    }

    /**
     * Only userRoles and allRoles are searched, and only the first match in each is removed. The
     * break right after remove is required, because continuing a for-each over an ArrayList after
     * removing from it throws ConcurrentModificationException.
     */
    public final void removeRole(long roleId) {
        for (ZenreLioRoleBean zenreLioRoleBean : userRoles) {
            if (zenreLioRoleBean.getId() == roleId) {
                userRoles.remove(zenreLioRoleBean);
                break;
            }
        }
        for (ZenreLioRoleBean zenreLioRoleBean : allRoles) {
            if (zenreLioRoleBean.getId() == roleId) {
                allRoles.remove(zenreLioRoleBean);
                break;
            }
        }
    }

    /**
     * A failure here goes to a toast, not to the callback. On success it calls getProUserInfo with
     * no callback, posts the new image id as a long event, sets generating and hands the id to
     * queryRoleImage with the same callback.
     */
    public void generateRoleImage(String name, ImageCallback callback) {
        api.generateRoleImage(name, new ResultCallback<GenRoleImageResponse>() {

            @Override
            public void onMessage(String message) {
                super.onMessage(message);
                ToastUtils.getInstance().show(message);
            }

            @Override
            public void onSuccess(GenRoleImageResponse genRoleRes) throws JSONException {
                api.getProUserInfo(null);
                LogUtils.log("genRoleImage", new Gson().toJson(genRoleRes));
                // notify listeners of the new role image id
                EventPoster.getInstance().postLongEvent(171, genRoleRes.getAiGenRoleImageId());
                LogUtils.log("genRoleImage", "EventPoster:" + genRoleRes.getAiGenRoleImageId());
                generating = true;
                queryRoleImage(genRoleRes.getAiGenRoleImageId(), callback);
            }
        });
    }

    /**
     * Makes one pollRoleImage request. The returned image is stamped with imageId before delivery
     * so the receiver can match it to the job. With a null callback the result is only logged and
     * generating stays true.
     */
    public void queryRoleImage(long imageId, ImageCallback callback) {
        api.pollRoleImage(imageId, new ResultCallback<QueryRoleImageResponse>() {
            @Override
            public void onMessage(String message) {
                super.onMessage(message);
                if (callback != null) {
                    callback.onError(message);
                }
            }

            @Override
            public void onSuccess(QueryRoleImageResponse data) throws JSONException {
                LogUtils.log("genRoleImage", "queryRoleImage:" + new Gson().toJson(data));
                if (callback != null) {
                    AiGenRoleImage aiGenRoleImage = data.getAiGenRoleImage();
                    aiGenRoleImage.setZenreLioAiGenRoleId(imageId);
                    callback.onImageReady(aiGenRoleImage);
                    generating = false;
                }
            }
        });

    }

    public interface ImageCallback {
        void onImageReady(AiGenRoleImage response);

        void onError(String message);
    }

    public interface RoleCallback {
        void onSuccess();

        void onError(String message);
    }
}
