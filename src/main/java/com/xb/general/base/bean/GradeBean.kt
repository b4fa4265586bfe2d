package com.xb.general.base.bean

/**
 *  等级相关
 */


data class GradeBean(
    val sumIn: Int, // 我的累计投入金币
    val grade: Int, // 我的等级
    val coinRatio: Double, // 我的金币加成倍率
    val ranking: Int, // 我的排名
)
