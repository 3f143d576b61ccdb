/*
 * Sends its name/value pairs as a form-encoded POST to the task's URL and reads the response,
 * gunzipping it when Content-Encoding mentions gzip. The finally block sends one Message to the
 * handler when one is set, whether the request succeeded or failed. obj is "body&tag" with what 1
 * on success, or "error&tag" with what 0 on failure. The tag is the value of the first parameter,
 * so callers can match replies to requests. HttpUtils.postAsync queues these tasks on its shared
 * TaskQueue.
 */
package com.selnevel.utils;

import android.os.Handler;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;

/**
 * Http POST请求的Task
 *
 */
public class HttpPostTask extends UrlTask {
	/**
	 * May be null, in which case the result is read but never reported.
	 */
	private Handler handler = null;

	/**
	 * params.get(0) is read on success with a handler and on any non-200 status, so the list must
	 * be non-empty on those paths.
	 */
	private List<BasicNameValuePair> params = null;

	public HttpPostTask(String url, List<BasicNameValuePair> params, Handler handler) {
		super(url);
		this.handler = handler;
		this.params	 = params;
		
	}

	@Override
    public void run()
    {
        StringBuilder sbuilder = new StringBuilder();
        int msgType = 0;
        String errorMsg = "";
        String errorType = "";
        
        HttpURLConnection httpConn = null;
        BufferedReader breader = null;	
        DataOutputStream out = null;
        
        
        try
        {
        	/* 创建链接 */
			URL targetUrl = new URL(getUrl());
			httpConn = (HttpURLConnection) targetUrl.openConnection();
            httpConn.setDoOutput(true);
            httpConn.setDoInput(true);
            // Ten-second limit on establishing the connection.
            httpConn.setConnectTimeout(10000);
            httpConn.setRequestMethod("POST");
            httpConn.setUseCaches(false);
            httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Advertising gzip lets the server compress the body; the response encoding is checked
            // below before decoding.
            httpConn.setRequestProperty("Accept-Encoding", "gzip, deflate");
            httpConn.setRequestProperty("connection", "Keep-Alive");
            httpConn.connect();
            
            //发送参数    
            out = new DataOutputStream(httpConn.getOutputStream());
            // For example, pairs a=1 and b="x y" become "a=1&b=x+y".
            String content = HttpUtils.buildQuery(params);
            // writeBytes keeps only the low byte of each char, which is enough because URL-encoded
            // output is ASCII.
            out.writeBytes(content);
            out.flush();
            
            //回应
            int rspStatus = httpConn.getResponseCode();
            if (rspStatus == 200)
            {
            	boolean isGzip = false;
            	String contentEncoding = httpConn.getContentEncoding();
				if (contentEncoding != null) {
					contentEncoding = contentEncoding.toLowerCase();
					if (contentEncoding.contains("gzip")) {
						isGzip = true;
					}
				}
				InputStream is = httpConn.getInputStream();
				BufferedInputStream bis = null;
				if (isGzip) {
					if (DeviceIdUtil.debugEnabled) Logger.info("", "post gzip length = " + is.toString().length());
					bis = new BufferedInputStream(new GZIPInputStream(is));
					breader = new BufferedReader(new InputStreamReader(bis));
				} else {
					breader = new BufferedReader(new InputStreamReader(is));
				}
				String line = "";
				// readLine drops line terminators, so a multi-line body arrives concatenated
				// without newlines.
				while ((line = breader.readLine()) != null)
				{
					sbuilder.append(line);
				}
                if(handler!=null)
                {
                	msgType = 1;
                	errorType = params.get(0).getValue();
                }
                else{
                	// With no handler nothing is sent in finally, so this value is not used.
                	msgType = 0;
                }
            }
            else
            {
            	if (DeviceIdUtil.debugEnabled) Logger.error("", "Error===" + rspStatus);
            	msgType = 0;
            	// For example, a 404 gives "连接失败 responseCode = 404&tag" with what 0.
            	errorMsg = "连接失败 responseCode = " + rspStatus;
            	errorType = params.get(0).getValue();
            }
        }
        catch (Exception e)
        {
        	e.printStackTrace();
			// Other exceptions leave errorMsg, and usually errorType, empty, so the handler
			// receives a what 0 message whose obj is just "&".
			if (e instanceof SocketException || e instanceof SocketTimeoutException || e instanceof ConnectTimeoutException)
			{
	            if(handler!=null)
	            {
	            	msgType = 0;
					errorMsg = "连接超时";
					errorType = params.get(0).getValue();
	            }
			}
        }
        finally
        {
			//关闭链接
			if(httpConn!=null)
			{
				httpConn.disconnect();
			}
			//释放资源
			try{
				if(out!=null)
				{
					out.close();
				}
				if(breader!=null)
				{
					breader.close();
				}
			}
			catch(IOException e)
			{
				e.printStackTrace();
			}
			//数据获取后发送
			if (handler != null)
			{
				//构造消息
				Message obtain = Message.obtain();
				obtain.what = msgType;
				// For example, a body {"ok":1} with first parameter value p gives {"ok":1}&p.
				obtain.obj = sbuilder.toString() + "&" + errorType;
				
				if (msgType == 0)
				{
					// Every failure path replaces the body with the error text, so partial
					// response data is never delivered.
					obtain.obj = errorMsg + "&" + errorType;
				}
				handler.sendMessage(obtain);
			}
        }

    }

}
