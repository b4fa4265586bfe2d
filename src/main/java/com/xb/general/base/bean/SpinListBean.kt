/*
 * Wraps a non-null list of SpinItem entries; the list itself may be empty.
 */
package com.xb.general.base.bean

data class SpinListBean(val items: List<SpinItem>)
