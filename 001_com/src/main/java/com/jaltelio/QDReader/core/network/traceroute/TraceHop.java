/*
 * Value holder for one traceroute hop: a host fixed at construction, a TTL that setTtl can replace
 * afterwards, and the QDNetTraceRoute it was created with.
 */
package com.jaltelio.QDReader.core.network.traceroute;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class TraceHop
{
	private final String host;
	private int ttl;
	final QDNetTraceRoute traceRoute;
	
	public TraceHop(QDNetTraceRoute traceRoute, String host, int ttl)
	{
		this.traceRoute = traceRoute;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
		{
			System.out.print(AntiLazyLoad.class);
		}
		this.host = host;
		this.ttl = ttl;
	}
	
	public String getHost()
	{
		return host;
	}
	
	public int getTtl()
	{
		return ttl;
	}
	
	public void setTtl(int ttl)
	{
		this.ttl = ttl;
	}
}
