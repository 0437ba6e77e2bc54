/*
 * Uploads a local file to OSS on an IntentService worker thread, then has the server register it,
 * reporting progress and the outcome by local broadcast. For business types 6 and 17 with an
 * extension, the server supplies credentials, bucket and key, and the upload ends in
 * verifyOssFile; otherwise STS credentials are fetched, the key is built locally, and the upload
 * ends in postOssUrl and pollUploadState. Both paths go through startUpload, which blocks until
 * OSS finishes. The shared cancelled flag lets only the first finish take effect, and ossFileId
 * marks a server record to delete on failure.
 */
package cn.norvofen.caption.service.upload;

import android.app.IntentService;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import androidx.annotation.Nullable;

import cn.norvofen.caption.Application;
import cn.norvofen.caption.R;
import cn.norvofen.caption.api.NorvoFenApiClient;
import cn.norvofen.caption.models.FileInfoEntity;
import cn.norvofen.caption.utils.AssetCopier;
import cn.norvofen.caption.utils.FileUtils2;
import cn.norvofen.caption.utils.Logger;
import cn.norvofen.caption.utils.UserSession;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.HttpProtocol;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadResult;
import com.alibaba.sdk.android.oss.model.MultipartUploadRequest;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * 客户端上传文件到OSS，上传文件后会通知服务器。
 */
public class UploadFileService extends IntentService {
    private static final String TAG = "UploadFileService";

    /**
     * Keys read in onHandleIntent; when absent, the bucket type becomes 0, the chunk size 500, the
     * business type -1 and the order id -1.
     */
    public static final String EXTRA_FILE_PATH = "file_path";
    public static final String EXTRA_FILE_BUCKET = "file_bucket";
    public static final String EXTRA_FILE_CHUNK_SIZE_MB = "file_chunk_size_MB"; // 文件分块大小
    public static final String EXTRA_FILE_BUSINESS_TYPE = "file_business_type";
    public static final String EXTRA_FILE_EXT = "file_ext";
    public static final String EXTRA_ORDER_ID = "order_id";
    // business types that use the OSS params flow
    public static final int BUSINESS_TYPE_6 = 6;
    public static final int BUSINESS_TYPE_17 = 17;

    // broadcast status enum
    public static final int STATUS_STARTED = 1;
    /**
     * STARTED goes out once credentials pass their checks, UPLOADED once OSS reports the upload
     * complete and before the server step, SUCCESS only from finishWithSuccess along with the file
     * info.
     */
    public static final int STATUS_UPLOADED = 2;
    public static final int STATUS_SUCCESS = 3;

    public UploadFileService() {
        super("UploadFileService");
    }

    /* oss上传相关变量 */
    private String bucketName;
    /**
     * Only read to decide whether the old flow prefixes the object key with ossPathPrefix.
     */
    private int bucketType;
    private String filePath;
    /**
     * -1 means no server record exists; once postOssUrl sets a value of 0 or more, any failure
     * deletes that record and resets this to -1.
     */
    private long ossFileId = -1;
    private int chunkSizeMb;
    private int businessType;
    private long orderId;
    private long userId;
    private OSS ossClient;
    /**
     * Volatile because the cancel listener runs on the main thread while the upload runs on the
     * worker and SDK threads.
     */
    private volatile OSSAsyncTask<CompleteMultipartUploadResult> uploadTask;
    /**
     * Set by a cancel or by either finish method, and reset to false at the start of each intent;
     * once true, broadcastStatus and the progress broadcast stay silent.
     */
    private volatile boolean cancelled;
    private UploadManager cancelReceiver;

    // The object store's endpoints are settings (values/oldapp.xml), set in onCreate.
    private String ossEndpoint;
    private String ossAccelerateEndpoint;

    /**
     * resolveBucketName picks the test name of each pair when the server type is 0 and the plain
     * name otherwise.
     */
    private final String videoBucketTest = "example-video-test";
    private final String audioBucketTest = "example-audio-test";
    private final String docsBucketTest = "example-docs-test";

    private final String videoBucket = "example-video";
    private final String audioBucket = "example-audio";
    private final String docsBucket = "example-docs";

