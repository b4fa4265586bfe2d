/*
 * Holds the ranking rows as a non-null list of RankItem, which may be empty.
 */
package com.xb.general.base.bean

data class RankListBean(
    val rankingList: List<RankItem>,
)
