/*
 * Binder proxy that sends a request Bundle to a remote install-referrer service in one transaction
 * and returns the Bundle from its reply.
 */
package install.referrer;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import sdk.internal.core.device.ipc.binder.BaseBinderProxy;
import sdk.internal.core.device.ipc.binder.ParcelHelper;

public class InstallReferrerProxy extends BaseBinderProxy {
    private static final String DESCRIPTOR = "com.google.android.finsky.externalreferrer.IGetInstallReferrerService";
    private static final int GET_REFERRER_TRANSACTION = 1;

    public InstallReferrerProxy(IBinder delegate) {
        super(delegate, DESCRIPTOR);
    }

    /**
     * Both the outgoing and the returned Bundle go through ParcelHelper, the reply decoded with
     * Bundle.CREATOR. Any exception propagates to the caller instead of being swallowed.
     */
    public Bundle getInstallReferrer(Bundle message) throws Exception {
        Parcel _data = obtainData();
        ParcelHelper.writeParcelable(_data, message);

        Parcel _reply = transact(GET_REFERRER_TRANSACTION, _data);
        Bundle result = ParcelHelper.readParcelable(_reply, Bundle.CREATOR);
        _reply.recycle();
        return result;
    }
}
