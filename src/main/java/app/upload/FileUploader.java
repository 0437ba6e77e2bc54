/*
 * Uploads one local file in a chain of asynchronous stages. First it requests upload parameters
 * from the backend. It then transfers the file, by multipart upload through the OSS SDK or, when
 * fileType is 39, through the AWS TransferUtility, and asks the backend to verify the stored
 * object. For types 19 and 39 it then hashes the file, registers it with a direct-upload call and
 * polls that file's state every CHECK_DELAY_MS. Callers set file info and a listener, then call
 * startUpload; each stage's success handler starts the next, and every failure path notifies the
 * listener's onFailed if one is set and ends the chain. Rx subscriptions share one
 * CompositeDisposable that cleanupUpload clears, and startTimeMs is reset after each stage so each
 * cost field holds one stage's duration for the Analytics start and outcome events.
 */
package app.upload;

import app.api.ApiService;
import app.net.SchedulerUtils;

import app.network.RetrofitClient;

import app.AppContextHolder;

import analytics.Analytics;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.model.request.DirectUploadRequest;
import ai.ixtero.caption.comm.model.request.OssFileVerityRequest;
import ai.ixtero.caption.comm.model.request.OssParamsRequest;
import ai.ixtero.caption.comm.model.response.CheckUploadResponse;
import ai.ixtero.caption.comm.model.response.DirectUploadResponse;
import ai.ixtero.caption.comm.model.response.OssFileVerityResponse;
import ai.ixtero.caption.comm.model.response.OssParamsResponse;
import ai.ixtero.caption.comm.net.BaseResponse;
import ai.ixtero.caption.comm.utils.Md5Utils;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadResult;
import com.alibaba.sdk.android.oss.model.MultipartUploadRequest;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.apache.commons.lang3.StringUtils;
import upload.UploadListener;

public class FileUploader {

    /**
     * Delay between polls in checkUploadState while the backend still reports upload state 1.
     */
    private static final int CHECK_DELAY_MS = 500;
    /**
     * Shared instance created lazily by getInstance; the constructor is public as well, so other
     * instances can still be built directly.
     */
    private static FileUploader instance;
    /**
     * Set by setCancelled and cleared again by startUpload, so a cancel only counts if it arrives
     * after the upload has started; it is checked in both progress callbacks and in
     * processVerifyResponse.
     */
    private boolean cancelled;

    /**
     * Stage numbers sent as zmState in reportUploadStatus: 1 parameters, 2 transfer, 3 verify; the
     * code also sends STATE_VERIFY + 1 for hashing or direct-upload failures, STATE_VERIFY + 2 for
     * state-check failures, and 0 on success.
     */
    private final int STATE_PARAMS = 0x01;
    private final int STATE_TRANSFER = 0x02;
    private final int STATE_VERIFY = 0x03;
    private final String TAG = FileUploader.class.getSimpleName();

    private UploadListener uploadListener;
    /**
     * Start of the current stage; every stage handler computes its cost as now minus this value
     * and then resets it to now, e.g. start 1000 and response at 1300 give paramsCostMs 300 and a
     * new start of 1300.
     */
    private long startTimeMs = 0;//计时起点（毫秒）
    private long paramsCostMs = 0;//获取参数花费时间(毫秒)
    /**
     * Holds the transfer duration for both the OSS and the S3 route and is reported as time2.
     */
    private long s3CostMs = 0;//上传S3花费时间(毫秒)
    private long verifyCostMs = 0;//上报验证花费时间(毫秒)
    private long directCostMs = 0;//直传参数接口时间(毫秒)
    /**
     * Unlike the other stages, checkUploadState never resets startTimeMs, so this grows across
     * polls and measures from the direct-upload response to the latest state response.
     */
    private long checkCostMs = 0;//检查状态的时间(毫秒)
    /**
     * Sent with parameter and verify requests only when greater than 0.
     */
    private long orderId = 0;
    private String errorCode;

    private final ApiService api;
    private final Handler mainHandler;
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Verify result kept between sendDirectUpload and checkUploadState; it carries the direct file
     * id that each poll queries and is handed to the listener on success.
     */
    private OssFileVerityResponse verifyResponse;
    private String fileExtension;//文件扩展名
    private String filePath;//文件路径
    private int fileType;//文件业务类型，39 上传到AWS-S3

    /**
     * Kept so the OSS progress callback can cancel the running multipart upload when cancelled is
     * set.
     */
    private OSSAsyncTask<CompleteMultipartUploadResult> ossTask;
    /**
     * Kept together with transferObserver so the S3 progress callback can cancel the transfer by
     * its observer id.
     */
    private TransferUtility transferUtility;
    private TransferObserver transferObserver;


