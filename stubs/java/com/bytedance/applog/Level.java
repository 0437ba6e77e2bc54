/* Stand-in for the ByteDance AppLog SDK (com.bytedance.applog, not served): the log level the project's header classes name. */
package com.bytedance.applog;

public enum Level {
    DEBUG,
    INFO,
    WARN,
    ERROR
}
