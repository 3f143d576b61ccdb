/*
 * Pings a host three times in a background task and passes the command's output, or a fixed
 * failure text, to a ResultListener2 on the main thread. The host comes from the first execute
 * argument. output carries the text from the background step to the main-thread step, which
 * AsyncTask runs in that order.
 */
package com.jaltelio.QDReader.component.network;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.jaltelio.QDReader.core.util.Logger;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 发起一个网络请求
 */
public class QDPing 
{
	/**
	 * Single callback that receives the result text; QDIfConfig reuses it for its own result.
	 */
	public interface ResultListener2
	{
		void onResult(String text);
	}
	
	private StringBuffer output;
	private ResultListener2 resultListener;
	
	private class PingAsync extends AsyncTask<String, Void, Integer>
	{
		@Override
		protected Integer doInBackground(String... params)
		{
			AppMethodBeat.i(136885);
			Process process = null;
			InputStream inputStream = null;
			int status = -1;
			try
			{				
				process = Runtime.getRuntime().exec("ping -c 3 " + params[0]);
				// status keeps -1 when exec or waitFor throws, and the post step treats that as
				// failure.
				status = process.waitFor();
				inputStream = process.getInputStream();
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
				String line = null;
				while ((line = bufferedReader.readLine()) != null)
				{
					// Each line keeps a trailing newline so that the report stays line by line.
					output.append(line + "\n");
				}
			} catch (Exception e)
			{
				Logger.exception(e);
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (process != null) {
					try {
						process.getErrorStream().close();
						process.getOutputStream().close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					process.destroy();
				}
			}				
			AppMethodBeat.o(136885);
			return status;
		}
		
		@Override
	    protected void onPostExecute(Integer result) 
	    {
			AppMethodBeat.i(136888);
			// Only exit status 0 with non-empty output forwards the captured text, and any other
			// status reports the fixed failure text.
			if(result == 0 && !TextUtils.isEmpty(output.toString())){
				resultListener.onResult(output.toString());
			}else {
				resultListener.onResult("失败\n");
			}
			AppMethodBeat.o(136888);
	    }
	}
}
