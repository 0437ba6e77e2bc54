package cn.norvofen.caption.checker;

import android.content.Context;

import cn.norvofen.caption.api.NorvoFenApiAtAdminClient;
import cn.norvofen.caption.utils.Logger;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the server whether a newer build exists, with the same form About sends (platform 2, the
 * package name and this build's version code).
 */
public class UpdateChecker {

    private static final UpdateChecker INSTANCE = new UpdateChecker();

    public interface UpdateCallback {
        /** The server's answer when it says an update is needed (isNeedUpdate 1). */
        void onNeedUpdate(JSONObject json);

        void onError();
    }

    public static UpdateChecker getInstance() {
        return INSTANCE;
    }

    /**
     * @param byUser true when the user asked; then an answer of "no update" is reported through
     *               onError too, so the caller can say so
     */
    public void checkUpdate(Context context, String tag, boolean byUser, UpdateCallback callback) {
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("platform", "2")
                .addFormDataPart("packageName", context.getPackageName())
                .addFormDataPart("versionCode", String.valueOf(cn.norvofen.caption.utils.TimeUtils.currentStamp()))
                .build();
        new NorvoFenApiAtAdminClient(context).checkUpdate(body).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    JSONObject json = new JSONObject(response.body().string());
                    JSONObject data = json.optJSONObject("data");
                    if (json.optInt("code", -1) == 0 && data != null && data.optInt("isNeedUpdate") == 1) {
                        callback.onNeedUpdate(data);
                    } else if (byUser) {
                        callback.onError();
                    }
                } catch (Exception e) {
                    Logger.error(tag, "checkUpdate: " + e);
                    callback.onError();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.error(tag, "checkUpdate: " + t);
                callback.onError();
            }
        });
    }
}
