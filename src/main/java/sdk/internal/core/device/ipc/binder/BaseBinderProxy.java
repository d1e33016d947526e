/*
 * A subclass builds a request with obtainData, writes its arguments and passes the parcel to
 * transact with a method code. The returned reply then belongs to the caller, which reads the
 * result from it and recycles it.
 */
package sdk.internal.core.device.ipc.binder;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Calls a bound service's binder in AIDL's form: the request starts with the interface token, the
 * reply with the exception header.
 */
public class BaseBinderProxy {
    private final IBinder delegate;
    private final String descriptor;

    protected BaseBinderProxy(IBinder delegate, String descriptor) {
        this.delegate = delegate;
        this.descriptor = descriptor;
    }

    protected Parcel obtainData() {
        Parcel data = Parcel.obtain();
        // The token must come first, because the remote AIDL stub checks it before reading any
        // arguments.
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /**
     * Sends data, which is recycled here, and returns the reply after its exception header. When
     * the call or the header fails, the reply is recycled and the failure rethrown.
     */
    protected Parcel transact(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            // A flags value of 0 makes a two-way call that blocks until the reply is filled.
            delegate.transact(code, data, reply, 0);
            // readException throws when the remote side wrote an exception; otherwise it moves
            // past the header to the result.
            reply.readException();
            return reply;
        } catch (RemoteException | RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }
}
