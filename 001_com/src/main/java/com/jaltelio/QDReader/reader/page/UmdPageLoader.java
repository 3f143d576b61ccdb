/*
 * Bridges a UMD book to the reader view through the engine's UMD page loader, which createLoader
 * must set up first: getPosition, getLastPosition, getUmdFile and setRange cast the inherited
 * loader to that type, and updatePageItem skips while it is null. onVisibilityChanged either
 * starts ContentLoadThread or rebuilds the page at once. The thread parses the chapters, reads the
 * content block at the engine's start position and hands it to the engine. The thread and the
 * calling side share umdFile, isLoading and currentPageItem, and handleEvent turns the posted
 * messages into listener calls.
 */
package com.jaltelio.QDReader.reader.page;

import android.os.Handler;
import android.os.Message;

import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.entity.umd.UmdFile;
import com.jaltelio.QDReader.readerengine.entity.umd.UmdPosition;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.zip.DataFormatException;

/**
 * Shows a UMD book. On its first show the file is read on a background thread; after that, pages
 * are rebuilt from the file already held. Results come back to the handler as message 1 (file
 * missing or unreadable) or 3 (page built).
 */
public class UmdPageLoader extends EpubLoaderBase implements Handler.Callback {
    /**
     * Parsed book file, set by the load thread. Null means no successful load since construction
     * or release, which makes the next show start a load.
     */
    private UmdFile umdFile;

    /**
     * Volatile because the load thread clears it while show calls read it; it stays true from the
     * start of a load until that thread ends, on success or failure.
     */
    private volatile boolean isLoading;

    /**
     * Last page built by updatePageItem, from whichever thread ran it; getPageItem returns it and
     * it stays null until a page is built.
     */
    private QDRichPageItem currentPageItem;

    public UmdPageLoader(BookItem bookItem) {
        super(bookItem);
    }

    /**
     * Asks the engine loader for one page, passing isRefresh through, and keeps the result; does
     * nothing before createLoader.
     */
    private void updatePageItem(boolean isRefresh) {
        AppMethodBeat.i(75633);
        if (loader != null) {
            currentPageItem = loader.buildSinglePage(isRefresh);
        }
        AppMethodBeat.o(75633);
    }

    @Override
    public boolean handleEvent(Message msg) {
        AppMethodBeat.i(75605);
        // Returns true for messages 1 and 3 and false for any other what value.
        switch (msg.what) {
            // the book file does not exist or cannot be read
            case 1: {
                if (listener != null) {
                    // Failure is reported with code -20000 and the message ErrorCode gives for it.
                    listener.onReply(ErrorCode.getResultMessage(-20000), -20000, 0L, null);
                }
                AppMethodBeat.o(75605);
                return true;
            }
            // the page has been built
            case 3: {
                notifyChapterChanged(0L);
                AppMethodBeat.o(75605);
                return true;
            }
        }
        AppMethodBeat.o(75605);
        return false;
    }

    @Override
    public void createLoader(int width, int height) {
        AppMethodBeat.i(75611);
        // Builds a fresh engine loader sized to the view; later loads and page rebuilds go through
        // it.
        loader = new com.jaltelio.QDReader.readerengine.loader.UmdPageLoader(width, height);
        AppMethodBeat.o(75611);
    }

    @Override
    public void onVisibilityChanged(boolean refresh) {
        AppMethodBeat.i(75616);
        // The book name is reported on every show, before the load decision below.
        if (listener != null) {
            listener.onComment(0L, bookItem.BookName);
        }

        // Only the first show after construction, release() or a failed load reads the file. Later
        // shows just rebuild the page, or do nothing while a load runs.
        if (umdFile == null && !isLoading) {
            isLoading = true;
            new ContentLoadThread(refresh).start();
        } else if (!isLoading) {
            updatePageItem(refresh);
        }
        AppMethodBeat.o(75616);
    }

    @Override
    public void release() {
        AppMethodBeat.i(75627);
        // Dropping pending messages keeps a finished load from posting 1 or 3 after release;
        // clearing umdFile makes the next show read the file again.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        umdFile = null;
        AppMethodBeat.o(75627);
    }

