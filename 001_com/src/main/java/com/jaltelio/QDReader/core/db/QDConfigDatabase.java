/*
 * Keeps one shared connection to the "QDConfig" database, which holds a key/value setting table
 * and an ImeiTable. getInstance builds a new instance whenever none exists or its connection is
 * closed. Before opening, the constructor seeds the app's database copy from a file on external
 * storage when only that copy exists. backup copies the database file back out to external storage
 * on the IO pool. The schema version is kept at 0.
 */
package com.jaltelio.QDReader.core.db;

import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.config.StoragePaths2;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.FileUtil;
import com.jaltelio.QDReader.core.util.Logger;

import java.io.File;

public class QDConfigDatabase extends BaseDatabase {

  static QDConfigDatabase instance = null;

  private QDConfigDatabase() {
    if (database == null || !database.isOpen()) {
      try {
        File pathSD = new File(StoragePaths2.getConfigPath());
        File pathData = ApplicationContext.getInstance().getDatabasePath("QDConfig");
        String dir = pathData.getParent();
        File dirFile = new File(dir);
        if (!dirFile.exists()) {
          dirFile.mkdirs();
        }
        // Copies only when the app copy is missing and the storage copy exists, so the constructor
        // never overwrites an existing app database.
        if (!pathData.exists() && pathSD.exists()) {
          FileUtil.copyFile(pathSD, pathData, true);
        }

        open(pathData);
      } catch (Exception e) {
        Logger.exception(e);
      }
    }
  }

  public synchronized static QDConfigDatabase getInstance() {
    if (instance == null
        || instance.database == null
        || !instance.database.isOpen()) {
      instance = new QDConfigDatabase();
    }
    return instance;
  }

  @Override
  protected void create() {
    createTables();
  }

  @Override
  public void backup() {
    super.backup();
    // The copy runs on the IO pool after super.backup has finished, so backup returns before the
    // file is written.
    ThreadPools.getIoPool().submit(new Runnable() {
      @Override
      public void run() {
        File pathSD = new File(StoragePaths2.getRootDir() + "QDConfig");
        FileUtil.copyFile(ApplicationContext.getInstance().getDatabasePath("QDConfig"), pathSD, true);
      }
    });
  }

  @Override
  protected void createTables() {

    if (database == null) {
      return;
    }
    try {
      database.beginTransaction();
      database.execSQL("create table if not exists setting (" +
              "Key text primary key ," +
              "Value text" +
              ");");

      database.execSQL("create table if not exists ImeiTable(" +
              "Imei text primary key" +
              ")");

      database.setVersion(0);
      database.setTransactionSuccessful();
    } catch (Exception e) {
      Logger.exception(e);
    } finally {
      database.endTransaction();
    }
  }


  @Override
  protected void upgrade() {

    if (database == null) {
      return;
    }
    int version = database.getVersion();

    // Any version other than 0 is reset to 0, and no table changes are made.
    if (version != 0) {
      try {
        database.setVersion(0);
      } catch (Exception e) {
        Logger.exception(e);
      }
    }

  }
}
