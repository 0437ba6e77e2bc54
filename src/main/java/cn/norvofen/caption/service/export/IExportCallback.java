/*
 * Binder interface over which the export service reports progress and a final result code with its
 * log; the stub registers itself under its descriptor, so asInterface can hand back the same local
 * object.
 */
package cn.norvofen.caption.service.export;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** What the export service reports back to the export screen: progress and the result. */
public interface IExportCallback extends IInterface {

    void onProgress(int progress) throws RemoteException;

    void onResult(int code, String log) throws RemoteException;

    abstract class IExportCallbackStub extends Binder implements IExportCallback {
        private static final String DESCRIPTOR = "cn.norvofen.caption.service.export.IExportCallback";

        public IExportCallbackStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns only a local implementation; a binder with no interface registered under this
         * descriptor gives null rather than a proxy.
         */
        public static IExportCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IExportCallback ? (IExportCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
