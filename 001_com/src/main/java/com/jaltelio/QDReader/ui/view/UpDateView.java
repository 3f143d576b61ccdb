/*
 * Lists books with update notices in pages of 20 and offers a switch that turns update push
 * notices on or off on the server. Construction inflates the layout, wires the listeners, fetches
 * the switch state with a GET and requests the first page. Paging is kept in pageIndex, which
 * starts at 1 and is incremented by load-more, reset by refresh, and stepped back after a failed
 * request. lastPageSize records how many items the last parsed page held, and refreshAdapter uses
 * it to close load-more. A long press on a row, allowed only while notices are on, opens a sheet
 * that cancels notices for that one book.
 */
package com.jaltelio.QDReader.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.qd.ui.component.widget.dialog.BottomSheetDialog;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.api.SettingsApi2;
import com.jaltelio.QDReader.component.bll.manager.BookApiManager;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.UpdateNoticeBookItem;
import com.jaltelio.QDReader.repository.util.ValueUtil;
import com.jaltelio.QDReader.ui.adapter.UpdateAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.util.PushNotifyHelper;

import app.skin.SkinManager2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpDateView extends LinearLayout implements UpdateAdapter.OnItemLongClickListener {
    private Context context;
    private QDSuperRefreshLayout refreshLayout;
    private View shadowView;
    private SwitchCompat noticeSwitch;
    private UpdateAdapter adapter;
    private ArrayList<UpdateNoticeBookItem> bookList;
    /**
     * One-based page number sent with each list request.
     */
    private int pageIndex=1;
    /**
     * Item count of the most recently parsed page; an empty page stops further load-more.
     */
    private int lastPageSize = 0;

    /**
     * Local copy of the server's push state; it gates long presses and is reverted when a change
     * fails.
     */
    private boolean noticeEnabled = true;

    public UpDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initialize();
    }

    public UpDateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initialize();
    }

    /**
     * Views must exist before listeners are bound and before either request, because every
     * callback writes to the switch, shadow or list.
     */
    public void initialize() {
        initViews();
        bindListeners();
        loadNoticeState();
        requestUpdateNotices(false);
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(SkinManager2.getColorWithContext(context, R.color.aj));
        LayoutInflater.from(context).inflate(R.layout.view_update, this, true);
        shadowView = findViewById(R.id.shadow);
        noticeSwitch = (SwitchCompat)findViewById(R.id.cbxUpdateNotice);
        refreshLayout = (QDSuperRefreshLayout)findViewById(R.id.autobuy_listview);
    }

    /**
     * Besides fetching the push state, this sets the list's empty view and turns off refresh. A
     * failed request leaves the switch on, the same as the default value of noticeEnabled.
     */
    private void loadNoticeState() {
        refreshLayout.setEmptyIconAndText(getResources().getString(R.string.bcw), R.drawable.v7_ic_empty_book_or_booklist, false);
        refreshLayout.setEmptyLayoutPaddingTop(0);
        refreshLayout.setRefreshEnable(false);
        refreshLayout.setLoadMoreComplete(false);
        QDHttpClient.Builder  builder = new QDHttpClient.Builder();
        builder.setCacheEnabled(false);
        builder.setCompressed(false);
        QDHttpClient client = builder.build();
        String url = com.jaltelio.QDReader.component.api.Urls.getBookUpdatePushStateUrl();

        client.get(this.context.toString(), url, new ResultCallback()
        {
            @Override
            public void onError(QDHttpResp response)
            {
                Logger.d("UpdateView_initState:" + "error");
                updateSwitchView(true);
                noticeEnabled = true;

            }

            @Override
            public void onSuccess(QDHttpResp response)
            {
                JSONObject result = response.toJsonObject();
                // optBoolean yields false when "Data" is missing, so a success reply without it
                // shows notices as off.
                boolean state = result.optBoolean("Data");
                noticeEnabled = state;
                Logger.d("UpdateView_initState:" + state);
                updateSwitchView(state);
            }
        });
    }

    private void bindListeners() {
        noticeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Programmatic setChecked calls from updateSwitchView arrive without a pressed
                // button, so they are only tracked and send no request.
                if(!buttonView.isPressed()){
                    AppClickTracker.trackView(buttonView);
                    return;
                }
                // Turning notices on while system notifications are off opens the settings screen
                // when the context is an Activity, and flips the switch back instead of calling
                // the server.
                if (isChecked && !PushNotifyHelper.isNotificationEnabled(UpDateView.this.getContext())) {
                    if (UpDateView.this.context instanceof Activity) {
                        PushNotifyHelper.openNotificationSettings((Activity) UpDateView.this.context);
                    }
                    buttonView.setChecked(false);
                } else {
                    setNoticeEnabled(isChecked);
                    shadowView.setAlpha(isChecked ? 0 : 0.2f);
                }
                AppClickTracker.trackView(buttonView);
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from page 1 and reopens load-more; parseUpdateList clears the
                // old rows when page 1 arrives.
                pageIndex = 1;
                refreshLayout.setLoadMoreComplete(false);
                requestUpdateNotices(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new QDSuperRefreshLayout.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadNextPage();
            }
        });
    }

    /**
     * Updates the flag before the request is sent; onError reverts both the flag and the switch to
     * the opposite of the requested value.
     */
    private void setNoticeEnabled(final boolean enabled) {
        noticeEnabled = enabled;
        QDHttpClient.Builder  builder = new QDHttpClient.Builder();
        builder.setCacheEnabled(false);
        builder.setCompressed(false);
        QDHttpClient client = builder.build();
        String url = null ;
        if(enabled){
            url = com.jaltelio.QDReader.component.api.Urls.getBookUpdateAllowPushUrl();
        }else{
            url = com.jaltelio.QDReader.component.api.Urls.getBookUpdateForbidPushUrl();
        }
        Logger.d("changeState:"+enabled+"  url:"+url);
        client.post(context.toString(), url, null,new ResultCallback()
        {
            @Override
            public void onError(QDHttpResp response)
            {
                QDToast.show(UpDateView.this.context, "Error", 1);
                updateSwitchView(!enabled);
                noticeEnabled = !enabled;
            }

            @Override
            public void onSuccess(QDHttpResp response)
            {
                JSONObject result = response.toJsonObject();
                // A reply whose "Result" is non-zero is routed through onError, so it is undone
                // like a network failure.
                if (result.optInt("Result") != 0) {
                    onError(response);
                }
            }
        });
    }

    private void updateSwitchView(boolean state){
        if(state){
            noticeSwitch.setChecked(true);
        }else{
            noticeSwitch.setChecked(false);
        }
        // The shadow is clear at alpha 0 while notices are on and dims the list at 0.2 while they
        // are off.
        shadowView.setAlpha(state ? 0 : 0.2f);
    }

    private void requestUpdateNotices(final boolean isFirst) {
        // When offline, the page number goes back one step (page 3 becomes 2), so the next
        // load-more asks for the same page again; existing rows are redrawn unchanged.
        if(!NetworkUtils2.isNetworkAvailable()){
            QDToast.show(context,ErrorCode.getResultMessage(-10004),1);
            if (pageIndex > 1) pageIndex--;
            refreshAdapter();
            return;
        }
        // SettingsApi2.b gets the negated isFirst flag, the current pageIndex and a page size of
        // 20.
        SettingsApi2.b(context,!isFirst,new ResultCallback()
        {
            @Override
            public void onError(QDHttpResp response)
            {
                String message = response.getErrorMessage();

                QDToast.show(UpDateView.this.context, message, 1);
                if (pageIndex > 1) pageIndex--;
                refreshAdapter();
            }

            @Override
            public void onSuccess(QDHttpResp response)
            {
                try {
                    JSONObject result = response.toJsonObject();
                    int code = result.getInt("Result");
                    // With a non-zero code nothing is parsed, yet the adapter is still refreshed
                    // and lastPageSize keeps its previous value.
                    if (code == 0) {
                        parseUpdateList(result);
                    }
                } catch (Exception e) {
                    Logger.exception(e);
                    // Parse failures reuse the error path, which steps the page back and
                    // refreshes; the return prevents a second refresh.
                    onError(response);
                    return;
                }
                refreshAdapter();
            }
        },pageIndex,20);

    }
    private void parseUpdateList(JSONObject result) {
        if (result != null) {
            try {

                JSONArray dataArray = result.optJSONArray("Data");
                // A page-1 reply replaces the old rows, while later pages append to them.
                if (bookList != null && pageIndex == 1) {
                    bookList.clear();
                }
                // A missing or empty "Data" array sets the size to 0, which ends paging in
                // refreshAdapter.
                lastPageSize = dataArray != null ? dataArray.length() : 0;
                if (dataArray != null && dataArray.length() > 0) {
                    if (bookList == null) {
                        bookList = new ArrayList<>();
                    }
                    // Every page updates lastPageSize, and refreshAdapter reads it.
                    lastPageSize = dataArray.length();
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject bookState = dataArray.optJSONObject(i);
                        if (bookState != null) {
                            UpdateNoticeBookItem item = new UpdateNoticeBookItem();
                            item.BookId = bookState.optLong("BookId");
                            item.BookName = bookState.optString("BookName");
                            // "AuthorName" is preferred over "Author"; if neither key exists,
                            // Author stays unset.
                            if(bookState.has("AuthorName")) {
                                item.Author = bookState.optString("AuthorName") + " " + getResources().getString(R.string.dc1);
                            }else if (bookState.has("Author")){
                                item.Author = bookState.optString("Author") + " " + getResources().getString(R.string.dc1);
                            }
                            item.BookType = bookState.optInt("BookType");
                            long timeLong;
                            String chapterName;
                            // Shows whichever chapter was updated later: a VIP time of 200 against
                            // a regular time of 150 picks the VIP time and name, and equal times
                            // pick the regular chapter.
                            if(bookState.optLong("LastVipChapterUpdateTime") > bookState.optLong("LastChapterUpdateTime")){
                                timeLong = bookState.optLong("LastVipChapterUpdateTime");
                                chapterName = bookState.optString("LastVipUpdateChapterName");
                            }else{
                                timeLong = bookState.optLong("LastChapterUpdateTime");
                                chapterName = bookState.optString("LastUpdateChapterName");
                            }
                            String timeString = StringUtils2.formatDate(timeLong);
                            item.lastUpdateInfo = timeString + getResources().getString(R.string.aqu) + "："+chapterName;
                            bookList.add(item);
                        }
                    }
                }
            } catch (Exception e) {
                Logger.exception(e);
            }
        }
    }

    private void refreshAdapter() {
        // ValueUtil.isZero is applied to lastPageSize to decide whether load-more is finished.
        refreshLayout.setLoadMoreComplete(ValueUtil.isZero(lastPageSize));
        // The adapter is created and attached once; later calls only hand it new data.
        if (adapter == null) {
            adapter = new UpdateAdapter(context);
            refreshLayout.setAdapter(adapter);
        }
        adapter.setOnLongClickListener(this);
        // bookList can still be null here if no page has yielded rows yet.
        adapter.setData(bookList, pageIndex);
        adapter.notifyDataSetChanged();
    }

    private void loadNextPage() {
        pageIndex++;
        requestUpdateNotices(true);
    }
    @Override
    public void onItemLongClick(View view, int pos) {
        // Long presses do nothing while notices are turned off.
        if (noticeEnabled == false) {
            return;
        } else {
            // The row position is used directly as the index into bookList.
            UpdateNoticeBookItem item = bookList.get(pos);
            BottomSheetDialog.Builder builder = new BottomSheetDialog.Builder(context);
            builder.addItem(context.getString(R.string.btn));
            builder.setOnItemClickListener(new BottomSheetDialog.Builder.OnItemClickListener() {
                @Override
                public void onClick(BottomSheetDialog dialog, View view, int pos, String text) {
                    dialog.dismiss();
                    cancelNotice(item);
                }

            });
            builder.create().show();

        }
    }

    /**
     * Submits the single book id as a joined string. On "Result" 0 the book is removed from the
     * local list and the adapter redrawn; otherwise a message is shown and the list is kept.
     */
    private void cancelNotice(final UpdateNoticeBookItem item) {
        ArrayList<Long> list = new ArrayList<Long>();
        list.add(item.BookId);
        BookApiManager.getInstance().submitBookIdList(context, joinBookIds(list),new BookApiManager.ResultCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    if (result.getInt("Result") == 0) {
                        QDToast.show(context, context.getString(R.string.cxr), true);
                        bookList.remove(item);
                        adapter.setData(bookList, pageIndex);
                        adapter.notifyDataSetChanged();
                    } else {
                        QDToast.show(context, context.getString(R.string.btk), 0);
                    }
                } catch (Exception e) {
                    Logger.exception(e);
                }
            }

            @Override
            public void onFailure(String errorMsg, int errorCode) {
                QDToast.show(context, errorMsg, 0);

            }
        });
    }

    /**
     * Joins ids with commas and no trailing separator: [12, 34, 56] gives "12,34,56", one id gives
     * just that id, and an empty list gives an empty string.
     */
    private String joinBookIds(ArrayList<Long> list) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i).longValue());
            if (i != list.size() - 1) {
                sb.append(",");
            }
        }

        return sb.toString();
    }
}
