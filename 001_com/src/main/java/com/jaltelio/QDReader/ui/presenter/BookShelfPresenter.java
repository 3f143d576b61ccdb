/*
 * Loads bookshelf items on the IO pool, either for a category or for a statistics filter, and
 * hands them to the view on the main thread. A listMode of 0 triggers a full list update and any
 * other value a data-changed notification. It also sends up to 20 counted books as a JSON map of
 * book id to kind code in one batch request, attaches returned activity entries to matching items
 * and delivers the same list again. The main-looper handler is cleared and nulled in detachView,
 * so later posts are dropped.
 */
package com.jaltelio.QDReader.ui.presenter;

import android.os.Handler;
import android.os.Looper;

import com.jaltelio.QDReader.component.api.UserApi;
import com.jaltelio.QDReader.component.bll.manager.BookShelfManager;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.BookShelfActivityItem;
import com.jaltelio.QDReader.repository.entity.BookShelfItem;
import com.jaltelio.QDReader.repository.entity.BookStatistics;
import com.jaltelio.QDReader.ui.contract.BookShelfLoader;
import com.jaltelio.QDReader.ui.contract.IBookShelfContract;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookShelfPresenter extends BasePresenter<IBookShelfContract.View> implements BookShelfLoader {
    /**
     * Becomes null after detachView; the loaders copy it into a local before checking and posting
     * so it cannot turn null between the two.
     */
    private ActivityHandler handler;

    public BookShelfPresenter(IBookShelfContract.View view) {
        AppMethodBeat.i(11605);
        attachView(view);
        handler = new ActivityHandler(Looper.getMainLooper(), null);
        AppMethodBeat.o(11605);
    }

    /**
     * 拉取书架列表数据
     */
    private void loadShelfItems(int categoryId, int displayType, boolean hitUpdate, int listMode) {
        AppMethodBeat.i(11702);
        ArrayList<BookShelfItem> list = BookShelfManager.getShelfItemsForCategory(categoryId, displayType, hitUpdate);
        if (!hitUpdate) {
            getShelfActivity(listMode, list, -1, null);
        }
        ActivityHandler h = handler;
        if (h != null) {
            h.post(() -> {
                deliverShelfList(list, listMode);
            });
        }
        AppMethodBeat.o(11702);
    }

    /**
     * 拉取书架统计数据
     */
    private void loadShelfByStatistics(BookStatistics statistics, int listMode, long bookId, ShelfCheckListener shelfCheckListener) {
        AppMethodBeat.i(11680);
        ArrayList<BookShelfItem> finalList;
        ArrayList<BookShelfItem> list = BookShelfManager.getShelfItemsByStatistics(statistics);
        getShelfActivity(listMode, list, bookId, shelfCheckListener);
        finalList = list;
        ActivityHandler h = handler;
        if (h != null) {
            h.post(() -> deliverStatisticsShelfList(finalList, listMode));
        }
        AppMethodBeat.o(11680);
    }

    /**
     * A null list is ignored; listMode 0 replaces the list UI and any other mode only notifies a
     * data change.
     */
    private void deliverShelfList(ArrayList<BookShelfItem> list, int listMode) {
        AppMethodBeat.i(11716);
        if (list != null) {
            if (listMode == 0) {
                if (isViewAttached()) {
                    getView().updateListUI(list);
                }
            } else {
                if (isViewAttached()) {
                    getView().notifyDataSetChanged(list);
                }
            }
        }
        AppMethodBeat.o(11716);
    }

    private void deliverStatisticsShelfList(ArrayList<BookShelfItem> list, int listMode) {
        AppMethodBeat.i(11691);
        if (list != null) {
            if (listMode == 0) {
                if (isViewAttached()) {
                    getView().updateListUI(list);
                }
            } else {
                if (isViewAttached()) {
                    getView().notifyDataSetChanged(list);
                }
            }
        }
        AppMethodBeat.o(11691);
    }

    /**
     * 批量查询数据活动
     */
    private void getChapterListActivity(int listMode, ArrayList<BookShelfItem> list, JSONObject array) {
        AppMethodBeat.i(11659);
        UserApi.f(ApplicationContext.getInstance(),
                array.toString(),
                new ResultCallback() {
                    @Override
                    public void onSuccess(QDHttpResp result) {
                        AppMethodBeat.i(11973);
                        JSONObject json = result.toJsonObject();
                        if (json != null && json.optInt("Result") == 0) {
                            if (json.has("Data")) {
                                try {
                                    JSONArray jsonArray = json.optJSONArray("Data");
                                    if (jsonArray != null) {
                                        if (jsonArray.length() > 0) {
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                                final long id = jsonObject.optLong("WorkId");
                                                final BookShelfActivityItem item = new BookShelfActivityItem(jsonObject);

                                                for (int j = 0; j < list.size(); j++) {
                                                    BookShelfItem searchShelfItem = list.get(j);
                                                    if (searchShelfItem != null && searchShelfItem.getBookItem() != null && id == searchShelfItem.getBookItem().QDBookId) {
                                                        searchShelfItem.setActivityItem(item);
                                                    }
                                                }
                                            }
                                            // Reads the field directly, so a detach before the
                                            // reply finds it null and skips the redelivery.
                                            if (handler != null) {
                                                handler.post(() -> deliverShelfList(list, listMode));
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        AppMethodBeat.o(11973);
                    }

                    @Override
                    public void onError(QDHttpResp result) {
                    }
                });
        AppMethodBeat.o(11659);
    }


    /**
     * 获取活动信息
     */
    private void getShelfActivity(int listMode, ArrayList<BookShelfItem> list, long bookId, ShelfCheckListener listener) {
        AppMethodBeat.i(11651);
        JSONObject array = new JSONObject();
        int realSize = 0;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size() && realSize < 20; ++i) {
                final BookShelfItem bookMarkItem = list.get(i);
                if (bookMarkItem == null || bookMarkItem.getType() != 0)
                    continue;
                BookItem bookItem = bookMarkItem.getBookItem();
                if (bookItem == null)
                    continue;
                if (bookId > 0 && bookItem.QDBookId == bookId) {
                    bookMarkItem.setChecked(true);
                    if (listener != null) {
                        listener.onChecked(i);
                    }
                }
                realSize++;
                try {
                    array.put(String.valueOf(bookItem.QDBookId), bookItem.Type.equalsIgnoreCase("qd") ? 1 : bookItem.Type.equalsIgnoreCase("audio") ? 2 : 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            getChapterListActivity(listMode, list, array);
        }
        AppMethodBeat.o(11651);
    }

    @Override
    public void start() {

    }

    @Override
    public void detachView() {
        AppMethodBeat.i(11665);
        super.detachView();
        if (handler != null) {
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
        AppMethodBeat.o(11665);
    }

    /**
     * 拉取pager列表数据
     */
    @Override
    public void loadData(int categoryId, int listMode, boolean hitUpdate) {
        AppMethodBeat.i(11613);
        // Read on the calling thread before the task is queued; the setting defaults to "0" when
        // it is absent.
        int displayType = Integer.valueOf(QDConfig.getInstance().GetSetting("SettingDisplayType", "0"));
        ThreadPools.getIoPool().submit(() -> {
            loadShelfItems(categoryId, displayType, hitUpdate, listMode);
        });
        AppMethodBeat.o(11613);
    }

    @Override
    public void loadData(int listMode, BookStatistics data) {
        AppMethodBeat.i(11617);
        // Passes -1 and null so no book is marked as checked.
        loadData(listMode, data, -1, null);
        AppMethodBeat.o(11617);
    }

    @Override
    public void loadData(int listMode, BookStatistics data, long bookId, ShelfCheckListener shelfCheckListener) {
        AppMethodBeat.i(11625);
        ThreadPools.getIoPool().submit(() -> {
            loadShelfByStatistics(data, listMode, bookId, shelfCheckListener);
        });
        AppMethodBeat.o(11625);
    }

    /**
     * Called on the IO thread from getShelfActivity with the index, in the full list, of the book
     * that matched the requested id.
     */
    public interface ShelfCheckListener {
        void onChecked(int bookItemIndex);
    }
}