    /**
     * Added only in the old flow and only for BUCKET_TYPE_VIDEO, giving keys such as
     * app/android/yyyyMMdd/hash.ext.
     */
    private final String ossPathPrefix = "app/android/";
    // below are types for bucket type
    private final int BUCKET_TYPE_VIDEO = 1;
    private final int BUCKET_TYPE_AUDIO = 2;
    private final int BUCKET_TYPE_DOCS = 3;

    // below are business type which we will need to use new flow
    private List<Integer> allowedBusinessTypes = Arrays.asList(BUSINESS_TYPE_6, BUSINESS_TYPE_17);

    /**
     * To broadcast the upload status.
     *
     * @param status {@link #STATUS_STARTED}, {@link #STATUS_UPLOADED}, {@link #STATUS_SUCCESS} or 4 on failure
     */
    private void broadcastStatus(int status) {
        // After a finish or a cancel, no status is sent, so listeners never get a status after the
        // final result.
        if (cancelled) return;

        Intent intent = new Intent();
        intent.setAction("upload_receiver_action");
        intent.putExtra("upload_status", status);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Ask the server to verify the uploaded oss file.
     *
     * @param businessType the business type
     * @param bucketName   the bucket name
     * @param objectKey    file path on OSS
     */
    private void verifyOssFile(int businessType, String bucketName, String objectKey) {
        // Built without the user token, unlike the other server calls here; the server matches the
        // file by business type, bucket and object key.
        Map<String, Object> map = new HashMap<>();
        map.put("fileBusinessType", businessType);
        map.put("bucketName", bucketName);
        map.put("objectKey", objectKey);
        String body = new JSONObject(map).toString();

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), body);
        try {
            Response<ResponseBody> response = NorvoFenApiClient
                    .getInstance()
                    .verifyOSSFile(requestBody)
                    .execute();

            // A null body, a nonzero code or a parse error all end in finishWithFailure; ossFileId
            // is still -1 in this flow, so nothing is deleted.
            if (response.body() != null) {
                JSONObject jsonObject = new JSONObject(response.body().string());
                int code = jsonObject.optInt("code", -1);
                if (code == 0) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    // Only the id is set, and fastjson serializes this entity as the file info in
                    // the success broadcast.
                    FileInfoEntity fileInfoEntity = new FileInfoEntity();
                    long id = data.optLong("ossFileId");
                    fileInfoEntity.setId(id);
                    finishWithSuccess(JSON.toJSONString(fileInfoEntity));
                } else {
                    finishWithFailure();
                }
            } else {
                finishWithFailure();
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            finishWithFailure();
        }
    }

    /**
     * Repeats after each 500 ms wait while uploadState is 1, with no cap on rounds. State 2 with
     * fileInfo succeeds. Any other state, a missing fileInfo, an error or a cancel ends as
     * failure, which also deletes the record at ossFileId.
     */
    private void pollUploadState() {
        while (true) {
        if (cancelled) {
            finishWithFailure();
            return;
        }
        try {
            // The sleep also comes before the first query, so the first check is made 500 ms after
            // postOssUrl receives the file id.
            Thread.sleep(500);
            Response<ResponseBody> response = NorvoFenApiClient
                    .getInstance()
                    .checkUploadState(UserSession.getInstance(getApplicationContext()).getToken(), ossFileId)
                    .execute();
            if (response.body() != null) {
                JSONObject jsonObject = new JSONObject(response.body().string());
                int code = jsonObject.optInt("code", -1);
                JSONObject data = jsonObject.optJSONObject("data");
                if (code == 0 && data != null) {
                    int uploadState = data.optInt("uploadState"); // 1-处理中 2-处理完成
                    if (uploadState == 1) {
                        // Skips the return below, so the loop checks cancelled again, sleeps and
                        // asks once more.
                        continue;
                    } else if (uploadState == 2) {
                        JSONObject fileInfo = data.optJSONObject("fileInfo");
                        if (fileInfo != null) {
                            finishWithSuccess(fileInfo.toString());
                        } else {
                            finishWithFailure();
                        }
                    } else {
                        finishWithFailure();
                    }
                } else {
                    finishWithFailure();
                }
            } else {
                finishWithFailure();
            }
        } catch (IOException | JSONException | InterruptedException e) {
            finishWithFailure();
            e.printStackTrace();
        }
        // Reached after any answer other than state 1, ending the loop whether the result was
        // success or failure.
        return;
        }
    }

    /**
     * Init 一个新的oss client.
     *
     * @param stsParams the STS params
     */
    private void initOssClient(STSParams stsParams, String endpoint) {
        // Takes only the id, secret and token; expiration and request id are not passed to the
        // SDK.
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(stsParams.getAccessKeyId(),
                stsParams.getAccessKeySecret(), stsParams.getSecurityToken());
        ClientConfiguration conf = new ClientConfiguration();
        // bucket in the path, so an endpoint given as a host and port (the setting) works as well
        conf.setPathStyleAccessEnable(getResources().getBoolean(R.bool.old_oss_path_style));
        // A boolean resource picks plain HTTP or HTTPS for every request this client makes.
        conf.setHttpProtocol(getResources().getBoolean(R.bool.old_oss_plain_http) ? HttpProtocol.HTTP : HttpProtocol.HTTPS);
        // A new client replaces any earlier one on each call to startUpload.
        ossClient = new OSSClient(getApplicationContext(), endpoint, credentialProvider, conf);
    }

    /**
     * Deletes the file record created on the server.
     *
     * @param fileId the file id
     */
    private void deleteRemoteFile(long fileId) {
        // Errors are only logged, so a failed delete leaves the server record in place while the
        // caller still resets ossFileId.
        try {
            NorvoFenApiClient.getInstance()
                    .deleteFile(UserSession.getInstance(getApplicationContext()).getToken(), fileId)
                    .execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Get bucket name for the bucket type, test buckets in the test environment.
     *
     * @param bucketType the bucket type
     * @return the string
     */
    private String resolveBucketName(int bucketType) {
        // Server type 0 selects the test buckets; every other value selects the production ones.
        boolean isTest = UserSession.getInstance(this).getServerType() == 0; // 0-test environment
        switch (bucketType) {
            case BUCKET_TYPE_VIDEO:
                return isTest ? videoBucketTest : videoBucket;
            case BUCKET_TYPE_AUDIO:
                return isTest ? audioBucketTest : audioBucket;
            case BUCKET_TYPE_DOCS:
                return isTest ? docsBucketTest : docsBucket;
            default:
                // Any other bucket type, including the default 0, gives null, which makes the old
                // flow fail in onHandleIntent.
                return null;
        }
    }

    /**
     * 格式化日期
     *
     * @return String string
     */
    private String currentDateString() {
        // The locale is fixed so the digits do not depend on device settings; the date uses the
        // device's default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        return formatter.format(curDate);
    }

    /**
     * 获取oss上传所需参数
     *
     * @param ext 后缀名
     */
    private void fetchOssParams(String ext) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("fileBusinessType", businessType);
            map.put("ext", ext);
            // The default -1, or 0, leaves orderId out of the request entirely.
            if (orderId > 0) {
                map.put("orderId", orderId);
            }
            String body = new JSONObject(map).toString();

            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), body);
            Response<ResponseBody> response = NorvoFenApiClient
                    .getInstance()
                    .getOSSParams(requestBody)
                    .execute();
            if (response.body() != null) {
                JSONObject jsonObject = new JSONObject(response.body().string());
                int code = jsonObject.optInt("code", -1);
                JSONObject data = jsonObject.optJSONObject("data");
                if (code == 0 && data != null) {
                    // Gson maps the data object by field name, including the nested stsParams
                    // object, onto OSSParams.
                    OSSParams ossParams = new Gson().fromJson(data.toString(), OSSParams.class);
                    if (ossParams.isAvailable()) {
                        STSParams stsParams = ossParams.getStsParams();
                        // Overwrites the bucket chosen from the intent extra, so this flow uploads
                        // to whatever bucket the server names.
                        bucketName = ossParams.getBucketName();
                        broadcastStatus(STATUS_STARTED);
                        // bucketName & objectKey dynamically assigned => upload to ossEndpoint
                        startUpload(stsParams, ossEndpoint, ossParams.getObjectKey(), null);
                    } else {
                        finishWithFailure();
                    }
                } else {
                    finishWithFailure();
                }
            } else {
                finishWithFailure();
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            finishWithFailure();
        }
    }

    /**
     * 获取文件上传所需sts授权
     */
    private void fetchStsParams() {
        try {
            Response<ResponseBody> response = NorvoFenApiClient
                    .getInstance()
                    .getSts(UserSession.getInstance(getApplicationContext()).getToken())
                    .execute();
            if (response.body() != null) {
                JSONObject jsonObject = new JSONObject(response.body().string());
                JSONObject data = jsonObject.optJSONObject("data");
                // Checked before the code, so a response missing data fails whatever its code.
                if (data == null) {
                    finishWithFailure();
                    return;
                }
                // A missing acc field reads as false, which selects ossEndpoint; true selects
                // ossAccelerateEndpoint.
                boolean acc = data.optBoolean("acc");
                JSONObject stsParamsData = data.optJSONObject("stsParams");
                int code = jsonObject.optInt("code", -1);
                if (code == 0 && stsParamsData != null) {
                    STSParams stsParams = new Gson().fromJson(stsParamsData.toString(), STSParams.class);
                    if (stsParams.getAccessKeyId() != null
                            && stsParams.getAccessKeySecret() != null
                            && stsParams.getSecurityToken() != null) {
                        broadcastStatus(STATUS_STARTED);
                        uploadWithStsParams(stsParams, acc ? ossAccelerateEndpoint : ossEndpoint);
                    } else {
                        finishWithFailure();
                    }
                } else {
                    finishWithFailure();
                }
            } else {
                finishWithFailure();
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            finishWithFailure();
        }
    }

    /**
     * 广播上传进度
     *
     * @param request            the request
     * @param currentSize        the current size
     * @param totalSize the total size
     */
    private void onUploadProgress(MultipartUploadRequest request, long currentSize, long totalSize) {
        // Progress reports double as the point where a cancel stops a running upload, since the
        // cancel listener alone may find uploadTask not yet assigned.
        if (cancelled) {
            if (uploadTask != null) {
                uploadTask.cancel();
            }
            return;
        }

        // Whole percent by integer division, for example 30 of 120 bytes gives 25.
        int process = (int) (currentSize * 100 / totalSize);
        Intent intent = new Intent();
        intent.setAction("upload_receiver_action");
        intent.putExtra("upload_process", process);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Post oss url.
     *
     * @param remotePath the oss file path
     */
    private void postOssUrl(String remotePath) {
        if (cancelled) {
            finishWithFailure();
            return;
        }
        // The server receives the local file's MD5, name, size and extension together with the URL
        // where it now sits.
        File file = new File(filePath);
        Map<String, Object> map = new HashMap<>();
        map.put("md5", FileUtils2.getFileMd5(file));
        map.put("fileName", file.getName());
        map.put("length", file.length());
        // With no dot in the name, substringAfterLast returns an empty extension.
        map.put("ext", StringUtils.substringAfterLast(file.getName(), "."));
        map.put("remotePath", remotePath);
        String body = new JSONObject(map).toString();

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), body);
        try {
            Response<ResponseBody> response = NorvoFenApiClient
                    .getInstance()
                    .postOSSUrl(UserSession.getInstance(getApplicationContext()).getToken(), requestBody)
                    .execute();
            if (response.body() != null) {
                JSONObject jsonObject = new JSONObject(response.body().string());
                int code = jsonObject.optInt("code", -1);
                JSONObject data = jsonObject.optJSONObject("data");
                if (code == 0 && data != null) {
                    // A missing fileId reads as -1 and fails without creating anything to delete.
                    ossFileId = data.optLong("fileId", -1);
                    if (ossFileId >= 0) {
                        pollUploadState();
                    } else {
                        finishWithFailure();
                    }
                } else {
                    finishWithFailure();
                }
            } else {
                finishWithFailure();
            }
        } catch (IOException | JSONException e) {
            finishWithFailure();
            e.printStackTrace();
        }
    }

    /**
     * Upload the file according to stsParams information.
     *
     * @param stsParams the STS info for uploading file to specific bucket
     */
    private void uploadWithStsParams(STSParams stsParams, String endpoint) {
        File file = new File(filePath);
        // The hash input combines the user id, a random UUID and the current time, so two uploads
        // of the same file get different keys.
        String uuid = FileUtils2.hashString(userId + "-" + UUID.randomUUID() + "-" + System.currentTimeMillis());
        // set up ${date}/${uuid} object key
        String objectKey = currentDateString() + "/" + uuid + "." + StringUtils.substringAfterLast(file.getName(), ".");

        // if bucket is video-bucket then path prefix should be added
        if (bucketType == BUCKET_TYPE_VIDEO) {
            objectKey = ossPathPrefix + objectKey;
        }

        final String callbackOssUrl = "https://" + bucketName + "." + ossEndpoint + "/" + objectKey;
        startUpload(stsParams, endpoint, objectKey, callbackOssUrl);
    }

    /**
     * Do actual upload.
     *
     * @param stsParams      the sts params
     * @param endpoint       the OSS endpoint
     * @param objectKey      the file path on OSS
     * @param callbackOssUrl the url posted to the server after upload, or null to verify by objectKey
     */
    private void startUpload(STSParams stsParams, String endpoint, final String objectKey, final String callbackOssUrl) {
        // A cancel that arrives while credentials are being fetched stops here, before any client
        // is built.
        if (cancelled) {
            finishWithFailure();
            return;
        }
        // start upload
        initOssClient(stsParams, endpoint);
        // Uses the bucketName field, which the new flow has just replaced with the server's
        // bucket.
        final MultipartUploadRequest task = new MultipartUploadRequest(bucketName, objectKey, filePath);
        // The part size passed is chunkSizeMb times 1024, so the default 500 gives 512000.
        task.setPartSize(chunkSizeMb * 1024);

        // Each progress report goes through onUploadProgress, which either broadcasts a percentage
        // or cancels the task.
        task.setProgressCallback((OSSProgressCallback<MultipartUploadRequest>) (request, currentSize, totalSize) -> {
            // progress call back from OSS
            onUploadProgress(request, currentSize, totalSize);
        });

        (uploadTask = ossClient.asyncMultipartUpload(task, new OSSCompletedCallback<MultipartUploadRequest, CompleteMultipartUploadResult>() {
            // Also reached when the task is cancelled; finishWithFailure then deletes nothing,
            // since no server record exists yet.
            @Override
            public void onFailure(MultipartUploadRequest request, ClientException clientException, ServiceException serviceException) {
                // request exception
                finishWithFailure();
            }

            @Override
            public void onSuccess(MultipartUploadRequest request, CompleteMultipartUploadResult result) {
                // The upload itself is done, but SUCCESS waits for the server step chosen below.
                broadcastStatus(STATUS_UPLOADED);
                // A non-empty URL means the old flow, in which the server registers the file by
                // URL; null means the new flow, in which the server already named the key.
                if (!StringUtils.isEmpty(callbackOssUrl)) {
                    // new interface to obtain file info from path (included in callbackOssUrl variable)
                    postOssUrl(callbackOssUrl);
                } else {
                    // old interface to obtain file info from objectKey
                    verifyOssFile(businessType, bucketName, objectKey);
                }
            }
        })).waitUntilFinished();
    }

    /**
     * Synchronized with finishWithSuccess so that both cannot run at once from the worker and SDK
     * threads.
     */
    private synchronized void finishWithFailure() {
        if (!cancelled) {
            // broadcast failure to interface only once
            broadcastStatus(4);
            // The failure status is sent before cancelled is set, since broadcastStatus sends
            // nothing once cancelled is true; after a user cancel, no failure status goes out.
            uploadTask = null;
        }
        // in all failure case set cancelled to true to avoid finishWithSuccess if called twice, then remove file
        cancelled = true;
        // remove file with id
        if (ossFileId >= 0) {
            // Runs even when the failure broadcast was skipped, so a record created by postOssUrl
            // is removed after a cancel as well.
            deleteRemoteFile(ossFileId);
            ossFileId = -1;
        }
    }

    /**
     * Synchronized with finishWithFailure; only the first finish sends a result.
     */
    private synchronized void finishWithSuccess(String fileInfo) {
        if (!cancelled) {
            // in all success case set cancelled to true to avoid finishWithFailure if called twice
            cancelled = true;
            // Cleared before any later failure can see it, so a successful record is never
            // deleted.
            ossFileId = -1;
            Intent intent = new Intent();
            intent.setAction("upload_receiver_action");
            intent.putExtra("response_file_info", fileInfo);
            // Sets the progress to 100 in the same broadcast that carries the file info and the
            // SUCCESS status.
            intent.putExtra("upload_process", 100);
            intent.putExtra("upload_status", STATUS_SUCCESS);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            uploadTask = null;
        } else {
            // already finished, remove file with id
            if (ossFileId >= 0) {
                // A success that arrives after a cancel or a failure still removes the server
                // record it would have used.
                deleteRemoteFile(ossFileId);
                ossFileId = -1;
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Endpoints come from string resources and are read once for this service instance.
        ossEndpoint = getString(R.string.old_oss_endpoint);
        ossAccelerateEndpoint = getString(R.string.old_oss_accelerate_endpoint);
        // Listens on the same action the service broadcasts on; the shown code only sets the
        // listener and registers it.
        cancelReceiver = new UploadManager();
        cancelReceiver.setListener(new UploadListener() {
            @Override
            public void onCancel() {
                Logger.log(TAG, "cancelUpload");
                if (uploadTask != null) {
                    uploadTask.cancel();
                }
                // Only marks the upload as cancelled; whichever step runs next sees the flag and
                // ends in finishWithFailure without sending a failure status.
                cancelled = true;
            }

        });
        IntentFilter intentFilter = new IntentFilter("upload_receiver_action");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(cancelReceiver, intentFilter);
        // Read once per service instance and used only to vary the hash behind new object keys.
        userId = UserSession.getInstance(Application.instance).getUserId();
    }

    @Override
    public void onDestroy() {
        // The listener is cleared before unregistering so that no late delivery can touch this
        // stopped service.
        cancelReceiver.setListener(null);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(cancelReceiver);
        super.onDestroy();
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        // A null intent does nothing and sends no status.
        if (intent == null) return;

        bucketType = intent.getIntExtra(EXTRA_FILE_BUCKET, 0);
        // This is the old flow's bucket; the new flow replaces it with the server's value.
        bucketName = resolveBucketName(bucketType);

        filePath = intent.getStringExtra(EXTRA_FILE_PATH);
        // Applies only when the extra is absent; an explicit 0 or a negative value fails the check
        // below.
        chunkSizeMb = intent.getIntExtra(EXTRA_FILE_CHUNK_SIZE_MB, 500);
        businessType = intent.getIntExtra(EXTRA_FILE_BUSINESS_TYPE, -1);
        orderId = intent.getLongExtra(EXTRA_ORDER_ID, -1);
        String fileExt = intent.getStringExtra(EXTRA_FILE_EXT);

        // Reset for each intent because IntentService reuses the instance for queued intents, and
        // a finished earlier upload left cancelled set to true.
        cancelled = false;
        ossFileId = -1;

        // Fails before any network call; ossFileId is -1, so nothing is deleted.
        if (!AssetCopier.isValidFile(filePath) || chunkSizeMb <= 0) {
            // invalid file or chunk size
            finishWithFailure();
            return;
        }

        // if business type is allowed & file_ext is given then use new flow, otherwise use old flow.
        if (allowedBusinessTypes.contains(businessType) && !StringUtils.isEmpty(fileExt)) {
            // Needs both an allowed business type and a non-empty extension; either missing falls
            // through to the STS flow.
            fetchOssParams(fileExt);
        } else {
            // Only the old flow needs a known bucket type, since the new flow takes the bucket
            // from the server.
            if (StringUtils.isEmpty(bucketName)) {
                finishWithFailure();
                return;
            }
            fetchStsParams();
        }

    }

    @Override
    public void onStart(@Nullable Intent intent, int startId) {
        // Only passes through to the base class, which queues the intent for onHandleIntent.
        super.onStart(intent, startId);
    }

}
