/*
 * Runs curl on a URL in a background task and hands the fetched text to a QDPing.ResultListener2
 * on the main thread. doInBackground fills the shared output buffer and returns curl's exit
 * status. onPostExecute then chooses between that text and a fixed fallback.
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
public class QDIfConfig 
{
	private StringBuffer output;
	private QDPing.ResultListener2 resultListener;
	private String url;
	
	private class IfConfigAsync extends AsyncTask<Void, Void, Integer>
	{
		@Override
		protected Integer doInBackground(Void... params)
		{
			AppMethodBeat.i(132353);
			Process process = null;
			InputStream inputStream = null;
			int status = -1;
			try
			{				
				// exec(String) splits the command on whitespace, so a URL containing spaces
				// becomes several arguments. status stays -1 if exec or waitFor throws.
				process = Runtime.getRuntime().exec(String.format("curl %1$s", url));
				status = process.waitFor();
				inputStream = process.getInputStream();
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
				String line = null;
				while ((line = bufferedReader.readLine()) != null)
				{
					// Lines are appended without separators, so a multi-line body arrives as a
					// single line.
					output.append(line);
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
			AppMethodBeat.o(132353);
			return status;
		}
		
		@Override
	    protected void onPostExecute(Integer result) 
	    {
			AppMethodBeat.i(132354);
			if(result == 0 && !TextUtils.isEmpty(output.toString())){
				resultListener.onResult(output.toString()+"\n");
			}else {
				resultListener.onResult("0.0.0.0"+"\n");
			}
			AppMethodBeat.o(132354);
	    }
	}
}
