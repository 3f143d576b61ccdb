/*
 * Maps QDAsyncTask.Status ordinals to switch case numbers: RUNNING gives 1, FINISHED gives 2, and
 * any other status keeps 0. Each entry is guarded, so a missing constant leaves 0.
 */
package com.jaltelio.QDReader.core.network;

class StatusSwitchMap {
    /**
     * com.jaltelio.QDReader.core.network.QDAsyncTask$Status $SwitchMap 数据
     */
    static final int[] SwitchMap = new int[QDAsyncTask.Status.values().length];

    static {
        try {
            SwitchMap[QDAsyncTask.Status.RUNNING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
            // 枚举常量不存在时忽略
        }
        try {
            SwitchMap[QDAsyncTask.Status.FINISHED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
            // 枚举常量不存在时忽略
        }
    }
}
