package com.jaltelio.QDReader.core.network;

import android.os.Message;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The app's own background task, as its extracted pieces show it: doInBackground runs on a pool
 * thread (BackgroundCallable), the result and progress come back to the main thread through
 * MainThreadHandler as an AsyncTaskMessage (what 1 = result, 2 = progress). Tasks run one after
 * another through SerialExecutor. A task runs once; StatusSwitchMap tells a running task from a
 * finished one when it is executed again.
 */
public abstract class QDAsyncTask<Params, Progress, Result> {

    public enum Status {
        PENDING,
        RUNNING,
        FINISHED
    }

    public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(5, 128, 1, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(128));

    static final Executor SERIAL_EXECUTOR = new SerialExecutor();

    static MainThreadHandler handler;

    final BackgroundCallable worker;
    final FutureTask<Object> future;
    volatile Status status = Status.PENDING;
    final AtomicBoolean taskInvoked = new AtomicBoolean();

    public QDAsyncTask() {
        worker = new BackgroundCallable(this);
        future = new FutureTask<Object>(worker) {
            @Override
            protected void done() {
                try {
                    postResultIfNotInvoked(get());
                } catch (InterruptedException e) {
                    postResultIfNotInvoked(null);
                } catch (ExecutionException e) {
                    throw new RuntimeException("An error occurred while executing doInBackground()", e.getCause());
                }
            }
        };
    }

    static MainThreadHandler getHandler() {
        synchronized (QDAsyncTask.class) {
            if (handler == null) {
                handler = new MainThreadHandler();
            }
            return handler;
        }
    }

    /** Hands the result of doInBackground to the main thread (BackgroundCallable's return path). */
    static Object access$500(QDAsyncTask task, Object result) {
        return task.postResult(result);
    }

    void postResultIfNotInvoked(Object result) {
        if (!taskInvoked.get()) {
            postResult(result);
        }
    }

    Object postResult(Object result) {
        Message message = getHandler().obtainMessage(1, new AsyncTaskMessage<Object>(this, result));
        message.sendToTarget();
        return result;
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    @SuppressWarnings("unchecked")
    public final QDAsyncTask<Params, Progress, Result> execute(Params... params) {
        if (status != Status.PENDING) {
            switch (StatusSwitchMap.SwitchMap[status.ordinal()]) {
                case 1:
                    throw new IllegalStateException("Cannot execute task: the task is already running.");
                case 2:
                    throw new IllegalStateException("Cannot execute task: the task has already been executed "
                            + "(a task can be executed only once)");
                default:
                    break;
            }
        }
        status = Status.RUNNING;
        worker.params = params;
        SERIAL_EXECUTOR.execute(future);
        return this;
    }

    @SuppressWarnings("unchecked")
    protected final void publishProgress(Progress... values) {
        getHandler().obtainMessage(2, new AsyncTaskMessage<Progress>(this, values)).sendToTarget();
    }

    void finish(Result result) {
        onPostExecute(result);
        status = Status.FINISHED;
    }
}
