/*
 * Builds the API base URL from the stored host preference, which is read again on every access.
 */
package network

import app.ads.PrefProperty

object HostConfig {
    var netHost: String by PrefProperty("host", "")

    // API 基础 URL
    val apiUrl: String
        get() = "https://user$netHost/"
}