    public FileUploader() {
        // Builds the backend API proxy once per instance; all parameter, verify, direct-upload,
        // state and delete calls go through it.
        this.api = RetrofitClient.getInstance().createService(ApiService.class);
        // Bound to the main looper so listener callbacks, except onUploadSuccess, and the state
        // polling run on the main thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Double-checked creation: the unsynchronized null test skips locking once the instance
     * exists, and the second test inside the lock stops two threads from both constructing one.
     */
    public static FileUploader getInstance() {
        if (instance == null) {
            synchronized (FileUploader.class) {
                if (instance == null) {
                    instance = new FileUploader();
                }
            }
        }
        return instance;
    }

    /**
     * Must be called before startUpload, because every later stage reads fileType, filePath and
     * fileExtension from these fields.
     */
    public void setFileInfo(int fileType, String filePath) {
        this.fileType = fileType;
        this.filePath = filePath;
        // Takes the text after the last dot, e.g. "a/b/song.mp3" gives "mp3"; a path with no dot
        // gives an empty extension.
        this.fileExtension = StringUtils.substringAfterLast(this.filePath, ".");
    }

    /**
     * setFileInfo on its own leaves any earlier orderId in place, so this is the way to change or
     * attach an order id.
     */
    public void setFileInfoWithOrder(int fileType, String filePath, long orderId) {
        setFileInfo(fileType, filePath);
        this.orderId = orderId;
    }


    public void setUploadListener(UploadListener listener) {
        this.uploadListener = listener;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }

    /**
     * 开始上传
     */
    public void startUpload() {

        // Clears per-run state so a previous run's verify result or cancel flag does not carry
        // into this one.
        verifyResponse = null;
        cancelled = false;
        resetTimings();

        // The start event is sent before the parameter request, and for types 19 and 39 its media
        // duration is read on an io thread.
        reportStartUpload();

        // Type 39 takes the S3 route (getCssParams, uploadWithS3, verifyFileAws); every other type
        // takes the OSS route.
        if (fileType == 39) {
            requestS3Params();
        } else {
            requestOssParams();
        }
    }

    /**
     * 重置所有时间统计
     */
    private void resetTimings() {
        startTimeMs = System.currentTimeMillis();
        paramsCostMs = 0;
        s3CostMs = 0;
        verifyCostMs = 0;
        directCostMs = 0;
        checkCostMs = 0;

    }

    /**
     * Integer percent from the transfer callbacks; the listener is checked when posting, and the
     * posted runnable calls it later on the main thread.
     */
    private void notifyProgress(int progress) {
        LogUtils.logVerbose(TAG, "上传文件进度>>>" + progress);
        if (uploadListener != null) {
            mainHandler.post(() -> invokeListenerProgress(progress));
        }
    }

    /**
     * Only posts to the listener; each caller reports the failure stage to analytics on its own.
     */
    private void notifyUploadFailed() {
        if (uploadListener != null) {
            mainHandler.post(() -> invokeListenerFailed());
        }
    }

    /**
     * Stage 1 of the OSS route: serializes file type, extension and optional order id to JSON and
     * posts it; success moves on to uploadWithOss, and failure or error reports stage 1.
     */
    private void requestOssParams() {

        OssParamsRequest request = new OssParamsRequest();
        request.setFileBusinessType(fileType);
        request.setExt(fileExtension);
        // Order id 0 or below is left out of the request entirely.
        if (this.orderId > 0) {
            request.setOrderId(this.orderId);
        }

        Gson gson = new Gson();
        String jsonString = gson.toJson(request);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        disposables.add(api.getOssParams(requestBody)
                .compose(SchedulerUtils.ioToIoTransformer())
                .subscribe(new Consumer<BaseResponse<OssParamsResponse>>() {
                    @Override
                    public void accept(BaseResponse<OssParamsResponse> response) throws Exception {
                        // Parameter-stage time is recorded before the success check so failed
                        // responses are timed too.
                        paramsCostMs = System.currentTimeMillis() - startTimeMs;
                        startTimeMs = System.currentTimeMillis();
                        if (response.isSuccess()) {
                            if (uploadListener != null) {
                                // onParamsReady is posted before the transfer starts, so the UI
                                // can react while uploadWithOss begins.
                                mainHandler.post(() -> runListenerCallback());
                            }
                            // uploadWithOss ends in waitUntilFinished, so this consumer's thread
                            // stays busy until the OSS transfer completes or fails.
                            uploadWithOss(response.getData());
                        } else {
                            LogUtils.logVerbose(TAG, "上传文件:获取参数失败=" + response.getMessage());
                            notifyUploadFailed();
                            reportUploadStatus(STATE_PARAMS, response.getMessage(), 0);
                        }
                    }

                    private void runListenerCallback() {
                        uploadListener.onParamsReady();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.logVerbose(TAG, "上传文件:获取参数失败=" + throwable.getLocalizedMessage());
                        paramsCostMs = System.currentTimeMillis() - startTimeMs;
                        startTimeMs = System.currentTimeMillis();
                        notifyUploadFailed();
                        reportUploadStatus(STATE_PARAMS, throwable.getMessage(), 0);
                    }
                }));
    }

    /**
     * Stage 1 of the S3 route: same request body as requestOssParams but sent to getCssParams,
     * continuing with uploadWithS3.
     */
    private void requestS3Params() {

        OssParamsRequest request = new OssParamsRequest();
        request.setFileBusinessType(fileType);
        request.setExt(fileExtension);
        if (this.orderId > 0) {
            request.setOrderId(this.orderId);
        }

        Gson gson = new Gson();
        String jsonString = gson.toJson(request);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        disposables.add(api.getCssParams(requestBody).compose(SchedulerUtils.ioToIoTransformer()).subscribe(new Consumer<BaseResponse<OssParamsResponse>>() {
            @Override
            public void accept(BaseResponse<OssParamsResponse> response) throws Exception {
                paramsCostMs = System.currentTimeMillis() - startTimeMs;
                startTimeMs = System.currentTimeMillis();
                if (response.isSuccess()) {
                    if (uploadListener != null) {
                        mainHandler.post(() -> runListenerCallback());
                    }
                    // Credentials, bucket, key and endpoint for the S3 transfer all come from this
                    // response.
                    uploadWithS3(response.getData());
                } else {
                    LogUtils.logVerbose(TAG, "上传文件:----获取参数失败=" + response.getMessage());
                    notifyUploadFailed();
                    reportUploadStatus(STATE_PARAMS, response.getMessage(), 0);
                }
            }

            private void runListenerCallback() {
                uploadListener.onParamsReady();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils.logVerbose(TAG, "上传文件:=====获取参数失败=" + throwable.getLocalizedMessage());
                paramsCostMs = System.currentTimeMillis() - startTimeMs;
                startTimeMs = System.currentTimeMillis();
                notifyUploadFailed();
                reportUploadStatus(STATE_PARAMS, throwable.getMessage(), 0);
            }
        }));
    }

    /**
     * 上传文件
     */
    private void uploadWithOss(OssParamsResponse params) {
        // Without valid STS parameters the transfer is skipped and reported as stage 2 with the
        // message "Parameter not available".
        if (params.isStsParamsValid()) {
            OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(params.getStsParams().getAccessKeyId(),
                    params.getStsParams().getAccessKeySecret(),
                    params.getStsParams().getSecurityToken());

            String endPoint = params.getEndPoint();
            if (!endPoint.startsWith("https")) {
                endPoint = "https://" + endPoint;
            }

            OSSClient oss = new OSSClient(AppContextHolder.getContext(), endPoint, credentialProvider);
            MultipartUploadRequest multipartUploadRequest = new MultipartUploadRequest<>(params.getBucketName(), params.getObjectKey(), filePath);
            // Parts of 500 × 1024 = 512000 bytes; a 2097152-byte file is sent as four full parts
            // plus one partial part.
            multipartUploadRequest.setPartSize(500L * 1024);

            // Progress also serves as the cancel point: once cancelled is set, the next progress
            // tick cancels ossTask and clears it so it is cancelled only once.
            multipartUploadRequest.setProgressCallback(new OSSProgressCallback<MultipartUploadRequest>() {
                @Override
                public void onProgress(MultipartUploadRequest request, long currentSize, long totalSize) {
                    // Multiplies before dividing so integer division keeps precision, e.g. 256000
                    // of 1024000 bytes gives 25.
                    notifyProgress((int) ((currentSize * 100) / totalSize));
                    if (cancelled && ossTask != null) {
                        ossTask.cancel();
                        ossTask = null;
                    }
                }

            });

            (ossTask = oss.asyncMultipartUpload(multipartUploadRequest, new OSSCompletedCallback<MultipartUploadRequest, CompleteMultipartUploadResult>() {
                @Override
                public void onSuccess(MultipartUploadRequest request, CompleteMultipartUploadResult result) {
                    LogUtils.logVerbose(TAG, "上传文件:上传成功");
                    // Transfer time goes into s3CostMs even on the OSS route.
                    s3CostMs = System.currentTimeMillis() - startTimeMs;
                    startTimeMs = System.currentTimeMillis();
                    if (uploadListener != null) {
                        mainHandler.post(() -> runSuccessCallback());
                    }
                    // Verification starts only after the whole multipart upload has completed and
                    // uses the same bucket and object key.
                    verifyFileOss(params.getBucketName(), params.getObjectKey());
                }

                private void runSuccessCallback() {
                    uploadListener.onTransferComplete();
                }

                @Override
                public void onFailure(MultipartUploadRequest request, ClientException clientException, ServiceException serviceException) {
                    // 请求异常
                    LogUtils.logVerbose(TAG, "上传文件:上传失败=" + (clientException != null ? clientException.getMessage() : "unknown"));
                    notifyUploadFailed();
                    s3CostMs = System.currentTimeMillis() - startTimeMs;
                    startTimeMs = System.currentTimeMillis();
                    // A service exception carries the server's error code and HTTP status, which
                    // goes out as errCode; a client-side failure such as a network error reports
                    // status 0.
                    if (serviceException != null) {
                        errorCode = serviceException.getErrorCode();
                        reportUploadStatus(STATE_TRANSFER, serviceException.getMessage(), serviceException.getStatusCode());
                    } else {
                        // 本地异常如网络异常等
                        reportUploadStatus(STATE_TRANSFER, clientException.getMessage(), 0);
                    }
                }
            })).waitUntilFinished();
        } else {
            notifyUploadFailed();
            s3CostMs = System.currentTimeMillis() - startTimeMs;
            startTimeMs = System.currentTimeMillis();
            reportUploadStatus(STATE_TRANSFER, "Parameter not available", 0);

        }
    }


    /**
     * Stage 2 of the S3 route: builds an S3 client from session credentials, resolves its region,
     * starts a TransferUtility upload and continues with verifyFileAws when the transfer
     * completes.
     */
    private void uploadWithS3(OssParamsResponse params) {
        LogUtils.logVerbose(TAG, "uploadFileByCss:" + params.getBucketName() + "/" + params.getObjectKey());

        // Invalid credentials skip the transfer and report stage 2 with the message "Parameter not
        // available", the same as the OSS route.
        if (params.isCredentialsValid()) {
            try {
                String accessKeyId = params.getCredentials().getAccessKeyId();
                String secretAccessKey = params.getCredentials().getSecretAccessKey();
                String sessionToken = params.getCredentials().getSessionToken();

                // Session credentials need all three values: key id, secret and session token.
                BasicSessionCredentials awsCreds = new BasicSessionCredentials(
                        accessKeyId,
                        secretAccessKey,
                        sessionToken);

                // 配置 ClientConfiguration
                ClientConfiguration clientConfiguration = new ClientConfiguration();
                clientConfiguration.setConnectionTimeout(60 * 1000); // 60 秒超时
                clientConfiguration.setSocketTimeout(60 * 1000); // 60 秒超时
                // The SDK retries a failed request up to three times before the error reaches
                // onError or the catch below.
                clientConfiguration.setMaxErrorRetry(3);

                AmazonS3Client amazonS3Client = new AmazonS3Client(awsCreds, clientConfiguration);

                // 优先使用 endPoint 设置 region
                String endPoint = params.getEndPoint();
                // Region resolution tries the endpoint first and falls back to asking S3 for the
                // bucket's location.
                Regions region = null;

                // 尝试从 endPoint 解析 region
                if (!TextUtils.isEmpty(endPoint)) {
                    region = parseS3Region(endPoint);
                }

                if (region != null) {

                    // 如果成功解析出 region，直接设置 AmazonS3 的 region
                    amazonS3Client.setRegion(Region.getRegion(region));
                    // parseS3Region returns a region only for hosts containing "amazonaws.com", so
                    // when a region was found the client endpoint is also set to the bare host.
                    String host = endPoint.replaceFirst("^https?://", "");
                    if(host.contains("amazonaws.com")) {
                        amazonS3Client.setEndpoint(host);
                    }

                } else {
                    // 如果无法从 endPoint 解析 region，尝试根据 bucket 获取
                    try {
                        // This is a blocking network call on the current thread; any failure is
                        // ignored and the client keeps its default region.
                        String bucketLocation = amazonS3Client.getBucketLocation(params.getBucketName());
                        Regions bucketRegion = parseRegionName(bucketLocation);
                        if (bucketRegion != null) {
                            amazonS3Client.setRegion(Region.getRegion(bucketRegion));
                        }
                    } catch (Exception ignored) {
                    }
                }

                // TransferUtility needs the application context; the built instance is kept in a
                // field so the progress callback can cancel through it.
                transferUtility = TransferUtility.builder().context(AppContextHolder.getContext()).s3Client(amazonS3Client).build();
                File uploadFile = new File(filePath);
                transferObserver = transferUtility.upload(params.getBucketName(), params.getObjectKey(), uploadFile);
                transferObserver.setTransferListener(new TransferListener() {
                    @Override
                    public void onStateChanged(int id, TransferState state) {
                        // Only COMPLETED is acted on here; failures arrive through onError.
                        if (state == TransferState.COMPLETED) {
                            LogUtils.logVerbose(TAG, "上传文件:上传成功");
                            s3CostMs = System.currentTimeMillis() - startTimeMs;
                            startTimeMs = System.currentTimeMillis();
                            if (uploadListener != null) {
                                mainHandler.post(() -> runCompletionCallback());
                            }
                            // Verification continues with the same bucket and key that were
                            // uploaded.
                            verifyFileAws(params.getBucketName(), params.getObjectKey());
                        }
                    }

                    private void runCompletionCallback() {
                        uploadListener.onTransferComplete();
                    }

                    @Override
                    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                        // Progress is skipped while the total is 0, so the percentage never
                        // divides by zero, e.g. 512 of 2048 bytes gives 25.
                        if (bytesTotal > 0) {
                            notifyProgress((int) ((bytesCurrent * 100) / bytesTotal));
                        }
                        // Cancellation is polled on each progress update and the transfer is
                        // cancelled by its observer id; exceptions from cancel are ignored.
                        if (cancelled && transferObserver != null && transferUtility != null) {
                            // 取消上传任务
                            try {
                                transferUtility.cancel(transferObserver.getId());
                            } catch (Exception ignored) {
                            }
                        }
                    }

                    @Override
                    public void onError(int id, Exception ex) {
                        // 处理错误
                        LogUtils.logVerbose(TAG,"上传文件:S3异常=" + (ex != null ? ex.getMessage() : "unknown"));
                        notifyUploadFailed();
                        s3CostMs = System.currentTimeMillis() - startTimeMs;
                        startTimeMs = System.currentTimeMillis();

                        reportUploadStatus(STATE_TRANSFER, ex != null ? ex.getMessage() : "S3 error", 0);
                    }
                });
            } catch (Exception exception) {
                // Catches setup failures such as client construction or starting the transfer, and
                // reports them as stage 2.
                LogUtils.logVerbose(TAG,"上传文件:S3初始化失败=" + exception.getMessage());
                notifyUploadFailed();
                s3CostMs = System.currentTimeMillis() - startTimeMs;
                startTimeMs = System.currentTimeMillis();
                reportUploadStatus(STATE_TRANSFER, exception.getMessage(), 0);
            }
        } else {
            notifyUploadFailed();
            s3CostMs = System.currentTimeMillis() - startTimeMs;
            startTimeMs = System.currentTimeMillis();
            reportUploadStatus(STATE_TRANSFER, "Parameter not available", 0);
        }
    }

