/*
 * Dismisses the dialog on any button press. The constructor keeps the BookShelfFragment it is
 * given in a final field.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

import android.content.DialogInterface;

final class DismissClickListener implements android.content.DialogInterface.OnClickListener
{

	final com.jaltelio.QDReader.ui.fragment.BookShelfFragment activity;
	
	DismissClickListener(com.jaltelio.QDReader.ui.fragment.BookShelfFragment paramBooksViewActivity)
	{
	    super();
	    this.activity = paramBooksViewActivity;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		paramDialogInterface.dismiss();
	}
}
