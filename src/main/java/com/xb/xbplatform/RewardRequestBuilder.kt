/*
 * Stores a reward callback URL and its info in a shared Ref, together with the bonus's from,
 * source and placement values.
 */
package com.xb.xbplatform

import com.torsaria.adfly.bean.RewardRequestData
import com.xb.general.base.bean.RewardedVideoBonus
import java.net.URLDecoder
import kotlin.jvm.internal.Ref

internal class RewardRequestBuilder(
    private val dataRef: Ref.ObjectRef<RewardRequestData?>,
    private val bonus: RewardedVideoBonus,
) : (String, String) -> Unit {
    override fun invoke(callbackUrl: String, callbackInfo: String) {
        // URL decoding turns "a%3Db+c" into "a=b c". Null bonus fields become "".
        dataRef.element = RewardRequestData(
            URLDecoder.decode(callbackUrl),
            callbackInfo,
            bonus.from ?: "",
            bonus.source ?: "",
            bonus.placement ?: "")
    }
}