    /**
     * 处理校验结果：已取消则删除远端文件，否则回调监听
     */
    private void processVerifyResponse(OssFileVerityResponse data) {
        // A cancel that arrives after the transfer leaves a verified remote file, which is deleted
        // instead of being passed to the listener.
        if (cancelled) {
            deleteRemoteFile(data.getOssFileId());
        } else {
            if (uploadListener != null) {
                // The success event (stage 0) is sent only when a listener is set, and
                // onUploadSuccess is called directly on the current thread, not posted through
                // mainHandler.
                reportUploadStatus(0, "", 0);
                uploadListener.onUploadSuccess(data);
            }
        }

    }


    /**
     * Stage 3 of the OSS route: tells the backend which bucket and key were written so it can
     * verify the object and return the stored file's ids.
     */
    private void verifyFileOss(String bucketName, String objectKey) {

        OssFileVerityRequest request = new OssFileVerityRequest();
        request.setFileBusinessType(fileType);
        request.setBucketName(bucketName);
        request.setObjectKey(objectKey);
        if (this.orderId > 0) {
            request.setOrderId(this.orderId);
        }

        Gson gson = new Gson();
        String jsonString = gson.toJson(request);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);

        // 上报验证
        disposables.add(api.verifyOssFile(requestBody).compose(SchedulerUtils.ioToMainTransformer()).subscribe(new Consumer<BaseResponse<OssFileVerityResponse>>() {
            @Override
            public void accept(BaseResponse<OssFileVerityResponse> response) throws Exception {
                verifyCostMs = System.currentTimeMillis() - startTimeMs;
                startTimeMs = System.currentTimeMillis();
                if (response.isSuccess()) {
                    LogUtils.logVerbose(TAG, "上传文件:检查文件成功");
                    // Type 19 goes on to hash the file and run the direct-upload stage; every
                    // other OSS-route type finishes here.
                    if (fileType == 19) {
                        uploadDirect(response.getData());
                    } else {
                        processVerifyResponse(response.getData());
                    }

                } else {
                    LogUtils.logVerbose(TAG, "上传文件:检查文件失败=" + response.getMessage());
                    notifyUploadFailed();
                    reportUploadStatus(STATE_VERIFY, response.getMessage(), 0);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils.logVerbose(TAG, "上传文件:检查文件失败=" + throwable.getMessage());
                notifyUploadFailed();
                verifyCostMs = System.currentTimeMillis() - startTimeMs;
                startTimeMs = System.currentTimeMillis();
                reportUploadStatus(STATE_VERIFY, throwable.getMessage(), 0);
            }
        }));
    }


