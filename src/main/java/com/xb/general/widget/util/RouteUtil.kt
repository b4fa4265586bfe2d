/*
 * Turns a URI string into navigation. Custom xblocal URIs are dispatched by their host to login,
 * web, offerwall, share or account-binding screens, while http or https links open in the in-app
 * web page. Each xblocal branch either builds an Intent that is started once at the end or starts
 * its own screen and returns early. Unknown hosts, missing parameters and failures end without
 * navigating.
 */
package com.xb.general.widget.util

import ads.SdkInitializer

import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.net.Uri
import android.webkit.URLUtil

import com.xb.general.widget.login.LoginComponent
import com.xb.general.widget.login.mobile.MobileComponent
import com.xb.general.widget.share.ShareComponent
import com.xb.general.widget.web.WebActivity
import com.xb.xb_offerwall.XbOffWallManger
import com.xb.xb_offerwall.chormetabs.ChormeTabsManager

object RouteUtil {
    /**
     * 根据uri跳转
     * @param context Context
     * @param uri String
     */
    fun routeTo(context: Context, uri: String) {
        val uriData: Uri = Uri.parse(uri)
        val scheme = uriData.scheme
        // String?.equals is null-safe, so a URI without a scheme falls through to the network-URL
        // check. The scheme match is case-sensitive.
        if (scheme.equals("xblocal")) {
            try {
                var intent: Intent? = null
                uriData.host?.also { host ->
                    when (host) {
                        "login" -> {
                            intent = LoginComponent.newIntent(context)
                            intent?.addFlags(FLAG_ACTIVITY_NEW_TASK)
                        }
                        "webview" -> {
                            //url
                            (uriData.getQueryParameter("url") ?: return).also { url ->
                                val pageFullscreen = uriData.getQueryParameter("page_fullscreen")
                                // When url is absent, the return above exits routeTo, because also
                                // is inline. A missing page_fullscreen means 0, and a non-numeric
                                // value throws NumberFormatException, which the outer catch
                                // swallows, so nothing opens.
                                val fullScreen = if (null == pageFullscreen) 0 else Integer.parseInt(pageFullscreen)
                                val openType = uriData.getQueryParameter("open_type")?.toInt() ?: 0
                                when (openType) {
                                    0 -> {
                                        //直接webview打开
                                        intent = WebActivity.newIntent(
                                            context,
                                            "webview",
                                            url,
                                            fullScreen
                                        )
                                        intent?.addFlags(FLAG_ACTIVITY_NEW_TASK)
                                    }
                                    1 -> {
                                        //chrometabs打开
                                        SdkInitializer.getInstance
                                        ChormeTabsManager.getInstance(context).launchUrl(context, url)
                                        // Custom Tabs was launched directly, so this returns
                                        // before the shared startActivity.
                                        return
                                    }
                                    2 -> {
                                        //调用浏览器
                                        intent = Intent().apply {
                                            action = Intent.ACTION_VIEW
                                            data = Uri.parse(url)
                                        }
                                    }
                                    else -> return
                                }
                            }
                        }
                        "offerwall" -> {
                            val params = HashMap<String, String>().apply {
                                try {
                                    uriData.queryParameterNames.forEach {
                                        put(it, uriData.getQueryParameter(it).toString())
                                    }
                                } catch (e: java.lang.Exception) {
                                    e.printStackTrace()
                                }
                            }
                            SdkInitializer.getInstance
                            XbOffWallManger.getInstance().run {
                                // Starts the offerwall screen from the manager's intent directly,
                                // and the following return skips the shared startActivity.
                                context.startActivity(getShowOffWallIntent(context, params))
                            }
                            return
                        }
                        "share_url" -> {
                            (uriData.getQueryParameter("url") ?: return).also { url ->
                                val dest = uriData.getQueryParameter("dest")
                                // dest may be null and is passed through unchanged along with the
                                // url.
                                intent = ShareComponent.newIntent(context, url, "", false, dest)
                                intent?.addFlags(FLAG_ACTIVITY_NEW_TASK)
                            }
                        }
                        "account_bind" -> {
                            intent = MobileComponent.newIntent(context, 2)
                            intent?.addFlags(FLAG_ACTIVITY_NEW_TASK)
                        }
                        else -> return
                    }
                    // This is the single launch point for branches that only assign intent, and it
                    // is reached only when the when block did not return.
                    context.startActivity(intent)
                }
            } catch (e: Exception) {
                // Parse errors and activity-start failures are printed and swallowed, so a
                // malformed link simply does nothing.
                e.printStackTrace()
            }
        } else if (URLUtil.isNetworkUrl(uri)) {
            // Network URLs in this branch always open in the in-app web page with fullscreen set
            // to 1. Other schemes are ignored.
            WebActivity.newIntent(context, "webview", uri, 1).also {
                it.addFlags(FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(it)
            }
        }
    }
}
