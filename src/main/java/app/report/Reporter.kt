/*
 * Sends one stat item as JSON in the background and retries with growing delays. reportData
 * serializes the item and launches the work, while sendJob turns the callback-based ApiClient call
 * into a suspending true or false result.
 */
package app.report

import app.net.ApiClient
import com.torsaria.report.stat.PackageStat
import com.google.gson.Gson
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.pow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object Reporter {
    private val sender by lazy { ApiClient() }

    /**
     * Suspends until one of the callbacks resumes it; the request itself runs in a new coroutine
     * on the Default dispatcher.
     */
    private suspend fun sendJob(data: String): Boolean = suspendCoroutine { cont ->
        CoroutineScope(Dispatchers.Default).launch {
            sender.sendRequest(
                content = data,
                onSuccess = {
                    cont.resume(true)
                },
                onFailure = {
                    cont.resume(false)
                }
            )
        }
    }

    /**
     * Returns at once, so the caller never learns whether delivery succeeded.
     */
    fun reportData(data: Any) {
        val listData = arrayListOf<Any>()
        listData.add(data)
        val statPackage = PackageStat(stats = listData)
        val json = Gson().toJson(statPackage)

        var times = 0.0
        CoroutineScope(Dispatchers.Default).launch {
            try {
                var success = sendJob(data = json)

                // re-send when fail
                while (!success) {
                    times++
                    val delay = TimeUnit.SECONDS.toMillis(2.0.pow(times + 1).toLong())
                    if (times <= 3) {
                        delay(delay)
                        success = sendJob(data = json)
                    } else {
                        break
                    }
                }
            } catch (ex: java.lang.Exception) {
                ex.printStackTrace()
            }
        }
    }
}