    /**
     * Stage 3 of the S3 route; same request as verifyFileOss but sent to verifyCssFile.
     */
    private void verifyFileAws(String bucketName, String objectKey) {

        OssFileVerityRequest request = new OssFileVerityRequest();
        request.setFileBusinessType(fileType);
        request.setBucketName(bucketName);
        request.setObjectKey(objectKey);
        if (this.orderId > 0) {
            request.setOrderId(this.orderId);
        }

        Gson gson = new Gson();
        String jsonString = gson.toJson(request);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);

        // 上报验证
        disposables.add(api.verifyCssFile(requestBody).compose(SchedulerUtils.ioToMainTransformer()).subscribe(new Consumer<BaseResponse<OssFileVerityResponse>>() {
            @Override
            public void accept(BaseResponse<OssFileVerityResponse> response) throws Exception {
                verifyCostMs = System.currentTimeMillis() - startTimeMs;
                startTimeMs = System.currentTimeMillis();
                if (response.isSuccess()) {
                    LogUtils.logVerbose(TAG, "上传文件:检查文件成功");
                    // Types 19 and 39 continue to the direct-upload stage; any other type finishes
                    // with processVerifyResponse.
                    if (fileType == 19 || fileType == 39) {
                        uploadDirect(response.getData());
                    } else {
                        processVerifyResponse(response.getData());
                    }

                } else {
                    LogUtils.logVerbose(TAG, "上传文件:检查文件失败=" + response.getMessage());
                    notifyUploadFailed();
                    reportUploadStatus(STATE_VERIFY, response.getMessage(), 0);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils.logVerbose(TAG, "上传文件:检查文件失败=" + throwable.getMessage());
                notifyUploadFailed();
                verifyCostMs = System.currentTimeMillis() - startTimeMs;
                startTimeMs = System.currentTimeMillis();
                reportUploadStatus(STATE_VERIFY, throwable.getMessage(), 0);
            }
        }));
    }

