/*
 * Stand-in for the mediation ad SDK's reward (outside code, served only as an AAR): the config's reward name and
 * count.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
    public final String name;
    public final int count;

    public MMAdReward(String name, int count) {
        this.name = name;
        this.count = count;
    }
}
