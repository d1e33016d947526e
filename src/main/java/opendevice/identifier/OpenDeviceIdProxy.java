/*
 * Binder proxy for a remote open-device-identifier service. Each method writes no arguments of its
 * own, sends one transaction code and decodes the reply. Exceptions are swallowed, so failures
 * yield an empty id or false.
 */
package opendevice.identifier;

import android.os.IBinder;
import android.os.Parcel;

import sdk.internal.core.device.ipc.binder.BaseBinderProxy;
import sdk.internal.core.device.ipc.binder.ParcelHelper;

public class OpenDeviceIdProxy extends BaseBinderProxy {
    private static final String DESCRIPTOR = "com.uodis.opendevice.aidl.OpenDeviceIdentifierService";
    private static final int GET_ID_TRANSACTION = 1;
    private static final int IS_TRACKING_LIMITED_TRANSACTION = 2;

    public OpenDeviceIdProxy(IBinder delegate) {
        super(delegate, DESCRIPTOR);
    }

    public String getOpenDeviceId() {
        // Default returned when obtaining, sending or reading throws.
        String retVal = "";

        Parcel _data = null;
        Parcel _reply = null;

        try {
            _data = obtainData();
            _reply = transact(GET_ID_TRANSACTION, _data);

            String result = _reply.readString();
            _reply.readException();
            // A null string is not passed on, so getOpenDeviceId returns "" rather than null.
            if (result != null) {
                retVal = result;
            }
        } catch (Exception ignored) {
        } finally {
            if (_reply != null) {
                _reply.recycle();
            }
        }

        return retVal;
    }

    public boolean isTrackingLimited() {
        // Stays false when transact or ParcelHelper.readBoolean throws, so an error reads as "not
        // limited".
        boolean retVal = false;

        Parcel _data = null;
        Parcel _reply = null;

        try {
            _data = obtainData();
            _reply = transact(IS_TRACKING_LIMITED_TRANSACTION, _data);

            retVal = ParcelHelper.readBoolean(_reply);
        } catch (Exception ignored) {
        } finally {
            // Recycled only when transact actually produced a reply.
            if (_reply != null) {
                _reply.recycle();
            }
        }

        return retVal;
    }

}
