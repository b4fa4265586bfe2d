/*
 * Holds one lazily created api3.ServiceHolder.
 */
package api2

object ServiceHolder {

    /**
     * It is built on first access and reused afterwards.
     */
    val service by lazy { api3.ServiceHolder() }

}
