/*
 * Receives messages from the running download and drives the download queue one task at a time.
 * The job behind each message code is noted at its case. A finished task (602), a stopped task
 * (607) and a skipped completed task (604) all post 604 again. That sends control back to the
 * service to start the next entry, or to post 605 once the index passes the end of the queue. All
 * queue state lives in the DownloadManager singleton; the current index and sizes live in the
 * service and are reached through its static accessors.
 */
package com.jaltelio.QDReader.Game.service;

import android.os.Handler;
import android.os.Message;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

import java.io.File;

/**
 * Keeps the service it drives and reads or writes the service's private fields only through the
 * service's static helper methods.
 */
final class DownloadHandler extends Handler
{
    final GameDownLoadService service;

    DownloadHandler(GameDownLoadService gamedownloadservice)
    {
        service = gamedownloadservice;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch (message.what)
        {
            // progress of the current task: arg1 = downloaded size, arg2 = total size
            case 602:
            {
                // Progress messages must carry the DownloadTask2 in obj; any other type makes this
                // cast throw ClassCastException.
                DownloadTask2 task = (DownloadTask2) message.obj;
                // Both sizes are stored first, because updateProgress and the completion check
                // below read them back from the service.
                GameDownLoadService.setDownloadedSize(service, message.arg1);
                GameDownLoadService.setTotalSize(service, message.arg2);
                // Arguments go as (total, downloaded), which is the order updateProgress expects
                // for its percentage.
                GameDownLoadService.updateProgress(service,
                        GameDownLoadService.getTotalSize(service),
                        GameDownLoadService.getDownloadedSize(service));
                // Completion is detected only by exact equality, e.g. arg1 = 2048 and arg2 = 2048;
                // a message with 2047 of 2048 takes the progress branch below.
                if (GameDownLoadService.getDownloadedSize(service)
                        == GameDownLoadService.getTotalSize(service))
                {
                    DownloadManager.getInstance().setReady(true);
                    // The download is written to the ".qdtmp" file, and renaming it to the name
                    // without that suffix marks the file as complete on disk.
                    new File(task.getTempFilePath()).renameTo(new File(task.getFilePath()));
                    // The progress notification is cancelled first because the finish notification
                    // is posted under the same id 0.
                    GameDownLoadService.getNotificationManager(service).cancel(0);
                    GameDownLoadService.showFinishNotification(service, task);
                    DownloadManager manager = DownloadManager.getInstance();
                    if (manager.callback != null)
                    {
                        manager.callback.onDownloadFinished(task);
                    }
                    DownloadManager.getInstance().setStatus("");
                    // Posting 604 instead of stopping lets the queue continue with its next task.
                    GameDownLoadService.getHandler(service).sendEmptyMessage(604);
                    break;
                }
                // Re-posting the notification is what makes the text and bar changed by
                // updateProgress appear, since those changes only alter the RemoteViews object.
                if (!task.isCompleted())
                {
                    GameDownLoadService.getNotificationManager(service)
                            .notify(0, GameDownLoadService.getNotification(service));
                }
                break;
            }
            // download cancelled: drop the whole queue and stop the service
            case 603:
            {
                DownloadManager.getInstance().notifyCallback();
                GameDownLoadService.getNotificationManager(service).cancel(0);
                // Resetting to -1 makes the next onStart treat the service as idle and start again
                // at index 0.
                GameDownLoadService.resetCurrentIndex(service);
                DownloadManager.getInstance().queue.clear();
                DownloadManager.getInstance().setReady(true);
                DownloadManager.getInstance().setStatus("");
                service.stopSelf();
                break;
            }
            // move on to the next task of the queue
            case 604:
            {
                // The return value is the index before the increment and is ignored here; the new
                // index is read back on the next line.
                GameDownLoadService.nextIndex(service);
                if (GameDownLoadService.getCurrentIndex(service)
                        < DownloadManager.getInstance().queue.size())
                {
                    if (DownloadManager.getInstance().queue
                            .get(GameDownLoadService.getCurrentIndex(service)) != null)
                    {
                        if (!DownloadManager.getInstance().queue
                                .get(GameDownLoadService.getCurrentIndex(service)).isCompleted())
                        {
                            GameDownLoadService.startTask(service,
                                    DownloadManager.getInstance().queue
                                    .get(GameDownLoadService.getCurrentIndex(service)));
                            break;
                        }
                        // A completed task is skipped by posting 604 again, so each message
                        // advances the index by exactly one entry.
                        GameDownLoadService.getHandler(service).sendEmptyMessage(604);
                    }
                    break;
                }
                // The index has passed the last queued task, so the queue is finished.
                GameDownLoadService.getHandler(service).sendEmptyMessage(605);
                break;
            }
            // queue finished
            case 605:
            {
                // Unlike 603, this ends the run without calling the callback or cancelling the
                // notification, which may still show the finish notice.
                GameDownLoadService.resetCurrentIndex(service);
                DownloadManager.getInstance().queue.clear();
                DownloadManager.getInstance().setReady(true);
                DownloadManager.getInstance().setStatus("");
                service.stopSelf();
                break;
            }
            // not enough storage space
            case 606:
                QDToast.Show(GameDownLoadService.getContext(service),
                        GameDownLoadService.getContext(service)
                        .getString(R.string.neicunka_kongjian_buzu), 5000);
                // The queue is left as it is here; only the listener is told and the notification
                // is removed.
                DownloadManager.getInstance().notifyCallback();
                GameDownLoadService.getNotificationManager(service).cancel(0);
                DownloadManager.getInstance().setStatus("");
                break;
            // current task stopped: drop it and continue with the queue
            case 607:
            {
                GameDownLoadService.getNotificationManager(service).cancel(0);
                DownloadManager manager = DownloadManager.getInstance();
                int downloaded = GameDownLoadService.getDownloadedSize(service);
                GameDownLoadService.getTotalSize(service);
                GameDownLoadService.getTotalCount(service);
                // Records the bytes downloaded before the stop in the manager.
                manager.setProgress(downloaded);
                DownloadManager.getInstance().setReady(true);
                DownloadTask2 task = (DownloadTask2) message.obj;
                DownloadManager.getInstance().setStatus("");
                // This removes the task only from the URL map; it stays in the queue, and the 604
                // below moves the index past it.
                DownloadManager.getInstance().removeTask(task);
                GameDownLoadService.getHandler(service).sendEmptyMessage(604);
                break;
            }
            default:
                break;
        }
    }
}
