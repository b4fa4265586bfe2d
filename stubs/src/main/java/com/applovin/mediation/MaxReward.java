// Stand-in for the AppLovin MAX SDK (not reachable here): the reward passed to onUserRewarded.
package com.applovin.mediation;

public class MaxReward {
}
