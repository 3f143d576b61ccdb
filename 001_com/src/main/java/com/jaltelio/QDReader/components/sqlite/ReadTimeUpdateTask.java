/*
 * A Runnable that lets saveReadRecord run updateReadTime for one saved record on a pool thread
 * instead of the caller's thread.
 */
package com.jaltelio.QDReader.components.sqlite;

import com.jaltelio.QDReader.components.entity.ReadingRecord;

final class ReadTimeUpdateTask implements Runnable
{
	final UserDatabase database;
	final ReadingRecord book;

	ReadTimeUpdateTask(UserDatabase database, ReadingRecord book)
	{
		this.database = database;
		this.book = book;
	}

	@Override
	public void run()
	{
		ReadTimeStatistic.updateReadTime(database, book);
	}
}
