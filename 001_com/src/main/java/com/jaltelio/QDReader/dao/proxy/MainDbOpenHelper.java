/*
 * Opens the database file "main_db" through DaoMaster.DevOpenHelper, with no cursor factory.
 */
package com.jaltelio.QDReader.dao.proxy;

import android.content.Context;

import com.jaltelio.QDReader.repository.dal.store.DaoMaster;

public class MainDbOpenHelper extends DaoMaster.DevOpenHelper {
    public MainDbOpenHelper(Context context) {
        super(context, "main_db", null);
    }
}
