/*
 * Shows a plain book file one page at a time by mapping the whole file read-only into memory and
 * paging it with a FileTextPageLoader. onVisibilityChanged starts the mapping on EpubMapThread
 * when no buffer exists. The thread detects the charset, hands buffer and length to the loader,
 * builds the current page and posts 3, which handleEvent turns into a listener notice. The
 * instance monitor guards mapThread and mappedBuffer, so release can cancel a mapping still in
 * progress. createLoader must run before the accessor methods that cast loader.
 */
package com.jaltelio.QDReader.reader.page;

import android.os.Handler;
import android.os.Message;

import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.FileCharsetDetector;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.loader.FileTextPageLoader;
import com.jaltelio.QDReader.repository.entity.BookItem;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

/**
 * 将书籍文件映射到内存后按页加载
 */
public class EpubPageProvider extends EpubLoaderBase implements Handler.Callback {
    private ActivityHandler handler2 = new ActivityHandler(this);
    /**
     * Non-null once a mapping has succeeded; release sets it back to null, so the next visibility
     * change maps the file again.
     */
    private volatile MappedByteBuffer mappedBuffer = null;
    /**
     * The thread whose result is accepted; a thread that finds itself replaced or cleared discards
     * its buffer.
     */
    private volatile Thread mapThread;
    /**
     * Holds the charset detected by FileCharsetDetector, computed on the first mapping only and
     * kept across release.
     */
    private String fileMd5;
    /**
     * File size in bytes, cast to int and passed to the loader together with the buffer.
     */
    private int fileLength;
    private QDRichPageItem currentPageItem;

    public EpubPageProvider(BookItem bookItem) {
        super(bookItem);
    }

    /**
     * 3 means the file has been mapped. 1 means the book file is missing or could not be mapped
     * and is reported as -20000.
     */
    @Override
    public boolean handleEvent(Message msg) {
        switch (msg.what) {
            case 3:
                notifyPageLoaded(0);
                break;
            case 1:
                if (listener != null) {
                    listener.onReply(ErrorCode.getResultMessage(-20000), -20000, 0, null);
                }
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public void createLoader(int paperWidth, int lineHeight) {
        loader = new FileTextPageLoader(paperWidth, lineHeight);
    }

    @Override
    public void onVisibilityChanged(boolean shown) {
        if (listener != null) {
            listener.onComment(0, bookItem.BookName);
        }
        if (mappedBuffer == null) {
            // A second mapping thread is not started while one is still running.
            if (mapThread == null || !mapThread.isAlive()) {
                mapThread = new EpubMapThread();
                mapThread.start();
            }
        } else {
            // shown is passed on as isResetPageIndex to the loader's buildSinglePage.
            updateCurrentPageItem(shown);
        }
    }

    private class EpubMapThread extends Thread {
        @Override
        public void run() {
            File file = new File(bookItem.FilePath);
            if (!file.exists()) {
                handler2.sendEmptyMessage(1);
                return;
            }

            if (fileMd5 == null) {
                String charset = FileCharsetDetector.detectCharset(file);
                fileMd5 = charset;
            }

            fileLength = (int) file.length();
            RandomAccessFile raf = null;
            MappedByteBuffer buffer = null;
            try {
                raf = new RandomAccessFile(file, "r");
                // Closing the file afterwards keeps the mapping valid. If mapping fails,
                // message 1 is sent instead of 3.
                buffer = raf.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            } catch (Exception e) {
                Logger.exception(e);
            } finally {
                if (raf != null) {
                    try {
                        raf.close();
                    } catch (IOException e) {
                        Logger.exception(e);
                    }
                }
            }
            synchronized (EpubPageProvider.this) {
                // release or a newer thread has replaced mapThread, so this result is stale and no
                // message is sent.
                if (mapThread != this) {
                    return;
                }
                if (buffer == null) {
                    handler2.sendEmptyMessage(1);
                    return;
                }
                mappedBuffer = buffer;
                if (loader != null) {
                    loader.setCharset(fileMd5);
                    ((FileTextPageLoader) loader).setBuffer(mappedBuffer, fileLength);
                }
                // Runs under the monitor the thread already holds; the page is built before
                // message 3 so that getCurrentPageItem is ready when the listener is told.
                updateCurrentPageItem(true);
                handler2.sendEmptyMessage(3);
            }
        }
    }

    @Override
    public void release() {
        synchronized (this) {
            // Clearing mapThread under the monitor makes a running EpubMapThread drop its result.
            mapThread = null;
            mappedBuffer = null;
        }
        if (handler2 != null) {
            handler2.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onReset() {
        updateCurrentPageItem(true);
        // Message 3 reaches handleEvent, which reports through notifyPageLoaded.
        handler2.sendEmptyMessage(3);
    }

    /**
     * synchronized so that a rebuild from the UI thread cannot interleave with the one
     * EpubMapThread performs.
     */
    private synchronized void updateCurrentPageItem(boolean isResetPageIndex) {
        if (this.loader != null)
            currentPageItem = loader.buildSinglePage(isResetPageIndex);
    }

    /**
     * This accessor and the ones below cast loader to FileTextPageLoader and need createLoader to
     * have run.
     */
    public int getPageCount() {
        return ((FileTextPageLoader) loader).getPageStartPos();
    }

    public int getFileLength() {
        return fileLength;
    }

    public QDRichPageItem getCurrentPageItem() {
        return currentPageItem;
    }

    public int getPageOffset(int position) {
        return ((FileTextPageLoader) loader).getPrevLineBytes(position);
    }

    public void notifyPageLoaded(long chapterId) {
        if (listener != null) {
            // onDelete receives 0 in every case.
            listener.onDelete(0);
        }
    }

    public void setPageRange(int start, int end) {
        ((FileTextPageLoader) loader).setPageRange(start, end);
    }

}
