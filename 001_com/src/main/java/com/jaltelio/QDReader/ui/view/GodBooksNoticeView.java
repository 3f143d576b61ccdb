/*
 * Pull-to-refresh list of notices for one god id, loaded 20 per page from ListApi and kept in
 * noticeItems, which the adapter displays. A refresh resets to page 1 and clears the list, and
 * load-more advances pageIndex. loadNotices fetches that page, appends the parsed items and
 * rebinds. The parsed TopAuthor name goes to an optional listener on each bind.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.ListApi;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.repository.entity.GodNoticeItem;
import com.jaltelio.QDReader.ui.adapter.GodBooksNoticeAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GodBooksNoticeView extends QDSuperRefreshLayout {

    private GodBooksNoticeAdapter adapter;
    /**
     * Page of the next request, starting at 1; onError steps it back after a failed load-more so
     * the same page is asked for again.
     */
    private int pageIndex = 1;
    private String topAuthor;
    private int godId;
    /**
     * Accumulates every loaded page; the adapter is given this same list, and getData returns it
     * without a copy.
     */
    private ArrayList<GodNoticeItem> noticeItems = new ArrayList<>();
    private TopGodNameListener godNameListener;

    public GodBooksNoticeView(Context context) {
        super(context);
        initView();
    }

    public GodBooksNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setEmptyLayoutPaddingTop(0);
        setEmptyIconAndText(getContext().getString(R.string.bgq), R.drawable.a9l, false);
        setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                // Cleared before the request, so the fetched first page replaces the old items
                // instead of extending them.
                noticeItems.clear();
                loadNotices(godId);
            }
        });
        setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                pageIndex++;
                loadNotices(godId);
            }
        });
    }

    public void loadNotices(int godId) {
        setRefreshing(true);
        // The id is stored so that later refresh and load-more calls reuse it.
        this.godId = godId;
        ListApi.getGodNoticeList(getContext(), godId, pageIndex, 20, new ResultCallback() {
            @Override
            public void onError(QDHttpResp qdHttpResp) {
                // Page 1 is never decremented, so pageIndex stays at least 1.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                setIsEmpty(false);
                setRefreshing(false);
                setLoadingError(qdHttpResp.getErrorMessage());
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                setIsEmpty(true);
                setRefreshing(false);
                try {
                    JSONObject jsonObject = result.toJsonObject();
                    // A null object or any Result other than 0 goes through onError, which also
                    // rolls back pageIndex and shows the error.
                    if (jsonObject != null && jsonObject.optInt("Result") == 0) {
                        ArrayList<GodNoticeItem> godNoticeItems = parseNotices(jsonObject.optJSONObject("Data"));
                        // A page is appended only if it is non-empty and containsAll does not find
                        // all its items already present.
                        if (godNoticeItems.size() > 0 && !noticeItems.containsAll(godNoticeItems)) {
                            noticeItems.addAll(godNoticeItems);
                        }
                    } else {
                        onError(result);
                    }
                    // Rebinds even after an error or an unchanged list, which also re-sends
                    // topAuthor to the listener.
                    bindView(noticeItems);
                } catch (Exception e) {
                    Logger.exception(e);
                }
            }
        });
    }

    /**
     * Sets topAuthor as a side effect. A null object or a null array entry throws inside the try,
     * is logged, and the items parsed before it are returned, possibly none.
     */
    public ArrayList<GodNoticeItem> parseNotices(JSONObject jsonObject) {
        ArrayList<GodNoticeItem> items = new ArrayList<>();
        try {
            topAuthor = jsonObject.optString("TopAuthor");
            JSONArray jsonArray = jsonObject.optJSONArray("NoticeInfoList");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject tmp = jsonArray.optJSONObject(i);
                    GodNoticeItem godNoticeItem = new GodNoticeItem();
                    godNoticeItem.BookId = tmp.optLong("BookId");
                    godNoticeItem.BookName = tmp.optString("BookName");
                    godNoticeItem.AuthorName = tmp.optString("AuthorName");
                    godNoticeItem.AuthorId = tmp.optLong("AuthorId");
                    godNoticeItem.AuthorWords = tmp.optString("AuthorWords");
                    // The item's RecommendWords is read from the EditorWords key.
                    godNoticeItem.RecommendWords = tmp.optString("EditorWords");
                    godNoticeItem.AuthorImgUrl = tmp.optString("AuthorIcon");
                    // HasReminded is read as an int, and optInt yields 0 when it is absent.
                    godNoticeItem.isReminded = tmp.optInt("HasReminded");
                    godNoticeItem.NoticeId = tmp.optLong("NoticeId");
                    items.add(godNoticeItem);
                }
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        return items;
    }

    /**
     * The adapter is created and set only once; later calls replace its data and signal a full
     * change.
     */
    public void bindView(ArrayList<GodNoticeItem> noticeItems) {
        if (godNameListener != null) {
            godNameListener.onGodName(topAuthor);
        }
        if (adapter == null) {
            adapter = new GodBooksNoticeAdapter(getContext());
            adapter.setData(noticeItems);
            setAdapter(adapter);
        } else {
            adapter.setData(noticeItems);
            adapter.notifyDataSetChanged();
        }
    }

    public ArrayList<GodNoticeItem> getData() {
        return noticeItems;
    }

    /**
     * Replaces the backing list reference without rebinding; later loads append to the new list.
     */
    public void setData(ArrayList<GodNoticeItem> noticeItems) {
        this.noticeItems = noticeItems;
    }

    public interface TopGodNameListener {
        void onGodName(String name);
    }

    public void setOnTopGodNameChangeListener(TopGodNameListener listener) {
        godNameListener = listener;
    }
}
