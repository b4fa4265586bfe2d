/*
 * Holds an optional invite code and invite text, both defaulting to null.
 */
package com.torsaria.authentication.bean

data class ElseInfo(val inviteCode: String? = null , val inviteText:String? = null)
