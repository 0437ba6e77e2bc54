/*
 * Stand-in for the Flutter embedding (io.flutter, not served): there is no Dart engine here; a named channel. Calls sent to Dart go nowhere; a test may deliver a call from Dart with
 * dispatch, which reaches the registered handler.
 */
package io.flutter.plugin.common;

import io.flutter.embedding.engine.dart.DartExecutor;

public class MethodChannel {
    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    private final String name;
    private MethodCallHandler handler;

    public MethodChannel(DartExecutor messenger, String name) {
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        this.handler = handler;
    }

    public void invokeMethod(String method, Object arguments) {}

    /** Hands a call to the handler as if Dart had sent it; false when no handler is set. */
    public boolean dispatch(MethodCall call, Result result) {
        MethodCallHandler h = handler;
        if (h == null) {
            return false;
        }
        h.onMethodCall(call, result);
        return true;
    }
}
