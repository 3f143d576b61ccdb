/*
 * Implements RewardEntrance by holding a QDReaderActivity reference; the class declares no methods
 * of its own.
 */
package com.jaltelio.QDReader.ui.activity;

import com.jaltelio.QDReader.readerengine.decoration.reward.RewardEntrance;

public final class QDReaderRewardCallback implements RewardEntrance {
    public final QDReaderActivity qdReaderActivity;

    public QDReaderRewardCallback(QDReaderActivity qDReaderActivity) {
        this.qdReaderActivity = qDReaderActivity;
    }
}
