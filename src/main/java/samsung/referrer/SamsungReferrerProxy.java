/*
 * Binder proxy that asks a remote store service for install referrer data. requestReferrer sends
 * the request Bundle and a listener binder in one transaction. Any answer has to arrive through
 * the listener, because the reply is recycled unread.
 */
package samsung.referrer;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import sdk.internal.core.device.ipc.binder.BaseBinderProxy;
import sdk.internal.core.device.ipc.binder.ParcelHelper;

public class SamsungReferrerProxy extends BaseBinderProxy {
    private static final String DESCRIPTOR = "com.sec.android.app.samsungapps.lib.IInstallReferrerAgentAPI";
    private static final int REQUEST_REFERRER_TRANSACTION = 1;

    public SamsungReferrerProxy(IBinder delegate) {
        super(delegate, DESCRIPTOR);
    }

    /**
     * A null listener is sent as a null binder, so the request still goes out but nothing can be
     * delivered back. Exceptions propagate to the caller.
     */
    public void requestReferrer(Bundle request, InstallReferrerListener installReferrerListener) throws Exception {
        Parcel _data = obtainData();
        ParcelHelper.writeParcelable(_data, request);
        // The listener is handed over as a binder so the store can call back with the result
        _data.writeStrongBinder(installReferrerListener != null ? installReferrerListener.asBinder() : null);
        Parcel _reply = transact(REQUEST_REFERRER_TRANSACTION, _data);
        _reply.recycle();
    }

}
