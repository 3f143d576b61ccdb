// Stand-in for the GDT (Tencent) ad SDK (com.qq.e; its ad server cannot be had here): the data of a reward ad being played. As none is ever
// served, no instance is made by the stand-in.
package com.qq.e.tg.rewardAD;

public interface TangramRewardADData {
}
