/*
 * Binder proxy for a remote advertising-identifier service. Each public method gets a request
 * parcel from the base class, sends one transaction code and decodes the reply. Exceptions are
 * swallowed, so callers get an empty id or false instead of an error.
 */
package ads.identifier;

import android.os.IBinder;
import android.os.Parcel;

import sdk.internal.core.device.ipc.binder.BaseBinderProxy;
import sdk.internal.core.device.ipc.binder.ParcelHelper;

public class AdvertisingIdProxy extends BaseBinderProxy {
    private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    private static final int GET_ID_TRANSACTION = 1;
    private static final int IS_LIMIT_TRACKING_TRANSACTION = 2;

    public AdvertisingIdProxy(IBinder delegate) {
        super(delegate, DESCRIPTOR);
    }

    public String getId() {
        // Default returned when obtaining, sending or reading throws.
        String retVal = "";

        Parcel _data = null;
        Parcel _reply = null;

        try {
            _data = obtainData();
            _reply = transact(GET_ID_TRANSACTION, _data);

            String result = _reply.readString();
            _reply.readException();
            // A null string from the reply is kept out of the result, so getId never returns null.
            if (result != null) {
                retVal = result;
            }
        } catch (Exception ignored) {
        } finally {
            // _reply stays null when obtainData or transact threw, so it is recycled only after a
            // reply was actually obtained.
            if (_reply != null) {
                _reply.recycle();
            }
        }

        return retVal;
    }

    public boolean isLimitAdTrackingEnabled() {
        // Stays false if transact or ParcelHelper.readBoolean throws.
        boolean retVal = false;

        Parcel _data = null;
        Parcel _reply = null;

        try {
            _data = obtainData();
            _reply = transact(IS_LIMIT_TRACKING_TRANSACTION, _data);

            retVal = ParcelHelper.readBoolean(_reply);
        } catch (Exception ignored) {
        } finally {
            if (_reply != null) {
                _reply.recycle();
            }
        }

        return retVal;
    }

}