    @Override
    public void onReset() {
        AppMethodBeat.i(75618);
        // Rebuilds the page as a refresh on the calling thread, then posts message 3 so listeners
        // hear of it as after a load.
        updatePageItem(true);
        handler.sendEmptyMessage(3);
        AppMethodBeat.o(75618);
    }

    public UmdPosition getPosition() {
        AppMethodBeat.i(75637);
        UmdPosition position = ((com.jaltelio.QDReader.readerengine.loader.UmdPageLoader)loader).getStartPosition();
        AppMethodBeat.o(75637);
        return position;
    }

    public UmdPosition getLastPosition() {
        AppMethodBeat.i(75642);
        UmdPosition position = ((com.jaltelio.QDReader.readerengine.loader.UmdPageLoader)loader).getEndPosition();
        AppMethodBeat.o(75642);
        return position;
    }

    /**
     * Decodes the whole content block just to measure it: the byte length of block contentIndex,
     * or 0 when no file is loaded or the block cannot be decoded.
     */
    public int getContentLength(int contentIndex) {
        AppMethodBeat.i(75652);
        int length = 0;

        try {
            length = umdFile != null ? umdFile.readContent(contentIndex).length : 0;
        } catch (DataFormatException e) {
            e.printStackTrace();
            length = 0;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            length = 0;
        }
        AppMethodBeat.o(75652);
        return length;
    }

    public QDRichPageItem getPageItem() {
        return currentPageItem;
    }

    public UmdFile getUmdFile() {
        AppMethodBeat.i(75643);
        // Asks the engine loader for its file instead of returning the umdFile field.
        UmdFile umdFile = ((com.jaltelio.QDReader.readerengine.loader.UmdPageLoader)loader).getUmdFile();
        AppMethodBeat.o(75643);
        return umdFile;
    }

    public void notifyChapterChanged(long chapterIndex) {
        AppMethodBeat.i(75621);
        if (listener != null) {
            // Same listener call that message 3 triggers after a page is built.
            listener.onDelete(0L);
        }
        AppMethodBeat.o(75621);
    }

    public void setRange(int contentIndex, int edgeIndex) {
        AppMethodBeat.i(75629);
        ((com.jaltelio.QDReader.readerengine.loader.UmdPageLoader)loader).seekTo(contentIndex, edgeIndex);
        AppMethodBeat.o(75629);
    }

    private class ContentLoadThread extends Thread {
        /**
         * The refresh flag of the show that started this load, kept for the page build at the end.
         */
        private boolean refreshFlag = false;

        public ContentLoadThread(boolean refresh) {
            refreshFlag = refresh;
        }

        @Override
        public void run() {
            AppMethodBeat.i(117324);
            File file = new File(bookItem.FilePath);
            // A missing file ends the load at once: isLoading is cleared so a later show can
            // retry, then message 1 is posted.
            if (!file.exists()) {
                isLoading = false;
                handler.sendEmptyMessage(1);
                AppMethodBeat.o(117324);
                return;
            }

            // Assigned before parsing. If a step below throws, it is cleared again so a later
            // show can retry the load.
            umdFile = new UmdFile(file.getAbsolutePath());
            try {
                // Replaces the loader's bookItem with the one read from the file, so later shows
                // report that book's name.
                bookItem = umdFile.initChapters();
                // The engine's start position picks which content block is read; only that block
                // is decoded here.
                UmdPosition position = ((com.jaltelio.QDReader.readerengine.loader.UmdPageLoader)loader).getStartPosition();
                byte[] content = umdFile.readContent(position.ContentIndex);
                // The charset is set before setContent hands over the raw bytes.
                loader.setCharset("unicode");
                ((com.jaltelio.QDReader.readerengine.loader.UmdPageLoader)loader).setContent(content, umdFile, position.ContentIndex);
            } catch (Exception e) {
                // Any exception, runtime ones included, ends the load like a missing file but also
                // clears the half-built file.
                Logger.exception(e);
                umdFile = null;
                isLoading = false;
                handler.sendEmptyMessage(1);
                AppMethodBeat.o(117324);
                return;
            }
            // Runs only after the steps above succeed, so a successful run ends with message 3.
            updatePageItem(refreshFlag);
            // Cleared before posting 3, so a show reacting to the message rebuilds the page
            // instead of being ignored.
            isLoading = false;
            handler.sendEmptyMessage(3);
            AppMethodBeat.o(117324);
        }
    }
}
