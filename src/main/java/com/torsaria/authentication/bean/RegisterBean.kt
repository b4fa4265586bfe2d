/*
 * Holds a registration result: uid defaults to an empty string and isNewUid to 0, while the
 * nullable fields have no defaults and must be passed.
 */
package com.torsaria.authentication.bean

data class RegisterBean(
    val uid: String = "",
    val isNewUid: Int = 0,
    val appSettings: AppSettings?,
    val adflyConfig: AdflyConfig?,
    val countryCode: String?,
    val product: String?,
    val language: String?
)
