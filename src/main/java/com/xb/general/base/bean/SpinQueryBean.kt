/*
 * Pairs one Draw with one Chance; neither may be null.
 */
package com.xb.general.base.bean

data class SpinQueryBean(val draw: Draw, val chance: Chance)
