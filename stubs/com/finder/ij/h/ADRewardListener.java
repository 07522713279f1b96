/* Part of the ad-service stand-in (see ADShow): what a reward video tells its caller. */
package com.finder.ij.h;

public interface ADRewardListener extends ADListener {
    void onReward();
}
