/* Stand-in for the ByteDance AppLog SDK (com.bytedance.applog, not served): the types the project's AppLog facade names. A log level. */
package com.bytedance.applog;

public enum Level {
    DEBUG,
    INFO,
    WARN,
    ERROR
}
