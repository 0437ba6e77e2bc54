/* Stand-in for the ByteDance AppLog SDK (com.bytedance.applog, not served): the types the project's AppLog facade names. Told how an id binding ended. */
package com.bytedance.applog.oneid;

public interface IDBindCallback {
}
