/*
 * Binder interface through which the export screen drives the export service: it hands over a
 * callback binder, sets the output paths, starts a plain or a caption export, and can cancel.
 */
package cn.norvofen.caption.service.export;

import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The export service's interface, as its binder hands it to the export screen (the service runs in
 * the app's own process, so the binder is used directly).
 */
public interface IExportService extends IInterface {

    /**
     * Takes the raw binder, which the service side can turn into an IExportCallback with
     * IExportCallbackStub.asInterface.
     */
    void setCallback(IBinder binder) throws RemoteException;

    void cancel() throws RemoteException;

    void setPaths(String dstVideoPath, Uri dstUri, String tempVideoPath) throws RemoteException;

    void startExport(int videoWidth, int videoHeight, int videoFps, String srcVideoPath, String desVideoPath,
                     String subtitlePath, LogoValues logoValues) throws RemoteException;

    void startCaptionExport(int videoWidth, int videoHeight, int videoFps, int captionType, int topFrames,
                            int bottomFrames, int videoDuration, String srcVideoPath, String desVideoPath,
                            String subtitlePath, LogoValues logoValues) throws RemoteException;

    abstract class IExportServiceStub extends Binder implements IExportService {
        private static final String DESCRIPTOR = "cn.norvofen.caption.service.export.IExportService";

        /**
         * attachInterface registers this object, so queryLocalInterface on it returns the object
         * itself.
         */
        public IExportServiceStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Like the callback's asInterface, this finds only a local object registered under
         * DESCRIPTOR; any other binder gives null.
         */
        public static IExportService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IExportService ? (IExportService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
