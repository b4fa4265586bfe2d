/*
 * Pairs an integer result code with an optional, nullable message.
 */
package com.torsaria.report.bean

data class ReportResultBean(val code:Int,val msg:String?) {
}
