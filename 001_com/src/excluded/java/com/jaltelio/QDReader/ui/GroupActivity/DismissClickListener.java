package com.jaltelio.QDReader.ui.GroupActivity;

import android.content.DialogInterface;

/**
 * Only dismisses the dialog. The stored activity is never read here.
 */
final class DismissClickListener implements android.content.DialogInterface.OnClickListener
{

	final BooksViewActivity activity;
	
	DismissClickListener(BooksViewActivity paramBooksViewActivity)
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
