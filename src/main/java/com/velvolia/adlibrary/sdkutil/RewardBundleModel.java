/*
 * Copies a reward result's error code, error message, name, amount and rewardPropose out of an
 * Android Bundle once, at construction, and exposes them only through getters, so the values never
 * change afterwards.
 */
package com.velvolia.adlibrary.sdkutil;

import android.os.Bundle;

public class RewardBundleModel {

    private int errorCode;
    private String errorMsg;
    private String rewardName;

    private int rewardAmount;
    private float rewardPropose;

    /**
     * Missing keys fall back to Bundle defaults: 0 for both ints, 0.0f for rewardPropose and null
     * for both strings.
     */
    public RewardBundleModel(Bundle b) {
        errorCode = b.getInt("reward_extra_key_error_code");
        errorMsg = b.getString("reward_extra_key_error_msg");
        rewardName = b.getString("reward_extra_key_reward_name");
        rewardAmount = b.getInt("reward_extra_key_reward_amount");
        rewardPropose = b.getFloat("reward_extra_key_reward_propose");
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public String getRewardName() {
        return rewardName;
    }

    public float getRewardPropose() {
        return rewardPropose;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
