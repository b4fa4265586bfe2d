/*
 * Holds a user's account profile; each field is nullable, so an absent value is carried as null.
 */
package com.torsaria.authentication.bean

data class Account(
    val avatar: String?,
    val nickname: String?,
    val gender: String?,
    val email: String?,
    val mobilePhone: String?,
    val facebookLogined: Int?,
    val googleLogined: Int?,
    val appleLogined: Int?,
    val lineLogined: Int?,
    val createdTs: Long?
)
