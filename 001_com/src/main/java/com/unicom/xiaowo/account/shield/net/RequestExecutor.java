/*
 * Runs HTTP requests on a shared pool of five threads and passes each response string to a
 * ResponseCallback. Both request methods return at once after submitting a task. Each task creates
 * a new HttpClient2, makes the call and invokes the callback on the pool thread. If the call
 * throws, only the exception message is logged and the callback is not invoked.
 */
package com.unicom.xiaowo.account.shield.net;

import android.net.Network;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.unicom.xiaowo.account.shield.util.Log2;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestExecutor
{
  private static volatile RequestExecutor instance = null;
  private ExecutorService executor;

  private RequestExecutor()
  {
    AppMethodBeat.i(91918);
    // With a fixed pool, at most five requests run at once; further submissions wait in the queue.
    this.executor = Executors.newFixedThreadPool(5);
    AppMethodBeat.o(91918);
  }

  public static RequestExecutor getInstance()
  {
    AppMethodBeat.i(91926);
    if (instance == null)
      synchronized (RequestExecutor.class)
      {
        if (instance == null)
        {
          instance = new RequestExecutor();
        }
      }
    RequestExecutor current = instance;
    AppMethodBeat.o(91926);
    return current;
  }

  public void requestAsync(final String url, final String body, final HashMap<String, String> params, final ResponseCallback callback)
  {
    AppMethodBeat.i(91930);
    this.executor.submit(new Runnable()
    {
      @Override
      public void run()
      {
        AppMethodBeat.i(91860);
        try
        {
          // Each task gets its own HttpClient2, so no client instance is shared between pool
          // threads.
          String response = new HttpClient2().request(url, body, params);
          callback.onResult(response);
          AppMethodBeat.o(91860);
          return;
        }
        catch (Exception e)
        {
          Log2.error(e.getMessage());
          AppMethodBeat.o(91860);
        }
      }
    });
    AppMethodBeat.o(91930);
  }

  public void requestAsyncOnNetwork(final String url, final HashMap<String, String> headers, final Network network, final ResponseCallback callback)
  {
    AppMethodBeat.i(91934);
    this.executor.submit(new Runnable()
    {
      @Override
      public void run()
      {
        AppMethodBeat.i(91880);
        try
        {
          // Unlike requestAsync, this sends headers and binds the call to the given network, which
          // may be null.
          String response = new HttpClient2().requestOnNetwork(url, headers, network);
          callback.onResult(response);
          AppMethodBeat.o(91880);
          return;
        }
        catch (Exception e)
        {
          Log2.error(e.getMessage());
          AppMethodBeat.o(91880);
        }
      }
    });
    AppMethodBeat.o(91934);
  }

  /**
   * The response passed in may be null or empty; the callers shown check for this with
   * TextUtils.isEmpty.
   */
  public static abstract interface ResponseCallback
  {
    public abstract void onResult(String response);
  }
}
