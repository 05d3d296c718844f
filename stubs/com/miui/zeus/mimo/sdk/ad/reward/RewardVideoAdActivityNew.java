/*
 * Stand-in for the mimo ad SDK's reward video screen of the newer templates (outside code, not served by any
 * registry): the same screen as RewardVideoAdActivity.
 */
package com.miui.zeus.mimo.sdk.ad.reward;

public class RewardVideoAdActivityNew extends RewardVideoAdActivity {
}
