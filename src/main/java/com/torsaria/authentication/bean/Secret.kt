/*
 * Holds a nullable uid and accessToken plus expiredTs, which defaults to zero.
 */
package com.torsaria.authentication.bean

data class Secret(val uid: String?, val accessToken: String?, val expiredTs: Long = 0L)
