/*
 * Names the ad platforms that can be selected, as enum constants.
 */
package com.torsaria.adfly.platform

enum class PlatformType {
    ADFLY,

    /**
     * 渠道系统：applovin
     */
    MAX
}
