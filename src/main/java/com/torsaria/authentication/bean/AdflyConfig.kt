/*
 * Groups the required connection settings: host, publisher, key, secret and widget id.
 */
package com.torsaria.authentication.bean

data class AdflyConfig(
    val host: String,
    val publisher: String,
    val key: String,
    val secret: String,
    val widgetid: String
)
