/*
 * Wraps a task as a Runnable that calls its callback when run, and a null task makes run do
 * nothing.
 */
package cn.com.chinatelecom.account.api.thread;

final class CallbackRunnable implements Runnable {
    private CallbackTask task;

    public CallbackRunnable(CallbackTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        if (task != null) {
            task.runCallback();
        }
    }
}
