/*
 * Lazily builds one ApiRepository through a private factory and shares it as client.
 */
package ads2

import api.ApiRepository

object AdManager {
    val client: ApiRepository by lazy {
        ClientFactory()
    }

    private object ClientFactory : () -> ApiRepository {
        override fun invoke(): ApiRepository = ApiRepository()
    }
}
