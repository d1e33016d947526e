/*
 * Binder proxy with one transaction that asks a remote service for channel information and returns
 * the string read from the reply.
 */
package cynovo.channel;

import android.os.IBinder;
import android.os.Parcel;

import sdk.internal.core.device.ipc.binder.BaseBinderProxy;

public class PpsChannelInfoProxy extends BaseBinderProxy {
    private static final String DESCRIPTOR = "com.huawei.android.hms.cynovo.IPPSChannelInfoService";
    private static final int GET_CHANNEL_INFO_TRANSACTION = 1;

    public PpsChannelInfoProxy(IBinder delegate) {
        super(delegate, DESCRIPTOR);
    }

    /**
     * Errors from obtainData, transact or readString propagate to the caller, and a null string in
     * the reply is returned as null.
     */
    public String getChannelInfo() throws Exception {
        Parcel _data = obtainData();
        Parcel _reply = transact(GET_CHANNEL_INFO_TRANSACTION, _data);
        String result = _reply.readString();
        _reply.recycle();
        return result;
    }

}
