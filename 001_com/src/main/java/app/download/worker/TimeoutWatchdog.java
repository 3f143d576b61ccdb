/*
 * Counts time in 100 ms steps and calls the owner's cancel once more than the timeout passes
 * without a reset. With 60000 ms that is 601 steps, about 60.1 s. Reset and the increment share
 * the monitor, so a reset is never lost in the middle of a step.
 */
package app.download.worker;

public class TimeoutWatchdog extends Thread{
    protected int interval=100;

    private int timeout;
    private int elapsed;
    private DownloadThread owner;

    public TimeoutWatchdog(int timeout,DownloadThread owner)
    {
        this.timeout=timeout;
        this.elapsed=0;
        this.owner=owner;
    }

    public synchronized void reset()
    {
        elapsed=0;
    }

    public void onTimeout()
    {
        owner.cancel();
    }

    @Override
    public void run() {
        while (!currentThread().isInterrupted())
        {
            try {
                Thread.sleep(interval);
            } catch (InterruptedException e) {
                break;
            }
            synchronized (this)
            {
                elapsed+=interval;
                if(elapsed>timeout) onTimeout();
            }
        }
    }
}
