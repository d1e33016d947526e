/*
 * Checks the binder proxies against local Binder services that play the remote side: each service
 * checks the interface token, reads the request in the order the proxy must write it and writes a
 * reply or an exception. Passing varied values through shows the proxies carry them rather than
 * fixed ones, and failing services show which proxies swallow errors and which let them out.
 */
package sdk.internal.core.device.ipc.binder

import ads.identifier.AdvertisingIdProxy
import android.os.Binder
import android.os.Bundle
import android.os.DeadObjectException
import android.os.IBinder
import android.os.Parcel
import cynovo.channel.PpsChannelInfoProxy
import install.referrer.InstallReferrerProxy
import opendevice.identifier.OpenDeviceIdProxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import samsung.referrer.InstallReferrerListener
import samsung.referrer.SamsungReferrerProxy

/**
 * A store service in AIDL's form: it checks the interface token, then writes the exception header
 * and the answer that [answer] makes from the request, or [failure] when one is given.
 */
private class Service(
    private val descriptor: String,
    private val failure: Exception? = null,
    private val answer: (code: Int, data: Parcel, reply: Parcel) -> Unit = { _, _, _ -> },
) : Binder() {
    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        // Throws when the token the proxy wrote first differs from the descriptor, and leaves the
        // parcel at the request's first value.
        data.enforceInterface(descriptor)
        if (failure != null) {
            // The exception goes into the reply in Parcel's standard form, so a reply read with
            // readException rethrows it on the calling side.
            reply!!.writeException(failure)
        } else {
            reply!!.writeNoException()
            answer(code, data, reply)
        }
        return true
    }
}

/**
 * Every transaction on this binder throws DeadObjectException, as a call to a dead process does.
 */
private val deadService = object : Binder() {
    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean = throw DeadObjectException()
}

@RunWith(RobolectricTestRunner::class)
class BinderProxiesTest {
    /** An id service answering code 1 with its id and code 2 with its flag. */
    private fun idService(descriptor: String, id: String, flag: Boolean) =
        Service(descriptor) { code, _, reply -> if (code == 1) reply.writeString(id) else reply.writeInt(if (flag) 1 else 0) }

    private fun checkIdProxy(descriptor: String, id: (IBinder) -> String, flag: (IBinder) -> Boolean) {
        // Two unlike pairs show the values come from the service, not from fixed values in the
        // proxy.
        for ((givenId, givenFlag) in listOf("id-1" to true, "id-2" to false)) {
            val service = idService(descriptor, givenId, givenFlag)
            assertEquals(givenId, id(service))
            assertEquals(givenFlag, flag(service))
        }
        // A SecurityException written to the reply and an exception thrown from the transaction
        // both end in an empty id and a false flag.
        for (failing in listOf(Service(descriptor, SecurityException("no access")), deadService)) {
            assertEquals("", id(failing))
            assertFalse(flag(failing))
        }
    }

    @Test
    fun advertisingIdProxy() =
        checkIdProxy("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService", { AdvertisingIdProxy(it).id }, { AdvertisingIdProxy(it).isLimitAdTrackingEnabled })

    @Test
    fun openDeviceIdProxy() =
        checkIdProxy("com.uodis.opendevice.aidl.OpenDeviceIdentifierService", { OpenDeviceIdProxy(it).openDeviceId }, { OpenDeviceIdProxy(it).isTrackingLimited })

    @Test
    fun ppsChannelInfoProxy() {
        val descriptor = "com.huawei.android.hms.cynovo.IPPSChannelInfoService"
        for (channel in listOf("channel-a", "channel-b")) {
            assertEquals(channel, PpsChannelInfoProxy(Service(descriptor) { _, _, reply -> reply.writeString(channel) }).channelInfo)
        }
        // Unlike the id proxies, this one lets the service's SecurityException out to the caller.
        assertThrows(SecurityException::class.java) { PpsChannelInfoProxy(Service(descriptor, SecurityException())).channelInfo }
    }

    @Test
    fun installReferrerProxySendsAndReadsBundles() {
        // The reply depends on the package name in the request, so each app's referrer shows the
        // bundle went through in both directions.
        val service =
            Service("com.google.android.finsky.externalreferrer.IGetInstallReferrerService") { _, data, reply ->
                val request = ParcelHelper.readParcelable(data, Bundle.CREATOR)
                ParcelHelper.writeParcelable(reply, Bundle().apply { putString("install_referrer", "utm_source=" + request.getString("package_name")) })
            }
        for (app in listOf("com.example.one", "com.example.two")) {
            val answer = InstallReferrerProxy(service).getInstallReferrer(Bundle().apply { putString("package_name", app) })
            assertEquals("utm_source=$app", answer.getString("install_referrer"))
        }
        // A dead service's failure reaches the caller as DeadObjectException.
        assertThrows(DeadObjectException::class.java) { InstallReferrerProxy(deadService).getInstallReferrer(Bundle()) }
    }

    @Test
    fun samsungReferrerProxyHandsOverTheListener() {
        val heard = ArrayList<String?>()
        val listenerBinder =
            object : Binder() {
                override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
                    // Records the one string the service writes into its callback parcel.
                    heard.add(data.readString())
                    return true
                }
            }
        val listener = object : InstallReferrerListener { override fun asBinder(): IBinder = listenerBinder }
        // The request bundle is read before the listener's binder, so the proxy must write them in
        // that order.
        val service =
            Service("com.sec.android.app.samsungapps.lib.IInstallReferrerAgentAPI") { _, data, _ ->
                val request = ParcelHelper.readParcelable(data, Bundle.CREATOR)
                val callback = Parcel.obtain().apply { writeString("referrer-of-" + request.getString("package_name")) }
                // A one-way transaction has no reply, hence the null; the listener accepts any
                // code, so 1 is enough.
                data.readStrongBinder().transact(1, callback, null, IBinder.FLAG_ONEWAY)
                callback.recycle()
            }
        SamsungReferrerProxy(service).requestReferrer(Bundle().apply { putString("package_name", "com.example.one") }, listener)
        assertEquals(listOf<String?>("referrer-of-com.example.one"), heard)
        // Only that the call fails against the dead binder is checked, not the exception's type.
        assertTrue(runCatching { SamsungReferrerProxy(deadService).requestReferrer(Bundle(), listener) }.isFailure)
    }
}
