/*
 * Carries one mutable public rewardPropose value, zero until set.
 */
package com.velvolia.adlibrary.sdkutil;

public class RewardAdvancedInfo {

    public float rewardPropose = 0;


}
