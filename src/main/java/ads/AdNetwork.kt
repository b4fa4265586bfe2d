package ads

import com.torsaria.adfly.platform.PlatformType

/**
 * The network an ad wrapper loads from; its name is what ad stats report as source.
 */
typealias AdNetwork = PlatformType
