/*
 * Exposes native app functions to JavaScript in a WebView. Each method tagged with JsMethod is a
 * bridge entry that takes a JsRequest, and most of them answer through requestData.callback with a
 * JsResult. Simple handlers build a Gson JsonObject from DeviceState or from the request params
 * and reply at once, while navigation handlers turn params into route links for
 * ActionController.openRouteLink. The ad, login, bind and share handlers first register a callback
 * with ActionController and only then start the action, so the outcome is routed back to the
 * waiting page. getSupportJsb lists the tagged names by reflection.
 */
package com.torsaria.authentication.web

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.widget.Toast
import app.ads.ClickThrottle
import app.auth.DeviceState
import app.jsbridge.JsRequest
import app.jsbridge.JsMethod
import app.jsbridge.JsResult
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.syvenia.widget.webview.JsProvider
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AppJsProvider : JsProvider() {

    private val TAG = "AppJsProvider"

    /**
     * Shared by every coroutine that the ad callbacks launch. An exception thrown while responding
     * is logged under TAG with a fixed message, and the exception itself is not printed. It is
     * both a context element keyed by CoroutineExceptionHandler and the handler, so it can be
     * passed straight to launch.
     */
    val exceptionHandler: CoroutineExceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Log.e(TAG, "AppJsProvider-CoroutineScope-error")
        }
    }

    /**
     * Every navigation handler goes through here, passing the WebView's context along with the
     * route string.
     */
    private fun openDeepLink(requestData: JsRequest, link: String) {
        val context = requestData.view.context
        ActionController.openRouteLink(context, link)
    }

    @JsMethod("toast")
    fun toast(requestData: JsRequest) {
        Log.d(TAG, "toast")
        val params = requestData.params
        val text = params["text"].asString
        // The empty success reply is sent right after show() returns; it does not wait for the
        // toast to finish.
        Toast.makeText(requestData.view.context, text, Toast.LENGTH_SHORT).show()
        val response = JsResult.success(JsonObject())
        requestData.callback.respond(response)
    }

    @JsMethod("close")
    fun close(requestData: JsRequest) {
        try {
            // This only works when the WebView's context is an Activity; otherwise the cast throws
            // ClassCastException, which is caught. No response is sent in either case.
            val context = requestData.view.context
            (context as Activity).finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JsMethod("userInfo")
    fun userInfo(requestData: JsRequest) {
        Log.d(TAG, "userInfo")

        try {
            // uid and login_token go at the top level. The stored user is mapped into WebUser and
            // serialized with LOWER_CASE_WITH_UNDERSCORES, so a field named fooBar appears as
            // foo_bar under "user".
            val params = JsonObject()
            params.addProperty("uid", DeviceState.uid2)
            params.addProperty("login_token", DeviceState.loginToken2)
            val webUser = WebUser()
            webUser.transformUser(DeviceState.loadUser())
            val element =
                GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .create().toJsonTree(webUser)
            params.add("user", element)

            val response = JsResult.success(params)
            requestData.callback.respond(response)
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure while loading, mapping or serializing the user answers with error code
            // 11 and the exception message.
            requestData.callback.respond(JsResult.error(11, e.message))
        }
    }

    @JsMethod("environment")
    fun environment(requestData: JsRequest) {
        Log.d(TAG, "environment")

        // Replies synchronously with a flat object of DeviceState values; theme and pic_mode are
        // constants here and are not read from state.
        val params = JsonObject()
        params.addProperty("network", DeviceState.networkType)
        params.addProperty("version", DeviceState.getVersionName())
        params.addProperty("flavor", DeviceState.flavor)
        params.addProperty("channel", DeviceState.channel)
        params.addProperty("client", DeviceState.getOsVersion())
        params.addProperty("did", DeviceState.installationId)
        params.addProperty("advertiser_id", DeviceState.googleId2)
        params.addProperty("timezone", DeviceState.timeZoneId)
        params.addProperty("language", DeviceState.systemLanguage)
        params.addProperty("country", DeviceState.localeCountry)
        params.addProperty("product", DeviceState.product2)
        params.addProperty("theme", "default")
        params.addProperty("app_name", DeviceState.appLabel)
        params.addProperty("pkg_name", DeviceState.appPackageName)
        params.addProperty("reviewing", DeviceState.reviewing)
        params.addProperty("pic_mode", 0)

        val response = JsResult.success(params)
        requestData.callback.respond(response)
    }

    @JsMethod("openUrlInSide")
    fun openUrlInSide(requestData: JsRequest) {
        Log.d(TAG, "openUrlOutSide")
        val params = requestData.params
        val url = params["url"].asString
        val title = params["title"].asString
        // The JsonElement is interpolated through its JSON toString and is not URI-encoded. A JSON
        // true becomes true, the string "1" becomes "1" with quotes kept, and a missing key
        // becomes null.
        val element = params["page_fullscreen"]
        openDeepLink(requestData, "xblocal://webview?url=${Uri.encode(url)}&page_fullscreen=$element&title=${Uri.encode(title)}")
    }

    @JsMethod("showCacheInterstitial")
    fun showCacheInterstitial(requestData: JsRequest) {
        Log.d(TAG, "showCacheInterstitial")
        // A tap that ClickThrottle judges rapid is dropped without a reply. Otherwise the whole
        // request goes to showInterstitialsAd, which owns any response; if authAction or that
        // member is null, nothing happens.
        if (!ClickThrottle.throttle.isRapidClick()) {
            ActionController.authAction?.showInterstitialsAd?.invoke(requestData)
        }
    }

    @JsMethod("rewardedVideo2")
    fun rewardedVideo2(requestData: JsRequest) {
        Log.d(TAG, "rewardedVideo2")
        try {
            val params = requestData.params
            // The result code is ignored, and the finally block always sends a success. If data is
            // not a String, the reply is an empty object. If it is not valid JSON, the reply
            // carries all five flags but no rewarded_info, because the parse runs last.
            ActionController.registerAction(ActionController.ActionName.REWARD_SHOW) { code, data ->
                val temp = JsonObject()
                try {
                    val rewardedInfo = data as String
                    temp.addProperty("id", "id")
                    temp.addProperty("loaded", true)
                    temp.addProperty("showed", true)
                    temp.addProperty("completed", true)
                    temp.addProperty("rewarded", true)
                    temp.add("rewarded_info", JsonParser.parseString(rewardedInfo))
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    val response = JsResult.success(temp)
                    // Moves the respond call onto the main thread, whichever thread invoked the
                    // callback.
                    CoroutineScope(Dispatchers.Main).launch(exceptionHandler) {
                        requestData.callback.respond(response)
                    }
                }
            }
            // The request params are forwarded as their JSON string form.
            ActionController.authAction?.showRewardVideoAd?.invoke(params.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JsMethod("getSupportJsb")
    fun getSupportJsb(requestData: JsRequest) {
        var jsbList = ""
        try {
            val sb = StringBuilder()
            // getMethods includes inherited public methods. A method without JsMethod yields ""
            // and is skipped, so the result is a comma-joined list such as "toast,close,…" in the
            // order reflection returns.
            AppJsProvider::class.java.methods.forEach {
                val annotation = it.getAnnotation(JsMethod::class.java)
                val data = annotation?.value ?: ""
                if (data.isNotBlank()) {
                    sb.append(data).append(",")
                }
            }
            // Drop the trailing comma
            jsbList = sb.substring(0, sb.lastIndex)
            Log.d(TAG, "jsbList=$jsbList")
        } catch (e: Exception) {
            // If no name was collected, lastIndex is -1 and substring throws. The exception is
            // caught here, jsbList stays empty, and the finally block still replies.
            e.printStackTrace()
        } finally {
            val params = JsonObject()
            params.addProperty("jsbList", jsbList)
            val response = JsResult.success(params)
            requestData.callback.respond(response)
        }
    }

    @JsMethod("isCachedRewardedVideo")
    fun isCachedRewardedVideo(requestData: JsRequest) {
        Log.d(TAG, "isCachedRewardedVideo")
        // havecache is true only when the code is SUCCESS and the payload is the Boolean true. A
        // payload of any other type is caught, flag stays false, and the reply is a success either
        // way.
        ActionController.registerAction(ActionController.ActionName.REWARD_CACHE) { code, isLastLoadSuccess ->
            var flag = false
            try {
                if (code == ActionController.ActionCode.SUCCESS) {
                    flag = isLastLoadSuccess as Boolean
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                val temp = JsonObject()
                temp.addProperty("havecache", flag)
                val response = JsResult.success(temp)
                CoroutineScope(Dispatchers.Main).launch(exceptionHandler) {
                    requestData.callback.respond(response)
                }
            }
        }
        // Defaults to "all". A missing ad_type makes asString throw on the null receiver, as does
        // a JSON null; the exception is caught and the default is kept.
        var type = "all"
        try {
            requestData.params["ad_type"].run {
                type = this.asString
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        ActionController.authAction?.checkHasCacheVideo?.invoke(type)
    }

    @JsMethod("showPopupBannerAd")
    fun showPopupBannerAd(requestData: JsRequest) {
        // Any code other than SUCCESS becomes error 11 with the message "show_fail".
        ActionController.registerAction(ActionController.ActionName.POPUP_BANNER_SHOW) { code, _ ->
            val response: JsResult = if (code == ActionController.ActionCode.SUCCESS) {
                JsResult.success(JsonObject())
            } else {
                JsResult.error(11, "show_fail")
            }
            CoroutineScope(Dispatchers.Main).launch(exceptionHandler) {
                requestData.callback.respond(response)
            }
        }
        ActionController.authAction?.showPopupBannerAd?.invoke()
    }

    @JsMethod("login")
    fun login(requestData: JsRequest) {
        // The bridge method name is the key that registerLoginAction stores. Unlike the ad
        // handlers, this callback responds directly and not through a Main coroutine.
        val fromWhere = requestData.methodName
        ActionController.registerLoginAction(fromWhere) { code ->
            if (code == ActionController.ActionCode.SUCCESS) {
                val response = JsResult.success(JsonObject())
                requestData.callback.respond(response)
            } else {
                val response = JsResult.error(11, null)
                requestData.callback.respond(response)
            }
        }
        // The login route opens only after the callback is registered.
        openDeepLink(requestData, "xblocal://login")
    }

    @JsMethod("accountBind")
    fun accountBind(requestData: JsRequest) {
        // This follows the same register-then-open pattern as login, keyed by the method name.
        val fromWhere = requestData.methodName
        ActionController.registerBindAction(fromWhere) { code ->
            if (code == ActionController.ActionCode.SUCCESS) {
                val response = JsResult.success(JsonObject())
                requestData.callback.respond(response)
            } else {
                val response = JsResult.error(11, null)
                requestData.callback.respond(response)
            }
        }
        openDeepLink(requestData, "xblocal://account_bind")
    }

    @JsMethod("openChromeTab")
    fun openChromeTab(requestData: JsRequest) {
        Log.d(TAG, "openChromeTab")
        try {
            val params = requestData.params
            val url = params["url"].asString
            // open_type=1 selects the tab mode of the same webview route. The success reply
            // follows as soon as openDeepLink returns. A missing url is caught, and then no reply
            // is sent.
            openDeepLink(requestData, "xblocal://webview?url=${Uri.encode(url)}&open_type=1")
            val response = JsResult.success(JsonObject())
            requestData.callback.respond(response)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JsMethod("openUrlOutSide")
    fun openUrlOutSide(requestData: JsRequest) {
        Log.d(TAG, "openUrlOutSide")
        try {
            val params = requestData.params
            val url = params["url"].asString
            // A plain ACTION_VIEW intent lets the system pick the handler. If no app accepts the
            // URI, startActivity throws before the success reply, and the page gets no answer.
            val intent = Intent().apply {
                this.action = Intent.ACTION_VIEW
                this.data = Uri.parse(url)
            }
            // This handler launches from requestData.activity, while the other handlers use the
            // view's context.
            requestData.activity.startActivity(intent)
            val response = JsResult.success(JsonObject())
            requestData.callback.respond(response)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JsMethod("goHomePage")
    fun goHomePage(requestData: JsRequest) {
        // This is a fixed route with no reply.
        openDeepLink(requestData, "xblocal://home?tab=recommend")
    }

    @JsMethod("openMarket")
    fun openMarket(requestData: JsRequest) {
        val context = requestData.view.context
        // The url is read outside the try, so a missing key throws out of the handler.
        val url = requestData.params["url"].asString
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            // setPackage limits resolution to that one package; if it is absent, startActivity
            // throws and the exception is caught. No reply is sent either way.
            intent.setPackage("com.android.vending")
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JsMethod("openDeeplink")
    fun openDeeplink(requestData: JsRequest) {
        // The url is passed on unchanged and is not encoded.
        val url = requestData.params["url"].asString
        openDeepLink(requestData, url)
    }

    @JsMethod("share")
    fun share(requestData: JsRequest) {
        val fromWhere = requestData.methodName
        ActionController.registerShareAction(fromWhere) { code ->
            if (code == ActionController.ActionCode.SUCCESS) {
                val params = JsonObject()
                // A successful share reports result as the string "1", not a number.
                params.addProperty("result", "1")
                val response = JsResult.success(params)
                requestData.callback.respond(response)
            } else {
                val response = JsResult.error(11, null)
                requestData.callback.respond(response)
            }
        }
        val params = requestData.params
        val url = params["url"].asString
        val dest = params["dest"].asString
        // url and dest are both URI-encoded into the share route.
        openDeepLink(requestData, "xblocal://share_url?url=${Uri.encode(url)}&dest=${Uri.encode(dest)}")
    }
}
