/*
 * Downloads an effect template package off the main thread, unpacks it and reports the result to a
 * DownloadListener. doInBackground asks EffectManager for the package file and unzips it with a
 * signature derived from the item's id. onPostExecute, which AsyncTask runs on the main thread,
 * logs the outcome and calls onSuccess or onFailure with an empty message. The listener may be
 * null, in which case only the log is written.
 */
package app.m3u8;

import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.manager.EffectManager;
import ai.ixtero.caption.comm.model.response.EffectResponse;
import ai.ixtero.caption.comm.utils.Md5Utils;

import android.os.AsyncTask;

import java.io.File;

public class TemplateDownloadTask extends AsyncTask<String, String, Boolean> {
    public static final String TAG = "c";
    public EffectResponse.EffectItem templatePackage;
    public DownloadListener listener;
    public final String salt = "SALT_PLACEHOLDER";
    public TemplateDownloadTask(EffectResponse.EffectItem item,DownloadListener listener) {
        super();
        templatePackage = item;
        this.listener = listener;
    }
    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }
    @Override
    public Boolean doInBackground(String... voids) {
        File file    = EffectManager.downloadPackage(templatePackage);
        if (file != null && file.exists()) {
            // Success requires both a non-null file that exists and an unzip that returns true;
            // any other case returns false.
            boolean unzipped = EffectManager.unzipTemplate(file.getAbsolutePath(), buildSignature(templatePackage.getId()));
            if (unzipped) {
                return true;
            }
        }

        return false;
    }
    /**
     * The signature is a double salted MD5: the id's decimal text plus the salt is hashed, then
     * that digest plus the salt is hashed again, so id 42 gives md5(md5("42" + salt) + salt).
     */
    public final String buildSignature(long id) {
        String idSrc = id + salt;
        String sign1 = Md5Utils.md5(idSrc);
        String sign2 = Md5Utils.md5(sign1 + salt);
        return sign2;
    }

    @Override
    public void onPostExecute(Boolean success) {
        super.onPostExecute(success);
        if (success) {
            LogUtils.log(TAG, "下载动态字幕模版成功");
            if (listener != null) {
                listener.onSuccess("");
            }
        } else {
            if (listener != null) {
                listener.onFailure("");
            }
            LogUtils.log(TAG, "下载动态字幕模版失败");
        }
    }
}
