/*
 * Wraps exactly one SpinItem, which may not be null.
 */
package com.xb.general.base.bean

data class SpinBean(val item: SpinItem)