    private void uploadDirect(OssFileVerityResponse resp) {
        // Hashes the whole file on an io thread, so time grows with file size without blocking
        // the main thread.
        final File hashFile = new File(filePath);
        // The MD5 result is delivered on the main thread to sendDirectUpload, and a read or hash
        // error reports STATE_VERIFY + 1.
        disposables.add(Single.fromCallable(() -> Md5Utils.md5OfFile(hashFile))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(md5 -> sendDirectUpload(resp, md5), throwable -> {
                    notifyUploadFailed();
                    reportUploadStatus(STATE_VERIFY + 1, throwable.getMessage(), 0);
                }));
    }

    /**
     * Registers the uploaded file through the direct-upload call using the verify response's
     * ossFileId, the local name, the byte length and the MD5 from uploadDirect.
     */
    private void sendDirectUpload(OssFileVerityResponse resp, String md5) {
        DirectUploadRequest request = new DirectUploadRequest();
        File file = new File(filePath);
        request.setExt(fileExtension);
        request.setMd5(md5);
        request.setFileName(file.getName());
        // Length is the local file size in bytes, read at send time.
        request.setLength(file.length());
        request.setOssFileId(resp.getOssFileId());

        Gson gson = new Gson();
        String jsonString = gson.toJson(request);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        disposables.add(api.directUpload(requestBody)
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<DirectUploadResponse>>() {
                    @Override
                    public void accept(BaseResponse<DirectUploadResponse> response) throws Exception {
                        directCostMs = System.currentTimeMillis() - startTimeMs;
                        startTimeMs = System.currentTimeMillis();
                        if (response.isSuccess()) {
                            LogUtils.logVerbose(TAG, "上传文件:直传文件成功");
                            // The returned file id is stored on the verify response, which
                            // checkUploadState then uses for polling.
                            resp.setDirectFileId(response.getData().getFileId());
                            // Must be assigned before checkUploadState, which fails with "no data"
                            // when verifyResponse is null.
                            verifyResponse = resp;
                            checkUploadState();
                        } else {
                            LogUtils.logVerbose(TAG, "上传文件:直传文件失败=" + response.getMessage());
                            notifyUploadFailed();
                            reportUploadStatus(STATE_VERIFY + 1, response.getMessage(), 0);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.logVerbose(TAG, "上传文件:直传文件失败=" + throwable.getMessage());
                        notifyUploadFailed();
                        directCostMs = System.currentTimeMillis() - startTimeMs;
                        startTimeMs = System.currentTimeMillis();
                        reportUploadStatus(STATE_VERIFY + 1, throwable.getMessage(), 0);
                    }
                }));
    }


