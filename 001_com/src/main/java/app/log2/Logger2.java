/*
 * Wraps Android Log, with each call gated by a static enabled flag. logException prints a
 * throwable's stack trace to standard error. When enabled, it also renders the trace to a string
 * and passes it to writeToFile. writeToFile writes the text asynchronously on the priority thread
 * pool into a new file in the log directory.
 */
package app.log2;

import android.util.Log;

import com.jaltelio.QDReader.core.config.StoragePaths2;
import app.thread.ThreadPool;
import app.util.file.FileUtils2;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;

public class Logger2
{
    /**
     * Checked by the log calls and by logException before its file write; writeToFile itself does
     * not check it.
     */
    private static boolean enabled = true;
    private static String tag = "Logger";

    public static void debug(String info)
    {
        if (enabled)
        {
            Log.d(tag, info);
        }
    }

    public static void debug(String tag, String info)
    {
        if (enabled)
        {
            Log.d(tag, info);
        }
    }

    public static void error(String tag, String info)
    {
        if (enabled)
        {
            Log.e(tag, info);
        }
    }

    public static void warn(String tag, String info)
    {
        if (enabled)
        {
            Log.w(tag, info);
        }
    }

    public static void logException(Throwable ex)
    {
        if (ex == null)
            return;

        ex.printStackTrace();

        if (enabled)
        {
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            ex.printStackTrace(printWriter);
            printWriter.close();
            writeToFile(writer.toString());
        }
    }


    public static void writeToFile(final String message)
    {
        ExecutorService executor = ThreadPool.getExecutor(ThreadPool.PRIORITY_EXECUTOR);
        executor.submit(new Runnable()
        {
            @Override
            public void run()
            {
                // The file name comes from the current month, day and time down to milliseconds in
                // pattern MM-dd HH:mm:ss.SSS, plus .txt, and writeText replaces any existing
                // content.
                Date nowDate = new Date();
                SimpleDateFormat dateformat1 = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.getDefault());
                String fileName = dateformat1.format(nowDate);

                File file = new File(StoragePaths2.getLogPath() + fileName + ".txt");
                FileUtils2.writeText(file, message);
            }
        });
    }
}
