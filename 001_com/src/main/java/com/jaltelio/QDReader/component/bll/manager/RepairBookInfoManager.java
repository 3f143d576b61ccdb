/*
 * Refreshes stored info for visible "qd" books with a negative FreeType by posting their ids to a
 * repair endpoint in batches and passing the parsed books to QDBookManager. startRepair hands
 * doRepairBaseBookInfo to the IO pool unless a run is already marked in progress. A run stops
 * early when there is no network or when QDUserManager reports the repair done. Otherwise it sets
 * that done flag after its loop, whatever happened to each batch. saveBooks fills in missing local
 * category ids through CategoryManager before the update.
 */
package com.jaltelio.QDReader.component.bll.manager;

import android.content.ContentValues;

import com.jaltelio.QDReader.component.json.BookListParser;
import com.jaltelio.QDReader.component.json.BookParserFactory;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.CategoryItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

import org.json.JSONObject;

public class RepairBookInfoManager {

    private static RepairBookInfoManager instance;
    /**
     * Set only inside doRepairBaseBookInfo on the pool thread and cleared when its loop ends;
     * startRepair reads it to skip a second run.
     */
    private boolean isRepairing = false;

    public static synchronized RepairBookInfoManager getInstance() {
        AppMethodBeat.i(132992);
        if (instance == null) {
            instance = new RepairBookInfoManager();
        }
        RepairBookInfoManager repairBookInfoManager = instance;
        AppMethodBeat.o(132992);
        return repairBookInfoManager;
    }

    private void doRepairBaseBookInfo() {
        AppMethodBeat.i(133036);
        // Returning here leaves the done flag unset, so a later startRepair tries again.
        if (!NetworkUtils2.isNetworkAvailable()) {
            AppMethodBeat.o(133036);
            return;
        }
        // Once a pass has finished and saved the flag, every later call stops here.
        if (QDUserManager.getInstance().hasFixedBookInfo()) {
            Logger.d("QDRepairBookInfoManager", "\u6570\u636e\u5df2\u7ecf\u5168\u90e8\u4fee\u590d\u5b8c\u6210\u4e86");
            AppMethodBeat.o(133036);
            return;
        }
        isRepairing = true;
        Queue queue = new LinkedList();
        for (BookItem bookItem : QDBookManager.getInstance().getVisibleBooks()) {
            // Only books with a negative FreeType and a type of "qd", in any letter case, are
            // queued, by their QDBookId.
            if (bookItem.FreeType < 0 && "qd".equalsIgnoreCase(bookItem.Type)) {
                queue.add(Long.valueOf(bookItem.QDBookId));
            }
        }
        Logger.d("QDRepairBookInfoManager", "doRepairBaseBookInfo \u5171\u6536\u96c6\u5230" + queue.size() + "\u672c\u4e66\u6570\u636e\u9700\u8981\u5904\u7406");
        // Books are sent to the server in batches of at most 100 ids
        while (queue.size() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            int i = 0;
            // Each inner pass takes up to 100 ids, so 250 ids go out as batches of 100, 100 and
            // 50.
            while (i < 100 && queue.size() > 0) {
                stringBuffer.append(queue.poll());
                stringBuffer.append(",");
                i++;
            }
            if (stringBuffer.length() > 0) {
                // Drops the trailing comma, turning "1,2,3," into "1,2,3".
                stringBuffer.deleteCharAt(stringBuffer.length() - 1);
            }
            try {
                long currentTimeMillis = System.currentTimeMillis();
                QDHttpClient httpClient = new QDHttpClient.Builder().build();
                ContentValues contentValues = new ContentValues();
                contentValues.put("bookids", stringBuffer.toString());
                QDHttpResp resp = httpClient.post(com.jaltelio.QDReader.component.api.Urls.getRepairBookInfoUrl(), contentValues);
                Logger.d("QDRepairBookInfoManager", "\u4fee\u590d\u4e66\u7c4d\u57fa\u672c\u4fe1\u606frepairBookBaseInfo \u8017\u65f6:" + (System.currentTimeMillis() - currentTimeMillis) + "ms");
                // A failed request skips this batch; its ids were already polled from the queue,
                // so they are not sent again.
                if (!resp.isSuccess()) {
                    continue;
                } else {
                    JSONObject qDHttpResp = null;
                    if (resp.isSuccess()) {
                        qDHttpResp = resp.toJsonObject();
                    }
                    // A missing body object and a missing Result field both read as 0, which is
                    // the value taken as success here.
                    int optInt = qDHttpResp != null ? qDHttpResp.optInt("Result") : 0;
                    if (optInt == 0) {
                        BookListParser createThirdParser = BookParserFactory.createThirdParser();
                        if (createThirdParser.parse(resp.getData())) {
                            saveBooks(createThirdParser.getBooks());
                        }
                    }
                }
            } catch (Exception e) {
                // An error in one batch is logged and the loop moves on to the next batch.
                Logger.exception(e);
            }
        }
        // The done flag is saved after the loop even when some batches failed or were skipped.
        QDUserManager.getInstance().saveHasFixedBookInfo(true);
        isRepairing = false;
        Logger.d("QDRepairBookInfoManager", "doRepairBaseBookInfo \u5904\u7406\u5b8c\u6210");
        AppMethodBeat.o(133036);
    }

    private boolean saveBooks(ArrayList<BookItem> arrayList) {
        AppMethodBeat.i(132998);
        // An empty or null list counts as success without touching the database.
        if (arrayList == null || arrayList.size() <= 0) {
            AppMethodBeat.o(132998);
            return true;
        }
        for (int i = 0; i < arrayList.size(); i++) {
            BookItem bookItem = arrayList.get(i);
            // A local category id is filled in only when it is 0 and the server gave a nonzero QD
            // category; if no local category matches, it stays 0.
            if (bookItem.CategoryId == 0 && bookItem.QDCategoryId != 0) {
                CategoryItem categoryByQDId = CategoryManager.getInstance().getCategoryByQDId(bookItem.QDCategoryId);
                if (categoryByQDId != null) {
                    bookItem.CategoryId = categoryByQDId.Id;
                }
            }
        }
        boolean updateBookInfos = QDBookManager.getInstance().updateBookInfos(arrayList);
        AppMethodBeat.o(132998);
        return updateBookInfos;
    }

    public void startRepair() {
        AppMethodBeat.i(133004);
        if (isRepairing) {
            Logger.d("QDRepairBookInfoManager", "\u4fee\u590d\u6570\u636e\u4e2d");
            AppMethodBeat.o(133004);
            return;
        }
        // The repair runs on the IO pool so that its network and database work stay off the
        // calling thread.
        ThreadPools.getIoPool().execute(() -> doRepairBaseBookInfo());
        AppMethodBeat.o(133004);
    }
}
