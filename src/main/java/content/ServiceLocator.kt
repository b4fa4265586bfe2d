package content

import api3.ServiceHolder

/**
 * Holds the lazily created [ServiceHolder].
 */
object ServiceLocator {

    /** Lazily instantiated [ServiceHolder]. */
    val service: ServiceHolder by lazy { ServiceHolder() }

    /** Name of this class. */
    val className: String = javaClass.name
}
