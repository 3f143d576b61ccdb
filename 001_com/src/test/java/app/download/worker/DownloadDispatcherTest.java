package app.download.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.lib.net.download.db.ChunkDao;
import app.lib.net.download.db.DownloadDatabase;
import app.lib.net.download.db.model.DownloadTask;
import app.lib.net.download.progress.listener.DownloadListener2;

/**
 * Resuming a stopped download.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadDispatcherTest {

    @Test
    public void aStoppedDownloadWhoseBytesAreAllOnDiskIsMergedWhenResumed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DownloadDatabase database = new DownloadDatabase(app);
        ChunkDao chunkDao = new ChunkDao(database);
        File dir = new File(app.getFilesDir(), "dl");
        dir.mkdirs();

        // a 10-byte file in one chunk, stopped after its last byte arrived
        DownloadTask task = new DownloadTask();
        task.url = "http://127.0.0.1:1/book.txt";
        task.dir = dir.getPath();
        task.name = "book";
        task.extension = "txt";
        task.contentLength = 10;
        task.chunkCount = 1;
        task.resumable = true;
        task.state = 3;
        database.insert(task);
        int chunkId = chunkDao.createChunks(task);
        try (FileOutputStream out = new FileOutputStream(new File(dir, String.valueOf(chunkId)))) {
            out.write("0123456789".getBytes("UTF-8"));
        }

        final CountDownLatch completed = new CountDownLatch(1);
        new DownloadDispatcher(database, chunkDao).startTask(task, new DownloadListener2() {
            @Override public void onStarted(int taskId) { }
            @Override public void onProgress(int taskId, double percent, long bytes) { }
            @Override public void onStopped(int taskId) { }
            @Override public void onError(int taskId) { }
            @Override public void onChunksFinished(int taskId) { }
            @Override public void onMergeStarted(int taskId) { }
            @Override public void onMergeFinished(int taskId) { }
            @Override public void onCompleted(int taskId) { completed.countDown(); }
        });

        assertTrue("the resumed download never completed", completed.await(5, TimeUnit.SECONDS));
        assertEquals("0123456789", new String(Files.readAllBytes(new File(dir, "book.txt").toPath()), "UTF-8"));
        assertEquals(5, database.getTask(task.id).state);
    }
}
