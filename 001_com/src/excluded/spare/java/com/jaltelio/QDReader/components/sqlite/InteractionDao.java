/*
 * Treats QDBookId as the key of the interaction table in the shared QDReaderDatabase.
 * saveInteraction calls getInteraction inside its own transaction to choose between insert and
 * update, so the lookup and the write commit together or not at all.
 */
package com.jaltelio.QDReader.components.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.jaltelio.QDReader.components.entity.Interaction;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.db.QDReaderDatabase;
import com.jaltelio.QDReader.core.log.QDLog;

public class InteractionDao {

	public InteractionDao() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	public static Interaction getInteraction(long qdBookId) {
		Cursor cursor = null;
		try {
			cursor = QDReaderDatabase.getInstance().query("interaction", null, "QDBookId=" + qdBookId,
					null, null, null, null);
			// Only the first matching row is read; null is returned both when nothing matches and
			// when the query fails.
			if (cursor.moveToNext()) {
				Interaction interaction = new Interaction(cursor);
				return interaction;
			}

		} catch (Exception e) {
			QDLog.exception(e);
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return null;
	}

	public static boolean saveInteraction(Interaction interaction) {
		boolean saved = false;
		// A null interaction returns false without touching the database.
		if (interaction == null) {
			return saved;
		}

		try {
			QDReaderDatabase.getInstance().beginTransaction();
			Interaction savedInteraction = getInteraction(interaction.qdBookId);
			ContentValues values = interaction.toContentValues();
			if (savedInteraction == null) {
				// insert
				long result = QDReaderDatabase.getInstance().insert("interaction",
						null, values);
				if (result < 0) {
					// Returning here skips setTransactionSuccessful, so the finally block ends the
					// transaction with a rollback and false is returned.
					return saved;
				}
			} else {
				// update
				values.remove("QDBookId");
				String whereClause = "QDBookId=" + interaction.qdBookId;
				long result = QDReaderDatabase.getInstance().update("interaction",
						values, whereClause, null);
				if (result < 0) {
					return saved;
				}
			}

			QDReaderDatabase.getInstance().setTransactionSuccessful();
			saved = true;
		} catch (Exception e) {
			QDLog.exception(e);
		} finally {
			QDReaderDatabase.getInstance().endTransaction();
		}
		return saved;
	}
}
