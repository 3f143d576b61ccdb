/*
 * Handles a successful daily reading-time upload by clearing the tables whose rows were sent: the
 * table named todayTable is emptied with an unfiltered delete, so later sessions today can still
 * be written to it, and every other listed name is dropped.
 */
package com.jaltelio.QDReader.components.sqlite;

import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.QDHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;

import java.util.ArrayList;

final class DailyReportCallback extends QDHttpCallback
{
	final ArrayList tableNames;
	final String todayTable;
	final UserDatabase database;

	DailyReportCallback(ArrayList tableNames, String todayTable, UserDatabase database)
	{
		this.tableNames = tableNames;
		this.todayTable = todayTable;
		this.database = database;
	}

	@Override
	public void onSuccess(QDHttpResp result)
	{
		QDLog.e("DailyReadingTimeStatistic report success");
		for (String item : (ArrayList<String>)tableNames)
		{
			if (item.equals(todayTable))
			{
				database.delete(item, null, null);
				continue;
			}
			database.execSQL("DROP TABLE IF EXISTS " + item);
		}
	}
}
