/*
 * Its one callback gets a non-null error text plus an optional throwable with details.
 */
package app.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 错误日志监听接口
 */
public interface ErrorCallback {

    void onFailure(@NonNull String errorInfo, @Nullable Throwable detailErrorThrown);
}
