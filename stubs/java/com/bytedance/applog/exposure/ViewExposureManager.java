/* Stand-in for the ByteDance AppLog SDK (com.bytedance.applog, not served): the types the project's AppLog facade names. Tracks which views were seen (nothing is reported here). */
package com.bytedance.applog.exposure;

public class ViewExposureManager {
}
