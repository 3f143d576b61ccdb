/*
 * Item click handler that sends the tapped chapter's position and position2 back to the caller as
 * an int array under GoToToPosition, then closes DirectoryActivity.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jaltelio.QDReader.model.ReadProgress;

final class ChapterItemClickListener implements
		AdapterView.OnItemClickListener {
	final DirectoryActivity activity;

	ChapterItemClickListener(DirectoryActivity directoryActivity) {
		this.activity = directoryActivity;
	}

	@Override
	public final void onItemClick(
			AdapterView<?> parent, View view, int position,
			long id) {
		ChapterArrayAdapter listadapter = (ChapterArrayAdapter) activity.listView
				.getAdapter();
		ReadProgress chapter = listadapter.items[position];
		int[] index = { chapter.position, chapter.position2 };
		Intent intent = activity.getIntent();
		intent.putExtra("GoToToPosition", index);

		// -1 is Activity.RESULT_OK, and the activity's own launching intent, now holding the
		// extra, becomes the result.
		activity.setResult(-1, intent);
		activity.finish();
	}
}
