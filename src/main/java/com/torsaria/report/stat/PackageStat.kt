/*
 * Groups device fields with a list of stat records that can hold any object type.
 */
package com.torsaria.report.stat

import app.auth.DeviceState

/**
 * Each default calls DeviceState again for every new instance, unless a value is passed in.
 */
data class PackageStat(
    val uid: String = DeviceState.getUid(),
    val country_code: String = DeviceState.getCountryCode(),
    val product: String = DeviceState.getProduct(),
    val version_name: String = DeviceState.getVersionName(),
    val client: String = DeviceState.getOsVersion(),
    val stats:ArrayList<Any>) {
}
