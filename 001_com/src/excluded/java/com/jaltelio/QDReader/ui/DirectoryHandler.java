/*
 * Handler through which DirectoryActivity receives download results and progress as Message codes,
 * and updates its toast, list, adapter and progress dialog on the handler's thread. Codes 627 and
 * 625 carry data in arg1 or obj, codes 626 and 624 carry none, and any other code is ignored.
 */
package com.jaltelio.QDReader.ui;

import android.os.Handler;
import android.os.Message;

import com.jaltelio.QDReader.R;

final class DirectoryHandler extends Handler
{
	final DirectoryActivity activity;

	DirectoryHandler(DirectoryActivity directoryActivity2)
	{
		this.activity = directoryActivity2;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what) {
		case 627:
			// An arg1 of -1 means cancelled and -2 shows the failure toast; any other value
			// refreshes the list and scrolls to the last chapter.
			if (msg.arg1 == -1) {
				activity.onDownloadCancelled();
			} else if (msg.arg1 == -2) {
				activity.toaster.showToast(activity,
						activity.getString(R.string.xiazai_shibai_jianchawangluo), 1);
			} else {
				DirectoryActivity.refreshAfterDownload(activity);
				activity.listView.setSelectionFromTop(
						activity.chapterList.size() - 1, 0);
			}
			break;

		case 625:
			// obj must be non-null or toString throws; the new message is appended and the list
			// scrolls to it.
			activity.messages.add(msg.obj.toString());
			activity.adapter.notifyDataSetChanged();
			activity.listView.setSelection(activity.messages.size() - 1);
			// Progress text is shown and refreshed whenever the dialog exists; arg1
			// is the percent.
			if (DirectoryActivity.getProgressDialog(activity) != null) {
				DirectoryActivity.getProgressDialog(activity).showMessage(
						activity.getString(R.string.zhineng_duanzhang) + " "
								+ msg.arg1 + "%");
			}
			break;

		case 626:
			activity.toaster.showToast(activity,
					activity.getString(R.string.xiazaiyonghu_bupipei),
					1);

			break;

		case 624:
			// The dialog is dismissed only while showing, then the chapter list is rebuilt and
			// shown from the top.
			if ((DirectoryActivity.getProgressDialog(activity) != null)
					&& (DirectoryActivity.getProgressDialog(activity).isShowing())) {
				DirectoryActivity.getProgressDialog(activity).dismiss();
			}
			DirectoryActivity.refreshChapterList(activity);
			activity.listView.setSelection(0);
			break;

		default:
			break;

		}

	}
}
