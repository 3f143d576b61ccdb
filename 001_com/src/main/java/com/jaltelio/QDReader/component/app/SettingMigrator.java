/*
 * Runs a one-time copy of stored settings from the reader database into the config database and
 * saves the Imei values as one string setting. migrateSettings checks the SettingUpgradSetting
 * flag and copies the rows from loadSettingItems in one transaction. It then reloads QDConfig,
 * joins the values from loadImeiList, and finally sets the flag so later calls do nothing.
 */
package com.jaltelio.QDReader.component.app;

import android.content.ContentValues;
import android.database.Cursor;

import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.db.QDConfigDatabase;
import com.jaltelio.QDReader.core.db.QDReaderDatabase;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.repository.entity.SettingItem;

import java.util.ArrayList;

public class SettingMigrator {

    public static void migrateSettings() {
        try {
            String flag = QDConfig.getInstance().GetSetting("SettingUpgradSetting", "0");
            // Any value other than "1" (case ignored), including a missing one, means the
            // migration has not run yet.
            if (flag == null || !flag.equalsIgnoreCase("1")) {
                ArrayList<SettingItem> settingItems = loadSettingItems();
                if (settingItems != null && settingItems.size() > 0) {
                    try {
                        // An exception skips setTransactionSuccessful, so endTransaction rolls
                        // back every insert in this batch.
                        QDConfigDatabase.getInstance().beginTransaction();
                        for (int i = 0; i < settingItems.size(); i++) {
                            SettingItem item = settingItems.get(i);
                            ContentValues values = item.getContentValues();
                            QDConfigDatabase.getInstance().insert("setting", null, values);
                        }
                        QDConfigDatabase.getInstance().setTransactionSuccessful();
                    } catch (Exception e) {
                        Logger.exception(e);
                    } finally {
                        try {
                            QDConfigDatabase.getInstance().endTransaction();
                        } catch (Exception e2) {
                            Logger.exception(e2);
                        }
                    }

                    // Reloads so the in-memory settings reflect the rows just inserted.
                    QDConfig.getInstance().reload();
                }

                ArrayList<String> imeiList = loadImeiList();
                // Each value gets a trailing "|" and the last one is cut off: ["a","b"] becomes
                // "a|b|" and then "a|b". An empty list stays an empty string.
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < imeiList.size(); i++) {
                    String imei = imeiList.get(i);
                    buffer.append(imei + "|");
                }
                String joinedImeis = buffer.toString();
                if (imeiList.size() > 0) {
                    joinedImeis = joinedImeis.substring(0, joinedImeis.length() - 1);
                }
                QDConfig.getInstance().SetSetting("SettingIMEIList", joinedImeis);
                // The flag is written last, so an exception escaping before this line leaves the
                // migration to be retried on the next call.
                QDConfig.getInstance().SetSetting("SettingUpgradSetting", "1");
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    /**
     * Returns an empty list when the old table is absent; rows read before a failure are kept.
     */
    private static ArrayList<SettingItem> loadSettingItems() {
        ArrayList<SettingItem> settings = new ArrayList<>();
        if (!QDReaderDatabase.getInstance().tableExists("setting")) {
            return settings;
        }

        Cursor cursor = null;
        try {
            cursor = QDReaderDatabase.getInstance().query("setting", null, null, null,
                    null, null, null);
            while (cursor.moveToNext()) {
                SettingItem settingItem = new SettingItem();
                String key = cursor.getString(cursor.getColumnIndex("Key"));
                String value = cursor.getString(cursor.getColumnIndex("Value"));
                settingItem.Key = key;
                settingItem.Value = value;
                settings.add(settingItem);
            }
        } catch (Exception e) {
            Logger.exception(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return settings;
    }

    /**
     * Unlike loadSettingItems, it does not check the table first; a query failure is logged and
     * yields an empty list.
     */
    private static ArrayList<String> loadImeiList() {
        ArrayList<String> imeiList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = QDReaderDatabase.getInstance().query("ImeiTable", null, null, null,
                    null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String imei = cursor.getString(cursor.getColumnIndex("Imei"));
                    imeiList.add(imei);
                }
            }
        } catch (Exception e) {
            Logger.exception(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return imeiList;
    }

}
