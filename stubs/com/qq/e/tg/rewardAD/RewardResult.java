// Stand-in for the GDT (Tencent) ad SDK (com.qq.e; its ad server cannot be had here): what a watched reward ad grants.
package com.qq.e.tg.rewardAD;

public class RewardResult {
}
