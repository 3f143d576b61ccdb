/*
 * Background thread that updates one message record's state in MessageRecordDao2 for the current
 * user.
 */
package com.jaltelio.QDReader;

import com.jaltelio.QDReader.database.dao.MessageRecordDao2;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class UserRecordUpdateThread extends Thread {

    public long userId;

    public UserRecordUpdateThread(long userId) {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        this.userId = userId;
    }

    @Override
    public void run() {
        // The current user's id goes first and the id given to the constructor second, with state
        // value 3. The DAO call runs off the UI thread.
        MessageRecordDao2.updateStateByMsgId(QDUserManager.getInstance().getUserId(), userId, 3);
    }
}
