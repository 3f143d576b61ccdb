/*
 * Describes one pending write to the shared app database (table, kind of write, column values,
 * where clause) and applies a list of them as a batch. executeAll runs the operations inside one
 * transaction on the QDReaderDatabase singleton, and marks that transaction successful only after
 * the whole list has run without throwing.
 */
package com.jaltelio.QDReader.components.sqlite;

import android.content.ContentValues;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;

import java.util.ArrayList;

public class QDOperation {
    public String tableName;
    public QDOperationType operationType;
    public ContentValues values;
    public String whereClause;

    public QDOperation(String tableName, QDOperationType operationType, ContentValues values, String whereClause) {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        this.tableName = tableName;
        this.operationType = operationType;
        this.values = values;
        this.whereClause = whereClause;
    }

    /**
     * Applies the operations in list order. The where clause is passed with no bind arguments, so
     * it must carry its literal values. An operation with a null or unmatched type is skipped. Any
     * exception stops the loop and is only logged, so callers get no failure signal.
     */
    public static void executeAll(ArrayList<QDOperation> arrayList) {
        try {
            QDReaderDatabase.getInstance().beginTransaction();
            for (QDOperation op : arrayList) {
                if (op.operationType == QDOperationType.Insert) {
                    QDReaderDatabase.getInstance().insert(op.tableName, null, op.values);
                } else if (op.operationType == QDOperationType.Update) {
                    QDReaderDatabase.getInstance().update(op.tableName, op.values, op.whereClause, null);
                } else if (op.operationType == QDOperationType.Delete) {
                    QDReaderDatabase.getInstance().delete(op.tableName, op.whereClause, (String[]) null);
                } else if (op.operationType == QDOperationType.Replace) {
                    QDReaderDatabase.getInstance().replace(op.tableName, null, op.values);
                }
            }
            // Reached only when every operation ran without throwing; an exception jumps past this
            // mark, so the transaction ends without being marked successful.
            QDReaderDatabase.getInstance().setTransactionSuccessful();
        } catch (Exception ex) {
            QDLog.exception(ex);
        } finally {
            // Runs on both the normal and the exception path, so the transaction begun above is
            // always ended.
            QDReaderDatabase.getInstance().endTransaction();
        }

    }

    /**
     * Insert and Replace read values; Update and Delete read whereClause, and Update also reads
     * values.
     */
    public enum QDOperationType {
        Insert, Update, Delete, Replace;

        QDOperationType() {
            if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
                System.out.print(AntiLazyLoad.class);
            }
        }
    }
}
