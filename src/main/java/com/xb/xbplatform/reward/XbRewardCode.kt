/*
 * Codes carried by XbRewardResponse, covering display steps and reward outcomes.
 */
package com.xb.xbplatform.reward

enum class XbRewardCode {
    Fail,
    Show,
    Close,
    Complete,
    RewardSuccess,
    RewardFail
}
