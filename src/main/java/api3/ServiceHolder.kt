package api3

import app.net2.ApiRequestHandler

// Holds the shared TaskApi service, resolved lazily from ApiClientConfig.
class ServiceHolder : ApiRequestHandler() {
    /**
     * All holders share one instance, because ApiClientConfig.service is created once.
     */
    fun getService(): TaskApi = ApiClientConfig.service
}
