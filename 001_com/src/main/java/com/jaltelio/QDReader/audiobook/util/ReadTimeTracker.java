/*
 * Tracks listening sessions in one process-wide instance. initEntry opens a ReadTimeEntity holding
 * the user, book, start time and source type. finish stamps the end time and duration and stores
 * the entity through ReportDao on the IO pool, and a registered SaveListener hears about each
 * successful insert. start only rolls an open session over, so a session must first be opened with
 * initEntry.
 */
package com.jaltelio.QDReader.audiobook.util;

import com.jaltelio.QDReader.component.bll.manager.BookReadStatManager;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.readtimestatisticssdk.entity.ReadTimeEntity;

import app.readtime.dao.ReportDao;
import app.security.util.DateUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 记录听书时长并保存
 */
public class ReadTimeTracker  {

    private ReadTimeEntity currentEntry;
    private SaveListener listener;
    /**
     * start sets this and initEntry reads it through getBookType, so it has to be set before the
     * entry is created.
     */
    private boolean audioMode = true;

    public static ReadTimeTracker getInstance() {
        AppMethodBeat.i(73845);
        ReadTimeTracker impl = InstanceHolder.INSTANCE;
        AppMethodBeat.o(73845);
        return impl;
    }

    private final ReportDao dao = new ReportDao();


    private int getBookType() {
        if (audioMode) {
            // Audio mode gives 7001; any other mode gives 7002.
            return 7001;
        } else {
            return 7002;
        }
    }

    private void saveAsync(final ReadTimeEntity bean) {
        AppMethodBeat.i(73883);
        ThreadPools.getIoPool().submit(new Runnable() {
            @Override
            public void run() {
                saveEntity(bean);
            }
        });
        AppMethodBeat.o(73883);
    }

    private void saveEntity(ReadTimeEntity bean) {
        AppMethodBeat.i(73891);
        if (this.dao.insert(bean)) {
            // Reading the field into a local keeps the null check and the call on the same object
            // if setListener runs meanwhile on another thread.
            SaveListener listener = this.listener;
            if (listener != null) {
                // This is called on the IO pool thread, not the caller's thread, and only when
                // insert returns true.
                listener.onSaved();
            }
        }
        AppMethodBeat.o(73891);
    }

    public void setListener(SaveListener listener) {
        this.listener = listener;
    }

    public static interface SaveListener {
        void onSaved();
    }

    public void start(long bookId, String bookName, long chapterId, int vip, boolean audio, int pathType) {
        AppMethodBeat.i(73887);
        this.audioMode = audio;
        // With no open entry, nothing is started and only audioMode changes.
        if (currentEntry != null) {
            // The old session ends at the new chapter id before the new session starts.
            finish(chapterId);
            initEntry(bookId, bookName, chapterId, vip, pathType);
        }
        AppMethodBeat.o(73887);
    }

    public void initEntry(long bookId, String bookName, long chapterId, int vip, int pathType) {
        AppMethodBeat.i(73870);
        currentEntry = new ReadTimeEntity();
        currentEntry.UserID = QDUserManager.getInstance().getUserId();
        currentEntry.QDBookID = bookId;
        currentEntry.QDBookName = bookName;
        currentEntry.QDBookType = getBookType();
        currentEntry.DateStart = DateUtil.formatDate(System.currentTimeMillis());
        currentEntry.StartTime = System.currentTimeMillis();
        currentEntry.StartChapterid  = chapterId;
        try {
            JSONObject jObject = new JSONObject();
            // Path type 101 maps to source type 1 and any other value to 2. A JSON failure leaves
            // extraJson unset.
            jObject.put("ttsSourceType", getTtsSourceType(pathType));
            currentEntry.extraJson = jObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        currentEntry.IsReport = 0;
        currentEntry.ChapterVIP = vip;
        currentEntry.ScrollMode = 0;
        currentEntry.sp = BookReadStatManager.ReadTimeKeyHelper.getSp(bookId);
        AppMethodBeat.o(73870);
    }

    public synchronized void finish(long chapterid) {
        AppMethodBeat.i(73880);
        // Clearing currentEntry after the save makes a second finish a no-op and leaves the entity
        // to the background save alone.
        if (currentEntry != null) {
            currentEntry.Endtime = System.currentTimeMillis();
            currentEntry.EndChapterid = chapterid;
            // ReadTime is the elapsed milliseconds since initEntry, taken from a second clock
            // read.
            currentEntry.ReadTime = System.currentTimeMillis() - currentEntry.StartTime;
            saveAsync(currentEntry);
            currentEntry = null;
        }
        AppMethodBeat.o(73880);
    }

    private ReadTimeTracker() {
        AppMethodBeat.i(73842);
        AppMethodBeat.o(73842);
    }

    private int getTtsSourceType(int pathType) {
        return pathType == 101 ? 1 : 2;
    }

    /**
     * The instance is created on the first getInstance call, and class initialization makes that
     * creation thread-safe.
     */
    private static class InstanceHolder {
        private static final ReadTimeTracker INSTANCE = new ReadTimeTracker();
    }
}
