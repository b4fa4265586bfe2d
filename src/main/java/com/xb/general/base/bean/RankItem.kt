/*
 * Describes one user's ranking row; coinSumIn is a Long, unlike GradeBean's Int sumIn.
 */
package com.xb.general.base.bean

data class RankItem(
    val userId: Long,
    val ranking: Int,
    val grade: Int,
    val coinSumIn: Long,
    val avatar: String,
    val nickname: String
)
