package com.jaltelio.QDLoginSDK.floatView.service;

import android.os.Binder;

/**
 * Binder that hands the bound service instance to the client.
 */
public class ServiceBinder extends Binder
{
	final FloatViewService service;

	public ServiceBinder(FloatViewService service)
	{
		this.service = service;
	}

	public FloatViewService getService()
	{
		return service;
	}
}
