/*
 * Joins a task's downloaded chunk files into one output file named from the task's name and
 * extension. Chunks are copied in list order with 1 KB reads, so the list must be in the byte
 * order of the download. On success the dispatcher deletes the chunks and marks the task
 * completed. On any stream failure only onError is reported and the chunk files stay in place, so
 * the task keeps state 4 and can be merged again.
 */
package app.download.worker;

import app.lib.net.download.db.model.DownloadChunk;
import app.lib.net.download.db.model.DownloadTask;
import app.util.file2.FileUtils2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class ChunkMerger extends Thread {

    List<DownloadChunk> chunks;
    DownloadTask task;
    DownloadDispatcher dispatcher;

    public ChunkMerger(DownloadTask task, List<DownloadChunk> chunks , DownloadDispatcher dispatcher)
    {
        this.chunks=chunks;
        this.task=task;
        this.dispatcher = dispatcher;
    }

    @Override
    public void run() {
        dispatcher.listener.onMergeStarted(task.id);
        File task_file =FileUtils2.createFile(task.dir, task.name + "." + task.extension);
        FileOutputStream fs;
        try { fs =new FileOutputStream(task_file,true);}
        catch (FileNotFoundException e) {
            dispatcher.listener.onError(task.id);
            return;
        }

        FileInputStream is;
        byte[] buffer=new byte[1024];
        int length;

        for(DownloadChunk chunk:chunks)
        {
            is=FileUtils2.openStream(task.dir,String.valueOf(chunk.id));
            // A chunk whose file can't be opened is skipped, and the merge still completes without
            // its bytes.
            if(is==null) continue;
            try {
                while ((length=is.read(buffer))>0)
                {
                    fs.write(buffer,0, length);
                }
            } catch (IOException e) {
                e.printStackTrace();
                try { fs.close(); } catch (IOException ignored) {}
                dispatcher.listener.onError(task.id);
                return;
            } finally {
                try { is.close(); } catch (IOException ignored) {}
            }
        }
        try {
            fs.flush();
            fs.close();
        } catch (IOException e) {
            e.printStackTrace();
            dispatcher.listener.onError(task.id);
            return;
        }

        dispatcher.finishTask(task, chunks);
    }
}
