/*
 * Represents single-table writes (insert, update, delete or replace) as objects and applies a list
 * of them in one database transaction. Callers build QDOperation instances, collect them in a
 * list, then pass the list to executeBatch or executeAll.
 */
package com.jaltelio.QDReader.core.db;

import android.content.ContentValues;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.core.util.Logger;

import java.util.ArrayList;

public class QDOperation {
    public String table;
    /**
     * Decides which fields are read: Insert and Replace use only values, Delete uses only
     * whereClause, and Update uses both.
     */
    public QDOperationType type;
    public ContentValues values;
    public String whereClause;

    public QDOperation(String table, QDOperationType type, ContentValues values,
            String whereClause) {
        this.table = table;
        this.type = type;
        this.values = values;
        this.whereClause = whereClause;
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Exceptions thrown inside the try are logged and not rethrown, so setTransactionSuccessful is
     * skipped when any operation fails.
     */
    public static void executeBatch(ArrayList<QDOperation> oList) throws Exception {
        try {
            QDReaderDatabase.getInstance().beginTransaction();
            // An operation whose type is null matches no branch and is skipped without any error.
            for (QDOperation operation : oList) {
                if (operation.type == QDOperationType.Insert) {
                    QDReaderDatabase.getInstance().insert(operation.table, null, operation.values);
                } else if (operation.type == QDOperationType.Update) {
                    // No selection arguments are passed, so whereClause must be complete SQL text.
                    QDReaderDatabase.getInstance().update(operation.table, operation.values, operation.whereClause, null);
                } else if (operation.type == QDOperationType.Delete) {
                    QDReaderDatabase.getInstance().delete(operation.table, operation.whereClause, (String[]) null);
                } else if (operation.type == QDOperationType.Replace) {
                    QDReaderDatabase.getInstance().replace(operation.table, null, operation.values);
                }
            }
            QDReaderDatabase.getInstance().setTransactionSuccessful();
        } catch (Exception e) {
            Logger.exception(e);
        } finally {
            // Runs even after a failure, so the transaction begun above is always closed.
            QDReaderDatabase.getInstance().endTransaction();
        }
    }

    /**
     * executeBatch for callers that declare no exception; the batch logs its own failures.
     */
    public static void executeAll(ArrayList<QDOperation> operations) {
        try {
            executeBatch(operations);
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    public enum QDOperationType {
        Insert, Update, Delete, Replace;

        QDOperationType() {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }
    };

}
