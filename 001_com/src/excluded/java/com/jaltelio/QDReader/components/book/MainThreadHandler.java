/*
 * Handler bound to the main looper, so messages sent to it from any thread are handled on the main
 * thread; it keeps a reference to its owning ChapterLoader.
 */
package com.jaltelio.QDReader.components.book;

import android.os.Handler;
import android.os.Looper;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class MainThreadHandler extends Handler
{
	final ChapterLoader owner;
	
	public MainThreadHandler(ChapterLoader owner)
	{
		super(Looper.getMainLooper());
		
		this.owner = owner;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
		{
			System.out.print(AntiLazyLoad.class);
		}
	}
}
