package network

/**
 * The host the SDK talks to, as HostConfig stores it: netHost is the suffix every service host
 * shares (e.g. ".example.com"), so the "user" service lives at "user" + netHost.
 */
object AppEnvironment {

    /** Appended by DomainInterceptor to the value of a request's "domain" header. */
    fun hostSuffix(): String = HostConfig.netHost

    /** Base URL of the user service; DomainInterceptor redirects other domains from it. */
    fun baseUrl(): String = HostConfig.apiUrl
}
