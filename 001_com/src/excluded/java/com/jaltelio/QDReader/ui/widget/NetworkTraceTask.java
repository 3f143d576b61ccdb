/*
 * Builds a network diagnostic report for the controller's current page, but only when a log file
 * for that page already exists. It adds ping output for configured hosts, request and response
 * headers for configured URLs, and the first DNS server to the file's text. It writes the result
 * back, reports it through Logger, and posts it with device details, Base64-encoded, to the trace
 * endpoint. If the post fails, the report is also saved in a second file prefixed with
 * "complain_". Any exception ends the run and is only printed.
 */
package com.jaltelio.QDReader.ui.widget;

import com.jaltelio.QDReader.net.http.HttpHelper;
import com.jaltelio.QDReader.net.http.HttpResponse2;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.util.Base64Encoder;
import com.jaltelio.QDReader.util.ConfigReader;
import com.jaltelio.QDReader.core.util.FileUtil;
import com.jaltelio.QDReader.core.util.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicNameValuePair;

final class NetworkTraceTask implements Runnable {
  final LoadingEmptyController owner;

  NetworkTraceTask(LoadingEmptyController controller) {
      this.owner = controller;
  }
  
	@Override
	public final void run() {
		try {
			String[] pageTags = owner.pageTag.split("/");
			// The file name is the last path segment with any query removed. For example,
			// "a/b/page.html?x=1" gives "page.html". A tag ending in "/" uses the segment before
			// it, since split drops trailing empty strings.
			String pageTag = pageTags[pageTags.length-1].split("\\?")[0];
			// The name is appended straight to getLogDir() with no separator added here.
			File file = new File(BaseApplication.getInstance().getHelper().getLogDir() + pageTag);		
			// With no existing log file the task does nothing at all.
			if(file.exists()) {				
				Logger.log("----------loadfile");
				String config = FileUtil.readFile(file, "UTF-8");
				StringBuffer sb = new StringBuffer(config);
				
				ConfigReader cfReader = new ConfigReader(owner.container.getContext());
				
				String ping = cfReader.getConfig("TraceNetwrokPing");
				// A missing or empty config value falls back to one built-in host.
				if(ping ==null || ping.length()<=0) {
					ping = "ping.reader.example";
				}
				// Hosts are separated by semicolons, so "a;b" runs two pings in turn.
				String[] pings = ping.split(";");
				for(int i=0;i<pings.length;i++) {
					Logger.log("------------ping " + pings[i]);
					// "-c 4" limits each ping to four requests, so reading its output ends once
					// the process finishes.
					Process logCat = Runtime.getRuntime().exec("/system/bin/ping -c 4 " + pings[i]);
					BufferedReader reader = new BufferedReader(new InputStreamReader(logCat.getInputStream()));
					try {
						sb.append("\r\nping " + pings[i] + " info:\r\n");
						
						String str = null;
						while((str = reader.readLine())!=null) {
							sb.append(str + "\r\n");
						}
					} finally {
						logCat.destroy();
						reader.close();
					}
				}
				
				String urls = cfReader.getConfig("TraceNetworkUrl");
				if(urls ==null || urls.length()<=0) {
					urls = "http://m.reader.example";
				} 
				String[] urlArray = urls.split(";");
				// Each URL is handled in its own try, so one failing URL adds its stack trace and
				// the loop moves on to the next.
				for(int i=0;i<urlArray.length;i++) {
					Logger.log("------------url " + urlArray[i]);
					sb.append("\r\n" + urlArray[i] + " info:\r\n");
					// Kept null until created, so the finally block only shuts down a client that
					// actually exists.
					HttpClient client = null;
					try {
						client = HttpHelper.createClient(owner.container.getContext());
						HttpGet get = new HttpGet(urlArray[i]);
						HttpResponse response = client.execute(get);
						sb.append("request header info:\r\n");
						// These are the headers set on the HttpGet object itself.
						Header[] headers = get.getAllHeaders();
						for(int j=0;j<headers.length;j++) {
							sb.append(headers[j].getName() + ":" + headers[j].getValue() + "\r\n");
						}
						sb.append("response header info:\r\n");
						headers = response.getAllHeaders();
						for(int j=0;j<headers.length;j++) {
							sb.append(headers[j].getName() + ":" + headers[j].getValue() + "\r\n");
						}
						
						// The body is recorded only for non-200 responses. A successful response
						// adds headers alone.
						if(response.getStatusLine().getStatusCode() != 200) {
							HttpEntity entity = response.getEntity();
							BufferedReader bodyReader = new BufferedReader(new InputStreamReader(entity.getContent()));
							
							sb.append("response body info:\r\n");
							String str = null;
							while((str = bodyReader.readLine())!=null) {
								sb.append(str + "\r\n");
							}
						}						
					}catch(Exception e) {
						sb.append("\r\nexception info:\r\n");
						StringWriter sw = new StringWriter();
						PrintWriter pw = new PrintWriter(sw);
						e.printStackTrace(pw);
						sb.append(sw.getBuffer().toString() + "\r\n");
					} finally {
						if(client != null) {
							client.getConnectionManager().shutdown();
						}
					}
				}
				
				// Reads the net.dns1 system property through getprop.
				Process logCat = Runtime.getRuntime().exec("getprop net.dns1");
				BufferedReader reader = new BufferedReader(new InputStreamReader(logCat.getInputStream()));
				try {
					sb.append("\r\nDNS info:\r\n");
					
					String str = null;
					while((str = reader.readLine())!=null) {
						sb.append(str + "\r\n");
					}
				} finally {
					logCat.destroy();
					reader.close();
				}
				
				// Overwrites the log file with its original text plus every appended section.
				FileUtil.writeFile(file, sb.toString());
				String content = sb.toString();
				Logger.report(content);
				
				String imei = BaseApplication.getInstance().deviceId;
				String phoneModel = BaseApplication.getInstance().deviceModel;
				String sdk = BaseApplication.getInstance().sdkVersion;
				String network = null;
				// Wi-Fi is reported as "wifi" first. Otherwise the connection type string is used.
				if(HttpHelper.isWifi(BaseApplication.getInstance())) {
					network = "wifi";
				} else {
					network = HttpHelper.getNetworkType(BaseApplication.getInstance());
				}
				// Every value is Base64-encoded, and a null device field is simply left out of the
				// parameters.
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				if(content != null) {
					params.add(new BasicNameValuePair("content",Base64Encoder.encode(content.getBytes())));
				}
				if(imei != null) {
					params.add(new BasicNameValuePair("imei", Base64Encoder.encode(imei.getBytes())));
				}
				if(phoneModel != null) {
					params.add(new BasicNameValuePair("phonemodel",Base64Encoder.encode(phoneModel.getBytes())));
				}
				if(sdk != null) {
					params.add(new BasicNameValuePair("sdk",Base64Encoder.encode(sdk.getBytes())));
				}
				if(network != null) {
					params.add(new BasicNameValuePair("network",Base64Encoder.encode(network.getBytes())));
				}
				// The version parameter is always the encoded constant "network".
				params.add(new BasicNameValuePair("version",Base64Encoder.encode("network".getBytes())));
				HttpResponse2 response2 = HttpHelper.post(BaseApplication.getInstance(),String.format(ApiUrls.traceUrlFormat), params);
				if(response2.isSuccess()) {
					String code = response2.resultCode;
					if(code != null && code.equalsIgnoreCase("0")) {
						
					} else {
						
					}
				} else {
					// On a failed post, the full report is kept under "complain_" plus the page
					// file name.
					File cf = new File(BaseApplication.getInstance().getHelper().getLogDir() + "complain_" + pageTag);		
					FileUtil.ensureFile(cf, true);
					FileUtil.writeFile(cf, sb.toString());
				}	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
