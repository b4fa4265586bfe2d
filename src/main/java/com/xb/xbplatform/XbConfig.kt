/*
 * Holds five read-only string settings that can be created only through the nested Builder,
 * because the constructor is private. Each setter stores one value and returns the same Builder,
 * so calls can chain before build.
 */
package com.xb.xbplatform

class XbConfig private constructor(
    val baseHost: String,
    val facebookId: String,
    val appsFlyKey: String,
    val adFlyProduct: String,
    val adFlySecret: String
) {

    /**
     * Staging area for the settings; each value can also be passed straight to this constructor
     * instead of through a setter.
     */
    class Builder(
        private var baseHost: String = "",
        private var facebookId: String = "",
        private var appsFlyKey: String = "",
        private var adFlyProduct: String = "",
        private var adFlySecret: String = ""
    ) {

        fun setBaseHost(baseHost: String): Builder {
            this.baseHost = baseHost
            return this
        }

        fun setFacebookId(facebookId: String): Builder {
            this.facebookId = facebookId
            return this
        }

        fun setAppsFlyKey(appsFlyKey: String): Builder {
            this.appsFlyKey = appsFlyKey
            return this
        }

        fun setAdFlyProduct(adFlyProduct: String): Builder {
            this.adFlyProduct = adFlyProduct
            return this
        }

        fun setAdFlySecret(adFlySecret: String): Builder {
            this.adFlySecret = adFlySecret
            return this
        }

        /**
         * Copies the current values into a new XbConfig, so setter calls made after build do not
         * change the returned instance.
         */
        fun build(): XbConfig {
            // Blank values are checked but not rejected
            if (!baseHost.isBlank() && !facebookId.isBlank() && !appsFlyKey.isBlank() && !adFlyProduct.isBlank()) {
                adFlySecret.isBlank()
            }
            return XbConfig(baseHost, facebookId, appsFlyKey, adFlyProduct, adFlySecret)
        }
    }
}
