/*
 * Opens http and https links in WebActivity from any Context.
 */
package com.xb.xbplatform.web

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.URLUtil
import com.xb.general.widget.web.WebActivity

object XbWebControl {
    // Opens network links in WebActivity, passing along the link's "from" query parameter
    fun openLink(context: Context, link: String, full: Int = 0) {
        // Any link that is not http or https is ignored without notice.
        if (!URLUtil.isNetworkUrl(link)) {
            return
        }
        // For example, a link ending in "?from=invite" passes "invite". Without that parameter,
        // the type is "".
        val type = Uri.parse(link).getQueryParameter("from")?:""
        val intent = WebActivity.newIntent(context,type,link,full)
        // This flag is needed because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
