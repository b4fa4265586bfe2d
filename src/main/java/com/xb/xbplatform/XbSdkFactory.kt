package com.xb.xbplatform

/** Creates the instance behind the companion's lazy singleton. */
internal object XbSdkFactory : () -> XbSdk {
    /**
     * Each call builds a new XbSdk; reuse depends on the caller.
     */
    override fun invoke(): XbSdk {
        return XbSdk()
    }
}