    /**
     * Polls the direct file's state: 1 schedules another poll after CHECK_DELAY_MS on the main
     * handler, 2 finishes through processVerifyResponse, 3 reports failure; any other value takes
     * no further action.
     */
    private void checkUploadState() {
        if (verifyResponse == null) {
            reportUploadStatus(STATE_VERIFY + 1, "no data", 0);
            notifyUploadFailed();
            return;
        }

        // 检查状态
        disposables.add(api.getUploadState(verifyResponse.getDirectFileId())
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<CheckUploadResponse>>() {
                    @Override
                    public void accept(BaseResponse<CheckUploadResponse> response) throws Exception {
                        checkCostMs = System.currentTimeMillis() - startTimeMs;
                        if (response.isSuccess()) {
                            switch (response.getData().getUploadState()) {
                                case 1: //状态待定，继续等待，在指定时间后再次查询
                                    // The repeat poll goes through mainHandler, so cleanupUpload's
                                    // removeCallbacksAndMessages stops a pending poll.
                                    mainHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            checkUploadState();
                                        }
                                    }, CHECK_DELAY_MS);
                                    break;
                                case 2://状态成功，处理校验结果
                                    processVerifyResponse(verifyResponse);
                                    break;
                                case 3://状态失败，上报，提示UI
                                    notifyUploadFailed();
                                    // Stage STATE_VERIFY + 2 marks failures of the state check,
                                    // separate from STATE_VERIFY + 1 used for hashing and direct
                                    // upload.
                                    reportUploadStatus(STATE_VERIFY + 2, "upload file", 0);
                                    break;
                            }
                        } else {
                            LogUtils.logVerbose(TAG, "上传文件:检查直传文件状态=" + response.getMessage());
                            notifyUploadFailed();
                            reportUploadStatus(STATE_VERIFY + 2, response.getMessage(), 0);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        LogUtils.logVerbose(TAG, "上传文件:检查直传文件状态=" + throwable.getMessage());
                        notifyUploadFailed();
                        checkCostMs = System.currentTimeMillis() - startTimeMs;
                        reportUploadStatus(STATE_VERIFY + 2, throwable.getMessage(), 0);

                    }
                }));

    }

    /**
     * Deletes the stored file on the backend and then, whether the delete succeeds or fails, runs
     * cleanupUpload(0) to clear subscriptions and pending posts.
     */
    private void deleteRemoteFile(long ossFileId) {
        disposables.add(api.deleteOssFile(ossFileId)
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<String>>() {
                    @Override
                    public void accept(BaseResponse<String> response) throws Exception {
                        cleanupUpload(0);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        cleanupUpload(0);
                    }
                }));
    }

    /**
     * Parse S3 Region from EndPoint
     */
    private Regions parseS3Region(String endPoint) {
        try {
            // 提取去掉协议的host部分
            String host = endPoint.replaceFirst("^https?://", "");
            String region = null;
            if (host.startsWith("s3.")) {
                int regionEnd = host.indexOf(".", 3);
                // regionEnd must be past index 3, so a host like "s3..x" yields no region text.
                if (regionEnd > 3) {
                    region = host.substring(3, regionEnd);
                }
            } else if (host.startsWith("s3-")) {
                int regionEnd = host.indexOf(".");
                if (regionEnd > 3) {
                    region = host.substring(3, regionEnd);
                }
            }
            // Hosts without "amazonaws.com" return null even when text was extracted, which sends
            // uploadWithS3 to the bucket-location fallback.
            if (host.contains("amazonaws.com")) {
                if (!TextUtils.isEmpty(region)) {
                    // Regions.fromName throws for unknown names, e.g. "s3.amazonaws.com" extracts
                    // "amazonaws", and the catch below turns that into null.
                    return Regions.fromName(region);
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Parse S3 Region from region code
     */
    private Regions parseRegionName(String regionCode) {
        try {
            if (TextUtils.isEmpty(regionCode)) {
                return null;
            }
            // location 为 "US" 时对应 us-east-1
            if ("US".equalsIgnoreCase(regionCode)) {
                return Regions.US_EAST_1;
            }
            // 如果不是有效 region code，fromName 会抛异常
            return Regions.fromName(regionCode);
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Runs on the main thread from notifyProgress's post; the listener is read again at this
     * point.
     */
    private void invokeListenerProgress(int progress) {
        uploadListener.onProgress(progress);
    }

    private void invokeListenerFailed() {
        uploadListener.onFailed();
    }

    /**
     * ID 大于0时删除远端文件，否则清理订阅和待执行的回调
     *
     * @param ossFileId 文件ID
     */
    public void cleanupUpload(long ossFileId) {
        if (ossFileId > 0) {
            deleteRemoteFile(ossFileId);
        } else {
            disposables.clear();
            if (mainHandler != null) {
                mainHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * 报告上传状态
     *
     * @param state   状态
     * @param message 错误信息
     */
    private void reportUploadStatus(int state, String message, int errCode) {
        // Builds the outcome event: stage number, file type, route flag, size, message, error code
        // and the stage timings that are non-zero.
        Map<String, Object> map = new HashMap<>();
        File file = new File(this.filePath);
        map.put("fileType", this.fileType);

        // isAws: 如果上传通道是 Amazon S3 则为 1，否则为 0
        if (this.fileType == 39) {
            map.put("isAws", 1);
        } else {
            map.put("isAws", 0);
        }


        if (file.exists()) {
            // Size is sent in whole kilobytes, e.g. 1536 bytes gives 1; a missing file leaves the
            // key out.
            map.put("fileSize", (file.length() / 1024));
        }
        map.put("zmState", state);

        // Costs still at 0, such as stages never reached, are left out, so time1 to time5 show how
        // far the upload got.
        if (paramsCostMs != 0) {
            map.put("time1", paramsCostMs);
        }
        if (s3CostMs != 0) {
            map.put("time2", s3CostMs);
        }
        if (verifyCostMs != 0) {
            map.put("time3", verifyCostMs);
        }
        if (directCostMs != 0) {
            map.put("time4", directCostMs);
        }
        if (checkCostMs != 0) {
            map.put("time5", checkCostMs);
        }
        if (!TextUtils.isEmpty(message)) {
            map.put("message", message);
        }
        if (errCode != 0) {
            map.put("errCode", errCode);
        }

        // For types 19 and 39 the event waits for the media duration, read on an io thread; this
        // subscription is not added to disposables, so cleanupUpload does not stop it.
        if (fileType == 19 || fileType == 39) {
            getMediaDurationAsync(this.filePath)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<Long>() {
                        @Override
                        public void onSuccess(Long duration) {
                            // Duration is sent in whole seconds and in milliseconds, e.g. 61500 ms
                            // gives 61 and 61500.
                            map.put("audioDuration", duration / 1000);
                            map.put("audioDurationMs", duration);
                            Analytics.getInstance().logEvent("dev_complete_upload_file", map);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Analytics.getInstance().logEvent("dev_complete_upload_file", map);
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                        }
                    });
        } else {
            Analytics.getInstance().logEvent("dev_complete_upload_file", map);
        }

    }

    private void reportStartUpload() {

        // Start event with file type and size in kilobytes; types 19 and 39 also include the media
        // duration, read the same way as in reportUploadStatus.
        Map<String, Object> map = new HashMap<>();
        map.put("fileType", this.fileType);
        File file = new File(this.filePath);
        if (file.exists()) {
            map.put("fileSize", (file.length() / 1024));
        }

        if (fileType == 19 || fileType == 39) {
            getMediaDurationAsync(this.filePath)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<Long>() {
                        @Override
                        public void onSuccess(Long duration) {
                            map.put("audioDuration", duration / 1000);
                            map.put("audioDurationMs", duration);
                            Analytics.getInstance().logEvent("dev_start_upload_file", map);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Analytics.getInstance().logEvent("dev_start_upload_file", map);
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                        }
                    });
        } else {
            Analytics.getInstance().logEvent("dev_start_upload_file", map);
        }
    }

    // 获取音频或视频文件的时长(毫秒)
    private long getMediaDurationMs(String filePath) {
        // Reads the duration metadata from the file; any failure, including a missing value that
        // makes parseLong throw, returns 0, and the retriever is released in finally whether or
        // not reading succeeds.
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(filePath);
                String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                long durationMs = Long.parseLong(durationStr);
                return durationMs;
            } finally {
                retriever.release();
            }
        } catch (Exception ignored) {
        }
        return 0;
    }

    private Single<Long> getMediaDurationAsync(final String filePath) {
        // Wraps the blocking metadata read so callers can move it to an io thread; since
        // getMediaDurationMs catches its own exceptions, an unreadable file arrives as a duration
        // of 0 rather than an error.
        return Single.fromCallable(() -> getMediaDurationMs(filePath));
    }

}
