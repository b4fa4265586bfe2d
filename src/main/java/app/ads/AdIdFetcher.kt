/*
 * Gets the device advertising ID, first through AdIdProvider and, when that reports failure, by
 * binding to the identifier service itself and making one raw binder call. An ID reaches onAdId,
 * and any exception in either path is printed with its message passed to onError. The fallback
 * runs on whatever thread calls onFailure. That is the caller's thread when no provider is
 * available, and an executor thread when the lookup future fails.
 */
package app.ads

import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.os.Looper
import android.os.Parcel

class AdIdFetcher(
    private val context: Context,
    private val onError: (String?) -> Unit,
    private val onAdId: (String) -> Unit
) {
    fun fetch() {
        try {
            AdIdProvider.fetchAdId(
                context = context,
                onSuccess = {
                    onAdId(it)
                },
                onFailure = {
                    try {
                        val gaid: String = if (Looper.getMainLooper() == Looper.myLooper()) {
                            "Cannot call in the main thread, You must call in the other thread"
                        } else {
                            // Throws NameNotFoundException when that package is missing, which
                            // ends in onError.
                            context.packageManager.getPackageInfo("com.android.vending", 0)
                            val connection = ServiceBinderConnection()
                            val intent = Intent("com.google.android.gms.ads.identifier.service.START")
                            intent.setPackage("com.google.android.gms")
                            // When bindService returns false, the ID passed on is an empty string.
                            val start = context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
                            if (start) {
                                try {
                                    // A connection already flagged as bound throws, and that is
                                    // reported through onError.
                                    if (connection.bound) {
                                        throw IllegalStateException()
                                    } else {
                                        connection.bound = true
                                        val binder = connection.binderQueue.take()
                                        val data = Parcel.obtain()
                                        val reply = Parcel.obtain()
                                        try {
                                            data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService") // 固定寫法
                                            // FIRST_CALL_TRANSACTION selects the interface's first
                                            // method, and readException rethrows any exception the
                                            // service wrote into the reply.
                                            binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0)
                                            reply.readException()

                                            // A null string fails the !! check and goes to
                                            // onError.
                                            reply.readString()!!
                                        } finally {
                                            // Recycled in finally so both parcels are released
                                            // even if transact or readException throws.
                                            reply.recycle()
                                            data.recycle()
                                        }
                                    }
                                } finally {
                                    // Unbinds on every path once the bind succeeded, exceptions
                                    // included.
                                    context.unbindService(connection)
                                }
                            } else {
                                ""
                            }
                        }
                        onAdId(gaid)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        onError(e.message)
                    }
                }
            )
        } catch (e: Exception) {
            e.printStackTrace()
            onError(e.message)
        }
    }
}
