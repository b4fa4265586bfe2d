package com.torsaria.report.stat

import app.auth.DeviceState

/**
 * Defaults read DeviceState per instance; stats accepts any stat object type.
 */
data class PackageStat(
    val uid: String = DeviceState.uid2,
    val country_code: String = DeviceState.countryCode2,
    val product: String = DeviceState.product2,
    val version_name: String = DeviceState.versionName,
    val client: String = DeviceState.osVersion,
    val stats:ArrayList<Any>) {
}
