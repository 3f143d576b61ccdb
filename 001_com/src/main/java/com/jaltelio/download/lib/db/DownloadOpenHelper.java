/*
 * Opens the SQLite file download2.db through the DaoMaster2 helper, passing no cursor factory.
 */
package com.jaltelio.download.lib.db;

import android.content.Context;

import com.jaltelio.download.lib.entity.DaoMaster2;

public class DownloadOpenHelper extends DaoMaster2.DevOpenHelper {

    public DownloadOpenHelper(Context context) {
        super(context, "download2.db", null);
    }

}
