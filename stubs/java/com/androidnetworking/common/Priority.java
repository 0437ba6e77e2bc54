/* Stand-in for Fast Android Networking (com.androidnetworking, not served): the priority of a request. */
package com.androidnetworking.common;

public enum Priority {
    LOW,
    MEDIUM,
    HIGH,
    IMMEDIATE
}
