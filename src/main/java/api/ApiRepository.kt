package api

import app.net2.ApiRequestHandler

class ApiRepository : ApiRequestHandler() {
    /**
     * The service is created on first access. It is shared with ApiClientConfig.
     */
    val serviceLazy = lazy { ApiClientConfig.serviceLazy.value }
}
