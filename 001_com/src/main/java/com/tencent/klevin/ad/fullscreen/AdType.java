package com.tencent.klevin.ad.fullscreen;

/**
 * The kind of an ad slot; AdConfigManager.isAdTypeEnabled checks each kind's site switch.
 */
public enum AdType {
    NATIVE_AD,
    SPLASH_AD,
    INTERSTITIAL_AD,
    REWARD_AD
}
